package com.telrolin.activity;

import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * A worker's request as the manager sees it (an availability, a time off): the worker, the dates
 * and the status, with buttons to approve, decline and delete it; the toolbar's home goes back.
 */
public abstract class EmployerRequestActivity extends BaseActivity {

    public CoordinatorLayout rootLayout;
    public OSSCustomFontTextView workerText, datesText, statusText;
    public Button approveButton, declineButton, deleteButton;

    public abstract void approve();

    public abstract void decline();

    public abstract void confirmDelete();

    /** Shows layout and binds the views that both screens have, with their buttons. */
    public void bindViews(int layout) {
        setContentView(layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (OSSCustomFontTextView) findViewById(R.id.toolbarTitle);
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        workerText = (OSSCustomFontTextView) findViewById(R.id.employee_name_txt);
        datesText = (OSSCustomFontTextView) findViewById(R.id.dateTextView);
        statusText = (OSSCustomFontTextView) findViewById(R.id.status_status_txt);
        approveButton = (Button) findViewById(R.id.approve_button);
        declineButton = (Button) findViewById(R.id.decline_button);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        approveButton.setOnClickListener(v -> approve());
        declineButton.setOnClickListener(v -> decline());
        deleteButton.setOnClickListener(v -> confirmDelete());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
