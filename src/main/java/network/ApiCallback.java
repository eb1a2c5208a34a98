package network;

import com.telrolin.rest.ApiError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that splits a call's outcome in two: a 2xx response goes to the success
 * handler, an error response or a failed call goes to the failure handler as an ApiError. A
 * cancelled call reports nothing. The callers override the handlers under several names; each
 * default hands on to the next, so whichever one a callback overrides is the one that runs.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onFailure(new ApiError(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled()) {
            onFailure(new ApiError(t));
        }
    }

    public void onSuccess(Response<T> response) {
        onResponse(response);
    }

    public void onResponse(Response<T> response) {
        onResult(response);
    }

    public void onResult(Response<T> response) {
        onLoaded(response);
    }

    public void onLoaded(Response<T> response) {
    }

    public void onFailure(ApiError error) {
        onError(error);
    }

    public void onError(ApiError error) {
        onApiError(error);
    }

    public void onApiError(ApiError error) {
    }
}
