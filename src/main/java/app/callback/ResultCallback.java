/*
 * Single-method callback through which an ApiCallbackAdapter is handed to the implementer.
 */
package app.callback;

import app.signin.ApiCallbackAdapter;

public interface ResultCallback {
    void onResult(ApiCallbackAdapter apiCallbackAdapter);

}
