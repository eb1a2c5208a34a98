// Stand-in for the outside analytics service's uncaught-exception reporter (see ConfigRegistry):
// it reports the crash through the CrashReporter, then hands it to the handler it replaced.
package tracking;

import android.content.Context;

import errors.ErrorDescriber;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final CrashReporter reporter;
    public final Thread.UncaughtExceptionHandler previous;
    public final Context context;
    public ErrorDescriber describer;

    public CrashHandler(CrashReporter reporter, Thread.UncaughtExceptionHandler previous, Context context) {
        this.reporter = reporter;
        this.previous = previous;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        String description = describer != null ? describer.getDescription(thread.getName(), error) : String.valueOf(error);
        reporter.report(description, true);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
