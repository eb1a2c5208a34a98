/*
 * Describes a token provider whose current token can be read directly, possibly null, or requested
 * asynchronously as a Play Services Task.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import n4.n_2;

public interface TokenSource {
    interface StringCallback {
        void onToken(@Nullable String token);
    }

    void registerListener(@NonNull n_2 listener);

    @Nullable
    String getToken();

    @NonNull
    Task<String> requestToken();
}
