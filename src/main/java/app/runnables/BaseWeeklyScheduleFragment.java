/*
 * Shows one week of a schedule as a grid, as one page of a pager indexed by page number. Each
 * visibility change either flashes the already-built grid or reads the page number, start date and
 * schedule from the arguments, snaps the date to the configured first day of the week, shifts it
 * by whole weeks and, for a visible page, posts loadSchedule. loadSchedule asks the API for seven
 * days of roster shifts and hands the reply to a MultiTargetCallback, or shows the empty state
 * when there is no schedule. renderWeek turns the shared shiftsByDate map into rows of seven cells
 * for the WeeklyLandscapeView, and action-button clicks are forwarded to host.
 */
package app.runnables;

import util.DateUtils2;

import app.di.MultiTargetCallback;
import app.notifications.BaseFragment;

import sorting.ArraySortComparator;

import weekly.WeekGridData;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Shift;
import com.telrolin.views.WeeklyLandscapeView;

import employers.EmployerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseWeeklyScheduleFragment extends BaseFragment implements WeeklyLandscapeView.OnActionListener
{
    /**
     * Re-read from the PAGE_NUMBER argument on every visibility change until the grid has been
     * shown.
     */
    public int pageNumber;
    /**
     * First day of the shown week as yyyy-MM-dd; it stays null until setUserVisibleHint has run,
     * and no load is posted while it is null.
     */
    public String startDate;
    /**
     * Site whose shifts are requested; when null, loadSchedule shows the empty state instead of
     * calling the API.
     */
    public EmployerList.CurrentSite schedule;
    public WeeklyLandscapeView weeklyView;
    public CoordinatorLayout coordinatorLayout;

    /**
     * Shifts keyed by day; renderWeek looks up seven consecutive day keys starting at startDate
     * and sorts each day's list in place.
     */
    public final HashMap<String /* Date 2000-01-01*/, List<OSSShift>> shiftsByDate = new HashMap<>();
    public final ApiClient2 api = new ApiClient2();
    /**
     * Set once the days and header have been put on the view, so later renderWeek calls only
     * rebuild the grid.
     */
    public boolean loaded;
    /**
     * onActionClick casts this to WeeklyLandscapeView.OnActionListener, so it must implement that
     * interface and be set before the action button can be clicked.
     */
    public BaseFragment host;

    public boolean showLeftIndicator;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // emptyShown is set by renderWeek after a grid is built, so a page that already shows data
        // only flashes on later visibility changes and is not reloaded.
        if (this.weeklyView != null && this.weeklyView.emptyShown) {
            this.weeklyView.flashHighlight();
        } else {
            // The arguments must be present here; nothing checks them for null.
            Bundle args = this.getArguments();
            this.pageNumber = args.getInt("PAGE_NUMBER");
            String startDate = args.getString("START_DATE_FOR_WEEKLY_SCHEDULE_VIEW");
            this.schedule = (EmployerList.CurrentSite) args.getSerializable("OSS_SCHEDULE");
            this.showLeftIndicator = this.getArguments().getBoolean("SHOW_LEFT_INDICATOR", false);
            // A missing or empty start date falls back to the current time, so the page is placed
            // relative to this week.
            if (startDate == null || startDate.equals("")) {
                startDate = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
            }

            // The company's first day wins whenever a company is in the session, even if that
            // company has none set; only without a company is the user's setting used, and 0 is
            // the default for both.
            int firstDayOfWeek = 0;
            if (SessionManager.getInstance().company == null) {
                if (SessionManager.getInstance().user.start_day_of_week != null) {
                    firstDayOfWeek = SessionManager.getInstance().user.start_day_of_week;
                }
            } else if (SessionManager.getInstance().company.start_day_of_week != null) {
                firstDayOfWeek = SessionManager.getInstance().company.start_day_of_week;
            }

            // startOfWeek moves the date back to the chosen first day, and the result is parsed
            // back to a Date so whole weeks can be added to it.
            Date startNewDate = DateUtils2.toDate(DateUtils2.startOfWeek(firstDayOfWeek, startDate), "yyyy-MM-dd HH:mm:ss");
            // Page 500 is the week of the start date; every page away from it moves by one week
            this.startDate = DateUtils2.addDaysFormatted(startNewDate, (this.pageNumber - 500) * 7, "yyyy-MM-dd");

            // Only visible pages above 2 load. The load is posted to a Handler, so it runs after
            // this callback has returned rather than inside it.
            if (isVisibleToUser && this.startDate != null && this.pageNumber > 2) {
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        BaseWeeklyScheduleFragment.this.loadSchedule(BaseWeeklyScheduleFragment.this.startDate);
                    }
                });
            }
        }
    }

   @Override
   public final void onActionClick()
   {
       ((WeeklyLandscapeView.OnActionListener)host).onActionClick();
   }

    /**
     * The request covers 7 days from dateString for the schedule's id and is kept in activeCall;
     * its result goes to a MultiTargetCallback that targets this fragment.
     */
    public void loadSchedule(String dateString)
    {
        if(schedule!=null)
        {(activeCall = api.getApi().listRosterShifts(schedule.id, dateString, 7 /* days */, Boolean.TRUE, null)).enqueue(new MultiTargetCallback(this, 1));}
        else{showEmptyState();}
    }

    public void renderWeek()
    {
        // Views are touched only while the fragment is added to an activity.
        if (this.isAdded()) {
            if (!this.loaded) {
                this.loaded = true;
                this.weeklyView.setDays(DateUtils2.parseDate(this.startDate, "yyyy-MM-dd"));
                // The header comes from the session company when useAltPrefKey is set, otherwise
                // from the schedule; with neither, the action button is hidden.
                if (AppUtils.useAltPrefKey) {
                    this.weeklyView.setHeader(SessionManager.getInstance().company.name, SessionManager.getInstance().company.avatar_url, this.showLeftIndicator);
                } else if (this.schedule != null) {
                    this.weeklyView.setHeader(this.schedule.name, this.schedule.avatarUrl, this.showLeftIndicator);
                } else {
                    this.weeklyView.actionButton.setVisibility(View.GONE);
                }
            }
            // shiftsByDate is final and never null, so only its size decides between the grid and
            // the empty message.
            if (this.shiftsByDate != null && this.shiftsByDate.size() > 0) {
                WeeklyLandscapeView view = this.weeklyView;
                String day = this.startDate;
                if (!view.emptyShown) {
                    Context context = view.getContext();
                    WeekGridData adapter = new WeekGridData();
                    // maxRows ends up as the tallest day column, header cells included, and sets
                    // the number of grid rows.
                    adapter.maxRows = 0;
                    adapter.context = context;
                    Date date = DateUtils2.parseDate(day, "yyyy-MM-dd");
                    // One column of cells per day of the week
                    ArrayList<ArrayList<WeekGridData.Cell>> columns = new ArrayList<>(7);
                    for (int i = 0; i < 7; i++) {
                        List<OSSShift> dayShifts = this.shiftsByDate.get(day);
                        if (dayShifts != null && dayShifts.size() > 0) {
                            // Sorted in place with ArraySortComparator. Headers below are added
                            // whenever a shift's position_id differs from the previous shift's, so
                            // a position whose shifts are not adjacent in this order gets more
                            // than one header.
                            Collections.sort(dayShifts, new ArraySortComparator(2));
                            ArrayList<WeekGridData.Cell> cells = new ArrayList<>();
                            String lastPositionId = "";
                            for (int j = 0; j < dayShifts.size(); j++) {
                                Shift shift = dayShifts.get(j);
                                // A header cell starts every new position
                                if (!lastPositionId.equals(shift.position_id)) {
                                    lastPositionId = shift.position_id;
                                    // The header takes the shift's color index through the session
                                    // palette, or the fixed fallback color when the shift has
                                    // none.
                                    Integer colorIndex = shift.color_index;
                                    String positionName = shift.getDisplayTitle();
                                    WeekGridData.Cell header = new WeekGridData.Cell(0);
                                    header.highlighted = false;
                                    header.isHeader = true;
                                    header.title = positionName;
                                    if (colorIndex != null) {
                                        header.color = SessionManager.getInstance().colorForIndex(colorIndex);
                                    } else {
                                        header.color = "#99C8DF";
                                    }
                                    cells.add(header);
                                }
                                WeekGridData.Cell cell = new WeekGridData.Cell(0);
                                cell.isHeader = false;
                                cell.highlighted = false;
                                OSSCompany company = shift.company;
                                String name;
                                // The title prefers the company name, then the worker's name; with
                                // neither, the cell keeps whatever title its constructor gives.
                                if (company != null && (name = company.name) != null) {
                                    cell.title = name;
                                } else {
                                    OSSUser worker = shift.worker;
                                    if (worker != null) {
                                        String workerName = worker.name;
                                        if (workerName != null) {
                                            cell.title = workerName;
                                        }
                                    }
                                }
                                // Lowercasing and shortening the meridiem turns, for example,
                                // 9:00PM into 9:00p, keeping each cell's time short.
                                cell.time = DateUtils2.formatTimeRange(shift.start_at, shift.end_at, "h:mma", shift.flexi_end_at, true)
                                        .toLowerCase().replace("pm", "p").replace("am", "a");
                                if (shift.color_index != null) {
                                    cell.color = SessionManager.getInstance().colorForIndex(shift.color_index);
                                } else {
                                    cell.color = "#99C8DF";
                                }
                                cells.add(cell);
                            }
                            columns.add(cells);
                            if (cells.size() > adapter.maxRows) {
                                adapter.maxRows = cells.size();
                            }
                        } else {
                            // An empty day still adds a column, so the column index keeps matching
                            // the day offset from startDate.
                            columns.add(new ArrayList<>());
                        }
                        // Moves to the next day key; after seven steps the map has been read for
                        // the whole week.
                        date = DateUtils2.addDays(date, 1);
                        day = DateUtils2.formatDate(date, "yyyy-MM-dd");
                    }
                    // Turn the day columns into rows of seven cells, padding with empty cells
                    int rowCount = adapter.maxRows;
                    // Example: if column 0 has 3 cells, column 2 has 1 and the rest are empty,
                    // maxRows is 3. Row 0 holds both first cells, and rows 1 and 2 hold only
                    // column 0's cells with blank cells elsewhere.
                    adapter.rows = new ArrayList<>(rowCount);
                    for (int row = 0; row < adapter.maxRows; row++) {
                        ArrayList<WeekGridData.Cell> rowCells = new ArrayList<>();
                        for (int column = 0; column < 7; column++) {
                            if (column < columns.size()) {
                                ArrayList<WeekGridData.Cell> columnCells = columns.get(column);
                                if (columnCells.size() > row) {
                                    rowCells.add(columnCells.get(row));
                                } else {
                                    rowCells.add(new WeekGridData.Cell());
                                }
                            } else {
                                rowCells.add(new WeekGridData.Cell());
                            }
                        }
                        adapter.rows.add(rowCells);
                    }
                    // The adapter is installed before notifyDataSetChanged. The empty view is then
                    // hidden and emptyShown set, which stops later renderWeek and
                    // setUserVisibleHint calls from rebuilding the grid.
                    view.listView.setAdapter(adapter);
                    view.setButtonsVisible(true);
                    adapter.notifyDataSetChanged();
                    view.emptyView.setVisibility(View.GONE);
                    view.emptyShown = true;
                    view.flashHighlight();
                }
            } else {
                // With no shifts at all, the translated empty-week title is shown, but the buttons
                // stay visible so the user can still act.
                this.weeklyView.setEmptyViewData(LocaleManager.translate("Schedule.Weekly.Empty.Title"));
                this.weeklyView.setButtonsVisible(true);
            }
        }
    }

    /**
     * Does nothing before the view exists. With useAltPrefKey, the no-access message replaces the
     * content only when there is no schedule; otherwise the empty-schedule message always does. In
     * both modes the buttons are hidden.
     */
    public void showEmptyState() {

        if (this.weeklyView != null) {
            if (AppUtils.useAltPrefKey) {
                if (this.schedule == null) {
                    this.weeklyView.emptyView.setIconAndContent(R.drawable.es_no_schedule, LocaleManager.translate("Scheduler.Empty.NoAccess"));
                }
            } else {
                this.weeklyView.emptyView.setIconAndContent(R.drawable.es_no_schedule, LocaleManager.translate("Schedule.Weekly.EmptySchedule.Title"));
            }
            this.weeklyView.setButtonsVisible(false);
        }
    }

}
