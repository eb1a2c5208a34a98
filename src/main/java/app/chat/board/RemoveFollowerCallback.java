/*
 * Applies the result of a participant-removal request to the screen that sent it. On success it
 * ends progress and sets an OK result on the host activity, adding the returned title when a body
 * is present. It then reports success and removes the user from the fragment's board, the host
 * MessageOptionsActivity's board and the displayed row. On failure it shows the translated error
 * and ends progress.
 */
package app.chat.board;

import android.app.Activity;
import android.content.Intent;

import app.chat.MessageOptionsActivity;
import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Board;

import retrofit2.Response;

public final class RemoveFollowerCallback extends ApiCallback<Board> {
    public final ParticipantsFragment fragment;
    public final String userId;
    public final int position;

    public RemoveFollowerCallback(ParticipantsFragment fragment, String userId, int position) {
        this.fragment = fragment;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onResponse(Response<Board> response) {
        fragment.updateProgress(100, true);
        Board board = response.body();
        if (board != null) {
            Intent intent = new Intent();
            intent.putExtra("BOARD_TITLE", board.title);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            fragment.getActivity().setResult(Activity.RESULT_OK);
        }
        fragment.showError(fragment.layout, LocaleManager.translate("Common.Success"));
        ParticipantsFragment.removeFollowerFromBoard(userId, fragment.board);
        // The host must be a MessageOptionsActivity; its board is updated as well, to match the
        // fragment's.
        MessageOptionsActivity messageOptionsActivity = (MessageOptionsActivity) fragment.getActivity();
        ParticipantsFragment.removeFollowerFromBoard(userId, messageOptionsActivity.board);
        // Removes the row at the position captured when the request was made, then redraws the
        // whole list.
        fragment.followers.remove(position);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(ApiError error) {
        fragment.showError(fragment.layout, LocaleManager.translate(error.getMessage()));
        fragment.updateProgress(100, true);
    }
}
