/*
 * Runs each submitted task at once on the calling thread.
 */
package app.compat.util;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
