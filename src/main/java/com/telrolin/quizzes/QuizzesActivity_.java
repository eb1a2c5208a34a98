/*
 * Quiz screen that reads its quizzes, disclaimers, clock action, timecard and last location from
 * the launching Intent, then builds the pager once its views can be found. onCreate installs
 * viewInjector as MultiTypeHandler.currentBinder, registers this activity and reads the extras
 * before the superclass onCreate. It then restores the previous binder and only then sets the
 * activity_quizzes layout; onViewReady binds the ViewPager and calls init. Session, sync and
 * settings steps go to TaskRunner as BackgroundTasks that report any Throwable to the default
 * handler, while UI steps and event handlers are posted through MainThreadExecutor.
 */
package com.telrolin.quizzes;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import events.EventHandler;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.disclaimers.Disclaimer;
import com.telrolin.rest.model.quizzes.Quiz;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;

import java.util.ArrayList;

/**
 * Implements ViewReadyListener; onCreate registers this instance with MultiTypeHandler, and
 * onViewReady is where the pager gets bound.
 */
public final class QuizzesActivity_ extends com.telrolin.quizzes.QuizzesBaseActivity implements ViewFinder, ViewReadyListener {

    public static final int defaultMode = 0;

    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    @Override
    public final void refreshSession() {
        // In QuizzesBaseActivity, refreshSession calls onBackgrounded. refreshUser, syncData,
        // loadSettings and checkForUpdates wrap onForegrounded, onBackgroundStart,
        // onBackgroundStop and onForeground in the same way.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.refreshSession();
                } catch (Throwable t) {
                    // Errors do not leave execute(); they go to the default uncaught-exception
                    // handler together with the thread the task ran on.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void refreshUser() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.refreshUser();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void saveAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.saveAuthResponse(authResponse);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onAuthenticated(final OSSAuthResponse authResponse, final OSSUser user) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                QuizzesActivity_.super.onAuthenticated(authResponse, user);
            }
        });
    }

    @Override
    public final void sendMessage(final String title, final String text) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.sendMessage(title, text);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void syncData() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.syncData();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void updateStatus(final int checkerMask, final boolean ignoreInMarkedCheck) {
        // This step is posted rather than queued: QuizzesBaseActivity.updateStatus passes both
        // values on, so updateStatus(30, false) reaches updateState(30, false).
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                QuizzesActivity_.super.updateStatus(checkerMask, ignoreInMarkedCheck);
            }
        });
    }

    @Override
    public final void loadSettings() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.loadSettings();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void checkForUpdates() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    QuizzesActivity_.super.checkForUpdates();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void navigateHome() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    // Calls no superclass step; navigation from this activity is requested through
                    // ActivityNavigator with argument 0, inside the task.
                    ActivityNavigator.navigate(QuizzesActivity_.this, 0);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout rootLayout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                QuizzesActivity_.super.showSnackbar(rootLayout, message);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent msg) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                QuizzesActivity_.super.getPushNotificationMessage(msg);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                QuizzesActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void refreshUi() {
        // The base refreshUi is posted to the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                QuizzesActivity_.super.refreshUi();
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        CoordinatorLayout rootLayout = (CoordinatorLayout) finder.findViewById2(R.id.container);
        // viewPager is null until this line binds it from R.id.vpPager, and init dereferences it
        // straight away, so init is called here rather than from onCreate.
        viewPager = (ViewPager) finder.findViewById2(R.id.vpPager);
        init();
    }

    public final void readIntentExtras() {
        // Reads only the keys that are present, so a missing key keeps the field's current value,
        // and with no extras nothing changes. For example, an Intent carrying only quizzesToAsk
        // replaces quizzes and leaves the other four fields as they were.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("quizzesToAsk")) {
                // getSerializable returns a Serializable, so the cast throws ClassCastException if
                // the extra is not an ArrayList; the element type is not checked at runtime.
                quizzes = (ArrayList<Quiz>) bundle.getSerializable("quizzesToAsk");
            }
            if (bundle.containsKey("disclaimersToAsk")) {
                disclaimers = (ArrayList<Disclaimer>) bundle.getSerializable("disclaimersToAsk");
            }
            if (bundle.containsKey("action")) {
                action = (BaseTimeClockActivity.ClockAction) bundle.getSerializable("action");
            }
            if (bundle.containsKey("timecard")) {
                timecard = (OSSTimecard) bundle.getSerializable("timecard");
            }
            if (bundle.containsKey("lastLocation")) {
                // lastLocation is read as a Parcelable, while the other four extras are read as
                // Serializable.
                lastLocation = (Location) bundle.getParcelable("lastLocation");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        MultiTypeHandler old$binder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = viewInjector;
        MultiTypeHandler.registerListener(this);
        // The extras are read before super.onCreate, so the fields are already filled when the
        // base activity's onCreate runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // The previous binder is restored before the layout is set below; the setContentView
        // override still notifies viewInjector directly.
        MultiTypeHandler.currentBinder = old$binder;
        setContentView(R.layout.activity_quizzes);
    }

    @Override
    public final void setContentView(int viewId) {
        super.setContentView(viewId);
        viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View v, ViewGroup.LayoutParams lp) {
        super.setContentView(v, lp);
        viewInjector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent runs readIntentExtras again and overwrites only the fields whose
        // keys it carries; the pager already built by init is not rebuilt here.
        readIntentExtras();
    }
}
