// Stand-in for the support library's window-insets wrapper: it holds the platform insets, and
// impl.consumeInsets() gives the insets with the system-window part consumed.
package viewcompat;

import android.view.WindowInsets;

public final class InsetsWrapper {
    public final WindowInsets insets;
    public final Impl impl;

    public InsetsWrapper(WindowInsets insets) {
        this.insets = insets;
        this.impl = new Impl();
    }

    public final class Impl {
        public InsetsWrapper consumeInsets() {
            return new InsetsWrapper(insets == null ? null : insets.consumeSystemWindowInsets());
        }
    }
}
