package app.runnables;

/**
 * A deferred step of a screen or view: posted to a handler or the main thread, it runs the
 * target's step of the given type. The target implements Target and picks the step by type.
 */
public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int type;

    public DelayedRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        ((Target) target).runDelayed(type);
    }

    /** A class that hands DelayedRunnable a step to run. */
    public interface Target {
        void runDelayed(int type);
    }
}
