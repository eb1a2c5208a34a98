/*
 * Closes the message options overlay when the overlay layout itself is tapped, using the snapshot
 * view held by the LayoutListener that registered this handler.
 */
package app.chat.board;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final LayoutListener layoutListener;

    public DismissClickListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onClick(View v) {
        MessageThreadFragment.dismissOverlay(layoutListener.listener.fragment, layoutListener.overlayImage);
    }
}
