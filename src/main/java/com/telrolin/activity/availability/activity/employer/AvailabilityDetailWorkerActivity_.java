package com.telrolin.activity.availability.activity.employer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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
        setContentView(R.layout.activity_employer_availability_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (OSSCustomFontTextView) findViewById(R.id.toolbarTitle);
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        workerText = (OSSCustomFontTextView) findViewById(R.id.employee_name_txt);
        datesText = (OSSCustomFontTextView) findViewById(R.id.dateTextView);
        typeText = (OSSCustomFontTextView) findViewById(R.id.type_text);
        statusText = (OSSCustomFontTextView) findViewById(R.id.status_status_txt);
        linesText = (OSSCustomFontTextView) findViewById(R.id.notes_text);
        approveButton = (Button) findViewById(R.id.approve_button);
        declineButton = (Button) findViewById(R.id.decline_button);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDecision("accept");
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDecision("decline");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        init();
    }
}
