/*
 * Shows a company-side list of time-off requests in RecyclerView rows that can be swiped open to
 * reveal a delete button. onCreateViewHolder inflates a row and caches its child views in the
 * holder. onBindViewHolder then reads the OSSTimeOff at that position from the inherited items
 * list and fills in the dates, company, avatar, status and request age. Tapping a row either
 * closes open swipe rows or asks the listener fragment to open the detail for that position, and
 * the delete button confirms in a dialog before handing the position to TimeOffDeleteListener.
 * Swipe state is shared through the inherited item manager, and lastPosition carries over between
 * binds so each row animates only the first time the list reaches it.
 */
package timeoff.adapter;

import util.DateUtils2;

import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;

import app.runnables.TimeOffDeleteListener;
import app.runnables.TimeOffListFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import swipeadapter.SwipeListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CompanyTimeOffAdapter extends SwipeListAdapter<RecyclerView.ViewHolder> {

    public ArrayList<OSSTimeOff> data;
    /**
     * Owns the delete confirmation: its context builds the AlertDialog, and it is passed with the
     * row position to TimeOffDeleteListener.
     */
    public TimeOffListFragment fragment;
    /**
     * Used to resolve colors and load the row animation, so it must be set before the first bind.
     */
    public Context context;
    /**
     * Receives openDetail(position) when a row tap should open the detail view.
     */
    public TimeOffListFragment listener;
    /**
     * Highest position that has played the entry animation. It starts at 0, so position 0 never
     * animates (0 > 0 is false), while position 1 does and raises it to 1.
     */
    public int lastPosition;

    public final class CompanyTimeOffViewHolder extends RecyclerView.ViewHolder {

        public OSSUserIcon avatar;
        public OSSCustomFontTextView companyName;
        public OSSCustomFontTextView statusLabel;
        public OSSCustomFontTextView statusText;
        public OSSCustomFontTextView requestedAt;
        public OSSCustomFontTextView deleteButton;
        public OSSCustomFontTextView dateRange;
        public SwipeLayout swipeLayout;
        public RelativeLayout rowLayout;
        /**
         * Listener added to this row's SwipeLayout on the last bind, kept so the next bind of a
         * recycled holder can remove it before adding a new one.
         */
        private SwipeLayout.l_2 swipeListener;

        public CompanyTimeOffViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getItemCount() {
        // Counts the inherited items list, the same list onBindViewHolder indexes into.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflate(viewGroup, R.layout.row_company_time_off, viewGroup, false);
        CompanyTimeOffViewHolder companyTimeOffViewHolder = new CompanyTimeOffViewHolder(view);
        companyTimeOffViewHolder.companyName = (OSSCustomFontTextView) view.findViewById(R.id.employee_name_txt);
        companyTimeOffViewHolder.avatar = (OSSUserIcon) view.findViewById(R.id.avatar);
        companyTimeOffViewHolder.statusLabel = (OSSCustomFontTextView) view.findViewById(R.id.status_label);
        companyTimeOffViewHolder.statusText = (OSSCustomFontTextView) view.findViewById(R.id.status_status_txt);
        companyTimeOffViewHolder.requestedAt = (OSSCustomFontTextView) view.findViewById(R.id.requested_at_txt);
        companyTimeOffViewHolder.dateRange = (OSSCustomFontTextView) view.findViewById(R.id.dateTextView);
        companyTimeOffViewHolder.deleteButton = (OSSCustomFontTextView) view.findViewById(R.id.delete_btn);
        companyTimeOffViewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.row_layout_rl);
        companyTimeOffViewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
        return companyTimeOffViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final CompanyTimeOffViewHolder companyTimeOffViewHolder = (CompanyTimeOffViewHolder) viewHolder;
        final CompanyTimeOffAdapter companyTimeOffAdapter = this;
        final OSSTimeOff timeOff = (OSSTimeOff) this.items.get(i);
        final Context context2 = this.context;
        // Lets a tap on an open swipe row close it.
        companyTimeOffViewHolder.swipeLayout.setClickToClose(true);
        // This listener is replaced further down by the swipe-aware row listener, because a view
        // keeps only its last click listener.
        companyTimeOffViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                companyTimeOffAdapter.listener.openDetail(i);
            }
        });
        companyTimeOffViewHolder.dateRange.setText(DateUtils2.formatRange(timeOff.start_at, timeOff.end_at, false));
        companyTimeOffViewHolder.companyName.setText(timeOff.company.name);
        companyTimeOffViewHolder.avatar.setBackground(ContextCompat.getColor(context2, R.color.OSSColor_250_30));
        companyTimeOffViewHolder.avatar.bindUser(timeOff.company.name, timeOff.company.avatar_url);
        companyTimeOffViewHolder.statusLabel.setText(LocaleManager.translate("Common.Status") + ":");
        // Status is matched against three values, ignoring case. Any other value leaves
        // statusText's text and color unchanged.
        if (timeOff.status.equalsIgnoreCase("pending")) {
            companyTimeOffViewHolder.statusText.setTextColor(ContextCompat.getColor(companyTimeOffViewHolder.statusText.getContext(), R.color.OSSColor_80_60));
            companyTimeOffViewHolder.statusText.setText(LocaleManager.translate("M.TimeOff.Status.Pending"));
        } else if (timeOff.status.equalsIgnoreCase("declined")) {
            companyTimeOffViewHolder.statusText.setTextColor(ContextCompat.getColor(companyTimeOffViewHolder.statusText.getContext(), R.color.OSSColor_30_60_25));
            companyTimeOffViewHolder.statusText.setText(LocaleManager.translate("M.TimeOff.Status.Declined"));
        } else if (timeOff.status.equalsIgnoreCase("approved")) {
            companyTimeOffViewHolder.statusText.setTextColor(ContextCompat.getColor(companyTimeOffViewHolder.statusText.getContext(), R.color.OSSColor_120_70_35));
            companyTimeOffViewHolder.statusText.setText(LocaleManager.translate("M.TimeOff.Status.Approved"));
        }
        // created_at is turned into a local-time string and compared with the current time
        // formatted in the same pattern, so both sides of getDifference parse alike.
        String createdAt = DateUtils2.toLocalTime(timeOff.created_at, "yyyy-MM-dd HH:mm:ss");
        long elapsed = DateUtils2.getDifference(createdAt, DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
        OSSCustomFontTextView requestedText = companyTimeOffViewHolder.requestedAt;
        // Checks run from most to least recent: a difference under 1 reads as just now, then
        // today, then yesterday, otherwise a relative phrase. For example, a request from two days
        // ago falls through to Time.Requested.Before, with formatTimeAgo's text filling the value
        // parameter.
        if (elapsed < 1) {
            requestedText.setText(LocaleManager.translate("Time.Requested.JustNow"));
        } else if (DateUtils2.isToday(createdAt, "yyyy-MM-dd HH:mm:ss")) {
            requestedText.setText(LocaleManager.translate("Time.Requested.Today"));
        } else if (DateUtils2.isYesterday(createdAt)) {
            // Unlike in EmployerTimeOffAdapter, the yesterday label is lowercased here.
            requestedText.setText(LocaleManager.translate("Time.Requested.Yesterday").toLowerCase());
        } else {
            requestedText.setText(LocaleManager.translateWithParams("Time.Requested.Before", new String[]{"value"}, new String[]{DateUtils2.formatTimeAgo(createdAt)}));
        }
        companyTimeOffViewHolder.deleteButton.setText(LocaleManager.translate("Common.Delete"));
        companyTimeOffViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                companyTimeOffViewHolder.swipeLayout.b(true, true);
                TimeOffListFragment listFragment = companyTimeOffAdapter.fragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(listFragment.getContext(), R.style.MyAlertDialogStyle);
                builder.setTitle(FragmentTransactions.toHtml(new StringBuilder("<b>"), "M.TimeOff.Request.Delete.Confirm.Title", "</b>"));
                // Confirm hands the fragment and the bound position to TimeOffDeleteListener.
                // Cancel has no listener, so it only dismisses the dialog.
                builder.setPositiveButton(LocaleManager.translate("Common.Confirm"), new TimeOffDeleteListener(listFragment, i));
                builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
                builder.show();
            }
        });
        companyTimeOffViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no row swiped open, the tap opens the detail. Otherwise the tap only closes
                // the open rows, unless the first open entry is -1, in which case the rows close
                // and the detail still opens.
                List<Integer> openItems = companyTimeOffAdapter.getOpenPositions();
                if (openItems.size() > 0) {
                    if (openItems.get(0).intValue() == -1) {
                        companyTimeOffAdapter.closeAll();
                        companyTimeOffAdapter.listener.openDetail(i);
                        return;
                    }
                    companyTimeOffAdapter.closeAll();
                    return;
                }
                companyTimeOffAdapter.listener.openDetail(i);
            }
        });
        // Removing the previous bind's listener first stops a recycled SwipeLayout from collecting
        // one listener per bind.
        companyTimeOffViewHolder.swipeLayout.n.remove(companyTimeOffViewHolder.swipeListener);
        companyTimeOffViewHolder.swipeLayout.n.add(companyTimeOffViewHolder.swipeListener = new SwipeLayout.l_2() {
            @Override
            public final void c() {
            }

            @Override
            public final void b(SwipeLayout swipeLayout) {
            }

            @Override
            public final void a(SwipeLayout swipeLayout) {
                // When this callback fires, the item manager is asked to close the other rows so
                // they don't stay open alongside this one.
                companyTimeOffAdapter.itemManager.closeOthers(swipeLayout);
            }
        });
        // Only positions beyond the furthest one already animated play the animation, so scrolling
        // back up replays nothing.
        if (i > this.lastPosition) {
            companyTimeOffViewHolder.itemView.startAnimation(AnimationUtils.loadAnimation(context2, R.anim.anim_cell));
            this.lastPosition = i;
        }
        // Registers this row view with the inherited item manager under position i, after all
        // listeners are attached.
        this.itemManager.bind(viewHolder.itemView, i);
    }

}
