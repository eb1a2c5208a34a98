/*
 * Receives the upload signature for one attachment, starts the file upload with it, and passes the
 * result back to that attachment's callback. While the fragment is detached, both responses and
 * failures are dropped, so the attachment's callback is never told and the message is not posted.
 */
package app.logbook;

import android.net.Uri;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Message;

import network.ApiCallback;
import callbacks.ResultCallback;
import retrofit2.Response;
import upload.UploadSignature;

public final class UploadSignatureCallback extends ApiCallback<UploadSignature> {
    public final BaseAttachmentFragment parentFragment;
    public final ResultCallback callback;
    public final Uri uri;

    public UploadSignatureCallback(BaseAttachmentFragment parentFragment, AttachmentUploadCallback callback, Uri uri) {
        this.parentFragment = parentFragment;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void onFailure(ApiError error) {
        BaseAttachmentFragment frag = this.parentFragment;
        if (frag.isAdded()) {
            frag.showProgress(100);
            frag.showError(frag.rootLayout, LocaleManager.translate(error.getMessage()));
            // The error text passed is null; the error has already been shown just above.
            callback.onFailure(null);
        }
    }

    @Override
    public void onResponse(Response<UploadSignature> response) {
        UploadSignature signature = response.body();
        BaseAttachmentFragment frag = parentFragment;
        if (frag.isAdded()) {
            // This wrapper sends the upload's outcome on to the callback held in this class.
            UploadCallback callback1 = new UploadCallback();
            frag.uploadToCloudinary(signature, uri, callback1);
        }
    }

    /** Forwards the Cloudinary upload result to the wrapped callback. */
    public final class UploadCallback implements ResultCallback<Message> {
        @Override
        public void onSuccess(Message result) {
            callback.onSuccess(result);
        }

        @Override
        public void onFailure(String error) {
            callback.onFailure(error);
        }
    }
}
