// Stand-in for the appcompat delegate's status-guard state, which the window-insets listener of
// app.camera.util.Dispatcher (kind 14) updates: the action mode bar, the decor view, the guard view
// drawn under the status bar, and two reused rects. The real delegate keeps these private.
package app.appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class CompatDelegate {
    public Context context;
    public ViewGroup decorView;
    public View actionModeView;
    public View statusGuard;
    public Rect insetsRect;
    public Rect localInsetsRect;
    public boolean overlayEnabled;
}
