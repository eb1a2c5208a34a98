/*
 * Background task that, when TaskRunner runs it, sends one privacy value for a
 * PrivacySettingsFragment_ by calling sendPrivacyUpdate.
 */
package app.profile2;

import threading.TaskRunner;

public final class PrivacyUpdateTask extends TaskRunner.BackgroundTask {
    public final PrivacySettingsFragment_ fragment;
    public final String privacy;

    public PrivacyUpdateTask(PrivacySettingsFragment_ privacySettingsFragment, String str) {
        super(0L, "", "");
        this.fragment = privacySettingsFragment;
        this.privacy = str;
    }

    @Override
    public final void execute() {
        try {
            // Any Throwable is passed to the default uncaught-exception handler.
            PrivacySettingsFragment_.sendPrivacyUpdate(this.fragment, this.privacy);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
