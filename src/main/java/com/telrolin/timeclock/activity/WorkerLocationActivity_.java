/*
 * Binds WorkerLocationActivity to its intent extras, its views and its threads. IntentBuilder
 * packs timecard, shift and action extras, and readIntentExtras copies them back into fields in
 * onCreate and again whenever setIntent replaces the intent. Each setContentView overload notifies
 * the binder, and onViewReady then looks up views, attaches the confirm and back click listeners
 * and calls init. Most overridden methods re-run the superclass implementation on either the main
 * thread through MainThreadExecutor or a background task through TaskRunner, going through static
 * super* helpers and private super* methods that call super.
 */
package com.telrolin.timeclock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.R;
import com.telrolin.timeclock.activity.BaseTimeClockActivity.ButtonTag;
import com.telrolin.timeclock.views.GradientProgressView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import intents.ActivityIntentBuilder;
import events.EventHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import app.di.MultiTypeHandler;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import results.ActivityResult;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class WorkerLocationActivity_ extends WorkerLocationActivity implements ViewFinder, ViewReadyListener {
    /**
     * Binder whose listeners are notified after each setContentView; onCreate installs it as the
     * shared current binder only while the superclass onCreate runs.
     */
    public final MultiTypeHandler binder = new MultiTypeHandler(13);

    /**
     * Request code handed to ActivityNavigator.navigate by requestLocation.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Builds intents for this activity; the extra keys it writes must match the ones
     * readIntentExtras reads, or the fields stay unset.
     */
    public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        public IntentBuilder(Context context, Class<?> activityClass) {
            super(context, activityClass);
        }

        public final void setTimecard(OSSTimecard timecard) {
            this.intent.putExtra("timecard", timecard);
        }

        public final void setShift(OSSShift shift) {
            this.intent.putExtra("ossShift", shift);
        }

        public final void setAction(ButtonTag action) {
            this.intent.putExtra("action", action);
        }

        /**
         * A result can come back only when the context is an Activity; from any other context the
         * intent is started plainly and requestCode is dropped.
         */
        public final ActivityResult startForResult(int requestCode) {
            Context context = this.context;
            Intent intent = this.intent;
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, (Bundle) null);
            } else {
                context.startActivity(intent);
            }
            return new ActivityResult(8);
        }
    }

    public static IntentBuilder newIntentBuilder(Context context) {
        return new IntentBuilder(context, WorkerLocationActivity_.class);
    }

    /**
     * Extras are read before super.onCreate, so timecard, shift and currentAction are already set
     * while the superclass creates the screen; the previous current binder is restored afterwards
     * so other screens are not left pointing at this one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.binder;
        MultiTypeHandler.registerListener(this);
        readIntentExtras();
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previous;
    }

    /**
     * Each field is assigned only when its key is present, so a missing key or a null extras
     * bundle leaves the earlier value in place.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("timecard")) {
                this.timecard = (OSSTimecard) extras.getSerializable("timecard");
            }

            if (extras.containsKey("ossShift")) {
                this.shift = (OSSShift) extras.getSerializable("ossShift");
            }

            if (extras.containsKey("action")) {
                this.currentAction = (ButtonTag) extras.getSerializable("action");
            }

        }
    }

    /**
     * After the layout is set, the binder's listeners are notified with this activity as the
     * ViewFinder, which is how onViewReady gets its views.
     */
    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        this.binder.notifyListeners(this);
    }

    /**
     * Views are looked up by id and may come back null, so listeners are attached only to buttons
     * that were found; init runs last, after every view field is assigned.
     */
    @Override
    public final void onViewReady(final ViewFinder view) {

        this.actionButton = (Button) view.findView(R.id.action_btn);
        this.titleText = (OSSCustomFontTextView) view.findView(R.id.title_tv);
        this.detailText = (OSSCustomFontTextView) view.findView(R.id.info_tv);
        this.subText = (OSSCustomFontTextView) view.findView(R.id.sub_text_view);
        GradientProgressView progressBar = (GradientProgressView) view.findView(R.id.progress_bar);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view.findView(R.id.login_layout);
        this.backBtn = (ImageButton) view.findView(R.id.btn_back);
        pulsator = (PulsatorLayout) view.findView(R.id.pulsator);
        iconView = (ImageView) view.findView(R.id.icon_iv);
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    WorkerLocationActivity_ activity = WorkerLocationActivity_.this;
                    // Only confirm once a location is known
                    if (activity.lastLocation != null) {
                        // The confirmation result carries the last location, the current action
                        // and IS_CONFIRMED set to true.
                        Intent intent = new Intent();
                        intent.putExtra("CURRENT_LOCATION", activity.lastLocation);
                        intent.putExtra("ACTION", activity.currentAction);
                        intent.putExtra("IS_CONFIRMED", true);
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        }

        if (this.backBtn != null) {
            this.backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Activity activity = WorkerLocationActivity_.this;
                    // Back also reports RESULT_OK, but with no data intent, so none of the
                    // confirmation extras are present.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
            });
        }

        this.init();
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.binder.notifyListeners(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.binder.notifyListeners(this);
    }

    @Override
    public final void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        this.readIntentExtras();
    }

    /**
     * The session is applied on the main thread by an AuthRunnable built from this activity, the
     * user and the response.
     */
    @Override
    public final void applyUserSession(final OSSAuthResponse response, final OSSUser user) {
        MainThreadExecutor.execute(new AuthRunnable(this, user, response));
    }

    /**
     * Takes user before response but forwards them as response, user to match the superclass
     * signature.
     */
    public static void superApplyUserSession(WorkerLocationActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superApplyUserSession(response, user);
    }

    @Override
    public final void refreshView() {
        MainThreadExecutor.execute(new ActivityActionRunnable(this, 1));
    }

    /**
     * The superclass handler runs as a background task; any throwable is passed to the default
     * uncaught-exception handler, so a failure there is not silently lost.
     */
    @Override
    public final void handleAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    superHandleAuthResponse(WorkerLocationActivity_.this, authResponse);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    public static void superHandleAuthResponse(WorkerLocationActivity_ activity, OSSAuthResponse authResponse) {
        activity.superHandleAuthResponse(authResponse);
    }

    /**
     * Event handler that moves the superclass handling of an invalid token onto the main thread.
     */
    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                superHandleInvalidToken(WorkerLocationActivity_.this, error);
            }
        });
    }

    public static void superHandleInvalidToken(WorkerLocationActivity_ activity, ApiError error) {
        activity.superHandleInvalidToken(error);
    }

    /**
     * Push notification events are likewise handed to the superclass on the main thread.
     */
    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                superPushMessage(WorkerLocationActivity_.this, message);
            }
        });
    }

    public static void superPushMessage(WorkerLocationActivity_ activity, OSSFirebaseMsgService.NotificationEvent message) {
        activity.superPushMessage(message);
    }

    /**
     * Superclass state loading runs on a background task, with failures reported to the default
     * handler.
     */
    @Override
    public final void loadState() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    superLoadState(WorkerLocationActivity_.this);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    public static void superLoadState(WorkerLocationActivity_ activity) {
        activity.superLoadState();
    }

    /**
     * Starting, stopping, pausing and resuming work each run the superclass version on a
     * background task.
     */
    @Override
    public final void startTracking() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    superStartTracking(WorkerLocationActivity_.this);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }


            }
        });
    }

    @Override
    public final void stopTracking() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    superStopTracking(WorkerLocationActivity_.this);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void pauseWork() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    superPauseWork(WorkerLocationActivity_.this);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void resumeWork() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    superResumeWork(WorkerLocationActivity_.this);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Loading progress is applied on the main thread, since it changes views.
     */
    @Override
    public final void setLoading(final int progress, final boolean isLoading) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                superSetLoading(WorkerLocationActivity_.this, progress, isLoading);
            }
        });
    }

    /**
     * Unlike showSnackbar, the message is shown from a background task rather than posted to the
     * main thread.
     */
    @Override
    public final void showMessage(final String title, final String message) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {

            @Override
            public final void execute() {
                try {
                    superShowMessage(WorkerLocationActivity_.this, title, message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                superShowSnackbar(WorkerLocationActivity_.this, coordinatorLayout, message);
            }
        });
    }

    /**
     * No superclass version is called; a background task opens ActivityNavigator with
     * DEFAULT_CODE, and errors go to the default handler.
     */
    @Override
    public final void requestLocation() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    int requestCode = DEFAULT_CODE;
                    dialogs.ActivityNavigator.navigate(WorkerLocationActivity_.this, requestCode);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    /**
     * Each static helper forwards to the private method of the same name, which calls the
     * superclass version, so work posted by an override reaches the superclass implementation
     * instead of re-entering the override and posting itself again.
     */
    public static void superShowSnackbar(WorkerLocationActivity_ activity, CoordinatorLayout coordinatorLayout, String message) {
        activity.superShowSnackbar(coordinatorLayout, message);
    }

    /**
     * Forwards to the private superRefreshView, which calls the superclass refreshView directly.
     */
    public static void superRefreshView(WorkerLocationActivity_ activity) {
        activity.superRefreshView();
    }

    public static void superSetLoading(WorkerLocationActivity_ activity, int progress, boolean isLoading) {
        activity.superSetLoading(progress, isLoading);
    }

    public static void superResumeWork(WorkerLocationActivity_ activity) {
        activity.superResumeWork();
    }

    public static void superPauseWork(WorkerLocationActivity_ activity) {
        activity.superPauseWork();
    }

    public static void superStopTracking(WorkerLocationActivity_ activity) {
        activity.superStopTracking();
    }

    public static void superStartTracking(WorkerLocationActivity_ activity) {
        activity.superStartTracking();
    }

    public static void superShowMessage(WorkerLocationActivity_ activity, String title, String message) {
        activity.superShowMessage(title, message);
    }


    /**
     * These private methods call super directly, bypassing the overrides above that only
     * re-dispatch to another thread.
     */
    private void superApplyUserSession(final OSSAuthResponse response, final OSSUser user) {
        super.applyUserSession(response, user);
    }

    private void superRefreshView() {
        super.refreshView();
    }

    private void superSetLoading(final int progress, final boolean isLoading) {
        super.setLoading(progress, isLoading);
    }

    private void superResumeWork() {
        super.resumeWork();
    }

    private void superPauseWork() {
        super.pauseWork();
    }

    private void superStopTracking() {
        super.stopTracking();
    }

    private void superStartTracking() {
        super.startTracking();
    }

    private void superShowSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        super.showSnackbar(coordinatorLayout, message);
    }

    private void superHandleAuthResponse(final OSSAuthResponse authResponse) {
        super.handleAuthResponse(authResponse);
    }

    private void superShowMessage(final String title, final String message) {
        super.showMessage(title, message);
    }

    private void superLoadState() {
        super.loadState();
    }

    /**
     * Delivers the push event to the superclass handler without posting it again.
     */
    private void superPushMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        super.getPushNotificationMessage(message);
    }

    /**
     * Delivers the invalid-token error to the superclass handler without posting it again.
     */
    private void superHandleInvalidToken(final ApiError error) {
        super.handleInvalidAccessToken(error);
    }
}
