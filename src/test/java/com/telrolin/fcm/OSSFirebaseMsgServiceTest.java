package com.telrolin.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.telrolin.R;
import com.telrolin.activity.OSSEmployerActivity_;
import com.telrolin.activity.OSSUserActivity_;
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

/** The push job: a message delivered to the service as the messaging host delivers it. */
@RunWith(RobolectricTestRunner.class)
public class OSSFirebaseMsgServiceTest {
    private Context context;
    private OSSFirebaseMsgService service;

    /** Stands for a shown screen: its handler receives the pushes. */
    public static final class Screen {
        public OSSFirebaseMsgService.NotificationEvent received;

        @EventHandler
        public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent event) {
            received = event;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(OSSFirebaseMsgService.class);
        AppState.isActivityActive = false;
    }

    @After
    public void tearDown() {
        AppState.isActivityActive = false;
    }

    private void storeAccount(boolean company) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.SAVED_RESPONSE), "{\"access_token\":\"t\"}")
                .putBoolean(context.getString(R.string.TERMS_ACCEPTED), company)
                .commit();
    }

    private static RemoteMessage push(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    private List<Notification> shown() {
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
        assertNull(opened.getStringExtra("NotificationChatKey"));
    }

    @Test
    public void pushWithoutStoredAccountIsDropped() {
        service.onMessageReceived(push("message", "Hello"));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void boardPushIsRebroadcastToTheChat() {
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("CHAT_MESSAGE_RECEIVED"));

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
            assertEquals(OSSFirebaseMsgService.NotificationType.SHIFT_REMINDER, screen.received.type);
            assertEquals("Starts soon", screen.received.message);

            service.onMessageReceived(push("message", "Plain"));
            assertEquals(OSSFirebaseMsgService.NotificationType.OTHERS, screen.received.type);
            assertTrue(shown().isEmpty());
        } finally {
            AppState.eventBus.unregister(screen);
        }
    }
}
