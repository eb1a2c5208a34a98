/*
 * Yes-button handler for the rename dialog. It builds a Board holding only the input's text, even
 * when empty, and passes it to BoardFragment.updateBoard with the fixed position argument 2.
 */
package app.chat.board;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telrolin.rest.model.message.Board;

public final class RenameBoardListener implements android.content.DialogInterface.OnClickListener {
    public final BoardFragment fragment;
    public final EditText input;

    public RenameBoardListener(BoardFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Board board = new Board();
        board.title = input.getText().toString();
        fragment.updateBoard(board, 2);
    }
}
