/*
 * Infers soft-keyboard visibility on each layout pass from how much shorter the watched view is
 * than its root, and records it on the fragment.
 */
package app.logbook2;

import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MessageBoardFragment fragment;
    public final View rootView;
    public final float keyboardThreshold;

    public KeyboardVisibilityListener(MessageBoardFragment fragment, View rootView, float keyboardThreshold) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.keyboardThreshold = keyboardThreshold;
    }

    @Override
    public void onGlobalLayout() {
        // E.g. a root of 2000 px and a view of 1200 px give 800, which counts as shown with a
        // threshold of 200.
        float heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

        if (heightDiff > keyboardThreshold) {
            fragment.keyboardVisible = true;
        } else if (fragment.keyboardVisible) {
            fragment.keyboardVisible = false;
            // Hide the bottom bar when the keyboard closes
            if (fragment.bottomBar != null) {
                fragment.bottomBar.setVisibility(View.GONE);
            }
        }
    }
}
