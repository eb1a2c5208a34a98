package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Places SDK's Autocomplete widget, which the served Places versions no longer
 * offer in this form (see stubs/java/com/google/android/libraries/places/api/Places.java): the
 * status that a failed autocomplete screen returned in its result intent.
 */
public final class Autocomplete {
    public static final String EXTRA_STATUS = "places/status";

    private Autocomplete() {
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : Status.RESULT_INTERNAL_ERROR;
    }
}
