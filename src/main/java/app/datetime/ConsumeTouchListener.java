package app.datetime;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds no state, so one instance can be shared by several views.
 */
public final class ConsumeTouchListener implements View.OnTouchListener
{
  @Override
  public final boolean onTouch(final View v, final MotionEvent me)
  { // Consume the touch event so it does not propagate to the parent hierarchy
    return true;
  }
}
