/*
 * Handles the server reply to a board-post delete. A failure shows a translated error. A 200 or
 * 204 shows a confirmation and drops the message from the fragment's shared list. Both paths end
 * the progress indicator.
 */
package app.logbook2;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import network.ApiCallback;

import retrofit2.Response;

/**
 * Removes the deleted message captured when the request was made.
 */
public final class DeleteReplyCallback extends ApiCallback<Void> {
    public final MessageBoardFragment fragment;
    public final int position;
    private final Object message;

    public DeleteReplyCallback(MessageBoardFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        // Holding the object rather than the index means removal still hits the right entry if the
        // list changed meanwhile; if it is already gone, remove returns false and the adapter is
        // not notified.
        this.message = fragment.messages.get(position);
    }

    @Override
    public void onFailure(ApiError err) {
        String error = err.getMessage();
        fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(error));

        fragment.updateProgress(100, true);
    }

    @Override
    public void onSuccess(Response<Void> response) {
        if (response.code() == 200 || response.code() == 204) {
            fragment.showError(fragment.coordinatorLayout, LocaleManager.translate("Logbook.Entry.Deleted"));

            if (fragment.messages.remove(message)) {
                fragment.adapter.notifyDataSetChanged();
            }
        }

        // Any other status code skips the removal but still ends progress.
        fragment.updateProgress(100, true);
    }
}
