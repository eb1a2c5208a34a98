package widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telrolin.views.WeeklyLandscapeView;

/**
 * A touch anywhere on the weekly view flashes its highlight, the hint to the buttons. The touch is
 * not consumed, so the views underneath still get it.
 */
public final class WeeklyGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final WeeklyLandscapeView owner;

    public WeeklyGestureListener(WeeklyLandscapeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        owner.flashHighlight();
        return false;
    }
}
