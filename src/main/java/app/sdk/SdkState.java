package app.sdk;

import com.facebook.x_2;

/** Guards the reads of the sign-in SDK's application context: it must have been set up first. */
public final class SdkState {
    public static void ensureInitialized() {
        if (!x_2.d()) {
            throw new IllegalStateException("The SDK has not been initialized.");
        }
    }
}
