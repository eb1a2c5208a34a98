/*
 * Handles the reply to the addFollowers request that updateFollowers sends. On error it shows the
 * translated message in the fragment's root layout. On success it sets an OK result, with the
 * board title when a body is present, and closes the activity. Both paths clear the progress
 * indicator.
 */
package app.chat.board;

import android.app.Activity;
import android.content.Intent;

import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Board;

import retrofit2.Response;

public final class BoardFollowCallback extends ApiCallback<Board> {
    /**
     * Always true, so every successful reply finishes the activity.
     */
    public final boolean finishOnSuccess = true;
    public final ParticipantSelectFragment parentFragment;

    public BoardFollowCallback(ParticipantSelectFragment participantSelectFragment) {
        parentFragment = participantSelectFragment;
    }

    @Override
    public final void onError(ApiError error) {
        String errorMessage = error.getMessage();
        parentFragment.showError(parentFragment.rootLayout, LocaleManager.translate(errorMessage));
        parentFragment.updateProgress(100, true);
    }

    @Override
    public final void onSuccess(Response<Board> r) {
        parentFragment.updateProgress(100, true);
        if (this.finishOnSuccess) {
            // Other success codes still finish the activity, but without setting a result; a 204
            // normally has no body, so no title is put in the result.
            if (r.code() == 200 || r.code() == 204) {
                Board updatedBoard = r.body();
                if (updatedBoard != null) {
                    Intent intent = new Intent();
                    intent.putExtra("BOARD_TITLE", updatedBoard.title);
                    parentFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                } else {
                    parentFragment.getActivity().setResult(Activity.RESULT_OK);
                }
            }
            parentFragment.getActivity().finish();
        }
    }
}
