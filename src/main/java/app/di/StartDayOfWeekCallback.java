/*
 * API callback for a start-day-of-week change: on success it stores the day in the session's
 * company and tells the activity the settings changed; on failure it shows the translated server
 * error. Both paths set progress to 100.
 */
package app.di;

import app.notifications.BaseFragment;
import network.ApiCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;

import retrofit2.Response;

public final class StartDayOfWeekCallback extends ApiCallback<Void> {
    public final BaseFragment fragment;
    public final int dayOfWeek;
    public final String setting;

    public StartDayOfWeekCallback(BaseFragment baseFragment, int i) {
        this.fragment = baseFragment;
        // The only constructor fixes this value, so the check in onResponse always passes.
        this.setting = "start_day_of_week";
        this.dayOfWeek = i;
    }

    @Override
    public void onResponse(Response<Void> response) {
        BaseFragment baseFragment = this.fragment;
        // A detached fragment is skipped because it has no activity to notify.
        if (baseFragment.isAdded()) {
            if (this.setting.equals("start_day_of_week")) {
                SessionManager.getInstance().company.start_day_of_week = this.dayOfWeek;
            }
            ((BaseActivity) baseFragment.getActivity()).onSettingsChanged();
            baseFragment.setProgress(100, true);
        }
    }

    @Override
    public void onFailure(ApiError apiError) {
        BaseFragment baseFragment = this.fragment;
        baseFragment.showError(baseFragment.rootLayout, LocaleManager.translate(apiError.getMessage()));
        baseFragment.setProgress(100, true);
    }
}
