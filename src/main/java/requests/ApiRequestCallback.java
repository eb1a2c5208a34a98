/*
 * Handles the reply to a board-list request for a BoardThreadFragment passed in as target. Both
 * outcomes end the progress indicator and call setLoading(true) on the fragment's listener when
 * one is set. An error shows the translated message, while a success looks for the board whose id
 * equals key.
 */
package requests;

import app.logbook2.BoardThreadFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.BoardList;

import network.ApiCallback;
import retrofit2.Response;

/**
 * The board list that the logbook thread screen looks its board up in (kind 3): the board whose id
 * the screen was opened with is shown, and the screen may be left again.
 */
public final class ApiRequestCallback extends ApiCallback<BoardList> {
    public final int kind;
    public final Object target;
    public final String key;

    public ApiRequestCallback(int kind, Object target, String key) {
        this.kind = kind;
        this.target = target;
        this.key = key;
    }

    @Override
    public void onError(ApiError error) {
        BoardThreadFragment fragment = (BoardThreadFragment) target;
        fragment.updateProgress(100, true);
        if (fragment.listener != null) {
            fragment.listener.setLoading(true);
        }
        fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }

    @Override
    public void onSuccess(Response<BoardList> response) {
        BoardThreadFragment fragment = (BoardThreadFragment) target;
        fragment.updateProgress(100, true);
        if (fragment.listener != null) {
            fragment.listener.setLoading(true);
        }
        // Nothing changes when the fragment is detached or the body or its board list is missing;
        // a key that matches no board also leaves the screen as it was.
        if (!fragment.isAdded() || response.body() == null || response.body().boards == null) {
            return;
        }
        for (Board board : response.body().boards) {
            // Calling equals on key keeps a board with a null id from throwing, and the first
            // matching board wins.
            if (key.equals(board.id)) {
                fragment.board = board;
                fragment.setupBoardView();
                return;
            }
        }
    }
}
