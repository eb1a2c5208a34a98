/*
 * Wraps ShiftSwapListActivity on the same pattern: overrides run the superclass body either posted
 * through MainThreadExecutor or as TaskRunner tasks, and exceptions from the tasks go to the
 * default uncaught-exception handler. Swap cancellation is handed to a SwapRemoveTask in the
 * background, and static bridges let that task and the refresh and login runnables call the
 * superclass cancelSwap, refreshUi and onUserAuthenticated. onCreate reads an optional "ossShift"
 * extra before super.onCreate with viewInjector installed as the global binder. setContentView
 * then notifies viewInjector, and onViewReady fills the view fields before calling init.
 */
package com.telrolin.shift.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.listeners2.SwapRemoveTask;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Implementing ViewFinder lets each setContentView overload pass the activity itself to
 * viewInjector.notifyListeners.
 */
public final class WorkerShiftSwapList_
        extends ShiftSwapListActivity
        implements ViewFinder,
                   ViewReadyListener
{

    public static final int        DEFAULT_MODE = 0;
    /**
     * Made the global MultiTypeHandler.currentBinder only during onCreate; setContentView notifies it
     * directly.
     */
    public final MultiTypeHandler viewInjector   = new MultiTypeHandler(13);

    /**
     * Static entry to the superclass refreshUi; the override below only posts an
     * ActivityActionRunnable, so calling list.refreshUi() from outside would not reach the
     * superclass code.
     */
    public static void invokeSuperUiTask(WorkerShiftSwapList_ list)
    {
        list.superRefreshUi();
    }

    /**
     * Passes the interactions and position through unchanged to the superclass cancelSwap,
     * bypassing the override that would schedule another SwapRemoveTask.
     */
    public static void removeSwap(WorkerShiftSwapList_ list, OSSInteractions interactions, int position)
    {
        list.superCancelSwap(interactions, position);
    }

    /**
     * Callers supply user before response; the private bridge reorders them to match the
     * superclass signature (response, user).
     */
    public static void callSuperOnUserLoggedIn(WorkerShiftSwapList_ list, OSSUser user, OSSAuthResponse response)
    {
        list.superOnUserAuthenticated(response, user);
    }

    /**
     * Private bridges are needed because super calls can only be made from inside the instance,
     * not from the static methods above.
     */
    private void superRefreshUi()
    {
        super.refreshUi();
    }

    private void superCancelSwap(OSSInteractions interactions, int position)
    {
        super.cancelSwap(interactions, position);
    }

    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
    {
        super.onUserAuthenticated(response, user);
    }

    @Override
    public final void refreshUi()
    {
        // Never runs the superclass refresh inline; the work is posted, and the superclass body is
        // reached only through invokeSuperUiTask.
        MainThreadExecutor.execute(new ActivityActionRunnable(this, 12));
    }

    @Override
    public final void cancelSwap(final OSSInteractions interactions, final int i)
    {
        // Cancellation work runs as a TaskRunner task; this method returns before the swap is
        // removed.
        TaskRunner.execute(new SwapRemoveTask(this, interactions, i));
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user)
    {
        // The runnable is built with user before response, the reverse of this method's
        // parameters.
        MainThreadExecutor.execute(new ShiftSwapLoginRunnable(this, user, response));
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response)
    {
        // Runs the superclass onAuthSuccess as a background task; its completion is not reported
        // back to the caller.
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    // The qualified super is required because inside the anonymous task a plain
                    // super refers to AsyncVoidExceptionTask's superclass.
                    WorkerShiftSwapList_.super.onAuthSuccess(response);
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    // The Throwable is reported with the thread that ran the task, not the thread
                    // that called onAuthSuccess.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    public final void onBackground()
    {
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    WorkerShiftSwapList_.super.onBackground();
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String s)
    {
        // Main-thread runnables have no try/catch, so exceptions from the superclass are left to
        // MainThreadExecutor.
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                WorkerShiftSwapList_.super.showSnackbar(coordinatorLayout, s);
            }
        });
    }

    @Override
    public final void onCreate(final Bundle bundle)
    {
        // Saved so the previous global binder can be put back right after the superclass onCreate.
        final MultiTypeHandler instance = MultiTypeHandler.currentBinder;
        // During super.onCreate, code reading MultiTypeHandler.currentBinder sees this activity's
        // injector.
        MultiTypeHandler.currentBinder = viewInjector;
        MultiTypeHandler.registerListener(this);
        final Bundle extras = this.getIntent().getExtras();
        // A missing extras bundle or key leaves shift unchanged.
        if (extras != null && extras.containsKey("ossShift"))
        {
            // Assigned before super.onCreate so the superclass sees the shift; a non-OSSShift
            // extra makes the cast throw.
            shift = (OSSShift)extras.getSerializable("ossShift");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = instance;
        // The layout is set after the binder is restored; notification goes through viewInjector
        // itself, not the global binder.
        setContentView(2131558500);
    }

    @Override
    public final void setContentView(final int n)
    {
        super.setContentView(n);
        // Notification follows super.setContentView so listeners look views up in the layout just
        // installed.
        viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(final View view)
    {
        super.setContentView(view);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(final Intent intent)
    {
        super.setIntent(intent);
        // After super.setIntent, getIntent returns the new intent; a new intent without "ossShift"
        // keeps the previous shift.
        final Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ossShift"))
        {
            this.shift = (OSSShift)extras.getSerializable("ossShift");
        }
    }

    @Override
    public final void onBackgrounded()
    {
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    WorkerShiftSwapList_.super.onBackgrounded();
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    public final void showAlert(final String s, final String s2)
    {
        // The superclass showAlert runs as a TaskRunner task, unlike showSnackbar and updateState,
        // which go through MainThreadExecutor.
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    WorkerShiftSwapList_.super.showAlert(s, s2);
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    public final void onForeground()
    {
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    WorkerShiftSwapList_.super.onForeground();
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    public final void updateState(final int progress, final boolean show)
    {
        // Both values are captured by the runnable and forwarded unchanged.
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                WorkerShiftSwapList_.super.updateState(progress, show);
            }
        });
    }

    @Override
    public final void onForegrounded()
    {
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    WorkerShiftSwapList_.super.onForegrounded();
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    public final void onBackgroundStart()
    {
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    WorkerShiftSwapList_.super.onBackgroundStart();
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }
    /**
     * Schedules ActivityNavigator.navigate with this activity and 0 as a TaskRunner task; any
     * failure goes to the default uncaught-exception handler.
     */
    public final void O()
    {
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    // Outer-class this is needed because a plain this inside the task is the
                    // anonymous task object.
                    ActivityNavigator.navigate(WorkerShiftSwapList_.this, 0);
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage)
    {
        // Both @Produce handlers hand their argument to the superclass on the main thread.
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                WorkerShiftSwapList_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError)
    {
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                WorkerShiftSwapList_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder viewFinder)
    {
        // A cast throws ClassCastException if the view under an id has another type; every field
        // is set before init runs.
        swipeRefreshLayout = (SwipeRefreshLayout)viewFinder.findViewById2(2131363229);
        coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(2131362159);
        recyclerView = (RecyclerView)viewFinder.findViewById2(2131363114);
        actionButton = (Button)viewFinder.findViewById2(2131363104);
        toolbar = (Toolbar)viewFinder.findViewById2(2131363338);
        titleView = (OSSCustomFontTextView)viewFinder.findViewById2(2131363318);
        emptyView = (OSSEmptyView)viewFinder.findViewById2(2131362325);
        // Called last so init can rely on all seven view fields assigned above.
        init();
    }
}
