/*
 * Handles the reply to posting a chat message that was already placed in the list as a temporary
 * entry. On failure it hides the progress indicator and shows the translated error. On a
 * successful response, while the fragment is still added, it swaps the temporary entry for the
 * server's message at the same position. It then sets the newest message id from the last message
 * that has an id and refreshes the list.
 */
package app.chat.board;

import android.util.Log;
import android.view.View;

import com.telrolin.rest.model.message.Message;

import network.ApiCallback;
import com.telrolin.rest.ApiError;
import com.telrolin.manager.LocaleManager;
import retrofit2.Response;

public final class PostChatCallback extends ApiCallback<Message>
{
    /**
     * Holds the fragment and the temporary text or media message that was put in its list.
     */
    public final MessageThreadFragment.PendingPost pending;

    public PostChatCallback(MessageThreadFragment.PendingPost pendingPost) {
        pending = pendingPost;
    }

    @Override
    public final void onFailure(ApiError message)
    {
        MessageThreadFragment fragment = pending.fragment;
        fragment.setProgressVisibility(View.GONE);
        // On failure the progress indicator is hidden and a snackbar is shown. The placeholder stays in the list.
        fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(message.getMessage()));
    }

    @Override
    public final void onSuccess(Response<Message> response)
    {
        Log.e("I5.l","In postChats onResponse");
        // Only a successful response with the fragment still added changes the list; otherwise
        // this method makes no changes.
        if (response.isSuccessful())
        {
            MessageThreadFragment.PendingPost current = pending;
            if (current.fragment.isAdded())
            {

                current.fragment.setProgressVisibility(View.GONE);
                Log.e("I5.l","In postChats onResponse tempAddedMediaMessage"+current.tempMediaMessage);
                Log.e("I5.l","messages size="+current.fragment.messages.size());
                // The media entry is looked up when there is one, otherwise the text entry;
                // indexOf gives -1 when the entry is no longer in the list, and then nothing is
                // replaced.
                int position = current.tempMediaMessage == null ? current.fragment.messages.indexOf(current.tempMessage) : current.fragment.messages.indexOf(current.tempMediaMessage);
                Log.e("I5.l","In postChats onResponse position"+position);
                if (position > -1)
                {
                    Log.e("I5.l","In postChats onResponse position > -1"+position);
                    current.fragment.messages.remove(position);
                    Message message = response.body();
                    // The returned message takes the fragment's current user as owner before
                    // filling the temporary entry's slot.
                    message.owner = current.fragment.currentUser;
                    current.fragment.messages.add(position, message);
                    // Scans from the end for the last message with a non-null id; for ids [a, b,
                    // null] it stops at index 1 and sets newestMessageId to b, and if none has an
                    // id the value is left unchanged.
                    int i = current.fragment.messages.size() - 1;
                    while (i > -1) {
                        if (current.fragment.messages.get(i).id != null) {
                            MessageThreadFragment fragment = current.fragment;
                            fragment.newestMessageId = fragment.messages.get(i).id;
                            break;
                        }
                        i--;
                    }
                    current.fragment.messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
