/*
 * Returns true for every touch, marking each event handled so the view never acts on it.
 */
package com.telrolin.disclaimers;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
