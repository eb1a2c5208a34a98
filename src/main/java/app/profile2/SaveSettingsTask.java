/*
 * Captures the fragment, body and key from one toggle change, so TaskRunner can perform that save
 * later in the background.
 */
package app.profile2;

import com.google.gson.JsonObject;

import threading.TaskRunner;

/**
 * Background task that starts the inherited save for NotificationCategoryFragment.
 */
public final class SaveSettingsTask extends TaskRunner.BackgroundTask {
    public final NotificationCategoryFragment fragment;
    public final JsonObject settings;
    public final String type;

    public SaveSettingsTask(NotificationCategoryFragment fragment2, JsonObject settings2, String type2) {
        // The three values are handed to TaskRunner.BackgroundTask exactly as written.
        super(0L, "", "");
        fragment = fragment2;
        settings = settings2;
        type = type2;
    }

    @Override
    public void execute() {
        // Goes through the static helper to reach the fragment's private superSaveSettings. Any
        // throw is passed to the default uncaught exception handler.
        try { NotificationCategoryFragment.callSuperSaveSettings(fragment, settings, type); }
        catch(Throwable ex) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex); }
    }
}
