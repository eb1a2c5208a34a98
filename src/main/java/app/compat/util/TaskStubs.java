package app.compat.util;

/**
 * Has no state, so prepare can be called any number of times.
 */
public final class TaskStubs {

    // Intentionally does nothing.
    public static void prepare() {
    }
}
