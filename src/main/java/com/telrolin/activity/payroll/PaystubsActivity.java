/*
 * Keeps the chosen company in a public field, and in init passes the inherited toolbar, titleView
 * and a new PaystubsFragment to showPayrollScreen to build the list screen.
 */
package com.telrolin.activity.payroll;

import app.payroll.PaystubsFragment;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.rest.model.payroll.PayrollCompany;

/** A company's paystubs (PaystubsFragment); a paystub opens its details. */
public class PaystubsActivity extends PayrollBaseActivity {

    public PayrollCompany company;
    public OSSCustomFontTextView titleView;

    public void init() {
        showPayrollScreen(toolbar, titleView, new PaystubsFragment());
    }
}
