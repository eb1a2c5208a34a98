/*
 * Builds the tax form list by passing the inherited toolbar, titleView and a new
 * TaxFormsListFragment to showPayrollScreen in init. Reload and scheduled refresh both run
 * refreshData, the lifecycle and add hooks do nothing, and page changes only set the progress.
 */
package com.telrolin.activity.payroll;

import app.payroll.TaxFormsListFragment;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.rest.model.payroll.PayrollCompany;

/** A company's tax forms (TaxFormsListFragment); a form is downloaded and opened. */
public class TaxFormsActivity extends PayrollBaseActivity {

    public PayrollCompany company;
    public OSSCustomFontTextView titleView;

    public void init() {
        showPayrollScreen(toolbar, titleView, new TaxFormsListFragment());
    }

    public void reloadData() {
        refreshData();
    }

    public void scheduleRefresh() {
        refreshData();
    }

    public void onResumeData() {
    }

    public void onStartData() {
    }

    public void onPauseData() {
    }

    public void onPageChanged(int progress, boolean visible) {
        setProgressVisible(progress, visible);
    }

    public void onAddClicked() {
    }
}
