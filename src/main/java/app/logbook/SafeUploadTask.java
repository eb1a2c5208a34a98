package app.logbook;

import android.net.Uri;

import network.ApiCallback;
import app.upload.UploadCallback;

import threading.TaskRunner;

/**
 * Runs the logbook upload off the caller's thread and sends any failure to the default uncaught
 * exception handler.
 */
public final class SafeUploadTask extends TaskRunner.BackgroundTask {
    public final LogbookEntryFragment manager;
    public final ApiCallback request;
    public final Uri uri;
    public final UploadCallback listener;

    public SafeUploadTask(LogbookEntryFragment manager, ApiCallback request, Uri uri, LogbookUploader.Callback listener) {
        super(0L, "", "");
        this.manager = manager;
        this.request = request;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // The cast holds because the constructor only accepts a LogbookUploader.Callback.
            LogbookEntryFragment.uploadToCloudinary(this.manager, this.request, this.uri, (LogbookUploader.Callback) this.listener);
        } catch (Throwable throwable) {
            // Forward any failure to the default uncaught exception handler
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
