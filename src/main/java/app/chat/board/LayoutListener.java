/*
 * Places the snapshot of a long-pressed row on the fragment's overlay once the row has been laid
 * out, and wires the overlay's tap handlers. MessageLongClickListener registers it as a one-shot
 * global layout listener. The row's window position, less the action bar and status bar heights,
 * gives the snapshot's margins inside the overlay.
 */
package app.chat.board;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrolin.R;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MessageLongClickListener listener;
    public final RelativeLayout layout;
    public final ImageView overlayImage;

    public LayoutListener(MessageLongClickListener listener, RelativeLayout layout, ImageView overlayImage) {
        this.listener = listener;
        this.layout = layout;
        this.overlayImage = overlayImage;
    }

    @Override
    public final void onGlobalLayout() {
        // It is removed first so the placement runs only once; without this, each later layout
        // pass would try to add the same ImageView again.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        layout.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = left;
        Context activity = listener.fragment.getActivity();
        int[] attrs = {R.attr.actionBarSize};
        // A style resource of 0 (the data of a fresh TypedValue) makes the lookup use the activity
        // theme alone. getDimensionPixelSize falls back to 0 when the attribute is missing.
        TypedArray array = activity.obtainStyledAttributes(new TypedValue().data, attrs);
        int actionBarHeight = array.getDimensionPixelSize(0, 0);
        array.recycle();
        int statusBarHeight = 0;
        // The platform status bar dimen is looked up by name. An id of 0 means it was not found,
        // and the height then stays 0.
        int resourceId = listener.fragment.getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = listener.fragment.getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        // Example: a row at window y 400 with a 56 px action bar and a 24 px status bar gets a top
        // margin of 400 - 56 - 24 = 320.
        layoutParams.topMargin = top - actionBarHeight - statusBarHeight;
        listener.fragment.overlayLayout.addView(overlayImage, layoutParams);
        // The snapshot is not clickable, so taps on it fall through to the overlay layout, whose
        // handler below dismisses the overlay.
        overlayImage.setClickable(false);
        listener.fragment.overlayLayout.setOnClickListener(new DismissClickListener(this));
        // Each button gets a handler only when it exists; the handlers share this listener to
        // reach the fragment and the snapshot view.
        if (listener.fragment.copyButton != null) {
            listener.fragment.copyButton.setOnClickListener(new CopyClickListener(this));
        }
        if (listener.fragment.infoButton != null) {
            listener.fragment.infoButton.setOnClickListener(new InfoClickListener(this));
        }
    }
}
