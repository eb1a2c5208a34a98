/*
 * Handles the info button of the options overlay. After closing the overlay, it opens the detail
 * screen for the selected message, flagged as a sender message when the message belongs to someone
 * other than the current user.
 */
package app.chat.board;

import android.view.View;

public final class InfoClickListener implements View.OnClickListener {
    public final LayoutListener layoutListener;

    public InfoClickListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onClick(View v) {
        MessageThreadFragment.dismissOverlay(layoutListener.listener.fragment, layoutListener.overlayImage);
        if (layoutListener.listener.fragment.selectedMessage != null) {
            // An owner with a null id counts as another user. A message with no owner, or one
            // owned by the current user, opens with the flag false.
            if (layoutListener.listener.fragment.selectedMessage.owner != null &&
                    (layoutListener.listener.fragment.selectedMessage.owner.id == null ||
                    !layoutListener.listener.fragment.selectedMessage.owner.id.equals(
                            layoutListener.listener.fragment.currentUser.id))) {
                MessageThreadFragment.openMessageDetail(
                        layoutListener.listener.fragment,
                        layoutListener.listener.fragment.selectedMessage,
                        true);
            } else {

                MessageThreadFragment.openMessageDetail(
                        layoutListener.listener.fragment,
                        layoutListener.listener.fragment.selectedMessage,
                        false);
            }
        }
    }
}
