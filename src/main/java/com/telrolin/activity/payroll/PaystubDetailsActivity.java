/*
 * Keeps the chosen company and paystub in public fields, and in init passes the inherited toolbar,
 * titleView and a new PaystubDetailFragment to showPayrollScreen, which builds the screen.
 */
package com.telrolin.activity.payroll;

import app.payroll.PaystubDetailFragment;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.rest.model.payroll.PayrollCompany;

/** One paystub's details (PaystubDetailFragment). */
public class PaystubDetailsActivity extends PayrollBaseActivity {

    public PayrollCompany company;
    public PayrollCompany.Paystub paystub;
    public OSSCustomFontTextView titleView;

    public void init() {
        showPayrollScreen(toolbar, titleView, new PaystubDetailFragment());
    }
}
