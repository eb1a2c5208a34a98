package app.dialog.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that land outside the dialog content to the dialog as outside touches.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left, top;
    public final int touchSlop;

    /**
     * Only the top-left corner of area is kept; it shifts the content view's bounds into the
     * coordinates of the view that receives touches.
     */
    public OutsideTouchListener(Dialog dialog, Rect area) {
        this.dialog = dialog;
        left = area.left;
        top = area.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches inside the content frame are left to the dialog itself
        View content = view.findViewById(android.R.id.content);
        float x = left + content.getLeft();
        float y = top + content.getTop();
        RectF contentFrame = new RectF(x, y, x + content.getWidth(), y + content.getHeight());
        if (contentFrame.contains(event.getX(), event.getY())) {
            return false;
        }
        // A copy goes to the dialog so the original event keeps its action and location. Only an
        // UP becomes ACTION_OUTSIDE; other actions pass through unchanged.
        MotionEvent copiedEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            copiedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Older versions only see a down event beyond the touch slop as an outside touch
            copiedEvent.setAction(MotionEvent.ACTION_DOWN);
            // One pixel past the slop on both axes puts the synthetic down outside the window.
            // This also overrides the UP-to-OUTSIDE change above, so every forwarded event becomes
            // a DOWN.
            copiedEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // Reports the touch as a click for accessibility before the dialog handles it.
        view.performClick();
        return dialog.onTouchEvent(copiedEvent);
    }

}
