package app.concurrent;

import java.util.concurrent.Executor;

/**
 * An executor of the camera code's small steps.
 */
public interface TaskExecutor extends Executor {
}
