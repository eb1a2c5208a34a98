package app.executors;

import app.concurrent.TaskExecutor;

/**
 * The executors of the camera code's settings observers.
 */
public final class DurationFormatter {
    private static final TaskExecutor DIRECT = Runnable::run;

    private DurationFormatter() {
    }

    /** Runs each step at once, on the calling thread. */
    public static TaskExecutor getExecutor() {
        return DIRECT;
    }
}
