/*
 * Extends ShiftSwapPendingActivity to bind its views, take the shift from the launching intent and
 * reroute inherited callbacks. Lifecycle, auth success and navigation run as TaskRunner tasks,
 * while UI updates, alerts and events are posted with MainThreadExecutor. onCreate makes its own
 * MultiTypeHandler the shared current binder only around super.onCreate and then sets the layout.
 * Every setContentView overload notifies that injector. onViewReady looks up the views, wires the
 * approve button to a SwapPendingTask and calls init(), and sendInteraction issues the Retrofit
 * request for the current shift.
 */
package com.telrolin.activity.shift.employer;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.di.TypedRetrofitCallback;
import dialogs.ActivityNavigator;
import app.shift.SwapPendingTask;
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

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSShiftSwapPendingActivity_ extends ShiftSwapPendingActivity implements ViewFinder, ViewReadyListener
{
    /**
     * Per-activity injector. It is MultiTypeHandler.currentBinder only while super.onCreate runs,
     * and the setContentView overloads notify its listeners.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);
    public static final int DEFAULT_MODE = 0;

    /**
     * Static entry point. updateState is posted first, then a Retrofit call is built from
     * shift.id, the action string and the interactions, stored in currentCall and enqueued. shift
     * must already be set, since its id is read here; onCreate and setIntent fill it from the
     * "ossShift" extra.
     */
    public static void sendInteraction(OSSShiftSwapPendingActivity_ _ctx, String str, OSSInteractions interactions) {
        _ctx.updateState(DEFAULT_MODE, true);
        _ctx.currentCall = _ctx.restClient.getApi().updateShiftInteraction(_ctx.shift.id, str, interactions);
        // enqueue is Retrofit's asynchronous call, so this method returns before any response
        // arrives; the outcome is delivered to the TypedRetrofitCallback.
        _ctx.currentCall.enqueue(new TypedRetrofitCallback(_ctx, 4));
    }


    @Override public final void onBackgrounded()
    {
        // Runs the inherited onBackgrounded inside a TaskRunner.BackgroundTask instead of inline.
        // Any Throwable goes to the default uncaught exception handler with the thread that ran
        // the task, so it is reported like an uncaught crash. onForeground, onAuthSuccess,
        // onForegrounded, onBackgroundStart and onBackgroundStop follow the same shape.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.onBackgrounded();
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override public final void onForeground()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.onForeground();
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override public final void onAuthSuccess(final OSSAuthResponse response)
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.onAuthSuccess(response);
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    /**
     * The SwapPendingAuthRunnable is given user before authResponse, the reverse of this method's
     * parameter order.
     */
    @Override public final void onUserAuthenticated(OSSAuthResponse authResponse, OSSUser user)
    {
        MainThreadExecutor.runTask(new SwapPendingAuthRunnable(this, user, authResponse));
    }

    // Lets the runnable invoke the superclass implementation
    public static void callSuperOnUserAuthenticated(OSSShiftSwapPendingActivity_ activity, OSSUser user, OSSAuthResponse authResponse)
    {
        // Puts the arguments back into the (authResponse, user) order that the inherited method
        // takes.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    /**
     * Only code inside this class can call super.onUserAuthenticated. Calling onUserAuthenticated
     * here instead would reach the override above and post yet another runnable.
     */
    private void superOnUserAuthenticated(OSSAuthResponse authResponse, OSSUser user)
    {
        super.onUserAuthenticated(authResponse, user);
    }

    @Override public final void showAlert(final String str, final String str2)
    {
        MainThreadExecutor.runTask(new Runnable()
        {
            @Override public final void run()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.showAlert(str, str2);
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override public final void onForegrounded()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.onForegrounded();
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override public final void updateState(final int progress, final boolean show)
    {
        MainThreadExecutor.runTask(new Runnable()
        {
            @Override public final void run()
            {
                OSSShiftSwapPendingActivity_.super.updateState(progress, show);
            }
        });
    }

    @Override public final void onBackgroundStart()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.onBackgroundStart();
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override public final void onBackgroundStop()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    OSSShiftSwapPendingActivity_.super.onBackgroundStop();
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    /**
     * The inherited navigateToHome is never called. Instead, ActivityNavigator.show runs with
     * DEFAULT_MODE inside a TaskRunner task, and any error goes to the default uncaught exception
     * handler.
     */
    @Override public final void navigateToHome()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    ActivityNavigator.show(OSSShiftSwapPendingActivity_.this, DEFAULT_MODE);
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String s)
    {
        MainThreadExecutor.runTask(new Runnable()
        {
            @Override public final void run()
            {
                OSSShiftSwapPendingActivity_.super.showSnackbar(coordinatorLayout, s);
            }
        });
    }


    //EVENTS

    @Produce
    @Override public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage)
    {
        MainThreadExecutor.runTask(new Runnable()
        {
            @Override public final void run()
            {
                OSSShiftSwapPendingActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Produce
    @Override public void handleInvalidAccessToken(final ApiError apiError)
    {
        MainThreadExecutor.runTask(new Runnable()
        {
            @Override public final void run()
            {
                OSSShiftSwapPendingActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    /**
     * Each view is looked up by resource id and cast. A wrong view type fails here with a
     * ClassCastException, while a missing view leaves its field null.
     */
    @Override public final void onViewReady(ViewFinder viewFinder)
    {
        recyclerView = ((RecyclerView) (viewFinder.findViewById2(2131363535))); //recyclerView
        coordinatorLayout = ((CoordinatorLayout) (viewFinder.findViewById2(2131362159))); //coordinatorLayout
        this.approveButton = ((Button) (viewFinder.findViewById2(2131363104))); //approveButton
        toolbar = ((Toolbar) (viewFinder.findViewById2(2131363338))); //toolbar
        titleView = ((OSSCustomFontTextView) (viewFinder.findViewById2(2131363318))); //titleView
        OSSEmptyView ossEmptyView = (OSSEmptyView) (viewFinder.findViewById2(2131362325));
        subtitleView = ((OSSCustomFontTextView) (viewFinder.findViewById2(2131362422))); //subtitleView
        if(approveButton != null)
        {
            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View obj)
                {
                    // adapter is read at click time, not when the listener is attached, so the
                    // interactions it holds at the moment of the click are the ones sent.
                    OSSInteractions employeeInteractions = adapter.interactions;
                    // A list with entries sends "accept" and an empty one sends "decline". For
                    // example, two entries give "accept" with both entries, and zero entries give
                    // "decline" with the same empty object.
                    if(employeeInteractions.interactions.size() > 0)
                        TaskRunner.execute(new SwapPendingTask(OSSShiftSwapPendingActivity_.this, "accept", employeeInteractions));
                    else
                        TaskRunner.execute(new SwapPendingTask(OSSShiftSwapPendingActivity_.this, "decline", employeeInteractions));
                }
            });
        }
        // init() runs after every view field and the click listener are set, so it sees them
        // bound.
        init();
    }

    /**
     * Order matters here. The injector becomes the shared current binder, this activity registers
     * as a listener and shift is read from the extras, all before super.onCreate, so superclass
     * code sees them. The previous binder is put back right after.
     */
    @Override public final void onCreate(Bundle bundle)
    {
        MultiTypeHandler bInj = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        Bundle sis = getIntent().getExtras();
        // If there are no extras, or no "ossShift" key, shift keeps whatever value it already had.
        if(sis != null && sis.containsKey("ossShift"))
            shift = (OSSShift)(sis.getSerializable("ossShift"));
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = bInj;
        // Setting the layout goes through the override below, which notifies the injector's
        // listeners once the content exists.
        setContentView(2131558513); //LAYOUT
    }

    @Override public final void setContentView(int resId)
    {
        super.setContentView(resId);
        injector.notifyListeners(this);
    }

    /**
     * After super.setIntent, getIntent() returns inte, so the shift is re-read from the new
     * extras. If the new intent has no "ossShift" key, the old shift stays in place.
     */
    @Override public final void setIntent(Intent inte)
    {
        super.setIntent(inte);
        Bundle sis = getIntent().getExtras();
        if(sis != null && sis.containsKey("ossShift"))
            shift = (OSSShift)(sis.getSerializable("ossShift"));
    }

    /**
     * The inherited refreshUi is not called directly. An ActivityActionRunnable is posted to the
     * main thread instead.
     */
    @Override public final void refreshUi()
    {
        MainThreadExecutor.runTask(new ActivityActionRunnable(this, 6)); //ON_RESUME_REFRESH
    }

    @Override public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyListeners(this);
    }

    @Override public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void onResumeRefresh(OSSShiftSwapPendingActivity_ activity) {
        activity.superRefreshUi();
    }

    /**
     * Only super.refreshUi reaches the inherited version. Calling refreshUi here would hit the
     * override above and post again.
     */
    private void superRefreshUi() {
        super.refreshUi();
    }
}
