/*
 * Wraps SelectEmployerActivity so that most of its hooks run later instead of at the call site.
 * Screen-state calls such as showContent, dismissProgress and showErrorMessage go to TaskRunner as
 * background tasks. setLoading, showSnackbar, both event handlers and onLoginSuccess are posted to
 * MainThreadExecutor, and reloadData posts an ActionRunnable. onCreate reads the preselected
 * connection from the intent, makes lifecycleHook the current MultiTypeHandler binder while the
 * base is created, then sets the layout. Each setContentView overload then notifies
 * lifecycleHook's listeners; this activity registered itself as one. onViewReady binds the views,
 * fills the list from the session's connected connections and starts a server reload; the close
 * button and footer end the screen with a result.
 */
package com.telrolin.timeoff.activity.worker;

import app.di.MultiTypeHandler;

import app.listeners.ConnectionsCallback;

import activities.SelectEmployerActivity;
import android.app.Activity;

import app.binding.ViewFinder;

import app.binding.ViewReadyListener;

import events.EventHandler;

import delayed.ActionRunnable;

import dialogs.ActivityNavigator;

import threading.MainThreadExecutor;

import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import com.telrolin.manager.ServerDataManager;

import com.telrolin.manager.SessionManager;

import com.telrolin.rest.ApiError;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class SelectEmployerActivity_ extends SelectEmployerActivity
    implements ViewFinder, ViewReadyListener, ActionRunnable.Target
{

    /**
     * Per-instance handler that onCreate makes current during super.onCreate and that each
     * setContentView overload notifies once the content view is in place.
     */
    public final MultiTypeHandler lifecycleHook = new MultiTypeHandler(13);
    public static final int initialIndex = 0;

    /** Step 5 of ActionRunnable: the base's reloadData. */
    @Override
    public void runAction(int type)
    {
        // The type argument is not checked, so any action sent to this target runs the base
        // reload; reloadData is what posts it here.
        super.reloadData();
    }

    /**
     * Static bridge that outside code, such as a posted runnable, can use to reach the base login
     * handling. It takes user before response and swaps them back for the base signature.
     */
    public static void superOnLoginSuccess(SelectEmployerActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        activity.superLoginSuccess(response, user);
    }

    private void superLoginSuccess(OSSAuthResponse response, OSSUser user)
    {
        // Calls the superclass directly, because calling onLoginSuccess on this object would only
        // post another SelectEmployerRunnable instead of running the base logic.
        super.onLoginSuccess(response, user);
    }

    public static void requestCompanyList(SelectEmployerActivity_ activity)
    {
        // Results of the connections request are handled by the callback, which holds this
        // activity; this method only starts the load.
        ConnectionsCallback callback = new ConnectionsCallback(activity);
        ServerDataManager.loadConnections(callback);
    }

    @Override
    public final void refreshCompanies()
    {
        // Each wrapped hook follows this pattern: it submits a BackgroundTask with zero delay and
        // empty strings, and execute calls the base method through SelectEmployerActivity_.super.
        // A plain super would name the task's own superclass instead. Any Throwable is handed to
        // the thread's default uncaught-exception handler instead of escaping execute.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_.super.refreshCompanies();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showEmptyState()
    {
        // Same deferred pattern as refreshCompanies; the base empty-state display runs inside the
        // submitted task.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_.super.showEmptyState();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void handleAuthResponse(final OSSAuthResponse response)
    {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    // The response parameter is final so the anonymous task can capture it for the
                    // later base call.
                    SelectEmployerActivity_.super.handleAuthResponse(response);
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onLoginSuccess(OSSAuthResponse response, OSSUser user)
    {
        // Base login handling is reached only through superOnLoginSuccess; here both values are
        // packed with the activity into a runnable for the main thread.
        MainThreadExecutor.post(new SelectEmployerRunnable(this, user, response));
    }

    @Override
    public final void showErrorMessage(final String title, final String description)
    {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    // Title and description are captured as passed; the base shows them when the
                    // task executes.
                    SelectEmployerActivity_.super.showErrorMessage(title, description);
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void dismissProgress()
    {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_.super.dismissProgress();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void setLoading(final int progress, final boolean loading)
    {
        // The progress and flag are captured as they are now, and the superclass call runs later on
        // the main thread.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                SelectEmployerActivity_.super.setLoading(progress, loading);
            }
        });
    }

    @Override
    public final void showContent()
    {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_.super.showContent();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void hideContent()
    {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_.super.hideContent();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void openCompanyPicker()
    {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_ activity = SelectEmployerActivity_.this;
                    int index = SelectEmployerActivity_.initialIndex;
                    // The navigator is handed this activity and the index 0.
                    ActivityNavigator.show(activity, 0);
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout snackbarParent, final String text)
    {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                // Posted to the main thread like setLoading; the base call later receives the
                // captured parent layout and text.
                SelectEmployerActivity_.super.showSnackbar(snackbarParent, text);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message)
    {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                // Event delivery may happen on any thread; the notification is forwarded to the
                // base on the main thread.
                SelectEmployerActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apierror)
    {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                // The token error is likewise forwarded to the base through a main-thread post
                // rather than handled on the delivering thread.
                SelectEmployerActivity_.super.handleInvalidAccessToken(apierror);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder finder)
    {
        // Views are looked up through the finder by resource id and cast to their expected types;
        // a view of another type at an id would throw ClassCastException here.
        rootLayout = (CoordinatorLayout)finder.internalFindViewById(0x7f0a016f);
        recyclerView = (RecyclerView)finder.internalFindViewById(0x7f0a048b);
        RelativeLayout actionBar = (RelativeLayout)finder.internalFindViewById(0x7f0a0313);
        titleText = (OSSCustomFontTextView)finder.internalFindViewById(0x7f0a0315);
        closeButton = (ImageButton)finder.internalFindViewById(0x7f0a0099);
        subtitleText = (OSSCustomFontTextView)finder.internalFindViewById(0x7f0a05fc);
        footerText = (OSSCustomFontTextView)finder.internalFindViewById(0x7f0a01d5);
        // Click listeners are attached only when the view was found in the inflated layout.
        if(closeButton != null)
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v)
                {
                    // Closing returns no connection.
                    setResult(Activity.RESULT_CANCELED);
                    onBackPressed();
                }
            });
        if(footerText != null)
            footerText.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v)
                {
                    Intent intent = new Intent();
                    // A selected position of -1 means nothing is selected, and the extra is then
                    // null; with position 2 the extra is adapter.connections.get(2).
                    int position = adapter.selectedPosition;
                    intent.putExtra("SELECTED_COMPANY", position != -1 ? adapter.connections.get(position) : null);
                    // Returned together with the chosen connection.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        // Sets the status bar from a color resource before the window setup and text changes.
        applyStatusBarColor(0x7f060379);
        setupWindow();
        titleText.setText(LocaleManager.translate("M.TimeOff.Create.MyEmployers"));
        subtitleText.setText(LocaleManager.translate("M.SelectEmployer.Title"));
        footerText.setText(LocaleManager.translate("Common.Done"));
        // Hides the footer but keeps its space in the layout until a row is selected.
        footerText.setVisibility(View.INVISIBLE);
        // The adapter is created over the connections list before the loop below fills it. A
        // matched row is then marked with notifyItemChanged.
        adapter = new ConnectionAdapter(connections);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutmanager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // With no session connections the loop is skipped, the list stays empty and the footer
        // stays hidden.
        if(SessionManager.getInstance().connections != null)
        {
            for(OSSConnection ossconnection : SessionManager.getInstance().connections)
            {
                // Only connections whose status equals CONNECTED_STATUS are listed, in session
                // order.
                if(ossconnection.status.equals(OSSConnection.CONNECTED_STATUS))
                {
                    connections.add(ossconnection);
                    // The preselected connection is matched by id, and its position is its index
                    // in the filtered list. For example, a session holding [A pending, B
                    // connected, C connected] with C preselected gives list [B, C] and
                    // selectedPosition 1. If several entries share the id, the last one wins.
                    if(selectedConnection != null && selectedConnection.id.equals(ossconnection.id))
                    {
                        adapter.selectedPosition = connections.size() - 1;
                        adapter.notifyItemChanged(connections.size() - 1);
                    }
                }
            }
        }
        // Uses the same -1 test as the footer click, so Done is visible only when clicking it
        // would return a connection.
        int selectedPosition = adapter.selectedPosition;
        if((selectedPosition != -1 ? adapter.connections.get(selectedPosition) : null) != null)
            footerText.setVisibility(View.VISIBLE);
        else
            footerText.setVisibility(View.INVISIBLE);
        // After the list is prefilled from the session, a fresh list is requested from the server.
        loadCompanies();
    }

    public final void loadCompanies()
    {
        // Same task pattern as the other deferred hooks; the request goes through the static
        // requestCompanyList with this activity.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    SelectEmployerActivity_.requestCompanyList(SelectEmployerActivity_.this);
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // This activity's helper is current only while the superclass is created
        MultiTypeHandler lifecyclehelper = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = lifecycleHook;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so selectedConnection is already set while the
        // base creates itself.
        Bundle bundle1 = getIntent().getExtras();
        if(bundle1 != null && bundle1.containsKey("selectedCompany"))
            selectedConnection = (OSSConnection)bundle1.getSerializable("selectedCompany");
        super.onCreate(bundle);
        // The previous binder is restored once the base is created, so lifecycleHook is current
        // only during that call.
        MultiTypeHandler.currentBinder = lifecyclehelper;
        // The layout is set after super.onCreate; the overridden setContentView then notifies the
        // listeners that bind the views.
        setContentView(R.layout.activity_select_employer);
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        // Listeners are notified only after the base has set the content, so view lookups by id
        // can find the inflated views.
        lifecycleHook.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // If the new intent lacks the key, the earlier selectedConnection is kept unchanged.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("selectedCompany"))
            selectedConnection = (OSSConnection)bundle.getSerializable("selectedCompany");
    }

    @Override
    public final void reloadData()
    {
        // The base reload is deferred: the ActionRunnable with action 5 reaches runAction on the
        // main thread, which calls super.reloadData.
        MainThreadExecutor.post(new ActionRunnable(this, 5));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        // Same post-content notification as the int overload, so every way of setting content
        // reaches the listeners.
        super.setContentView(view, layoutparams);
        lifecycleHook.notifyListeners(this);
    }

    @Override
    public void setContentView(View view)
    {
        // Same post-content notification for the single-view overload.
        super.setContentView(view);
        lifecycleHook.notifyListeners(this);
    }
}
