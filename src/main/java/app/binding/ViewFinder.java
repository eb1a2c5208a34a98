package app.binding;

import android.view.View;

/**
 * View lookup passed to ViewReadyListener. Implementations here return null when no view exists.
 */
public interface ViewFinder {
    <T extends View> T findViewById2(int i);
}
