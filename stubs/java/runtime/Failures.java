// Stand-in for Kotlin's failed Result: a wrapped exception that a continuation resumes with.
package runtime;

public final class Failures {
    public final Throwable exception;

    private Failures(Throwable exception) {
        this.exception = exception;
    }

    public static Object create(Throwable exception) {
        return new Failures(exception);
    }
}
