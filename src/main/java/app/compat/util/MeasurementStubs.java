package app.compat.util;

/**
 * Has no state, so warmUp can be called any number of times.
 */
public final class MeasurementStubs {

    // Intentionally does nothing.
    public static void warmUp() {
    }
}
