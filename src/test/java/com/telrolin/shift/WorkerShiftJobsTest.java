package com.telrolin.shift;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.schedule2.ScheduleFragment;
import app.schedule2.ShiftListItem;
import app.shifts.opportunities.OpportunitiesFragment;

import com.telrolin.R;
import com.telrolin.activity.WhoElseIsOnActivity_;
import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.activity.shift.worker.OSSShiftSwapList_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.shift.activity.OpportunityActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import options.OptionItem;

import testsupport.AppLauncher;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The worker's shift jobs against the stub backend, signed in as the seed's worker (who holds
 * sh-1; sh-2 is open; the coworker Sam holds sh-3): the schedule, acting on a shift, open shifts,
 * swapping and giving a shift away. Each action is checked on the next load of the shift.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerShiftJobsTest {
    private StubServer server;
    private Application app;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(app);
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
        // The app starts as Android starts it: the splash restores the session and opens the home.
        home = AppLauncher.launch();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private <T extends Activity> T open(Class<T> type, String shiftId) {
        Intent intent = new Intent(app, type).putExtra("guid", shiftId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ShiftDetailWorkerActivity_ detail(String shiftId) {
        final ShiftDetailWorkerActivity_ detail = open(ShiftDetailWorkerActivity_.class, shiftId);
        await(() -> detail.shift != null);
        return detail;
    }

    @Test
    public void scheduleTabListsMyNextShift() {
        ScheduleFragment schedule = null;
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleFragment) {
                schedule = (ScheduleFragment) fragment;
            }
        }
        final ScheduleFragment tab = schedule;
        await(() -> tab != null && !tab.shifts.isEmpty());
        assertEquals("sh-1", tab.shifts.get(0).id);
        boolean listed = false;
        for (ShiftListItem item : tab.shiftAdapter.items) {
            listed |= item.isShift && "sh-1".equals(item.shift.id);
        }
        assertTrue(listed);
    }

    @Test
    public void applyingForAnOpenShiftShowsItAppliedOnTheNextLoad() throws Exception {
        final ShiftDetailWorkerActivity_ detail = detail("sh-2");
        assertEquals(OSSShift.STATUS_OPPORTUNITY, detail.shift.status);
        // The shift is drawn after it loads; an open one offers its apply button.
        await(() -> detail.declineButton.hasOnClickListeners());
        detail.declineButton.performClick();
        await(() -> OSSShift.STATUS_APPLIED.equals(detail.shift.status));
        ShiftDetailWorkerActivity_ applied = detail("sh-2");
        assertEquals(OSSShift.STATUS_APPLIED, applied.shift.status);
        // The application is withdrawn from the menu; the shift is open again.
        choose(applied, "cancel application");
        // The screen closes only after its confirmation has shown; the job is done once the server has it.
        final testsupport.StubCalls worker = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        await(() -> {
            try {
                return worker.call("GET", "/v2/shifts/sh-2", null).toString().contains("\"status\":\"opportunity\"");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(OSSShift.STATUS_OPPORTUNITY, detail("sh-2").shift.status);
    }

    /** Picks the action from the shift's menu, as a tap on the menu and then on the action does. */
    private static void choose(ShiftDetailWorkerActivity_ detail, String action) {
        Menu menu = new PopupMenu(detail, null).getMenu();
        detail.getMenuInflater().inflate(R.menu.activity_shift_detail_worker, menu);
        detail.onOptionsItemSelected(menu.findItem(R.id.menu_more));
        for (OptionItem option : new ArrayList<>(detail.menuOptions)) {
            if (action.equals(option.action)) {
                detail.onItemClick2(option);
                return;
            }
        }
        throw new AssertionError("no " + action + " in the menu");
    }

    @Test
    public void whoElseIsOnOpensTheRosterOfTheShiftsScheduleAndDay() {
        ShiftDetailWorkerActivity_ mine = detail("sh-1");
        choose(mine, "who else is on");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WhoElseIsOnActivity_.class.getName(), next.getComponent().getClassName());
        Activity roster = AppLauncher.follow(Robolectric.buildActivity(WhoElseIsOnActivity_.class, next).setup().get());
        app.schedule.employer.ScheduleFragment day = null;
        for (Fragment fragment : ((FragmentActivity) roster).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.schedule.employer.ScheduleFragment) {
                day = (app.schedule.employer.ScheduleFragment) fragment;
            }
        }
        assertEquals("s-1", day.scheduleId);
        assertEquals(stubserver.StubBackend.shift("2026-12-16"), util.DateUtils2.format(day.currentDate, "yyyy-MM-dd"));
    }

    @Test
    public void opportunitiesListOpenShiftsAndOpenTheirDetail() {
        final OpportunityActivity_ screen = Robolectric.buildActivity(OpportunityActivity_.class).setup().get();
        OpportunitiesFragment found = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OpportunitiesFragment) {
                found = (OpportunitiesFragment) fragment;
            }
        }
        final OpportunitiesFragment opportunities = found;
        await(() -> opportunities.shiftListFragment != null && !opportunities.shiftListFragment.shifts.isEmpty());
        ListView list = opportunities.shiftListFragment.listView;
        assertEquals("sh-2", opportunities.shiftListFragment.shifts.get(0).id);
        list.performItemClick(null, 0, 0);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShiftDetailWorkerActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("sh-2", next.getStringExtra("guid"));
    }

    @Test
    public void swapRequestShowsAsPendingSwapOnMyShift() {
        final OSSShiftSwapList_ swapList = open(OSSShiftSwapList_.class, "sh-1");
        await(() -> swapList.displayItems != null && swapList.adapter.getItemCount() > 1);
        int row = -1;
        for (int i = 0; i < swapList.displayItems.size(); i++) {
            if (swapList.displayItems.get(i).isShiftRow && "sh-3".equals(swapList.displayItems.get(i).shift.id)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        swapList.recyclerView.measure(0, 0);
        swapList.recyclerView.layout(0, 0, 1000, 2000);
        new com.telrolin.activity.shift.worker.ShiftRowClickListener(swapList)
                .onRowClick(swapList.recyclerView.findViewHolderForAdapterPosition(row).itemView, row);
        assertTrue(swapList.sendButton.isEnabled());
        swapList.sendButton.performClick();
        await(swapList::isFinishing);
        ShiftDetailWorkerActivity_ mine = detail("sh-1");
        assertEquals(OSSShift.CONTEXT_SWAP, mine.shift.context_type);
        assertEquals(1, mine.shift.swaps.length);
    }

    @Test
    public void givingMyShiftAwayShowsItOfferedOnTheNextLoad() {
        final OSSGiveAwayInviteActivity_ giveAway = open(OSSGiveAwayInviteActivity_.class, "sh-1");
        await(() -> giveAway.applicantAdapter.checked.length > 0);
        assertEquals("u-worker2", giveAway.applicants.get(0).id);
        giveAway.applicantList.performItemClick(null, 0, 0);
        giveAway.requestButton.performClick();
        await(() -> giveAway.requestButton.getVisibility() == View.GONE);
        ShiftDetailWorkerActivity_ mine = detail("sh-1");
        assertEquals(OSSShift.CONTEXT_GIVEAWAY, mine.shift.context_type);
        assertEquals(1, mine.shift.interactions.size());
    }
}
