package app.chat.board;

import android.content.DialogInterface;

/**
 * Removes the follower at the fixed index on click. The clicked item i is ignored.
 */
public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final ParticipantsFragment handler;
    public final String message;
    public final int index;

    public DialogOptionListener(ParticipantsFragment handler, String message, int index) {
        this.handler = handler;
        this.message = message;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.removeFollowerRemotely(index, message);
    }
}
