package app.binding;

import android.view.View;

/**
 * View lookup passed to ViewReadyListener. Implementations here return null when no view exists.
 * Implementers define findViewById2, findView or (activities, views) findViewById; the other names
 * that callers use lead to that one.
 */
public interface ViewFinder {
    default <T extends View> T findViewById2(int i) {
        return findView(i);
    }

    default <T extends View> T findView(int i) {
        return findViewById(i);
    }

    default <T extends View> T findViewById(int i) {
        return findViewById2(i);
    }

    default <T extends View> T findBoundView(int i) {
        return findViewById2(i);
    }

    default <T extends View> T internalFindViewById(int i) {
        return findViewById2(i);
    }

    default <T extends View> T findViewByIdInternal(int i) {
        return findViewById2(i);
    }

    default <T extends View> T l(int i) {
        return findViewById2(i);
    }
}
