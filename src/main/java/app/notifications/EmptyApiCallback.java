/*
 * A Retrofit callback for calls whose result is not needed: both the error and the success
 * handlers do nothing.
 */
package app.notifications;

import network.ApiCallback;

import com.telrolin.rest.ApiError;

import retrofit2.Response;

public final class EmptyApiCallback extends ApiCallback<Void> {
    @Override
    public final void onError(ApiError error) {
        //  Ignore error
    }

    @Override
    public final void onSuccess(Response<Void> response) {
        //  Ignore response
    }
}
