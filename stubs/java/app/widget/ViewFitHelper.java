// Stand-in for appcompat's view helper: the hidden View.computeFitSystemWindows(Rect, Rect),
// looked up once by reflection; null where the platform has none.
package app.widget;

import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.Method;

public final class ViewFitHelper {
    public static final Method computeFitSystemWindows = find();

    private static Method find() {
        try {
            Method method = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }
}
