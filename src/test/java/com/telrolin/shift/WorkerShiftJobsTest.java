package com.telrolin.shift;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.schedule2.ScheduleFragment;
import app.schedule2.ShiftListItem;
import app.shifts.opportunities.OpportunitiesFragment;

import com.telrolin.R;
import com.telrolin.activity.WhoElseIsOnActivity_;
import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.activity.shift.worker.OSSShiftSwapList_;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.shift.activity.OpportunityActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import options.OptionItem;

import testsupport.AppLauncher;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.shown;
import static org.robolectric.Shadows.shadowOf;

/**
 * The worker's shift jobs against the stub backend, signed in as the seed's worker Wendy (who holds
 * sh-6 today and sh-1 and is invited to sh-4; sh-2 is open; the coworker Sam holds sh-3 and sh-5), as Sam for
 * the swaps offered to him, or as the manager for their approval: the schedule, acting on a
 * shift, invitations, open shifts, swapping and giving a shift away. Each action is checked on the
 * server's state or the next load of the shift.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerShiftJobsTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;

    /** The app starts as Android starts it: the splash restores the stored session and opens the home. */
    private Activity signIn(String login, String password, boolean manager) throws Exception {
        return home = launchAs(login, password, manager);
    }

    private Activity signIn() throws Exception {
        return signIn("worker@example.com", "worker-pass", false);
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
    public void scheduleTabListsMyNextShift() throws Exception {
        signIn();
        final ScheduleFragment tab = shown(home, ScheduleFragment.class);
        await(() -> tab != null && !tab.shifts.isEmpty());
        // Today's shift first, then the next ones.
        assertEquals("sh-6", tab.shifts.get(0).id);
        boolean listed = false;
        for (ShiftListItem item : tab.shiftAdapter.items) {
            listed |= item.isShift && "sh-1".equals(item.shift.id);
        }
        assertTrue(listed);
        // Today's shift started at midnight.
        await(() -> "Already started".equals(tab.titleText.getText().toString()));
        // The list below the clock card shows its rows, laid out with a height.
        AppLauncher.follow(home);
        View firstRow = tab.recyclerView.getChildAt(0);
        assertTrue(tab.recyclerView.getHeight() > 0 && firstRow != null && firstRow.isShown() && firstRow.getHeight() > 0);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "+land")
    public void scheduleTabInLandscapeShowsTheWeekOfMySchedule() throws Exception {
        signIn();
        final ScheduleFragment tab = shown(home, ScheduleFragment.class);
        assertTrue(tab.schedulePager != null);
        // The current week's page, on the first schedule of Wendy's locations.
        app.runnables.WeeklyScheduleFragment week = await(home, () -> weekPage(tab, 500));
        assertEquals("s-1", week.schedule.id);
        // Wendy's sh-1 (the seed's 2026-12-16) is on this week's page or the next one.
        if (stubserver.StubBackend.shift("2026-12-16").compareTo(java.time.LocalDate.parse(week.startDate).plusDays(7).toString()) >= 0) {
            tab.schedulePager.setCurrentItem(501);
        }
        final int page = tab.schedulePager.pager.getCurrentItem();
        week = await(home, () -> weekPage(tab, page) != null && weekPage(tab, page).weeklyView.emptyShown ? weekPage(tab, page) : null);
        boolean shown = false;
        for (java.util.List<OSSShift> day : week.shiftsByDate.values()) {
            for (OSSShift shift : day) {
                shown |= "sh-1".equals(shift.id);
            }
        }
        assertTrue(shown);
    }

    /** The schedule tab's week page of that number, once it knows its week. */
    private static app.runnables.WeeklyScheduleFragment weekPage(ScheduleFragment tab, int number) {
        for (androidx.fragment.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof app.runnables.WeeklyScheduleFragment && ((app.runnables.WeeklyScheduleFragment) page).pageNumber == number
                    && ((app.runnables.WeeklyScheduleFragment) page).startDate != null && ((app.runnables.WeeklyScheduleFragment) page).weeklyView != null) {
                return (app.runnables.WeeklyScheduleFragment) page;
            }
        }
        return null;
    }

    @Test
    public void applyingForAnOpenShiftShowsItAppliedOnTheNextLoad() throws Exception {
        signIn();
        final ShiftDetailWorkerActivity_ detail = detail("sh-2");
        assertEquals(OSSShift.STATUS_OPPORTUNITY, detail.shift.status);
        // The shift is drawn after it loads; an open one offers its apply button.
        await(() -> detail.declineButton.hasOnClickListeners());
        layOut(detail);
        assertTrue(detail.declineButton.getHeight() > 0);
        assertEquals("Apply for this shift", detail.declineButton.getText().toString());
        detail.declineButton.performClick();
        await(() -> OSSShift.STATUS_APPLIED.equals(detail.shift.status));
        ShiftDetailWorkerActivity_ applied = detail("sh-2");
        assertEquals(OSSShift.STATUS_APPLIED, applied.shift.status);
        // The application is withdrawn from the menu; the shift is open again.
        choose(applied, "cancel application");
        // The screen closes only after its confirmation has shown; the job is done once the server has it.
        awaitStored(new testsupport.StubCalls(server, "worker@example.com", "worker-pass"), "sh-2", "status", OSSShift.STATUS_OPPORTUNITY);
        assertEquals(OSSShift.STATUS_OPPORTUNITY, detail("sh-2").shift.status);
    }

    /** Lays the screen out at a phone's width, each view at its own height. */
    private static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    @Test
    public void myShiftsDetailsShowNoEmptyButtonNorCaptions() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ mine = (ShiftDetailWorkerActivity_) AppLauncher.follow(detail("sh-1"));
        layOut(mine);
        // My shift asks nothing of me: the action row, its decline button with it, is folded away.
        assertEquals(mine.actionsLayout, mine.declineButton.getParent());
        assertEquals(0, mine.declineButton.getHeight());
        // It has no note and no paid break: their captions don't show; its 30-minute unpaid break does.
        java.util.List<String> texts = AppLauncher.visibleTexts(mine);
        for (String caption : new String[] {"Note", "Paid break"}) {
            assertFalse(texts.contains(caption));
        }
        assertTrue(texts.contains("Unpaid break"));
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
    public void whoElseIsOnOpensTheRosterOfTheShiftsScheduleAndDay() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ mine = detail("sh-1");
        choose(mine, "who else is on");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WhoElseIsOnActivity_.class.getName(), next.getComponent().getClassName());
        Activity roster = AppLauncher.follow(Robolectric.buildActivity(WhoElseIsOnActivity_.class, next).setup().get());
        app.schedule.employer.ScheduleFragment day = shown(roster, app.schedule.employer.ScheduleFragment.class);
        assertEquals("s-1", day.scheduleId);
        assertEquals(stubserver.StubBackend.shift("2026-12-16"), util.DateUtils2.format(day.currentDate, "yyyy-MM-dd"));
    }

    @Test
    public void opportunitiesListOpenShiftsAndOpenTheirDetail() throws Exception {
        signIn();
        final OpportunityActivity_ screen = Robolectric.buildActivity(OpportunityActivity_.class).setup().get();
        final OpportunitiesFragment opportunities = shown(screen, OpportunitiesFragment.class);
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
    public void swapRequestShowsAsPendingSwapOnMyShift() throws Exception {
        signIn();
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
    public void givingMyShiftAwayShowsItOfferedOnTheNextLoad() throws Exception {
        signIn();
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

    /** The shift as the server holds it for the user of calls, as JSON. */
    private static com.google.gson.JsonObject stored(testsupport.StubCalls calls, String shiftId) throws java.io.IOException {
        return calls.call("GET", "/v2/shifts/" + shiftId, null).getAsJsonObject().getAsJsonObject("shift");
    }

    /** Waits until the server holds the value under key in the shift. */
    private static void awaitStored(testsupport.StubCalls calls, String shiftId, String key, String value) {
        await(() -> {
            try {
                return value.equals(stored(calls, shiftId).get(key).getAsString());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Taps the first invitation as the home leads to it: the schedule tab's opportunities header,
     * then the Invited tab, then its row; returns the screen it starts.
     */
    private Intent tapInvitation() {
        final ScheduleFragment tab = shown(home, ScheduleFragment.class);
        tab.headerContainer.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OpportunityActivity_.class.getName(), next.getComponent().getClassName());
        OpportunityActivity_ screen = Robolectric.buildActivity(OpportunityActivity_.class, next).setup().get();
        final OpportunitiesFragment opportunities = shown(screen, OpportunitiesFragment.class);
        await(() -> opportunities.shiftListFragment != null && !opportunities.invitedShifts.isEmpty());
        // The Invited tab.
        opportunities.rootView.findViewById(2131362522).performClick();
        await(() -> !opportunities.shiftListFragment.shifts.isEmpty()
                && OSSShift.STATUS_INVITED.equals(opportunities.shiftListFragment.shifts.get(0).status));
        opportunities.shiftListFragment.listView.performItemClick(null, 0, 0);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private ShiftDetailWorkerActivity_ openInvitation() {
        final ShiftDetailWorkerActivity_ detail = Robolectric.buildActivity(ShiftDetailWorkerActivity_.class, tapInvitation()).setup().get();
        await(() -> detail.primaryActionLayout != null && detail.primaryActionLayout.hasOnClickListeners());
        return detail;
    }

    @Test
    public void acceptingAnInvitationPutsTheShiftOnMySchedule() throws Exception {
        signIn();
        final ShiftDetailWorkerActivity_ invitation = openInvitation();
        assertEquals("sh-4", invitation.shift.id);
        assertEquals(OSSShift.STATUS_INVITED, invitation.shift.status);
        // The shift accepts automatically, so the primary action takes it; it shows its word.
        assertEquals(invitation.primaryActionLayout, invitation.acceptLabel.getParent());
        assertTrue(invitation.acceptLabel.getText().length() > 0);
        invitation.primaryActionLayout.performClick();
        await(() -> OSSShift.STATUS_ACCEPTED.equals(invitation.shift.status));
        com.google.gson.JsonObject stored = stored(new testsupport.StubCalls(server, "manager@example.com", "manager-pass"), "sh-4");
        assertEquals("u-worker", stored.get("accepted_id").getAsString());
    }

    @Test
    public void decliningAnInvitationLeavesTheShiftOpen() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ invitation = openInvitation();
        invitation.declineButton.performClick();
        awaitStored(new testsupport.StubCalls(server, "worker@example.com", "worker-pass"), "sh-4", "status", OSSShift.STATUS_OPPORTUNITY);
        assertTrue(stored(new testsupport.StubCalls(server, "manager@example.com", "manager-pass"), "sh-4").get("accepted_id").isJsonNull());
    }

    @Test
    public void cancellingMyGiveawayKeepsTheShiftMine() throws Exception {
        signIn();
        testsupport.StubCalls worker = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        worker.call("PUT", "/v2/shifts/sh-1/give_away", com.google.gson.JsonParser.parseString("{\"interactions\":[\"u-worker2\"]}").getAsJsonObject());
        final ShiftDetailWorkerActivity_ mine = detail("sh-1");
        assertEquals(OSSShift.CONTEXT_GIVEAWAY, mine.shift.context_type);
        choose(mine, "cancel giveaway");
        await(() -> OSSShift.CONTEXT_SHIFT.equals(mine.shift.context_type));
        assertEquals(OSSShift.CONTEXT_SHIFT, stored(worker, "sh-1").get("context_type").getAsString());
        assertEquals("u-worker", stored(worker, "sh-1").get("accepted_id").getAsString());
    }

    /** Wendy offers her sh-1 for Sam's shifts given, as the swap list sends it. */
    private void offerSwap(String... samsShifts) throws java.io.IOException {
        com.google.gson.JsonArray shifts = new com.google.gson.JsonArray();
        for (String id : samsShifts) {
            com.google.gson.JsonObject shift = new com.google.gson.JsonObject();
            shift.addProperty("id", id);
            shifts.add(shift);
        }
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.add("shifts", shifts);
        new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/shifts/sh-1/swap", body);
    }

    @Test
    public void coworkerAcceptingASwapLeavesItWaitingForTheManager() throws Exception {
        offerSwap("sh-3");
        signIn("sam@example.com", "sam-pass", false);
        final ShiftDetailWorkerActivity_ invite = openInvitation();
        assertEquals("sh-1", invite.shift.id);
        assertEquals(OSSShift.CONTEXT_SWAP_INVITED, invite.shift.context_type);
        invite.primaryActionLayout.performClick();
        final testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        awaitStored(wendy, "sh-1", "context_type", OSSShift.CONTEXT_SWAP_PENDING);
        // Until the manager approves, each keeps their own shift.
        assertEquals("u-worker", stored(wendy, "sh-1").get("accepted_id").getAsString());
        assertEquals("u-worker2", stored(wendy, "sh-3").get("accepted_id").getAsString());
    }

    @Test
    public void coworkerOfferedSeveralSwapsAcceptsOnTheMultiSwapScreen() throws Exception {
        offerSwap("sh-3", "sh-5");
        signIn("sam@example.com", "sam-pass", false);
        Intent next = tapInvitation();
        assertEquals(ShiftSwapInviteActivity_.class.getName(), next.getComponent().getClassName());
        final ShiftSwapInviteActivity_ invite = Robolectric.buildActivity(ShiftSwapInviteActivity_.class, next).setup().get();
        await(() -> invite.acceptButton.hasOnClickListeners());
        assertEquals(3, invite.swapAdapter.getItemCount());
        invite.acceptButton.performClick();
        await(invite::isFinishing);
        final testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        com.google.gson.JsonObject mine = stored(wendy, "sh-1");
        assertEquals(OSSShift.CONTEXT_SWAP_PENDING, mine.get("context_type").getAsString());
        assertEquals(1, mine.getAsJsonArray("swaps").size());
    }

    @Test
    public void managerApprovingAnAcceptedSwapHandsTheShiftsOver() throws Exception {
        offerSwap("sh-3");
        testsupport.StubCalls sam = new testsupport.StubCalls(server, "sam@example.com", "sam-pass");
        String invitation = stored(sam, "sh-1").get("interaction_id").getAsString();
        sam.call("PUT", "/v2/shifts/sh-1/accept_swap", com.google.gson.JsonParser.parseString("{\"interactions\":[\"" + invitation + "\"]}").getAsJsonObject());
        signIn("manager@example.com", "manager-pass", true);
        // The team schedule's pending actions list the swap for approval.
        final app.schedule.employer.ScheduleFragment schedule = shown(home, app.schedule.employer.ScheduleFragment.class);
        schedule.applyOption("l-1", "s-1", "Front of house");
        await(home, () -> "s-1".equals(schedule.scheduleId));
        schedule.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.shift));
        final com.telrolin.activity.shift.employer.ShiftActionActivity_ actions = (com.telrolin.activity.shift.employer.ShiftActionActivity_) AppLauncher.follow(home);
        await(actions, () -> actions.items.size() > 1);
        int row = 0;
        while (!"sh-1".equals(actions.items.get(row).guid)) {
            row++;
        }
        actions.listView.performItemClick(null, row, row);
        final ShiftDetailEmployerActivity_ shift = (ShiftDetailEmployerActivity_) AppLauncher.follow(actions);
        await(shift, () -> shift.shift != null);
        assertEquals(OSSShift.CONTEXT_SWAP_PENDING, shift.shift.context_type);
        AppLauncher.tap(shift.actionRow);
        Activity pending = AppLauncher.follow(shift);
        assertEquals(com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_.class, pending.getClass());
        AppLauncher.tap(((com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_) pending).approveButton);
        assertTrue(await(pending, pending::isFinishing));
        assertEquals("u-worker2", stored(sam, "sh-1").get("accepted_id").getAsString());
        assertEquals("u-worker", stored(sam, "sh-3").get("accepted_id").getAsString());
    }

    @Test
    public void giveawayRequestsListTheNomineesAndCancelOne() throws Exception {
        signIn();
        testsupport.StubCalls worker = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        worker.call("PUT", "/v2/shifts/sh-1/give_away", com.google.gson.JsonParser.parseString("{\"interactions\":[\"u-worker2\"]}").getAsJsonObject());
        ShiftDetailWorkerActivity_ mine = detail("sh-1");
        await(() -> mine.overlayTapLayout.hasOnClickListeners());
        mine.overlayTapLayout.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        final com.telrolin.shift.activity.ShowShiftInteractionsActivity_ requests =
                Robolectric.buildActivity(com.telrolin.shift.activity.ShowShiftInteractionsActivity_.class, next).setup().get();
        assertEquals(1, requests.listView.getAdapter().getCount());
        assertEquals("u-worker2", requests.interactions.get(0).applicant.id);
        requests.listView.performItemClick(null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(requests::isFinishing);
        assertEquals(OSSShift.CONTEXT_SHIFT, stored(worker, "sh-1").get("context_type").getAsString());
    }

    @Test
    public void shiftAddressOpensTheMapAtTheShiftsPlace() throws Exception {
        signIn();
        final ShiftDetailWorkerActivity_ mine = detail("sh-1");
        await(() -> mine.addressView.hasOnClickListeners());
        mine.addressView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        com.telrolin.activity.shift.OSSMapActivity_ map = Robolectric.buildActivity(com.telrolin.activity.shift.OSSMapActivity_.class, next).setup().get();
        map.onMapReady(testsupport.FakeMap.create());
        assertEquals("1 Pier Road, Portland, ME", map.addressText.getText().toString());
        assertEquals("Downtown", map.labelText.getText().toString());
        assertEquals(43.6591, map.latitude, 0.0001);
        assertEquals(-70.2568, map.longitude, 0.0001);
    }
}
