/*
 * Shows one day's shifts for a schedule in a list that can show every shift or only the shifts
 * whose display title equals the viewer's position title. setUserVisibleHint derives the day from
 * the fragment arguments and, the first time the page is visible, schedules loadShifts, which
 * enqueues a roster request. updateShifts later reads schedule.shifts, fills allShifts and
 * myPositionShifts, and copies one of them into displayedShifts. The two tab listeners swap
 * displayedShifts between those lists. Which tab is selected is stored only in the everyone
 * label's text color, blue meaning everyone. ShiftAdapter renders displayedShifts by reference, so
 * each change to that list is followed by notifyDataSetChanged.
 */
package app.schedule.employer;

import com.telrolin.R;
import app.camera.util.ViewInflater;

import app.di.MultiTargetResultCallback;

import app.notifications.BaseFragment;

import util.DateUtils2;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.Shift;
import com.telrolin.rest.model.schedule.OSSSchedule;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class WhoIsOnFragment extends BaseFragment {
    /**
     * When this is null, loadShifts shows the no-access message and sends no request.
     */
    public String scheduleId;
    public String scheduleDate;
    public String dailyDate;
    /**
     * Only pages above 2 are day pages. The day is the start date moved by pageNumber - 500 days,
     * so page 500 is the start date itself and page 503 is three days later.
     */
    public int pageNumber;
    public String positionTitle;
    public OSSSchedule schedule;

    public final ApiClient2 restClient = new ApiClient2();
    /**
     * Set by updateShifts; while true, setUserVisibleHint does not schedule another load for this
     * page.
     */
    public boolean loaded = false;

    public ShiftAdapter shiftAdapter;

    public ScheduleFragment currentTask, pendingTask;

    public RecyclerView recyclerView;
    public OSSEmptyView emptyView;
    public com.google.android.material.appbar.AppBarLayout appBar;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout tabsLayout;
    public RelativeLayout headerContainer;
    public ImageView nextButton;
    public ImageView previousButton;
    public OSSCustomFontTextView dayNumberLabel;
    public OSSCustomFontTextView dayNameLabel;
    public LinearLayout dateBar;
    public OSSCustomFontTextView everyoneLabel;
    public RelativeLayout everyoneTabButton;
    public ImageView everyoneIcon;
    public OSSCustomFontTextView positionLabel;
    public RelativeLayout positionTabButton;
    public ImageView positionIcon;
    public OSSCustomFontTextView everyoneLabelSecondary;
    public ImageView everyoneIconSecondary;
    public OSSCustomFontTextView positionLabelSecondary;
    public ImageView positionIconSecondary;
    public RelativeLayout headerLayout;
    public ImageView headerIcon;
    public View retryOverlay;

    /**
     * The only list the adapter reads; it is refilled from one of the two lists below whenever the
     * data or the tab changes.
     */
    public final ArrayList<OSSShift> displayedShifts = new ArrayList();
    public final ArrayList<OSSShift> allShifts = new ArrayList();
    /**
     * The subset of allShifts whose display title equals positionTitle; it is rebuilt only when
     * positionTitle is non-null.
     */
    public final ArrayList<OSSShift> myPositionShifts = new ArrayList();

    /**
     * false pins the header: it sets the no-scroll flag and removes the app bar's coordinator
     * behavior. true lets the header scroll off and re-enter on any downward scroll, and attaches
     * a new AppBarLayout.Behavior. Reassigning appBar's layout params is what makes the parent
     * pick up the changed behavior.
     */
    public final void setAppBarScrollable(boolean z) {
        AppBarLayout.LayoutParams sl = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        if (!z) {
            sl.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            lp.setBehavior(null);
            appBar.setLayoutParams(lp);
        } else {
            sl.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            lp.setBehavior(new AppBarLayout.Behavior());
            appBar.setLayoutParams(lp);
        }
    }

    public void loadShifts(String shiftDate) {
        if (scheduleId != null) {
            // The call is stored in the inherited activeCall field, and the callback is given this
            // fragment together with the code 6.
            activeCall = restClient.getApi().listRosterShifts(scheduleId, shiftDate, 1, true, null);
            activeCall.enqueue(new MultiTargetResultCallback(this, 6));
        } else {
            showNoAccess();
        }
    }

    public void updateShifts() {
        // A response can arrive after the fragment is detached. getActivity() would then return
        // null for the color lookup below, so the method stops here instead.
        if (!isAdded()) return;

        loaded = true;
        swipeRefresh.setRefreshing(false);
        // When the response has no shifts, the lists keep their previous contents, but the empty
        // state and the adapter are still refreshed below.
        if (schedule.shifts != null) {
            allShifts.clear();
            allShifts.addAll(new ArrayList<>(Arrays.asList(schedule.shifts)));
            displayedShifts.clear();
            // Without a position title there is no position filter, so the list always shows
            // everyone.
            if (positionTitle != null) {
                myPositionShifts.clear();
                for (OSSShift shift : allShifts) {
                    if (shift.getDisplayTitle().equals(positionTitle)) {
                        myPositionShifts.add(shift);
                    }
                }
                // The selected tab is read back from the everyone label's color, which the tab
                // listeners and onViewReady set. Changing those colors changes which list is
                // loaded here.
                if (everyoneLabel.getCurrentTextColor() == ContextCompat.getColor(getActivity(), R.color.oss_blue)) {
                    displayedShifts.addAll(allShifts);
                } else {
                    displayedShifts.addAll(myPositionShifts);
                }
            } else {
                displayedShifts.addAll(allShifts);
            }
            // The list is moved to its second item only while the header container has a positive
            // height.
            if (headerContainer.getLayoutParams().height > 0) {
                recyclerView.getLayoutManager().scrollToPosition(1);
            }
        }
        refreshEmptyState();
        shiftAdapter.notifyDataSetChanged();
    }

    public void showNoAccess() {
        emptyView.setContent(LocaleManager.translate("Scheduler.Empty.NoAccess"));
    }

    /**
     * With no shifts, only the message text changes, so the view keeps whatever visibility it
     * already had, and the app bar stays as it is. With shifts, the empty view is hidden and the
     * header is allowed to scroll.
     */
    public final void refreshEmptyState() {
        if (displayedShifts.size() == 0) {
            emptyView.setContent(LocaleManager.translate("Shifts.WhoIsOn.NoShiftsFound"));
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            setAppBarScrollable(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The base class runs first, then any progress dialog is closed.
        dismissProgressDialog();
    }


    /**
     * The arguments are read again each time the page becomes visible, so pageNumber,
     * positionTitle, scheduleId and dailyDate always match the current arguments.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageNumber = getArguments().getInt("PAGE_NUMBER");
            if (pageNumber > 2) {
                this.positionTitle = getArguments().getString("POSITION_TITLE");
                this.scheduleId = getArguments().getString("SCHEDULE_ID");
                String startDate = getArguments().getString("START_DATE_FOR_DAILY_SCHEDULE_VIEW");
                // A missing or empty start date falls back to the current time, written in the
                // same pattern the two conversions below parse.
                if (startDate == null || startDate.equals("")) {
                    startDate = DateUtils2.now("yyyy-MM-dd HH:mm:ss");
                }
                startDate = DateUtils2.addDays(startDate, pageNumber - 500, null);
                // Only the date part is kept; this becomes the date passed to the request.
                dailyDate = DateUtils2.convertFormat(startDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            }
            // The load runs once per page, because loaded stays true after a response. If no
            // response has arrived yet, every time the page becomes visible again another delayed
            // load is scheduled. The call is posted 100 ms later instead of being made directly.
            if (dailyDate != null && pageNumber > 2 && !loaded) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadShifts(dailyDate);
                    }
                }, 100);
            }
        }
    }

    /**
     * Both the header tab set and the secondary set inside tabsLayout are recolored so they stay
     * in step. The blue everyone label set here is what updateShifts checks.
     */
    public final View.OnClickListener everyoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            positionIconSecondary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            positionIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            everyoneIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            everyoneIconSecondary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            everyoneLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            everyoneLabelSecondary.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            positionLabelSecondary.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            positionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            displayedShifts.clear();
            displayedShifts.addAll(allShifts);
            refreshEmptyState();
            shiftAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The mirror of the everyone listener: the position controls turn blue and the everyone
     * controls gray, so updateShifts keeps loading myPositionShifts.
     */
    public final View.OnClickListener positionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            positionIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            positionIconSecondary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            everyoneIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            everyoneIconSecondary.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            everyoneLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            everyoneLabelSecondary.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_gray_medium));
            positionLabelSecondary.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            positionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_blue));
            displayedShifts.clear();
            displayedShifts.addAll(myPositionShifts);
            refreshEmptyState();
            shiftAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Renders the list it was given by reference, so the fragment's later clear and addAll calls
     * show up after notifyDataSetChanged.
     */
    public final class ShiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Activity activity;
        public final ArrayList<OSSShift> shifts;
        public OSSSkillSetItem[] skillSetItems;

        public ShiftAdapter(FragmentActivity ctx, ArrayList<OSSShift> items) {
            activity = ctx;
            shifts = items;
            // The skill set is captured once, when the adapter is built. With no company in the
            // session it stays null, and titles keep their default color.
            if (SessionManager.getInstance().company != null) {
                skillSetItems = SessionManager.getInstance().company.skills;
            }
        }

        public final class ShiftViewHolder extends RecyclerView.ViewHolder {
            public OSSUserIcon avatarIcon;
            public TextView nameLabel;
            public TextView timeLabel;
            public TextView titleLabel;
            public ImageView contextIcon;
            public ImageView timeoffIcon;
            public ImageView viewedIcon;
            public OSSCustomFontTextView endTimeLabel;

            public ShiftViewHolder(View v) {
                super(v);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one row without attaching it and caches its child views in the holder. Both
            // time labels are made bold, and the time-off drawable is tinted blue.
            View view = ViewInflater.inflate(parent, R.layout.view_shift_viewby, parent, false);
            ShiftViewHolder vh = new ShiftViewHolder(view);
            vh.avatarIcon = (OSSUserIcon) view.findViewById(R.id.avatar_icon);
            vh.nameLabel = (TextView) view.findViewById(R.id.name_label);
            vh.timeLabel = (TextView) view.findViewById(R.id.time_label);
            vh.titleLabel = (TextView) view.findViewById(R.id.title_view);
            vh.endTimeLabel = (OSSCustomFontTextView) view.findViewById(R.id.end_time_label);
            vh.contextIcon = (ImageView) view.findViewById(R.id.context_icon);
            vh.timeoffIcon = (ImageView) view.findViewById(R.id.timeoff_icon);
            vh.viewedIcon = (ImageView) view.findViewById(R.id.viewed_icon);

            vh.endTimeLabel.setTypeface(null, Typeface.BOLD);
            vh.timeLabel.setTypeface(null, Typeface.BOLD);
            boolean useAltPrefKey = AppUtils.useAltPrefKey;
            if (vh.timeoffIcon.getDrawable() != null && activity != null) {
                vh.timeoffIcon.getDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.oss_blue), PorterDuff.Mode.SRC_IN);
            }

            return vh;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            if (holder1 instanceof ShiftViewHolder) {
                ShiftViewHolder holder = (ShiftViewHolder) holder1;
                Shift shift = shifts.get(position);

                // Any shift that has a worker is marked accepted on the model object itself, so
                // the accepted branch below applies whatever status the server sent.
                if (shift.worker != null) {
                    shift.status = "accepted";
                }

                String color = null;
                if (skillSetItems != null) {
                    // Linear search for the skill whose id equals the shift's position_id. The
                    // first match wins, and its color_index is mapped to a color string through
                    // the session.
                    for (OSSSkillSetItem item : skillSetItems) {
                        if (item.id.equals(shift.position_id)) {
                            color = SessionManager.getInstance().getColor(item.color_index);
                            break;
                        }
                    }
                }

                // A non-empty position_title is shown as the title; otherwise the name is looked
                // up from skill_set_id.
                if (shift.position_title != null && !shift.position_title.equals("")) {
                    holder.titleLabel.setText(shift.position_title);
                } else {
                    holder.titleLabel.setText(OSSSkillList.getSkillName(shift.skill_set_id));
                }
                if (color != null) {
                    holder.titleLabel.setTextColor(Color.parseColor(color));
                }

                // Accepted shifts get the dark background with the tint cleared. The name and
                // avatar are filled only when a worker is attached.
                if (shift.status != null && shift.status.equals("accepted")) {
                    holder.avatarIcon.setBackground(ContextCompat.getColor(activity,R.color.dark_blue_a_127));
                    holder.avatarIcon.clearTint();
                    if (shift.worker != null) {
                        holder.nameLabel.setText(shift.worker.name);
                        holder.avatarIcon.bindUser(shift.worker.name, shift.worker.avatar_url);
                    }
                } else {
                    // The count text is used only when more than one slot is left. For example, 5
                    // slots with 2 used leaves 3, so the count text is shown. With 1 left, or when
                    // slots is null, the generic text is used.
                    if (shift.slots != null && shift.slots - shift.slots_used > 1) {
                        // Put the open slot count in place of the {{...}} placeholder
                        String replStrOrig = LocaleManager.translate("Schedule.Employer.Pending.Opportunity.Count");
                        int posStart = replStrOrig.indexOf("{{");
                        int posEnd = replStrOrig.indexOf("}}");
                        // The substring runs from the "{{" through both closing braces (posEnd +
                        // 2), so the whole placeholder, braces included, is replaced. For example,
                        // "A{{n}}B" with 3 open slots becomes "A3B".
                        holder.nameLabel.setText(replStrOrig.replace(replStrOrig.substring(posStart, posEnd + 2), "" + (shift.slots - shift.slots_used)));
                    } else {
                        holder.nameLabel.setText(LocaleManager.translate("Schedule.Employer.Pending.Opportunity"));
                    }
                    // An open shift shows the folder image in white on the gray template
                    // background.
                    holder.avatarIcon.setImage(R.drawable.profile_folder);
                    holder.avatarIcon.setColorFilter(Color.WHITE);

                    holder.avatarIcon.setBackground(ContextCompat.getColor(activity, R.color.oss_gray_template));
                }

                // Times are converted from "yyyy-MM-dd HH:mm:ss" to a 12-hour clock, so an hour of
                // 14:30 shows as "2:30 PM". Shifts with a flexible end show the combined end text
                // from formatFlexiEnd instead of a plain end time.
                holder.timeLabel.setText(DateUtils2.convertFormat(shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                if (shift.flexi_end_at == null) {
                    holder.endTimeLabel.setText(DateUtils2.convertFormat(shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                } else {
                    holder.endTimeLabel.setText(DateUtils2.formatFlexiEnd(shift.end_at, shift.flexi_end_at, "h:mm a", false));
                }

                // The context type is matched ignoring case. Each branch sets both visibility and
                // width because holders are recycled. A width of 0 in the last branch keeps the
                // hidden icon from taking up space in the row.
                if (shift.context_type != null && (shift.context_type.equalsIgnoreCase("swap") || shift.context_type.equalsIgnoreCase("swap_pending"))) {
                    holder.contextIcon.setVisibility(View.VISIBLE);
                    holder.contextIcon.setImageResource(R.drawable.shift_swap_updated);
                    holder.contextIcon.setColorFilter(ContextCompat.getColor(activity, R.color.oss_blue));
                    holder.contextIcon.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen.oss_default_margin);

                } else if (shift.context_type != null && shift.context_type.equalsIgnoreCase("giveaway")) {
                    holder.contextIcon.setImageResource(R.drawable.bubble_gift);
                    holder.contextIcon.setVisibility(View.VISIBLE);
                    holder.contextIcon.setColorFilter(ContextCompat.getColor(activity, R.color.oss_blue));
                    holder.contextIcon.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen.oss_default_margin);
                } else {
                    holder.contextIcon.setVisibility(View.INVISIBLE);
                    holder.contextIcon.getLayoutParams().width =  0;
                }

                // Same pattern for the time-off icon: it is shown with default-margin width only
                // for a "pending" time-off, otherwise it is hidden and collapsed to width 0.
                if (shift.timeoff != null && shift.timeoff.equalsIgnoreCase("pending")) {
                    holder.timeoffIcon.setVisibility(View.VISIBLE);
                    holder.timeoffIcon.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen.oss_default_margin);
                } else {
                    holder.timeoffIcon.setVisibility(View.INVISIBLE);
                    holder.timeoffIcon.getLayoutParams().width = 0;
                }

                // viewed_by_accepter is a boxed Boolean; null counts as not viewed.
                if ( shift.viewed_by_accepter != null && shift.viewed_by_accepter ) {
                    holder.viewedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.viewedIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty.
            if (shifts != null) {
                return shifts.size();
            }

            return 0;
        }
    }
}
