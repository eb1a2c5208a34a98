/*
 * Wraps GeofenceClockInActivity so most of its callbacks run on a chosen thread. Lifecycle, auth,
 * alert, clock-in and navigation calls become TaskRunner background tasks. View updates, snackbars
 * and the @EventHandler methods are posted to the main thread through MainThreadExecutor. onCreate
 * reads the shift from the intent and makes this activity's MultiTypeHandler the static current
 * binder only while the base onCreate runs. Each setContentView overload then notifies the
 * injector's listeners, and onViewReady fills the base view fields by id and wires the action and
 * back buttons before calling init.
 */
package com.telrolin.timeclock.activity;

import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTargetResultCallback;
import app.di.MultiTypeHandler;
import app.runnables.DelayedRunnable;
import androidx.core.content.ContextCompat;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ClockInActivity_ extends GeofenceClockInActivity implements ViewFinder, ViewReadyListener, DelayedRunnable.Target {

    /**
     * Per-activity binder: onCreate installs it as MultiTypeHandler.currentBinder for the length
     * of super.onCreate, and every setContentView overload notifies its listeners.
     */
    private final MultiTypeHandler injector = new MultiTypeHandler(13);

    /**
     * Code handed to ActivityNavigator.navigate when navigateToHome leaves this screen.
     */
    private static final int NO_RESULT_CODE = 0;

    /**
     * Same shape as the other TaskRunner wrappers below: the base method runs inside a background
     * task, and any Throwable it throws is handed to the thread's default uncaught exception
     * handler instead of propagating out of run.
     */
    @Override
    public final void onBackgrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.onBackgrounded();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onForegrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.onForegrounded();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.onAuthSuccess(response);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * The runnable's constructor takes the user before the response, the same order callSuperE
     * uses, and it is posted to the main thread rather than run as a background task.
     */
    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        MainThreadExecutor.post(new LoginCompleteRunnable(this, user, response));
    }

    @Override
    public final void showAlert(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.showAlert(title, message);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onBackgroundStart() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.onBackgroundStart();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Posted to the main thread instead of a background task, and without the catch block the
     * TaskRunner wrappers use.
     */
    @Override
    public final void updateState(final int progress, final boolean show) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ClockInActivity_.super.updateState(progress, show);
            }
        });
    }

    @Override
    public final void onBackgroundStop() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.onBackgroundStop();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onForeground() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.onForeground();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * The background task does not call the base navigateToHome; it goes straight to
     * ActivityNavigator.navigate with NO_RESULT_CODE.
     */
    @Override
    public final void navigateToHome() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_ clockInActivity_ = ClockInActivity_.this;
                    ActivityNavigator.navigate(clockInActivity_, NO_RESULT_CODE);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String text) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ClockInActivity_.super.showSnackbar(layout, text);
            }
        });
    }

    @Override
    public final void clockIn(final JsonObject jsonPayload) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.super.clockIn(jsonPayload);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @EventHandler
    @Override
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ClockInActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @EventHandler
    @Override
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ClockInActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    /**
     * Each view is cast to the type of the base field it fills; a lookup that returns null leaves
     * that field null, which is why both buttons are checked before listeners are attached.
     */
    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        backButton = (ImageButton) viewFinder.findViewById2(R.id.button_back);
        titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.title_textview);
        subtitleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.subtitle_textview);
        messageText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.message_textview);
        actionButton = (Button) viewFinder.findViewById2(R.id.action_button);
        statusIcon = (ImageView) viewFinder.findViewById2(R.id.submit_imageview);
        pulsator = (PulsatorLayout) viewFinder.findViewById2(R.id.pulsator);
        coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ClockInActivity_ clockInActivity_ = ClockInActivity_.this;
                    // The click's action depends on the button's current label compared with
                    // translated strings, so any label set elsewhere must match these keys
                    // exactly, and a label matching none of the three only logs an error. For
                    // example, with the StartShift text showing, the first test fails and the else
                    // branch at the bottom starts the clock-in.
                    String text = clockInActivity_.actionButton.getText().toString();
                    if (!text.equals(LocaleManager.translate("TimeClock.Location.StartShift"))
                            && !text.equals(LocaleManager.translate("TimeClock.Location.ClockInAnyway"))) {
                        if (text.equals(LocaleManager.translate("Common.YesPlease"))) {
                            // Without fine location permission, the click only requests it. With
                            // permission, location work starts only if apiClient is non-null and
                            // connected; otherwise the click does nothing.
                            if (ContextCompat.checkSelfPermission(clockInActivity_, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(clockInActivity_, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 20001);
                            } else {
                                GoogleApiClient client = clockInActivity_.apiClient;
                                // Only look up the location once the API client is connected
                                if (client != null && client.isConnected()) {
                                    clockInActivity_.startLocationUpdates();
                                    clockInActivity_.updateDistanceStatus();
                                }
                            }
                        } else {
                            Log.e("com.telrolin.timeclock.activity.f", "Invalid case!");
                        }
                    } else {
                        // Needs shift and its location to be set, which comes from the ossShift
                        // extra. The button is disabled right after the request is queued, so a
                        // second tap cannot start another clock-in.
                        clockInActivity_.startClockIn(clockInActivity_.shift.location.id);
                        clockInActivity_.actionButton.setEnabled(false);
                    }
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Activity activity = ClockInActivity_.this;
                    // Going back reports success rather than cancellation.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }
        // init runs last, after every field above is assigned and both listeners are attached.
        init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The static current binder is switched to this activity's injector, and the activity is
        // registered as a listener, before super.onCreate. The earlier binder is put back once
        // super.onCreate returns.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        Bundle bundle2 = getIntent().getExtras();
        // The shift is read before super.onCreate, so it is already set when the base onCreate
        // runs; if there are no extras or no ossShift key, shift is left as it was.
        if (bundle2 != null && bundle2.containsKey("ossShift")) {
            shift = (OSSShift) bundle2.getSerializable("ossShift");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previous;
    }

    /**
     * Every setContentView overload notifies the injector's listeners after the base call, once
     * the new content exists, passing this activity as the ViewFinder.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyListeners(this);
    }

    /**
     * Keeps shift in step with a replacement intent, using the same extra check as onCreate;
     * getIntent here returns the intent just set.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ossShift")) {
            shift = (OSSShift) bundle.getSerializable("ossShift");
        }
    }

    /**
     * The base refresh does not run here; it is left to the DelayedRunnable posted to the main
     * thread with this activity as its Target.
     */
    @Override
    public final void refreshUi() {
        MainThreadExecutor.post(new DelayedRunnable(this, 17));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /**
     * Builds and enqueues the disclaimer request off the calling thread; any Throwable from that
     * work goes to the default uncaught exception handler.
     */
    public final void startClockIn(final String locationId) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ClockInActivity_.requestClockIn(ClockInActivity_.this, locationId);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Stores the new call in currentCall before enqueuing it, so the activity keeps a handle to
     * the request in flight. The response goes to a MultiTargetResultCallback bound to this
     * activity, and the location id is passed through unchanged.
     */
    public static void requestClockIn(ClockInActivity_ clockInActivity_, String locationId) {
        (clockInActivity_.currentCall = clockInActivity_.apiService.getApi().listDisclaimers(locationId, "ci"))
                .enqueue(new MultiTargetResultCallback(clockInActivity_, 5));
    }

    /** Runs the base login completion for LoginCompleteRunnable, which cannot call super. */
    public static void callSuperE(ClockInActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // Arguments arrive as (user, response) and are reordered to (response, user) to match the
        // base signature.
        activity.userAuthenticatedNow(response, user);
    }

    /**
     * Calls the base onUserAuthenticated directly, skipping this class's override, which would
     * only post another runnable.
     */
    private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** The base refreshUi, for the DelayedRunnable (type 17) that refreshUi posts. */
    @Override
    public void runDelayed(int type) {
        // The type argument is ignored: every call runs the base refreshUi, not this class's
        // override, which would only post again.
        super.refreshUi();
    }
}
