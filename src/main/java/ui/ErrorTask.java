package ui;

import com.telrolin.activity.EmployerHost;

import threading.TaskRunner;

/**
 * The manager home's showError, run as a background task: it shows the message through the
 * host's own body of showError.
 */
public final class ErrorTask extends TaskRunner.BackgroundTask {
    public final EmployerHost host;
    public final String message;

    public ErrorTask(EmployerHost host, String message) {
        super(0L, "", "");
        this.host = host;
        this.message = message;
    }

    @Override
    public void execute() {
        try {
            host.displayError(message);
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
