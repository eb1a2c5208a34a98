/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived
 * reads the "message_object" JSON and the "message" text from the data map and sends a local
 * broadcast for board-thread payloads. It then routes to handleMessageObject when the JSON parsed
 * to an object, and to handleMessage otherwise. Both handlers post a NotificationEvent on
 * AppState.eventBus while AppState.isActivityActive is set; otherwise they build an Intent for the
 * employer or user activity, chosen from stored account preferences, and hand it to
 * sendNotification. onNewToken posts the token to the device registration endpoint and stores it
 * locally once the server accepts it.
 */
package com.telrolin.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrolin.TelrolinApplication;
import com.telrolin.manager.SessionManager;
import com.telrolin.R;
import com.telrolin.activity.OSSEmployerActivity_;
import com.telrolin.activity.OSSUserActivity_;
import com.telrolin.util.AppState;
import com.telrolin.util.DebugLog;
import com.telrolin.util.UserPrefs;
import network.ApiCallback;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSGCMMessageObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Response;

public class OSSFirebaseMsgService extends FirebaseMessagingService {
    /**
     * Filled by the inject call in onMessageReceived and read only by isCompanyFromPreference, so
     * that lookup depends on injection having run first.
     */
    public UserPrefs prefs;
    /**
     * Used only by registerToken to reach the device registration endpoint.
     */
    private ApiClient2 restClient = new ApiClient2();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token reaches AppState and SessionManager only after the server call succeeds.
        registerToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        data.keySet();
        // Must run before either handler, because the background paths dereference prefs through
        // isCompanyFromPreference.
        TelrolinApplication.getAppComponent().inject(this);
        String messageObjectJson = data.get("message_object");
        OSSGCMMessageObject messageObject;
        // When the key is absent, messageObject stays null and the plain-text path is taken; the
        // later check tests the parsed object rather than the string.
        if (messageObjectJson != null) {
            messageObject = new Gson().fromJson(messageObjectJson, OSSGCMMessageObject.class);
        } else {
            messageObject = null;
        }
        String message = data.get("message");
        // The board broadcast is sent before routing, whether the app is in the foreground or the
        // background.
        if (messageObjectJson != null) {
            broadcastBoardMessage(messageObjectJson);
        }
        // The message-object path returns here, so only plain pushes are logged and sent to
        // handleMessage; message itself may be null if the key is missing.
        if (messageObject != null) {
            handleMessageObject(messageObject, message);
            return;
        }
        Log.d("OSSFirebaseMsgService", "From: " + from);
        Log.d("OSSFirebaseMsgService", "Message: " + message);
        handleMessage(message);
    }

    /**
     * Notifies the chat screen locally when the payload belongs to a board thread.
     */
    private void broadcastBoardMessage(String messageObjectJson) {
        // Parses the same JSON a second time, into a generic map, so category and thread_id can be
        // read without the model class. Both are expected to be JSON strings, because of the
        // String casts below.
        Map map = (Map) new Gson().fromJson(messageObjectJson, new TypeToken<HashMap<String, Object>>() {}.getType());
        if (map != null && map.containsKey("category")) {
            String category = (String) map.get("category");
            // Only the "boards" category notifies receivers; other categories fall through
            // silently.
            if (category != null && category.equals("boards")) {
                String threadId = (String) map.get("thread_id");
                // Receivers of "CHAT_MESSAGE_RECEIVED" get the thread id under "BOARD_ID". It is
                // null when the payload has no thread_id.
                Intent intent = new Intent("CHAT_MESSAGE_RECEIVED");
                intent.putExtra("BOARD_ID", threadId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Handles pushes without a message object: in the foreground it posts an event of type OTHERS,
     * and in the background it shows a notification carrying the text under
     * "NotificationMessageKey".
     */
    private void handleMessage(String message) {
        if (AppState.isActivityActive) {
            DebugLog.log("Notification Received:" + message + ":: Activity is active.");
            NotificationEvent event = new NotificationEvent();
            event.message = message;
            event.type = NotificationType.OTHERS;
            AppState.eventBus.post(event);
        } else {
            Log.d("OSSFirebaseMsgService", "Activity is in background.");
            // A null result means no account is stored, and in that case no notification is shown
            // at all.
            Boolean isCompany = isCompanyFromPreference();
            if (isCompany != null) {
                Intent intent;
                if (isCompany) {
                    intent = new Intent(getApplicationContext(), OSSEmployerActivity_.class);
                } else {
                    intent = new Intent(getApplicationContext(), OSSUserActivity_.class);
                }
                intent.putExtra("NotificationMessageKey", message);
                // A unique action keeps each notification's PendingIntent distinct
                intent.setAction(Long.toString(System.currentTimeMillis()));
                // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target activity
                // receives the intent instead of a new instance being started, and activities
                // above it are cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sendNotification(intent, message);
            } else {
                Log.d("OSSFirebaseMsgService", "isUser is null! notification not created..");
            }
        }
    }

    /**
     * The category decides both the event type and the extras used. category must be non-null,
     * because equals is called on it directly.
     */
    private void handleMessageObject(OSSGCMMessageObject messageObject, String message) {
        if (AppState.isActivityActive) {
            DebugLog.log("Notification Received:" + messageObject + ":: Activity is active.");
            NotificationEvent event = new NotificationEvent();
            event.message = message;
            if (messageObject.category.equals("shift_reminder")) {
                event.type = NotificationType.SHIFT_REMINDER;
            } else {
                event.type = NotificationType.MESSAGE;
            }
            AppState.eventBus.post(event);
        } else {
            Log.d("OSSFirebaseMsgService", "Activity is in background.");
            Boolean isCompany = isCompanyFromPreference();
            if (isCompany != null) {
                Intent intent;
                if (isCompany) {
                    intent = new Intent(getApplicationContext(), OSSEmployerActivity_.class);
                } else {
                    intent = new Intent(getApplicationContext(), OSSUserActivity_.class);
                }
                // Shift reminders carry only the text. Every other category is treated as chat and
                // also carries the thread id under "BOARD_ID".
                if (messageObject.category.equals("shift_reminder")) {
                    intent.putExtra("ShiftReminderKey", message);
                } else {
                    intent.putExtra("NotificationChatKey", message);
                    intent.putExtra("BOARD_ID", messageObject.threadId);
                    // A fixed-text broadcast on "custom-event-name" is sent only on this
                    // background chat path.
                    Intent customEvent = new Intent("custom-event-name");
                    customEvent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(customEvent);
                }
                intent.setAction(Long.toString(System.currentTimeMillis()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sendNotification(intent, message);
            } else {
                Log.d("OSSFirebaseMsgService", "isUser is null! notification not created..");
            }
        }
    }

    private void sendNotification(Intent intent, String messageBody) {
        // Request code 0 together with FLAG_ONE_SHOT means the PendingIntent can be fired once.
        // Telling pending intents apart therefore relies on the unique action set by the callers.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Channels are required from Android O onward; creating a channel whose id already exists
        // leaves it in place, so this runs for every notification. Older versions use the builder
        // constructor that takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("channel-01", "Notifications", NotificationManager.IMPORTANCE_HIGH));
            builder = new NotificationCompat.Builder(this, "channel-01");
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_stat_android_notifications)
                .setContentTitle((CharSequence) "TelroLin")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // The collapsed view shows the content text, and the expanded view shows the full body
        // through BigTextStyle.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("TelroLin");
        bigTextStyle.bigText(messageBody);
        builder.setStyle(bigTextStyle);
        // A random id gives each notification its own slot instead of replacing the last one; two
        // equal ids would replace each other.
        mNotificationManager.notify(new Random().nextInt(), builder.build());

        // The launcher badge is set to 1 rather than incremented, however many notifications are
        // pending.
        ShortcutBadger.applyCount(getApplicationContext(), 1);
    }

    /**
     * Returns null when no account is stored, otherwise whether it is a company account.
     */
    private Boolean isCompanyFromPreference() {
        // The presence of stored account JSON is what separates the null result from a true or
        // false answer.
        String json = prefs.getAccountJson(this);
        Log.d("OSSFirebaseMsgService", "json in isCompany FromPreference...:" + json);
        if (json == null) {
            return null;
        }
        return prefs.isCompany(this);
    }

    /**
     * Sends {"token": token, "type": "GCM"} asynchronously. The try block covers only building and
     * enqueuing the call, not the callbacks, and when the request fails nothing is stored.
     */
    private void registerToken(final String token) {
        try {
            JsonObject bodyJson = new JsonObject();
            bodyJson.addProperty("token", token);
            bodyJson.addProperty("type", "GCM");

            restClient
                    .getApi()
                    .registerDevice(bodyJson)
                    .enqueue(new ApiCallback<Void>() {
                        @Override
                        public void onSuccess(Response<Void> response) {
                            Log.d("OSSFirebaseMsgService", "GCM Registered Successfully.");
                            AppState.getInstance().setGcmToken(token);
                            SessionManager.getInstance().sessionKey = token;
                        }

                        @Override
                        public void onFailure(ApiError error) {
                        }
                    });
        } catch (Exception ex) {
            Log.e("OSS", ex.getMessage());
        }
    }

    /**
     * Payload posted on AppState.eventBus for the active screen. As a non-static inner class, each
     * instance holds a reference to this service.
     */
    public class NotificationEvent {
        public String message;
        public NotificationType type;
    }

    /**
     * MESSAGE marks message objects of any category other than "shift_reminder", SHIFT_REMINDER
     * marks that category, and OTHERS marks pushes with plain text only.
     */
    public enum NotificationType {
        MESSAGE,
        SHIFT_REMINDER,
        OTHERS
    }
}
