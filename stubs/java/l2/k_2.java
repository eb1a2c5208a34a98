// Stand-in for an internal class of the cloud-messaging library (minified name in this code), used
// only by the message-handled role merged into app.listeners.BackgroundTaskRunnable.
package l2;

import java.util.concurrent.Executor;

// Runs callbacks on the calling thread.
public final class k_2 implements Executor {
    public static final k_2 a = new k_2();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
