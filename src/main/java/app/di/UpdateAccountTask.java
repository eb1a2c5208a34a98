package app.di;

import threading.TaskRunner;

public final class UpdateAccountTask extends TaskRunner.BackgroundTask {
    public final SettingsFragment fragment;
    public final com.google.gson.JsonObject jsonModel;

    public UpdateAccountTask(SettingsFragment fragment, com.google.gson.JsonObject jsonModel) {
        super(0L, "", "");
        this.fragment = fragment;
        this.jsonModel = jsonModel;
    }

    @Override
    public final void execute() {
        try {
            // This goes through callSuperUpdateAccount so the superclass step runs. The
            // fragment's override would submit another task instead.
            SettingsFragment.callSuperUpdateAccount(fragment, jsonModel);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
