// Stand-in for the outside analytics service's exception parser (see tracking.ConfigRegistry):
// a one-line description of a crash, with the thread and the innermost cause.
package errors;

public final class ErrorDescriber {
    public String getDescription(String threadName, Throwable error) {
        Throwable cause = error;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StackTraceElement[] trace = cause.getStackTrace();
        String at = trace.length > 0 ? " (@" + trace[0].getClassName() + ":" + trace[0].getMethodName() + ":" + trace[0].getLineNumber() + ")" : "";
        return cause.getClass().getSimpleName() + at + " {" + threadName + "}";
    }
}
