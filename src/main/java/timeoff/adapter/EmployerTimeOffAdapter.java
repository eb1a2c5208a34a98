/*
 * Shows the employer's list of workers' time-off requests in swipeable RecyclerView rows with a
 * delete action. Rows are created with cached child views. Each bind then reads the OSSTimeOff at
 * that position from data and fills in the worker avatar and name, the date range, a colored
 * status and how long ago the request was made. A row tap either closes open swipe rows or starts
 * the employer detail activity for result with the id of the matching entry in the host fragment's
 * timeOffs list, so that list must keep the same order as data. Delete confirms in a dialog and
 * hands the position to TimeOffConfirmListener. Swipe state goes through the inherited item
 * manager, and lastPosition limits the entry animation to newly reached rows.
 */
package timeoff.adapter;

import util.DateUtils2;

import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;

import employer.EmployerTimeOffFragment;
import employer.TimeOffConfirmListener;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.timeoff.activity.employer.OSSEmployerTimeOffDetailActivity_;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import swipeadapter.SwipeListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class EmployerTimeOffAdapter extends SwipeListAdapter<RecyclerView.ViewHolder> {

    public ArrayList<OSSTimeOff> data;
    /**
     * Highest position that has played the entry animation. Since it starts at 0, position 0 never
     * animates, while the first bind of position 1 does and moves it to 1.
     */
    public int lastPosition;
    /**
     * Source of the delete dialog's context, and the target that TimeOffConfirmListener receives
     * with the position.
     */
    public EmployerTimeOffFragment fragment;
    /**
     * Needed for color lookup and the row animation, so it must be set before any bind.
     */
    public Context context;
    /**
     * Starts the detail activity and supplies the timeOffs list whose ids are sent to it.
     */
    public EmployerTimeOffFragment hostFragment;

    public final class EmployerTimeOffViewHolder extends RecyclerView.ViewHolder {

        public OSSUserIcon avatar;
        public OSSCustomFontTextView workerName, statusLabel, statusText, requestedAt, dateRange, deleteButton;
        public SwipeLayout swipeLayout;
        public RelativeLayout rowLayout;
        /**
         * The listener added on the previous bind, kept so a rebind can detach it before adding
         * its own.
         */
        private SwipeLayout.l_2 swipeListener;

        public EmployerTimeOffViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Position doubles as the id, so ids don't stay tied to an item when the list shifts.
        return position;
    }

    @Override
    public final int getItemCount() {
        // Counts data, the list onBindViewHolder reads. Unlike CompanyTimeOffAdapter, this adapter
        // doesn't use the inherited items list.
        return this.data.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = ViewInflater.inflate(parent, R.layout.row_employer_time_off, parent, false);
        EmployerTimeOffViewHolder viewHolder = new EmployerTimeOffViewHolder(v);
        viewHolder.workerName = (OSSCustomFontTextView) v.findViewById(R.id.employee_name_txt);
        viewHolder.avatar = (OSSUserIcon) v.findViewById(R.id.avatar);
        viewHolder.statusLabel = (OSSCustomFontTextView) v.findViewById(R.id.status_label);
        viewHolder.statusText = (OSSCustomFontTextView) v.findViewById(R.id.status_status_txt);
        viewHolder.requestedAt = (OSSCustomFontTextView) v.findViewById(R.id.requested_at_txt);
        viewHolder.dateRange = (OSSCustomFontTextView) v.findViewById(R.id.dateTextView);
        viewHolder.deleteButton = (OSSCustomFontTextView) v.findViewById(R.id.delete_btn);
        viewHolder.rowLayout = (RelativeLayout) v.findViewById(R.id.row_layout_rl);
        viewHolder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe_layout);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder2, final int position) {
        String str;
        final EmployerTimeOffViewHolder viewHolder = (EmployerTimeOffViewHolder) viewHolder2;
        final EmployerTimeOffAdapter adapter = this;
        final OSSTimeOff dataRange = this.data.get(position);
        final Context context = this.context;
        OSSTimeOff timeOff = dataRange;
        // A tap on an open swipe row closes it instead of passing through.
        viewHolder.swipeLayout.setClickToClose(true);
        String my = LocaleManager.translate("Common.Delete");
        EmployerTimeOffViewHolder viewHolder_2 = viewHolder;
        viewHolder_2.deleteButton.setText(my);
        viewHolder_2.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                viewHolder.swipeLayout.b(true, true);
                EmployerTimeOffFragment employerTimeOffFragment = adapter.fragment;
                // The dialog takes the fragment's context and a fixed theme resource id.
                AlertDialog.Builder builder = new AlertDialog.Builder(employerTimeOffFragment.getContext(), 2131951619);
                String str = "<b>";
                Spanned fromHtml = FragmentTransactions.toHtml(new StringBuilder(str), "M.TimeOff.Request.Delete.Confirm.Title", "</b>");
                builder.setTitle(fromHtml);
                // Confirm passes the fragment and the bound position to TimeOffConfirmListener.
                // Cancel has no listener and only dismisses the dialog.
                builder.setPositiveButton(LocaleManager.translate("Common.Confirm"), new TimeOffConfirmListener(employerTimeOffFragment, position));
                builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
                builder.show();
            }
        });
        // The avatar gets a fixed color background, then the worker's name and avatar URL are
        // bound, as the company's are in the company list.
        int backgroundColor = ContextCompat.getColor(context, R.color.OSSColor_250_30);
        viewHolder_2.avatar.setBackground(backgroundColor);
        viewHolder_2.avatar.bindUser(timeOff.worker.name, timeOff.worker.avatar_url);

        //СОТРУДНИК
        String workerName = timeOff.worker.name;
        viewHolder_2.workerName.setText(workerName);
        //ДАТА
        String dateText = DateUtils2.formatRange(timeOff.start_at, timeOff.end_at, false);
        viewHolder_2.dateRange.setText(dateText);

        //СТАТУС
        String myStatus = LocaleManager.translate("Common.Status") + ":";
        OSSCustomFontTextView statusestSt = viewHolder_2.statusLabel;
        statusestSt.setText(myStatus);
        OSSCustomFontTextView myStatText = viewHolder_2.statusText;
        // Status is compared with three values, ignoring case, each with its own color and label.
        // Any other status leaves statusText's text and color as they were.
        if (timeOff.status.equalsIgnoreCase("pending")) {
            int pendingColor = ContextCompat.getColor(myStatText.getContext(), R.color.OSSColor_80_60);
            myStatText.setTextColor(pendingColor);
            myStatText.setText(LocaleManager.translate("M.TimeOff.Status.Pending"));
        } else if (timeOff.status.equalsIgnoreCase("declined")) {
            OSSCustomFontTextView declineStat = myStatText;
            int declineStatColor = ContextCompat.getColor(declineStat.getContext(), R.color.OSSColor_30_60_25);
            declineStat.setTextColor(declineStatColor);
            declineStat.setText(LocaleManager.translate("M.TimeOff.Status.Declined"));
        } else if (timeOff.status.equalsIgnoreCase("approved")) {
            OSSCustomFontTextView approvedStat = myStatText;
            int approvedStatColor = ContextCompat.getColor(approvedStat.getContext(), R.color.OSSColor_120_70_35);
            approvedStat.setTextColor(approvedStatColor);
            approvedStat.setText(LocaleManager.translate("M.TimeOff.Status.Approved"));
        }
        // created_at is converted to a local-time string in the same pattern as the formatted
        // current time, so getDifference compares like with like.
        String dateRange = DateUtils2.toLocalTime(timeOff.created_at, "yyyy-MM-dd HH:mm:ss");
        String myDateRange = dateRange;
        long elapsed = DateUtils2.getDifference(myDateRange, DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
        OSSCustomFontTextView requestedText = viewHolder_2.requestedAt;
        // Checks run from most to least recent: a difference under 1 reads as just now, then
        // today, then yesterday, otherwise a relative phrase. Unlike the company list, the
        // yesterday label keeps its translated case here.
        if (elapsed < 1L)
            requestedText.setText(LocaleManager.translate("Time.Requested.JustNow"));
        else if (DateUtils2.isToday(myDateRange, "yyyy-MM-dd HH:mm:ss"))
            requestedText.setText(LocaleManager.translate("Time.Requested.Today"));
        else if (DateUtils2.isYesterday(myDateRange))
            requestedText.setText(LocaleManager.translate("Time.Requested.Yesterday"));
        else {
            // For older requests, such as one from three days ago, formatTimeAgo's text fills the
            // value parameter of this translation.
            str = "Time.Requested.Before";
            String oneString = LocaleManager.translateWithParams(str, new String[]{"value"}, new String[]{DateUtils2.formatTimeAgo(myDateRange)});
            requestedText.setText(oneString);
        }

        // If no swipe row is open, the tap opens the detail. Otherwise it only closes the open
        // rows, unless the first open entry is -1, in which case the rows close and the detail
        // opens as well.
        View.OnClickListener adapterRow = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                List<Integer> myRows = adapter.getOpenPositions();
                if (myRows.size() > 0) {
                    Integer num = myRows.get(0);
                    if (num.intValue() == -1) {
                        adapter.closeAll();
                        EmployerTimeOffFragment my = adapter.hostFragment;
                        int newIDStr = OSSEmployerTimeOffDetailActivity_.DEFAULT_ID;
                        String stringExtra = "guid";
                        FragmentActivity fragmentActivity = my.getActivity();
                        // The detail activity gets the time-off id under the guid extra, looked up
                        // by position in hostFragment.timeOffs rather than in data.
                        Intent addString = new Intent(fragmentActivity, OSSEmployerTimeOffDetailActivity_.class)
                                .putExtra(stringExtra, my.timeOffs.get(position).id);

                        EmployerTimeOffFragment fragments = my;
                        Intent i = addString;
                        // Request code 1 identifies this launch when the host fragment receives
                        // the activity's result.
                        fragments.startActivityForResult(i, 1);
                    } else {
                        adapter.closeAll();
                    }

                } else {
                    // Same launch as in the branch above, for the case where no swipe row is open.
                    EmployerTimeOffFragment my = adapter.hostFragment;
                    int newIDStr = OSSEmployerTimeOffDetailActivity_.DEFAULT_ID;
                    String stringExtra = "guid";
                    FragmentActivity fragmentActivity = my.getActivity();
                    Intent addString = new Intent(fragmentActivity, OSSEmployerTimeOffDetailActivity_.class)
                            .putExtra(stringExtra, my.timeOffs.get(position).id);

                    EmployerTimeOffFragment fragments = my;
                    Intent i = addString;
                    fragments.startActivityForResult(i, 1);
                }
            }
        };
        viewHolder_2.rowLayout.setOnClickListener(adapterRow);

        // When this callback fires, the item manager is asked to close the other rows.
        SwipeLayout.l_2 swipeListener = new SwipeLayout.l_2() {
            @Override
            public final void c() {
            }

            @Override
            public final void b(SwipeLayout swipeLayout) {
            }

            @Override
            public final void a(SwipeLayout swipeLayout) {
                adapter.itemManager.closeOthers(swipeLayout);
            }
        };
        // Remove before add, so a recycled row holds only the listener from its latest bind.
        viewHolder_2.swipeLayout.n.remove(viewHolder_2.swipeListener);
        viewHolder_2.swipeListener = swipeListener;
        viewHolder_2.swipeLayout.n.add(swipeListener);

        View viewItem = viewHolder.itemView;
        // Scrolling back to already-seen positions plays no animation, because only positions past
        // lastPosition animate.
        if (position > adapter.lastPosition) {
            int myAnim = R.anim.anim_cell;
            Animation animation = AnimationUtils.loadAnimation(context, myAnim);
            viewItem.startAnimation(animation);
            adapter.lastPosition = position;
        }

        // Registers the row view with the inherited item manager under this position once the row
        // is fully bound.
        adapter.itemManager.bind(viewHolder2.itemView, position);
    }
}
