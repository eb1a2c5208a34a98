package tasks;

import app.schedule.employer.FingerprintEnabledDialog;
import app.schedule.employer.ScheduleFragment;

import callbacks.ResultCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;

import java.io.Serializable;

/**
 * Hears the login that checks the password a manager typed to turn fingerprint login on from the
 * schedule. Only when that login succeeds is the password kept for fingerprint login and the
 * success dialog shown; a failed login shows its error.
 */
public final class ProfileTask implements ResultCallback<Serializable> {
    public final Object fragment;
    public final String password;
    public final int mode;

    public ProfileTask(Object fragment, String password, int mode) {
        this.fragment = fragment;
        this.password = password;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Serializable result) {
        ScheduleFragment schedule = (ScheduleFragment) fragment;
        schedule.updateProgress(100, true);
        schedule.dataRepository.setStoredPassword(schedule.getActivity(), password);
        ((BaseActivity) schedule.getActivity()).saveFingerprintPassword(password);
        schedule.dataRepository.setFingerprintEnabled(schedule.getActivity(), true);
        schedule.getActivity().runOnUiThread(new FingerprintEnabledDialog(this));
    }

    @Override
    public void onError(String message) {
        ScheduleFragment schedule = (ScheduleFragment) fragment;
        schedule.updateProgress(100, true);
        schedule.showError(schedule.coordinatorLayout, LocaleManager.translate(message));
    }
}
