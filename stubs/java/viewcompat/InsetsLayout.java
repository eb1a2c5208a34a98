// Stand-in for the material library's collapsing toolbar layout as the app's merged handler
// (app.di.MultiTypeHandler) uses it: the handler keeps the last window insets in lastInsets, a
// field the real layout keeps private, and lays the view out again when they change.
package viewcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

public class InsetsLayout extends FrameLayout {
    public WindowInsetsCompat lastInsets;

    public InsetsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
