/*
 * Shows one day of an employer's shift roster as a paged list with an optional note header and a
 * summary bar of three label and value pairs. When the fragment becomes visible,
 * setUserVisibleHint works out the day from its page number and calls loadEvents. loadEvents loads
 * skill sets and then asks for roster events 20 at a time. ScheduleResponseCallback fills the
 * list, calls bindSummary and starts loadSchedule, whose calendar response sets notes and shows or
 * hides the header. displayItems, sourceEntries and shiftEntries are always changed together, and
 * the favorite state is kept in SharedPreferences as a set of composed keys.
 */
package app.schedule.employer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.ResultCallback;
import app.camera.util.FragmentTransactions;
import app.camera.util.StringUtils;
import util.DateUtils2;
import device.DeviceUtils;
import app.dialogs.TouchIdDialog;
import network.ApiCallback;
import app.notifications.BaseFragment;
import app.schedule.model.ScheduleItem;
import app.shift.ScheduleFilter;
import com.telrolin.R;
import com.telrolin.activity.shift.employer.FilterPositionActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.notes.NoteActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.CalendarEvent;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSCalendar;
import com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import schedule.employer.ScheduleAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

/**
 * Also serves as the empty view's clickable-text listener and as the adapter's schedule callbacks.
 * The listener classes in this package read and write its public fields directly.
 */
public class EmployerScheduleFragment extends BaseFragment implements OSSEmptyView.ClickableTextListener, ScheduleAdapter.ScheduleCallbacks {

    /**
     * Fields
     */
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout topLayout;
    public RelativeLayout secondaryLayout;
    public RelativeLayout tertiaryLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout summaryLayout;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public OSSEmptyView emptyView15;
    public ImageView prevIconView;
    public ImageView nextIconView;
    public OSSCustomFontTextView dateTextView;
    public View dividerView;
    public ImageView leftIconView;
    public ImageView centerIconView;
    public ImageView rightIconView;
    public ImageView actionIconView;
    public OSSCustomFontTextView shiftsCountView;
    public OSSCustomFontTextView hoursView;
    public OSSCustomFontTextView warningsValueView;
    public OSSCustomFontTextView firstLabelView;
    public OSSCustomFontTextView leftValueView;
    public OSSCustomFontTextView rightValueView;
    public OSSCustomFontTextView secondLabelView;
    public OSSCustomFontTextView thirdLabelView;
    public OSSCustomFontTextView titleView;
    public ImageView emptyIconView;
    /**
     * Adapter over the row lists below. Each change to those lists is followed by a notify call on
     * it.
     */
    public ScheduleAdapter itemAdapter;
    /**
     * parentHost receives the day-navigation and showDate calls from the listener classes.
     * filterHost's pagerAdapter is refreshed when filters are cleared, and dialogHost holds the
     * fingerprint dialog. loadSchedule reads dialogHost without checking for null, so it must be
     * set before a roster response arrives.
     */
    public ScheduleFragment parentHost;
    public ScheduleFragment filterHost;
    public ScheduleFragment dialogHost;
    /**
     * Day shown, in yyyy-MM-dd form. It is used for loading, for favorite keys and to choose the
     * summary layout.
     */
    public String currentDate;
    /**
     * Pager position from the PAGE_NUMBER argument. Page 500 maps to the start date, and pages at
     * or below 2 never work out a date or load.
     */
    public int pageNumber;
    public int itemPosition;
    public LinearLayoutManager layoutManager;
    public final ApiClient2 apiClient = new ApiClient2();
    public boolean dataLoaded = false;

    /**
     * Model Data
     */
    public final ArrayList<ScheduleItem> displayItems = new ArrayList<>();
    /**
     * All three lists get the same inserts and removals at the same index and share the same
     * ScheduleItem instances. A row with a non-null note is the header at index 0, and a row with
     * emptyMessage is the placeholder at index 1.
     */
    public final ArrayList<ScheduleItem> shiftEntries = new ArrayList<>();
    public final ArrayList<ScheduleItem> sourceEntries = new ArrayList<>();
    public MetaData metaData;
    public OSSEmployerSchedule employerSchedule;
    /**
     * Comma-joined filter ids sent with the roster request, or null when no filter of that kind is
     * active.
     */
    public String positionFilter = null;
    public String sectionFilter = null;
    // Additional state for the schedule screen
    public String startDateTime;
    public String scheduleId; //roster_id
    /**
     * Note text of the day's first calendar event, or an empty string when there is none, which
     * hides the favorite menu item.
     */
    public String notes;
    /**
     * True while a next-page request is in flight, so scrollListener does not start another. It is
     * reset by both response callbacks and by the skill-set error path.
     */
    public boolean loading = false;


    public final void updateEmptyState() {
        if(displayItems.size()==0) {
            emptyView15.setVisibility(View.VISIBLE);
            emptyView15.setContent(LocaleManager.translate("Schedule.Employer.Empty"));
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            emptyView15.setVisibility(View.INVISIBLE);
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Shows the note header when show is true and removes it otherwise. Any existing header is
     * removed first, so at most one header sits at index 0. When the header ends up as the only
     * row, a placeholder carrying the empty message is added at index 1 and the separate empty
     * view is hidden, so the message appears inside the list under the header.
     */
    public final void toggleHeader(boolean show) {
        if (show) {
            if (displayItems.size() > 0) {
                if (displayItems.get(0).note != null) {
                    removeHeader();
                }
            }

            // The header is later recognized only by its non-null note, so it takes the current
            // notes value.
            ScheduleItem header = new ScheduleItem();
            header.note = notes;
            displayItems.add(0,header);
            sourceEntries.add(0,header);
            shiftEntries.add(0,header);
            itemAdapter.notifyItemInserted(0);

            if (displayItems.size() == 1) {
                emptyView15.setVisibility(View.INVISIBLE);
                String emptyScheduleMessage = LocaleManager.translate("Schedule.Employer.Empty");
                ScheduleItem emptyRow = new ScheduleItem();
                emptyRow.emptyMessage = emptyScheduleMessage;
                displayItems.add(1,emptyRow);
                sourceEntries.add(1,emptyRow);
                shiftEntries.add(1,emptyRow);
                itemAdapter.notifyItemInserted(1);
            }

        } else {
            removeHeader();
        }

        getActivity().invalidateOptionsMenu();
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the key by joining user id, scheduleId, currentDate and notes, then looks it up in
     * the string set stored under the preference key read from that string resource. A missing set
     * counts as not favorite. For example, user id "5", schedule "80" and notes "Hi" give "580" +
     * currentDate + "Hi", so any change to the note text gives a different key.
     */
    public final boolean isFavorite() {
        String noteKey = SessionManager.getInstance().user.id + scheduleId + currentDate + notes;
        Context activity = getActivity();
        String prefKey = activity.getString(2131886193);
        Set<String> storedNotes = dataRepository.preferences.getStringSet(prefKey, null);
        return storedNotes != null && storedNotes.contains(noteKey);
    }

    /**
     * Flips whether the same key that isFavorite checks is in the set, then writes the set back.
     * Adding the key hides the note header and removing it shows the header again, and
     * toggleHeader rebuilds the options menu either way.
     */
    public final void toggleFavorite() {
        String noteKey = SessionManager.getInstance().user.id + scheduleId + currentDate + notes;
        Context activity = getActivity();
        String prefKey = activity.getString(2131886193);
        Set<String> savedNotes = dataRepository.preferences.getStringSet(prefKey, null);
        // The set returned by SharedPreferences must not be modified in place
        Set<String> storedNotes = savedNotes == null ? new HashSet<>() : new HashSet<>(savedNotes);
        if (!storedNotes.contains(noteKey)) {
            storedNotes.add(noteKey);
            toggleHeader(false);
            getActivity().invalidateOptionsMenu();
        } else {
            storedNotes.remove(noteKey);
            toggleHeader(true);
        }
        // apply() stores the new set asynchronously. The key must be the same resource string that
        // isFavorite reads.
        SharedPreferences.Editor editor = dataRepository.preferences.edit();
        editor.putStringSet(getActivity().getString(2131886193), storedNotes);
        editor.apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
    }

    /**
     * Only the favorite action is handled here; it toggles the stored key and returns true to
     * consume the click.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                toggleFavorite();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The favorite item is shown only when there is note text and its key is already stored. With
     * null or empty notes it is always hidden. Each invalidateOptionsMenu call in this class runs
     * this check again.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        if (favoriteItem != null) {
            if (notes==null || notes.isEmpty()) {
                favoriteItem.setVisible(false);
            } else if (isFavorite()) {
                favoriteItem.setVisible(true);
            } else {
                favoriteItem.setVisible(false);
            }
        }
    }

    @Override
    public final void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * When the page becomes visible, it works out the page's day from the arguments and loads it
     * if that has not happened yet. The date is the start date shifted by pageNumber minus 500
     * days: page 500 is the start day, 503 is three days later and 498 is two days earlier. A
     * missing or empty start date falls back to the current time.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            pageNumber = getArguments().getInt("PAGE_NUMBER");
            if (pageNumber > 2) {
                this.scheduleId = getArguments().getString("SCHEDULE_ID");
                String rollingDate = getArguments().getString("START_DATE_FOR_DAILY_SCHEDULE_VIEW");
                if(rollingDate==null || rollingDate.equals("")) {
                    rollingDate = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
                }
                String scheduleDate = DateUtils2.shiftDays(rollingDate, pageNumber-500, null);
                currentDate = DateUtils2.reformat(scheduleDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            }
            // dataLoaded is set only in bindSummary, so until the first response is shown, each
            // visibility change can queue another load. The load is posted 100 ms later on this
            // thread's looper, after the filter ids are read.
            if(currentDate != null && pageNumber > 2 && !dataLoaded) {
                loadFilterIds();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        loadEvents(currentDate, null);
                    }
                }, 100L);
            }
        }
    }

    /**
     * Rebuilds positionFilter and sectionFilter from the session's filter list. For example,
     * position ids "3" and "8" give "3,8", while a kind with no ids gives null rather than an
     * empty string. If the session list is null or empty, both fields keep their previous values.
     */
    public void loadFilterIds() {
        ArrayList<ScheduleFilter> filters = SessionManager.getInstance().extraItems;
        if (filters != null && filters.size()>0) {
            ArrayList<String> positions = collectFilterIds(ScheduleFilter.FilterType.POSITION);
            ArrayList<String> sections = collectFilterIds(ScheduleFilter.FilterType.SECTION);
            positionFilter = positions.size()>0 ? TextUtils.join(",", positions) : null;
            sectionFilter = sections.size()>0 ? TextUtils.join(",", sections) : null;
        }
    }

    /**
     * Load a page of schedule events into the ui
     */
    public void loadEvents(String startDate, final Integer page) {
        // Nothing loads, and no progress is shown, until scheduleId is known.
        if(this.scheduleId==null)
            return;

        updateProgress(0, true);

        // Skill sets are loaded first, and the roster page is requested only after they succeed,
        // with a page size of 20 and the current filters. A null page asks for the first page,
        // which ScheduleResponseCallback treats as a reset of the list.
        ServerDataManager.instance.loadSkillSets(new ResultCallback<String>() {

            @Override
            public final void onSuccess(String result) {
                activeCall = apiClient.getApi().getScheduleRoster(scheduleId, startDate, page, 20, sectionFilter, positionFilter);
                activeCall.enqueue(new ScheduleResponseCallback(EmployerScheduleFragment.this, page));
            }

            @Override
            public final void onError(String message) {
                // Clearing loading here matters, or scrollListener would never request another
                // page.
                showError(coordinatorLayout, LocaleManager.translate(message));
                loading = false;
                updateProgress(100, true);
            }
        });
    }

    /**
     * Requests the calendar for the single day in startDateTime, using the same date as start and
     * end, to read its notes. It is called after each roster success. Its response may offer
     * fingerprint login through dialogHost and then decides whether the note header is shown.
     */
    public void loadSchedule() {

        updateProgress(0, true);
        final String reformattedDate = DateUtils2.reformat(this.startDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

        activeCall = apiClient.getApi().getCalendar(reformattedDate, reformattedDate,null,this.scheduleId);
        activeCall.enqueue(new ApiCallback<OSSCalendar>() {

            @Override
            public final void onFailure(ApiError apiError) {
                showError(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                updateProgress(100, true);
            }

            @Override
            public final void onSuccess(Response<OSSCalendar> response) {
                updateProgress(100, true);
                // Offer to enable fingerprint login
                ScheduleFragment host = dialogHost;
                // The dialog is offered only while dialogHost is attached with a live activity,
                // the device supports fingerprints, and fingerprint login is neither enabled nor
                // declined, along with the auth-state check.
                if (host.coordinatorLayout != null && host.isAdded() && !host.getActivity().isFinishing()
                        && DeviceUtils.isFingerprintSupported(host.getContext())
                        && !host.dataRepository.isFingerprintEnabled(host.getActivity())
                        && host.dataRepository.getAuthState(host.getActivity()) != 202
                        && DeviceUtils.isFingerprintSupported(host.getActivity())
                        && !host.dataRepository.isFingerprintEnabled(host.getActivity())
                        && !host.dataRepository.isFingerprintDeclined(host.getActivity())) {
                    TouchIdDialog dialog = TouchIdDialog.newInstance();
                    FragmentManager fragmentManager = host.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    // Any earlier dialog with the same tag is removed in the same transaction, so
                    // at most one is shown. commitAllowingStateLoss lets the commit go through
                    // even after state has been saved.
                    Fragment previous = host.getFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    dialog.clickListener = new AccountMenuListener(host, dialog);
                    transaction.add(dialog, "ENABLE_FINGERPRINT_DIALOG");
                    transaction.commitAllowingStateLoss();
                }
                // The lists are changed only while this fragment is attached, because the calendar
                // call can return after it has been detached.
                if (isAdded()) {
                    ArrayList<CalendarEvent> items = response.body().calendar_events;
                        // Identify favorite and show/hide
                        if(items!=null && items.size()>0 && items.get(0).notes !=null && !items.get(0).notes.isEmpty()) {
                            notes = items.get(0).notes;
                            updateEmptyState();

                            // A stored favorite key hides the note header; otherwise the header is
                            // shown. With no rows, the favorite path hides only the empty view's
                            // icon, while the other path hides the whole empty view before
                            // toggleHeader adds the placeholder row.
                            if(isFavorite()) {
                                toggleHeader(false);
                                if (displayItems.size() == 0) {
                                    emptyView15.setIconVisibility(View.GONE);
                                }
                            } else {
                                if (displayItems.size() == 0) {
                                    emptyView15.setVisibility(View.INVISIBLE);
                                }
                                toggleHeader(true);
                            }

                        } else {
                        // No note: an empty string rather than null keeps the favorite item hidden
                        // when the menu is rebuilt.
                        notes="";
                        getActivity().invalidateOptionsMenu();
                        }
                }
            }
        });
    }

    /**
     * Finishes a roster load by marking the day loaded, stopping the spinner, setting the empty
     * state and filling the summary. Today with live attendance shows scheduled shifts, workers on
     * shift and workers on break. Today without live attendance, any future day and past days with
     * no actual minutes show shifts, scheduled time and warnings. Past days with actual minutes
     * show scheduled time, actual time and a signed variance.
     */
    public void bindSummary() {
        /** Update the header **/
        if (!isAdded()) {
            return;
        }
        dataLoaded = true;
        refreshLayout.setRefreshing(false);
        if (topLayout.getLayoutParams().height > 0) {
            recyclerView.getLayoutManager().scrollToPosition(1);
        }
        updateEmptyState();
        // With a filter active, the empty view's clickable text is shown only when the filtered
        // day has no rows. Without filters it is left as it was.
        if (positionFilter != null || sectionFilter != null) {
            if (displayItems.size() > 0) {
                emptyView15.setVisibilityClickableText(View.INVISIBLE);
                recyclerView.setNestedScrollingEnabled(true);
            } else {
                emptyView15.setVisibilityClickableText(View.VISIBLE);
                emptyView15.setContent(LocaleManager.translate("Schedule.Employer.Empty"));
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
        rightPanel.setVisibility(View.VISIBLE);
        boolean live = SessionManager.getInstance().selectedMenuItem.liveAttendance;

            /** Bind summary data **/
            if (employerSchedule!=null) { //checks if summary values are nil
                OSSEmployerSchedule.Summary summary = employerSchedule.summary;
                if (summary!=null) {
                    if(DateUtils2.isToday(currentDate, "yyyy-MM-dd")) {
                        if(live) {
                            //Scheduled | shifts | Working | staff | On break | staff
                            firstLabelView.setText(LocaleManager.translate("Common.Scheduled"));
                            shiftsCountView.setText(String.valueOf(summary.shifts_count));
                            secondLabelView.setText(LocaleManager.translate("TA.Live.Attendance.Working"));
                            hoursView.setText(String.valueOf(summary.workers_on_shifts));
                            thirdLabelView.setText(LocaleManager.translate("TA.Live.Attendance.OnBreak"));
                            warningsValueView.setText(String.valueOf(summary.workers_on_break));
                        } else {
                            //Shifts | shifts | Scheduled | hours | warnings
                            firstLabelView.setText(LocaleManager.translate("Common.Shifts"));
                            shiftsCountView.setText(String.valueOf(summary.shifts_count));
                            secondLabelView.setText(LocaleManager.translate("Common.Scheduled"));
                            // Positive minute totals go through formatMinutes, while zero or less
                            // shows the raw number, so 0 shows "0".
                            if (summary.shifts_scheduled_mins_total > 0) {
                                hoursView.setText(DateUtils2.formatMinutes(summary.shifts_scheduled_mins_total));
                            } else {
                                hoursView.setText(String.valueOf(summary.shifts_scheduled_mins_total));
                            }
                            // One warning uses the singular label and two or more use the plural.
                            // Zero blanks both the label and the value.
                            if(summary.shift_warnings_count >0) {
                                if (summary.shift_warnings_count > 1) {
                                    thirdLabelView.setText(LocaleManager.translate("Common.Warnings"));
                                } else {
                                    thirdLabelView.setText(LocaleManager.translate("Common.Warning"));
                                }
                                warningsValueView.setText(String.valueOf(summary.shift_warnings_count));
                            } else {
                                thirdLabelView.setText("");
                                warningsValueView.setText("");
                            }
                        }
                    } else {

                        // currentDate parses to the start of that day, so a day that is not today
                        // and lies after now counts as future, and an earlier day counts as
                        // historic.
                        Date eventDate =DateUtils2.parseDate(currentDate,"yyyy-MM-dd");
                        if (eventDate.after(new Date())) {
                            //Future - Shifts | shifts | Scheduled | hours | warnings
                            firstLabelView.setText(LocaleManager.translate("Common.Shifts"));
                            shiftsCountView.setText(String.valueOf(summary.shifts_count));
                            secondLabelView.setText(LocaleManager.translate("Common.Scheduled"));
                            if (summary.shifts_scheduled_mins_total >0) {
                                hoursView.setText(DateUtils2.formatMinutes(summary.shifts_scheduled_mins_total));
                            } else {
                                hoursView.setText(String.valueOf(summary.shifts_scheduled_mins_total));
                            }
                            if(summary.shift_warnings_count >0) {
                                if (summary.shift_warnings_count > 1) {
                                    thirdLabelView.setText(LocaleManager.translate("Common.Warnings"));
                                } else {
                                    thirdLabelView.setText(LocaleManager.translate("Common.Warning"));
                                }
                                warningsValueView.setText(String.valueOf(summary.shift_warnings_count));
                            } else {
                                thirdLabelView.setText("");
                                warningsValueView.setText("");
                            }
                        } else if (eventDate.before(new Date())) {
                            if(summary.timecards_actual_mins_total>0) {
                                //Historic - Scheduled | hours | Actual | hours | Variance
                                firstLabelView.setText(LocaleManager.translate("Common.Scheduled"));
                                if (summary.shifts_scheduled_mins_total>0) {
                                    shiftsCountView.setText(DateUtils2.formatMinutes(summary.shifts_scheduled_mins_total));
                                } else {
                                    shiftsCountView.setText(String.valueOf(summary.shifts_scheduled_mins_total));
                                }
                                secondLabelView.setText(LocaleManager.translate("TA.Card.Actual"));
                                hoursView.setText(DateUtils2.formatMinutes(summary.timecards_actual_mins_total));
                                thirdLabelView.setText(LocaleManager.translate("TA.Live.Attendance.Variance"));
                                // Variance is the absolute difference with a sign. Actual 500 and
                                // scheduled 480 minutes give "+" followed by formatMinutes(20),
                                // 450 against 480 gives "-" with formatMinutes(30), and equal
                                // totals get no sign.
                                String varianceOperator = "";
                                if (summary.timecards_actual_mins_total>summary.shifts_scheduled_mins_total) {
                                    varianceOperator = "+";
                                } else if (summary.timecards_actual_mins_total<summary.shifts_scheduled_mins_total) {
                                    varianceOperator = "-";
                                }
                                warningsValueView.setText(StringUtils.newBuilder(varianceOperator).append(DateUtils2.formatMinutes(Math.abs(summary.timecards_actual_mins_total-summary.shifts_scheduled_mins_total))).toString());
                            } else {
                                //Historic without actuals - Shifts | shifts | Scheduled | hours | warnings
                                firstLabelView.setText(LocaleManager.translate("Common.Shifts"));
                                shiftsCountView.setText(String.valueOf(summary.shifts_count));
                                secondLabelView.setText(LocaleManager.translate("Common.Scheduled"));
                                if (summary.shifts_scheduled_mins_total >0) {
                                    hoursView.setText(DateUtils2.formatMinutes(summary.shifts_scheduled_mins_total));
                                } else {
                                    hoursView.setText(String.valueOf(summary.shifts_scheduled_mins_total));
                                }
                                if(summary.shift_warnings_count >0) {
                                    if (summary.shift_warnings_count > 1) {
                                        thirdLabelView.setText(LocaleManager.translate("Common.Warnings"));
                                    } else {
                                        thirdLabelView.setText(LocaleManager.translate("Common.Warning"));
                                    }
                                    warningsValueView.setText(String.valueOf(summary.shift_warnings_count));
                                } else {
                                    thirdLabelView.setText("");
                                    warningsValueView.setText("");
                                }
                            }
                        }
                    }
                }
            }
    }
    /**
     * Opens the filter screen through the parent fragment with request code 11, so the result is
     * delivered to the parent rather than to this fragment. An empty offsiteLocations list is
     * passed.
     */
    public final View.OnClickListener selectFilter = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            dataRepository.saveFlag(getActivity(), false);
            Fragment parentFragment = getParentFragment();
            FragmentActivity activity = parentFragment.getActivity();
            Intent intent = new Intent(activity, FilterPositionActivity_.class);
            intent.putExtra("offsiteLocations", new ArrayList<>());
            parentFragment.startActivityForResult(intent, 11);
        }
    };
    /**
     * Opens the notes screen with request code 13, also through the parent fragment, so the parent
     * gets the result.
     */
    public final View.OnClickListener showNotes = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            dataRepository.saveFlag(getActivity(), false);
            Fragment parentFragment = getParentFragment();
            FragmentActivity activity = parentFragment.getActivity();
            parentFragment.startActivityForResult(new Intent(activity, NoteActivity_.class), 13);
        }
    };
    /**
     * Loads the next page when the last row comes into view. It needs no load in flight, a next
     * page reported by metaData, a valid first position (findFirstVisibleItemPosition returns -1
     * when nothing is shown) and at least 20 rows, one full page. For example, 20 rows with the
     * first visible at 13 and 7 visible give 20 >= 20, which requests metaData.page + 1.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            if (!loading && metaData!=null && metaData.has_next) {
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount &&
                        firstVisibleItem >= 0 && totalItemCount >= 20) {
                    loading = true;
                    loadEvents(currentDate, metaData.page + 1);
                }
            }
        }
    };

    /**
     * Collects the ids of session filters of the given type: POSITION filters give their skill-set
     * id and every other type gives its label. It walks the session list without a null check, so
     * callers must first make sure extraItems is non-null, as loadFilterIds does.
     */
    public static ArrayList<String> collectFilterIds(ScheduleFilter.FilterType type) {
        ArrayList<ScheduleFilter> filters = SessionManager.getInstance().extraItems;
        ArrayList<String> ids = new ArrayList<>();
        for (ScheduleFilter item : filters) {
            if (item.type == type) {
                if (type == ScheduleFilter.FilterType.POSITION) {
                    ids.add(item.skillSetItem.id);
                } else {
                    ids.add(item.label);
                }
            }
        }
        return ids;
    }

    /**
     * Acts only when row 0 has a note. It takes that row and any placeholder after it out of all
     * three lists, refreshes the empty state and hides the empty view's icon when no rows remain.
     */
    public final void removeHeader() {
        if(displayItems.size()>0) {
            if (displayItems.get(0).note != null) {
                displayItems.remove(0);
                sourceEntries.remove(0);
                shiftEntries.remove(0);
                itemAdapter.notifyItemRemoved(0);
                if (displayItems.size() > 0) {
                    if (displayItems.get(0).emptyMessage != null) { //Also remove the empty row that follows the header
                        displayItems.remove(0);
                        sourceEntries.remove(0);
                        shiftEntries.remove(0);
                        itemAdapter.notifyItemRemoved(0);
                    }
                }
                updateEmptyState();
                if (displayItems.size() == 0) {
                    emptyView15.setIconVisibility(View.GONE);
                }
            }
        }
    }
}
