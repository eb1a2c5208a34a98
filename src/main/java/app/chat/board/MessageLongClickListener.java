/*
 * Opens the options overlay for a long-pressed text message. It records the message as the
 * fragment's selection and draws the pressed row into a bitmap. It then shows the overlay and the
 * fading-in options panel, hides the input bar, and decides whether the info button shows. Placing
 * the snapshot is left to a LayoutListener that runs on the row's next layout pass.
 */
package app.chat.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrolin.R;

import androidx.core.content.ContextCompat;

public final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MessageThreadFragment fragment;

    public MessageLongClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> a, View v, int pos, long id) {
        // The selection is set before the type check, so a long press on an image or PDF still
        // replaces selectedMessage even though no overlay opens.
        fragment.selectedMessage = fragment.messageAdapter.messages.get(pos);
        if (!fragment.selectedMessage.type.equals("txt")) {
            // Returning true consumes the long press, so no ordinary item click follows it; this
            // holds for the non-text case too.
            return true;
        }
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.chatRowLayout);
        ImageView overlayImage = new ImageView(fragment.getContext());
        if (layout != null) {
            // draw a snapshot of the pressed row to show it above the overlay
            Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = layout.getBackground();
            // The background, or white when there is none, is painted first so that the snapshot
            // is opaque over the translucent overlay colour.
            if (drawable != null) drawable.draw(canvas);
            else canvas.drawColor(Color.WHITE);
            layout.draw(canvas);
            overlayImage.setImageBitmap(bitmap);
            fragment.overlayScroll.setVisibility(View.VISIBLE);
            fragment.overlayLayout.setBackgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.white_80pct));
            // This is the board's follower count, or the number of chosen followers when no board
            // exists yet.
            int count = fragment.board != null ? fragment.board.follower_count : fragment.followers.size();
            if (fragment.selectedMessage.owner != null &&
                    (fragment.selectedMessage.owner.id == null ||
                    !fragment.selectedMessage.owner.id.equals(fragment.currentUser.id))) {
                fragment.infoButton.setVisibility(View.VISIBLE);
            } else if (count < 2 || fragment.selectedMessage.viewer_count == null || fragment.selectedMessage.viewer_count <= 0) {
                fragment.infoButton.setVisibility(View.GONE);
            } else {
                fragment.infoButton.setVisibility(View.VISIBLE);
            }
            fragment.optionsPanel.startAnimation(fragment.showAnimation);
            // The height is restored here because the hide animation's end listener collapses the
            // panel to 0.
            fragment.optionsPanel.getLayoutParams().height = fragment.optionsPanelHeight;
            fragment.optionsPanel.setVisibility(View.VISIBLE);
            fragment.inputBar.setVisibility(View.INVISIBLE);
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, layout, overlayImage));
        }
        return true;
    }
}
