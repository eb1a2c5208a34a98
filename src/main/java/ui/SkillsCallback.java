package ui;

import com.telrolin.activity.EmployerHost;

import callbacks.ResultCallback;

/**
 * The manager's locations are loaded: the home shows them again, or the error.
 */
public final class SkillsCallback implements ResultCallback<String> {
    public final EmployerHost host;

    public SkillsCallback(EmployerHost host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String result) {
        host.onSyncScreen();
    }

    @Override
    public void onError(String message) {
        host.showError(message);
    }
}
