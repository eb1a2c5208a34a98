package com.telrolin.activity.availability.activity.employer;

import android.os.Bundle;

import threading.MainThreadExecutor;

import com.telrolin.R;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/** Binds the views of the manager's availability detail and runs user loads on the main thread. */
public final class AvailabilityDetailWorkerActivity_ extends EmployerAvailabilityActivity {

    public static void superOnUserLoaded(AvailabilityDetailWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserLoaded(response, user);
    }

    private void superOnUserLoaded(OSSAuthResponse response, OSSUser user) {
        super.onUserLoaded(response, user);
    }

    @Override
    public void onUserLoaded(OSSAuthResponse response, OSSUser user) {
        MainThreadExecutor.post(new UserResponseRunnable(this, user, response));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(R.layout.activity_employer_availability_detail);
        typeText = (OSSCustomFontTextView) findViewById(R.id.type_text);
        linesText = (OSSCustomFontTextView) findViewById(R.id.notes_text);
        init();
    }
}
