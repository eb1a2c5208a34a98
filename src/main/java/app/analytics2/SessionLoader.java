/*
 * Restores the last saved session from the default shared preferences into SessionHolder.current,
 * but only while that holder is still null. A SessionInfo is rebuilt only when the start time, end
 * time and id are all stored. It then gains the interruption count, any saved calling-package
 * info, the current wall-clock time and the parsed id. If any of those three values is missing,
 * null is stored, so a later run tries again.
 */
package app.analytics2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.HashSet;
import java.util.UUID;

import app.internal.ScreenHelper;

public final class SessionLoader implements Runnable {
    @Override
    public void run() {
        if (SessionHolder.current == null) {
            HashSet<LoggingBehavior> loggingBehaviors = FacebookSdk.loggingBehaviors;
            SessionInfo sessionInfo = null;
            ScreenHelper.ensureInitialized();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.applicationContext);

            // getLong returns 0 for a missing key, so 0 is treated below as "never saved".
            long lastSessionGUID = prefs.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0);
            long sessionEndtime = prefs.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0);
            String sessionIDStr = prefs.getString("com.facebook.appevents.SessionInfo.sessionId", null);
            if (lastSessionGUID != 0 && sessionEndtime != 0 && sessionIDStr != null) {
                sessionInfo = new SessionInfo(lastSessionGUID, sessionEndtime);
                sessionInfo.interruptionCount = prefs.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0);

                SourceApplicationInfo sourceApplicationInfo = null;
                ScreenHelper.ensureInitialized();
                SharedPreferences spSource = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.applicationContext);
                // The contains check keeps sourceApplicationInfo null when no calling package was
                // ever stored; openedByApplink then defaults to false.
                if (spSource.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                    String callingApplicationPackage = spSource.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null);
                    boolean openIsFromAppLink = spSource.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false);
                    sourceApplicationInfo = new SourceApplicationInfo();
                    sourceApplicationInfo.callingPackage = callingApplicationPackage;
                    sourceApplicationInfo.openedByApplink = openIsFromAppLink;
                }

                sessionInfo.sourceApplicationInfo = sourceApplicationInfo;
                // Records when the session was restored, not when it began.
                sessionInfo.loadedTime = System.currentTimeMillis();
                sessionInfo.sessionId = UUID.fromString(sessionIDStr);
            }
            SessionHolder.current = sessionInfo;
        }
    }
}
