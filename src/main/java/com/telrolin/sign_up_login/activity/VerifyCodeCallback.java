/*
 * Handles the reply to a code-verification request for a SecurityCodeActivity. Both outcomes end
 * the activity's progress indicator. An error becomes a translated message. A success stores the
 * tenant from the reply's status, then opens the next screen chosen by that status, always passing
 * along the phone number given at construction.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import app.model.misc.HelloResponse;
import network.ApiCallback;
import retrofit2.Response;

public final class VerifyCodeCallback extends ApiCallback<HelloResponse> {
    public final SecurityCodeActivity activity;
    public final String phoneNumber;

    public VerifyCodeCallback(SecurityCodeActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onError(ApiError e) {
        activity.updateProgress(100);
        activity.showMessage(activity.rootView, LocaleManager.translate(e.getMessage()));
    }

    @Override
    public final void onSuccess(Response<HelloResponse> response) {
        activity.updateProgress(100);
        var s = response.body();
        // The tenant is saved before any screen starts, so the next activity can already rely on
        // it.
        activity.preferenceStore.saveTenant(s.status, activity, phoneNumber);

        // 200: continue activation, 204/400: number could not be verified, otherwise pick an account
        switch (s.status) {
            case 200: {
                Intent intent = new Intent(activity, SignUpWorkerActivationActivity_.class);
                // Only the 200 path forwards the whole response, which putExtra accepts only as a
                // Parcelable or Serializable value.
                intent.putExtra("helloResponse", s);
                intent.putExtra("phoneNumber", phoneNumber);
                // A negative request code makes this behave like startActivity, so no result comes
                // back to the activity.
                activity.startActivityForResult(intent, -1, null);
                break;
            }
            case 204:
            case 400: {
                Intent intent = new Intent(activity, CouldNotVerifyActivity_.class);
                intent.putExtra("phoneNumber", phoneNumber);
                activity.startActivityForResult(intent, -1, null);
                break;
            }
            // Any other status, for example 500, leads to the account-selection screen through the
            // ACCOUNT_SELECT option.
            default: {
                Intent intent = new Intent(activity, ActivityWithSingleFragment_.class);
                intent.putExtra("sign_up_options", ActivityWithSingleFragment.SignUpOption.ACCOUNT_SELECT);
                intent.putExtra("phoneNumber", phoneNumber);
                activity.startActivityForResult(intent, -1, null);
                break;
            }
        }
    }
}
