/*
 * The concrete shift list inside the opportunities screen, using the same binder lifecycle as
 * OpportunitiesFragment: the binder is current during onCreate, listeners are notified in
 * onViewCreated, and lookups go through rootView. onViewReady wires the list, the refresh layout,
 * the empty view, an adapter over this fragment's own shifts list, and the click and scroll
 * listeners. openShift runs its inherited work on a background task, and updateProgress posts to
 * the main thread.
 */
package app.shifts.opportunities;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation.AnimationAdapter;
import app.animation.adapter.BoardAdapterFactory;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.shifts.ShiftAdapter;
import app.signin.ApiCallbackAdapter;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSShift;
import com.obvivia.views.OSSEmptyView;

import java.util.ArrayList;

import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class ShiftListFragment extends ShiftListBaseFragment implements ViewFinder, ViewReadyListener {
    public static final int requestCodeNone2 = 0;
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);
    public View rootView;

    @Override
    public final void onViewReady(ViewFinder finder) {
        // Lookups return null when the id is missing; refreshLayout is dereferenced right away, so
        // this expects the layout to contain it.
        this.listView = (ListView) finder.findViewById2(2131363114);
        this.refreshLayout = (SwipeRefreshLayout) finder.findViewById2(2131363229);
        this.emptyView18 = (OSSEmptyView) finder.findViewById2(2131362321);
        this.refreshLayout.setOnRefreshListener(this);
        FragmentActivity activity = this.getActivity();
        // The adapter gets this same ArrayList instance, so showShifts' clear and addAll show up
        // once the adapter is notified.
        ArrayList<OSSShift> shifts = this.shifts;
        ShiftAdapter shiftAdapter = new ShiftAdapter(activity, 2131558822);
        shiftAdapter.shifts = shifts;
        shiftAdapter.inflater = LayoutInflater.from(activity);
        this.adapter = shiftAdapter;
        // With an empty view set, the ListView shows that view instead whenever its adapter has no
        // items.
        this.listView.setEmptyView(this.emptyView18);
        ShiftAdapter shiftAdapter2 = this.adapter;

        // The wrapper, not shiftAdapter, becomes the list's adapter, while this.adapter still
        // points at the inner ShiftAdapter that showShifts notifies.
        AnimationAdapter animationAdapter = new BoardAdapterFactory(shiftAdapter2);
        ListView listView = this.listView;
        animationAdapter.onResult(
                new ApiCallbackAdapter(
                        listView,
                        11
                )
        );
        this.listView.setAdapter(animationAdapter);
        // Both listeners hold this fragment and read its shifts, listView and refreshLayout each
        // time they fire.
        this.listView.setOnItemClickListener(new OpportunityItemClickListener(this));
        this.listView.setOnScrollListener(new OpportunityScrollListener(this));
        // The loading text is shown only when the session has a user; the inherited emptyView is
        // pointed at the same view as emptyView18.
        if (SessionManager.getInstance().user != null) {
            String message = LocaleManager.translate("Common.Loading");

            OSSEmptyView ossEmptyView = this.emptyView = this.emptyView18;
            ossEmptyView.setContent(
                    message
            );
        }
    }

    @Override
    public final <T extends View> T findViewById2(int viewId) {
        if (this.rootView == null) return null;
        View _view = this.rootView.findViewById(viewId);
        if (_view == null) return null;
        return (T) _view;
    }

    @Override
    public final void updateProgress(final int index, boolean execute) {
        // openShift runs on a background task, so progress updates are moved to the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ShiftListFragment.super.updateProgress(index, execute);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The same binder swap and requestCode restore as OpportunitiesFragment.onCreate, scoped
        // to super.onCreate.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            super.requestCode = savedInstanceState.getInt("fragmentIndex");
        }

        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Inflated only when the superclass returns no view; attachToRoot is false because the
            // fragment manager attaches it.
            this.rootView = inflater.inflate(2131558633, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // With listView null, OpportunityScrollListener uses a top of zero if it still fires
        // later.
        this.listView = null;
        this.refreshLayout = null;
        this.emptyView18 = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putInt("fragmentIndex", super.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set by now, so onViewReady lookups through this finder can resolve.
        this.viewBinder.notifyListeners(this);
    }

    @Override
    public final void openShift(final OSSShift ossShift) {
        // The inherited openShift runs on a background task, and its progress calls reach this
        // class's updateProgress, which moves them to the main thread. Any Throwable goes to the
        // default uncaught exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ShiftListFragment.super.openShift(ossShift);
                } catch (Throwable ex) {
                    Thread.UncaughtExceptionHandler unch = Thread.getDefaultUncaughtExceptionHandler();
                    unch.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }
}
