package app.callbacks;

/**
 * Ties a single-choice dialog to the screen that applies the chosen entry.
 */
public final class SelectionHandler {
    public final Object target;
    public final Object dialog;

    public SelectionHandler(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }
}
