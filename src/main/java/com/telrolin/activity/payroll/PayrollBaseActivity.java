package com.telrolin.activity.payroll;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;

/**
 * The payroll screens: a toolbar with a title over one payroll fragment, which gets the screen's
 * extras ("company", "paystub") as its arguments. The generated subclasses bind the views and
 * reroute these steps to the main thread or a background task.
 */
public class PayrollBaseActivity extends BaseActivity {

    /** The title view; the fragments set its text. */
    public TextView title;

    /** Sets up the toolbar and shows the screen's fragment with the extras as arguments. */
    public void showPayrollScreen(Toolbar bar, OSSCustomFontTextView titleView, Fragment fragment) {
        this.toolbar = bar;
        this.titleText = titleView;
        this.title = titleView;
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bar.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        showFragment(fragment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void loadCompanies() {
    }

    public void showProgress() {
        updateProgress(0, true);
    }

    public void hideProgress() {
        updateProgress(100, true);
    }

    public void showError() {
        updateProgress(100, true);
    }

    public void clearData() {
    }

    public void resetState() {
        updateProgress(100, true);
    }

    public void openCompanyForm() {
    }

    public void refreshData() {
    }

    public void hideLoading() {
        updateProgress(100, true);
    }

    public void onRefresh() {
        refreshData();
    }

    public void setProgressVisible(int progress, boolean visible) {
        updateProgress(progress, visible);
    }

    public void dismissDialog() {
        updateProgress(100, true);
    }

    public void clearCache() {
    }

    public void openDrawer() {
    }

    public void loadPaystubs() {
    }
}
