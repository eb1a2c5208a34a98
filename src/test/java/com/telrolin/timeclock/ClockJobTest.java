/*
 * Drives the app's time-clock screens under Robolectric against the stub server. Each test logs in
 * through launchAs, opens a clock-in or time-clock screen, either directly with a shift built here
 * or from the schedule tab, then feeds it map readiness and GPS fixes, taps its buttons and
 * follows the screens they open through AppLauncher. Results are checked on the screens and also
 * by reading the timecard back from the server through StubCalls, which also creates or backdates
 * timecards before the app loads them. Positions are given as latitude offsets from one shift
 * point, so the offset sets the distance to the shift and with it the geofence decision. The photo
 * tests hold background AsyncTask work in a list, so the state can be checked both before and
 * after an upload runs.
 */
package com.telrolin.timeclock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolin.disclaimers.DisclaimerActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;
import com.telrolin.timeclock.activity.CapturePhotoActivity_;
import com.telrolin.timeclock.activity.ClockInActivity_;
import com.telrolin.timeclock.activity.ViewTimeClockActivity_;
import com.telrolin.timeclock.activity.WorkerLocationActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.AppLauncher;
import testsupport.FakeMap;
import testsupport.StubCalls;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: the worker clocks in at the shift's place, takes a break, comes back and finishes the
 * shift; clocks in from the schedule past the company's disclaimer and reopens the running
 * timecard there; and the geofence rule that decides whether the clock-in button works.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockJobTest extends JobTest {
    /**
     * The single point that shift() places its shift at and that at() fixes are offset from. Tests
     * that open the seeded shift sh-6 also send fixes here and expect them to count as at the
     * shift. One degree of latitude is about 111 km, so an offset of 0.01 is about 1.1 km and
     * 0.0005 is about 55 m.
     */
    private static final double SHIFT_LAT = 43.6591, SHIFT_LNG = -70.2568;

    /**
     * Runs before every test, so each screen under test that asks for location finds the
     * fine-location permission granted and a location mode written into the secure settings.
     */
    @Before
    public void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), "location_mode", 3);
    }

    /**
     * Builds the shift from JSON through Gson with a 200 m clock-in radius and the mobile clock
     * allowed. Only the outside-radius flag varies, and callers may change further rules on the
     * returned object, as the photo tests do.
     */
    private static OSSShift shift(boolean allowOutside) {
        JsonObject json = JsonParser.parseString("{\"id\":\"sh-1\",\"owner_id\":\"c-1\",\"position_id\":\"sk-1\","
                + "\"lat\":" + SHIFT_LAT + ",\"lng\":" + SHIFT_LNG + ",\"address\":{\"label\":\"Downtown\"},"
                + "\"location\":{\"id\":\"loc-1\"},\"rules\":{\"ci_radius\":200,\"allow_mobile_ci\":true}}").getAsJsonObject();
        // The flag is added after parsing because its value comes from the argument, while the
        // rest of the JSON is fixed.
        json.getAsJsonObject("rules").addProperty("allow_ci_outside_radius", allowOutside);
        return new Gson().fromJson(json, OSSShift.class);
    }

    /**
     * A GPS fix with a 10 m accuracy, well inside the 200 m radius, so the distance alone decides
     * the outcome.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        return location;
    }

    /** The clock-in screen of the shift, opened from the home, with the phone the given degrees north of the shift. */
    private ClockInActivity_ openClockIn(Activity from, boolean allowOutside, double north) throws Exception {
        // Delegates with a freshly built shift, so each call gets its own OSSShift.
        return openClockIn(from, shift(allowOutside), north);
    }

    /**
     * The order matters. The activity is built and run through setup first, then given the fake
     * map, and only then a fix, so the screen has both a map and a position when it computes the
     * distance. With north = 0.0005 the fix is about 55 m north of the shift, which is inside the
     * radius.
     */
    private ClockInActivity_ openClockIn(Activity from, OSSShift shift, double north) throws Exception {
        Intent intent = new Intent(from, ClockInActivity_.class).putExtra("ossShift", shift);
        ClockInActivity_ clockIn = Robolectric.buildActivity(ClockInActivity_.class, intent).setup().get();
        clockIn.onMapReady(FakeMap.create());
        clockIn.onLocationChanged(at(SHIFT_LAT + north, SHIFT_LNG));
        return clockIn;
    }

    /** Confirms the place on the location screen that a clock button opened, which hands it back to the time clock. */
    private Activity confirmLocation(ViewTimeClockActivity_ timeClock) throws Exception {
        // The clock button is expected to have launched the location screen. Its fix sits exactly
        // on the shift, so its action button confirms. The value returned is whatever that screen
        // opens next: the time clock again, or the camera when the rules ask for a photo.
        WorkerLocationActivity_ where = (WorkerLocationActivity_) AppLauncher.follow(timeClock);
        where.onMapReady(FakeMap.create());
        where.onLocationChanged(at(SHIFT_LAT, SHIFT_LNG));
        AppLauncher.tap(where.actionButton);
        return AppLauncher.follow(where);
    }

    @Test
    public void workerClocksInTakesABreakAndFinishesTheShift() throws Exception {
        // Every test in this file signs in as the seeded worker and starts on the home screen.
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        // 0.0005 degrees north, about 55 m, is inside the 200 m radius with outside clock-ins
        // disallowed, so the button must be enabled.
        ClockInActivity_ clockIn = openClockIn(home, false, 0.0005);
        assertTrue(clockIn.actionButton.isEnabled());
        AppLauncher.tap(clockIn.actionButton);
        Activity screen = AppLauncher.follow(clockIn);
        assertEquals(ViewTimeClockActivity_.class, screen.getClass());
        ViewTimeClockActivity_ timeClock = (ViewTimeClockActivity_) screen;
        // The id is kept so the same card can be read and rewritten on the server later.
        String timecardId = timeClock.timecard.id;

        // The break button opens the location check first; the status changes only after
        // confirmLocation.
        AppLauncher.tap(timeClock.breakButton);
        confirmLocation(timeClock);
        assertEquals("paid_break", timeClock.timecard.status);
        assertEquals(LocaleManager.translate("TimeClock.OnBreak"), timeClock.statusText.getText().toString());
        // While on a break, the same button's tag switches to clock back in, so the next tap on it
        // ends the break.
        assertEquals(BaseTimeClockActivity.ButtonTag.ACTION_CLOCK_BACK_IN, timeClock.breakButton.getTag());

        AppLauncher.tap(timeClock.breakButton);
        confirmLocation(timeClock);
        assertEquals("working", timeClock.timecard.status);

        // An unpaid break of two minutes: the card's times move back three minutes on the server.
        AppLauncher.tap(timeClock.lunchButton);
        confirmLocation(timeClock);
        // The PUT backdates the card: the start and a work segment begin 3 minutes ago, the work
        // ends 2 minutes ago, and an open unpaid break runs from then. Ending the break now
        // therefore gives 1 minute of work and 2 of unpaid break.
        StubCalls worker = new StubCalls(server, "worker@example.com", "worker-pass");
        worker.call("PUT", "/v2/timecards/" + timecardId, JsonParser.parseString("{\"actual\":{\"start_time\":\"" + ago(3) + "\"},\"segments\":[{\"type\":\"work\",\"start_at\":\""
                + ago(3) + "\",\"end_at\":\"" + ago(2) + "\"},{\"type\":\"unpaid_break\",\"start_at\":\"" + ago(2) + "\"}]}").getAsJsonObject());
        // The break button, after a lunch, ends the unpaid break through the same location check.
        AppLauncher.tap(timeClock.breakButton);
        confirmLocation(timeClock);

        AppLauncher.tap(timeClock.endButton);
        confirmLocation(timeClock);
        // Ending the shift closes the time clock screen.
        assertTrue(timeClock.isFinishing());
        JsonObject stored = worker.call("GET", "/v2/timecards/" + timecardId, null).getAsJsonObject();
        // Accepts the card either wrapped in a "timecard" object or bare, so the check holds for
        // both response shapes.
        assertEquals("completed", (stored.has("timecard") ? stored.getAsJsonObject("timecard") : stored).get("status").getAsString());
        // My timecards: its paid minute, without the two of its unpaid break.
        AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
        AppLauncher.follow(home);
        // The worker's timecards row on the dashboard opens the list whose texts are read next.
        AppLauncher.tap(AppLauncher.shown(home, app.notifications.DashboardFragment.class).workerTimecardRow);
        java.util.List<String> texts = AppLauncher.visibleTexts(AppLauncher.follow(home));
        // Passing the texts as the message shows everything that was on screen when the check
        // fails.
        assertTrue(texts.toString(), texts.contains("1m") && texts.contains("2m " + LocaleManager.translate("TA.Card.Break").toLowerCase()));
    }

    @Test
    public void finishingWithThePhotoTheRulesAskForSubmitsOnceThePhotoIsStored() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        // The camera permission lets the capture screen open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OSSShift shift = shift(false);
        // This rule asks for a photo at clock-out, so ending the shift goes through the camera
        // after the location check.
        shift.rules.mobile_photo_co = true;
        ClockInActivity_ clockIn = openClockIn(home, shift, 0);
        AppLauncher.tap(clockIn.actionButton);
        ViewTimeClockActivity_ timeClock = (ViewTimeClockActivity_) AppLauncher.follow(clockIn);
        String timecardId = timeClock.timecard.id;
        AppLauncher.tap(timeClock.endButton);
        // With the photo rule set, the location check opens the camera instead of returning to the
        // time clock.
        CapturePhotoActivity_ camera = (CapturePhotoActivity_) confirmLocation(timeClock);
        // A slow upload: the background work waits until the test runs it.
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        // Queues every AsyncTask runnable into the list instead of running it, which holds the
        // upload.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        AppLauncher.tap(camera.actionButton);
        AppLauncher.follow(camera);
        StubCalls worker = new StubCalls(server, "worker@example.com", "worker-pass");
        // The card is still working while the upload is held, which shows the clock-out waits for
        // the photo to be stored.
        assertEquals("working", worker.call("GET", "/v2/timecards/" + timecardId, null).getAsJsonObject().getAsJsonObject("timecard").get("status").getAsString());

        // Runs the held upload; the clock-out then goes through and the time clock closes.
        held.forEach(Runnable::run);
        AppLauncher.follow(timeClock);
        assertTrue(timeClock.isFinishing());
        JsonObject stored = worker.call("GET", "/v2/timecards/" + timecardId, null).getAsJsonObject().getAsJsonObject("timecard");
        assertEquals("completed", stored.get("status").getAsString());
        // The card's image_id must name a file that the stub server serves under its upload path
        // with status 200.
        java.net.HttpURLConnection photo = (java.net.HttpURLConnection) new java.net.URL(server.root + "upload/" + stored.get("image_id").getAsString()).openConnection();
        assertEquals(200, photo.getResponseCode());
    }

    @Test
    public void clockingInWithThePhotoTheRulesAskForSubmitsOnceThePhotoIsStored() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OSSShift shift = shift(false);
        // This rule asks for a photo at clock-in, so the clock-in button opens the camera
        // directly.
        shift.rules.mobile_photo_ci = true;
        ClockInActivity_ clockIn = openClockIn(home, shift, 0);
        AppLauncher.tap(clockIn.actionButton);
        CapturePhotoActivity_ camera = (CapturePhotoActivity_) AppLauncher.follow(clockIn);
        // A slow upload: the background work waits until the test runs it.
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        AppLauncher.tap(camera.actionButton);
        Activity uploading = AppLauncher.follow(camera);
        // While the upload is held, the screen that follows the camera is not yet the time clock.
        assertFalse(uploading instanceof ViewTimeClockActivity_);

        held.forEach(Runnable::run);
        ViewTimeClockActivity_ timeClock = (ViewTimeClockActivity_) AppLauncher.follow(uploading);
        JsonObject stored = new StubCalls(server, "worker@example.com", "worker-pass")
                .call("GET", "/v2/timecards/" + timeClock.timecard.id, null).getAsJsonObject().getAsJsonObject("timecard");
        // On clock-in the stored photo's id is in bio_value, not in image_id as on clock-out.
        java.net.HttpURLConnection photo = (java.net.HttpURLConnection) new java.net.URL(server.root + "upload/" + stored.get("bio_value").getAsString()).openConnection();
        assertEquals(200, photo.getResponseCode());
    }

    /** The worker's schedule tab, once its clock button shows with the given label. */
    private static app.schedule2.ScheduleFragment scheduleWithClockButton(Activity home, String label) throws Exception {
        app.schedule2.ScheduleFragment tab = AppLauncher.shown(home, app.schedule2.ScheduleFragment.class);
        assertTrue(AppLauncher.await(home, () -> tab.clockInButton.getVisibility() == View.VISIBLE
                && LocaleManager.translate(label).equals(tab.clockInButton.getText().toString())));
        return tab;
    }

    /**
     * Searches the view tree depth first, in child order, and returns the first Button whose text
     * equals the given text exactly, or null when none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // The instanceof test is inside the loop condition, so a view that is not a ViewGroup
        // skips the loop and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void workerClocksInFromTheScheduleAfterAcceptingTheDisclaimer() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        // The seed's shift of today, whose rules allow the mobile clock and ask for a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With no card running, the tab offers a clock-in on the seeded shift of today.
        AppLauncher.tap(scheduleWithClockButton(home, "Shift.Next.ClockInNow").clockInButton);
        Activity screen = AppLauncher.follow(home);
        assertEquals(ClockInActivity_.class, screen.getClass());
        ClockInActivity_ clockIn = (ClockInActivity_) screen;
        // The schedule hands the clock-in screen the seeded shift sh-6.
        assertEquals("sh-6", clockIn.shift.id);
        clockIn.onMapReady(FakeMap.create());
        clockIn.onLocationChanged(at(SHIFT_LAT, SHIFT_LNG));
        AppLauncher.tap(clockIn.actionButton);

        // The company's disclaimer comes before any photo or clock-in.
        Activity disclaimer = AppLauncher.follow(clockIn);
        assertEquals(DisclaimerActivity_.class, disclaimer.getClass());
        assertTrue(AppLauncher.visibleTexts(disclaimer).contains("I confirm I am fit to work."));
        AppLauncher.tap(button(disclaimer.getWindow().getDecorView(), LocaleManager.translate("Common.Accept")));
        // The camera's X goes back to the disclaimer, accepted again.
        Activity closed = AppLauncher.follow(disclaimer);
        // The capture screen's close button finishes it and returns to the disclaimer.
        AppLauncher.tap(((CapturePhotoActivity_) closed).closeButton);
        AppLauncher.follow(closed);
        assertTrue(closed.isFinishing());
        // The disclaimer is accepted a second time after the camera was closed.
        AppLauncher.tap(button(disclaimer.getWindow().getDecorView(), LocaleManager.translate("Common.Accept")));
        // The shift's rules ask for a photo: the camera takes it, the upload sends it, then the clock-in.
        Activity camera = AppLauncher.follow(disclaimer);
        assertEquals(CapturePhotoActivity_.class, camera.getClass());
        Button takePhoto = ((CapturePhotoActivity_) camera).actionButton;
        // The camera's action button is labelled with the take-photo key.
        assertEquals(LocaleManager.translate("Profile.Overview.Gallery.TakePhoto"), takePhoto.getText().toString());
        AppLauncher.tap(takePhoto);
        Activity running = AppLauncher.follow(camera);
        assertEquals(ViewTimeClockActivity_.class, running.getClass());
        // The screens under the time clock get the OK handed back once they show again, as on a phone.
        assertFalse(camera.isFinishing());
        // Back from the time clock: the screens under it have closed on the OK that each handed back.
        running.onBackPressed();
        AppLauncher.follow(running);
        // Backing out of the time clock, all three screens under it have finished.
        assertTrue(camera.isFinishing() && disclaimer.isFinishing() && clockIn.isFinishing());

        JsonObject stored = new StubCalls(server, "worker@example.com", "worker-pass")
                .call("GET", "/v2/timecards/" + ((ViewTimeClockActivity_) running).timecard.id, null).getAsJsonObject().getAsJsonObject("timecard");
        assertEquals("working", stored.get("status").getAsString());
        assertEquals("sh-6", stored.get("shift_id").getAsString());
        // Although the disclaimer was accepted twice, exactly one answer is stored with the card.
        assertEquals(1, stored.getAsJsonArray("disclaimers").size());
        JsonElement answer = stored.getAsJsonArray("disclaimers").get(0);
        assertEquals("d-1", answer.getAsJsonObject().get("disclaimer_id").getAsString());
        assertEquals("accepted", answer.getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void onceTodaysFirstShiftIsDoneTheScheduleClocksInOnHerNextShiftOfToday() throws Exception {
        // Wendy works a second front-of-house shift today, after sh-6, which she has already worked.
        new StubCalls(server, "manager@example.com", "manager-pass").call("POST", "/v2/shifts", JsonParser.parseString("{\"shift\":{\"schedule_id\":\"s-1\","
                + "\"position_id\":\"sk-1\",\"position_title\":\"Barista\",\"start_at\":\"" + stubserver.StubBackend.shift("2026-12-15 00:30:00") + "\","
                + "\"end_at\":\"" + stubserver.StubBackend.shift("2026-12-15 23:59:00") + "\",\"interactions\":{\"assign\":[\"u-worker\"]}}}").getAsJsonObject());
        // The worker clocks in on sh-6 through the API and completes that card, so the seeded
        // shift is done before the app loads.
        StubCalls worker = new StubCalls(server, "worker@example.com", "worker-pass");
        JsonObject clockIn = new JsonObject();
        clockIn.addProperty("shift_id", "sh-6");
        String done = worker.call("POST", "/v2/timecards", clockIn).getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        worker.completeTimecard(done, stubserver.StubBackend.shift("2026-12-15"));
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        AppLauncher.tap(scheduleWithClockButton(home, "Shift.Next.ClockInNow").clockInButton);
        Activity screen = AppLauncher.follow(home);
        assertEquals(ClockInActivity_.class, screen.getClass());
        // The clock-in screen is on the added shift, recognised by its start time, and not on the
        // finished sh-6.
        assertEquals(stubserver.StubBackend.shift("2026-12-15 00:30:00"), ((ClockInActivity_) screen).shift.start_at);
    }

    @Test
    public void workerReopensTheRunningTimecardFromTheSchedule() throws Exception {
        JsonObject clockIn = new JsonObject();
        clockIn.addProperty("shift_id", "sh-6");
        // A card is left running on sh-6 before the app starts, so the schedule offers the time
        // clock instead of a clock-in.
        String running = new StubCalls(server, "worker@example.com", "worker-pass").call("POST", "/v2/timecards", clockIn)
                .getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        AppLauncher.tap(scheduleWithClockButton(home, "TimeClock.ViewTimeClock").clockInButton);
        Activity screen = AppLauncher.follow(home);
        assertEquals(ViewTimeClockActivity_.class, screen.getClass());
        // The time clock opens the card that is already running rather than a new one.
        assertEquals(running, ((ViewTimeClockActivity_) screen).timecard.id);
    }

    @Test
    public void clockInOutsideTheRadiusWorksOnlyWhereTheScheduleAllowsIt() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        // About 1.1 km north of the shift, with a 200 m radius.
        ClockInActivity_ strict = openClockIn(home, false, 0.01);
        // 0.01 degrees is about 1.1 km, outside the 200 m radius, and with outside clock-ins
        // disallowed the button stays disabled.
        assertFalse(strict.actionButton.isEnabled());
        // The measured distance confirms the offset: about 1.11 km, within the range 1000 to 1200.
        assertTrue(strict.distanceToShift > 1000 && strict.distanceToShift < 1200);

        // The same distance with outside clock-ins allowed enables the button and changes its
        // label to clock in anyway.
        ClockInActivity_ lenient = openClockIn(home, true, 0.01);
        assertTrue(lenient.actionButton.isEnabled());
        assertEquals(LocaleManager.translate("TimeClock.Location.ClockInAnyway"), lenient.actionButton.getText().toString());
        assertEquals(View.VISIBLE, lenient.actionButton.getVisibility());
    }

    @Test
    public void theClockInScreenFollowsFixesThatComeBeforeTheMap() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        AppLauncher.tap(scheduleWithClockButton(home, "Shift.Next.ClockInNow").clockInButton);
        ClockInActivity_ clockIn = (ClockInActivity_) AppLauncher.follow(home);
        // No map yet: a fix at the shift, then one about 1.1 km north of it.
        clockIn.onLocationChanged(at(SHIFT_LAT, SHIFT_LNG));
        assertEquals(View.VISIBLE, clockIn.actionButton.getVisibility());
        // The second fix, about 1.1 km north, must replace the first, so the screen now shows it
        // is out of range.
        clockIn.onLocationChanged(at(SHIFT_LAT + 0.01, SHIFT_LNG));
        assertEquals(View.VISIBLE, clockIn.subtitleText.getVisibility());
        // The subtitle names the shift's place label.
        assertTrue(clockIn.subtitleText.getText().toString().contains("Downtown"));
        assertEquals(View.VISIBLE, clockIn.messageText.getVisibility());
        assertFalse(clockIn.actionButton.isEnabled());
    }

    @Test
    public void theLocationCheckFollowsFixesThatComeBeforeTheMap() throws Exception {
        // A card on sh-6 already running for 30 minutes lets the schedule open the time clock
        // directly.
        clockedInAgo(30, new JsonObject());
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        AppLauncher.tap(scheduleWithClockButton(home, "TimeClock.ViewTimeClock").clockInButton);
        ViewTimeClockActivity_ timeClock = (ViewTimeClockActivity_) AppLauncher.follow(home);
        AppLauncher.tap(timeClock.breakButton);
        WorkerLocationActivity_ where = (WorkerLocationActivity_) AppLauncher.follow(timeClock);
        // No map yet: a fix at the shift, one about 1.1 km north of it, then back at the shift.
        where.onLocationChanged(at(SHIFT_LAT, SHIFT_LNG));
        where.onLocationChanged(at(SHIFT_LAT + 0.01, SHIFT_LNG));
        assertEquals(View.VISIBLE, where.detailText.getVisibility());
        // About 1.1 km is shown with either a dot or a comma as the decimal mark, so the check
        // does not depend on the locale.
        assertTrue(where.detailText.getText().toString().matches(".*1[.,]1\\d.*"));
        where.onLocationChanged(at(SHIFT_LAT, SHIFT_LNG));
        AppLauncher.tap(where.actionButton);
        AppLauncher.follow(where);
        // The break started, so confirming used the latest fix and not the distant one before it.
        assertEquals("paid_break", timeClock.timecard.status);
    }

    /** The worker's clock-in on sh-6 made the given minutes ago, with the timecard's later changes. */
    private String clockedInAgo(int minutes, JsonObject changes) throws Exception {
        StubCalls worker = new StubCalls(server, "worker@example.com", "worker-pass");
        JsonObject clockIn = new JsonObject();
        clockIn.addProperty("shift_id", "sh-6");
        String id = worker.call("POST", "/v2/timecards", clockIn).getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        changes.add("actual", JsonParser.parseString("{\"start_time\":\"" + ago(minutes) + "\"}"));
        worker.call("PUT", "/v2/timecards/" + id, changes);
        return id;
    }

    /** Each view shows on the screen as its window lays it out: with a height, wholly within the window's height. */
    private static void assertOnScreen(Activity screen, View... views) {
        // The decor view's height bounds the window, and getLocationInWindow puts each view's top
        // edge in at[1].
        int windowHeight = screen.getWindow().getDecorView().getHeight();
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A view passes only if it is shown, has a height, and lies wholly between the
            // window's top and bottom edges.
            assertTrue(view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= windowHeight);
        }
    }

    private static String ago(int minutes) {
        // Formats in the device's default time zone. minutes * 60000L is computed in long, so
        // large minute counts do not overflow int.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - minutes * 60000L));
    }

    @Test
    public void theHomeReadsHowLongTheWorkerHasBeenClockedIn() throws Exception {
        // A clock-in 90 minutes ago must read as 1h 30m on the home.
        clockedInAgo(90, new JsonObject());
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        app.schedule2.ScheduleFragment tab = scheduleWithClockButton(home, "TimeClock.ViewTimeClock");
        assertEquals(LocaleManager.translate("TimeClock.ClockedInFor"), tab.clockStatusText.getText().toString());
        assertEquals("1h 30m", tab.elapsedTimeText.getText().toString());
        assertOnScreen(home, tab.clockStatusText, tab.elapsedTimeText, tab.clockInButton);
    }

    @Test
    public void theHomeOnABreakShowsTheTimerAndTheTimeClockButton() throws Exception {
        // The work runs from 90 to 15 minutes ago and a paid break is open from 15 minutes ago.
        // The home's timer shows the break's 15m, not the card's 90 minutes.
        JsonObject onBreak = JsonParser.parseString("{\"status\":\"paid_break\",\"segments\":[{\"type\":\"work\",\"start_at\":\"" + ago(90)
                + "\",\"end_at\":\"" + ago(15) + "\"},{\"type\":\"paid_break\",\"start_at\":\"" + ago(15) + "\"}]}").getAsJsonObject();
        clockedInAgo(90, onBreak);
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        app.schedule2.ScheduleFragment tab = scheduleWithClockButton(home, "TimeClock.ViewTimeClock");
        assertEquals(LocaleManager.translate("TimeClock.OnBreak"), tab.clockStatusText.getText().toString());
        assertEquals("15m", tab.elapsedTimeText.getText().toString());
        assertOnScreen(home, tab.clockStatusText, tab.elapsedTimeText, tab.clockInButton);
    }

    @Test
    public void workerSavesANoteOnTheTimeClock() throws Exception {
        String id = clockedInAgo(30, new JsonObject());
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        AppLauncher.tap(scheduleWithClockButton(home, "TimeClock.ViewTimeClock").clockInButton);
        ViewTimeClockActivity_ timeClock = (ViewTimeClockActivity_) AppLauncher.follow(home);
        // The notes field and its save control carry the translated hint and label.
        assertEquals(LocaleManager.translate("TA.Card.AddNote"), timeClock.notesField.getHint().toString());
        assertEquals(LocaleManager.translate("Common.Save"), timeClock.notesSubmitText.getText().toString());
        timeClock.notesField.setText("Covering the till");
        AppLauncher.tap(timeClock.notesSubmitText);
        // Following the time clock lets the save call finish before the server is read.
        AppLauncher.follow(timeClock);
        JsonObject stored = new StubCalls(server, "worker@example.com", "worker-pass").call("GET", "/v2/timecards/" + id, null).getAsJsonObject().getAsJsonObject("timecard");
        // The note is stored on the card as worker_notes.
        assertEquals("Covering the till", stored.get("worker_notes").getAsString());
    }
}
