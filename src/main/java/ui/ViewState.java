package ui;

/**
 * Called by the schedule screen before it re-inflates its layout after a rotation. No view state
 * of this version outlives an inflation, so there is nothing to clear.
 */
public final class ViewState {
    public static void reset() {
    }
}
