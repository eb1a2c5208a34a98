/*
 * Subclasses BaseTimeOffActivity so that its UI and data callbacks are not run inline but
 * re-dispatched. Some go through TaskRunner.execute as BackgroundTask instances and others through
 * MainThreadExecutor.post, and most end by invoking the base implementation via qualified super.
 * onCreate installs this activity's MultiTypeHandler as the static currentBinder while the base
 * onCreate runs, reads the timeoff_fragments extra, then sets the layout. Each setContentView
 * overload then has the injector notify listeners, and onViewReady binds the toolbar views before
 * calling init. setIntent re-reads the same extra so that a new intent can change the tab set.
 */
package com.telrolin.timeoff.activity.worker;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

public final class OSSTimeOffActivity_ extends BaseTimeOffActivity
    implements ViewFinder, ViewReadyListener
{
    public static final int DEFAULT_VALUE;
    public static final int DEFAULT_TAB = 0;

    static
    {
        DEFAULT_VALUE = 0;
    }

    /*
     * Injection helper
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void reloadData()
    {
        // Qualified super is required inside the anonymous task. A plain reloadData() would reach
        // this override again and queue another task without end.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.reloadData();
                }
                catch (Throwable th)
                {
                    // A failure inside the task goes to the process-wide default
                    // uncaught-exception handler, together with the running thread, so the task
                    // does not swallow it. The other TaskRunner wrappers repeat this pattern.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showProgress()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.showProgress();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void applyAuthResponse(final OSSAuthResponse response)
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.applyAuthResponse(response);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onUserLoaded(final OSSAuthResponse response, final OSSUser user)
    {
        // The base onUserLoaded cannot be reached through super from a separate class. The
        // activity, user and response are therefore handed to TimeOffAuthRunnable, and
        // invokeOnUserLoaded offers a static route to the base implementation.
        MainThreadExecutor.post(new TimeOffAuthRunnable(this, user, response));
    }

    @Override
    public final void showMessage(final String message, final String error)
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.showMessage(message, error);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void refreshList()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.refreshList();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void setSelectedTab(final int tab, final boolean animate)
    {
        // This is posted rather than run inline. Unlike the TaskRunner wrappers it has no
        // try/catch, so an exception from the base setSelectedTab is not routed to the default
        // handler. tab and animate are final so that the Runnable can capture them.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                OSSTimeOffActivity_.super.setSelectedTab(tab, animate);
            }
        });
    }

    @Override
    public final void hideProgress()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.hideProgress();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void clearData()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_.super.clearData();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void openTimeOffRequest()
    {
        // Unlike the other wrappers, this does not delegate to the base openTimeOffRequest. The
        // task itself calls ActivityNavigator.open with this activity and 0.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void run()
            {
                try
                {
                    OSSTimeOffActivity_ activity = OSSTimeOffActivity_.this;
                    int defaultValue = OSSTimeOffActivity_.DEFAULT_VALUE;
                    ActivityNavigator.open(activity, 0);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message)
    {
        // layout and message are captured unchanged and passed to the base showSnackbar when the
        // posted Runnable runs.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                OSSTimeOffActivity_.super.showSnackbar(layout, message);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message)
    {
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                OSSTimeOffActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error)
    {
        // The ApiError is captured by the Runnable and handed to the base handler unchanged once
        // the post runs.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                OSSTimeOffActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    /**
     * This static bridge lets code outside this class run the base onUserLoaded. It takes user
     * before response and swaps them when it calls superOnUserLoaded, whose order matches
     * onUserLoaded. A null activity fails with a NullPointerException.
     */
    public static void invokeOnUserLoaded(OSSTimeOffActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        activity.superOnUserLoaded(response, user);
    }

    /**
     * This exists because super.onUserLoaded can only be written inside this class. Calling
     * onUserLoaded instead would post another TimeOffAuthRunnable rather than reach the base
     * logic.
     */
    private void superOnUserLoaded(OSSAuthResponse response, OSSUser user)
    {
        super.onUserLoaded(response, user);
    }

    @Override
    public final void onViewReady(final ViewFinder finder)
    {
        // Both lookups need the layout to be installed. init() comes last so that it sees toolbar
        // and toolbarTitle already assigned.
        toolbar = (Toolbar) finder.findViewById(R.id.toolbar);
        toolbarTitle = (OSSCustomFontTextView) finder.findViewById(R.id.toolbarTitle);
        init();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Listeners are notified after the base call so they can look up views in the layout just
        // installed. Notifying first would find nothing. The two other overloads follow the same
        // order.
        injector.notifyListeners(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The current static binder is saved so it can be put back after the base onCreate. During
        // super.onCreate, currentBinder points at this activity's injector.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        Bundle extras = getIntent().getExtras();
        // The extra is read before super.onCreate so that the base class already sees the chosen
        // TabType. If the extras are null or the key is absent, timeOffFragments keeps its prior
        // value.
        if (extras != null && extras.containsKey("timeoff_fragments"))
        {
            timeOffFragments = (TabType) extras
                .getSerializable("timeoff_fragments");
        }
        super.onCreate(savedInstanceState);
        // The previous binder is restored before setContentView. Binding for the layout below goes
        // through the injector field directly, not through currentBinder.
        MultiTypeHandler.currentBinder = previous;
        setContentView(R.layout.activity_frag);
    }

    @Override
    public final void onFragmentsReady()
    {
        // The base onFragmentsReady runs only when the posted Runnable runs, not within this call.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                OSSTimeOffActivity_.super.onFragmentsReady();
            }
        });
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent)
    {
        // super is called first so that getIntent() returns newIntent. A new intent without
        // timeoff_fragments keeps the current tab set rather than resetting it.
        super.setIntent(newIntent);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("timeoff_fragments"))
        {
            timeOffFragments = (TabType) extras
                .getSerializable("timeoff_fragments");
        }
    }
}
