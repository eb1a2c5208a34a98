package com.obvivia.views.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose swipes can be limited to one side. With left, only the pages to the left (the
 * earlier ones) can be reached by swiping: a finger moving right to left is ignored. setCurrentItem
 * still moves anywhere.
 */
public class OSSSwipeDirectionViewPager extends ViewPager {

    public enum a_2 {
        all, left, right, none
    }

    private a_2 allowedDirection = a_2.all;
    private float downX;

    public OSSSwipeDirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(a_2 direction) {
        this.allowedDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == a_2.all) {
            return true;
        }
        if (allowedDirection == a_2.none) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - downX;
            // A finger moving left turns to the page on the right, and the other way round.
            if (dx < 0 && allowedDirection == a_2.left) {
                return false;
            }
            if (dx > 0 && allowedDirection == a_2.right) {
                return false;
            }
        }
        return true;
    }
}
