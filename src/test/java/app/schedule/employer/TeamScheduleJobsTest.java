package app.schedule.employer;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.runnables.WeeklyScheduleFragment;
import app.shift.ScheduleFilter;

import com.telrolin.R;
import com.telrolin.activity.OSSEmployerActivity_;
import com.telrolin.activity.shift.employer.FilterPositionActivity_;
import com.telrolin.activity.shift.employer.ShiftActionActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppLauncher;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The manager's team schedule, opened from the app's start in a manager session against the stub
 * server: the day and week views, the position filter and the pending actions.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamScheduleJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(RuntimeEnvironment.getApplication());
        AppLauncher.storeSession(server, "manager@example.com", "manager-pass", true);
    }

    @After
    public void tearDown() {
        server.close();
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
        final ScheduleFragment schedule = schedule(home);
        schedule.applyOption("l-1", "s-1", "Front of house");
        await(home, () -> "s-1".equals(schedule.scheduleId));
        return schedule;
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

    @Test
    public void dayViewListsTheScheduleShiftsOfTheShownDay() throws Exception {
        Activity home = AppLauncher.launch();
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
        Activity home = AppLauncher.launch();
        final ScheduleFragment schedule = openSchedule(home);
        schedule.offsetDay(1);
        await(home, () -> shownDay(schedule) != null && shownDay(schedule).dataLoaded);
        shownDay(schedule).selectFilter.onClick(null);
        Activity filters = AppLauncher.follow(home);
        assertEquals(FilterPositionActivity_.class, filters.getClass());
        FilterPositionActivity_ screen = (FilterPositionActivity_) filters;
        // Row 1 is the first position (Barista, sk-1).
        screen.listView.performItemClick(null, 1, 1);
        screen.subtitleView.performClick();
        // The schedule gets the result and reloads its pages with the filter.
        org.robolectric.Shadows.shadowOf(home).receiveResult(
                new Intent(home, FilterPositionActivity_.class), Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(screen).getResultIntent());
        ArrayList<ScheduleFilter> chosen = SessionManager.getInstance().extraItems;
        assertEquals("sk-1", chosen.get(0).skillSetItem.id);
        String sent = await(home, () -> shownDay(schedule) == null ? null : shownDay(schedule).positionFilter);
        assertEquals("sk-1", sent);
    }

    @Test
    public void pendingActionsListTheOpenShifts() throws Exception {
        Activity home = AppLauncher.launch();
        ScheduleFragment schedule = openSchedule(home);
        schedule.onOptionsItemSelected(new RoboMenuItem(R.id.shift));
        Activity pending = AppLauncher.follow(home);
        assertEquals(ShiftActionActivity_.class, pending.getClass());
        ShiftActionActivity_ screen = (ShiftActionActivity_) pending;
        Integer rows = await(pending, () -> screen.items.size() > 0 ? screen.items.size() : null);
        assertEquals(Integer.valueOf(1), rows);
        assertEquals("sh-2", screen.items.get(0).guid);
    }

    @Test
    public void notesShowTheSchedulesPublishNotes() throws Exception {
        Activity home = AppLauncher.launch();
        final ScheduleFragment schedule = openSchedule(home);
        DailyScheduleFragment day = await(home, () -> shownDay(schedule));
        day.showNotes.onClick(null);
        Activity notes = AppLauncher.follow(home);
        assertEquals(com.telrolin.notes.NoteActivity_.class, notes.getClass());
        com.telrolin.notes.NoteActivity_ screen = (com.telrolin.notes.NoteActivity_) notes;
        await(notes, () -> screen.notes.size() > 0);
        assertEquals("Holiday week schedule is out.", screen.notes.get(0).notes);
    }

    @Test
    @Config(qualifiers = "land")
    public void weekViewShowsTheWeekOfShiftsInAGrid() throws Exception {
        Activity home = AppLauncher.launch();
        final ScheduleFragment schedule = schedule(home);
        assertTrue(schedule.landscapePager != null);
        // In landscape the schedule is chosen in the employer picker, once the schedules are in.
        await(home, () -> schedule.employers != null);
        schedule.onActionClick();
        AppLauncher.follow(home);
        app.dialogs.EmployerPickerDialog picker = find(schedule.getParentFragmentManager().getFragments(), app.dialogs.EmployerPickerDialog.class);
        assertEquals("s-1", schedule.employers.get(0).id);
        picker.listener.onSelected(schedule.employers.get(0));
        WeeklyScheduleFragment week = await(home, () -> {
            for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
                if (page instanceof WeeklyScheduleFragment && ((WeeklyScheduleFragment) page).weeklyView != null
                        && ((WeeklyScheduleFragment) page).weeklyView.emptyShown) {
                    return (WeeklyScheduleFragment) page;
                }
            }
            return null;
        });
        // The seed's week holds two front-of-house shifts under one Barista header.
        assertEquals(2, week.shiftsByDate.size());
        weekly.WeekGridData grid = (weekly.WeekGridData) week.weeklyView.listView.getAdapter();
        assertEquals(2, grid.maxRows);
    }
}
