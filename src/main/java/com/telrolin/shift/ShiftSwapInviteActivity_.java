/*
 * Extends ShiftSwapDetailActivity and changes the thread on which its hooks run. Lifecycle, auth,
 * alert, swap-action and load calls become TaskRunner background tasks. View updates, snackbars,
 * event handlers and bindShift are posted to MainThreadExecutor. onCreate reads the intent extras,
 * runs the base onCreate with viewInjector installed as MultiTypeHandler.currentBinder, and then
 * sets the layout. Each setContentView variant notifies viewInjector, and onViewReady then fills
 * the base class's view fields and either binds the shift from the intent or loads it. Static
 * helpers and private super-bridges let outside runnables reach the base behaviour this class
 * overrides.
 */
package com.telrolin.shift;

import app.di.MultiTypeHandler;

import events.EventHandler;

import app.actions.TaskRunnable;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import dialogs.ActivityNavigator;

import app.binding.ViewFinder;

import app.binding.ViewReadyListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ShiftSwapInviteActivity_
    extends ShiftSwapDetailActivity
    implements ViewFinder, ViewReadyListener
{

    public final static int NO_FLAG = 0;
    /**
     * Owned by this activity. onCreate makes it the shared currentBinder for the length of the
     * base onCreate, and every setContentView overload notifies it with this activity.
     */
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    /**
     * Static code cannot call super, so this goes through the private bridge to reach the base
     * onUserAuthenticated. It also swaps the argument order from (user, response) to (response,
     * user).
     */
    public static void handleAuthResponse(ShiftSwapInviteActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserLoaded(response, user);
    }

    /**
     * Reaches the base refreshUi directly, skipping this class's override, which only posts a
     * task.
     */
    public static void afterGiveAway(ShiftSwapInviteActivity_ activity) {
        activity.superRefreshUi();
    }

    @Override
    public final void onBackground() {
        // Runs the base hook later on a TaskRunner background task instead of on the calling
        // thread, so this method returns before that work is done. Most of the overrides below
        // that use TaskRunner follow this same shape.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.onBackground();
                } catch (Throwable e) {
                    // A Throwable from the base hook is passed to the default uncaught-exception
                    // handler for the running thread, so a failure in background work reaches the
                    // same handler as a crash instead of staying inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onBackgrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.onBackgrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.onAuthSuccess(response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // Defers the authenticated-user handling to the main thread. The runnable receives the
        // user before the response, the reverse of this method's parameter order.
        MainThreadExecutor.post(new InviteAcceptRunnable(this, user, response));
    }

    @Override
    public final void showAlert(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.showAlert(title, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onForeground() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.onForeground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void updateState(final int progress, final boolean visible) {
        // Main-thread posts like this one have no try/catch, so an exception from the base method
        // is thrown on the main thread itself.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                ShiftSwapInviteActivity_.super.updateState(progress, visible);
            }

        });
    }

    @Override
    public final void onForegrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.onForegrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onBackgroundStart() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.onBackgroundStart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
    /**
     * Not an override. The screen launch happens inside a background task, and a failure from
     * ActivityNavigator.launch goes to the default uncaught-exception handler.
     */
    public final void openSwapScreen() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ActivityNavigator.launch(ShiftSwapInviteActivity_.this, 0);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String text) {
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                ShiftSwapInviteActivity_.super.showSnackbar(coordinatorLayout, text);
            }

        });
    }

    @Override
    public final void showSnackbarAction(final CoordinatorLayout coordinatorLayout, final String text, final Snackbar.Callback callback) {
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                ShiftSwapInviteActivity_.super.showSnackbarAction(coordinatorLayout, text, callback);
            }

        });
    }

    @Override
    public final void performSwapAction(final String shiftGuid, final OSSInteractions selectedAction) {
        // The shift id and chosen interaction are captured as final values and handed to the base
        // implementation off the calling thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.performSwapAction(shiftGuid, selectedAction);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void loadShift() {
        // onViewReady calls this when the intent carried no shift, so the shift is not yet loaded
        // when onViewReady returns.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {


            @Override
            public void execute() {
                try {
                    ShiftSwapInviteActivity_.super.loadShift();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void bindShift() {
        // The inner post is queued only when the outer runnable runs. The base bindShift therefore
        // runs on a later main-thread turn than a single post would give, after work queued before
        // that turn.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                MainThreadExecutor.post(new Runnable() {


                    @Override
                    public void run() {
                        ShiftSwapInviteActivity_.super.bindShift();
                    }

                });
            }

        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        // Whatever thread delivers the event, the base handler runs on the main thread.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                ShiftSwapInviteActivity_.super.getPushNotificationMessage(message);
            }

        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        // The base handling of an invalid access token is likewise moved onto the main thread.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                ShiftSwapInviteActivity_.super.handleInvalidAccessToken(error);
            }

        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each lookup is cast to a fixed view type, so a layout whose view with that id has
        // another type fails here with ClassCastException.
        toolbar = ((Toolbar) viewFinder.findViewById2(R.id.shift_swap_toolbar));
        titleText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.btnBack));
        companyNameText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.activity_shift_swap_tvCompanyName));
        userIcon = ((OSSUserIcon) viewFinder.findViewById2(R.id.activity_shift_swap_ossIconUser));
        userNameText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.activity_shift_swap_tvUser));
        frequencyText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.activity_shift_swap_tvFrequency));
        datesLabelText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.tvDatesLabel));
        swapText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.tvSwap));
        recyclerView = ((RecyclerView) viewFinder.findViewById2(R.id.shiftDetailOffedShiftsRecyclerview));
        coordinatorLayout = ((CoordinatorLayout) viewFinder.findViewById2(R.id.coordinator_layout));
        detailsLabelsLayout = ((LinearLayout) viewFinder.findViewById2(R.id.detailsLabelsLayout));
        rejectButton = ((Button) viewFinder.findViewById2(R.id.shift_detail_btnReject));
        acceptButton = ((Button) viewFinder.findViewById2(R.id.shift_detail_btnAccept));
        // The views the base binds the shift to (bindShift).
        subtitleText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.subtitleText));
        dateIcon = ((OSSUserIcon) viewFinder.findViewById2(R.id.dateIcon));
        dateText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.dateText));
        locationText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.locationText));
        timeText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.timeText));
        descriptionText = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.descriptionText));
        compareButton = ((Button) viewFinder.findViewById2(R.id.swap_compare));
        swapOptionsLayout = ((LinearLayout) viewFinder.findViewById2(R.id.swapOptionsLayout));
        // The toolbar must be set as the support action bar first, or the following
        // getSupportActionBar calls would not refer to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // The title comes from LocaleManager by key and is shown in the view bound to
        // R.id.btnBack.
        String title = LocaleManager.translate("Shifts.Swap.MultiSwap.Title");
        titleText.setText(title);
        // A shift passed in the intent wins. Its id replaces any "guid" extra in shiftGuid, and it
        // is bound at once. With no shift, loadShift fetches it in the background.
        OSSShift shiftValue = intentShift;
        if (shiftValue!= null) {
            shift = shiftValue;
            shiftGuid = shiftValue.id;
            bindShift();
        }
        else {
            loadShift();
        }
        // The dimension is converted to pixels and truncated to an int; a value of 90.7 becomes
        // 90.
        offsetPx = ((int) getResources().getDimension(R.dimen.px_90dp));
        // These two swipe animations are loaded with the application context, while the options
        // animations below use the activity.
        swipeLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.swipe_left);
        swipeRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.swipe_right);
        // The options bar's full height, read before anything collapses it to 0 (afterViews reads it in the base).
        swapOptionsHeight = swapOptionsLayout.getLayoutParams().height;
        // The swap rows set the listener of the options' animations as they bind (afterViews loads them in the base).
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_swap_options);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_swap_options);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Use this activity's view notifier while creating, then restore the previous one
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        // currentBinder is static and shared, so the previous value is kept and put back after the
        // base onCreate.
        MultiTypeHandler.currentBinder = viewInjector;
        // The static registration happens while currentBinder points at viewInjector.
        MultiTypeHandler.registerListener(this);
        // Extras are read before the base onCreate so that the base class already sees shiftGuid,
        // swapGuid and intentShift.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // Restored before setContentView, so only the base onCreate runs with this activity's
        // binder installed.
        MultiTypeHandler.currentBinder = previousBinder;
        // The layout is set last. Through the notifying override this leads to onViewReady, which
        // needs these views to exist.
        setContentView(R.layout.activity_shift_swap);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The feed menu is inflated first, and the base result decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_shift_feed, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only keys that are present overwrite a field. If a new intent has "guid" but no "ossShift",
     * it updates shiftGuid and keeps the old intentShift.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("guid")) {
                this.shiftGuid = extras.getString("guid");
            }
            if (extras.containsKey("interactionId")) {
                this.swapGuid = extras.getString("interactionId");
            }
            if (extras.containsKey("ossShift")) {
                // getSerializable is cast to OSSShift, so a value of another type under "ossShift"
                // throws ClassCastException.
                this.intentShift = ((OSSShift) extras.getSerializable("ossShift"));
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the views exist when the listener looks them up.
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reading extras updates the fields but does not bind the views again.
        readIntentExtras();
    }

    @Override
    public final void refreshUi() {
        // Posts a TaskRunnable with this activity instead of calling the base refreshUi, which
        // stays reachable through afterGiveAway.
        MainThreadExecutor.post(new TaskRunnable(this, 9));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyListeners(this);
    }

    /**
     * A private bridge that lets the static handleAuthResponse reach the base onUserAuthenticated.
     */
    private void superOnUserLoaded(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    private void superRefreshUi() {
        super.refreshUi();
    }

}
