/*
 * Sets up and drives one page of the employer's daily schedule view. After the view exists,
 * onViewCreated notifies the binder, and onViewReady binds the widgets, wires the click listeners
 * and builds the filter summary header. For page numbers above 2 it also works out the page's date
 * from its arguments. Schedule and event loads run as background tasks, while superclass calls
 * that touch the UI (snackbar, errors, progress, summary) are posted to the main thread. View
 * references are dropped in onDestroyView, and requestCode survives recreation through the
 * saved-state bundle.
 */
package app.schedule.employer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.R;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.shift.ScheduleFilter;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import util.DateUtils2;
import androidx.core.content.ContextCompat;
import schedule.employer.ScheduleAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class DailyScheduleFragment extends EmployerScheduleFragment implements ViewFinder, ViewReadyListener {

    /**
     * Handler that onCreate installs as MultiTypeHandler.currentBinder and that onViewCreated
     * notifies.
     */
    public final MultiTypeHandler binder = new MultiTypeHandler(13);
    /**
     * View returned from onCreateView and searched by findViewById2; it is null before creation
     * and after onDestroyView.
     */
    public View rootView;

    // The following overrides forward to the superclass on the main thread.
    @Override
    public final void dismissSnackbar() {
        // Posting through MainThreadExecutor lets this be called from any thread, while the
        // superclass call itself runs on the main thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
            DailyScheduleFragment.super.dismissSnackbar();
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        // Binds widgets through the given finder; most are used below without null checks, so
        // every one of these ids must exist in the inflated layout.
        coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.clBody);
        recyclerView = (RecyclerView) finder.findViewById2(R.id.rvSchedule);
        emptyView = (OSSEmptyView) finder.findViewById2(R.id.oetEmpty);
        refreshLayout = (SwipeRefreshLayout) finder.findViewById2(R.id.srlSchedule);
        prevIconView = (ImageView) finder.findViewById2(R.id.ivPrevious);
        nextIconView = (ImageView) finder.findViewById2(R.id.ivNext);
        dateTextView = (OSSCustomFontTextView) finder.findViewById2(R.id.tvCurrent);
        dividerView = finder.findViewById2(R.id.vLine);
        topLayout = (RelativeLayout) finder.findViewById2(R.id.rlDate);
        bottomLayout = (RelativeLayout) finder.findViewById2(R.id.rlBottom);
        leftPanel = (LinearLayout) finder.findViewById2(R.id.llLeftHalf);
        rightPanel = (LinearLayout) finder.findViewById2(R.id.llRightHalf);
        shiftsCountView = (OSSCustomFontTextView) finder.findViewById2(R.id.ossftvShifts);
        hoursView = (OSSCustomFontTextView) finder.findViewById2(R.id.ossftvHours);
        warningsValueView = (OSSCustomFontTextView) finder.findViewById2(R.id.ossftvConflicts);
        firstLabelView = (OSSCustomFontTextView) finder.findViewById2(R.id.ossftvShiftsText);
        secondLabelView = (OSSCustomFontTextView) finder.findViewById2(R.id.ossftvHoursText);
        thirdLabelView = (OSSCustomFontTextView) finder.findViewById2(R.id.ossftvConflictsText);
        summaryLayout = (RelativeLayout) finder.findViewById2(R.id.rlHeader);
        emptyIconView = (ImageView) finder.findViewById2(R.id.ivIcon);
        titleView = (OSSCustomFontTextView) finder.findViewById2(R.id.tvContent);
        secondaryLayout = (RelativeLayout) finder.findViewById2(R.id.rlLeft);
        tertiaryLayout = (RelativeLayout) finder.findViewById2(R.id.llCenter);
        leftValueView = (OSSCustomFontTextView) finder.findViewById2(R.id.tvLeft);
        rightValueView = (OSSCustomFontTextView) finder.findViewById2(R.id.tvRight);
        leftIconView = (ImageView) finder.findViewById2(R.id.iv_left);
        centerIconView = (ImageView) finder.findViewById2(R.id.iv_center);
        RelativeLayout frameLayout = (RelativeLayout) finder.findViewById2(R.id.frameLayout);
        AppBarLayout appBar = (AppBarLayout) finder.findViewById2(R.id.appbar);
        // Only the divider is null-checked; tapping it makes it INVISIBLE, so it keeps its space
        // in the layout, and dismisses the snackbar.
        if (dividerView != null) {
            dividerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                DailyScheduleFragment fragment = DailyScheduleFragment.this;
                fragment.dividerView.setVisibility(View.INVISIBLE);
                fragment.dismissSnackbar();
                }
            });
        }
        dismissProgressDialog();
        setHasOptionsMenu(true);
        emptyView15 = emptyView;
        emptyView.setVisibility(View.VISIBLE);
        // The empty view shows the translated loading text until content replaces it.
        emptyView.setIconAndContent(0, LocaleManager.translate("Common.Loading"));
        recyclerView.setNestedScrollingEnabled(false);
        leftPanel.setVisibility(View.VISIBLE);
        prevIconView.setOnClickListener(new PreviousDayListener(this));
        nextIconView.setOnClickListener(new NextDayListener(this));
        leftPanel.setOnClickListener(new ScheduleReloadListener(this));
        leftPanel.setClickable(true);
        emptyIconView.setOnClickListener(new ClearFilterListener(this));
        // Header height for the filter summary; it is read here because the filter branch below
        // gives it to summaryLayout when filters are active.
        itemPosition = (int) getResources().getDimension(R.dimen.schedule_header_height);
        // These two icons are looked up inside bottomLayout, so they are the bottom bar's copies
        // of the ids used for leftIconView and centerIconView, and bottomLayout must already be
        // bound.
        rightIconView = (ImageView) bottomLayout.findViewById(R.id.iv_left);
        actionIconView = (ImageView) bottomLayout.findViewById(R.id.iv_center);
        leftValueView.setText(LocaleManager.translate("Common.Filters"));
        rightValueView.setText(LocaleManager.translate("Common.Note"));
        OSSEmptyView emptyStateView = emptyView;
        emptyStateView.setClickableText(LocaleManager.translate("Position.Filter.Adjust.Text"));
        // Taps on the empty view's clickable text are handled by this fragment itself.
        emptyStateView.setClickableTextListener(this);
        centerIconView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.textDescPlaceholder));
        actionIconView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.textDescPlaceholder));
        leftIconView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.textDescPlaceholder));
        rightIconView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.textDescPlaceholder));
        // showNotes and selectFilter are superclass listener fields; the same instances serve both
        // the top and bottom controls.
        View.OnClickListener noteListener = showNotes;
        secondaryLayout.setOnClickListener(noteListener);
        View.OnClickListener filterListener = selectFilter;
        tertiaryLayout.setOnClickListener(filterListener);
        // The bottom bar repeats the note and filter controls, so its copies get the same
        // listeners and captions.
        bottomLayout.findViewById(R.id.rlLeft).setOnClickListener(noteListener);
        bottomLayout.findViewById(R.id.llCenter).setOnClickListener(filterListener);
        ((OSSCustomFontTextView) bottomLayout.findViewById(R.id.tvRight)).setText(LocaleManager.translate("Common.Note"));
        ((OSSCustomFontTextView) bottomLayout.findViewById(R.id.tvLeft)).setText(LocaleManager.translate("Common.Filters"));
        // Active filters live in SessionManager for the whole session, so a change made elsewhere
        // shows on the next bind; ClearFilterClickListener, for one, sets this to null.
        ArrayList<ScheduleFilter> arrayList = SessionManager.getInstance().extraItems;
        // With no filters (null or empty), the caption stays plain and a zero-height header hides
        // the summary row.
        if (arrayList == null || arrayList.size() <= 0) {
            leftValueView.setText(LocaleManager.translate("Common.Filters"));
            summaryLayout.getLayoutParams().height = 0;
        } else {
            // With three active filters the caption is the translated Filters text followed by "
            // (3)".
            leftValueView.setText(LocaleManager.translate("Common.Filters") + " (" + arrayList.size() + ")");
            rightValueView.setText(LocaleManager.translate("Common.Note"));
            summaryLayout.getLayoutParams().height = itemPosition;
            OSSCustomFontTextView textView = titleView;
            // The single key positions is filled with the joined filter names in the translated
            // results message.
            String[] keys = {"positions"};
            boolean altPrefKey = AppUtils.useAltPrefKey;
            String summary;
            // Names are joined only when the session has a company with a skills list; otherwise
            // the message gets an empty summary.
            if (SessionManager.getInstance().company != null && SessionManager.getInstance().company.skills != null) {
                StringBuilder paramObj = new StringBuilder();
                Iterator<ScheduleFilter> it = arrayList.iterator();
                while (it.hasNext()) {
                    ScheduleFilter filter = it.next();
                    ScheduleFilter.FilterType filterType = filter.type;
                    ScheduleFilter.FilterType positionType = ScheduleFilter.FilterType.POSITION;
                    // Position filters use their skill's title, falling back to
                    // OSSSkillList.getSkillName with the skill set id when the title is null.
                    // Section and offsite-location filters use their label, and any other type
                    // adds nothing.
                    if (filterType == positionType) {
                        OSSSkillSetItem skillSetItem = filter.skillSetItem;
                        String skillName = skillSetItem.title;
                        if (skillName == null) {
                            skillName = OSSSkillList.getSkillName(skillSetItem.skill_set_id);
                        }
                        paramObj.append(skillName);
                        paramObj.append(", ");
                    } else {
                        ScheduleFilter.FilterType sectionType = ScheduleFilter.FilterType.SECTION;
                        String filterName = filter.label;
                        if (filterType == sectionType) {
                            paramObj.append(filterName);
                            paramObj.append(", ");
                        } else if (filterType == ScheduleFilter.FilterType.OFFSITE_LOCATION) {
                            paramObj.append(filterName);
                            paramObj.append(", ");
                        }
                    }
                }
                // Drop the trailing ", " separator
                if (paramObj.length() > 0) {
                    // For filters Cook and Bar, the builder holds "Cook, Bar, " (11 characters),
                    // and keeping the first 9 gives "Cook, Bar".
                    summary = paramObj.substring(0, paramObj.length() - 2);
                } else {
                    // The length check avoids a negative end index when no filter added a name,
                    // for example when every filter is of another type.
                    summary = "";
                }
            } else {
                summary = "";
            }
            textView.setText(LocaleManager.translateWithParams("Scheduler.Filter.ShowingResults", keys, new String[]{summary}));
        }
        getActivity();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        itemAdapter = new ScheduleAdapter(this, displayItems, this);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setHasFixedSize(true);
        // getArguments must be non-null and carry PAGE_NUMBER; pages 2 and below skip the date
        // setup and the refresh listener entirely.
        pageNumber = getArguments().getInt("PAGE_NUMBER");
        if (pageNumber > 2) {
            scheduleId = getArguments().getString("SCHEDULE_ID");
            String string = getArguments().getString("START_DATE_FOR_DAILY_SCHEDULE_VIEW");
            // A missing or empty start date falls back to the current time, in the same pattern
            // the offset call parses.
            if (string == null || string.equals("")) {
                string = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
            }
            // Pages are counted from 500: page 500 gets offset 0 from the start date, page 503
            // gets 3 and page 497 gets -3.
            startDateTime = DateUtils2.offsetDate(string, pageNumber - 500, null);
            // Drops the time of day and keeps only the yyyy-MM-dd part for the title and later
            // loads.
            currentDate = DateUtils2.reformat(startDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            // The parent must be a ScheduleFragment, or this cast throws.
            ScheduleFragment parentFragment = (ScheduleFragment) getParentFragment();
            dateTextView.setText(parentFragment.formatDateTitle(currentDate));
            topLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_bottom_border_filter_indicator));
            // Pull-to-refresh is wired only on these dated pages.
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
        LayoutAnimationController loadLayoutAnimation = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(loadLayoutAnimation);
    }

    @Override
    public final <T extends View> T findViewById2(int i) {
        // Returns null when there is no view (before onCreateView or after onDestroyView) instead
        // of searching a stale root.
        View view = this.rootView;
        return view == null ? null : view.findViewById(i);
    }

    @Override
    public final void updateProgress(final int position, final boolean z) {
        // The parameters are final so the posted Runnable can capture them for the superclass call
        // on the main thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
            int i = position;
            DailyScheduleFragment.super.updateProgress(i, z);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Temporarily installs this fragment's binder while the superclass is created
        MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.binder;
        // Registration runs while currentBinder is this fragment's binder.
        MultiTypeHandler.registerListener(this);
        if (bundle != null) {
            // requestCode is restored before super.onCreate runs, from the value
            // onSaveInstanceState stored under the same key.
            requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        // Putting the previous handler back leaves currentBinder as it was before this fragment's
        // creation.
        MultiTypeHandler.currentBinder = previousHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Uses the superclass view if it supplies one; otherwise it inflates schedule_view without
        // attaching it and leaves attachment to the fragment framework.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.schedule_view, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the destroyed view hierarchy be collected while the
        // fragment instance lives on; onViewReady binds them again for the next view.
        this.rootView = null;
        coordinatorLayout = null;
        recyclerView = null;
        emptyView = null;
        refreshLayout = null;
        prevIconView = null;
        nextIconView = null;
        dateTextView = null;
        dividerView = null;
        topLayout = null;
        bottomLayout = null;
        leftPanel = null;
        rightPanel = null;
        shiftsCountView = null;
        hoursView = null;
        warningsValueView = null;
        firstLabelView = null;
        secondLabelView = null;
        thirdLabelView = null;
        summaryLayout = null;
        emptyIconView = null;
        titleView = null;
        secondaryLayout = null;
        tertiaryLayout = null;
        leftValueView = null;
        rightValueView = null;
        leftIconView = null;
        centerIconView = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate, so a recreated fragment keeps its index.
        bundle.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Notifies the binder's listeners with this fragment as the finder; rootView is already
        // set by now, so findViewById2 can resolve the views.
        binder.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout snackbarLayout, final String message) {
        // Both arguments are captured as finals so the superclass can show the error on the main
        // thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
            CoordinatorLayout layout = snackbarLayout;
            String text = message;
            DailyScheduleFragment.super.showError(layout, text);
            }
        });
    }

    @Override
    public final void loadFilterIds() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
            DailyScheduleFragment.super.loadFilterIds();
            }
        });
    }

    @Override
    public final void loadSchedule() {
        // Runs the superclass load as a TaskRunner background task; any throwable is handed to the
        // default uncaught exception handler instead of being lost inside the task.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    DailyScheduleFragment.super.loadSchedule();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void loadEvents(final String str, final Integer num) {
        // Same pattern as loadSchedule, with both arguments captured as finals for the superclass
        // call.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    DailyScheduleFragment.super.loadEvents(str, num);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void bindSummary() {
        // The summary is bound on the main thread, whichever thread calls this.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
            DailyScheduleFragment.super.bindSummary();
            }
        });
    }
}
