package com.telrolin.shift;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.schedule2.ScheduleFragment;
import app.schedule2.ShiftListItem;
import app.shifts.opportunities.OpportunitiesFragment;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.activity.WhoElseIsOnActivity_;
import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.activity.shift.worker.OSSShiftSwapList_;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.shift.activity.OpportunityActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;


import testsupport.AppLauncher;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.shown;

/**
 * The worker's shift jobs against the stub backend, signed in as the seed's worker Wendy (who holds
 * sh-6 today and sh-1 and is invited to sh-4; sh-2 is open; the coworker Sam holds sh-3 and sh-5), as Sam for
 * the swaps offered to him, or as the manager for their approval and for shifts posted fresh:
 * the schedule, the new-shifts banner, the week in landscape, acting on a shift, invitations, open
 * shifts, swapping, giving away and dropping a shift, and its map. Each job starts at the app's
 * start on a 360x640 dp screen and taps as a finger does (AppLauncher.tap), so a control without
 * room fails it; each action is checked on the server's state.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerShiftJobsTest extends JobTest {
    private Activity home;

    /**
     * The app starts as Android starts it: the splash restores the stored session and opens the
     * home; a worker first gets past the banner of their new shifts with its button.
     */
    private Activity signIn(String login, String password, boolean manager) throws Exception {
        home = launchAs(login, password, manager);
        if (!manager) {
            AppLauncher.tap(banner().getDialog().findViewById(2131362003));
            AppLauncher.follow(home);
        }
        return home;
    }

    /** The banner of the worker's new shifts that the home shows. */
    private androidx.fragment.app.DialogFragment banner() throws Exception {
        return await(home, () -> (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG"));
    }

    private Activity signIn() throws Exception {
        return signIn("worker@example.com", "worker-pass", false);
    }

    /** Taps the list's row at the position once it is laid out on the screen; returns the screen it starts. */
    private static Activity tapRow(Activity screen, ListView list, int position) {
        list.setSelection(position);
        await(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        AppLauncher.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        return AppLauncher.follow(screen);
    }

    private static Activity tapRow(Activity screen, androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        AppLauncher.tap(list.findViewHolderForAdapterPosition(position).itemView);
        return AppLauncher.follow(screen);
    }

    /** A finger's pull down the list from near its top, 200 px long, then the frames the window draws meanwhile. */
    private static void pull(View list) {
        View window = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, action, x, y + Math.min(step, 10) * 20, 0));
        }
        AppLauncher.drawFrames(window, 500);
    }

    /** Opens my shift from the home's schedule tab, as its row is tapped. */
    private ShiftDetailWorkerActivity_ openMine(String shiftId) throws Exception {
        final ScheduleFragment tab = shown(home, ScheduleFragment.class);
        await(() -> tab != null && !tab.shifts.isEmpty());
        int row = 0;
        while (!(tab.shiftAdapter.items.get(row).isShift && shiftId.equals(tab.shiftAdapter.items.get(row).shift.id))) {
            row++;
        }
        final ShiftDetailWorkerActivity_ detail = (ShiftDetailWorkerActivity_) tapRow(home, tab.recyclerView, row);
        await(() -> detail.shift != null);
        return detail;
    }

    /**
     * Opens a shift offered to me as the home leads to it: the schedule tab's opportunities
     * header, then the Invited tab (or the open shifts it shows first), then the shift's row.
     */
    private ShiftDetailWorkerActivity_ openOffered(String shiftId, boolean invited) throws Exception {
        final ShiftDetailWorkerActivity_ detail = (ShiftDetailWorkerActivity_) tapOffered(shiftId, invited);
        await(() -> detail.shift != null && detail.primaryActionLayout != null);
        return detail;
    }

    /** Taps the shift's row on the opportunities screen (on its Invited tab if asked); returns the screen it starts. */
    private Activity tapOffered(String shiftId, boolean invited) throws Exception {
        final ScheduleFragment tab = shown(home, ScheduleFragment.class);
        await(() -> tab.headerContainer.getHeight() > 0);
        AppLauncher.tap(tab.headerContainer);
        final Activity screen = AppLauncher.follow(home);
        assertEquals(OpportunityActivity_.class, screen.getClass());
        final OpportunitiesFragment opportunities = shown(screen, OpportunitiesFragment.class);
        await(() -> opportunities.shiftListFragment != null && !opportunities.shiftListFragment.shifts.isEmpty());
        if (invited) {
            AppLauncher.tap(opportunities.rootView.findViewById(2131362522));
        }
        await(() -> row(opportunities, shiftId) >= 0);
        return tapRow(screen, opportunities.shiftListFragment.listView, row(opportunities, shiftId));
    }

    /** The row of the shift in the opportunities' list, or -1. */
    private static int row(OpportunitiesFragment opportunities, String shiftId) {
        java.util.List<OSSShift> shifts = opportunities.shiftListFragment.shifts;
        for (int i = 0; i < shifts.size(); i++) {
            if (shiftId.equals(shifts.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /** The manager posts a barista shift of the front of house on the seed's day, at the site; returns its id. */
    private String postShift(String day, String interactions) throws Exception {
        testsupport.StubCalls manager = new testsupport.StubCalls(server, "manager@example.com", "manager-pass");
        manager.call("POST", "/v2/shifts", com.google.gson.JsonParser.parseString("{\"shift\":{\"schedule_id\":\"s-1\",\"position_id\":\"sk-1\",\"position_title\":\"Barista\","
                + "\"start_at\":\"" + stubserver.StubBackend.shift(day + " 09:00:00") + "\",\"end_at\":\"" + stubserver.StubBackend.shift(day + " 17:00:00") + "\","
                + "\"interactions\":" + interactions + "}}").getAsJsonObject());
        for (com.google.gson.JsonElement shift : manager.call("GET", "/v3/shifts", null).getAsJsonObject().getAsJsonArray("shifts")) {
            if (shift.getAsJsonObject().get("start_at").getAsString().equals(stubserver.StubBackend.shift(day + " 09:00:00"))) {
                return shift.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("not posted");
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
        // A row keeps no room for the manager's views, left empty here: the first shows whole, the next under it.
        assertTrue(firstRow.getBottom() <= tab.recyclerView.getHeight() && tab.recyclerView.getChildCount() > 1);

        // Sam's Kitchen shift moved onto today: his start lists it first, on the rules of its schedule.
        new testsupport.StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v2/shifts/sh-3", com.google.gson.JsonParser.parseString(
                "{\"start_at\":\"" + stubserver.StubBackend.shift("2026-12-15 00:00:00") + "\",\"end_at\":\"" + stubserver.StubBackend.shift("2026-12-15 23:59:59") + "\"}").getAsJsonObject());
        signIn("sam@example.com", "sam-pass", false);
        final ScheduleFragment sams = shown(home, ScheduleFragment.class);
        await(() -> sams != null && !sams.shifts.isEmpty());
        assertEquals("sh-3", sams.shifts.get(0).id);
        assertTrue(AppLauncher.visibleTexts(home).contains("Line cook"));
    }

    @Test
    public void newShiftsBannerWithMoreShiftsThanFitIsPassedWithItsButton() throws Exception {
        // Ten new shifts posted for Wendy besides her sh-1 and sh-6.
        for (int day = 20; day < 30; day++) {
            postShift("2026-12-" + day, "{\"assign\":[\"u-worker\"]}");
        }
        home = launchAs("worker@example.com", "worker-pass", false);
        android.app.Dialog banner = banner().getDialog();
        assertEquals(12, ((ListView) banner.findViewById(2131363114)).getAdapter().getCount());
        AppLauncher.tap(banner.findViewById(2131362003));
        AppLauncher.follow(home);
        assertFalse(banner.isShowing());
        // The server holds each of them seen.
        for (com.google.gson.JsonElement shift : new testsupport.StubCalls(server, "worker@example.com", "worker-pass")
                .call("GET", "/v3/schedule/upcoming", null).getAsJsonObject().getAsJsonArray("shifts")) {
            assertTrue(shift.toString(), shift.getAsJsonObject().get("viewed_by_accepter").getAsBoolean());
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "+land")
    public void scheduleTabInLandscapeShowsTheWeekOfMySchedule() throws Exception {
        // The week in landscape offers no banner.
        home = launchAs("worker@example.com", "worker-pass", false);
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
        // The page reads its header, its seven days and its list on the screen, once the pager
        // has scrolled to it as its frames draw.
        AppLauncher.follow(home);
        final android.view.View root = home.getWindow().getDecorView();
        await(() -> {
            AppLauncher.drawFrames(root, 0);
            return tab.schedulePager.pager.getScrollX() == page * tab.schedulePager.pager.getWidth();
        });
        com.telrolin.views.WeeklyLandscapeView view = week.weeklyView;
        java.util.List<View> read = new ArrayList<>(view.dayViews);
        read.add(view.titleText);
        read.add(view.listView);
        for (View part : read) {
            // Scrolled to as a finger scrolls the page.
            part.requestRectangleOnScreen(new android.graphics.Rect(0, 0, part.getWidth(), part.getHeight()), true);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            int[] at = new int[2];
            part.getLocationInWindow(at);
            assertTrue(part + " at " + at[0] + "," + at[1], part.isShown() && part.getHeight() > 0 && at[0] >= 0 && at[0] < root.getWidth()
                    && at[1] + part.getHeight() <= root.getHeight());
        }
        // Each day's label heads its column of the grid: as far left and as wide as the cell under it.
        android.view.ViewGroup row = (android.view.ViewGroup) view.listView.getChildAt(0);
        for (int i = 0; i < 7; i++) {
            int[] label = new int[2], cell = new int[2];
            view.dayViews.get(i).getLocationInWindow(label);
            row.getChildAt(i).getLocationInWindow(cell);
            assertEquals(cell[0], label[0]);
            assertEquals(row.getChildAt(i).getWidth(), view.dayViews.get(i).getWidth());
        }
        // The header's dropdown offers the schedules; a tap on one's name picks it.
        AppLauncher.tap(view.actionButton);
        androidx.fragment.app.DialogFragment picker = await(home, () -> (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("EMPLOYER_PICKER_DIALOG"));
        AppLauncher.follow(home);
        android.widget.TextView name = picker.getDialog().findViewById(2131362705);
        assertEquals(tab.employers.get(0).name, name.getText().toString());
        AppLauncher.tap(name);
        AppLauncher.follow(home);
        assertFalse(picker.isAdded());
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
        final ShiftDetailWorkerActivity_ detail = openOffered("sh-2", false);
        assertEquals(OSSShift.STATUS_OPPORTUNITY, detail.shift.status);
        // The shift is drawn after it loads; an open one offers its apply button.
        await(() -> detail.declineButton.hasOnClickListeners());
        assertEquals("Apply for this shift", detail.declineButton.getText().toString());
        assertShowsItsWord(detail.declineButton);
        AppLauncher.tap(detail.declineButton);
        await(() -> OSSShift.STATUS_APPLIED.equals(detail.shift.status));
        testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        assertEquals(OSSShift.STATUS_APPLIED, stored(wendy, "sh-2").get("status").getAsString());
        // The application is withdrawn from the menu; the shift is open again.
        choose(detail, "cancel application");
        // The screen closes only after its confirmation has shown; the job is done once the server has it.
        awaitStored(wendy, "sh-2", "status", OSSShift.STATUS_OPPORTUNITY);
    }

    @Test
    public void applyingForOnePlaceOfAShiftOfTwoLeavesTheOtherToTheOthers() throws Exception {
        new testsupport.StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v2/shifts/sh-2",
                com.google.gson.JsonParser.parseString("{\"slots\":2,\"auto_accept_shift\":true}").getAsJsonObject());
        signIn();
        final ShiftDetailWorkerActivity_ detail = openOffered("sh-2", false);
        await(() -> detail.declineButton.hasOnClickListeners());
        final OSSShift offered = detail.shift;
        AppLauncher.tap(detail.declineButton);
        // Wendy holds a place: the shift reloaded no longer offers itself to her, and a second take is refused.
        await(() -> detail.shift != offered);
        AppLauncher.follow(detail);
        assertFalse(AppLauncher.shownTexts(detail.getWindow().getDecorView()).contains("Apply for this shift"));
        assertThrows(java.io.IOException.class, () -> new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/shifts/sh-2/apply", null));
        // Sam is still offered the other place.
        testsupport.StubCalls sam = new testsupport.StubCalls(server, "sam@example.com", "sam-pass");
        assertEquals(OSSShift.STATUS_OPPORTUNITY, stored(sam, "sh-2").get("status").getAsString());
        // Nor does the manager offer Wendy the other place: his invite list leaves her out, and assigning her is refused.
        testsupport.StubCalls manager = new testsupport.StubCalls(server, "manager@example.com", "manager-pass");
        com.google.gson.JsonArray invitable = manager.call("GET", "/v3/shifts/sh-2/invites", null).getAsJsonObject().getAsJsonArray("users");
        assertEquals(1, invitable.size());
        assertEquals("u-worker2", invitable.get(0).getAsJsonObject().get("id").getAsString());
        assertThrows(java.io.IOException.class, () -> manager.call("PUT", "/v2/shifts/sh-2/assign", com.google.gson.JsonParser.parseString("{\"user_ids\":[\"u-worker\"]}").getAsJsonObject()));
        // Wendy drops her place; Sam opens it, takes the other place meanwhile, then taps Accept shift on hers: refused.
        testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        final String place = place(wendy);
        wendy.call("PUT", "/v2/shifts/" + place + "/give_away", null);
        signIn("sam@example.com", "sam-pass", false);
        final ShiftDetailWorkerActivity_ offer = openOffered(place, true);
        sam.call("PUT", "/v2/shifts/sh-2/apply", null);
        assertEquals("Accept shift", offer.acceptLabel.getText().toString());
        AppLauncher.tap(offer.primaryActionLayout);
        AppLauncher.follow(offer);
        assertEquals("u-worker", stored(manager, place).get("accepted_id").getAsString());
        // Nor can she offer him a swap for her place: the route refuses it.
        assertThrows(java.io.IOException.class, () -> wendy.call("PUT", "/v2/shifts/" + place + "/swap", com.google.gson.JsonParser.parseString("{\"shifts\":[\"sh-3\"]}").getAsJsonObject()));
    }

    @Test
    public void takingACoworkersDroppedPlaceEndsMyApplicationForTheOther() throws Exception {
        // A shift of two: the manager puts Sam on one place, and Sam drops it.
        testsupport.StubCalls manager = new testsupport.StubCalls(server, "manager@example.com", "manager-pass");
        testsupport.StubCalls sam = new testsupport.StubCalls(server, "sam@example.com", "sam-pass");
        final String place = samsPlaceOfSh2(manager, sam);
        sam.call("PUT", "/v2/shifts/" + place + "/give_away", null);
        // Wendy opens Sam's place, applies for the other place meanwhile, then takes his: her application ends, and the manager sees no one waiting for the other place.
        signIn();
        final ShiftDetailWorkerActivity_ offer = openOffered(place, true);
        new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/shifts/sh-2/apply", null);
        AppLauncher.tap(offer.primaryActionLayout);
        AppLauncher.follow(offer);
        assertEquals("u-worker", stored(manager, place).get("accepted_id").getAsString());
        assertEquals(0, stored(manager, "sh-2").getAsJsonArray("interactions").size());
    }

    @Test
    public void myShiftsDetailsShowNoEmptyButtonNorCaptions() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ mine = (ShiftDetailWorkerActivity_) AppLauncher.follow(openMine("sh-1"));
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

    /** The action shows its word: it is shown, with room for its text's size inside its padding. */
    private static void assertShowsItsWord(android.widget.TextView action) {
        assertTrue(action + " " + action.getHeight(), action.isShown()
                && action.getHeight() - action.getCompoundPaddingTop() - action.getCompoundPaddingBottom() >= action.getTextSize());
    }

    /** The screen's toolbar is shown at the top of its content, above the rest. */
    private static void assertToolbarOnTop(Activity screen) {
        View content = screen.findViewById(android.R.id.content);
        View toolbar = toolbar(content);
        int[] top = new int[2], at = new int[2];
        content.getLocationInWindow(top);
        toolbar.getLocationInWindow(at);
        assertTrue(toolbar.isShown() && toolbar.getHeight() > 0 && at[1] == top[1]);
    }

    private static View toolbar(View view) {
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = toolbar(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof androidx.appcompat.widget.Toolbar ? view : null;
    }

    /** Picks the action from the shift's menu: a tap on the toolbar's menu, then on the action's row. */
    private static void choose(ShiftDetailWorkerActivity_ detail, String action) {
        await(() -> detail.findViewById(R.id.menu_more) != null);
        AppLauncher.tap(detail.findViewById(R.id.menu_more));
        androidx.fragment.app.DialogFragment options = (androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        androidx.recyclerview.widget.RecyclerView rows = options.getDialog().findViewById(R.id.rv_sample);
        for (int i = 0; i < detail.menuOptions.size(); i++) {
            final int row = i;
            if (action.equals(detail.menuOptions.get(i).action)) {
                await(() -> rows.findViewHolderForAdapterPosition(row) != null);
                AppLauncher.tap(rows.findViewHolderForAdapterPosition(row).itemView);
                return;
            }
        }
        throw new AssertionError("no " + action + " in the menu");
    }

    @Test
    public void whoElseIsOnOpensTheRosterOfTheShiftsScheduleAndDay() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ mine = openMine("sh-1");
        choose(mine, "who else is on");
        Activity roster = AppLauncher.follow(mine);
        assertEquals(WhoElseIsOnActivity_.class, roster.getClass());
        app.schedule.employer.ScheduleFragment day = shown(roster, app.schedule.employer.ScheduleFragment.class);
        assertEquals("s-1", day.scheduleId);
        assertEquals(stubserver.StubBackend.shift("2026-12-16"), util.DateUtils2.format(day.currentDate, "yyyy-MM-dd"));
        // The first row's initials, name and start show below the day bar and the tabs.
        app.schedule.employer.WhoIsOnTabFragment page = await(roster, () -> (app.schedule.employer.WhoIsOnTabFragment) day.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.schedule.employer.WhoIsOnTabFragment && ((app.schedule.employer.WhoIsOnTabFragment) f).loaded
                        && ((app.schedule.employer.WhoIsOnTabFragment) f).pageNumber == day.viewPager.getCurrentItem()).findFirst().orElse(null));
        View row = await(roster, () -> page.recyclerView.findViewHolderForAdapterPosition(0)).itemView;
        int[] bar = new int[2];
        page.appBar.getLocationInWindow(bar);
        for (int id : new int[] {R.id.avatar_icon, R.id.name_label, R.id.time_label}) {
            int[] at = new int[2];
            row.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] + " under the header's bottom " + (bar[1] + page.appBar.getHeight()), row.findViewById(id).isShown() && at[1] >= bar[1] + page.appBar.getHeight());
        }
    }

    @Test
    public void swapRequestShowsAsPendingSwapOnMyShift() throws Exception {
        // Wendy and Sam each hold a place of sh-2, a shift of two: Sam's is no swap for her.
        new testsupport.StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v2/shifts/sh-2",
                com.google.gson.JsonParser.parseString("{\"slots\":2,\"auto_accept_shift\":true}").getAsJsonObject());
        new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/shifts/sh-2/apply", null);
        new testsupport.StubCalls(server, "sam@example.com", "sam-pass").call("PUT", "/v2/shifts/sh-2/apply", null);
        signIn();
        ShiftDetailWorkerActivity_ mine = openMine("sh-1");
        choose(mine, "request swap");
        final OSSShiftSwapList_ swapList = (OSSShiftSwapList_) AppLauncher.follow(mine);
        await(() -> swapList.displayItems != null && swapList.adapter.getItemCount() > 1);
        assertToolbarOnTop(swapList);
        // The list fills the page down to Send, which ends the page.
        int[] list = new int[2], send = new int[2], page = new int[2];
        swapList.recyclerView.getLocationInWindow(list);
        swapList.sendButton.getLocationInWindow(send);
        swapList.findViewById(android.R.id.content).getLocationInWindow(page);
        assertEquals(send[1], list[1] + swapList.recyclerView.getHeight());
        assertEquals(page[1] + swapList.findViewById(android.R.id.content).getHeight(), send[1] + swapList.sendButton.getHeight());
        java.util.List<String> texts = AppLauncher.shownTexts(swapList.recyclerView);
        assertTrue(texts.toString(), texts.contains("MATCHING SHIFTS FOR LINE COOK: 2"));
        assertFalse(swapList.displayItems.stream().anyMatch(item -> item.isShiftRow && "sh-2".equals(item.shift.id)));
        // Meanwhile the manager removes sh-5: a finger's pull down the list reloads it.
        new testsupport.StubCalls(server, "manager@example.com", "manager-pass").call("DELETE", "/v2/shifts/sh-5", null);
        pull(swapList.recyclerView);
        await(() -> AppLauncher.shownTexts(swapList.recyclerView).contains("MATCHING SHIFTS FOR LINE COOK: 1"));
        int row = -1;
        for (int i = 0; i < swapList.displayItems.size(); i++) {
            if (swapList.displayItems.get(i).isShiftRow && "sh-3".equals(swapList.displayItems.get(i).shift.id)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        tapRow(swapList, swapList.recyclerView, row);
        assertTrue(swapList.sendButton.isEnabled());
        AppLauncher.tap(swapList.sendButton);
        await(swapList::isFinishing);
        com.google.gson.JsonObject stored = stored(new testsupport.StubCalls(server, "worker@example.com", "worker-pass"), "sh-1");
        assertEquals(OSSShift.CONTEXT_SWAP, stored.get("context_type").getAsString());
        assertEquals("sh-3", stored.getAsJsonArray("swaps").get(0).getAsJsonObject().get("swap_shift_id").getAsString());
    }

    @Test
    public void aShiftPickedAgainAfterAPullIsAskedForOnce() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ mine = openMine("sh-1");
        choose(mine, "request swap");
        final OSSShiftSwapList_ swapList = (OSSShiftSwapList_) AppLauncher.follow(mine);
        await(() -> swapList.displayItems != null && swapList.adapter.getItemCount() > 1);
        int found = -1;
        for (int i = 0; i < swapList.displayItems.size(); i++) {
            if (swapList.displayItems.get(i).isShiftRow && "sh-3".equals(swapList.displayItems.get(i).shift.id)) {
                found = i;
            }
        }
        final int row = found;
        assertTrue(row >= 0);
        tapRow(swapList, swapList.recyclerView, row);
        // The pull reloads the list, which shows the shift unpicked; the worker picks it again.
        pull(swapList.recyclerView);
        await(() -> !swapList.adapter.checked[row]);
        tapRow(swapList, swapList.recyclerView, row);
        AppLauncher.tap(swapList.sendButton);
        await(swapList::isFinishing);
        com.google.gson.JsonArray swaps = stored(new testsupport.StubCalls(server, "worker@example.com", "worker-pass"), "sh-1").getAsJsonArray("swaps");
        assertEquals(swaps.toString(), 1, swaps.size());
        assertEquals("sh-3", swaps.get(0).getAsJsonObject().get("swap_shift_id").getAsString());
    }

    @Test
    public void pendingSwapsListCancelsTheSwapTapped() throws Exception {
        offerSwap("sh-3", "sh-5");
        signIn();
        ShiftDetailWorkerActivity_ mine = openMine("sh-1");
        await(() -> mine.overlayTapLayout.hasOnClickListeners());
        assertEquals("Workers nominated: 2", mine.overlayMessageView.getText().toString());
        AppLauncher.tap(mine.overlayTapLayout);
        final com.telrolin.shift.activity.WorkerShiftSwapList_ swaps = (com.telrolin.shift.activity.WorkerShiftSwapList_) AppLauncher.follow(mine);
        // The position's header, then its two swaps.
        await(() -> swaps.recyclerView.getAdapter() != null && swaps.recyclerView.getAdapter().getItemCount() == 3);
        assertToolbarOnTop(swaps);
        java.util.List<String> texts = AppLauncher.shownTexts(swaps.recyclerView);
        assertTrue(texts.toString(), texts.contains("MATCHING SHIFTS FOR LINE COOK: 2"));
        tapRow(swaps, swaps.recyclerView, 1);
        AppLauncher.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        awaitStored(wendy, "sh-1", shift -> shift.getAsJsonArray("swaps").size() == 1);
    }

    @Test
    public void givingMyShiftAwayShowsItOfferedOnTheNextLoad() throws Exception {
        signIn();
        final OSSGiveAwayInviteActivity_ giveAway = giveAwayMine("sh-1");
        assertEquals("u-worker2", giveAway.applicants.get(0).id);
        assertToolbarOnTop(giveAway);
        assertEquals("Matching workers: " + giveAway.applicants.size(), giveAway.matchingCountText.getText().toString());
        tapRow(giveAway, giveAway.applicantList, 0);
        AppLauncher.tap(giveAway.requestButton);
        await(() -> giveAway.requestButton.getVisibility() == View.GONE);
        com.google.gson.JsonObject stored = stored(new testsupport.StubCalls(server, "worker@example.com", "worker-pass"), "sh-1");
        assertEquals(OSSShift.CONTEXT_GIVEAWAY, stored.get("context_type").getAsString());
        assertEquals("u-worker2", stored.getAsJsonArray("interactions").get(0).getAsJsonObject().get("applicant_id").getAsString());
    }

    @Test
    public void aDroppedShiftIgnoredByOneCoworkerStaysOfferedToTheOthers() throws Exception {
        // Wendy drops her shift: she asks no one in particular.
        signIn();
        final OSSGiveAwayInviteActivity_ giveAway = giveAwayMine("sh-1");
        AppLauncher.tap(giveAway.requestButton);
        testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        awaitStored(wendy, "sh-1", "context_type", OSSShift.CONTEXT_GIVEAWAY);
        // Sam is offered it and ignores it.
        signIn("sam@example.com", "sam-pass", false);
        final ShiftDetailWorkerActivity_ offer = openOffered("sh-1", true);
        assertEquals(OSSShift.CONTEXT_GIVEAWAY, offer.shift.context_type);
        assertEquals(LocaleManager.translate("Common.Ignore"), offer.declineButton.getText().toString());
        AppLauncher.tap(offer.declineButton);
        testsupport.StubCalls sam = new testsupport.StubCalls(server, "sam@example.com", "sam-pass");
        awaitStored(sam, "sh-1", shift -> !OSSShift.STATUS_INVITED.equals(shift.get("status").getAsString()));
        // Wendy's shift is still offered: the drop stands for the others.
        assertEquals(OSSShift.CONTEXT_GIVEAWAY, stored(wendy, "sh-1").get("context_type").getAsString());
    }

    /** The give-away screen of my shift, opened from its menu, once its coworkers are listed. */
    private OSSGiveAwayInviteActivity_ giveAwayMine(String shiftId) throws Exception {
        ShiftDetailWorkerActivity_ mine = openMine(shiftId);
        choose(mine, "request giveaway");
        final OSSGiveAwayInviteActivity_ giveAway = (OSSGiveAwayInviteActivity_) AppLauncher.follow(mine);
        await(() -> giveAway.applicantAdapter.checked.length > 0);
        return giveAway;
    }

    /** The shift as the server holds it for the user of calls, as JSON. */
    private static com.google.gson.JsonObject stored(testsupport.StubCalls calls, String shiftId) throws java.io.IOException {
        return calls.call("GET", "/v2/shifts/" + shiftId, null).getAsJsonObject().getAsJsonObject("shift");
    }

    /** Waits until the server holds the value under key in the shift. */
    private static void awaitStored(testsupport.StubCalls calls, String shiftId, String key, String value) {
        awaitStored(calls, shiftId, shift -> value.equals(shift.get(key).getAsString()));
    }

    /** Waits until the shift as the server holds it for the user of calls meets the condition. */
    private static void awaitStored(testsupport.StubCalls calls, String shiftId, java.util.function.Predicate<com.google.gson.JsonObject> condition) {
        await(() -> {
            try {
                return condition.test(stored(calls, shiftId));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void acceptingAnInvitationThatAcceptsAutomaticallyPutsTheShiftOnMySchedule() throws Exception {
        // The manager invites Wendy to a new shift; her invitation, not the shift, accepts automatically.
        String posted = postShift("2026-12-21", "{\"invite\":[{\"id\":\"u-worker\",\"auto_accept_shift\":true}]}");
        signIn();
        final ShiftDetailWorkerActivity_ invitation = openOffered(posted, true);
        assertEquals(OSSShift.STATUS_INVITED, invitation.shift.status);
        // The primary action takes it; it shows its word.
        assertEquals(invitation.primaryActionLayout, invitation.acceptLabel.getParent());
        assertEquals(LocaleManager.translate("Common.Accept"), invitation.acceptLabel.getText().toString());
        assertShowsItsWord(invitation.acceptLabel);
        AppLauncher.tap(invitation.primaryActionLayout);
        await(() -> OSSShift.STATUS_ACCEPTED.equals(invitation.shift.status));
        com.google.gson.JsonObject stored = stored(new testsupport.StubCalls(server, "manager@example.com", "manager-pass"), posted);
        assertEquals("u-worker", stored.get("accepted_id").getAsString());
    }

    @Test
    public void decliningAnInvitationLeavesTheShiftOpen() throws Exception {
        signIn();
        ShiftDetailWorkerActivity_ invitation = openOffered("sh-4", true);
        AppLauncher.tap(invitation.declineButton);
        awaitStored(new testsupport.StubCalls(server, "worker@example.com", "worker-pass"), "sh-4", "status", OSSShift.STATUS_OPPORTUNITY);
        assertTrue(stored(new testsupport.StubCalls(server, "manager@example.com", "manager-pass"), "sh-4").get("accepted_id").isJsonNull());
    }

    @Test
    public void applyingToAnInvitationAfterApplyingLeavesOneApplicationToCancel() throws Exception {
        // Wendy applies for a shift just posted, the manager invites her to it, and she answers the invitation with Apply.
        String posted = postShift("2026-12-21", "{}");
        testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        wendy.call("PUT", "/v2/shifts/" + posted + "/apply", null);
        new testsupport.StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v2/shifts/" + posted + "/invite",
                com.google.gson.JsonParser.parseString("{\"user_ids\":[\"u-worker\"]}").getAsJsonObject());
        signIn();
        final ShiftDetailWorkerActivity_ invitation = openOffered(posted, true);
        AppLauncher.tap(invitation.primaryActionLayout);
        await(() -> OSSShift.STATUS_APPLIED.equals(invitation.shift.status));
        // She holds one application: her Cancel application leaves the shift open to her again.
        choose(invitation, "cancel application");
        awaitStored(wendy, posted, "status", OSSShift.STATUS_OPPORTUNITY);
    }

    @Test
    public void cancellingMyGiveawayKeepsTheShiftMine() throws Exception {
        testsupport.StubCalls worker = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        worker.call("PUT", "/v2/shifts/sh-1/give_away", com.google.gson.JsonParser.parseString("{\"interactions\":[\"u-worker2\"]}").getAsJsonObject());
        signIn();
        final ShiftDetailWorkerActivity_ mine = openMine("sh-1");
        assertEquals(OSSShift.CONTEXT_GIVEAWAY, mine.shift.context_type);
        choose(mine, "cancel giveaway");
        await(() -> OSSShift.CONTEXT_SHIFT.equals(mine.shift.context_type));
        assertEquals(OSSShift.CONTEXT_SHIFT, stored(worker, "sh-1").get("context_type").getAsString());
        assertEquals("u-worker", stored(worker, "sh-1").get("accepted_id").getAsString());
    }

    /** sh-2 made a shift of two, the manager puts Sam on one place: its id. */
    private static String samsPlaceOfSh2(testsupport.StubCalls manager, testsupport.StubCalls sam) throws java.io.IOException {
        manager.call("PUT", "/v2/shifts/sh-2", com.google.gson.JsonParser.parseString("{\"slots\":2}").getAsJsonObject());
        manager.call("PUT", "/v2/shifts/sh-2/assign", com.google.gson.JsonParser.parseString("{\"user_ids\":[\"u-worker2\"]}").getAsJsonObject());
        return place(sam);
    }

    /** The id of the worker's upcoming place of a shift of several. */
    private static String place(testsupport.StubCalls worker) throws java.io.IOException {
        return java.util.stream.StreamSupport.stream(worker.call("GET", "/v3/schedule/upcoming", null).getAsJsonObject().getAsJsonArray("shifts").spliterator(), false)
                .map(com.google.gson.JsonElement::getAsJsonObject).filter(shift -> shift.has("place_of")).findFirst().get().get("id").getAsString();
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
        final ShiftDetailWorkerActivity_ invite = openOffered("sh-1", true);
        assertEquals(OSSShift.CONTEXT_SWAP_INVITED, invite.shift.context_type);
        AppLauncher.tap(invite.primaryActionLayout);
        final testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        awaitStored(wendy, "sh-1", "context_type", OSSShift.CONTEXT_SWAP_PENDING);
        // Until the manager approves, each keeps their own shift, and Sam's screen doesn't read Wendy's as his.
        assertEquals("u-worker", stored(wendy, "sh-1").get("accepted_id").getAsString());
        assertEquals("u-worker2", stored(wendy, "sh-3").get("accepted_id").getAsString());
        com.google.gson.JsonObject samsView = stored(new testsupport.StubCalls(server, "sam@example.com", "sam-pass"), "sh-1");
        assertEquals(OSSShift.STATUS_PENDING, samsView.get("status").getAsString());
        assertEquals(OSSShift.CONTEXT_SWAP_PENDING, samsView.get("context_type").getAsString());
        await(() -> OSSShift.STATUS_PENDING.equals(invite.shift.status));
        assertFalse(AppLauncher.visibleTexts(invite).contains(LocaleManager.translate("shifts.status.doing.worker")));
        // A swap accepted for Wendy's place of sh-2, a shift of two, before Sam takes its other place: approving it
        // would give him a second place, refused.
        testsupport.StubCalls manager = new testsupport.StubCalls(server, "manager@example.com", "manager-pass");
        manager.call("PUT", "/v2/shifts/sh-2", com.google.gson.JsonParser.parseString("{\"slots\":2,\"auto_accept_shift\":true}").getAsJsonObject());
        wendy.call("PUT", "/v2/shifts/sh-2/apply", null);
        final String place = place(wendy);
        wendy.call("PUT", "/v2/shifts/" + place + "/swap", com.google.gson.JsonParser.parseString("{\"shifts\":[\"sh-5\"]}").getAsJsonObject());
        testsupport.StubCalls sam = new testsupport.StubCalls(server, "sam@example.com", "sam-pass");
        sam.call("PUT", "/v2/shifts/" + place + "/accept_swap", com.google.gson.JsonParser.parseString("{\"interactions\":[\"" + stored(sam, place).get("interaction_id").getAsString() + "\"]}").getAsJsonObject());
        sam.call("PUT", "/v2/shifts/sh-2/apply", null);
        assertThrows(java.io.IOException.class, () -> manager.call("PUT", "/v2/shifts/" + place + "/accept", null));
        assertEquals(OSSShift.CONTEXT_SWAP_PENDING, stored(wendy, place).get("context_type").getAsString());
    }

    @Test
    public void coworkerOfferedSeveralSwapsAcceptsOnTheMultiSwapScreen() throws Exception {
        // Three of Sam's shifts: his two line cook shifts and a barista one.
        offerSwap("sh-3", "sh-5", postShift("2026-12-21", "{\"assign\":[\"u-worker2\"]}"));
        signIn("sam@example.com", "sam-pass", false);
        final ShiftSwapInviteActivity_ invite = (ShiftSwapInviteActivity_) tapOffered("sh-1", true);
        await(() -> invite.acceptButton.hasOnClickListeners());
        // Declining is in the options menu: no blank button shows.
        assertFalse(invite.rejectButton.isShown());
        assertEquals(5, invite.swapAdapter.getItemCount());
        // Each row, the three offers under their positions' headers, shows whole as the page scrolls to it.
        for (int i = 0; i < 5; i++) {
            final int position = i;
            View row = await(invite, () -> invite.recyclerView.getLayoutManager().findViewByPosition(position));
            assertTrue("row " + i + " not laid out", row != null);
            row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue("row " + i, row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
        // Sam ticks one offer (the first row is their position's header).
        AppLauncher.tap(await(invite, () -> invite.recyclerView.findViewHolderForAdapterPosition(1)).itemView);
        assertTrue(invite.swapAdapter.checkedStates[1] && invite.swapAdapter.selectedSwap != null);
        AppLauncher.tap(invite.acceptButton);
        await(invite::isFinishing);
        final testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        com.google.gson.JsonObject mine = stored(wendy, "sh-1");
        assertEquals(OSSShift.CONTEXT_SWAP_PENDING, mine.get("context_type").getAsString());
        assertEquals(1, mine.getAsJsonArray("swaps").size());
    }

    @Test
    public void managerApprovingAnAcceptedSwapHandsTheShiftsOver() throws Exception {
        // Sam's is one place of sh-2, a shift of two, whose other place Wendy has applied for.
        testsupport.StubCalls manager = new testsupport.StubCalls(server, "manager@example.com", "manager-pass");
        testsupport.StubCalls sam = new testsupport.StubCalls(server, "sam@example.com", "sam-pass");
        final String place = samsPlaceOfSh2(manager, sam);
        new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/shifts/sh-2/apply", null);
        offerSwap(place);
        String invitation = stored(sam, "sh-1").get("interaction_id").getAsString();
        sam.call("PUT", "/v2/shifts/sh-1/accept_swap", com.google.gson.JsonParser.parseString("{\"interactions\":[\"" + invitation + "\"]}").getAsJsonObject());
        signIn("manager@example.com", "manager-pass", true);
        // The team schedule's pending actions list the swap for approval.
        final app.schedule.employer.ScheduleFragment schedule = shown(home, app.schedule.employer.ScheduleFragment.class);
        schedule.applyOption("l-1", "s-1", "Front of house");
        await(home, () -> "s-1".equals(schedule.scheduleId));
        // The toolbar's pending actions: the approve item with its count, else the shifts item.
        View pendingActions = await(home, () -> schedule.actionItem != null && schedule.actionItem.isVisible()
                ? schedule.actionItem.getActionView() : home.findViewById(R.id.shift));
        AppLauncher.tap(pendingActions);
        final com.telrolin.activity.shift.employer.ShiftActionActivity_ actions = (com.telrolin.activity.shift.employer.ShiftActionActivity_) AppLauncher.follow(home);
        await(actions, () -> actions.items.size() > 1);
        int row = 0;
        while (!"sh-1".equals(actions.items.get(row).guid)) {
            row++;
        }
        final ShiftDetailEmployerActivity_ shift = (ShiftDetailEmployerActivity_) tapRow(actions, actions.listView, row);
        await(shift, () -> shift.shift != null);
        assertEquals(OSSShift.CONTEXT_SWAP_PENDING, shift.shift.context_type);
        AppLauncher.tap(shift.actionRow);
        Activity pending = AppLauncher.follow(shift);
        assertEquals(com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_.class, pending.getClass());
        // The swap request reads from the top: its title, the position's header, then the shift offered with its worker.
        assertEquals(java.util.Arrays.asList("Swap request", "MATCHING SHIFTS FOR BARISTA: 1", "Sam Stone"), AppLauncher.shownTexts(pending.getWindow().getDecorView()).subList(0, 3));
        // Its rows hold only the views they fill: the offered shift takes under half the list and shows whole, its avatar too.
        androidx.recyclerview.widget.RecyclerView list = ((com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_) pending).recyclerView;
        View offered = list.getLayoutManager().findViewByPosition(1), avatar = offered.findViewById(R.id.userIcon);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(offered.getHeight() * 2 <= list.getHeight() && avatar.getGlobalVisibleRect(shown) && shown.height() == avatar.getHeight());
        AppLauncher.tap(((com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_) pending).approveButton);
        assertTrue(await(pending, pending::isFinishing));
        assertEquals("u-worker2", stored(sam, "sh-1").get("accepted_id").getAsString());
        assertEquals("u-worker", stored(sam, place).get("accepted_id").getAsString());
        // Wendy holds a place of sh-2 now: her application for its other place has ended.
        assertEquals(0, stored(manager, "sh-2").getAsJsonArray("interactions").size());
    }

    @Test
    public void giveawayRequestsListTheNomineesAndCancelOne() throws Exception {
        testsupport.StubCalls worker = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        worker.call("PUT", "/v2/shifts/sh-1/give_away", com.google.gson.JsonParser.parseString("{\"interactions\":[\"u-worker2\"]}").getAsJsonObject());
        signIn();
        ShiftDetailWorkerActivity_ mine = openMine("sh-1");
        await(() -> mine.overlayTapLayout.hasOnClickListeners());
        assertEquals("Workers nominated: 1", mine.overlayMessageView.getText().toString());
        AppLauncher.tap(mine.overlayTapLayout);
        final com.telrolin.shift.activity.ShowShiftInteractionsActivity_ requests = (com.telrolin.shift.activity.ShowShiftInteractionsActivity_) AppLauncher.follow(mine);
        assertEquals(1, requests.listView.getAdapter().getCount());
        assertToolbarOnTop(requests);
        assertEquals("Workers requested: 1", requests.countText.getText().toString());
        assertEquals("u-worker2", requests.interactions.get(0).applicant.id);
        tapRow(requests, requests.listView, 0);
        AppLauncher.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        await(requests::isFinishing);
        assertEquals(OSSShift.CONTEXT_SHIFT, stored(worker, "sh-1").get("context_type").getAsString());
    }

    @Test
    public void addressOfAShiftPostedAtTheSiteOpensTheMapAtItsStreet() throws Exception {
        String posted = postShift("2026-12-21", "{\"assign\":[\"u-worker\"]}");
        signIn();
        final ShiftDetailWorkerActivity_ mine = openMine(posted);
        await(() -> mine.addressView.hasOnClickListeners());
        AppLauncher.tap(mine.addressView);
        com.telrolin.activity.shift.OSSMapActivity_ map = (com.telrolin.activity.shift.OSSMapActivity_) AppLauncher.follow(mine);
        map.onMapReady(testsupport.FakeMap.create());
        assertEquals("1 Pier Road, Portland, ME", map.addressText.getText().toString());
        assertEquals("Harbor Cafe Downtown", map.labelText.getText().toString());
        assertEquals(43.6591, map.latitude, 0.0001);
        assertEquals(-70.2568, map.longitude, 0.0001);
    }
}
