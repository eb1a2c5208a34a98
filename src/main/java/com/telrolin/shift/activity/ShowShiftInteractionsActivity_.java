/*
 * Wraps ShiftInteractionsActivity so that UI-facing overrides are posted through
 * MainThreadExecutor and lifecycle and alert callbacks run as TaskRunner tasks, each delegating to
 * the superclass body. onCreate copies an optional serialized "ossShift" extra into shift before
 * the superclass onCreate runs, then sets the content view. Every setContentView overload notifies
 * viewInjector, and onViewReady assigns the view fields and then calls init. Static bridge methods
 * let other classes reach the superclass refreshUi and onUserAuthenticated, which the overrides
 * here never run directly.
 */
package com.telrolin.shift.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.actions.TaskRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Implementing ViewFinder lets the activity pass itself as the argument to
 * viewInjector.notifyListeners in each setContentView overload.
 */
public final class ShowShiftInteractionsActivity_
        extends ShiftInteractionsActivity
        implements ViewFinder,
                   ViewReadyListener
{

    public static final int        DEFAULT_MODE = 0;
    /**
     * This injector is the global MultiTypeHandler.currentBinder only while onCreate runs; at other
     * times it is reached only through this field.
     */
    public final MultiTypeHandler viewInjector   = new MultiTypeHandler(13);

    /**
     * Takes the activity explicitly because a static method has no this, and goes through a
     * private bridge because a super call is only legal inside the instance.
     */
    public static void afterOfferToAnotherWorker(ShowShiftInteractionsActivity_ activity)
    {
        activity.superRefreshUi();
    }

    /**
     * Static overload sharing the name of the instance onAuthSuccess, but it reaches the
     * superclass onUserAuthenticated; callers pass user then response, and the bridge reorders
     * them to response, user.
     */
    public static void onAuthSuccess(ShowShiftInteractionsActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        activity.superOnUserAuthenticated(response, user);
    }

    /**
     * Calling refreshUi() here instead of super.refreshUi() would hit the override below and post
     * another task rather than run the superclass body.
     */
    private void superRefreshUi()
    {
        super.refreshUi();
    }

    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
    {
        super.onUserAuthenticated(response, user);
    }

    @Override
    public final void refreshUi()
    {
        // Never calls super.refreshUi itself; it hands a TaskRunnable to the main-thread executor,
        // and the superclass body stays reachable only through afterOfferToAnotherWorker.
        MainThreadExecutor.execute(new TaskRunnable(this, 11));
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user)
    {
        // The runnable receives user before response, the reverse of this method's parameter
        // order.
        MainThreadExecutor.execute(new ShiftInteractionsRunnable(this, user, response));
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response)
    {
        // The superclass onAuthSuccess runs as a TaskRunner task, not on the caller's stack, so
        // this method returns before it finishes.
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    // The qualified super is needed because inside the anonymous class a plain
                    // super would refer to AsyncVoidExceptionTask's superclass.
                    ShowShiftInteractionsActivity_.super.onAuthSuccess(response);
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    // Any Throwable is caught in the task and handed to the process default
                    // handler, with the thread that ran the task rather than the caller's thread.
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
                    ShowShiftInteractionsActivity_.super.onBackground();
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
        // Unlike the TaskRunner wrappers, the main-thread runnables have no try/catch, so an
        // exception from the superclass is left to MainThreadExecutor.
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                ShowShiftInteractionsActivity_.super.showSnackbar(coordinatorLayout, s);
            }
        });
    }

    @Override
    public final void onCreate(final Bundle bundle)
    {
        // Kept so the global binder can be restored once the superclass onCreate has run.
        final MultiTypeHandler instance = MultiTypeHandler.currentBinder;
        // While super.onCreate runs, anything reading MultiTypeHandler.currentBinder gets this
        // activity's injector.
        MultiTypeHandler.currentBinder = viewInjector;
        // Registration happens while viewInjector is the current binder.
        MultiTypeHandler.registerListener(this);
        final Bundle extras = this.getIntent().getExtras();
        // With no extras or no such key, shift keeps whatever value it already had.
        if (extras != null && extras.containsKey("ossShift"))
        {
            // Set before super.onCreate so the superclass already sees the shift; the cast throws
            // ClassCastException if the extra is some other Serializable.
            shift = (OSSShift)extras.getSerializable("ossShift");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = instance;
        // Called after the binder is restored; the override below notifies viewInjector directly,
        // so it does not need the global binder.
        setContentView(2131558460);
    }

    @Override
    public final void setContentView(final int n)
    {
        super.setContentView(n);
        // Listeners are notified only after the superclass has installed the layout, so view
        // lookups find the new views.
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
        // getIntent now returns the intent just set, so a new intent carrying "ossShift" replaces
        // shift, while one without it leaves the old value.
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
                    ShowShiftInteractionsActivity_.super.onBackgrounded();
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
        // Unlike showSnackbar and updateState, the superclass showAlert runs as a TaskRunner task
        // rather than through MainThreadExecutor.
        TaskRunner.execute(new TaskRunner.AsyncVoidExceptionTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    ShowShiftInteractionsActivity_.super.showAlert(s, s2);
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
                    ShowShiftInteractionsActivity_.super.onForeground();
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
        // The progress and show values are captured by the runnable and passed unchanged to the
        // superclass.
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                ShowShiftInteractionsActivity_.super.updateState(progress, show);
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
                    ShowShiftInteractionsActivity_.super.onForegrounded();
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
                    ShowShiftInteractionsActivity_.super.onBackgroundStart();
                }
                catch (final Throwable exceptionInEXECUTOR)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exceptionInEXECUTOR);
                }
            }
        });
    }
    /**
     * Schedules ActivityNavigator.navigate with this activity and 0 as a TaskRunner task, and
     * returns without waiting for it.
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
                    // Outer-class this is required because a plain this here is the anonymous
                    // task.
                    ActivityNavigator.navigate(ShowShiftInteractionsActivity_.this, 0);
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
        // Both @Produce handlers forward their argument to the superclass on the main thread,
        // whatever thread delivers it.
        MainThreadExecutor.execute(new Runnable()
        {
            public final void run()
            {
                ShowShiftInteractionsActivity_.super.getPushNotificationMessage(pushMessage);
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
                ShowShiftInteractionsActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder viewFinder)
    {
        // Each cast throws ClassCastException if the view with that id has a different type; the
        // fields are assigned in full before anything uses them.
        countText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362422);
        listView = (ListView)viewFinder.findViewById2(2131362517);
        coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(2131362159);
        toolbar = (Toolbar)viewFinder.findViewById2(2131363338);
        headerText = (OSSCustomFontTextView)viewFinder.findViewById2(2131363318);
        emptyView = (OSSEmptyView)viewFinder.findViewById2(2131362325);
        actionButton = (Button)viewFinder.findViewById2(2131361918);
        // Runs last so init sees every view field assigned above.
        init();
    }
}
