package actions;

/**
 * A deferred step of a screen or view: posted to a handler or the main thread, it runs the
 * target's step of the given type. The target implements Target and picks the step by type.
 */
public final class ActivityAction implements Runnable {
    public final Object target;
    public final int type;

    public ActivityAction(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        ((Target) target).runActivityAction(type);
    }

    /** A class that hands ActivityAction a step to run. */
    public interface Target {
        void runActivityAction(int type);
    }
}
