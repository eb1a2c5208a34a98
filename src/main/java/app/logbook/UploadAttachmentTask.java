/*
 * A background task that starts the signature request for one attachment by calling
 * LogbookEntryFragment.uploadAttachment.
 */
package app.logbook;

import android.net.Uri;

import callbacks.ResultCallback;
import threading.TaskRunner;

public final class UploadAttachmentTask extends TaskRunner.BackgroundTask {
    public final LogbookEntryFragment fragment;
    public final Uri uri;
    public final ResultCallback callback;

    public UploadAttachmentTask(LogbookEntryFragment logbookEntryFragment, Uri uri, AttachmentUploadCallback callback) {
        super(0L, "", "");
        this.fragment = logbookEntryFragment;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The callback is stored as a raw ResultCallback, but the constructor only takes an
            // AttachmentUploadCallback, so this cast holds. Any throwable goes to the default
            // uncaught exception handler.
            LogbookEntryFragment.uploadAttachment(fragment, uri, (AttachmentUploadCallback) callback);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }

    }
}
