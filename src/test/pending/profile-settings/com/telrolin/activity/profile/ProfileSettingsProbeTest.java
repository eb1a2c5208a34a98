package com.telrolin.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.telrolin.activity.NetworkActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.profile.ProfileActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppLauncher;
import testsupport.StubServer;

/** Discovery only: opens each profile/settings screen from the worker home and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsProbeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(RuntimeEnvironment.getApplication());
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void open(Class<? extends Activity> type) {
        Activity home = AppLauncher.launch();
        Activity screen = AppLauncher.follow(Robolectric.buildActivity(type, new Intent(home, type)).setup().get());
        System.out.println("PROBE " + type.getSimpleName() + " -> " + screen.getClass().getSimpleName() + " " + AppLauncher.visibleTexts(screen));
    }

    @Test public void profile() { open(ProfileActivity_.class); }
    @Test public void account() { open(OSSAccountSettingsActivity_.class); }
    @Test public void notificationSettings() { open(OSSNotificationSettingsActivity_.class); }
    @Test public void privacy() { open(OSSPrivacySettingsActivity_.class); }
    @Test public void network() { open(NetworkActivity_.class); }
}
