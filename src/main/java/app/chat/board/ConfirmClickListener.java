/*
 * Dialog click listener that, for any button, passes its stored board and row position to the
 * fragment's onBoardChanged; the button index it receives is not used.
 */
package app.chat.board;

import android.content.DialogInterface;

import com.telrolin.rest.model.message.Board;

public final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    public final BoardFragment fragment;
    public final Board board;
    public final int position;

    public ConfirmClickListener(int position, BoardFragment boardFragment, Board board) {
        this.fragment = boardFragment;
        this.board = board;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Board board = this.board;
        int position = this.position;
        fragment.onBoardChanged(board, position);
    }
}
