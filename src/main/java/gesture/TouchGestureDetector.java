package gesture;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Holds the platform gesture detector that a view feeds its touch events to.
 */
public final class TouchGestureDetector {
    public final GestureDetector detector;

    public TouchGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        this.detector = new GestureDetector(context, listener);
    }
}
