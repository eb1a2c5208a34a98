/*
 * Shows an employer's schedule as a day-by-day pager whose page 500 stands for a start date. When
 * the inflated layout has no day pager, a landscape layout is used instead. The fragment holds
 * shared state that both page adapters copy into every new page: the current date and its string,
 * the selected schedule id and the employer. Because both adapters return POSITION_NONE,
 * notifyDataSetChanged rebuilds every page, and that is how new dates, filters and schedules reach
 * them. The options menu, the context menu and chained activity results drive shift, timecard and
 * clock-in creation, and request codes tie each started activity to its branch in
 * onActivityResult.
 */
package app.schedule.employer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.runnables.WeeklyScheduleFragment;
import app.anim.ExpandAnimation;
import app.calendar.CalendarAdapter;
import app.calendar.CalendarView;
import app.camera.util.FragmentTransactions;
import app.dialogs.EmployerPickerDialog;
import app.dialogs.SingleChoiceDialog;
import app.model.session.Credentials;
import app.model.session.LoginCredentials;
import app.model.session.TokenCredentials;
import app.notifications.BaseFragment;
import app.shift.ScheduleFilter;
import util.DateUtils2;
import app.di.MultiTypeHandler;
import options.OptionItem;
import app.callbacks.SelectionHandler;
import employers.EmployerList;
import ui.ViewState;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.TabbedActivity;
import com.telrolin.activity.shift.employer.ShiftActionActivity_;
import com.telrolin.activity.shift.employer.create.CreateShiftActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.permissions.Permissions;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.schedule.activity.ClockInWorkerActivity_;
import com.telrolin.timecard.employer.activity.CreateTimecardActivity_;
import com.telrolin.timecard.employer.activity.SearchWorkerActivity_;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.telrolin.views.WeeklyLandscapeView;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.pager.SchedulePager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also listens for title-bar and dropdown taps (onClick), calendar day picks, the weekly view's
 * action button and context-menu choices. Every handler reads the view fields below, so each one
 * relies on onCreateView having bound them first.
 */
public class ScheduleFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnDateSelectedListener, WeeklyLandscapeView.OnActionListener, OptionsAdapter.OnItemClickListener {

    /**
     * Optional host. When it is set, it is cast to DateListener and told the new date each time
     * onDateSelected or offsetDay moves currentDate.
     */
    public BaseActivity listener;
    public SchedulePagerAdapter pagerAdapter;
    public IndicatorPagerAdapter indicatorAdapter;
    public ViewPager viewPager;
    public SchedulePager landscapePager;
    public CoordinatorLayout coordinatorLayout;
    public OSSEmptyView emptyView14;

    public MenuItem actionItem;
    public MenuItem shiftItem;
    public MenuItem dismissItem;
    public MenuItem addItem;
    public MenuItem filterItem;
    public TextView badgeText;

    public RelativeLayout headerLayout;
    /**
     * The header's full height in pixels, from the header_height dimension. The list scroll
     * listener compares the header's live height with this value and with 0 to decide which
     * animation may start.
     */
    public int headerHeight;
    public LinearLayout datePickerLayout;
    public ListView listView;
    public CalendarAdapter monthAdapter;
    /**
     * The first visible calendar row seen at the last scroll-state change. Comparing against it
     * tells the scroll direction, and showDate resets it after a programmatic jump.
     */
    public int lastScrollPosition;

    public OSSCustomFontTextView dateTitleText;

    /**
     * The day that pager page 500 shows. It is parsed with the pattern yyyy-MM-dd HH:mm:ss, and
     * currentDateString holds the same day as text.
     */
    public Date currentDate;
    public String currentDateString;
    /**
     * Pager index for currentDate. With 7000 pages (indices 0 to 6999), page 500 leaves 500 days
     * before the start date and 6499 after it.
     */
    public int currentPage = 500;
    public List<EmployerList> schedules;
    public EmployerList.CurrentSite selectedEmployer;
    public ArrayList<EmployerList.CurrentSite> employers;
    /**
     * Null until a schedule is known. While it is null, loadSchedule returns at once and
     * onPrepareOptionsMenu hides the add, shift, approve and filter items.
     */
    public String scheduleId;
    public String positionTitle;
    /**
     * Flat list that onClick rebuilds for the schedule selection dialog: each employer's header
     * entry is followed by one entry per site.
     */
    public ArrayList<Credentials> items;

    /**
     * Set in onPause. onResume then rebuilds the pages once, unless onActivityResult, which runs
     * before onResume, has already cleared the flag and done its own refresh.
     */
    public boolean paused = false;
    public final ApiClient2 restClient = new ApiClient2();

    /**
     * Switches every page to another schedule. It only acts while the fragment is attached,
     * because it needs the activity to persist the choice and to set the toolbar title.
     */
    public void selectSchedule(final String scheduleId, String scheduleName, final String location_id) {
        if (isAdded()) {
            dataRepository.saveSchedule(getActivity(), scheduleId, scheduleName, location_id);

            // Drops the filters stored by request 11, so the new schedule's pages start
            // unfiltered.
            SessionManager.getInstance().extraItems = null;
            this.scheduleId = scheduleId;
            // Reloads page 0 with the progress indicator shown, then loads the user profile for
            // this schedule. Its callback receives this fragment so it can act on the pages
            // afterwards.
            loadSchedule(0, true);
            ServerDataManager.loadUserProfile(scheduleId, new ShiftReloadCallback(ScheduleFragment.this));
            ((EmployerHost) getActivity()).setToolbarTitle(scheduleName);
        }
    }

    /** Applies the site picked in the schedule selection dialog; the employer is the site's location. */
    public void applyOption(String employerId, String siteId, String siteName) {
        // The argument order changes here: the site id becomes the schedule id and the employer id
        // is passed as the location id.
        selectSchedule(siteId, siteName, employerId);
    }

    /**
     * Fetches the schedule's pending shifts; ShiftListCallback keeps their count for the approve
     * badge and refreshes the pages.
     */
    public void loadSchedule(int page, boolean showProgress) {
        if (scheduleId == null) {
            return;
        }
        if (showProgress) {
            updateProgress(0, true);
        }
        // A page of 0 or less is sent as null instead of a number. The callback holds this
        // fragment, so the fragment's current fields are what it updates when the response
        // arrives.
        restClient.getApi().listPendingShifts(scheduleId, page > 0 ? page : null).enqueue(new ShiftListCallback(this));
    }

    /**
     * Day pages for portrait. Each call to getItem builds a fresh fragment from the current
     * fields, so changed state takes effect only once the adapter is told to rebuild.
     */
    public final class SchedulePagerAdapter extends FragmentStatePagerAdapter {
        public SchedulePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle args = new Bundle();
            // The flag picks the page type. Both types get the start date, the schedule id and
            // their own position, and both hold this fragment as their host. Only the other type
            // also gets the position title.
            if (AppUtils.useAltPrefKey) {
                fragment = new DailyScheduleFragment();
                ((DailyScheduleFragment) fragment).filterHost = ScheduleFragment.this;
                ((DailyScheduleFragment) fragment).parentHost = ScheduleFragment.this;
                ((DailyScheduleFragment) fragment).dialogHost = ScheduleFragment.this;
                args.putString("START_DATE_FOR_DAILY_SCHEDULE_VIEW", currentDateString);
                args.putString("SCHEDULE_ID", scheduleId);
                args.putInt("PAGE_NUMBER", position);
            } else {
                fragment = new WhoIsOnTabFragment();
                ((WhoIsOnTabFragment) fragment).currentTask = ScheduleFragment.this;
                ((WhoIsOnTabFragment) fragment).pendingTask = ScheduleFragment.this;
                args.putString("POSITION_TITLE", positionTitle);
                args.putString("START_DATE_FOR_DAILY_SCHEDULE_VIEW", currentDateString);
                args.putString("SCHEDULE_ID", scheduleId);
                args.putInt("PAGE_NUMBER", position);
            }
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged throw away and recreate all live pages
         * instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A fixed 7000 pages. Page 500 is the start date, so swiping effectively never runs
            // out of days.
            return 1000 * 7;
        }

    }

    /**
     * Weekly pages for the landscape view. Each page gets the current date, the selected employer
     * and its position.
     */
    public final class IndicatorPagerAdapter extends FragmentStatePagerAdapter {
        public IndicatorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            WeeklyScheduleFragment fragment = new WeeklyScheduleFragment();
            fragment.host = ScheduleFragment.this;
            Bundle args = new Bundle();
            args.putString("START_DATE_FOR_WEEKLY_SCHEDULE_VIEW", DateUtils2.format(currentDate));
            args.putSerializable("OSS_SCHEDULE", selectedEmployer);
            args.putInt("PAGE_NUMBER", position);
            // The left indicator is shown only when there are at least two employers to switch
            // between. With none or one it is hidden.
            args.putBoolean("SHOW_LEFT_INDICATOR", employers != null && employers.size() > 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 1000 * 7;
        }
    }

    /**
     * Returns the index of the first entry that has at least one non-null site, or -1. For
     * example, with entries [no sites, sites [null], sites [s1]] the result is 2, and an empty
     * list gives -1.
     */
    public static int indexOfFirstWithEmployers(List<EmployerList> list) {
        for (int i = 0; i < list.size(); i++) {
            EmployerList entry = list.get(i);
            if (entry != null && entry.sites != null) {
                for (EmployerList.CurrentSite staff : entry.sites) {
                    if (staff != null) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Opens the employer picker with the employers list, under a key taken from the schedule
     * string resource. Any picker already shown is dismissed and removed in the same transaction
     * first.
     */
    @Override
    public void onActionClick() {
        FragmentTransaction ft = FragmentTransactions.begin(getFragmentManager(), getFragmentManager());
        Fragment prev = getFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG");
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            ft.remove(prev);
        }
        // Puts the picker on the back stack, so pressing back closes it instead of leaving the
        // screen.
        ft.addToBackStack("EMPLOYER_PICKER_DIALOG");
        EmployerPickerDialog dialogFragment = new EmployerPickerDialog();

        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.schedule), employers);
        dialogFragment.setArguments(args);
        // A pick only changes selectedEmployer and rebuilds the weekly pages. It does not reload
        // shifts or change scheduleId.
        dialogFragment.listener = new EmployerPickerDialog.EmployerSelectListener() {
            @Override
            public void onSelected(EmployerList.CurrentSite location) {
                selectedEmployer = location;
                indicatorAdapter.notifyDataSetChanged();
            }
        };
        dialogFragment.show(ft, "EMPLOYER_PICKER_DIALOG");
    }

    /**
     * Handles a context-menu choice by starting the matching activity. The request code decides
     * what onActivityResult does with the result: 14 for a new shift, 17 for a timecard and 16 for
     * clock-in.
     */
    @Override
    public void onItemClick(OptionItem item) {
        FragmentTransaction ft = FragmentTransactions.begin(getFragmentManager(), getFragmentManager());

        // Removes and commits the context menu before any activity starts, so it is not left on
        // screen when the user returns.
        Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        switch (item.action) {
            case "add shift":
                Intent intent = new Intent(getActivity(), CreateShiftActivity_.class);
                // Passes the day of the visible pager page, not currentDate, so the new shift
                // defaults to the day being viewed.
                intent.putExtra("currentDate", getSelectedDate());
                intent.putExtra("scheduleId", scheduleId);
                startActivityForResult(intent, 14);
                break;

            case "add timecard": {
                // The timecard and clock-in options open the same worker search. Only the request
                // code, 17 or 16, tells onActivityResult which follow-up to start.
                startActivityForResult(new Intent(getActivity(), SearchWorkerActivity_.class), 17);
                break;
            }
            case "clock in worker": {
                startActivityForResult(new Intent(getActivity(), SearchWorkerActivity_.class), 16);
                break;
            }
        }
    }

    /**
     * Shared list of context-menu entries. The add action clears and refills it on every tap, so
     * the entries always match the current permissions and site.
     */
    public final ArrayList<OptionItem> optionItems = new ArrayList<>();

    /**
     * Branches on the request code only when the result is OK. Codes 16 and 17 chain into a second
     * activity, and 18 moves the pager to the clock-in day.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the flag so that the following onResume does not rebuild the pages a second time.
        paused = false;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                Bundle bundle = data.getExtras();
                // Request 11 returns the chosen filters, which are kept in the session for the
                // pages to read.
                ArrayList<ScheduleFilter> item = (ArrayList<ScheduleFilter>) bundle.getSerializable(getString(R.string.dismissed));
                // The chosen filters are stored before the rebuild, so the recreated pages see
                // them.
                SessionManager.getInstance().extraItems = item;
                pagerAdapter.notifyDataSetChanged();
            } else if (requestCode == 12) {
                // A shift action can change the pending count, so the menu is invalidated to run
                // onPrepareOptionsMenu again and refresh the badge and item visibility.
                getActivity().invalidateOptionsMenu();
            } else if (requestCode == 16 || requestCode == 17) {
                OSSSearchUser user = (OSSSearchUser) data.getSerializableExtra("CONNECTION_DETAILS");
                if (user != null) {
                    if (requestCode == 17) {
                        Intent addIntent = new Intent(getActivity(), CreateTimecardActivity_.class);
                        addIntent.putExtra("ossConnection", user);
                        // A negative request code means the platform returns no result, so nothing
                        // is handled here after the timecard is created.
                        startActivityForResult(addIntent, -1);
                    } else {
                        Intent clockInIntent = new Intent(getActivity(), ClockInWorkerActivity_.class);
                        clockInIntent.putExtra("ossConnection", user);
                        // Code 18 brings the clock-in result back to the branch below.
                        startActivityForResult(clockInIntent, 18);
                    }
                }
            } else if (requestCode == 18) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Makes the clock-in day the new anchor. For example, a clock_in_date of
                        // 2024-03-05 09:00:00 becomes both currentDate and page 500, and then the
                        // schedule from the result is selected.
                        Timecard.Schedule schedule = (Timecard.Schedule) extras.getSerializable("schedule");
                        String start_date = extras.getString("clock_in_date");
                        currentDateString = start_date;
                        currentPage = 500;
                        currentDate = DateUtils2.parse(start_date, "yyyy-MM-dd HH:mm:ss");
                        selectSchedule(schedule.id, schedule.name, schedule.location_id);
                        // Moves to page 500 so the clock-in day is the one shown, because after
                        // the anchor reset page 500 stands for that day.
                        if (viewPager != null) viewPager.setCurrentItem(currentPage);
                        updateActionBar();
                    }
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
            // Request codes 13, 14 and 15 only need the pages rebuilt, to show what the started
            // screen changed.
            if (requestCode == 13 || requestCode == 14 || requestCode == 15) {
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            // For a cancelled result, pages are rebuilt only when the selected site has clock-in
            // enabled and the visible day is today.
            if (SessionManager.getInstance().selectedMenuItem != null && SessionManager.getInstance().selectedMenuItem.clockInEnabled) {
                if (DateUtils2.isToday(getSelectedDate())) pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Discards the current view tree and inflates it again through onCreateView. A different
     * layout can then be picked for the new orientation, and its view-pager check decides which
     * mode is set up.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewState.reset();
        ViewGroup parent = (ViewGroup) getView();
        if (parent != null) {
            parent.removeAllViewsInLayout();
            parent.addView(onCreateView(getActivity().getLayoutInflater(), parent, null));
        }
    }

    /**
     * The menu and its items exist only when useAltPrefKey is set. onPrepareOptionsMenu reads
     * these fields under the same condition.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (AppUtils.useAltPrefKey) {
            inflater.inflate(R.menu.shift, menu);
            actionItem = menu.findItem(R.id.approve);
            shiftItem = menu.findItem(R.id.shift);
            addItem = menu.findItem(R.id.add);
            filterItem = menu.findItem(R.id.filter);
            dismissItem = menu.findItem(R.id.dismiss);
            // The dismiss item starts hidden, and nothing shown in this fragment turns it visible
            // again.
            dismissItem.setVisible(false);

            View itemView = actionItem.getActionView();
            // The approve item uses a custom action view, so its tap is forwarded by hand to the
            // activity's menu dispatch. The tap then reaches onOptionsItemSelected like a normal
            // item would.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onMenuItemSelected(0, actionItem);
                }
            });
            ImageView actionImage = (ImageView) itemView.findViewById(R.id.image);
            actionImage.setImageResource(R.drawable.ic_ossapprove_white24);
            TextView iconTextView = (TextView) itemView.findViewById(R.id.badge);
            // Kept so onPrepareOptionsMenu can write the pending count into the badge.
            badgeText = iconTextView;
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The approve and shift items open the same shift action screen. Any other item is passed to
     * super, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.approve:
            case R.id.shift: {
                dataRepository.saveFlag(getActivity(), false);
                startActivityForResult(new Intent(getActivity(), ShiftActionActivity_.class), 12);
                break;
            }
            case R.id.add: {
                // Shift creation is always offered. Adding a timecard needs canApproveTimecards,
                // and unscheduled clock-in also needs the selected site to have clock-in enabled.
                optionItems.clear();
                optionItems.add(new OptionItem(LocaleManager.translate("Schedule.Shift.Add"), "add shift", R.drawable.ic_ossadd_shift_gray24));

                if (canApproveTimecards())
                    optionItems.add(new OptionItem(LocaleManager.translate("TA.Card.Add"), "add timecard", R.drawable.ic_ossadd_user_gray24));

                EmployerList.CurrentSite site = SessionManager.getInstance().selectedMenuItem;
                if (site != null && site.clockInEnabled && canApproveTimecards()) {
                    optionItems.add(new OptionItem(LocaleManager.translate("Schedule.UnscheduleClockIn"), "clock in worker", R.drawable.ic_oss_clock_in_gray_24));
                }

                FragmentTransaction ft = FragmentTransactions.begin(getFragmentManager(), getFragmentManager());
                Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
                if (prev != null) {
                    ft.remove(prev);
                }

                // Shows the options under the OPTION_DIALOG tag, with this fragment as the click
                // handler, so a choice arrives at onItemClick.
                ContextMenuDialog dialogFragment = ContextMenuDialog.newInstance(optionItems, this, LocaleManager.translate("Common.Cancel"));
                dialogFragment.show(ft, "OPTION_DIALOG");
                break;
            }
            case R.id.dismiss: {
                dismissScheduleSelection();
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * False unless a company is set, attendance is enabled and permissions are loaded. Then a
     * manager gets the timecard_approve permission, and any other role gets true. For example,
     * role "manager" with timecard_approve false gives false, and role "owner" gives true.
     */
    public static boolean canApproveTimecards() {
        Permissions perms = SessionManager.getInstance().getCompanyPermissions();
        OSSCompany company = SessionManager.getInstance().company;
        if (company != null && company.attendance_enabled && perms != null) {
            if (company.role.equals("manager")) {
                return perms.timecard_approve;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds either the portrait day pager or the landscape weekly layout. Which one depends on
     * whether the inflated layout contains view_pager. onConfigurationChanged calls this again on
     * rotation.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_schedule_picker_container, parent, false);

        // The date and page are read from the arguments only on the first build. Later rebuilds
        // keep the date the user has moved to.
        if (currentDate == null) {
            currentDateString = getArguments().getString(getString(R.string.a_date));
            currentDate = DateUtils2.parse(currentDateString, "yyyy-MM-dd HH:mm:ss");
        }
        // The page argument is read only while currentPage still holds its default of 500.
        if (currentPage == 500) currentPage = getArguments().getInt(getString(R.string.page_number), 500);
        schedules = SessionManager.getInstance().menuItems;
        monthAdapter = new CalendarAdapter(getActivity(), ScheduleFragment.this, currentDate, false);
        // The arguments supply the schedule when the session has no employer list, has no selected
        // site, or the flag is off. Otherwise the session's selected site decides the schedule and
        // the toolbar title.
        if (SessionManager.getInstance().menuItems == null || SessionManager.getInstance().menuItems.size() <= 0 || SessionManager.getInstance().selectedMenuItem == null || !AppUtils.useAltPrefKey) {
            scheduleId = getArguments().getString(getString(R.string.schedule));
            positionTitle = getArguments().getString(getString(R.string.position_title));
        } else {
            scheduleId = SessionManager.getInstance().selectedMenuItem.id;
            selectedEmployer = SessionManager.getInstance().selectedMenuItem;
            ((EmployerHost) getActivity()).setToolbarTitle(SessionManager.getInstance().selectedMenuItem.name);
        }

        emptyView14 = (OSSEmptyView) view.findViewById(R.id.empty_container);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A layout without view_pager is treated as the landscape layout, which is handled in the
        // else branch.
        if (viewPager != null) {
            dateTitleText = (OSSCustomFontTextView) view.findViewById(R.id.date_text_view);

            OSSCustomFontTextView titleText = (OSSCustomFontTextView) view.findViewById(R.id.title_text_view);
            headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
            datePickerLayout = (LinearLayout) view.findViewById(R.id.date_picker);
            LinearLayout title = (LinearLayout) view.findViewById(R.id.title_container);
            listView = (ListView) view.findViewById(R.id.list_view);
            ImageView previous = (ImageView) view.findViewById(R.id.previous_button);
            ImageView next = (ImageView) view.findViewById(R.id.next_button);
            coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.snack_container_layout);
            // Shifts and skills are only requested once a session user exists.
            if (AppUtils.useAltPrefKey && SessionManager.getInstance().user != null) {
                loadSchedule(0, true);
                ServerDataManager.loadUserSkills(new ScheduleShiftsCallback(ScheduleFragment.this));
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // Each swipe reapplies the toolbar styling through updateActionBar.
                    updateActionBar();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {}
            });

            // The arrow buttons are hidden, so days change only by swiping or through the
            // calendar.
            previous.setVisibility(View.GONE);
            next.setVisibility(View.GONE);

            List<OSSCustomFontTextView> days = new ArrayList<>();
            days.add((OSSCustomFontTextView) view.findViewById(R.id.sun_text));
            days.add((OSSCustomFontTextView) view.findViewById(R.id.mon_text));
            days.add((OSSCustomFontTextView) view.findViewById(R.id.tue_text));
            days.add((OSSCustomFontTextView) view.findViewById(R.id.wed_text));
            days.add((OSSCustomFontTextView) view.findViewById(R.id.thu_text));
            days.add((OSSCustomFontTextView) view.findViewById(R.id.fri_text));
            days.add((OSSCustomFontTextView) view.findViewById(R.id.sat_text));
            // The labels are in Sunday-first order, so index i matches the i-th day view added
            // above.
            String[] values = new String[] {LocaleManager.translate("Day.Sun"), LocaleManager.translate("Day.Mon"),
                    LocaleManager.translate("Day.Tue"), LocaleManager.translate("Day.Wed"),
                    LocaleManager.translate("Day.Thu"), LocaleManager.translate("Day.Fri"),
                    LocaleManager.translate("Day.Sat")};
            for (int i = 0; i < days.size(); i++) {
                days.get(i).setText(values[i]);
            }

            title.setVisibility(View.VISIBLE);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title only closes the calendar when it is open. hideListener
                    // sets it to GONE once the slide-down animation ends.
                    if (datePickerLayout.getVisibility() == View.VISIBLE) {
                        Animation bottomDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                        bottomDown.setAnimationListener(hideListener);
                        datePickerLayout.startAnimation(bottomDown);
                    }
                }
            });
            listView.setAdapter(monthAdapter);
            // The header is forced to its full dimension height, so the scroll listener's height
            // checks start from a known state.
            headerHeight = (int) getResources().getDimension(R.dimen.header_height);
            headerLayout.getLayoutParams().height = headerHeight;
            final ExpandAnimation expandAnimation = new ExpandAnimation(headerLayout, headerHeight, 0);
            final ExpandAnimation collapseAnimation = new ExpandAnimation(headerLayout, 0, headerHeight);
            expandAnimation.setDuration(100);
            collapseAnimation.setDuration(100);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    int currentPosition = listView.getFirstVisiblePosition();
                    // Compares the first visible row with the previous one. The guards on the
                    // header height stop an animation from restarting when the header is already
                    // in that state.
                    if (currentPosition > lastScrollPosition) {
                        // Scrolling down
                        if (headerHeight == headerLayout.getLayoutParams().height) headerLayout.startAnimation(expandAnimation);
                        Log.d("SCROLL", "scrolling down..." + currentPosition + "     " + lastScrollPosition);
                    } else if (currentPosition < lastScrollPosition) {
                        // Scrolling up
                        if (headerLayout.getLayoutParams().height == 0) headerLayout.startAnimation(collapseAnimation);
                        Log.d("SCROLL", "scrolling up..." + currentPosition + "     " + lastScrollPosition);
                    }
                    lastScrollPosition = currentPosition;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            // The employer picker belongs to the landscape layout, so it is closed when the
            // portrait pager is built.
            dismissEmployerPicker(null);
            if (SessionManager.getInstance().user != null) {
                configureToolbar();
                // Removes page fragments that are still in the child manager from an earlier view
                // before the new adapter is attached, so the new pager starts without leftover
                // pages.
                FragmentManager fm = getChildFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    FragmentTransaction ft = fm.beginTransaction();
                    for (Fragment fragment: fragments) {
                        ft.remove(fragment);
                    }
                    ft.commit();
                }
                pagerAdapter = new SchedulePagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                // Keeps one page on each side of the visible day alive, and builds the rest again
                // as the user swipes.
                viewPager.setOffscreenPageLimit(1);
                // Posted so that it runs after the pager has been attached and laid out.
                viewPager.post(new ActivityActionRunnable(ScheduleFragment.this, 8));
            }
        } else {
            // In landscape the schedule selection and fingerprint dialogs are closed, and the
            // host's title bar is hidden to give the weekly view the full screen.
            dismissScheduleSelection();
            Fragment fragment = getFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG");
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
            if (getActivity() instanceof EmployerHost) {
                if (((EmployerHost) getActivity()).titleBar.getVisibility() == View.VISIBLE) {
                    ((EmployerHost) getActivity()).titleBar.setVisibility(View.GONE);
                }
            }
            Log.d("AAA", "landscape");
            landscapePager = (SchedulePager) view.findViewById(R.id.landscape_pager);

            coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.snack_container_layout);
            if (SessionManager.getInstance().user != null) {
                loadSchedule(0, true);
                ServerDataManager.loadUserSkills(new ScheduleShiftsCallback(this));
            }
        }

        if (AppUtils.useAltPrefKey) {
            // The rotate guide is shown once. The preference defaults to true and is cleared after
            // display, and the isAdded check skips it if the fragment was detached during the
            // one-second delay.
            final boolean shouldPresent = dataRepository.preferences.getBoolean(getActivity().getString(R.string.rotate), true);
            if (shouldPresent) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded()) {
                            AppUtils.showInfoDialog(getActivity(), LocaleManager.translate("Guide.Schedule.RotateForWeeklyView.Mobile.Title"), R.drawable.img_scheduleweekly_instructionsimage);
                            dataRepository.putBooleanById(getActivity(), R.string.rotate, false);
                        }
                    }
                }, 1000);
            }
        }

        return view;
    }

    /**
     * Hides the calendar only once its slide-down animation has finished, so the animation stays
     * visible until its end.
     */
    public final Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            datePickerLayout.setVisibility(View.GONE);
        }
        @Override public void onAnimationRepeat(Animation animation) {}
        @Override public void onAnimationStart(Animation animation) {}
    };

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            paused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Adds the pager's distance from page 500 to the start date in days. For example, with
     * currentDateString 2024-03-05 00:00:00 and page 503, the result is 2024-03-08. Without a
     * pager the offset is 0.
     */
    public Date getSelectedDate() {
        int currentPage = 0;
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem() - 500;
        }
        Date date = DateUtils2.parse(currentDateString, "yyyy-MM-dd HH:mm:ss");
        Date offsetDate = DateUtils2.addDays(date, currentPage);
        return offsetDate;
    }

    /**
     * Either the shift item or the approve item is shown, never both. When loadState is above 0,
     * approve is shown with that number on its badge.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (AppUtils.useAltPrefKey) {
            if (scheduleId == null) {
                addItem.setVisible(false);
                shiftItem.setVisible(false);
                actionItem.setVisible(false);
                filterItem.setVisible(false);
            } else {
                addItem.setVisible(true);
                if (SessionManager.getInstance().loadState > 0) {
                    shiftItem.setVisible(false);
                    actionItem.setVisible(true);
                    badgeText.setText(String.valueOf(SessionManager.getInstance().loadState));
                } else {
                    shiftItem.setVisible(true);
                    actionItem.setVisible(false);
                }
                filterItem.setVisible(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Closes the calendar and makes the picked day the new start date at page 500. The adapter is
     * then rebuilt so every page moves to the new date.
     */
    @Override
    public void onDateSelected(int year, int month, int day) {
        Animation bottomDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        bottomDown.setAnimationListener(hideListener);
        datePickerLayout.startAnimation(bottomDown);
        Calendar cal = Calendar.getInstance();
        // Calendar.set keeps the current time of day and uses a zero-based month, so a month of 2
        // means March.
        cal.set(year, month, day);

        currentDate = cal.getTime();
        if (listener != null) ((DateListener) listener).onDateChanged(currentDate);
        currentDateString = DateUtils2.format(currentDate);
        // Resetting the page to 500 has to happen together with the new date, because
        // getSelectedDate measures days from page 500.
        currentPage = 500;
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPage);
        updateActionBar();
    }

    /**
     * Opens the month calendar on the given yyyy-MM-dd day, marks that day as selected and sets
     * the title text.
     */
    public void showDate(String date) {
        Date selectedDate = DateUtils2.parse(date, "yyyy-MM-dd");
        monthAdapter.selectedDate = selectedDate;
        monthAdapter.notifyDataSetChanged();

        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        datePickerLayout.setVisibility(View.VISIBLE);
        dateTitleText.setText(formatDateTitle(date));
        dateTitleText.setAllCaps(false);

        Animation bottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        datePickerLayout.startAnimation(bottomUp);

        // One list row per month since January 1970
        final int scrollTo = (cal.get(Calendar.YEAR) - 1970) * 12 + cal.get(Calendar.MONTH);
        // For example, March 2024 gives (2024 - 1970) * 12 + 2 = 650. Storing it as
        // lastScrollPosition keeps this jump from being read as a scroll and moving the header.
        lastScrollPosition = scrollTo;
        listView.setSelection(scrollTo);
    }

    /**
     * Checks whether the date is today, then whether the date plus one day is today (yesterday),
     * then whether the date minus one day is today (tomorrow). Any other day is reformatted, for
     * example 2024-03-05 becomes something like Tue, 05 Mar.
     */
    public String formatDateTitle(String string) {
        Date date = DateUtils2.parse(string, "yyyy-MM-dd");

        if (DateUtils.isToday(date.getTime()))
            return LocaleManager.translate("Common.Today");
        else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS))
            return LocaleManager.translate("Common.Yesterday");
        else if (DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS))
            return LocaleManager.translate("Common.Tomorrow");
        return DateUtils2.reformat(string, "yyyy-MM-dd", "EEE, dd MMM");
    }

    /**
     * Enables the fragment's menu and resets the host toolbar. With a schedule, the title bar and
     * dropdown open the selection dialog through onClick. Without one, the dropdown is hidden and
     * a generic title is shown.
     */
    public void configureToolbar() {
        setHasOptionsMenu(true);
        if (getActivity() instanceof EmployerHost) {
            ((EmployerHost) getActivity()).resetToolbar();
            if (((EmployerHost) getActivity()).titleBar.getVisibility() == View.GONE) {
                ((EmployerHost) getActivity()).titleBar.setVisibility(View.VISIBLE);
            }
            ((EmployerHost) getActivity()).selectTab(TabbedActivity.TabPosition.indexOf(TabbedActivity.TabPosition.TAB_POSITION_SCHEDULE));
            if (scheduleId != null) {
                ((EmployerHost) getActivity()).titleBar.setOnClickListener(ScheduleFragment.this);
                ((EmployerHost) getActivity()).dropdownIcon.setOnClickListener(ScheduleFragment.this);
                ((EmployerHost) getActivity()).dropdownIcon.setImageResource(R.drawable.ic_oss_dropdown2_24);
                ((EmployerHost) getActivity()).dropdownIcon.setVisibility(View.VISIBLE);
                if (SessionManager.getInstance().selectedMenuItem != null) {
                    ((EmployerHost) getActivity()).setToolbarTitle(SessionManager.getInstance().selectedMenuItem.name);
                }
            } else {
                ((EmployerHost) getActivity()).dropdownIcon.setVisibility(View.INVISIBLE);
                ((EmployerHost) getActivity()).setToolbarTitle(LocaleManager.translate("Common.Schedule"));
            }
        }
    }

    /**
     * Builds the schedule choice list and opens it with the saved schedule preselected. The
     * dropdown icon is switched to its up form while the list is open.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction ft = FragmentTransactions.begin(getFragmentManager(), getFragmentManager());

        List<EmployerList> array = SessionManager.getInstance().menuItems;
        items = new ArrayList<>();
        // For example, employers A (sites a1, a2) and B (site b1) give the list [A, a1, a2, B,
        // b1]. Header entries are TokenCredentials and site entries are LoginCredentials.
        if (array != null) {
            for (EmployerList item : array) {
                items.add(new TokenCredentials(item.name));
                if (item.sites != null) {
                    for (EmployerList.CurrentSite position : item.sites) {
                        items.add(new LoginCredentials(item.id, position.id, position.name));
                    }
                }
            }
        }
        if (items != null) {
            final int currentIndex;
            String email = dataRepository.getScheduleId(getActivity());
            int index = -1;
            int firstSite = -1;
            // Only site entries can be chosen. The saved schedule id is compared, ignoring case,
            // with each site entry's password field, and the first site seen is remembered as a
            // fallback.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof LoginCredentials) {
                    if (firstSite == -1) firstSite = i;
                    LoginCredentials login = (LoginCredentials) items.get(i);
                    if (email.equalsIgnoreCase(login.password)) {
                        index = i;
                        break;
                    }
                }
            }

            // In the example above, a match on b1 gives index 4 and no match gives 1. If there are
            // no sites at all the result is -1, and no dialog is shown.
            currentIndex = index != -1 ? index : firstSite;
            if (currentIndex != -1) {
                SingleChoiceDialog dialogFragment = new SingleChoiceDialog();
                Bundle args = new Bundle();
                args.putInt("DIALOG_LAYOUT", R.layout.multiple_credential_login_dialog);
                args.putInt("CURRENT_VALUE", currentIndex);
                args.putSerializable("LIST_VALUE", items);
                dialogFragment.setArguments(args);
                dialogFragment.presenter = new SelectionHandler(this, dialogFragment);
                dialogFragment.listener = new MultiTypeHandler(this, 19);

                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else if (getActivity() != null) {
                    ((EmployerHost) getActivity()).dropdownIcon.setImageResource(R.drawable.ic_oss_dropup_24);
                    getActivity().invalidateOptionsMenu();
                    dialogFragment.show(ft, "SCHEDULE_SELECTION_DIALOG");
                }
            }
        }
    }

    /**
     * Closes and removes the schedule selection dialog if one is showing. Otherwise nothing is
     * committed.
     */
    public void dismissScheduleSelection() {
        FragmentTransaction ft = FragmentTransactions.begin(getFragmentManager(), getFragmentManager());
        DialogFragment prevFragment = (DialogFragment) getFragmentManager().findFragmentByTag("SCHEDULE_SELECTION_DIALOG");
        if (prevFragment != null) {
            prevFragment.dismiss();
            ft.remove(prevFragment);
            ft.commit();
        }
    }

    /**
     * Closes and removes the employer picker dialog if one is showing. The transaction argument is
     * not used.
     */
    public void dismissEmployerPicker(FragmentTransaction selectedCallback) {
        FragmentTransaction ft = FragmentTransactions.begin(getFragmentManager(), getFragmentManager());
        DialogFragment prev = (DialogFragment) getFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG");
        if (prev != null) {
            prev.dismiss();
            ft.remove(prev);
            ft.commit();
        }
    }

    /**
     * Moves the date and the pager by the same number of days. For example, -7 goes back a week.
     * currentDateString stays unchanged, so getSelectedDate still counts days from page 500.
     */
    public void offsetDay(int items) {
        if (currentDate != null) {
            currentDate = DateUtils2.addDays(currentDate, items);
            if (listener != null) ((DateListener) listener).onDateChanged(currentDate);
        }
        int current = viewPager.getCurrentItem() + items;
        viewPager.setCurrentItem(current);
    }

    /**
     * Applies the gradient background to the header and to the host's title bar, then asks the
     * host to refresh its toolbar. It only runs while the fragment is attached to an EmployerHost.
     */
    public void updateActionBar() {
        if (isAdded() && getSelectedDate() != null) {
            if (getActivity() instanceof EmployerHost) {
                headerLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.title_gradient));
                ((EmployerHost)getActivity()).titleBar.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.title_gradient));
                ((EmployerHost)getActivity()).updateToolbar();
            }
        }
    }

    /**
     * Callback the listener field is cast to. It receives each new currentDate.
     */
    public interface DateListener {
        void onDateChanged(Date date);
    }

}
