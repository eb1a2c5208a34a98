/*
 * Thread factory that creates threads through Executors' default factory, wrapping each task in a
 * TaskRunnable first.
 */
package app.threads;

import app.actions.TaskRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String threadName;

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }


    @Override
    public final Thread newThread(Runnable runnable) {
        Runnable taskRunnable = new TaskRunnable(runnable, 22);
        Thread thread = defaultFactory.newThread(taskRunnable);
        // Every thread from one factory gets exactly threadName, with no number added, so they all
        // share one name.
        thread.setName(threadName);
        return thread;
    }
}
