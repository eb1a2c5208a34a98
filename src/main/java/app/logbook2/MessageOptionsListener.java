/*
 * Holds the board fragment; DeleteConfirmListener reaches the list and deleteMessage through it.
 */
package app.logbook2;

public final class MessageOptionsListener {
    public final MessageBoardFragment fragment;

    public MessageOptionsListener(MessageBoardFragment fragment) {
        this.fragment = fragment;
    }
}
