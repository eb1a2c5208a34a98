/*
 * Thread factory that lets Executors' default factory create each thread, after wrapping the task
 * in a TaskRunnable. Each thread is then renamed to threadName followed by its bracketed number.
 */
package app.threads;

import app.actions.TaskRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
thread name is suffixed with an incrementing number to identify the threads
 */

public final class CountedThreadFactory implements ThreadFactory {

    public final String threadName;

    /**
     * Starts at 0.
     */
    public final AtomicInteger threadCounter = new AtomicInteger();

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public CountedThreadFactory(String threadName) {
        this.threadName = threadName;
    }


    @Override
    public final Thread newThread(Runnable runnable) {
        Runnable taskRunnable = new TaskRunnable(runnable, 22);
        Thread thread = defaultFactory.newThread(taskRunnable);
        // getAndIncrement is atomic, so concurrent calls get distinct numbers. The first thread is
        // named threadName[0] and the next threadName[1].
        int threadCount = threadCounter.getAndIncrement();
        thread.setName(threadName + "[" + threadCount + "]");
        return thread;
    }
}
