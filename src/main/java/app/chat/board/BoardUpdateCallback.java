/*
 * Handles the server's reply to a board settings change picked from the options list. On failure
 * it shows the translated error and ends progress at 100. On success it copies the new settings,
 * title and posting flag into the fragment's board and returns the title to the calling activity.
 * It also flips the enabled flag of the tapped row. When the stored board's clear or leave setting
 * is on, it closes the screen with a close-thread flag.
 */
package app.chat.board;

import android.app.Activity;
import android.content.Intent;

import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.BoardSetting;

import network.ApiCallback;
import com.telrolin.rest.ApiError;
import com.telrolin.manager.LocaleManager;
import app.messageboard.ui.OptionsAdapter;

import retrofit2.Response;

public final class BoardUpdateCallback extends ApiCallback<Board>
{
    /**
     * Fragment whose board, adapter, options and activity are updated once the reply arrives.
     */
    public final BoardFragment fragment;
    /**
     * Board given at construction; only its clear and leave settings are read, to decide whether
     * the screen closes.
     */
    public final Board previousBoard;
    /**
     * Row index into the adapter's enabled array; it must be below that array's length or the
     * toggle throws ArrayIndexOutOfBoundsException.
     */
    public final int position;

    public BoardUpdateCallback(int index, BoardFragment boardFragment, Board board) {
        fragment = boardFragment;
        position = index;
        previousBoard = board;
    }

    @Override
    public final void onFailure(ApiError message)
    {
        BoardFragment owner = fragment;
        owner.showError(owner.coordinatorLayout, LocaleManager.translate(message.getMessage()));
        owner.updateProgress(100, true);
    }

    @Override
    public final void onSuccess(Response<Board> response)
    {
        Board  updated = response.body();
        BoardFragment  owner = fragment;
        owner.showError(owner.coordinatorLayout, LocaleManager.translate("Common.Success"));
        owner.updateProgress(100, true);
        Board  current = owner.board;
        current.settings = updated.settings;
        current.title = updated.title;
        Intent  intent = new Intent();
        intent.putExtra("BOARD_TITLE", updated.title);
        // The title extra goes back to the caller even when the screen
        // stays open.
        owner.getActivity().setResult(Activity.RESULT_OK, intent);
        owner.board.allow_posts = updated.allow_posts;
        OptionsAdapter  optionsAdapter = owner.adapter;
        boolean[]  enabled = owner.adapter.enabled;
        int  pos = position;
        // XOR with true inverts the flag, so false becomes true and true becomes false.
        enabled[pos] = enabled[pos] ^ true;
        optionsAdapter.notifyDataSetChanged();
        owner.adapter.notifyDataSetChanged();
        BoardSetting  boardSetting = previousBoard.settings;
        // Both the settings object and the boxed flag may be null; either one being null counts as
        // not set, so no unboxing fails.
        if (boardSetting != null && boardSetting.clear != null && boardSetting.clear.booleanValue()) {
            intent.putExtra("CLOSE_MESSAGE_THREAD", true);
            owner.getActivity().setResult(Activity.RESULT_OK, intent);
            owner.getActivity().finish();
        } else {
            // Reached only when clear is not set, so a board with both clear and leave set closes
            // once, through the clear branch.
            BoardSetting  boardSetting2 = previousBoard.settings;
            if (boardSetting2 != null && boardSetting2.leave != null && boardSetting2.leave.booleanValue()) {
                owner.options.clear();
                owner.options.add(BoardFragment.createOption(2131230895, 0, LocaleManager.translate("Chat.MessageOptions.DeleteConversation")));
                optionsAdapter = owner.adapter;
                // The options list was just rebuilt with one entry, so the flags are recreated at
                // that size, all false, rather than keeping the old array.
                optionsAdapter.enabled = new boolean[optionsAdapter.items.size()];
                owner.adapter.notifyDataSetChanged();
                // The same intent now carries both the title and the close flag when the activity
                // finishes.
                intent.putExtra("CLOSE_MESSAGE_THREAD", true);
                owner.getActivity().setResult(Activity.RESULT_OK, intent);
                owner.getActivity().finish();
            }
        }
    }
}
