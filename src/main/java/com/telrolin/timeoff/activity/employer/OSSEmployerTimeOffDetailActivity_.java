/*
 * Lays out the manager's time-off detail, assigns the two text views the base class adds, then
 * runs init, and routes every showError through MainThreadExecutor, so errors from network
 * callbacks reach the views on the main thread.
 */
package com.telrolin.timeoff.activity.employer;

import android.content.Intent;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.timeoff.LifecycleRunnable;
import threading.MainThreadExecutor;

import com.telrolin.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/** Binds the views of the manager's time-off detail and posts its messages to the main thread. */
public final class OSSEmployerTimeOffDetailActivity_ extends EmployerTimeOffDetailActivity {

    public static final int DEFAULT_ID = 0;
    public static final int FLAG_ACTIVITY_CLEAR_TASK = Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * The only way for outside code to reach the inherited showError; calling showError would post
     * to the main thread again.
     */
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
        // Both text views are assigned before init, because the showTimeOff it may call writes to
        // notesText and conflictsText.
        bindViews(R.layout.activity_employer_timeoff_detail);
        notesText = (OSSCustomFontTextView) findViewById(R.id.notes_text);
        conflictsText = (OSSCustomFontTextView) findViewById(R.id.conflicts_text);
        init();
    }
}
