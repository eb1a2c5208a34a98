/*
 * Hosts a timecard detail screen built from an ActivityTimecardPagerFragment and shifts work
 * inherited from TimecardActivity between threads: background-style overrides run the base method
 * in a TaskRunner task, while UI calls are posted to the main thread. handleAuthenticatedUser and
 * postMainAction post runnables that return through static helpers and private bridges to reach
 * the base code, since only the activity can call super. onCreate reads index and metaData from
 * the intent while this activity's MultiTypeHandler is the current binder, then sets the layout;
 * each setContentView variant notifies the injector, and onViewReady configures the toolbar and
 * shows the pager with those values.
 */
package com.telrolin.timecard.employer.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.timecard.handlers.TimecardActivity;
import app.timecard2.ActivityTimecardPagerFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class TimecardDetailActivity_ extends TimecardActivity implements ViewFinder, ViewReadyListener {


    /**
     * Binder owned by this activity: it is current only while onCreate creates the base class, and
     * every setContentView override notifies its listeners.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);


    @Override
    public final void handleAuthResponse(final OSSAuthResponse authToken)
    {
        // The base auth-response handling is queued as a TaskRunner background task, so this
        // method returns before it has run.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.handleAuthResponse(authToken);
                }
                catch (Throwable t)
                {
                    // Any Throwable from the base method is forwarded to the default
                    // uncaught-exception handler rather than thrown into TaskRunner, so
                    // worker-thread failures are reported like a crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void checkInBackground()
    {
        // The base check moves to a background task, with the same handling of any Throwable.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.checkInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void updateInBackground()
    {
        // The base update runs off the calling thread; the caller gets no completion signal.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.updateInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void syncInBackground()
    {
        // The base sync is queued as a background task in the same way.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.syncInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void handleAuthenticatedUser(final OSSAuthResponse authToken, final OSSUser authUser)
    {
        // TimecardDetailAuthRunnable is built with the user before the token, the reverse of this
        // method's order; callSuperE puts them back in base order.
        MainThreadExecutor.post(new com.telrolin.timecard.employer.activity.TimecardDetailAuthRunnable(this, authUser, authToken));
    }

    @Override
    public final void loadInBackground()
    {
        // The base load runs on a worker thread, so any view work it triggers must go through the
        // main-thread overrides below.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.loadInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void updateAccessToken(final String storedAccessToken, final String newAccessToken)
    {
        // Both tokens are passed unchanged to the base update on a worker thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.updateAccessToken(storedAccessToken, newAccessToken);
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void postMainAction()
    {
        // Posts an ActivityActionRunnable for this activity instead of running the base work here;
        // it returns through invokeSuperUiTask.
        MainThreadExecutor.post(new ActivityActionRunnable(this, 21));
    }

    @Override
    public final void refreshInBackground()
    {
        // The base refresh is queued as a background task like the other background overrides.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    TimecardDetailActivity_.super.refreshInBackground();
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void updateProgress(final int percentage, final boolean updateGui)
    {
        // The base progress update always goes through the main-thread executor, so worker-thread
        // code can report progress.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                TimecardDetailActivity_.super.updateProgress(percentage, updateGui);
            }

        });
    }

    @Override
    public final void navigateInBackground()
    {
        // Does not call the base method: it navigates from this activity with DEFAULT_CODE on a
        // worker thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    ActivityNavigator.navigate(TimecardDetailActivity_.this, TimecardDetailActivity_.DEFAULT_CODE);
                }
                catch (Throwable t)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout rootLayout, final String msg)
    {
        // Posted to the main thread so a snackbar can be requested from any thread.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public final void run()
            {
                TimecardDetailActivity_.super.showSnackbar(rootLayout, msg);
            }

        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage)
    {
        // The push message is handed to the base handler on the main thread.
        MainThreadExecutor.post(new Runnable(){
            @Override
            public final void run(){
                TimecardDetailActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError errors)
    {
        // The base invalid-token handling is likewise moved to the main thread.
        MainThreadExecutor.post(new Runnable(){
            @Override
            public final void run(){
                TimecardDetailActivity_.super.handleInvalidAccessToken(errors);
            }
        });
    }

    // Binds the views, sets up the toolbar and shows the pager fragment.
    @Override
    public final void onViewReady(ViewFinder view)
    {
        // Views are looked up through the given ViewFinder and cast to their field types; a
        // different view type at an id would throw ClassCastException.
        toolbar = ((Toolbar) view.findViewById2(2131363338));
        titleText = ((OSSCustomFontTextView) view.findViewById2(2131363318));
        iconView = ((ImageView) view.findViewById2(2131363339));
        // The toolbar becomes the support action bar before getSupportActionBar() is used, so the
        // calls below act on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tinting comes after enabling home-as-up, which is what places the up arrow on the
        // toolbar as its navigation icon; SRC_IN keeps the icon's shape and paints it white.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Bundle extras = new Bundle();
        // index and metaData hold whatever loadExtras last stored; onCreate loads them before it
        // sets the layout.
        extras.putInt("index", index);
        // metaData is forwarded under the key prevMetaData, so the fragment has to read that key,
        // not metaData.
        extras.putSerializable("prevMetaData", metaData);
        ActivityTimecardPagerFragment pager = new ActivityTimecardPagerFragment();
        pager.setArguments(extras);
        showFragment(pager);
    }

    /**
     * Only keys present in the extras overwrite their fields; an intent carrying just index keeps
     * the earlier metaData.
     */
    public final void loadExtras()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            if(extras.containsKey("index"))
                index = extras.getInt("index");
            if(extras.containsKey("metaData"))
                metaData = (MetaData)extras.getSerializable("metaData");
        }
    }

    /**
     * Request code that navigateInBackground passes to ActivityNavigator.navigate.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Use this activity's binder while the superclass is created, then restore the previous one
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        // Registration happens while this activity's injector is the current binder, before any
        // layout is set.
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so base creation already sees index and metaData
        // from the intent.
        loadExtras();
        super.onCreate(savedInstanceState);
        // Puts back the binder that was current before this activity was created.
        MultiTypeHandler.currentBinder = multiTypeHandler;
        // The layout is set after the binder is restored; the override notifies this.injector
        // directly rather than through the static binder.
        setContentView(2131558509);
    }

    @Override
    public final void setContentView(int layoutResId)
    {
        super.setContentView(layoutResId);
        // Listeners are notified only after the layout is in place, so onViewReady can find the
        // toolbar and its other views.
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Replacing the intent rereads index and metaData so the fields match getIntent().
        loadExtras();
    }



    /** Runs the base login completion for TimecardDetailAuthRunnable, which cannot call super. */
    public static void callSuperE(TimecardDetailActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        // The helper takes user then response and hands them to the bridge in response, user
        // order, as the base handleAuthenticatedUser expects.
        activity.userAuthenticatedNow(response, user);
    }

    /** Runs the base postMainAction for the posted ActivityActionRunnable (kind 21). */
    public static void invokeSuperUiTask(TimecardDetailActivity_ activity)
    {
        // Uses the private bridge because a static method cannot call super on the activity.
        activity.postMainActionNow();
    }

    private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user)
    {
        // Calls the base method directly; handleAuthenticatedUser here would post another
        // TimecardDetailAuthRunnable instead of completing the login.
        super.handleAuthenticatedUser(response, user);
    }

    private void postMainActionNow()
    {
        // Calls the base postMainAction directly; postMainAction() here would reach this class's
        // override and post another ActivityActionRunnable instead of doing the work.
        super.postMainAction();
    }
}
