/*
 * Handles a tap on the copy button of the message options overlay. It closes the overlay first and
 * then, if a message is selected, puts that message's text on the system clipboard as plain text.
 */
package app.chat.board;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public final class CopyClickListener implements View.OnClickListener {
    public final LayoutListener layoutListener;

    public CopyClickListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onClick(View v) {
        // The overlay closes before the null check, so it closes on every tap, even when nothing
        // is selected.
        MessageThreadFragment.dismissOverlay(layoutListener.listener.fragment, layoutListener.overlayImage);
        if (layoutListener.listener.fragment.selectedMessage != null) {
            ClipboardManager clipboard = (ClipboardManager) layoutListener.listener.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", layoutListener.listener.fragment.selectedMessage.content);
            clipboard.setPrimaryClip(clip);
        }
    }
}
