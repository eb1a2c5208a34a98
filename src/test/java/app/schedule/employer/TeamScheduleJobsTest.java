package app.schedule.employer;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.runnables.WeeklyScheduleFragment;
import app.dialogs.SingleChoiceDialog;
import app.model.session.LoginCredentials;
import app.shift.ScheduleFilter;

import com.telrolin.R;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.OSSEmployerActivity_;
import com.telrolin.activity.WhoElseIsOnActivity_;
import com.telrolin.activity.shift.employer.FilterPositionActivity_;
import com.telrolin.activity.shift.employer.ShiftActionActivity_;
import com.telrolin.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppLauncher;
import testsupport.JobTest;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The manager's team schedule, opened from the app's start in a manager session against the stub
 * server: the day and week views, the schedule switcher, the position filter and the pending actions;
 * and who is on a day, as the worker's session shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamScheduleJobsTest extends JobTest {
    /** The app started on the manager's stored session: the manager's home. */
    public static Activity launchAsManager(StubServer server) throws Exception {
        AppLauncher.storeSession(server, "manager@example.com", "manager-pass", true);
        return AppLauncher.launch();
    }

    static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static ScheduleFragment schedule(Activity home) {
        return find(((FragmentActivity) home).getSupportFragmentManager().getFragments(), ScheduleFragment.class);
    }

    /** The home's schedule tab on the seed's "Front of house" schedule, chosen in the schedule picker. */
    static ScheduleFragment openSchedule(Activity home) throws Exception {
        return openSchedule(home, "s-1", "Front of house");
    }

    /** The home's schedule tab on that schedule of the seed's location, tapped in the schedule picker that its title opens. */
    public static ScheduleFragment openSchedule(Activity home, final String siteId, String name) throws Exception {
        final ScheduleFragment schedule = schedule(home);
        final EmployerHost host = (EmployerHost) home;
        // The tab first settles on the schedule it starts with; then its title in the toolbar opens the picker.
        await(home, () -> schedule.scheduleId != null && host.titleBar.hasOnClickListeners());
        AppLauncher.tap(host.titleBar);
        AppLauncher.follow(home);
        SingleChoiceDialog switcher = find(schedule.getParentFragmentManager().getFragments(), SingleChoiceDialog.class);
        int row = 0;
        while (!(switcher.items.get(row) instanceof LoginCredentials) || !name.equals(((LoginCredentials) switcher.items.get(row)).domain)) {
            row++;
        }
        tapRow((ListView) switcher.getDialog().findViewById(R.id.id_7f0a0271), row);
        await(home, () -> siteId.equals(schedule.scheduleId));
        return schedule;
    }

    /** Taps the toolbar's button of the screen's menu item, once the toolbar keeps it (the menu is rebuilt as the screen's data comes in). */
    public static void tapMenu(Activity screen, int itemId) throws Exception {
        AppLauncher.tap(await(screen, () -> {
            View button = screen.findViewById(itemId);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return button != null && button.isAttachedToWindow() ? button : null;
        }));
    }

    /** Taps the toolbar's up arrow, the button a finger finds by its description ("Navigate up"). */
    public static void tapUp(Activity screen) {
        ArrayList<View> arrows = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(arrows, screen.getString(androidx.appcompat.R.string.abc_action_bar_up_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppLauncher.tap(arrows.get(0));
    }

    /** The schedule moved so many days on, as its day arrows move it, once the pager has slid there. */
    public static void moveDays(Activity home, ScheduleFragment schedule, int days) {
        schedule.offsetDay(days);
        AppLauncher.drawFrames(home.getWindow().getDecorView(), 1000);
    }

    /** Taps the list's row at that position, once the list is scrolled to it. */
    public static void tapRow(android.widget.AbsListView list, int position) {
        list.setSelection(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        AppLauncher.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** The day page the pager shows. */
    static DailyScheduleFragment shownDay(ScheduleFragment schedule) {
        for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
            if (page instanceof DailyScheduleFragment && page.getArguments().getInt("PAGE_NUMBER") == schedule.viewPager.getCurrentItem()) {
                return (DailyScheduleFragment) page;
            }
        }
        return null;
    }

    static List<String> shiftIds(DailyScheduleFragment day) {
        List<String> ids = new ArrayList<>();
        for (app.schedule.model.ScheduleItem item : day.displayItems) {
            if (item.event != null) {
                ids.add(item.event.id);
            }
        }
        return ids;
    }

    /** The card of the shift on the day the schedule shows, once the day has loaded it and laid it out. */
    public static schedule.employer.ScheduleAdapter.EventViewHolder card(Activity home, ScheduleFragment schedule, String shiftId) throws Exception {
        DailyScheduleFragment day = await(home, () -> shownDay(schedule) != null && shownDay(schedule).dataLoaded
                && shiftIds(shownDay(schedule)).contains(shiftId) ? shownDay(schedule) : null);
        int row = 0;
        while (day.displayItems.get(row).event == null || !shiftId.equals(day.displayItems.get(row).event.id)) {
            row++;
        }
        final int position = row;
        // The user scrolls the day's list to the card.
        day.recyclerView.scrollToPosition(position);
        return await(home, () -> (schedule.employer.ScheduleAdapter.EventViewHolder) day.recyclerView.findViewHolderForAdapterPosition(position));
    }

    @Test
    public void dayViewListsTheScheduleShiftsOfTheShownDay() throws Exception {
        Activity home = launchAsManager(server);
        assertEquals(OSSEmployerActivity_.class, home.getClass());
        final ScheduleFragment schedule = openSchedule(home);
        // The next day of the seed (2026-12-16) has one front-of-house shift.
        schedule.offsetDay(1);
        List<String> ids = await(home, () -> {
            DailyScheduleFragment day = shownDay(schedule);
            return day != null && day.displayItems.size() > 0 ? shiftIds(day) : null;
        });
        assertEquals("sh-1", ids.get(0));
        DailyScheduleFragment day = shownDay(schedule);
        assertEquals(stubserver.StubBackend.shift("2026-12-16"), day.currentDate);
    }

    @Test
    public void positionFilterNarrowsTheDayToThatPosition() throws Exception {
        Activity home = launchAsManager(server);
        final ScheduleFragment schedule = openSchedule(home);
        moveDays(home, schedule, 1);
        await(home, () -> shownDay(schedule) != null && shownDay(schedule).dataLoaded);
        // With no filter set the day's header is folded away: the bottom bar's "Filters" opens the filter.
        View bottomFilters = shownDay(schedule).bottomLayout.findViewById(R.id.llCenter);
        assertEquals(Arrays.asList("Filters"), AppLauncher.shownTexts(bottomFilters));
        AppLauncher.tap(bottomFilters);
        Activity filters = AppLauncher.follow(home);
        assertEquals(FilterPositionActivity_.class, filters.getClass());
        FilterPositionActivity_ screen = (FilterPositionActivity_) filters;
        // Row 1 is the first position (Barista, sk-1).
        tapRow(screen.listView, 1);
        AppLauncher.tap(screen.subtitleView);
        // The schedule gets the result and reloads its pages with the filter.
        AppLauncher.follow(home);
        ArrayList<ScheduleFilter> chosen = SessionManager.getInstance().extraItems;
        assertEquals("sk-1", chosen.get(0).skillSetItem.id);
        String sent = await(home, () -> shownDay(schedule) == null ? null : shownDay(schedule).positionFilter);
        assertEquals("sk-1", sent);
        // The day's header names the positions it is narrowed to.
        assertEquals("Showing results for Barista", await(home, () -> shownDay(schedule) == null || shownDay(schedule).titleView == null
                || shownDay(schedule).titleView.length() == 0 ? null : shownDay(schedule).titleView.getText().toString()));
    }

    @Test
    public void aTimecardOnTheDayOpensItsDetail() throws Exception {
        // Wendy is clocked in on her shift of the seed's 2026-12-16 (sh-1).
        com.google.gson.JsonObject clockIn = new com.google.gson.JsonObject();
        clockIn.addProperty("shift_id", "sh-1");
        String timecard = new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("POST", "/v2/timecards", clockIn)
                .getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        Activity home = launchAsManager(server);
        final ScheduleFragment schedule = openSchedule(home);
        moveDays(home, schedule, 1);
        schedule.employer.ScheduleAdapter.EventViewHolder card = card(home, schedule, "sh-1");
        // The card's scheduled badge, which opens the shift too, shows its word.
        assertEquals("Scheduled", ((android.widget.TextView) card.scheduledBadge.getChildAt(0)).getText().toString());
        AppLauncher.tap(card.timecardLayout);
        Activity detail = AppLauncher.follow(home);
        assertEquals(com.telrolin.schedule.activity.TimecardDetailEmployerActivity_.class, detail.getClass());
        assertEquals(timecard, ((com.telrolin.rest.model.timecard.OSSTimecard) detail.getIntent().getSerializableExtra("timecard")).id);
    }

    @Test
    public void pendingActionsListTheOpenShifts() throws Exception {
        Activity home = launchAsManager(server);
        openSchedule(home);
        // The toolbar's pending-actions badge opens them.
        tapMenu(home, R.id.approve);
        Activity pending = AppLauncher.follow(home);
        assertEquals(ShiftActionActivity_.class, pending.getClass());
        ShiftActionActivity_ screen = (ShiftActionActivity_) pending;
        Integer rows = await(pending, () -> screen.items.size() > 0 ? screen.items.size() : null);
        assertEquals(Integer.valueOf(1), rows);
        assertEquals("sh-2", screen.items.get(0).guid);
        // The toolbar's up arrow leads back to the schedule.
        tapUp(pending);
        assertTrue(pending.isFinishing());
    }

    @Test
    public void notesShowTheSchedulesPublishNotes() throws Exception {
        Activity home = launchAsManager(server);
        final ScheduleFragment schedule = openSchedule(home);
        DailyScheduleFragment day = await(home, () -> shownDay(schedule));
        // The bottom bar's "Note" opens the notes.
        View bottomNote = day.bottomLayout.findViewById(R.id.rlLeft);
        assertEquals(Arrays.asList("Note"), AppLauncher.shownTexts(bottomNote));
        AppLauncher.tap(bottomNote);
        Activity notes = AppLauncher.follow(home);
        assertEquals(com.telrolin.notes.NoteActivity_.class, notes.getClass());
        com.telrolin.notes.NoteActivity_ screen = (com.telrolin.notes.NoteActivity_) notes;
        await(notes, () -> screen.notes.size() > 0);
        assertEquals("Holiday week schedule is out.", screen.notes.get(0).notes);
        // Its row tells the days the published schedule covers.
        java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd"), shown = new java.text.SimpleDateFormat("dd MMM");
        assertEquals(shown.format(date.parse(stubserver.StubBackend.shift("2026-12-14"))) + " - " + shown.format(date.parse(stubserver.StubBackend.shift("2026-12-20"))),
                ((android.widget.TextView) screen.listView.getChildAt(0).findViewById(R.id.themeTextView)).getText().toString());
        // The toolbar's up arrow leads back to the schedule.
        tapUp(notes);
        assertTrue(notes.isFinishing());
    }

    @Test
    @Config(qualifiers = "+land")
    public void weekViewShowsTheWeekOfShiftsInAGrid() throws Exception {
        Activity home = launchAsManager(server);
        final ScheduleFragment schedule = schedule(home);
        assertTrue(schedule.landscapePager != null);
        // The week opens on the schedule in force, the first of the locations.
        WeeklyScheduleFragment week = await(home, () -> {
            for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
                if (page instanceof WeeklyScheduleFragment && ((WeeklyScheduleFragment) page).weeklyView != null
                        && ((WeeklyScheduleFragment) page).weeklyView.emptyShown) {
                    return (WeeklyScheduleFragment) page;
                }
            }
            return null;
        });
        assertEquals("s-1", week.schedule.id);
        // The header names the company, the location and the schedule.
        assertEquals("Harbor Cafe - Harbor Cafe Downtown - Front of house", week.weeklyView.titleText.getText().toString());
        // The seed's front-of-house shifts fall today and on the next two days (sh-6, sh-1, sh-2), under one Barista
        // header; the page holds the days of them within its week, which starts on the company's first day.
        java.util.Set<String> days = new java.util.HashSet<>();
        for (String seedDay : new String[] {"2026-12-15", "2026-12-16", "2026-12-17"}) {
            String day = stubserver.StubBackend.shift(seedDay);
            if (day.compareTo(week.startDate) >= 0 && day.compareTo(java.time.LocalDate.parse(week.startDate).plusDays(7).toString()) < 0) {
                days.add(day);
            }
        }
        assertEquals(days, week.shiftsByDate.keySet());
        weekly.WeekGridData grid = (weekly.WeekGridData) week.weeklyView.listView.getAdapter();
        assertEquals(2, grid.maxRows);
    }

    @Test
    public void switchingTheScheduleInTheDayViewShowsTheOtherSchedulesShifts() throws Exception {
        Activity home = launchAsManager(server);
        // The tab starts on the first schedule of the locations; its title and dropdown in the toolbar open the switcher.
        final ScheduleFragment schedule = openSchedule(home, "s-2", "Kitchen");
        assertTrue(((EmployerHost) home).dropdownIcon.isShown());
        // The seed's 2026-12-16 holds one kitchen shift (sh-3) and one front-of-house shift.
        schedule.offsetDay(1);
        List<String> ids = await(home, () -> {
            DailyScheduleFragment day = shownDay(schedule);
            return day != null && "s-2".equals(day.scheduleId) && day.dataLoaded ? shiftIds(day) : null;
        });
        assertEquals(Arrays.asList("sh-3"), ids);
        assertEquals("s-2", SessionManager.getInstance().selectedMenuItem.id);
    }

    @Test
    public void whoIsOnListsWhoWorksTheShownDay() throws Exception {
        // The schedule's pages are who-is-on pages in the worker's session, opened from a shift of theirs.
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
        Activity home = AppLauncher.launch();
        Intent intent = new Intent(home, WhoElseIsOnActivity_.class).putExtra("startingDate", stubserver.StubBackend.shift("2026-12-16 07:00:00"))
                .putExtra("scheduleId", "s-1").putExtra("positionTitle", "Barista");
        Activity roster = AppLauncher.follow(Robolectric.buildActivity(WhoElseIsOnActivity_.class, intent).setup().get());
        final ScheduleFragment schedule = schedule(roster);
        WhoIsOnTabFragment page = await(roster, () -> {
            for (Fragment f : schedule.getChildFragmentManager().getFragments()) {
                if (f instanceof WhoIsOnTabFragment && ((WhoIsOnTabFragment) f).loaded && ((WhoIsOnTabFragment) f).pageNumber == schedule.viewPager.getCurrentItem()) {
                    return (WhoIsOnTabFragment) f;
                }
            }
            return null;
        });
        assertEquals(stubserver.StubBackend.shift("2026-12-16"), page.dailyDate);
        assertEquals(1, page.displayedShifts.size());
        assertEquals("Wendy Walker", page.displayedShifts.get(0).worker.name);
    }
}
