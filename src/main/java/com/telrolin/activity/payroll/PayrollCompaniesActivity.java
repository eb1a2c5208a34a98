package com.telrolin.activity.payroll;

import androidx.appcompat.widget.Toolbar;

import app.payroll.PayrollFragment;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/** The payroll companies the worker is on (PayrollFragment); a company opens its details. */
public class PayrollCompaniesActivity extends PayrollBaseActivity {

    public Toolbar r;
    public OSSCustomFontTextView s;

    public void init() {
        showPayrollScreen(r, s, new PayrollFragment());
    }
}
