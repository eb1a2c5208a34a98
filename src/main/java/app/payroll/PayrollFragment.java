/*
 * A company-list fragment that keeps its own root view, lets listeners look up views inside it,
 * and loads the payroll company list once the view is ready. Creation runs with this fragment's
 * MultiTypeHandler installed as the static current binder. The requestCode survives recreation
 * through the saved-state bundle, and progress updates are posted to the main thread.
 */
package app.payroll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.telrolin.R;
import com.telrolin.rest.ApiClient2;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;

public final class PayrollFragment extends CompanyListFragment implements ViewFinder, ViewReadyListener {

    public final MultiTypeHandler helper = new MultiTypeHandler(13);

    public View view;

    /**
     * Returns null before onCreateView and after onDestroyView, because view is only set between
     * those two calls.
     */
    @Override
    public <T extends View> T findViewById2(int id) {
        View view = this.view;
        return view == null ? null : view.findViewById(id);
    }

    // Runs the superclass implementation on the main thread.
    @Override
    public void updateProgress(final int page, boolean showProgress) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PayrollFragment.super.updateProgress(page, true);
            }
        });
    }

    @Override
    public void onViewReady(ViewFinder view) {
        recyclerView = (RecyclerView) view.findViewById2(R.id.companyList);
        // Progress starts at page 0 before the request is sent, so it is visible while the company
        // list loads.
        updateProgress(0, true);

        new ApiClient2().getApi().getPayrollCompanies().enqueue(new CompanyListCallback(this));
    }

    @Override
    public void showProgress(int requestCode) {
        // The requestCode is not used here. The task posts an update for page 100, and
        // updateProgress then posts that update once more to the main thread.
        MainThreadExecutor.execute(new PayrollFragment.PageLoadTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's helper stands in as the static binder only while creation runs, and the
        // previous binder is put back afterwards. Code reading currentBinder during super.onCreate
        // therefore sees this fragment's helper.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = helper;

        MultiTypeHandler.registerListener(this);

        if (savedInstanceState != null) {
            // Restored before super.onCreate so the superclass already sees the saved value.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }

        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        view = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Falls back to the dialog_progress layout when the superclass supplies no view.
        if (view == null) {
            view = layoutinflater.inflate(R.layout.dialog_progress, viewgroup, false);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing both references makes findViewById2 return null and stops the destroyed views
        // from being held.
        view = null;
        recyclerView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        helper.notifyListeners(this);
    }

    public final class PageLoadTask implements Runnable {

        public final PayrollFragment owner;
        public final int page;

        public PageLoadTask(PayrollFragment payrollFragment) {
            owner = payrollFragment;
            page = 100;
        }

        @Override
        public final void run() {
            owner.updateProgress(page, true);
        }
    }
}
