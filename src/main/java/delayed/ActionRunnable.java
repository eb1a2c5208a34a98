package delayed;

/**
 * A deferred step of a screen or view: posted to a handler or the main thread, it runs the
 * target's step of the given type. The target implements Target and picks the step by type.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ActionRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        ((Target) target).runAction(type);
    }

    /** A class that hands ActionRunnable a step to run. */
    public interface Target {
        void runAction(int type);
    }
}
