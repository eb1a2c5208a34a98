/*
 * Dialog click listener that, whichever button was pressed, asks a ParticipantsFragment to remove
 * one follower remotely using the index and user id captured when it was built.
 */
package app.chat.board;

import android.content.DialogInterface;

public final class DialogOptionListener implements DialogInterface.OnClickListener {
    public final ParticipantsFragment fragment;
    public final String userId;
    public final int index;

    public DialogOptionListener(ParticipantsFragment fragment, String userId, int index) {
        this.fragment = fragment;
        this.userId = userId;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.removeFollowerRemotely(index, userId);
    }
}
