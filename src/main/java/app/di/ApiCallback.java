/*
 * Receives the result of an API call and routes it by type to the fragment that made the call.
 * Type 0 belongs to an AccountSettingsFragment changing the timezone. On error it shows the
 * translated message and hides progress; on success it stores value as the session user's timezone
 * and tells the activity the user changed. Any other type belongs to a DateReportFragment: errors
 * show the untranslated message, and a non-null IntegrationList body is stored in SessionManager
 * under value.
 */
package app.di;

import app.notifications.BaseFragment;
import app.report.DateReportFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.reports.IntegrationList;

import retrofit2.Response;

public final class ApiCallback extends network.ApiCallback {
    public final int type;
    public final BaseFragment fragment;
    public final String value;

    public ApiCallback(BaseFragment baseFragment, String str, int type) {
        this.type = type;
        this.fragment = baseFragment;
        this.value = str;
    }

    @Override
    public final void onError(ApiError apiError) {
        // Type picks both the class the fragment is cast to and how the message is shown, so the
        // fragment passed in must match the type.
        switch (this.type) {
            case 0:
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.fragment;
                accountSettingsFragment.showError(accountSettingsFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                accountSettingsFragment.hideProgress(100, true);
                return;
            default:
                DateReportFragment dateReportFragment = (DateReportFragment) this.fragment;
                dateReportFragment.showError(dateReportFragment.coordinatorLayout, apiError.getMessage());
                return;
        }
    }

    @Override
    public final void onResult(Response response) {
        switch (this.type) {
            case 0:
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.fragment;
                // The response can arrive after the fragment is detached, and then getActivity has
                // no activity to notify; in that case nothing is stored.
                if (accountSettingsFragment.isAdded()) {
                    SessionManager.getInstance().user.timezone = this.value;
                    ((BaseActivity) accountSettingsFragment.getActivity()).onUserUpdated();
                    accountSettingsFragment.hideProgress(100, true);
                    return;
                }
                return;
            default:
                IntegrationList integrationList = (IntegrationList) response.body();
                // A missing body leaves the stored integrations unchanged.
                if (integrationList != null) {
                    SessionManager.getInstance().putIntegrations(this.value, integrationList.integrations);
                    return;
                }
                return;
        }
    }
}
