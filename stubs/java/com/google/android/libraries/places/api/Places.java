// Stand-in for the Places SDK entry point (the served Places 6.x needs Compose and a newer Kotlin).
// The app only initializes it with its API key at start.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** A client of the stand-in (see net.PlacesClient). */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
