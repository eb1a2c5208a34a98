/*
 * Holds the privacy screen's view fields and the selected privacy value, along with the logic that
 * loads the company and shows its privacy. loadProfile asks ServerDataManager for the company. On
 * success, refreshProfileInfo reads the privacy from the session, and updatePrivacyIcons shows the
 * matching icon and description. retry reruns the same load.
 */
package app.profile;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;
import callbacks.ResultCallback;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import org.androidannotations.annotations.ViewById;

public class PrivacyFragmentBase extends BaseFragment {

    @ViewById
    public CoordinatorLayout layout;

    @ViewById
    public OSSCustomFontTextView publicLabel, termsLabel, privacyPolicyLabel, networkOnlyLabel, privateLabel, termsTitleLabel,
        privacySettingsLabel;

    /**
     * One of "public", "network_only" or "private" when it matches an icon; it is set from the
     * session company or by a row tap.
     */
    public String privacy;

    @ViewById
    public ImageView privateIcon, publicIcon, networkOnlyIcon;

    @ViewById
    public RelativeLayout publicLayout, privacyPolicyLayout, termsLayout, networkOnlyLayout, privateLayout;

    @ViewById
    public OSSCustomFontTextView privacyDescriptionText, subtitleText;

    /**
     * Used by the subclass's savePrivacy to build the update call.
     */
    public final ApiClient apiClient = new ApiClient();

    @Override
    public final void retry() {
        loadProfile();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

        }
        return true;
    }


    public void loadProfile() {
        // Both callback paths end at progress 100, so the indicator does not stay at 0.
        updateProgress(0, true);

        ServerDataManager.instance.loadCompany(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                updateProgress(100, true);

                // The result string is not used; the new privacy is read from the session company
                // instead.
                refreshProfileInfo();
            }

            @Override
            public void onFailure(String error) {
                showError(layout, LocaleManager.translate(error));
                updateProgress(100, true);
            }
        });
    }

    public void refreshProfileInfo() {
        // The load callback can arrive after the fragment is detached, so views are left alone
        // then.
        if (isAdded() == false) return;

        privacy = SessionManager.getInstance().company.privacy;

        updatePrivacyIcons();

        // Needs a session user as well as a company; the name sits between <b> tags inside the
        // string.
        subtitleText.setText(LocaleManager.translate("Notifications.Active.Profile") + ": <b>" + SessionManager.getInstance().user.name + "</b>");
    }

    public final void updatePrivacyIcons() {
        // A null privacy makes this switch throw NullPointerException, and an unknown value
        // matches no case and leaves icons and text as they were. INVISIBLE rather than GONE keeps
        // each icon's space, so the rows do not shift.
        switch (privacy) {
            case "public":
                publicIcon.setVisibility(View.VISIBLE);
                networkOnlyIcon.setVisibility(View.INVISIBLE);
                privateIcon.setVisibility(View.INVISIBLE);

                privacyDescriptionText.setText(LocaleManager.translate("Profile.Privacy.PublicText"));
                break;

            case "network_only":
                networkOnlyIcon.setVisibility(View.VISIBLE);
                publicIcon.setVisibility(View.INVISIBLE);
                privateIcon.setVisibility(View.INVISIBLE);

                privacyDescriptionText.setText(LocaleManager.translate("Profile.Privacy.NetworkText"));
                break;

            case "private":
                privateIcon.setVisibility(View.VISIBLE);
                publicIcon.setVisibility(View.INVISIBLE);
                networkOnlyIcon.setVisibility(View.INVISIBLE);

                privacyDescriptionText.setText(LocaleManager.translate("Profile.Privacy.PrivateText"));
                break;
        }
    }

}
