/*
 * Adapts the timecard pager to an activity host. onCreate registers this fragment with its own
 * MultiTypeHandler, which is installed as MultiTypeHandler.currentBinder only while onCreate runs.
 * onViewCreated then passes the fragment to that handler's notifyListeners as the ViewFinder.
 * onViewReady uses the views found through findViewById2 to fill the ViewPager with the session's
 * timecards, starting at the index from the arguments. showProgress and showError are reposted
 * through MainThreadExecutor, and the inherited loadPage runs inside a TaskRunner.BackgroundTask.
 */
package app.timecard2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.timecard.handlers.TimecardActivity;

import com.telrolin.R;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.MetaData;
import com.telrolin.timeclock.activity.ActivityActionRunnable;

import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class ActivityTimecardPagerFragment extends TimecardPagerFragment implements ViewFinder, ViewReadyListener {
    /**
     * Owned by this fragment; onCreate makes it the static currentBinder only around registration
     * and the super call, then puts the previous binder back.
     */
    public final MultiTypeHandler eventBus = new MultiTypeHandler(13);
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById2 returns null whenever it is
     * null.
     */
    public View rootView;

    @Override
    public final void onViewReady(final ViewFinder viewFinder) {
        this.viewPager = (ViewPager) viewFinder.findViewById2(R.id.timecardPager);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.rootLayout);
        // The pager gets items and an adapter only when the session has a user; the page-change
        // listener below is added either way.
        if (SessionManager.getInstance().user != null) {
            // timecards holds the session's own list object, so pages appended later by loadPage
            // also land in the session list.
            this.addItems(this.timecards = SessionManager.getInstance().timecards);
            this.pagerAdapter = new TimecardPagerAdapter(this.getChildFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setOffscreenPageLimit(1);
            this.viewPager.setCurrentItem(this.initialIndex, true);
            // Set by hand because TimecardPageChangeListener is only attached below, so it does
            // not see this first selection.
            this.currentIndex = this.initialIndex;
            ((TimecardActivity) this.getActivity()).titleText.setText(this.items.get(this.currentIndex).workerName);
            // Runs later on the view's message queue, after this setup finishes; the runnable gets
            // this fragment and the code 22.
            this.viewPager.post(new ActivityActionRunnable(this, 22));
        }
        this.viewPager.addOnPageChangeListener(new TimecardPageChangeListener(this));
    }

    @Override
    public final <T extends View> T findViewById2(final int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public final void showProgress(final int mode, final boolean visible) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ActivityTimecardPagerFragment.super.showProgress(mode, visible);
            }
        });
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Saves the previous binder so that the static registerListener and super.onCreate both
        // run with eventBus as currentBinder.
        final MultiTypeHandler instance = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.eventBus;
        MultiTypeHandler.registerListener(this);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Without an "index" argument, initialIndex keeps its default of 0 and the pager opens
            // on the first item.
            if (arguments.containsKey("index")) {
                this.initialIndex = arguments.getInt("index");
            }
            // prevMetaData lets the page-change listener decide on fetching the next page before
            // any loadPage has set metaData.
            if (arguments.containsKey("prevMetaData")) {
                this.prevMetaData = (MetaData) arguments.getSerializable("prevMetaData");
            }
        }
        // Reads back the value that onSaveInstanceState stored under "fragmentIndex".
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = instance;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // A view from the base class wins; otherwise the pager layout is inflated without
        // attaching, since the fragment manager attaches the returned view.
        if ((this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle)) == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_timecard_pager, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so nothing holds the old hierarchy; onViewReady assigns the
        // pager and layout again for a new view.
        this.rootView = null;
        this.viewPager = null;
        this.coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // The base version in TimecardPagerFragment writes nothing, so requestCode is the only
        // saved state.
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // rootView is already set by onCreateView here, so listeners that look views up through
        // findViewById2 get real views.
        this.eventBus.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String s) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ActivityTimecardPagerFragment.super.showError(coordinatorLayout, s);
            }
        });
    }

    @Override
    public final void loadPage(final Integer page) {
        // Any throwable from the inherited request setup goes to the thread's default
        // uncaught-exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ActivityTimecardPagerFragment.super.loadPage(page);
                } catch (final Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }
}
