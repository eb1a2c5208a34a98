package profile;

import android.os.Handler;
import android.os.Looper;

import app.schedule2.FingerprintEnabledTask;
import app.schedule2.ScheduleFragment;
import callbacks.ResultCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;

/**
 * The login that confirms the password a worker gives to sign in by fingerprint (from the
 * schedule's login-method dialog): once the server accepts it, the password is stored, fingerprint
 * sign-in is switched on and FingerprintEnabledTask tells the worker so.
 */
public final class ProfileTask implements ResultCallback<String> {
    public final Object target;
    public final String password;
    public final int type;

    public ProfileTask(Object target, String password, int type) {
        this.target = target;
        this.password = password;
        this.type = type;
    }

    @Override
    public void onSuccess(String result) {
        ScheduleFragment fragment = (ScheduleFragment) target;
        fragment.updateProgress(100, true);
        if (fragment.isAdded()) {
            fragment.dataRepository.setStoredPassword(fragment.getActivity(), password);
            ((BaseActivity) fragment.getActivity()).saveFingerprintPassword(password);
            fragment.dataRepository.setFingerprintEnabled(fragment.getActivity(), true);
            new Handler(Looper.getMainLooper()).post(new FingerprintEnabledTask(this));
        }
    }

    @Override
    public void onError(String message) {
        ScheduleFragment fragment = (ScheduleFragment) target;
        fragment.updateProgress(100, true);
        fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(message));
    }
}
