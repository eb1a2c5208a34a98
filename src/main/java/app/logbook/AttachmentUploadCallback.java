/*
 * Gathers the upload result for one attachment into an outgoing message that several callbacks
 * share. The submit handler makes one instance per selected attachment, and all of them add to the
 * same Message. When the success that completes the set arrives, the message is posted. A failure
 * shows an error and calls setLoading(true) on the listener instead of posting.
 */
package app.logbook;

import android.util.Log;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.message.Message;

import app.camera.util.FragmentTransactions;
import callbacks.ResultCallback;

public final class AttachmentUploadCallback implements ResultCallback<Message> {
    public final BaseAttachmentFragment fragment;
    public final Message message;
    public final int index;

    public AttachmentUploadCallback(BaseAttachmentFragment fragment, Message message, int index) {
        this.fragment = fragment;
        this.message = message;
        this.index = index;
    }

    @Override
    public void onSuccess(Message upload) {
        // Results go in the order the uploads finish, so the attachment order can differ from the
        // index order.
        message.attachments.add(upload);
        Log.d("ATTACHMENT PATH", index + "    " + fragment.attachmentUris.get(index).toString());
        Log.d("ATTACHMENT", ((Message) FragmentTransactions.getFromEnd(1, message.attachments)).content);
        // Send once every selected attachment has been uploaded
        if (message.attachments.size() == fragment.attachmentUris.size()) {
            fragment.sendMessage(message);
        }
    }

    @Override
    public void onFailure(String error) {
        fragment.showProgress(100);
        fragment.showError(fragment.rootLayout, LocaleManager.translate("Common.Error"));
        if (fragment.listener != null) {
            fragment.listener.setLoading(true);
        }
    }
}
