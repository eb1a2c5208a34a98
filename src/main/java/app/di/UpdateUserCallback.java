package app.di;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import network.ApiCallback;
import retrofit2.Response;

/**
 * The answer to AccountSettingsFragment.updateAccount: the login method is kept, and the user is
 * loaded again so the settings show the saved values; a failure shows the server's message.
 */
public final class UpdateUserCallback extends ApiCallback<Void> {
    public final AccountSettingsFragment fragment;

    public UpdateUserCallback(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Response<Void> response) {
        fragment.showProgress(100, true);
        if (fragment.isAdded()) {
            // What updateAccount sends is the switch to Facebook login (FacebookLoginListener): LoginCallback keeps it and shows it.
            new LoginCallback(fragment).onResponse(response);
            ((BaseActivity) fragment.getActivity()).onUserUpdated();
            fragment.loadLocale();
        }
    }

    @Override
    public void onError(ApiError error) {
        fragment.showError(fragment.rootLayout, LocaleManager.translate(error.getMessage()));
        fragment.showProgress(100, true);
    }
}
