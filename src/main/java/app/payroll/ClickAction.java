package app.payroll;

import android.view.View;

import com.telrolin.rest.model.payroll.PayrollCompany;
import com.telrolin.rest.model.payroll.TaxForm;

public final class ClickAction implements View.OnClickListener {

    // 0: company item, 1: paystub item, otherwise: tax form item.
    public final int kind;

    /**
     * For kinds 0 and 2 this holds the model item. For kind 1 it holds the paystub adapter.
     */
    public final Object target;

    /**
     * For kinds 0 and 2 this holds the adapter. For kind 1 it holds the paystub.
     */
    public final Object handler;

    public ClickAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.handler = obj2;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PayrollCompany payrollCompany = (PayrollCompany) this.target;
                // A company click with no company does nothing; paystub clicks have no such check.
                if (payrollCompany != null) {
                    ((CompanyListFragment.CompanyAdapter) this.handler).getOnCompanySelected().invoke(payrollCompany);
                    return;
                }
                return;
            case 1:
                ((PaystubListFragment.PaystubAdapter) this.target).getOnPaystubSelected().invoke((PayrollCompany.Paystub) this.handler);
                return;
            default:
                TaxForm taxForm = (TaxForm) this.target;
                if (taxForm != null) {
                    ((TaxFormsFragment.TaxFormsAdapter) this.handler).getOnFormClick().invoke(taxForm);
                    return;
                }
                return;
        }
    }
}
