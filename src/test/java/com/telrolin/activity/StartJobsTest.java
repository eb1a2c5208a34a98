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

import java.util.ArrayList;

import testsupport.AppLauncher;
import testsupport.JobTest;
import testsupport.StubCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.await;

/** The start jobs: the launcher's way to the landing screen or a home, switching company, logging out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallOpensTheLandingScreen() {
        Activity screen = AppLauncher.launch();
        assertTrue(screen.getClass().getName(), screen instanceof OSSLandingActivity || screen.getClass().getSimpleName().equals("LoginActivity_"));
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
    public void switchingToACompanyOpensItsManagerHome() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", false);
        assertEquals(OSSUserActivity_.class, home.getClass());
        ArrayList<OSSCompany> companies = new ArrayList<>();
        for (OSSCompany company : SessionManager.getInstance().user.companies) {
            companies.add(company);
        }
        Intent intent = new Intent(home, OSSSwitchAccountActivity_.class).putExtra("ossCompanies", companies);
        OSSSwitchAccountActivity_ switcher = Robolectric.buildActivity(OSSSwitchAccountActivity_.class, intent).setup().get();
        AppLauncher.follow(switcher);
        // Row 0 is the user's own account; row 1 the first company.
        tap(switcher.recyclerView, 1);
        Activity screen = AppLauncher.follow(switcher);
        assertEquals(OSSEmployerActivity_.class, screen.getClass());
        assertTrue(AppUtils.useAltPrefKey);
        assertEquals("c-1", SessionManager.getInstance().company.id);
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
        Activity screen = AppLauncher.follow(home);
        assertTrue(screen.getClass().getName(), screen instanceof OSSLandingActivity || screen.getClass().getSimpleName().equals("LoginActivity_"));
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
