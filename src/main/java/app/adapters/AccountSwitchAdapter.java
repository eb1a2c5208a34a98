/*
 * Fills a list of accounts the user can switch to, one row per UserCompanySession.
 * onCreateViewHolder inflates a row and caches its name, role, icon and signed-in views in an
 * AdapterPresenter, and onBindViewHolder fills them from the session's company when active is
 * true, or from its user otherwise. The signed-in label appears only on rows whose id matches the
 * current session. AppUtils.useAltPrefKey decides which side is compared: when it is set, only
 * company rows are checked against the session company id; otherwise only worker rows are checked
 * against the session user id.
 */
package app.adapters;

import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;
import app.model.session.UserCompanySession;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class AccountSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it has to be assigned before the list
     * is first laid out.
     */
    public ArrayList<UserCompanySession> accounts;

    public int getItemCount() {
        return accounts.size();
    }

    public long getItemId(int position) {
        // Ids are just positions, so an id follows the row slot rather than the account when the
        // list changes.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserCompanySession item = accounts.get(position);
        AdapterPresenter presenter = (AdapterPresenter) viewHolder;

        OSSCompany company;
        // The active flag picks which half of the session fills the row: the company's name, role
        // and avatar, or the user's name, a fixed worker label and avatar.
        if (item.active) {
            company = item.company;
            presenter.nameView.setText(company.name);
            presenter.roleView.setText(AppUtils.roleDisplayName(company.role));

            FragmentTransactions.tint(presenter.iconView, 2131099756);
            presenter.iconView.bindUser(company.name, company.avatar_url);

            // Each path below sets the label's visibility explicitly, because a recycled holder
            // may still be VISIBLE from an earlier row.
            if (AppUtils.useAltPrefKey) {
                if (company.id.equals(SessionManager.getInstance().company.id)) {
                    presenter.signedInView.setVisibility(View.VISIBLE);
                    presenter.signedInView.setText(LocaleManager.translate("Profile.SwitchAccount.SignedIn"));
                } else {
                    presenter.signedInView.setVisibility(View.GONE);
                }
            } else {
                presenter.signedInView.setVisibility(View.GONE);
            }
        } else { // This is a worker account.
            OSSUser user = item.user;
            presenter.nameView.setText(user.name);
            presenter.roleView.setText(LocaleManager.translate("Profile.SwitchAccount.WorkerAccount"));

            FragmentTransactions.tint(presenter.iconView, 2131099756);
            presenter.iconView.bindUser(user.name, user.avatar_url);

            if (AppUtils.useAltPrefKey) {
                presenter.signedInView.setVisibility(View.GONE);
            } else {
                if (user.id.equals(SessionManager.getInstance().user.id)) {
                    presenter.signedInView.setVisibility(View.VISIBLE);
                    presenter.signedInView.setText(LocaleManager.translate("Profile.SwitchAccount.SignedIn"));
                } else {
                    presenter.signedInView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = ViewInflater.inflate(parent, 2131558808, parent, false);
        AdapterPresenter presenter = new AdapterPresenter(root);
        // Views are looked up once here, and onBindViewHolder only reads the cached fields.
        presenter.nameView = (OSSCustomFontTextView) root.findViewById(2131362138);
        presenter.roleView = (OSSCustomFontTextView) root.findViewById(2131363004);
        presenter.iconView = (OSSUserIcon) root.findViewById(2131363485);
        presenter.signedInView = (OSSCustomFontTextView) root.findViewById(2131362606);
        return presenter;
    }

    public final class AdapterPresenter extends RecyclerView.ViewHolder {
        public OSSCustomFontTextView nameView;
        public OSSCustomFontTextView roleView;
        public OSSCustomFontTextView signedInView;
        public OSSUserIcon iconView;

        public AdapterPresenter(View v) {
            super(v);
        }
    }

}
