/*
 * Tests of OSSFirebaseMsgService under Robolectric, covering both incoming pushes and device-token
 * registration. Push tests build data messages with RemoteMessage.Builder and call
 * onMessageReceived directly. They then check the result through the shadow notification manager,
 * a local broadcast receiver, or an event-bus handler. The static AppState.isActivityActive flag
 * picks the foreground path, so it is reset around every test. Token tests start a stub server and
 * the app, then either call onNewToken or run the pending registration job. They poll
 * SessionManager's sessionKey with await and compare it with the device_token the stub server
 * stored.
 */
package com.telrolin.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.OSSEmployerActivity_;
import com.telrolin.activity.OSSUserActivity_;
import com.telrolin.manager.SessionManager;
import com.telrolin.util.AppState;

import events.EventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.StubServer;

/**
 * The push jobs: a message delivered to the service as the messaging host delivers it, and the
 * device token's registration at the stub server, from the worker home's start or a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class OSSFirebaseMsgServiceTest {
    private Context context;
    private OSSFirebaseMsgService service;
    /**
     * Only the token tests assign this; tearDown closes it when it is non-null.
     */
    private StubServer server;

    /** Stands for a shown screen: its handler receives the pushes. */
    public static final class Screen {
        /**
         * Null until the handler runs; each later event overwrites it, so a test reads only the
         * latest push.
         */
        public OSSFirebaseMsgService.NotificationEvent received;

        @EventHandler
        public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent event) {
            received = event;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A fresh service per test, so no message handling carries over.
        service = Robolectric.setupService(OSSFirebaseMsgService.class);
        // Starting in the background path makes pushes go to the notification tray unless a test
        // opts in.
        AppState.isActivityActive = false;
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the test, so one test's foreground setting would
        // otherwise leak into the next.
        AppState.isActivityActive = false;
        if (server != null) {
            server.close();
        }
    }

    /**
     * Writes a saved response holding an access token and stores the company flag under
     * TERMS_ACCEPTED. The tests use true to reach the employer home and false for the worker home.
     * commit writes synchronously, so the values exist before the service reads them.
     */
    private void storeAccount(boolean company) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.SAVED_RESPONSE), "{\"access_token\":\"t\"}")
                .putBoolean(context.getString(R.string.TERMS_ACCEPTED), company)
                .commit();
    }

    /**
     * Takes keys and values in alternating pairs; push("message", "Hello") adds one data entry. An
     * odd count throws at keysAndValues[i + 1].
     */
    private static RemoteMessage push(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    private List<Notification> shown() {
        // Every notification posted through the system NotificationManager, as recorded by its
        // shadow.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void backgroundPushShowsNotificationOpeningTheWorkerHome() {
        storeAccount(false);
        service.onMessageReceived(push("message", "Your shift changed"));

        List<Notification> notifications = shown();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Your shift changed", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The shadow exposes the Intent wrapped in the content PendingIntent, which is the screen
        // a tap would open.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OSSUserActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("Your shift changed", opened.getStringExtra("NotificationMessageKey"));
    }

    @Test
    public void shiftReminderForCompanyAccountOpensTheEmployerHome() {
        storeAccount(true);
        service.onMessageReceived(push("message", "Starts in 1 hour", "message_object", "{\"category\":\"shift_reminder\"}"));

        Intent opened = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(OSSEmployerActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("Starts in 1 hour", opened.getStringExtra("ShiftReminderKey"));
        // A shift reminder fills the reminder extra and leaves the chat extra unset.
        assertNull(opened.getStringExtra("NotificationChatKey"));
    }

    @Test
    public void pushWithoutStoredAccountIsDropped() {
        // No account is stored, so no saved response exists and the push produces no notification.
        service.onMessageReceived(push("message", "Hello"));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void boardPushIsRebroadcastToTheChat() {
        // A one-element array lets the anonymous receiver hand the intent back to the test.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("CHAT_MESSAGE_RECEIVED"));

        // No account is stored here, yet the boards category is still rebroadcast, with thread_id
        // copied into BOARD_ID.
        service.onMessageReceived(push("message", "New reply", "message_object", "{\"category\":\"boards\",\"thread_id\":\"board-7\"}"));

        // The local broadcast is delivered from the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("board-7", received[0].getStringExtra("BOARD_ID"));
    }

    @Test
    public void foregroundPushGoesToTheShownScreenAndNotToTheTray() {
        storeAccount(false);
        AppState.isActivityActive = true;
        Screen screen = new Screen();
        AppState.eventBus.register(screen);
        try {
            service.onMessageReceived(push("message", "Starts soon", "message_object", "{\"category\":\"shift_reminder\"}"));
            // With the app in the foreground, the category in message_object decides the event
            // type.
            assertEquals(OSSFirebaseMsgService.NotificationType.SHIFT_REMINDER, screen.received.type);
            assertEquals("Starts soon", screen.received.message);

            service.onMessageReceived(push("message", "Plain"));
            assertEquals(OSSFirebaseMsgService.NotificationType.OTHERS, screen.received.type);
            // Neither foreground push reached the tray; a push without message_object is typed
            // OTHERS.
            assertTrue(shown().isEmpty());
        } finally {
            // Unregistering in finally keeps this screen from receiving events in later tests,
            // even after a failed assertion.
            AppState.eventBus.unregister(screen);
        }
    }

    /** Starts the app signed in as the seed's worker; returns the worker's own calls to the stub. */
    private StubCalls startAsWorker() throws Exception {
        // Kept in the field so tearDown can close the server.
        server = AppLauncher.startServer();
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
        AppLauncher.launch();
        return new StubCalls(server, "worker@example.com", "worker-pass");
    }

    private static String deviceToken(StubCalls worker) throws Exception {
        JsonObject user = worker.user();
        // Returns null when the user record has no device_token, so an unregistered worker fails
        // the equality checks.
        return user.has("device_token") ? user.get("device_token").getAsString() : null;
    }

    @Test
    public void refreshedTokenIsRegisteredAndKept() throws Exception {
        final StubCalls worker = startAsWorker();
        // The messaging host creates the service in the running app and hands it the new token.
        Robolectric.setupService(OSSFirebaseMsgService.class).onNewToken("refreshed-token");

        // Registration completes asynchronously, so the test polls until the new token becomes the
        // session key.
        await(() -> "refreshed-token".equals(SessionManager.getInstance().sessionKey));
        assertEquals("refreshed-token", deviceToken(worker));
    }

    @Test
    public void tokenRefusedWhileSignedOutIsNotKept() throws Exception {
        server = AppLauncher.startServer();
        Activity login = AppLauncher.launch();
        // Before follow, this token reaches the server while no session exists.
        Robolectric.setupService(OSSFirebaseMsgService.class).onNewToken("first-token");

        // With no session the server refuses the registration (401); the app keeps no token.
        AppLauncher.follow(login);
        // The refused registration leaves sessionKey null rather than storing the token.
        assertNull(SessionManager.getInstance().sessionKey);
    }

    @Test
    public void workerHomeRegistersTheDeviceTokenAtStart() throws Exception {
        // Set when the registrationComplete broadcast arrives, which marks the job's work as
        // finished.
        final boolean[] completed = new boolean[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        final StubCalls worker = startAsWorker();

        // The home enqueued the registration as job 1; the host runs its work in the service.
        JobInfo job = shadowOf((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(RegistrationIntentService.class.getName(), job.getService().getClassName());
        // onHandleWork is called directly on the test thread, in place of the scheduler running
        // the job.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleWork(new Intent());

        await(() -> completed[0] && SessionManager.getInstance().sessionKey != null);
        // The token the job registered is both kept as the session key and stored on the worker's
        // server record.
        assertEquals(SessionManager.getInstance().sessionKey, deviceToken(worker));
    }
}
