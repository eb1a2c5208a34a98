package threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on background threads, each after its delay. The callers hand tasks in under several
 * names, and each task overrides one of the work methods below.
 */
public final class TaskRunner {
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    private TaskRunner() {
    }

    public static void execute(BackgroundTask task) {
        if (task.delay > 0) {
            EXECUTOR.schedule(task, task.delay, TimeUnit.MILLISECONDS);
        } else {
            EXECUTOR.execute(task);
        }
    }

    public static void submit(BackgroundTask task) {
        execute(task);
    }

    public static void run(BackgroundTask task) {
        execute(task);
    }

    public static void runInBackground(BackgroundTask task) {
        execute(task);
    }

    public static void dispatchBackgroundTask(BackgroundTask task) {
        execute(task);
    }

    public static void runOnBackground(BackgroundTask task) {
        execute(task);
    }

    /**
     * A unit of background work. The work is whichever one of the methods below a task overrides;
     * each default hands on to the next.
     */
    public abstract static class BackgroundTask implements Runnable {
        // Private, so that they are not inherited: an anonymous task's own code that names an id
        // (or a delay) of the enclosing method must see that variable, not these fields.
        /** Milliseconds to wait before running. */
        private final long delay;
        private final String id;
        private final String serial;

        public BackgroundTask(long delay, String id, String serial) {
            this.delay = delay;
            this.id = id;
            this.serial = serial;
        }

        @Override
        public void run() {
            execute();
        }

        public void execute() {
            a();
        }

        public void a() {
            doInBackground();
        }

        public void doInBackground() {
            doWork();
        }

        public void doWork() {
            onBackgroundWork();
        }

        public void onBackgroundWork() {
            runInBackground();
        }

        public void runInBackground() {
            code();
        }

        public void code() {
        }
    }

    public abstract static class Task extends BackgroundTask {
        public Task(long delay, String id, String serial) {
            super(delay, id, serial);
        }
    }

    public abstract static class AsyncVoidExceptionTask extends BackgroundTask {
        public AsyncVoidExceptionTask(long delay, String id, String serial) {
            super(delay, id, serial);
        }
    }
}
