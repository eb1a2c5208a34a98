/*
 * Background task that passes a password payload to the fragment's parent implementation of
 * submitPasswordRequest, handing any Throwable to the default uncaught-exception handler.
 */
package app.di;

import com.google.gson.JsonObject;

public final class ResponseTask extends threading.TaskRunner.BackgroundTask {
    public final PasswordChangeFragment_ fragment;
    /**
     * The payload, passed on unchanged.
     */
    public final JsonObject response;

    public ResponseTask(PasswordChangeFragment_ passwordChangeFragment, JsonObject payload) {
        super(0L, "", "");
        this.fragment = passwordChangeFragment;
        this.response = payload;
    }

    @Override
    public void execute() {
        try {
            this.fragment.superSubmitPasswordRequest(this.response);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
