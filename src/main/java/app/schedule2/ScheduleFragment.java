/*
 * Shows the worker's schedule in one of two layouts, chosen by whether the inflated view contains
 * title_text. The list layout pages upcoming shifts into a RecyclerView with month headers and an
 * opportunities footer. Above the list, a summary card shows the next accepted shift, a clock-in
 * button or a worked/break timer. The other layout hosts an almost endless pager of weekly pages.
 * loadShifts hands each page to ShiftsLoadCallback, which fills shifts and shiftAdapter.items and
 * starts a loop that calls refreshShiftView every second. refreshShiftView reads the adapter items
 * and picks which summary state to draw. Dialogs run one at a time through pendingDialogs.
 */
package app.schedule2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.TabbedActivity;
import com.telrolin.activity.availability.activity.worker.MyAvailabilityActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.notes.NoteActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.rules.Rules;
import com.telrolin.shift.activity.OpportunityActivity_;
import com.telrolin.timeclock.activity.ClockInActivity_;
import com.telrolin.timeoff.activity.worker.CreateTimeOffActivity_;
import com.telrolin.views.WeeklyLandscapeView;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.pager.SchedulePager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.runnables.WeeklyScheduleFragment;
import app.camera.util.FragmentTransactions;
import app.dialogs.EmployerPickerDialog;
import app.notifications.BaseFragment;
import androidx.core.content.ContextCompat;
import employers.EmployerList;
import listeners.RecyclerItemClickListener;
import options.OptionItem;
import ui.PopupManager;
import util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the weekly view's action listener, the context menu's item listener and the
 * pull-to-refresh listener. Most fields are public so the callback and task classes in this
 * package can read and update them directly.
 */
public class ScheduleFragment extends BaseFragment implements WeeklyLandscapeView.OnActionListener, OptionsAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Index of the first list item; also passed to updateProgress.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Filled only on the first tap of the add-event menu item, so later taps reuse the same two
     * options instead of adding duplicates.
     */
    public final ArrayList<OptionItem> optionItems = new ArrayList<>();
    public final ApiClient2 apiService = new ApiClient2();
    /**
     * Exactly one of these is visible at a time, chosen in onPrepareOptionsMenu from the
     * activity's hasNewNotes flag.
     */
    public MenuItem closeNoteMenuItem, openNoteMenuItem;
    public RecyclerView recyclerView;
    public ShiftAdapter shiftAdapter;
    public LinearLayoutManager layoutManager;
    public LinearLayout shiftInfoLayout, timerLayout;
    public RelativeLayout containerLayout;
    public Button clockInButton;
    public OSSCustomFontTextView titleText, addressText, clockStatusText, elapsedTimeText, notesText, oppsTitleText, oppsDescText;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View dismissBannerView;
    /**
     * Holds the end-of-list position at which the next page was last requested, so scrolling again
     * at the same end does not request the same page twice.
     */
    public int lastLoadedCount;
    /**
     * refreshHandler is created once by ShiftsLoadCallback and drives both the one-second summary
     * refresh and the one-minute start-late refresh; startLateHandler is only tested for null to
     * tell whether the start-late loop is already set up.
     */
    public Handler startLateHandler, refreshHandler;
    public Runnable startLateRunnable, refreshRunnable;
    /**
     * Paging data from the most recent response; has_next decides both whether scrolling loads
     * more and whether the opportunities footer is added.
     */
    public MetaData pagingMeta;
    /**
     * Each connection id doubles as the fragment tag of that connection's dialog, which
     * dismissDialogs looks up.
     */
    public ArrayList<OSSConnection> connections;
    /**
     * Accumulates every loaded page; it is cleared only when a first-page (null index) response
     * arrives.
     */
    public final ArrayList<OSSShift> shifts = new ArrayList<>();
    public OSSEmptyView emptyView17;
    /**
     * Set to true by showUpcomingShift when clock-in is currently allowed, and reset on the first
     * tap so a second tap cannot start a second clock-in.
     */
    public boolean canClockIn = false;
    public OptionItem contextMenuHeader;
    public OSSUserIcon userIcon;
    /**
     * Marks that onCreateView has already started a load, so the onResume that follows does not
     * start another; onPause clears it so a later resume reloads.
     */
    public boolean resumed = false;
    /**
     * The head of the queue is the dialog transaction currently committed; the others wait until
     * removeDialogFromQueue drops the head.
     */
    public final LinkedBlockingQueue<FragmentTransaction> pendingDialogs = new LinkedBlockingQueue<>();

    public SchedulePager schedulePager;
    public CoordinatorLayout coordinatorLayout;
    public ArrayList<EmployerList.CurrentSite> employers;
    public WeekPagerAdapter pagerAdapter;
    /**
     * A yyyy-MM-dd HH:mm:ss string snapped to the start of the user's week, given to every weekly
     * page as its reference date.
     */
    public String weekStartDate;
    /**
     * Maps each month header text to the index of that month's first shift; it collects months
     * across pages so a later page does not repeat a header.
     */
    public LinkedHashMap<String, Integer> dateHeaderPositions;
    public EmployerList.CurrentSite selectedEmployer;
    public RelativeLayout headerContainer;
    /**
     * Expanded height of headerContainer, applied by ShiftsLoadCallback when the list holds three
     * items or fewer.
     */
    public int listHeight;

    /**
     * Positions in the map index the shift-only list, so each inserted header pushes every later
     * position down by one, which the offset corrects. Example with headers A→2 and B→5: A is
     * inserted at 2, and B at 5+1=6, still just before its first shift. The map's insertion order
     * must be ascending by position.
     */
    public static void addMonthHeaders(LinkedHashMap<String, Integer> dateHeaderPositions, ArrayList<ShiftListItem> shiftItems) {
        int offset = 0;
        for (Map.Entry<String, Integer> entry : dateHeaderPositions.entrySet()) {
            final String month = entry.getKey();
            final int insertAt = entry.getValue() + offset;
            final ShiftListItem item = new ShiftListItem();
            item.header = month;
            item.isShift = false;
            shiftItems.add(insertAt, item);
            offset++;
        }
    }

    /**
     * Records the index of the first shift of each "MMMM yyyy" month, except the current month, so
     * shifts of this month show no header. Example: shifts in this month, this month, next month,
     * next month give {next month → 2}. Shifts must already be sorted by start for the positions
     * to make sense.
     */
    public static LinkedHashMap<String, Integer> groupByMonth(ArrayList<OSSShift> shifts) {
        LinkedHashMap<String, Integer> groupedHashMap = new LinkedHashMap<>();
        String currentDateForHeader, dateForHeader;
        for (int i = 0; i < shifts.size(); i++) {
            // Re-read on every pass, so the current month is compared against the clock at that
            // moment.
            currentDateForHeader = DateUtils2.now("MMMM yyyy");
            dateForHeader = DateUtils2.convert(shifts.get(i).start_at, "yyyy-MM-dd HH:mm:ss", "MMMM yyyy");
            if (!groupedHashMap.containsKey(dateForHeader) && !currentDateForHeader.equalsIgnoreCase(dateForHeader)) {
                groupedHashMap.put(dateForHeader, i);
            }
        }
        return groupedHashMap;
    }

    /**
     * Called when a queued dialog finishes. The next head is only peeked and committed, not
     * removed, so it stays at the head until its own removal. A non-null titleText marks that the
     * list layout is built, and the activity must still be running for the commit to go ahead.
     */
    public static void removeDialogFromQueue(ScheduleFragment scheduleFragment, FragmentTransaction transaction) {
        LinkedBlockingQueue<FragmentTransaction> queue = scheduleFragment.pendingDialogs;
        queue.remove(transaction);
        if (!queue.isEmpty() && scheduleFragment.titleText != null) {
            if (scheduleFragment.isAdded() && !scheduleFragment.getActivity().isFinishing())
                queue.peek().commitAllowingStateLoss();
        }
    }

    /**
     * Dismisses the existing Employer Picker Dialog and removes it, using the given transaction or a new one
     */
    public final void updateEmployerPicker(FragmentTransaction transaction) {
        DialogFragment employerPickerDialog;
        // With a caller's transaction the removal only joins that transaction and the caller must
        // commit it; otherwise a new transaction is committed at once, allowing state loss so it
        // also works after state has been saved.
        if (transaction != null) {
            employerPickerDialog =
                    (DialogFragment) getParentFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG");
            if (employerPickerDialog != null) {
                employerPickerDialog.dismiss();
                transaction.remove(employerPickerDialog);
            }
        } else {
            employerPickerDialog =
                    (DialogFragment) getParentFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG");
            if (employerPickerDialog != null) {
                employerPickerDialog.dismiss();
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction newTransaction =
                        fragmentManager.beginTransaction();
                newTransaction.remove(employerPickerDialog);
                newTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns early when the fragment is detached, because the child fragment manager and the
     * pager are unusable then.
     */
    public final void setupPager() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        pagerAdapter = new WeekPagerAdapter(getChildFragmentManager());
        schedulePager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the visible week alive.
        schedulePager.setOffscreenPageLimit(1);
        // Posted so the jump runs after the pager has laid out. Starting at page 500 of 7000
        // leaves 500 pages to swipe back and the rest to swipe forward.
        schedulePager.post(new Runnable() {
            @Override
            public void run() {
                if (schedulePager != null)
                    schedulePager.setCurrentItem(500);
            }
        });
    }

    /* Common methods used by multiple states */

    public final void setWorkingAtText(OSSShift upcomingShift) {
        // Offsite and other address types build the same "working at" text. A null address label
        // becomes an empty location. Nothing is written when the shift has no address or company.
        if (upcomingShift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
            if (addressText != null && upcomingShift.address != null && upcomingShift.company != null) {
                if (upcomingShift.address.label != null) {
                    addressText.setText(LocaleManager.translateWithParams("Shift.Next.WorkingAt", new String[]{"location", "company"}, new String[]{upcomingShift.address.label, upcomingShift.company.name}));
                } else {
                    addressText.setText(LocaleManager.translateWithParams("Shift.Next.WorkingAt", new String[]{"location", "company"}, new String[]{"", upcomingShift.company.name}));
                }
            }
        } else {
            if (addressText != null && upcomingShift.address != null && upcomingShift.company != null) {
                if (upcomingShift.address.label != null) {
                    addressText.setText(LocaleManager.translateWithParams("Shift.Next.WorkingAt", new String[]{"location", "company"}, new String[]{upcomingShift.address.label, upcomingShift.company.name}));
                } else {
                    addressText.setText(LocaleManager.translateWithParams("Shift.Next.WorkingAt", new String[]{"location", "company"}, new String[]{"", upcomingShift.company.name}));
                }
            }
        }
    }

    /**
     * Passes the shift at selectedPosition; request code 4 tags the
     * result.
     */
    public final void openClockIn() {
        // Requires selectedPosition to point at a shift item; refreshShiftView sets it to the
        // shift shown in the summary before clock-in can be enabled.
        Intent intent = new Intent(getActivity(), ClockInActivity_.class);
        intent.putExtra("ossShift", shiftAdapter.items.get(shiftAdapter.selectedPosition).shift);
        startActivityForResult(intent, 4);
    }

    /**
     * A dialog is committed at once only when nothing is waiting and the list layout exists on a
     * running activity. It is always offered to the queue, so it becomes the head that
     * removeDialogFromQueue later drops. If the fragment is not attached at that moment, the
     * dialog stays queued without being committed.
     */
    public final void enqueueDialog(FragmentTransaction dialog) {
        LinkedBlockingQueue<FragmentTransaction> queue = pendingDialogs;
        if (queue.isEmpty() && titleText != null) {
            if (isAdded() && !getActivity().isFinishing())
                dialog.commitAllowingStateLoss();
        }
        queue.offer(dialog);
    }

    public final void showNoShifts() {
        // -1 tells the clock-in tap handler there is no selected shift, so a tap does nothing.
        shiftAdapter.selectedPosition = -1;
        timerLayout.setVisibility(View.GONE);
        clockInButton.setVisibility(View.GONE);
        shiftInfoLayout.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).updateTabIcon(((TabbedActivity) getActivity()).tabBar, getActivity());
        containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));
        if (notesText != null)
            notesText.setText("");
        if (addressText != null)
            addressText.setText("");
        if (titleText != null)
            titleText.setText(LocaleManager.translate("Shift.Next.NoShifts"));
    }

    /**
     * Used when the next shift is too far off for clock-in; it shows only date, notes and location
     * with the button hidden.
     */
    public final void showShiftSummary(OSSShift upcomingShift) {
        shiftInfoLayout.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);
        clockInButton.setVisibility(View.GONE);
        titleText.setText(DateUtils2.formatShiftDate(upcomingShift.start_at));
        showNotes(upcomingShift);
        setWorkingAtText(upcomingShift);
    }

    public final void showNotes(final OSSShift upcomingShift) {

        // Empty or null notes just clear the text; any click listener set by an earlier call stays
        // attached.
        if (upcomingShift.notes == null || upcomingShift.notes.equals("")) {
            notesText.setText("");
            return;
        }

        if (notesText.getVisibility() == View.GONE || notesText.getVisibility() == View.INVISIBLE) {
            notesText.setVisibility(View.VISIBLE);
        }
        notesText.setText(upcomingShift.notes);
        notesText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The banner view covers the screen behind the snackbar, and its own click handler
                // hides it and dismisses the snackbar, so tapping outside closes the notes.
                dismissBannerView.setVisibility(View.VISIBLE);
                CoordinatorLayout layout = coordinatorLayout;
                String title = LocaleManager.translate("Common.ShiftNotes");
                String notes = upcomingShift.notes;
                if (isAdded()) {
                    // show the notes in an indefinite snackbar with a custom layout
                    snackbar = Snackbar.make(layout, "", Snackbar.LENGTH_INDEFINITE);
                    // The default snackbar text is hidden so only the inflated notes layout is
                    // visible in the bar.
                    Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                    ((TextView) snackbarLayout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
                    View notesView = getActivity().getLayoutInflater().inflate(2131558890, null);
                    ((TextView) notesView.findViewById(2131363318)).setText(title);
                    TextView notesBody = (TextView) notesView.findViewById(2131362153);
                    notesBody.setText(notes);
                    // Lets long notes scroll inside the fixed-size bar instead of being cut off.
                    notesBody.setMovementMethod(new ScrollingMovementMethod());
                    // Index 0 places the notes view before the snackbar's own children.
                    snackbarLayout.addView(notesView, 0);
                    snackbar.show();
                }
            }
        });

    }

    public final void showUpcomingShift(OSSShift upcomingShift) {
        // Without rules there is no clock-in policy, so the button and title are cleared and
        // nothing else is shown.
        Rules r = upcomingShift.rules;
        if (r == null) {
            clockInButton.setVisibility(View.GONE);
            titleText.setText("");
            return;
        }

        setWorkingAtText(upcomingShift);
        shiftInfoLayout.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);

        notesText.setVisibility(View.GONE);

        String startTime = upcomingShift.start_at;
        Date d = DateUtils2.parse(startTime, "yyyy-MM-dd HH:mm:ss");
        // Positive when the shift has not started yet, negative once its start time has passed.
        final long delta = d.getTime() - new Date().getTime();
        long secsDelta = TimeUnit.SECONDS.convert(delta, TimeUnit.MILLISECONDS);

        if (r.allow_mobile_ci) {
            if (secsDelta >= 0) {
                if (r.max_early_ci) {
                    // Early clock-in is allowed only within max_early_ci_thresh minutes of the
                    // start. Example with a threshold of 15: 15 minutes is 900 s, so a start 600 s
                    // away enables "clock in now", while one 1200 s away shows a disabled "starts
                    // shortly".
                    if (secsDelta <= TimeUnit.SECONDS.convert(r.max_early_ci_thresh, TimeUnit.MINUTES)) {
                        titleText.setText(DateUtils2.formatShiftDate(upcomingShift.start_at));
                        setClockInButton("Shift.Next.ClockInNow", true);
                        canClockIn = true;
                    } else {
                        titleText.setText(DateUtils2.formatShiftDate(upcomingShift.start_at));
                        setClockInButton("Shift.Next.StartsShortly", true);
                        // Clearing the blue background and disabling the button makes it a plain
                        // label.
                        clockInButton.setBackground(null);
                        clockInButton.setEnabled(false);
                    }
                } else {
                    titleText.setText(DateUtils2.formatShiftDate(upcomingShift.start_at));
                    setClockInButton("Shift.Next.ClockInNow", true);
                    canClockIn = true;
                }
            } else {
                // A shift past its start time without a timecard is shown as starting late, and
                // clock-in stays allowed.
                titleText.setText(LocaleManager.translate("Shift.Next.StartsLate"));
                setClockInButton("Shift.Next.ClockInNow", true);
                canClockIn = true;

                // The null check sets the start-late loop up only once; refreshShiftView and
                // onDestroyView clear startLateHandler to allow a new setup.
                if (startLateHandler == null) {
                    startLateHandler = new Handler();
                    startLateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                shiftAdapter.notifyItemChanged(0);
                                // Reposts itself every 60 s on refreshHandler, which
                                // ShiftsLoadCallback creates before any shift reaches this method.
                                refreshHandler.postDelayed(startLateRunnable, 60000);
                            }
                        }
                    };
                    // The first run happens at once, so the list item is refreshed without waiting
                    // a minute.
                    startLateRunnable.run();
                }
            }
        } else {
            // we've reached not allowed so let's show notes
            setClockInButton("Shift.Next.ClockInNow", false);
            // When mobile clock-in is not allowed, setClockInButton hides the button and shows the
            // notes field, which is then filled here.
            showNotes(upcomingShift);
        }
    }

    /** Interface: WeeklyLandscapeView.OnActionListener */

    @Override
    public final void onActionClick() {
        // Removes any open employer picker before showing a new one, so only one picker is ever
        // showing.
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);

        // Find and dismiss the dialog, if it is currently visible
        DialogFragment addEmployerDialog =
                (DialogFragment) getParentFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG");
        if (addEmployerDialog != null) {
            addEmployerDialog.dismiss();
            transaction.remove(addEmployerDialog);
        }

        transaction.addToBackStack("EMPLOYER_PICKER_DIALOG");
        EmployerPickerDialog employerPickerDialog = new EmployerPickerDialog();
        Bundle bundle = new Bundle();
        // The employer list goes to the dialog under the key text of R.string.schedule.
        bundle.putSerializable(getString(R.string.schedule), employers);
        employerPickerDialog.setArguments(bundle);
        employerPickerDialog.listener = new EmployerPickerDialog.EmployerSelectListener() {
            @Override
            public void onSelected(EmployerList.CurrentSite employer) {
                selectedEmployer = employer;
                pagerAdapter.notifyDataSetChanged();
            }
        };
        employerPickerDialog.show(getParentFragmentManager(), "EMPLOYER_PICKER_DIALOG");
    }

    /** Interface: SwipeRefreshLayout.OnRefreshListener */

    @Override
    public final void onRefresh() {
        // A null page index means a full reload; ShiftsLoadCallback then clears the previous list
        // before adding the first page.
        loadShifts(null);
    }

    /** Interface: OptionsAdapter.OnItemClickListener*/

    @Override
    public final void onItemClick2(OptionItem item) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
        // The option dialog is removed before the chosen screen is opened, so it is gone when the
        // user returns.
        Fragment prev = getParentFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commit();
        }

        switch (item.action) {
            case "change availability":
                // A negative request code makes startActivityForResult behave like startActivity,
                // so no result comes back for these screens.
                startActivityForResult(new Intent(getActivity(), MyAvailabilityActivity_.class), -1);
                break;
            case "timeoff":
                startActivityForResult(new Intent(getActivity(), CreateTimeOffActivity_.class), -1);
                break;
        }
    }

    /**
     * Lifecycle Methods
     */

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // refresh the notes menu items
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the notes screen. Invalidating the menu makes onPrepareOptionsMenu
            // choose again between the open and closed note icons.
            switch (requestCode) {
                case 1:
                    getActivity().invalidateOptionsMenu();
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        // Open popups are closed before the view they were shown over is torn down.
        PopupManager.dismissAll();

        // Get the root view
        ViewGroup vg = (ViewGroup) getView();
        if (vg != null) {

            // Clear the View
            vg.removeAllViewsInLayout();

            // Runs onCreateView again into the existing root, so the layout resource for the new
            // configuration is inflated and every view field is rebound to the new views.
            final View rootView = onCreateView(getActivity().getLayoutInflater(), vg, null);

            // Set the Layout File
            vg.addView(rootView);

        }

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_schedule, menu);
        closeNoteMenuItem = menu.findItem(R.id.action_close_note);
        openNoteMenuItem = menu.findItem(R.id.action_open_note);

        // Because the close-note item uses a custom action view, its taps are forwarded to the
        // activity as a normal options menu selection so they reach onOptionsItemSelected.
        View noteCountView = closeNoteMenuItem.getActionView();
        noteCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, closeNoteMenuItem);
            }
        });

        ImageView imageView = noteCountView.findViewById(R.id.view_alert_count_textview);
        imageView.setImageResource(R.drawable.ic_chat_light);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The rest of this method depends on which layout was inflated: title_text exists only in
        // the list layout, and the else branch handles the pager layout.
        final View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);


        // Dismiss the Add Employer dialog, if it is currently visible
        new ArrayList<>();
        // Runs on every inflation, including the one from onConfigurationChanged, so a picker left
        // over from the old view does not stay on screen.
        DialogFragment addEmployerDialog =
                (DialogFragment) getParentFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG");
        if (addEmployerDialog != null) {
            addEmployerDialog.dismiss();
            FragmentManager fragmentManager2 = getParentFragmentManager();
            FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
            transaction2.remove(addEmployerDialog);
            transaction2.commitAllowingStateLoss();
        }

        contextMenuHeader = new OptionItem(LocaleManager.translate("Guide.Schedule.RotateForWeeklyView.Mobile.Title"), Integer.valueOf(2131230969));

        // Kept across view rebuilds; only the first creation takes the current time.
        if (weekStartDate == null) {
            weekStartDate = DateUtils2.now("yyyy-MM-dd HH:mm:ss");
        }
        if (SessionManager.getInstance().user != null) {
            // Snaps to the start of the week using the user's start_day_of_week, with 0 when it is
            // unset.
            weekStartDate = DateUtils2.format(DateUtils2.startOfWeek(SessionManager.getInstance().user.start_day_of_week == null ? 0 : SessionManager.getInstance().user.start_day_of_week, weekStartDate), "yyyy-MM-dd HH:mm:ss");
        }

        titleText = rootView.findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAllCaps(false);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            emptyView17 = rootView.findViewById(R.id.empty_view17);
            emptyView17.setVisibility(View.VISIBLE);
            emptyView17.setContent(LocaleManager.translate("Common.Loading"));

            final ImageView leftIarrow = rootView.findViewById(R.id.left_arrow_indicator);
            final ImageView rightArrow = rootView.findViewById(R.id.rightArrowIndicator);
            leftIarrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);

            // Read once here and used by ShiftsLoadCallback whenever it expands the header.
            listHeight = (int) getResources().getDimension(R.dimen.schedule_header_collapse_height);

            coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
            CoordinatorLayout scheduleLayout = rootView.findViewById(2131362807);
            swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
            headerContainer = rootView.findViewById(R.id.header_container);
            addressText = rootView.findViewById(R.id.address_text);
            oppsDescText = rootView.findViewById(R.id.opps_desc_text);
            oppsTitleText = rootView.findViewById(R.id.opps_title_text);
            notesText = rootView.findViewById(R.id.notes_text);

            recyclerView = rootView.findViewById(R.id.recycler_view);
            userIcon = rootView.findViewById(R.id.user_icon);

            // Builds the list from shifts already loaded, so a rebuilt view shows the previous
            // data before the reload returns.
            ArrayList<ShiftListItem> items = buildListItems(shifts);

            ShiftAdapter adapter = new ShiftAdapter();
            // No summary shift is selected until refreshShiftView finds one.
            adapter.selectedPosition = -1;
            adapter.items = items;
            shiftAdapter = adapter;
            recyclerView.setAdapter(shiftAdapter);
            recyclerView.setHasFixedSize(true);
            //disable NestedScrolling to force smooth scrolling in RecyclerView
            recyclerView.setNestedScrollingEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(this);


            //Summary Layout
            dismissBannerView = rootView.findViewById(R.id.dismiss_banner_view);
            shiftInfoLayout = rootView.findViewById(R.id.shift_info_layout);
            containerLayout = rootView.findViewById(R.id.container_layout);
            containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));

            clockInButton = rootView.findViewById(R.id.clock_in_button);
            clockStatusText = rootView.findViewById(R.id.clock_status_text);
            elapsedTimeText = rootView.findViewById(R.id.time_elapsed_text);
            timerLayout = rootView.findViewById(R.id.timer_layout);
            timerLayout.setVisibility(View.GONE);

            dismissBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBannerView.setVisibility(View.INVISIBLE);
                    dismissSnackbar();
                }
            });

            clockInButton.setVisibility(View.GONE);
            // Clock In
            clockInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If clock-in is allowed and the session is marked dirty, published notes are
                    // fetched first through NotesFetchCallback; otherwise the clock-in screen
                    // opens directly. If clock-in is not allowed but the selected shift already
                    // has a timecard, that timecard is fetched instead.
                    if (canClockIn) {
                        canClockIn = false;
                        if (SessionManager.getInstance().dirty) {
                            String userID = SessionManager.getInstance().user.id;
                            updateProgress(DEFAULT_POSITION, true);
                            apiService.service().listPublishNotes(userID).enqueue(new NotesFetchCallback(ScheduleFragment.this, 1));
                        } else {
                            openClockIn();
                        }
                    } else {
                        int selected = shiftAdapter.selectedPosition;
                        if (selected != -1) {
                            ShiftListItem item = shiftAdapter.items.get(selected);
                            OSSShift upcomingShift = item.shift;
                            if (upcomingShift != null) {
                                if (upcomingShift.timecard != null) {
                                    updateProgress(DEFAULT_POSITION, true);
                                    activeCall = apiService.service().getTimecard(upcomingShift.timecard.id);
                                    activeCall.enqueue(new TimecardFetchCallback(ScheduleFragment.this, upcomingShift));

                                }
                            }
                        }
                    }
                }
            });

            // The scroll listener uses this layout manager to detect the end of the list, so both
            // must be set on the same RecyclerView.
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(scrollListener);

            // Open the shift detail or the opportunities screen for the tapped item
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // -1 is reported when the touch is not on an item.
                    if (position == -1) {
                        return;
                    }

                    ShiftListItem item = shiftAdapter.items.get(position);

                    if (item != null) {

                        if (item.isShift) {
                            OSSShift shift = item.shift;

                            if (shift != null) {

                                // Stops a running pull-to-refresh spinner before the shift detail
                                // request starts its own progress indicator.
                                final SwipeRefreshLayout swipe = swipeRefreshLayout;
                                if (swipe.isRefreshing())
                                    swipe.setRefreshing(false);

                                String shiftID = shift.id;

                                updateProgress(DEFAULT_POSITION, true);
                                // The request goes in activeCall, the same field loadShifts uses
                                // for its request.
                                activeCall = apiService.service().getShift(shiftID, null);
                                activeCall.enqueue(new ShiftFetchCallback(ScheduleFragment.this, 1));
                            }

                        } else if (item.isOpportunity) {
                            startActivityForResult(new Intent(getActivity(), OpportunityActivity_.class), -1);

                        }

                    }
                }
            }));

            oppsTitleText.setText(LocaleManager.translate("Schedule.ShiftOpps.Title"));
            oppsDescText.setText(LocaleManager.translate("Schedule.ShiftOpps.Desc"));
            userIcon.setImage(R.drawable.ic_transfer);
            // The header starts collapsed; ShiftsLoadCallback gives it listHeight when few shifts
            // are loaded.
            headerContainer.getLayoutParams().height = 0;
            headerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), OpportunityActivity_.class), -1);
                }
            });

            // Employer Picker Dialog
            updateEmployerPicker(null);

            // All of the tab bar setup and the first load need a signed-in user; without one the
            // list stays in its loading state.
            if (SessionManager.getInstance().user != null) {
                setHasOptionsMenu(true);

                if (((TabbedActivity) getActivity()).tabBar.getVisibility() == View.GONE) {
                    ((TabbedActivity) getActivity()).tabBar.setVisibility(View.VISIBLE);
                }

                ((TabbedActivity) getActivity()).showToolbar();
                ((TabbedActivity) getActivity()).selectTab(TabbedActivity.TabPosition.indexOf(TabbedActivity.TabPosition.TAB_POSITION_SCHEDULE));
                ((TabbedActivity) getActivity()).headerView.setVisibility(View.GONE);
                ((TabbedActivity) getActivity()).toolbarSubtitle.setText(DateUtils2.format(new Date(), "EEEE, dd MMM"));

                // Set before loading, so the onResume right after creation does not start a second
                // load.
                resumed = true;
                loadShifts(null);
            }

        } else {

            // The wrapper stands under landscape_pager, as in the manager's week; pager names the
            // view pager inside it, where the week pages go.
            schedulePager = rootView.findViewById(R.id.landscape_pager);
            coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);

            // destroy any current dialogs that exist waiting to fire
            Fragment dialogFragment = getParentFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG");
            if (dialogFragment != null) {
                ((DialogFragment) dialogFragment).dismiss();
            }

            dismissDialogs();

            dialogFragment = getParentFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG");

            if (dialogFragment != null) {
                ((DialogFragment) dialogFragment).dismiss();
            }

            Fragment referEarn = getParentFragmentManager().findFragmentByTag("REFER_EARN_DIALOG");
            if (referEarn != null) {
                ((DialogFragment) referEarn).dismiss();
            }

            if (SessionManager.getInstance().user != null) {
                // The tab bar is hidden while the pager layout is showing, and skills are loaded
                // for it.
                if (((TabbedActivity) getActivity()).tabBar.getVisibility() == View.VISIBLE) {
                    ((TabbedActivity) getActivity()).tabBar.setVisibility(View.GONE);
                }
                updateProgress(DEFAULT_POSITION, true);
                ServerDataManager.loadUserSkills(new SkillsLoadCallback(this));
            }
        }

        // turn the event marker tooltip off once it has been shown
        PreferenceStore preferenceStore = dataRepository;
        Context context = getActivity();
        String tooltipKey = context.getString(R.string.shift_event_marker_tooltip_always);
        // The preference defaults to true when the key was never written, so the tooltip appears
        // on the first view; one second later the flag is set to false if the fragment is still
        // attached.
        if (preferenceStore.preferences.getBoolean(tooltipKey, true)) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        dataRepository.putBooleanById(getActivity(), R.string.shift_event_marker_tooltip_always, false);
                }
            }, 1000);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops both refresh loops because they touch views that no longer exist; clearing
        // startLateHandler lets showUpcomingShift set its loop up again for a new view.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler.removeCallbacks(startLateRunnable);
        }
        startLateHandler = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_event:
                if (optionItems.size() == 0) {
                    optionItems.add(new OptionItem(LocaleManager.translate("Event.Timeoff.Request"), "timeoff", R.drawable.ic_md_date_range));
                    optionItems.add(new OptionItem(LocaleManager.translate("Event.ChangeAvailability"), "change availability", R.drawable.ic_md_access_time));
                }

                FragmentManager fm = getParentFragmentManager();
                // Any open option dialog is removed in the same transaction that shows the new
                // one, and the back stack entry lets Back close it.
                FragmentTransaction t = FragmentTransactions.begin(fm, fm);

                // Find and dismiss the dialog, if it is currently visible
                Fragment prev = getParentFragmentManager().findFragmentByTag("OPTION_DIALOG");
                if (prev != null) {
                    t.remove(prev);
                }
                t.addToBackStack(null);

                // Create and show the dialog
                ContextMenuDialog.newInstanceWithTitle(contextMenuHeader, optionItems, this, LocaleManager.translate("Common.Cancel"))
                        .show(t, "OPTION_DIALOG");
                break;
            case R.id.action_open_note:
            case R.id.action_close_note:
                ((TabbedActivity) getActivity()).hasNewNotes = false;
                startActivityForResult(new Intent(getActivity(), NoteActivity_.class), 1);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Open dialogs are closed when the fragment pauses, so none is left showing while it is in
        // the background.
        Fragment dialogFragment = getParentFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG");
        if (dialogFragment != null) {
            ((DialogFragment) dialogFragment).dismiss();
        }

        dismissDialogs();

        dialogFragment = getParentFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG");

        if (dialogFragment != null) {
            ((DialogFragment) dialogFragment).dismiss();
        }
        Fragment referEarn = getParentFragmentManager().findFragmentByTag("REFER_EARN_DIALOG");
        if (referEarn != null) {
            ((DialogFragment) referEarn).dismiss();
        }

        // Cleared so the next onResume reloads the shifts when session data is loaded.
        resumed = false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Relies on onCreateOptionsMenu having set both items before this runs.
        if (((TabbedActivity) getActivity()).hasNewNotes) {
            closeNoteMenuItem.setVisible(true);
            openNoteMenuItem.setVisible(false);
        } else {
            closeNoteMenuItem.setVisible(false);
            openNoteMenuItem.setVisible(true);
        }
    }

    @Override
    public final void onResume() {

        // destroy any current dialogs that exist waiting to fire
        Fragment dialogFragment = getParentFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG");
        if (dialogFragment != null) {
            ((DialogFragment) dialogFragment).dismiss();
        }

        dismissDialogs();

        dialogFragment = getParentFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG");

        if (dialogFragment != null) {
            ((DialogFragment) dialogFragment).dismiss();
        }

        super.onResume();

        // Reloads only when session data is ready and onCreateView has not just started a load.
        if (SessionManager.dataLoaded && !resumed) {
            loadShifts(null);
        }

        // update shift view when ShiftDetailActivity is dismissed
        if (titleText != null && shifts != null && shifts.size() > 0) {
            refreshShiftView();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        dismissDialogs();
    }

    /** Utils Methods */
    public final void refreshShiftView() {
        // A null titleText means the pager layout is showing, which has no summary card.
        if (titleText == null) {
            return;
        }
        if (shifts == null || shifts.size() <= 0) { // If shift data is failed to load

            showNoShifts();
        } else {

            boolean hasPendingShift = false;
            int position = -1;

            // The loop walks the adapter items, so position indexes that list with its headers and
            // footer included, which is what selectedPosition needs.
            ArrayList<ShiftListItem> shiftList = shiftAdapter.items;

            // loop over our shift array to find any pending shifts that have not been completed
            if (shiftList != null) {
                for (int i = 0; i < shiftList.size(); i++) {
                    ShiftListItem item = shiftList.get(i);
                    if (item.isShift) {
                        OSSShift shift = item.shift;
                        // The summary shift is the first accepted shift whose timecard is missing
                        // or not yet completed.
                        if (shift.status != null && shift.status.equals("accepted")) {
                            if (shift.timecard == null || !"completed".equals(shift.timecard.status)) {
                                hasPendingShift = true;
                                position = i;
                                break;
                            }
                        }
                    }
                }
            }

            // only change display if there is an upcoming shift
            if (hasPendingShift) {

                shiftAdapter.selectedPosition = position;
                OSSShift upcomingShift = shiftAdapter.items.get(position).shift;

                // check if shift is active or completed
                if (upcomingShift.timecard != null && upcomingShift.timecard.status != null && !upcomingShift.timecard.status.equals("")) {

                    canClockIn = false;
                    if (refreshHandler != null)
                        refreshHandler.removeCallbacks(startLateRunnable);
                    startLateHandler = null;
                    notesText.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).updateTabIcon(((TabbedActivity) getActivity()).tabBar, getActivity());

                    // update UI based on "Shift in Progress" or "On Break"
                    if (upcomingShift.timecard.status.equalsIgnoreCase("working")) {

                        if (upcomingShift.timecard != null) {
                            if (upcomingShift.timecard.actual != null) {
                                Date startTime = DateUtils2.parse(upcomingShift.timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss");
                                // The start time minus now is negative for a running shift, so
                                // Math.abs gives the elapsed time. Example: a start 90 minutes ago
                                // gives -5,400,000 ms, which converts to -90 minutes and shows as
                                // 90.
                                final long timeElapsed = startTime.getTime() - new Date().getTime();

                                shiftInfoLayout.setVisibility(View.GONE);
                                timerLayout.setVisibility(View.VISIBLE);

                                // allow to clock out and view timeclock on mobile
                                if (upcomingShift.rules != null && upcomingShift.rules.allow_mobile_ci) {
                                    setClockInButton("TimeClock.ViewTimeClock", true);
                                }

                                elapsedTimeText.setText(DateUtils2.formatDuration(Math.abs(TimeUnit.MINUTES.convert(timeElapsed, TimeUnit.MILLISECONDS))));
                                clockStatusText.setText(LocaleManager.translate("TimeClock.ClockedInFor"));
                                clockStatusText.setTextColor(getResources().getColor(R.color.clock_in_now));
                            }
                        }

                        containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));

                    } else if (upcomingShift.timecard.status.equalsIgnoreCase("paid_break") ||
                            upcomingShift.timecard.status.equalsIgnoreCase("unpaid_break")) {

                        if (upcomingShift.timecard != null) {
                            if (upcomingShift.timecard.last_event_time != null) {

                                // Break time is measured from the last timecard event instead of
                                // the shift's actual start.
                                Date startTime = DateUtils2.parse(upcomingShift.timecard.last_event_time, "yyyy-MM-dd HH:mm:ss");
                                final long timeElapsed = startTime.getTime() - new Date().getTime();

                                shiftInfoLayout.setVisibility(View.GONE);
                                timerLayout.setVisibility(View.VISIBLE);

                                // allow to clock out and view timeclock on mobile
                                if (upcomingShift.rules != null && upcomingShift.rules.allow_mobile_ci) {
                                    setClockInButton("TimeClock.ViewTimeClock", true);
                                }

                                elapsedTimeText.setText(DateUtils2.formatDuration(Math.abs(TimeUnit.MINUTES.convert(timeElapsed, TimeUnit.MILLISECONDS))));
                                clockStatusText.setText(LocaleManager.translate("TimeClock.OnBreak"));
                                clockStatusText.setTextColor(getResources().getColor(R.color.on_break));
                            }
                        }

                        containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));

                    } else if (upcomingShift.timecard.status.equalsIgnoreCase("completed")) {

                        containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));

                    } else {

                        showNoShifts();
                        containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));
                    }

                } else {

                    ((BaseActivity) getActivity()).updateTabIcon(((TabbedActivity) getActivity()).tabBar, getActivity());
                    containerLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_shape));
                    // show default
                    // 1. Notes
                    // 2. Shift: Title, Date, Address
                    // 3. Clock In Button: allow_mobile_ci

                    if (upcomingShift.rules != null && upcomingShift.rules.allow_mobile_ci) {

                        // Days Calculation
                        Date d = DateUtils2.parse(upcomingShift.start_at,
                                "yyyy-MM-dd HH:mm:ss");

                        Date shiftEndDate = DateUtils2.parse(upcomingShift.end_at, "yyyy-MM-dd HH:mm:ss");

                        String now = DateUtils2.now("yyyy-MM-dd HH:mm:ss");
                        Date today = DateUtils2.parse(now, "yyyy-MM-dd HH:mm:ss");

                        // Both dates are parsed from the same text format, so the difference is
                        // not thrown off by fractions of a second.
                        long delta = d.getTime() - today.getTime();
                        long seconds = TimeUnit.SECONDS.convert(delta, TimeUnit.MILLISECONDS);
                        // Conversion truncates toward zero. Example: a start 30 hours away is
                        // 108,000 s and gives 1 day; a start 20 hours away gives 0 days.
                        long days = TimeUnit.DAYS.convert(seconds, TimeUnit.SECONDS);

                        // A shift 0 full days away that neither starts nor ends today falls on a
                        // later calendar day, so it is counted as tomorrow.
                        if (days == 0 && !DateUtils.isToday(d.getTime()) && !DateUtils2.isToday(shiftEndDate)) {
                            days = 1;
                        }


                        if (days < 1) {
                            showUpcomingShift(upcomingShift);
                        } else if (days == 1) {
                            // Tomorrow's shift still shows clock-in when it starts within the next
                            // hour, for example 50 minutes after midnight seen from late evening.
                            // Example: 20 hours away gives 72,000 s and 20 hours, so only the
                            // summary is shown.
                            long hours = seconds / 3600;
                            if (hours <= 1) {
                                showUpcomingShift(upcomingShift);
                            } else {
                                showShiftSummary(upcomingShift);
                            }
                        } else {
                            showShiftSummary(upcomingShift);
                        }

                    } else {
                        showShiftSummary(upcomingShift);
                    }

                }
            } else {
                showNoShifts();
            }
        }
    }

    /**
     * Only connection dialogs can be found this way, because each one is tagged with its
     * connection id.
     */
    public final void dismissDialogs() {
        if (connections != null) {
            for (OSSConnection connection : connections) {
                Fragment connectionDialog = getParentFragmentManager().findFragmentByTag(connection.id);
                if (connectionDialog != null) {
                    ((DialogFragment) connectionDialog).dismiss();
                }
            }
        }
    }

    /**
     * Button and notes share one space: enabling the button hides the notes, and disabling it
     * hides the button and shows the notes. The title is ignored when disabled.
     */
    public final void setClockInButton(String title, boolean enabled) {
        if (enabled) {
            clockInButton.setEnabled(true);
            clockInButton.setVisibility(View.VISIBLE);
            clockInButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_blue));
            clockInButton.setText(LocaleManager.translate(title));
            notesText.setVisibility(View.GONE);

        } else {
            clockInButton.setVisibility(View.GONE);
            notesText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A null index asks for the first page and makes ShiftsLoadCallback replace the list; a number
     * asks for that page, which is appended.
     */
    public final void loadShifts(final Integer paginationIndex) {
        final SwipeRefreshLayout swipe = swipeRefreshLayout;
        if (swipe != null && swipe.isRefreshing())
            swipe.setRefreshing(false);

        activeCall = apiService.service().listUpcomingShifts(paginationIndex);
        //  asynchronously perform the request
        activeCall.enqueue(new ShiftsLoadCallback(this, paginationIndex));
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The last visible position equals the item count only when the bottom of the list is
            // on screen. Example: first 8, 4 children and 12 items give 12, so page+1 is requested
            // once; lastLoadedCount then holds 12 until more items arrive.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItemPosition = firstVisibleItemPosition + layoutManager.getChildCount();

            // load the next page once the end of the list is reached
            if (lastVisibleItemPosition == totalItemCount && lastLoadedCount != lastVisibleItemPosition) {
                lastLoadedCount = lastVisibleItemPosition;
                if (pagingMeta != null && pagingMeta.has_next) {
                    loadShifts(pagingMeta.page + 1);
                }
            }
        }
    };

    /**
     * Called with one page of shifts, not all shifts. dateHeaderPositions collects months across
     * calls, so later pages get headers only for new months. Those positions are relative to the
     * page's own list.
     */
    public final ArrayList<ShiftListItem> buildListItems(ArrayList<OSSShift> shifts) {

        ArrayList<ShiftListItem> items = new ArrayList<>();
        if (shifts != null) {
            if (shifts.size() > 0) {
                for (OSSShift shift : shifts) {
                    ShiftListItem shiftListItem = new ShiftListItem();
                    shiftListItem.shift = shift;
                    shiftListItem.isShift = true;
                    items.add(shiftListItem);
                }
                // An empty or missing map means this is the first page since a reset, so every
                // month found gets a header.
                if (dateHeaderPositions == null || dateHeaderPositions.size() == 0) {
                    dateHeaderPositions = groupByMonth(shifts);
                    addMonthHeaders(dateHeaderPositions, items);
                } else {
                    LinkedHashMap<String, Integer> headerPositions = groupByMonth(shifts);
                    // Removing months that were already seen keeps a month that spans two pages
                    // from getting a second header.
                    headerPositions.keySet().removeAll(dateHeaderPositions.keySet());
                    dateHeaderPositions.putAll(headerPositions);
                    addMonthHeaders(headerPositions, items);
                }
            }
        }

        // The opportunities footer is added only to a list of more than three items once no
        // further page exists. Smaller lists show the expanded header banner instead.
        if (items.size() > 3) {
            if (pagingMeta != null) {
                if (!pagingMeta.has_next) {
                    ShiftListItem shiftListItem = new ShiftListItem();
                    shiftListItem.isOpportunity = true;
                    items.add(shiftListItem);
                }
            }
        }

        return items;
    }

    /**
     * Each page is a new WeeklyScheduleFragment that keeps a direct reference back to this
     * fragment as its host.
     */
    public final class WeekPagerAdapter extends FragmentStatePagerAdapter {
        public WeekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            WeeklyScheduleFragment weeklyScheduleFragment = new WeeklyScheduleFragment();
            weeklyScheduleFragment.host = ScheduleFragment.this;

            Bundle args = new Bundle();
            args.putString("START_DATE_FOR_WEEKLY_SCHEDULE_VIEW", weekStartDate);
            args.putSerializable("OSS_SCHEDULE", selectedEmployer);
            // The page index goes with every week, so the page can place itself relative to the
            // starting page 500 chosen in setupPager.
            args.putInt("PAGE_NUMBER", position);

            // The left indicator appears only when there is more than one employer to switch
            // between.
            boolean showLeftIndicator = false;
            if (employers != null) {
                if (employers.size() > 1) {
                    showLeftIndicator = true;
                }
            }

            args.putBoolean("SHOW_LEFT_INDICATOR", showLeftIndicator);
            weeklyScheduleFragment.setArguments(args);

            return weeklyScheduleFragment;
        }

        @Override
        public final int getCount() {
            // A fixed 7000 pages gives a practically endless pager around starting page 500.
            return 7000;
        }

        // POSITION_NONE: always recreate the pages
        @Override
        public final int getItemPosition(Object object) {
            // -2 is POSITION_NONE, which makes notifyDataSetChanged rebuild every page instead of
            // keeping the old ones.
            return -2;
        }
    }

    /** A failed load is reported in a snackbar. */
    public void showSnackbar(CoordinatorLayout layout, String message) {
        showError(layout, message);
    }

    public void finishLoading(int progress, boolean show) {
        updateProgress(progress, show);
    }
}
