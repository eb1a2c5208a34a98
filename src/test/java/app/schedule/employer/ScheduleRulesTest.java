/*
 * Checks the schedule rules beneath the screens under Robolectric. It covers how filters kept in
 * the SessionManager singleton become the position and section strings a day page sends, and how
 * SortComparator orders positions and places. It also covers how the filter screen lays out and
 * preselects its rows, how a week page turns a page number into a week start, how the week grid
 * groups shifts, and how the day summary shows hours. Several tests write inputs straight into the
 * singleton or fragment fields and read fields back, so tearDown clears the singleton after each.
 */
package app.schedule.employer;

import android.content.Intent;

import app.schedule.SortComparator;
import app.shift.ScheduleFilter;

import com.telrolin.R;
import com.telrolin.activity.shift.employer.FilterPositionActivity_;
import com.telrolin.manager.SessionManager;
import employers.EmployerList;
import com.telrolin.rest.model.OSSSkillSetItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the team schedule rests on: filters, their ids and order, week pages, the day summary. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    @After
    public void tearDown() {
        // Drops the session singleton so the filters, company, user and selected site one test
        // stores there are not seen by the next.
        SessionManager.instance = null;
    }

    /**
     * Fills both title and name with the same text, so the test does not depend on which of the
     * two the code under test reads.
     */
    private static OSSSkillSetItem skill(String id, String title) {
        OSSSkillSetItem item = new OSSSkillSetItem();
        item.id = id;
        item.title = title;
        item.name = title;
        return item;
    }

    private static ScheduleFilter position(String id) {
        ScheduleFilter filter = new ScheduleFilter();
        filter.type = ScheduleFilter.FilterType.POSITION;
        filter.skillSetItem = skill(id, id);
        return filter;
    }

    @Test
    public void filtersBecomeCommaListsOfPositionIdsAndSectionNames() {
        // Two positions, a section and an offsite place in mixed order: the position ids join with
        // commas in list order, the section label stands alone, and the place appears in neither
        // string.
        SessionManager.getInstance().extraItems = new ArrayList<>(Arrays.asList(position("sk-1"),
                new ScheduleFilter(5, ScheduleFilter.FilterType.SECTION, "Bar"), position("sk-2"),
                new ScheduleFilter(7, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Dock")));
        EmployerScheduleFragment page = new EmployerScheduleFragment();
        page.loadFilterIds();
        assertEquals("sk-1,sk-2", page.positionFilter);
        assertEquals("Bar", page.sectionFilter);

        // Without a filter of a kind that kind is not sent.
        SessionManager.getInstance().extraItems = new ArrayList<>(Collections.singletonList(position("sk-9")));
        // A second call on the same fragment recomputes both strings from the current filters, so
        // the section left from the first call does not linger.
        page.loadFilterIds();
        assertEquals("sk-9", page.positionFilter);
        assertNull(page.sectionFilter);
    }

    @Test
    public void comparatorSortsPositionsByNameIgnoringCaseAndFiltersByLabel() {
        List<OSSSkillSetItem> skills = new ArrayList<>(Arrays.asList(skill("1", "line cook"), skill("2", "Barista"), skill("3", "Host")));
        // Mode 0 orders skill items by name: Barista (2), Host (3), line cook (1).
        Collections.sort(skills, new SortComparator(0));
        assertEquals("2", skills.get(0).id);
        assertEquals("3", skills.get(1).id);
        assertEquals("1", skills.get(2).id);

        List<ScheduleFilter> places = new ArrayList<>(Arrays.asList(new ScheduleFilter(1, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Pier"),
                new ScheduleFilter(2, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Annex")));
        // Mode 1 orders ScheduleFilter rows by label, so Annex moves ahead of Pier.
        Collections.sort(places, new SortComparator(1));
        assertEquals("Annex", places.get(0).label);
    }

    @Test
    public void filterScreenNumbersItsRowsAndKeepsASelectedPlaceThatIsGone() {
        EmployerList.CurrentSite site = new EmployerList.CurrentSite();
        // The positions are given out of name order and the one section in lower case, so the rows
        // show the screen sorting and capitalising them.
        site.skillSets = new ArrayList<>(Arrays.asList(skill("sk-2", "Line cook"), skill("sk-1", "Barista")));
        site.sections = new ArrayList<>(Collections.singletonList("bar"));
        SessionManager.getInstance().selectedMenuItem = site;
        // A selected place absent from the offered list, plus a selected position with no label.
        ScheduleFilter chosenPlace = new ScheduleFilter(3, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Old pier");
        ScheduleFilter chosenPosition = new ScheduleFilter(1, ScheduleFilter.FilterType.POSITION, null);
        SessionManager.getInstance().extraItems = new ArrayList<>(Arrays.asList(chosenPlace, chosenPosition));
        // The offered places arrive as a string list extra in the order Dock, Annex.
        Intent intent = new Intent().putExtra("offsiteLocations", new ArrayList<>(Arrays.asList("Dock", "Annex")));

        FilterPositionActivity_ screen = Robolectric.buildActivity(FilterPositionActivity_.class, intent).setup().get();

        // Positions header, the positions by name, the sections header and the capitalised
        // section, the places header, then the places by name: Annex, Dock and the chosen place
        // that is not offered any more.
        List<?> rows = screen.rawItems;
        // Nine rows: three headers, two positions, one section and three places.
        assertEquals(9, rows.size());
        assertEquals(ScheduleFilter.FilterType.HEADER, ((ScheduleFilter) rows.get(0)).type);
        assertEquals("sk-1", ((ScheduleFilter) rows.get(1)).skillSetItem.id);
        assertEquals("Bar", ((ScheduleFilter) rows.get(4)).label);
        assertEquals(ScheduleFilter.FilterType.HEADER, ((ScheduleFilter) rows.get(5)).type);
        assertEquals("Annex", ((ScheduleFilter) rows.get(6)).label);
        assertEquals("Old pier", ((ScheduleFilter) rows.get(8)).label);
        // The chosen rows come back checked: the position by its id, the place by its new row.
        assertTrue(screen.adapter.selected[1]);
        assertTrue(screen.adapter.selected[8]);
        assertFalse(screen.adapter.selected[7]);

        // "Show result" hands the selection back under the key the schedule reads.
        screen.subtitleView.performClick();
        ArrayList<?> result = (ArrayList<?>) org.robolectric.Shadows.shadowOf(screen).getResultIntent()
                .getSerializableExtra(screen.getString(R.string.dismissed));
        // Two entries, matching the two preselected filters, since nothing was ticked or cleared
        // on screen.
        assertEquals(2, result.size());
    }

    @Test
    public void weekPagesStartOnTheCompanysFirstDayAndStepAWeekAPage() {
        // 2026-12-16 is a Wednesday; weeks start on Monday (1) for the company.
        SessionManager.getInstance().company = new com.telrolin.rest.model.OSSCompany();
        SessionManager.getInstance().company.start_day_of_week = 1;
        // Page 500 is the week holding the start date: the Monday on or before the 16th is the
        // 14th, and each page step adds or takes seven days, so 501 gives the 21st and 499 the
        // 7th.
        assertEquals("2026-12-14", weekPage(500));
        assertEquals("2026-12-21", weekPage(501));
        assertEquals("2026-12-07", weekPage(499));
        SessionManager.getInstance().company.start_day_of_week = 0;
        // With a Sunday start the same date falls in the week from the 13th.
        assertEquals("2026-12-13", weekPage(500));
        // Without a company the user's own setting counts: Wednesday (3) starts on the day itself.
        SessionManager.getInstance().company = null;
        SessionManager.getInstance().user = new com.telrolin.rest.model.OSSUser();
        SessionManager.getInstance().user.start_day_of_week = 3;
        assertEquals("2026-12-16", weekPage(500));
    }

    /**
     * Builds a week page from its two arguments without attaching it; the asserts rely on
     * startDate being set once setUserVisibleHint(false) has run, as a plain date without the
     * time.
     */
    private static String weekPage(int page) {
        app.runnables.WeeklyScheduleFragment week = new app.runnables.WeeklyScheduleFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("PAGE_NUMBER", page);
        args.putString("START_DATE_FOR_WEEKLY_SCHEDULE_VIEW", "2026-12-16 10:30:00");
        week.setArguments(args);
        week.setUserVisibleHint(false);
        return week.startDate;
    }

    /**
     * The position id doubles as its title, so grid headers show the id, and the worker's name
     * becomes the cell title.
     */
    private static com.telrolin.rest.model.OSSShift shift(String position, String worker, String start, String end) {
        com.telrolin.rest.model.OSSShift shift = new com.telrolin.rest.model.OSSShift();
        shift.position_id = position;
        shift.position_title = position;
        shift.start_at = start;
        shift.end_at = end;
        shift.flexi_end_at = 0;
        shift.worker = new com.telrolin.rest.model.OSSUser();
        shift.worker.name = worker;
        return shift;
    }

    @Test
    public void weekGridPutsEachPositionsShiftsUnderOneHeaderInStartOrder() {
        SessionManager.getInstance().company = new com.telrolin.rest.model.OSSCompany();
        SessionManager.getInstance().company.start_day_of_week = 1;
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.runnables.WeeklyScheduleFragment week = new app.runnables.WeeklyScheduleFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("PAGE_NUMBER", 500);
        args.putString("START_DATE_FOR_WEEKLY_SCHEDULE_VIEW", "2026-12-16 10:30:00");
        week.setArguments(args);
        week.setUserVisibleHint(false);
        // The page is added to a host and committed at once so its views exist before renderWeek
        // fills the grid.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, week).commitNow();
        // Wednesday, the third column: two line cooks and two baristas, out of order.
        week.shiftsByDate.put("2026-12-16", new ArrayList<>(Arrays.asList(
                shift("sk-2", "Cook late", "2026-12-16 08:00:00", "2026-12-16 16:00:00"),
                shift("sk-1", "Barista late", "2026-12-16 12:00:00", "2026-12-16 20:00:00"),
                shift("sk-2", "Cook early", "2026-12-16 06:00:00", "2026-12-16 14:00:00"),
                shift("sk-1", "Barista early", "2026-12-16 07:00:00", "2026-12-16 15:00:00"))));
        // The main looper is idled after renderWeek so any work it posts has run before the
        // adapter is read.
        week.renderWeek();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        weekly.WeekGridData grid = (weekly.WeekGridData) week.weeklyView.listView.getAdapter();
        // Six rows for the busiest day: a header per position plus its two shifts, twice.
        assertEquals(6, grid.maxRows);
        String[] column = new String[6];
        for (int row = 0; row < 6; row++) {
            // Column 2 is the 16th in a Monday-first week (14th, 15th, 16th).
            weekly.WeekGridData.Cell cell = grid.rows.get(row).get(2);
            column[row] = (cell.isHeader ? "# " : "") + cell.title;
            // Tuesday has no shifts, so each of its cells has a null title.
            assertNull(grid.rows.get(row).get(1).title);
        }
        // Positions go in id order, sk-1 before sk-2, and within each the shifts by start time:
        // 07:00 before 12:00, 06:00 before 08:00.
        assertEquals(Arrays.asList("# sk-1", "Barista early", "Barista late", "# sk-2", "Cook early", "Cook late"), Arrays.asList(column));
    }

    /** The day page binds its summary on the main thread. */
    private static void bind(DailyScheduleFragment day) {
        // Reading the views straight after bindSummary could see old values; the idle lets the
        // posted binding run.
        day.bindSummary();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    @Test
    public void daySummaryShowsScheduledHoursAheadAndTheSignedVarianceOfActualHoursAfter() throws Exception {
        // Resets the preference key choice and the session before the app starts against a fresh
        // stub server.
        com.telrolin.manager.AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        testsupport.StubServer server = testsupport.StubServer.start(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            testsupport.AppLauncher.storeSession(server, "manager@example.com", "manager-pass", true);
            android.app.Activity home = testsupport.AppLauncher.launch();
            final ScheduleFragment schedule = TeamScheduleJobsTest.openSchedule(home);
            // Waits until the shown day page has loaded and holds an employer schedule, whose
            // summary the test then replaces.
            DailyScheduleFragment day = testsupport.AppLauncher.await(home, () -> {
                DailyScheduleFragment shown = TeamScheduleJobsTest.shownDay(schedule);
                return shown != null && shown.dataLoaded && shown.employerSchedule != null ? shown : null;
            });
            // Summary is an inner class, so it is created on the loaded schedule: 2 shifts, 480
            // scheduled minutes, 500 actual minutes, 1 warning.
            com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule.Summary summary = day.employerSchedule.new Summary();
            summary.shifts_count = 2;
            summary.shifts_scheduled_mins_total = 480;
            summary.timecards_actual_mins_total = 500;
            summary.shift_warnings_count = 1;
            day.employerSchedule.summary = summary;
            // A day ahead: its shifts, their scheduled hours and the one warning.
            day.currentDate = java.time.LocalDate.now().plusDays(2).toString();
            bind(day);
            assertEquals("2", day.shiftsCountView.getText().toString());
            assertEquals("8h", day.hoursView.getText().toString());
            assertEquals(com.telrolin.manager.LocaleManager.translate("Common.Warning"), day.thirdLabelView.getText().toString());
            // A day past with timecards: scheduled, actual, and actual less scheduled with its sign.
            day.currentDate = java.time.LocalDate.now().minusDays(2).toString();
            bind(day);
            // For a past day the first view moves from the shift count to scheduled hours, and the
            // second shows actual hours: 500 minutes is 8h 20m.
            assertEquals("8h", day.shiftsCountView.getText().toString());
            assertEquals("8h 20m", day.hoursView.getText().toString());
            // Variance is actual less scheduled: 500 - 480 gives +20m.
            assertEquals("+20m", day.warningsValueView.getText().toString());
            summary.timecards_actual_mins_total = 450;
            bind(day);
            // 450 - 480 gives -30 minutes, shown with its minus sign.
            assertEquals("-30m", day.warningsValueView.getText().toString());
        } finally {
            server.close();
        }
    }
}
