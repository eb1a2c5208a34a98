/*
 * Key listener that always returns false, so every key event goes on to the view's normal
 * handling.
 */
package contacts;

import android.view.KeyEvent;
import android.view.View;

public final class PassThroughKeyListener implements View.OnKeyListener
{
    /** Never consumes the key event. */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        return false;
    }
}
