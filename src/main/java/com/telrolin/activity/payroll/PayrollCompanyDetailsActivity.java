package com.telrolin.activity.payroll;

import android.os.Bundle;

import app.payroll.PayrollHomeFragment;
import com.telrolin.R;
import com.telrolin.rest.model.payroll.PayrollCompany;

/** One payroll company (PayrollHomeFragment): onboarding link, latest paystub, paystubs, tax forms. */
public class PayrollCompanyDetailsActivity extends PayrollBaseActivity {

    /** The company from the "company" extra. */
    public PayrollCompany r;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        showPayrollScreen(findViewById(R.id.id_7f0a060a), findViewById(R.id.id_7f0a05f6), new PayrollHomeFragment());
    }
}
