// Stand-in for the support library's window-insets listener that the app's merged handler
// (app.di.MultiTypeHandler) implements: it is handed a view's insets and returns what is left.
package viewcompat;

import android.view.View;

public interface OnApplyInsetsListener {
    InsetsWrapper onApplyInsets(View view, InsetsWrapper insets);
}
