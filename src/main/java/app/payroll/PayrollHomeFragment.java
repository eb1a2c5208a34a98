/*
 * Shows a payroll company card with the company name, time employed, logo, and the last paystub's
 * net pay and payday, plus buttons for paystub details, tax forms, the paystub list and an
 * onboarding link. onCreate registers the fragment with its own MultiTypeHandler store, installing
 * that store as the static current binder only while super.onCreate runs. onViewCreated then has
 * the store notify listeners, passing this fragment as the ViewFinder. onViewReady looks views up
 * under rootView, fills them from getCompany(), and for an active employee shows loading and
 * requests the onboarding link.
 */
package app.payroll;

import util.DateUtils2;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;

import util.CurrencyFormatter;

import threading.MainThreadExecutor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrolin.R;
import com.telrolin.activity.payroll.PaystubDetailsActivity_;
import com.telrolin.activity.payroll.PaystubsActivity_;
import com.telrolin.activity.payroll.TaxFormsActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.payroll.OnboardLink;
import com.telrolin.rest.model.payroll.PayrollCompany;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Date;

public final class PayrollHomeFragment extends CompanyDetailFragment implements ViewFinder, ViewReadyListener {
    /**
     * Root of the inflated layout, which every view lookup depends on. It is set in onCreateView
     * and cleared in onDestroyView.
     */
    public View rootView;
    /**
     * Per-fragment store, made the current binder only during onCreate and notified from
     * onViewCreated.
     */
    public final MultiTypeHandler stateStore = new MultiTypeHandler(13);
    @Override
    public void showProgress(int s) {
        // The passed value is ignored, since RefreshTask always reports code 100 with loading on.
        RefreshTask r = new RefreshTask(this);
        MainThreadExecutor.execute(r);
        return ;
    }
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onViewReady(ViewFinder viewFinder) {
        try {
            titleView = viewFinder.findViewById(R.id.card_company_name);
            subtitleView = viewFinder.findViewById(R.id.card_employment_time);
            logoView = viewFinder.findViewById(R.id.card_company_logo);
            amountView = viewFinder.findViewById(R.id.card_company_pay);
            dateView = viewFinder.findViewById(R.id.card_company_pay_date);
            payrollRow = viewFinder.findViewById(R.id.payroll_view);
            onboardRow = viewFinder.findViewById(R.id.create_profile_view);
            View btnBack = viewFinder.findViewById(R.id.btnBack);
            View btnTaxForms = viewFinder.findViewById(R.id.btn_tax_forms);
            View btnPaystubs = viewFinder.findViewById(R.id.btn_paystubs);
            // Listeners are attached only to views the layout actually contains, and each one
            // forwards to a private handler below.
            if (btnBack != null) {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayrollHomeFragment.this.onBackClicked(view);
                    }
                });
            }
            if (payrollRow != null) {
                payrollRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayrollHomeFragment.this.onPayrollClicked(view);
                    }
                });
            }
            if (btnTaxForms != null) {
                btnTaxForms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayrollHomeFragment.this.onTaxFormsClicked(view);
                    }
                });
            }
            if (btnPaystubs != null) {
                btnPaystubs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayrollHomeFragment.this.onPaystubsClicked(view);
                    }
                });
            }
            if (onboardRow != null) {
                onboardRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayrollHomeFragment.this.onUpdateProfileClicked(view);
                    }
                });
            }
            // The onboarding row starts hidden, and the subtitle is shown only for an active
            // employee with a start date.
            this.onboardRow.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            PayrollCompany.CompanyDetails details = getCompany().getCompany();
            titleView.setText(details != null ? details.getCompanyName() : null);
            PayrollCompany.Employee employee = getCompany().getEmployee();
            // getActive may be null, and Boolean.TRUE.equals treats null as inactive.
            if (employee!=null ? Boolean.TRUE.equals(employee.getActive()) : false) {
                PayrollCompany.Employee employee2 = getCompany().getEmployee();
                if (employee2!=null ? (employee2.getStartDate() != null ? true : false) : false) {
                    String startDate = employee2.getStartDate();
                    subtitleView.setVisibility(View.VISIBLE);
                    Context context = getContext();
                    if (context!=null) {
                        if (startDate!=null) {
                            Date parse = DateUtils2.apiDateFormat().parse(startDate);
                            if (parse!=null) {
                                TextView textView = subtitleView;
                                LocalDate localDate = parse.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                                // Period.between counts whole years plus leftover months. A start
                                // date in the future gives negative parts and falls through to
                                // not_employed.
                                Period between = Period.between(localDate, LocalDate.now());
                                String string2;
                                // Picks a template by which parts are positive. For example, 2
                                // years 1 month uses template_years_month_singular, 1 year 3
                                // months uses template_year_month_plural, and 5 months alone uses
                                // the months plural. Anything under one month uses not_employed.
                                if (between.getYears()>0&&between.getMonths()>0) {
                                    if (between.getYears()==1) {
                                        if (between.getMonths()==1) {
                                            string2 = context.getString(R.string.template_year_month_singular, between.getYears(), between.getMonths());
                                        } else {
                                            string2 = context.getString(R.string.template_year_month_plural, between.getYears(), between.getMonths());
                                        }
                                    } else {
                                        if (between.getMonths()==1) {
                                            string2 = context.getString(R.string.template_years_month_singular, between.getYears(), between.getMonths());
                                        } else {
                                            string2 = context.getString(R.string.template_years_month_plural, between.getYears(), between.getMonths());
                                        }
                                    }
                                } else if (between.getYears()>0) {
                                    string2 = context.getResources().getQuantityString(R.plurals.template_years, between.getYears(), between.getYears());
                                } else {
                                    if (between.getMonths()>0) {
                                        string2 = context.getResources().getQuantityString(R.plurals.template_months, between.getMonths(), between.getMonths());
                                    } else {
                                        String string3 = context.getString(R.string.not_employed);
                                        string2 = string3;
                                    }
                                }
                                // The prefix is a literal, so unlike the templates it is not taken
                                // from resources.
                                textView.setText("Employed ".concat(string2));
                            }
                        }
                    }
                }
            }
            Context context2 = getContext();
            if (context2!=null) {
                logoView.setBackground(androidx.core.content.ContextCompat.getColor(context2, R.color.white));
            }
            PayrollCompany.CompanyDetails company2 = getCompany().getCompany();
            String str = (company2!=null ? company2.getCompanyName() : null);
            PayrollCompany.CompanyDetails company4 = getCompany().getCompany();
            // Passes the company name along with the logo reference, and either may be null.
            logoView.bindUser(str, (company4!=null ? company4.getCompanyLogo() : null));
            // The initials are drawn at 22sp.
            logoView.initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
            PayrollCompany.Paystub lastPaystub = getCompany().getLastPaystub();
            if (lastPaystub!=null) {
                TextView textView2 = amountView;
                Number netTotal = lastPaystub.getNetTotal();
                // netTotal is treated as hundredths, so 123456 is formatted as 1234.56. intValue
                // drops any fractional part first.
                textView2.setText("Paid: " + (netTotal!=null ? CurrencyFormatter.formatCurrency(((double) netTotal.intValue()) / 100) : null));
                String payday = lastPaystub.getPayday();
                if (payday!=null) {
                    TextView textView3 = dateView;
                    // Converts the API date string into display format, and a null parse result
                    // leaves the date text empty.
                    Date parse2 = DateUtils2.apiDateFormat().parse(payday);
                    textView3.setText(parse2!=null ? DateUtils2.displayDateFormat().format(parse2) : null);
                }
                // Clipping to the outline makes the row's content follow the shape
                // CardOutlineProvider defines.
                payrollRow.setOutlineProvider(new CardOutlineProvider());
                payrollRow.setClipToOutline(true);
            } else {
                // Without a paystub the row is hidden, matching onPayrollClicked, which does
                // nothing in that case.
                payrollRow.setVisibility(View.GONE);
            }
            PayrollCompany.Employee employee4 = getCompany().getEmployee();
            if (employee4!=null ? Boolean.TRUE.equals(employee4.getActive()) : false) {
                // Loading is shown before the request, and no request is made when the company has
                // no id.
                setProgress(0, true);
                PayrollCompany.CompanyDetails company6 = getCompany().getCompany();
                String companyId = company6!=null ? company6.getCompanyId() : null;
                if (companyId!=null) {
                    ApiClient2 cl = new ApiClient2();
                    // enqueue runs the call asynchronously, and the response is delivered to a
                    // MultiTargetCallback holding this fragment.
                    cl.getApi().getOnboardLink(companyId).enqueue(new MultiTargetCallback(this, 6));
                }
            }
        } catch (Throwable thrown) {
            // date parsing may throw checked exceptions; they are passed on unchanged
            throw sneakyThrow(thrown);
        }
    }
    private void onBackClicked(View view) {
        // getActivity is null once the fragment is detached, and the click is then ignored.
        FragmentActivity activity = getActivity();
        if (activity!=null) {
            activity.onBackPressed();
        }
    }
    private void onPayrollClicked(View view) {
        PayrollCompany.Paystub lastPaystub = getCompany().getLastPaystub();
        if (lastPaystub!=null) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, PaystubDetailsActivity_.class);
            intent.putExtra("company", getCompany());
            intent.putExtra("paystub", lastPaystub);
            // A negative request code means no result is delivered back, so this behaves like a
            // plain start with the company and paystub extras.
            startActivityForResult(intent, -1);
        }
    }
    private void onTaxFormsClicked(View view) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, TaxFormsActivity_.class);
        intent.putExtra("company", getCompany());
        startActivityForResult(intent, -1);
    }
    private void onPaystubsClicked(View view) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, PaystubsActivity_.class);
        intent.putExtra("company", getCompany());
        startActivityForResult(intent, -1);
    }
    private void onUpdateProfileClicked(View view) {
        // Opens the onboarding URL with whatever app handles VIEW intents. With no link or no URL
        // the click does nothing.
        OnboardLink onboardLink = this.onboardLink;
        if (onboardLink!=null) {
            String url = onboardLink.getUrl();
            if (url!=null) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        }
    }
    @Override 
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View root = this.rootView;
        return root==null ? null : root.findViewById(id);
    }
    @Override 
    public void setProgress(int code, boolean loading) {
        // Every setProgress call, including RefreshTask's, goes through MainThreadExecutor before
        // reaching the base class.
        Runnable cmd = new Runnable() {
            public final void run() {
                PayrollHomeFragment.super.setProgress(code, loading);
            }
        };
        MainThreadExecutor.execute(cmd);
    }
    @Override 
    public void onCreate(Bundle bnd) {
        // The previous binder is kept so it can be restored right after super.onCreate, which
        // limits the swap to this call.
        MultiTypeHandler currentStore = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = stateStore;
        MultiTypeHandler.registerListener(this);
        Bundle bundle = getArguments();
        // Without a "company" argument the field keeps whatever value it already had.
        if (bundle!=null&&bundle.containsKey("company")) {
            this.company = (PayrollCompany)bundle.getSerializable("company");
        }
        if (bnd!=null) {
            // Restores the value onSaveInstanceState stored under the same key.
            this.requestCode = bnd.getInt("fragmentIndex");
        }
        super.onCreate(bnd);
        MultiTypeHandler.currentBinder = currentStore;
    }
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle b)  {
        // A view supplied by the base class takes precedence. The layout is inflated only when it
        // returns null, and it is not attached because the fragment host does that.
        this.rootView = super.onCreateView(inflater, parent, b);
        if (rootView==null) {
            this.rootView = inflater.inflate(R.layout.fragment_payroll_home, parent, false);
        }
        return rootView;
    }
    @Override 
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old views be collected while the fragment instance
        // itself may live on.
        this.rootView = null;
        titleView = null;
        subtitleView = null;
        logoView = null;
        amountView = null;
        dateView = null;
        payrollRow = null;
        onboardRow = null;
    }
    @Override 
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", requestCode);
    }
    @Override 
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // Runs after the view exists, so listeners notified here can find views through this
        // fragment.
        stateStore.notifyListeners(this);
    }

    /**
     * Rethrows any Throwable, checked or not, without declaring it. The RuntimeException return
     * type lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Deferred refresh that reports progress code 100 with loading on, holding the fragment until
     * it runs.
     */
    static final class RefreshTask implements Runnable {
        private final PayrollHomeFragment that;
        private final int code;
        RefreshTask(PayrollHomeFragment that) {
            this.that = that;
            this.code = 100;
        }
        @Override
        public final void run() {
            this.that.setProgress(this.code, true);
        }
    }
}
