/*
 * Carries a fragment and a chosen privacy value onto a TaskRunner background task, where run calls
 * PrivacyFragment.savePrivacy and passes anything thrown to the default uncaught exception
 * handler.
 */
package app.profile;

import threading.TaskRunner;

public final class PrivacyUpdateTask extends TaskRunner.BackgroundTask {
    public final PrivacyFragment fragment;
    public final String privacy;

    public PrivacyUpdateTask(PrivacyFragment privacyFragment, String privacy) {
        super(0L, "", "");
        this.fragment = privacyFragment;
        this.privacy = privacy;
    }

    @Override
    public final void run() {
        try {
            PrivacyFragment.savePrivacy(this.fragment, this.privacy);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
