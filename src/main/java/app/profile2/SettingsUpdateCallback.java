/*
 * Handles the result of a notification settings save. On failure it shows the translated server
 * message on the screen's coordinator layout, but only if the fragment is still added; success
 * does nothing.
 */
package app.profile2;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import network.ApiCallback;

import retrofit2.Response;

public final class SettingsUpdateCallback extends ApiCallback<Void> {
    public final NotificationCategoryBase settings;

    public SettingsUpdateCallback(NotificationCategoryBase settings) {
        this.settings = settings;
    }

    @Override
    public void onError(ApiError apiError) {
        if (settings.isAdded()) {
            settings.showError(settings.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
        }
    }

    @Override
    public void onSuccess(Response<Void> response) {
    }
}
