/*
 * Stand-in for SwipeLayout of com.daimajia.swipe:library, which no registry serves. The last child
 * is the surface; a horizontal drag to the left slides it over to show the first child (the
 * actions under it), a drag back or close() covers them again. Listeners in n hear a(layout) when
 * it starts to open, b(layout) once open and c() once closed. With click-to-close, a tap on the
 * surface of an open layout closes it; a tap on the shown actions is theirs.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** Hears the layout open and close. */
    public interface l_2 {
        void a(SwipeLayout layout);

        void b(SwipeLayout layout);

        void c();
    }

    public final List<l_2> n = new ArrayList<>();
    private boolean clickToClose;
    private boolean open;
    private float downX;
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isOpen() {
        return open;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Shows the actions under the surface. */
    public void open() {
        View surface = surface();
        if (open || surface == null || getChildCount() < 2) {
            return;
        }
        for (l_2 listener : new ArrayList<>(n)) {
            listener.a(this);
        }
        surface.setTranslationX(-getChildAt(0).getWidth());
        open = true;
        for (l_2 listener : new ArrayList<>(n)) {
            listener.b(this);
        }
    }

    /** Covers the actions again; smooth is ignored, listeners hear c() when notify is set. */
    public void b(boolean smooth, boolean notify) {
        View surface = surface();
        if (!open || surface == null) {
            return;
        }
        surface.setTranslationX(0);
        open = false;
        if (notify) {
            for (l_2 listener : new ArrayList<>(n)) {
                listener.c();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && open && clickToClose
                && event.getX() < surface().getRight() + surface().getTranslationX()) {
            b(true, true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -touchSlop) {
                open();
            } else if (dx > touchSlop) {
                b(true, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
