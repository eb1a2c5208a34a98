/*
 * Drives login and the company load through ServerDataManager against a stub backend started for
 * each test; the app picks up the backend's address when SplashActivity is created. The app
 * delivers results on the main looper, so the await helper pumps that looper while waiting and
 * reduces each load to its error message or null. A successful login leaves a session token and
 * URL in the SessionManager singleton for the later company call. A refused one leaves none, so
 * that call is rejected.
 */
package com.telrolin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telrolin.activity.SplashActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import callbacks.ResultCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.StubServer;

/**
 * Login through ServerDataManager against the stub backend, with the app pointed at it by its
 * own settings (read by SplashActivity at start).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(app);
        // The session singleton is cleared so that a token left by an earlier test cannot make the
        // calls here pass.
        SessionManager.instance = null;
        Robolectric.buildActivity(SplashActivity.class).create();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Runs a load and returns its error message, or null when it succeeded. */
    private static String await(java.util.function.Consumer<ResultCallback<String>> load) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback pass the message back out.
        String[] error = new String[1];
        load.accept(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = message;
                done.countDown();
            }
        });
        // The app's callbacks arrive on the main looper, which is this test's thread.
        long end = System.currentTimeMillis() + 10_000;
        // Idles the looper so queued callbacks run, then waits briefly on the latch; the loop ends
        // on an answer or after ten seconds.
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("no answer from the stub backend", done.getCount() == 0);
        return error[0];
    }

    @Test
    public void loginStoresTheSessionThatLaterCallsCarry() throws Exception {
        assertEquals(server.baseUrl(), SessionManager.baseUrl);
        assertNull(await(cb -> ServerDataManager.login(cb, "worker@example.com", "worker-pass")));
        String token = SessionManager.getInstance().sessionToken;
        assertNotNull(token);
        assertNotNull(SessionManager.getInstance().currentUrl);

        assertNull(await(ServerDataManager::loadCompany));
        assertEquals("c-1", SessionManager.getInstance().company.id);
        assertEquals("worker", SessionManager.getInstance().company.role);
    }

    @Test
    public void wrongPasswordReportsTheServerErrorAndStoresNoSession() throws Exception {
        assertEquals("errors.invalid_credentials",
                await(cb -> ServerDataManager.login(cb, "worker@example.com", "wrong")));
        assertNull(SessionManager.getInstance().sessionToken);
        // With no token stored, the company call is expected to fail with the invalid-token error.
        assertEquals("errors.invalid_token", await(ServerDataManager::loadCompany));
    }
}
