/*
 * Wraps LaborSalesFragment so that loadIntegrations and loadLaborReport run as TaskRunner
 * background tasks, while refreshViews and showError are posted through MainThreadExecutor, each
 * forwarding to the superclass method. onCreate makes the helper the current MultiTypeHandler
 * binder and registers this fragment. onCreateView keeps the root view, and onViewCreated passes
 * this fragment to the helper's notifyListeners. onViewReady looks views up through findViewById2
 * and fills labels, listeners and, for date pages, the date. onDestroyView clears the view
 * references, and requestCode survives saved state under one bundle key.
 */
package app.report;

import com.telrolin.R;

import util.DateUtils2;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;

import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class LaborSalesFragment_ extends LaborSalesFragment implements ViewFinder, ViewReadyListener {

    public View rootView;
    public final MultiTypeHandler helper = new MultiTypeHandler(13);

    public LaborSalesFragment_() {
    }

    @Override
    public final <T extends View> T findViewById2(int viewId) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(viewId);
    }

    @Override
    public final void loadIntegrations(final String reportDate) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                // A failure inside the background task is handed to the default uncaught-exception
                // handler with the current thread, instead of being left inside TaskRunner.
                try {
                    LaborSalesFragment_.super.loadIntegrations(reportDate);
                } catch (Throwable throwable) {
                    Thread
                            .getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void loadLaborReport(final String reportDate) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    LaborSalesFragment_.super.loadLaborReport(reportDate);
                } catch (Throwable throwable) {
                    Thread
                            .getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void refreshViews(final int index, final boolean flag) {
        // The superclass refresh always runs as a posted Runnable through MainThreadExecutor,
        // whatever thread calls this method.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LaborSalesFragment_.super.refreshViews(index, flag);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this fragment's helper current while the superclass initialises
        MultiTypeHandler lifecycleBinder =
                MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.helper;
        MultiTypeHandler.registerListener(this);
        // requestCode is restored before super.onCreate, so the superclass already sees the saved
        // value. It pairs with the "fragmentIndex" key written in onSaveInstanceState.
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = lifecycleBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView =
                super.onCreateView(layoutInflater, viewGroup, bundle);
        // The superclass may supply its own view. Only when it returns null is
        // fragment_labor_sales inflated, without attaching it to the container.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_labor_sales, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields after the view is destroyed stops the fragment from holding the
        // old view hierarchy. Any field that onViewReady binds needs a matching line here.
        this.rootView = null;
        this.coordinatorLayout = null;
        this.headerIcon = null;
        this.footerIcon = null;
        this.headerSection = null;
        this.laborSection = null;
        this.integrationSection = null;
        this.titleText = null;
        this.settingsLabel = null;
        this.dateText = null;
        this.netSalesText = null;
        this.laborCostText = null;
        this.laborPercentText = null;
        this.totalsLabel = null;
        this.lastUpdatedText = null;
        this.laborRows = null;
        this.integrationRows = null;
        this.swipeRefresh = null;
        this.subtitleText = null;
        this.emptyView = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(
                "fragmentIndex",
                this.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This must follow super.onViewCreated, and it works only because rootView was set in
        // onCreateView, since findViewById2 reads from it.
        this.helper.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout layout,
                                final String message) {
        // The error is always shown from a Runnable posted through MainThreadExecutor, so
        // background tasks may call this.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LaborSalesFragment_.super.showError(layout, message);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each lookup goes through the given ViewFinder. A missing id yields null, and the setText
        // and listener calls below would then throw NullPointerException.
        this.coordinatorLayout =
                viewFinder.findViewById2(R.id.coordinatorLayout);
        this.headerIcon =
                viewFinder.findViewById2(R.id.headerIcon);
        this.footerIcon =
                viewFinder.findViewById2(R.id.footerIcon);
        this.headerSection =
                viewFinder.findViewById2(R.id.headerSection);
        LinearLayout contentLayout =
                viewFinder.findViewById2(R.id.contentLayout);
        this.titleText =
                viewFinder.findViewById2(R.id.titleText);
        this.settingsLabel =
                viewFinder.findViewById2(R.id.settingsLabel);
        this.dateText =
                viewFinder.findViewById2(R.id.dateText);
        this.netSalesText =
                viewFinder.findViewById2(R.id.netSalesText);
        this.laborCostText =
                viewFinder.findViewById2(R.id.laborCostText);
        this.laborPercentText =
                viewFinder.findViewById2(R.id.laborPercentText);
        this.totalsLabel =
                viewFinder.findViewById2(R.id.totalsLabel);
        this.lastUpdatedText =
                viewFinder.findViewById2(R.id.lastUpdatedText);
        this.laborRows =
                viewFinder.findViewById2(R.id.laborRows);
        this.integrationRows =
                viewFinder.findViewById2(R.id.integrationRows);
        this.laborSection =
                viewFinder.findViewById2(R.id.laborSection);
        this.integrationSection =
                viewFinder.findViewById2(R.id.integrationSection);
        this.swipeRefresh =
                viewFinder.findViewById2(R.id.swipeRefresh);
        this.subtitleText =
                viewFinder.findViewById2(R.id.subtitleText);
        this.emptyView =
                viewFinder.findViewById2(R.id.emptyView);
        setHasOptionsMenu(true);
        reloadSettings();
        this.titleText.setText(LocaleManager.translate(
                "Report.LaborSales.Label.Sales"));
        this.settingsLabel.setText(LocaleManager.translate(
                "Report.LaborSales.Label.Labor"));
        this.dateText.setText(LocaleManager.translate(
                "Report.LaborSales.Label.LaborPercentage"));
        // The totals label names net or gross sales depending on useNetSales, which is read after
        // reloadSettings has run.
        if (useNetSales) {
            this.totalsLabel.setText(LocaleManager.translate(
                    "Common.Totals") + " (" + LocaleManager.translate(
                    "Report.LaborSales.Label.NetSales") + ")");
        } else {
            this.totalsLabel.setText(LocaleManager.translate(
                    "Common.Totals") + " (" + LocaleManager.translate(
                    "Report.LaborSales.Label.GrossSales") + ")");
        }
        this.lastUpdatedText.setText(LocaleManager.translate(
                "Report.LaborSales.Hourly"));
        this.currency =
                SessionManager.getInstance().company.currency;
        this.headerSection.setClickable(true);
        this.chartColors =
                getContext().getResources().getStringArray(R.array.chart_colors);
        this.headerIcon.setOnClickListener(new PreviousDayClickListener(this));
        this.footerIcon.setOnClickListener(new NextDayClickListener(this));
        this.headerSection.setOnClickListener(new LaborDateClickListener(this));
        this.swipeRefresh.setOnRefreshListener(this);
        // getArguments() must be non-null here. Pages numbered 0 to 2 skip the date setup below.
        this.selectedIndex = getArguments().getInt("PAGE_NUMBER");
        if (this.selectedIndex > 2) {
            String reportDate = getArguments().getString("REPORT_DATE");
            if (reportDate == null || reportDate.isEmpty()) {
                // With no REPORT_DATE argument, today's date in yyyy-MM-dd format is the base.
                reportDate = DateUtils2.format("yyyy-MM-dd");
            }
            // The page number is centred on 500. Page 500 offsets the base by 0, page 499 by -1
            // and page 503 by 3.
            this.selectedDate = DateUtils2.offsetDate(reportDate, this.selectedIndex - 500, "yyyy-MM-dd");
            // The parent fragment must be a DateReportFragment, or this cast throws
            // ClassCastException.
            this.subtitleText.setText(((DateReportFragment) getParentFragment()).getRelativeDateLabel(this.selectedDate));
            if (DateUtils2.isToday(this.selectedDate, "yyyy-MM-dd")) {
                // The next-day arrow is hidden on today's date but still
                // takes up its space.
                this.footerIcon.setVisibility(View.INVISIBLE);
            }
            // The empty view shows the translated loading text.
            this.emptyView.setVisibility(View.VISIBLE);
            // The empty view stays visible until other code replaces or hides it.
            this.emptyView.setContent(LocaleManager.translate("Common.Loading"));
        }
    }
}
