package com.telrolin.timeoff.activity.employer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.timeoff.LifecycleRunnable;
import threading.MainThreadExecutor;

import com.telrolin.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/** Binds the views of the manager's time-off detail and posts its messages to the main thread. */
public final class OSSEmployerTimeOffDetailActivity_ extends EmployerTimeOffDetailActivity {

    public static final int DEFAULT_ID = 0;
    public static final int FLAG_ACTIVITY_CLEAR_TASK = Intent.FLAG_ACTIVITY_CLEAR_TASK;

    public static void callSuperS(CoordinatorLayout layout, OSSEmployerTimeOffDetailActivity_ activity, String message) {
        activity.superShowError(layout, message);
    }

    private void superShowError(CoordinatorLayout layout, String message) {
        super.showError(layout, message);
    }

    @Override
    public void showError(CoordinatorLayout layout, String message) {
        MainThreadExecutor.post(new LifecycleRunnable(layout, this, message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_timeoff_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (OSSCustomFontTextView) findViewById(R.id.toolbarTitle);
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        workerText = (OSSCustomFontTextView) findViewById(R.id.employee_name_txt);
        datesText = (OSSCustomFontTextView) findViewById(R.id.dateTextView);
        statusText = (OSSCustomFontTextView) findViewById(R.id.status_status_txt);
        notesText = (OSSCustomFontTextView) findViewById(R.id.notes_text);
        conflictsText = (OSSCustomFontTextView) findViewById(R.id.conflicts_text);
        approveButton = (Button) findViewById(R.id.approve_button);
        declineButton = (Button) findViewById(R.id.decline_button);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApproveClicked();
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus("decline");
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
