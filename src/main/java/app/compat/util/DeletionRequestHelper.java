/*
 * Builds a measurement DeletionRequest builder and discards it.
 */
package app.compat.util;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestHelper {

    public static void initDeletionBuilder() {
        new DeletionRequest.Builder();
    }
}
