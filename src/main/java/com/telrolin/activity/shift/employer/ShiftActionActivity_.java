/*
 * Extends EmployerShiftListActivity to build a list screen and reroute inherited callbacks.
 * Lifecycle, auth success, navigation and page loading run as TaskRunner tasks, while alerts,
 * progress, snackbars, events and the auth follow-up are posted with MainThreadExecutor. onCreate
 * installs its own MultiTypeHandler as the shared current binder only around super.onCreate, then
 * sets the layout, and every setContentView overload notifies that injector. onViewReady binds the
 * views, configures the toolbar, empty view and CardItemAdapter, attaches the click, scroll and
 * refresh listeners, and starts with loadPage(null).
 */
package com.telrolin.activity.shift.employer;

import app.actions.TaskRunnable;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import androidx.core.content.ContextCompat;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.shift.EmployerShiftListActivity;
import app.shift.ShiftEmployerItemClickListener;
import app.shift.ShiftListScrollListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.adapters.employer.CardItemAdapter;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ShiftActionActivity_ extends EmployerShiftListActivity implements ViewFinder, ViewReadyListener
{
    /**
     * Per-activity injector. It is MultiTypeHandler.currentBinder only while super.onCreate runs,
     * and the setContentView overloads notify its listeners.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);
    public static final int DEFAULT_MODE = 0;

    /**
     * Runs the inherited onBackgrounded in a TaskRunner.BackgroundTask rather than inline. Any
     * Throwable goes to the default uncaught exception handler with the thread that ran the task,
     * so it is reported like an uncaught crash. onForeground, onAuthSuccess, onForegrounded,
     * onBackgroundStart, onBackgroundStop and loadPage use the same shape.
     */
    @Override public final void onBackgrounded()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    ShiftActionActivity_.super.onBackgrounded();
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
                    ShiftActionActivity_.super.onForeground();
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
                    ShiftActionActivity_.super.onAuthSuccess(response);
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    /**
     * The ShiftActionAuthRunnable is given user before authResponse, the reverse of this method's
     * parameter order.
     */
    @Override public final void onUserAuthenticated(OSSAuthResponse authResponse, OSSUser user)
    {
        MainThreadExecutor.runTask(new ShiftActionAuthRunnable(this, user, authResponse));
    }

    // Lets the runnable invoke the superclass implementation
    public static void callSuperOnUserAuthenticated(ShiftActionActivity_ activity, OSSUser user, OSSAuthResponse authResponse)
    {
        // Puts the arguments back into the (authResponse, user) order that the inherited method
        // takes.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    /**
     * This is a private helper because only code inside this class can call
     * super.onUserAuthenticated. Calling onUserAuthenticated here would reach the override above
     * and post another runnable.
     */
    private void superOnUserAuthenticated(OSSAuthResponse authResponse, OSSUser user)
    {
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Posted to the main thread with no try/catch, so an exception from the inherited showAlert
     * propagates out of the runnable. updateState and showSnackbar below behave the same way.
     */
    @Override public final void showAlert(final String str, final String str2)
    {
        MainThreadExecutor.runTask(new Runnable()
        {
            @Override public final void run()
            {
                ShiftActionActivity_.super.showAlert(str, str2);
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
                    ShiftActionActivity_.super.onForegrounded();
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
                ShiftActionActivity_.super.updateState(progress, show);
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
                    ShiftActionActivity_.super.onBackgroundStart();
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
                    ShiftActionActivity_.super.onBackgroundStop();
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
                    ActivityNavigator.show(ShiftActionActivity_.this, DEFAULT_MODE);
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
                ShiftActionActivity_.super.showSnackbar(coordinatorLayout, s);
            }
        });
    }

    /**
     * page is final so the task can capture it. onViewReady calls this with null, and what null
     * selects is left to the inherited loadPage.
     */
    @Override public final void loadPage(final Integer page)
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void execute()
            {
                try{
                    ShiftActionActivity_.super.loadPage(page);
                }catch(Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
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
                ShiftActionActivity_.super.getPushNotificationMessage(pushMessage);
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
                ShiftActionActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    /**
     * Each view is looked up by resource id and cast, so a wrong view type fails here with a
     * ClassCastException. The rest of the method dereferences toolbar's action bar, titleView,
     * listView, emptyView and swipeRefresh, so those must be found.
     */
    @Override public final void onViewReady(ViewFinder viewFinder)
    {
        toolbar = ((Toolbar) (viewFinder.findViewById2(2131363338))); //toolbar
        titleView = ((OSSCustomFontTextView) (viewFinder.findViewById2(2131363318))); //titleView
        listView = ((ListView) (viewFinder.findViewById2(2131362582))); //listView
        OSSEmptyView empty = (OSSEmptyView) (viewFinder.findViewById2(2131362321));
        emptyView = empty; //emptyView
        coordinator = ((CoordinatorLayout) (viewFinder.findViewById2(2131362159))); //coordinator
        swipeRefresh = ((SwipeRefreshLayout) (viewFinder.findViewById2(2131363229))); //swipeRefresh
        // Once the toolbar is the support action bar, getSupportActionBar() returns it. The up
        // arrow is turned on and the built-in title is hidden, because titleView shows the
        // translated title instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The activity itself is the refresh listener, so a pull on swipeRefresh calls back into
        // this class or its superclass.
        swipeRefresh.setOnRefreshListener(this);
        // Until content replaces it, the empty view shows the translated "Common.Loading" text in
        // the given color.
        emptyView.setFontColor(ContextCompat.getColor(this, 2131100527));
        emptyView.setContent(LocaleManager.translate("Common.Loading"));
        String titleF = LocaleManager.translate("Scheduler.Toolbar.PendingActions");
        titleView.setText(titleF);
        CardItemAdapter cardItemAdapter = new CardItemAdapter(this, DEFAULT_MODE);
        // The adapter gets the same items list reference, not a copy, so entries placed in items
        // are what the adapter shows.
        cardItemAdapter.items = items;
        cardItemAdapter.inflater = LayoutInflater.from(this);
        adapter = cardItemAdapter;
        // The ListView shows the empty view on its own whenever the adapter has no items.
        listView.setEmptyView(empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShiftEmployerItemClickListener(this)); //Item Click
        listView.setOnScrollListener(new ShiftListScrollListener(this));
        // Runs last, so the first load starts only once the adapter and all listeners are
        // attached.
        loadPage(null);
    }

    /**
     * The injector becomes the shared current binder and this activity a registered listener
     * before super.onCreate, so superclass code sees them. The previous binder is put back right
     * after, and the layout is set last through the override that notifies the injector.
     */
    @Override public final void onCreate(Bundle bundle)
    {
        MultiTypeHandler bInj = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = bInj;
        setContentView(2131558447); //LAYOUT
    }

    @Override public final void setContentView(int resId)
    {
        super.setContentView(resId);
        injector.notifyListeners(this);
    }

    /**
     * The inherited refreshUi is not called here. A TaskRunnable is posted to the main thread
     * instead.
     */
    @Override public final void refreshUi()
    {
        MainThreadExecutor.runTask(new TaskRunnable(this, 4));//ON_RESUME_REFRESH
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
    public static void afterPublishShift(ShiftActionActivity_ activity) {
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
