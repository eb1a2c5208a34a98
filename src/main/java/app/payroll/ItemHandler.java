/*
 * Handles a click on a payroll list item, with the behaviour chosen by kind. Kind 0 opens company
 * details, kind 1 opens paystub details along with the owning company, and any other kind starts a
 * tax form PDF download. The owner fragment is cast to the list fragment that matches the kind, so
 * a handler built with a mismatched fragment or item type throws ClassCastException when invoked.
 * Each branch returns Unit.INSTANCE so the handler fits Kotlin's Function1.
 */
package app.payroll;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.notifications.BaseFragment;

import com.telrolin.R;
import com.telrolin.activity.payroll.PayrollCompanyDetailsActivity_;
import com.telrolin.activity.payroll.PaystubDetailsActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.payroll.PayrollCompany;
import com.telrolin.rest.model.payroll.TaxForm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import lifecycle2.LoggingActivity;
import kotlin.Unit;

public final class ItemHandler implements Function1<Object, Unit> {

    public final int kind;
    public final BaseFragment owner;

    public ItemHandler(BaseFragment baseFragment, int i) {
        this.kind = i;
        this.owner = baseFragment;
    }

    /**
     * Casts obj to the item type for this kind. A null item fails the Kotlin null check and throws
     * before any activity starts or request is sent.
     */
    @Override
    public final Unit invoke(Object obj) {
        BaseFragment baseFragment = this.owner;
        switch (kind) {
            case 0: {
                PayrollCompany payrollCompany = (PayrollCompany) obj;
                Intrinsics.checkNotNullParameter(payrollCompany, "it");
                int flags = PayrollCompanyDetailsActivity_.INTENT_FLAGS;
                Fragment fragment = (CompanyListFragment) baseFragment;
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, PayrollCompanyDetailsActivity_.class);
                intent.putExtra("company", payrollCompany);
                // With a negative request code this behaves like startActivity, so no result is
                // delivered back to onActivityResult.
                fragment.startActivityForResult(intent, -1);
                return Unit.INSTANCE;
            }
            case 1: {
                PayrollCompany.Paystub paystub = (PayrollCompany.Paystub) obj;
                Intrinsics.checkNotNullParameter(paystub, "value");
                int flags = PaystubDetailsActivity_.INTENT_FLAGS;
                PaystubListFragment paystubListFragment = (PaystubListFragment) baseFragment;
                FragmentActivity activity = paystubListFragment.getActivity();
                Intent intent = new Intent(activity, PaystubDetailsActivity_.class);
                intent.putExtra("paystub", paystub);
                PayrollCompany company = paystubListFragment.company;
                // If the fragment's company has not been set yet, the helper throws
                // UninitializedPropertyAccessException, so no details screen opens.
                if (company == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("company");
                    throw null;
                }
                intent.putExtra("company", company);
                paystubListFragment.startActivityForResult(intent, -1);
                return Unit.INSTANCE;
            }
            default:
                TaxForm taxForm = (TaxForm) obj;
                Intrinsics.checkNotNullParameter(taxForm, "it");
                TaxFormsFragment taxFormsFragment = (TaxFormsFragment) baseFragment;
                PayrollCompany payrollCompany2 = taxFormsFragment.company;
                // The company id falls back to an empty string when the company details or their
                // id are null, and the download is still requested with it.
                String str = "";
                if (payrollCompany2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("company");
                    throw null;
                }
                PayrollCompany.CompanyDetails company = payrollCompany2.getCompany();
                if (company != null) {
                    String companyId = company.getCompanyId();
                    if (companyId != null) {
                        str = companyId;
                    }
                }
                String id = taxForm.getId();
                // A form without an id is ignored: no progress is shown and no request is made.
                if (id != null) {
                    FragmentActivity activity = taxFormsFragment.getActivity();
                    // The blocking progress overlay appears only when the host activity is a
                    // LoggingActivity; the download runs either way.
                    if (activity != null && (activity instanceof LoggingActivity)) {
                        int color = ContextCompat.getColor(activity, R.color.white);
                        LoggingActivity loggingActivity = (LoggingActivity) activity;
                        loggingActivity.showBlockingProgress(color);
                    }
                    // The request runs asynchronously, and PdfDownloadCallback receives the
                    // fragment and the form so it can handle the response.
                    new ApiClient2().getApi().downloadTaxForm(str, id).enqueue(new TaxFormsCallback.PdfDownloadCallback(taxFormsFragment, taxForm));
                }
                return Unit.INSTANCE;
            }
    }
}
