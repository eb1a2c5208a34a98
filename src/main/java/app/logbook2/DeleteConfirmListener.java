/*
 * Dialog click handler that deletes the message at a fixed list position, reaching the fragment
 * through the options listener.
 */
package app.logbook2;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MessageOptionsListener owner;
    public final int position;

    public DeleteConfirmListener(MessageOptionsListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is turned into a message id only at click time, so it must still be a valid
        // index into messages then; which button was pressed is not checked.
        owner.fragment.deleteMessage(owner.fragment.board.id, position, owner.fragment.messages.get(position).id);
    }
}
