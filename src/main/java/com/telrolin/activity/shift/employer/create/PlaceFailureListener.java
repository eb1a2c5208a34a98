/*
 * Logs a failed Places fetch under the tag the search activity uses. It casts the exception to
 * ApiException and reads its status code.
 */
package com.telrolin.activity.shift.employer.create;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class PlaceFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        ApiException apiException = (ApiException) exception;
        apiException.getStatusCode();
        Log.e("OSSSearchAddressActivit", "Place not found: " + exception.getMessage());
    }
}
