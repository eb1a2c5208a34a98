/*
 * Runs a Cloudinary upload for a logbook entry on a background runner by calling the fragment's
 * static upload method with the stored request, file URI and callback.
 */
package app.logbook;

import android.net.Uri;

import upload.UploadSignature;

import threading.TaskRunner;

public final class SafeUploadTask extends TaskRunner.BackgroundTask {
    public final LogbookEntryFragment fragment;
    public final UploadSignature request;
    public final Uri uri;
    public final UploadSignatureCallback.UploadCallback listener;

    /**
     * The constructor only stores its arguments; nothing uploads until the runner calls run.
     */
    public SafeUploadTask(LogbookEntryFragment fragment, UploadSignature request, Uri uri, UploadSignatureCallback.UploadCallback listener) {
        super(0L, "", "");
        this.fragment = fragment;
        this.request = request;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            LogbookEntryFragment.uploadToCloudinaryNow(this.fragment, this.request, this.uri, this.listener);
        } catch (Throwable throwable) {
            // Forward any failure to the default uncaught exception handler
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
