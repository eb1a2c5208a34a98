/*
 * Shows referral transaction history in a swipe-to-refresh list on a NetworkActivity screen,
 * building on ReferralTransactionsFragment's loading and UI logic. onCreate restores requestCode
 * from "fragmentIndex" and registers the fragment as a view-ready listener while its own
 * MultiTypeHandler is the current binder. onCreateView keeps the root view, and onViewCreated
 * notifies the tracker. onViewReady binds the views, styles the toolbar, wires the list and starts
 * the first load. loadTransactions moves the base load onto a TaskRunner task, and updateUi moves
 * the base update onto the main thread.
 */
package app.referral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.RecyclerAdapter;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import kotlin.jvm.internal.Intrinsics;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.referandearn.NetworkActivity;
import com.obvivia.views.OSSNewEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import androidx.core.content.ContextCompat;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class ReferralHistoryFragment extends ReferralTransactionsFragment implements ViewFinder, ViewReadyListener {
    /**
     * Per-instance tracker built with 13; it is the current binder only during onCreate and is
     * notified from onViewCreated.
     */
    public final MultiTypeHandler fragmentTracker = new MultiTypeHandler(13);
    public View rootView;

    @Override // app.binding.ViewFinder
    public final <T extends View> T findViewById2(int viewId) {
        // Null outside the span from onCreateView to onDestroyView, so lookups made then return
        // null.
        View view = this.rootView;
        if (view != null) {
            return (T) view.findViewById(viewId);
        }
        return null;
    }

    // Runs the base implementation on the main thread.
    @Override
    public final void updateUi(int requestCode, boolean hide) {
        MainThreadExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // Passes true for hide whatever the caller gave, so updateUi(3, false) reaches the
                // base as updateUi(3, true).
                ReferralHistoryFragment.super.updateUi(requestCode, true);
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        // Make this fragment's tracker current while the base class initialises.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.fragmentTracker;
        MultiTypeHandler.registerListener(this);
        // Only a recreated fragment has a bundle; on first creation requestCode keeps the base
        // class's value.
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        // Puts back the outer binder once the base class has initialised, so the change stays
        // scoped to this call.
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Fallback inflation when the base returns no view, so rootView is non-null from here
            // on.
            this.rootView = inflater.inflate(R.layout.referral_history, container, false);
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Clears view references so the destroyed views are not retained and findViewById2 returns
        // null afterwards.
        this.emptyView12 = null;
        this.swipeRefreshLayout = null;
        this.recyclerView = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.fragmentTracker.notifyListeners(this);
    }

    @Override // app.binding.ViewReadyListener
    public final void onViewReady(ViewFinder viewFinder) {
        int i;
        // A missing id stores null here, which the guards below then reject.
        this.emptyView12 = (OSSNewEmptyView) viewFinder.findViewById2(R.id.ossNewEmptyView);
        this.swipeRefreshLayout = (SwipeRefreshLayout) viewFinder.findViewById2(R.id.swipe_refresh_layout);
        this.recyclerView = (RecyclerView) viewFinder.findViewById2(R.id.transaction_recycler_view);
        NetworkActivity networkActivity = (NetworkActivity) getActivity();
        Intrinsics.checkNotNull(networkActivity);
        String translate = LocaleManager.translate("M.Refer.Summary.History");
        OSSCustomFontTextView oSSCustomFontTextView = networkActivity.title;
        // Each guard below throws an uninitialized-property exception naming its field when that
        // field is null, so setup stops at the first missing piece; for example, a missing title
        // view stops it before any toolbar colour is set.
        if (oSSCustomFontTextView != null) {
            oSSCustomFontTextView.setText(translate);
            NetworkActivity networkActivity2 = (NetworkActivity) getActivity();
            Intrinsics.checkNotNull(networkActivity2);
            networkActivity2.getToolbar().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.rewards__gray));
            BaseActivity baseactivity2 = (NetworkActivity) getActivity();
            Intrinsics.checkNotNull(baseactivity2);
            baseactivity2.applyStatusBarColor(R.color.rewards__gray);
            OSSNewEmptyView oSSNewEmptyView = this.emptyView12;
            if (oSSNewEmptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ossNewEmptyView");
                throw null;
            }
            // The empty view starts hidden.
            oSSNewEmptyView.setVisibility(View.GONE);
            getActivity();
            // A fresh layout manager and adapter are built each time the view is ready, with the
            // adapter wrapping the base class's transactions list.
            this.linearLayoutManager = new LinearLayoutManager(getContext());
            RecyclerView recyclerView = getRecyclerView();
            LinearLayoutManager linearLayoutManager = this.linearLayoutManager;
            if (linearLayoutManager != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
                this.adapter = new RecyclerAdapter(this.transactions);
                RecyclerView recyclerView2 = getRecyclerView();
                RecyclerAdapter recyclerAdapter = this.adapter;
                if (recyclerAdapter != null) {
                    recyclerView2.setAdapter(recyclerAdapter);
                    // The scroll listener comes from the base class and is attached only after the
                    // adapter is set.
                    getRecyclerView().addOnScrollListener(this.scrollListener);
                    // Goes through the override below, so the first load, with a null argument, is
                    // handed to TaskRunner rather than run inline here.
                    loadTransactions(null);
                    SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
                    if (swipeRefreshLayout != null) {
                        // The fragment itself receives the swipe-refresh callbacks.
                        swipeRefreshLayout.setOnRefreshListener(this);
                        OSSNewEmptyView oSSNewEmptyView2 = this.emptyView12;
                        if (oSSNewEmptyView2 != null) {
                            String translate2 = LocaleManager.translate("M.TimeOff.EmptyView.NoRequests.Worker");
                            i = R.drawable.ic_absences;
                            // Empty-state title, icon and subtitle come from localized keys; the
                            // view stays hidden until its visibility is changed elsewhere.
                            oSSNewEmptyView2.setIconTitleAndSubTitle(translate2, i, LocaleManager.translate("M.TimeOff.EmptyView.NoRequests.Description.Worker"));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("ossNewEmptyView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("linearLayoutManager");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
    }

    // Runs the base implementation on a background task.
    @Override
    public final void loadTransactions(final Integer num) {
        // Any Throwable from the base load is handed to the default uncaught-exception handler
        // instead of escaping the task.
        TaskRunner.execute(new TaskRunner.Task(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    // num is captured as final, so the task passes the caller's value unchanged,
                    // such as null from onViewReady.
                    ReferralHistoryFragment.super.loadTransactions(num);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }
}
