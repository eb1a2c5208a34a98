package com.telrolin.schedule.activity;

import static testsupport.AppLauncher.await;

import android.app.Activity;

import app.schedule.employer.ScheduleFragment;
import app.timecard.handlers.UserSearchActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrolin.timecard.employer.activity.SearchWorkerActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import options.OptionItem;
import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J35: from the team schedule's add menu the manager picks a worker and clocks them in. */
@RunWith(RobolectricTestRunner.class)
public class ClockInWorkerJobTest extends JobTest {
    @Test
    public void managerClocksAWorkerInOnTheChosenSchedule() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        ScheduleFragment schedule = AppLauncher.shown(home, ScheduleFragment.class);
        schedule.applyOption("l-1", "s-1", "Front of house");
        await(home, () -> "s-1".equals(schedule.scheduleId));

        // The add menu offers the unscheduled clock-in on a site where the clock is on.
        schedule.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.telrolin.R.id.add));
        OptionItem clockInWorker = null;
        for (OptionItem option : schedule.optionItems) {
            clockInWorker = "clock in worker".equals(option.action) ? option : clockInWorker;
        }
        schedule.onItemClick(clockInWorker);
        Activity search = AppLauncher.follow(home);
        assertEquals(SearchWorkerActivity_.class, search.getClass());
        UserSearchActivity workers = (UserSearchActivity) search;
        await(search, () -> workers.users.size() > 1);
        // The list shows the workers below the search; a tap on Sam's row (the second) picks him.
        assertEquals("u-worker2", workers.users.get(1).id);
        AppLauncher.tap(await(search, () -> workers.recyclerView.findViewHolderForAdapterPosition(1)).itemView);
        Activity next = AppLauncher.follow(search);
        assertEquals(ClockInWorkerActivity_.class, next.getClass());
        ClockInWorkerActivity_ clockIn = (ClockInWorkerActivity_) next;
        assertTrue(await(clockIn, clockIn.clockInButton::isEnabled));
        assertEquals("Front of house", clockIn.scheduleName.getText().toString());
        AppLauncher.tap(clockIn.clockInButton);
        AppLauncher.follow(clockIn);

        // The worker now has a running timecard on that schedule.
        JsonObject found = null;
        for (JsonElement t : new StubCalls(server, "sam@example.com", "sam-pass")
                .call("GET", "/v2/timecards?status=working", null).getAsJsonObject().getAsJsonArray("timecards")) {
            found = t.getAsJsonObject();
        }
        assertEquals("u-worker2", found.get("worker_id").getAsString());
        assertEquals("s-1", found.get("schedule_id").getAsString());
        // It runs from the clock-in time the form showed.
        assertEquals(clockIn.clockInDate, found.getAsJsonObject("actual").get("start_time").getAsString());
    }
}
