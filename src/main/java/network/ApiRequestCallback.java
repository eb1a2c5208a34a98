package network;

import app.reports.LaborSalesActivity;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;

import employers.EmployerList;

import java.util.List;

import retrofit2.Response;

/**
 * The locations reloaded by the report settings screen after a new location was applied (kind 2):
 * the session keeps the fresh list, with that location's schedules, and the loading state ends.
 */
public final class ApiRequestCallback extends ApiCallback<List<EmployerList>> {
    public final int kind;
    public final LaborSalesActivity activity;
    public final String locationId;

    public ApiRequestCallback(int kind, LaborSalesActivity activity, String locationId) {
        this.kind = kind;
        this.activity = activity;
        this.locationId = locationId;
    }

    @Override
    public void onSuccess(Response<List<EmployerList>> response) {
        if (response.body() != null) {
            SessionManager.getInstance().menuItems = response.body();
        }
        activity.applyState(100, true);
    }

    @Override
    public void onError(ApiError error) {
        activity.applyState(100, true);
        activity.showSnackbar(activity.coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }
}
