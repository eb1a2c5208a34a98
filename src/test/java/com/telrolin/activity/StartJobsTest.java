package com.telrolin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.notifications.DashboardFragment;
import android.preference.PreferenceManager;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.sign_up_login.activity.OSSLandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import app.dialogs.UpdateDialogFragment;
import app.schedule.employer.TeamScheduleJobsTest;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.StubBackend;

import testsupport.AppLauncher;
import testsupport.JobTest;
import testsupport.StubCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.await;

/** The start jobs: the launcher's way to the landing screen or a home, switching company, logging out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallOpensTheServerPickerOfferingTheStubServer() {
        Activity screen = AppLauncher.launch();
        assertEquals(SettingsActivity_.class, screen.getClass());
        PreferenceFragment servers = (PreferenceFragment) screen.getFragmentManager().findFragmentById(2131362156);
        List<CharSequence> offered = Arrays.asList(((ListPreference) servers.findPreference("BASE_URL")).getEntryValues());
        assertTrue(offered.toString(), offered.contains("http://127.0.0.1:8089/v2/") && offered.contains("https://api.service.example/v2/"));
    }

    @Test
    public void remindLaterAtANewerBuildGoesOnToTheHome() throws Exception {
        // The server names a newer build than the app's 4.7.0 without requiring it.
        androidBuilds().addProperty("latest_build", "4.8.0");
        Activity splash = launchAs("worker@example.com", "worker-pass", false);
        UpdateDialogFragment update = AppLauncher.shown(splash, UpdateDialogFragment.class);
        // A tap on the words lands on the row that holds them.
        AppLauncher.tap(update.remindLaterText);
        assertEquals(OSSUserActivity_.class, AppLauncher.follow(splash).getClass());
        // The next start that day remembers the reminder: the home opens without the dialog.
        assertEquals(OSSUserActivity_.class, launchAs("worker@example.com", "worker-pass", false).getClass());
    }

    @Test
    public void installNowOnARequiredUpdateOffersItAgainAtTheNextStart() throws Exception {
        androidBuilds().addProperty("min_build", "4.8.0");
        androidBuilds().addProperty("latest_build", "4.8.0");
        Activity splash = launchAs("worker@example.com", "worker-pass", false);
        AppLauncher.tap(AppLauncher.shown(splash, UpdateDialogFragment.class).installNowText);
        // The store opens; the app, started again on this build, asks for the update again.
        assertNotNull(AppLauncher.shown(launchAs("worker@example.com", "worker-pass", false), UpdateDialogFragment.class));
    }

    /** The server's Android builds in its global.json, the one the app loads at its next start. */
    private JsonObject androidBuilds() throws Exception {
        Field db = StubBackend.class.getDeclaredField("db");
        db.setAccessible(true);
        // The loader's store is static: a test process keeps an earlier test's cached global.json there.
        com.telrolin.manager.ServerDataManager.instance.storage.preferences = PreferenceManager.getDefaultSharedPreferences(app);
        return ((JsonObject) db.get(server.backend)).getAsJsonObject("global").getAsJsonObject("platforms").getAsJsonObject("android");
    }

    @Test
    public void aServerErrorForTheGlobalResourcesStillOpensTheHomeAndCachesNothing() throws Exception {
        // The server answers the global resources request with "not found".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GLOBAL_JSON_URL", server.root + "assets/missing.json").commit();
        com.telrolin.manager.ServerDataManager.instance.storage.preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(OSSUserActivity_.class, launchAs("worker@example.com", "worker-pass", false).getClass());
        assertNull(com.telrolin.manager.ServerDataManager.instance.storage.getGlobalJson(app));
    }

    @Test
    public void storedWorkerSessionOpensTheWorkerHome() throws Exception {
        Activity screen = launchAs("worker@example.com", "worker-pass", false);
        assertEquals(OSSUserActivity_.class, screen.getClass());
        assertTrue(AppLauncher.visibleTexts(screen).contains("Schedule"));
    }

    @Test
    public void storedManagerSessionOpensTheManagerHomeWithItsCompany() throws Exception {
        Activity screen = launchAs("manager@example.com", "manager-pass", true);
        assertEquals(OSSEmployerActivity_.class, screen.getClass());
        assertEquals("c-1", SessionManager.getInstance().company.id);
    }

    @Test
    public void switchingToTheSecondCompanyOpensItsManagerHome() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", false);
        assertEquals(OSSUserActivity_.class, home.getClass());
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        DashboardFragment more = await(home, () -> AppLauncher.shown(home, DashboardFragment.class));
        await(home, () -> more.switchAccountRow.getVisibility() == View.VISIBLE);
        more.switchAccountRow.performClick();
        Activity switcher = AppLauncher.follow(home);
        assertEquals(OSSSwitchAccountActivity_.class, switcher.getClass());
        // Its up arrow leads back to the More page, whose row opens it again.
        TeamScheduleJobsTest.tapUp(switcher);
        assertTrue(switcher.isFinishing());
        more.switchAccountRow.performClick();
        switcher = AppLauncher.follow(home);
        // Row 0 is the user's own account, then the companies by name: Bay Bakery, Harbor Cafe.
        tap(((OSSSwitchAccountActivity_) switcher).recyclerView, 1);
        Activity screen = AppLauncher.follow(switcher);
        assertEquals(OSSEmployerActivity_.class, screen.getClass());
        assertTrue(AppUtils.useAltPrefKey);
        assertEquals("c-2", SessionManager.getInstance().company.id);
        // Back, once it has closed the fingerprint offer, leaves the app: the switch's new start
        // ended the old home, which does not come back.
        screen.onBackPressed();
        screen.onBackPressed();
        AppLauncher.follow(screen);
        assertFalse(com.telrolin.util.AppState.isActivityActive);
        assertTrue(home.isDestroyed());
    }

    @Test
    public void aWorkerIsOfferedNoCompanyToSwitchToNorTheManagersTimecards() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        DashboardFragment more = await(home, () -> AppLauncher.shown(home, DashboardFragment.class));
        await(home, () -> SessionManager.getInstance().userFeatures != null);
        AppLauncher.follow(home);
        assertTrue(more.profileRow.isShown());
        assertFalse(more.switchAccountRow.isShown() || more.timecardsRow.isShown());
    }

    /** A tap on the row at position, as the finger gives it. */
    private static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void loggingOutForgetsTheSessionAndOpensTheLandingScreen() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) launchAs("worker@example.com", "worker-pass", false);
        home.onLoggedOut();
        // The landing screen opens the server picker first.
        assertEquals(SettingsActivity_.class, AppLauncher.follow(home).getClass());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.SESSION_TOKEN3), null));
        assertFalse(AppUtils.useAltPrefKey);
    }

    @Test
    public void loggingOutFromTheMorePageUnregistersThePushToken() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        // The push service hands the running app its token; the app registers it.
        Robolectric.setupService(OSSFirebaseMsgService.class).onNewToken("manager-token");
        StubCalls manager = new StubCalls(server, "manager@example.com", "manager-pass");
        await(() -> "manager-token".equals(SessionManager.getInstance().sessionKey));
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        await(home, () -> AppLauncher.shown(home, DashboardFragment.class)).logoutRow.performClick();
        await(() -> !registered(manager));
        AppLauncher.follow(home);
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.SESSION_TOKEN2), null));
    }

    private static boolean registered(StubCalls user) {
        try {
            return user.user().has("device_token");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
