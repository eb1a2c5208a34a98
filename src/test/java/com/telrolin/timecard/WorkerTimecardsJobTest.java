/*
 * Seeds timecards on the stub server through StubCalls, some as the worker and some as the
 * manager, then logs in as the worker and opens the timecard list screen. The list's fragment is
 * the first fragment of that screen; its adapter items mix month headers (isTimecard false) with
 * timecard rows. row() lays out the RecyclerView and returns a row's body for reading and tapping,
 * and the detail screen the tap opens is reached with AppLauncher.follow. myTimecards bundles
 * opening and loading the list for the later tests.
 */
package com.telrolin.timecard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrolin.timecard.worker.activity.WorkerTimecardActivity_;
import com.telrolin.timecard.worker.activity.WorkerTimecardDetailActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.timecard3.WorkerTimecardsFragment;
import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J18: the worker opens "my timecards" from the home, sees the completed ones and opens one, also
 * one that the manager made by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerTimecardsJobTest extends JobTest {
    @Test
    public void workerSeesCompletedTimecardsByMonthAndOpensOne() throws Exception {
        // Completes a timecard with id tc-1 for the worker on the day the stub backend's shift
        // gives, before the app starts, so the list loads it.
        new StubCalls(server, "worker@example.com", "worker-pass").completeTimecard("tc-1", stubserver.StubBackend.shift("2026-12-14"));
        Activity home = launchAs("worker@example.com", "worker-pass", false);

        Intent open = new Intent(home, WorkerTimecardActivity_.class);
        Activity list = AppLauncher.follow(Robolectric.buildActivity(WorkerTimecardActivity_.class, open).setup().get());
        // The list screen's first fragment is the timecards fragment whose adapter and recycler
        // view are read below.
        WorkerTimecardsFragment fragment = (WorkerTimecardsFragment) ((WorkerTimecardActivity_) list).getSupportFragmentManager().getFragments().get(0);
        AppLauncher.follow(list);

        // One month header, then the timecard: day, times and paid hours of its adjusted times.
        assertEquals(2, fragment.adapter.getItemCount());
        assertFalse(fragment.adapter.items.get(0).isTimecard);
        // The header text is built from the same shifted day through DateUtils2 into a
        // month-and-year string, so it matches whatever day shift returns.
        assertEquals(util.DateUtils2.formatDate(stubserver.StubBackend.shift("2026-12-14 09:00:00"), "yyyy-MM-dd HH:mm:ss", "MMMM yyyy"), fragment.adapter.items.get(0).dateHeader);
        // The seeded card's 9 to 5 times are shown on its row.
        assertTrue(AppLauncher.visibleTexts(list).contains("9:00 AM - 5:00 PM"));

        // Position 1 is the timecard just below the month header at position 0.
        AppLauncher.tap(row(fragment, 1));
        Activity detail = AppLauncher.follow(list);
        assertEquals(WorkerTimecardDetailActivity_.class, detail.getClass());
        assertTrue(AppLauncher.visibleTexts(detail).contains("Downtown"));
    }

    @Test
    public void workerOpensATimecardTheManagerMadeByHand() throws Exception {
        String day = stubserver.StubBackend.shift("2026-12-13");
        // The segments are 2h of work, a 30-minute unpaid break and 2h 55m of work, so the paid
        // time is 2h + 2h 55m = 4h 55m.
        com.google.gson.JsonObject byHand = com.google.gson.JsonParser.parseString("{\"worker_id\":\"u-worker\",\"schedule_id\":\"s-1\",\"status\":\"completed\","
                + "\"segments\":[{\"type\":\"work\",\"start_at\":\"" + day + " 09:00:00\",\"end_at\":\"" + day + " 11:00:00\"},"
                + "{\"type\":\"unpaid_break\",\"start_at\":\"" + day + " 11:00:00\",\"end_at\":\"" + day + " 11:30:00\"},"
                + "{\"type\":\"work\",\"start_at\":\"" + day + " 11:30:00\",\"end_at\":\"" + day + " 14:25:00\"}]}").getAsJsonObject();
        // The manager creates the card through the API, and its id is read from the response's
        // timecard object to find the row later.
        String id = new StubCalls(server, "manager@example.com", "manager-pass").call("POST", "/v2/timecards", byHand)
                .getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        Activity home = launchAs("worker@example.com", "worker-pass", false);

        Activity list = AppLauncher.follow(Robolectric.buildActivity(WorkerTimecardActivity_.class, new Intent(home, WorkerTimecardActivity_.class)).setup().get());
        WorkerTimecardsFragment fragment = (WorkerTimecardsFragment) ((WorkerTimecardActivity_) list).getSupportFragmentManager().getFragments().get(0);
        AppLauncher.follow(list);
        int row = 0;
        // Skips headers and other cards until the row holding the created id; the loop needs that
        // card to be in the list.
        while (!fragment.adapter.items.get(row).isTimecard || !id.equals(fragment.adapter.items.get(row).timecard.id)) {
            row++;
        }
        // Its paid time is its 5h 25m less the 30-minute unpaid break.
        assertTrue(AppLauncher.shownTexts(row(fragment, row)).contains("4h 55m"));
        AppLauncher.tap(row(fragment, row));
        Activity detail = AppLauncher.follow(list);
        assertEquals(WorkerTimecardDetailActivity_.class, detail.getClass());
        // No scheduled shift, at the schedule's location.
        assertTrue(AppLauncher.visibleTexts(detail).contains("Harbor Cafe Downtown"));
        assertTrue(AppLauncher.visibleTexts(detail).contains(com.telrolin.manager.LocaleManager.translate("Common.UnscheduledShift")));
    }

    @Test
    public void aWorkerWithNoTimecardsIsToldSo() throws Exception {
        // Sam, and Mark in his manager's home: his workers' cards are his approvals', not his own.
        for (String[] user : new String[][]{{"sam@example.com", "sam-pass", "false"}, {"manager@example.com", "manager-pass", "true"}}) {
            Activity home = launchAs(user[0], user[1], Boolean.parseBoolean(user[2]));
            AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
            AppLauncher.follow(home);
            // Opens the list from the More page's timecard row, the way a user reaches it, instead
            // of building the list screen directly.
            AppLauncher.tap(AppLauncher.shown(home, app.notifications.DashboardFragment.class).workerTimecardRow);
            Activity list = AppLauncher.follow(home);
            // Neither user has cards of their own, so the list shows the translated empty message.
            assertTrue(AppLauncher.visibleTexts(list).contains(com.telrolin.manager.LocaleManager.translate("TA.Approvals.NoTimecards")));
        }
    }

    /** The worker's timecards (More row "My timecards"), loaded. */
    private static WorkerTimecardsFragment myTimecards(Activity home) {
        Activity list = AppLauncher.follow(Robolectric.buildActivity(WorkerTimecardActivity_.class, new Intent(home, WorkerTimecardActivity_.class)).setup().get());
        WorkerTimecardsFragment fragment = (WorkerTimecardsFragment) ((WorkerTimecardActivity_) list).getSupportFragmentManager().getFragments().get(0);
        AppLauncher.follow(list);
        return fragment;
    }

    /** The body of the list's row at the position, as the screen has laid it out. */
    private static View row(WorkerTimecardsFragment fragment, int position) {
        // Idles the main looper for 50 ms so the RecyclerView lays out its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // Returns the row's body view, which carries the row's texts and takes the tap.
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(com.telrolin.R.id.row_record_body);
    }

    @Test
    public void aShiftTheWorkerOnlyClockedReadsAsScheduledWithItsDisclaimerAnswer() throws Exception {
        StubCalls worker = new StubCalls(server, "worker@example.com", "worker-pass");
        // The worker clocks in on an existing shift and accepts the disclaimer as part of the
        // timecard's creation.
        com.google.gson.JsonObject clockIn = com.google.gson.JsonParser.parseString("{\"shift_id\":\"sh-6\",\"disclaimers\":[{\"disclaimer_id\":\"d-1\",\"status\":\"accepted\"}]}").getAsJsonObject();
        String id = worker.call("POST", "/v2/timecards", clockIn).getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        // Finishing the shift sends its new status, as the time clock does.
        worker.call("PUT", "/v2/timecards/" + id, com.google.gson.JsonParser.parseString("{\"status\":\"completed\",\"source\":\"mobile\"}").getAsJsonObject());
        WorkerTimecardsFragment fragment = myTimecards(launchAs("worker@example.com", "worker-pass", false));
        int row = 0;
        while (!fragment.adapter.items.get(row).isTimecard || !id.equals(fragment.adapter.items.get(row).timecard.id)) {
            row++;
        }
        AppLauncher.tap(row(fragment, row));
        Activity detail = AppLauncher.follow(fragment.getActivity());
        java.util.List<String> texts = AppLauncher.visibleTexts(detail);
        // The whole list of texts is the failure message, so a mismatch shows what the detail
        // displayed.
        assertTrue(texts.toString(), texts.contains(com.telrolin.manager.LocaleManager.translate("Common.Scheduled") + " 12:00 AM - 11:59 PM"));
        assertTrue(texts.contains("Safety"));
        // The worker alone changed this card, so no "adjusted by" line appears.
        assertTrue(texts.stream().noneMatch(t -> t.startsWith(com.telrolin.manager.LocaleManager.translate("TA.Card.AdjustedBy"))));
        // The disclaimer answer given at clock-in appears as accepted on the detail.
        assertTrue(texts.contains(com.telrolin.manager.LocaleManager.translate("Disclaimer.Accepted")));
    }

    @Test
    public void theNewestTimecardComesFirst() throws Exception {
        new StubCalls(server, "worker@example.com", "worker-pass").completeTimecard("tc-1", stubserver.StubBackend.shift("2026-12-14"));
        String day = stubserver.StubBackend.shift("2026-12-14");
        // The manager adds a second completed card on the same day, 6 PM to 8 PM, later than the
        // worker's 9 to 5 card.
        new StubCalls(server, "manager@example.com", "manager-pass").call("POST", "/v2/timecards", com.google.gson.JsonParser.parseString(
                "{\"worker_id\":\"u-worker\",\"schedule_id\":\"s-1\",\"position_id\":\"sk-1\",\"status\":\"completed\",\"segments\":[{\"type\":\"work\",\"start_at\":\""
                + day + " 18:00:00\",\"end_at\":\"" + day + " 20:00:00\"}]}").getAsJsonObject());
        WorkerTimecardsFragment fragment = myTimecards(launchAs("worker@example.com", "worker-pass", false));
        java.util.List<String> texts = AppLauncher.visibleTexts(fragment.getActivity());
        // indexOf returns -1 for a missing text, so this passes only if both rows are present and
        // the evening card's times appear before the morning card's.
        assertTrue(texts.toString(), texts.indexOf("6:00 PM - 8:00 PM") >= 0 && texts.indexOf("6:00 PM - 8:00 PM") < texts.indexOf("9:00 AM - 5:00 PM"));
    }
}
