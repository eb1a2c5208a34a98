/*
 * Runs each inherited callback of the tabbed home screen in one of two ways: some go through
 * threading.MainThreadExecutor as a Runnable, and the rest run as a threading.TaskRunner
 * background task. Either way the callback then reaches TabbedActivity through a qualified super
 * call. onCreate makes viewInjector the current binder only while the superclass is created, then
 * sets the layout. Each setContentView overload notifies viewInjector's listeners, and this
 * activity, registered as one, binds its views and tab handlers in onViewReady. onViewReady then
 * either restarts a launch that has no session user through the splash screen, or sets up the
 * toolbar, tab labels and push registration and, when locale strings exist, queues the startup
 * load.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.camera.util.Dispatcher;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.fcm.RegistrationIntentService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import app.notifications.DashboardFragment;
import dialogs.ActivityNavigator;

/**
 * Implements both binding interfaces, so the same object is the finder passed to notifyListeners
 * and the listener registered in onCreate.
 */
public final class OSSUserActivity_ extends TabbedActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {

    /**
     * One binder per activity instance. onCreate makes it the static current binder only for the
     * span of super.onCreate, and every setContentView overload uses it to notify listeners.
     */
    public final app.di.MultiTypeHandler viewInjector = new app.di.MultiTypeHandler(13);

    @Override
    public final void showProgress(final int requestCode, final boolean show) {
        // The superclass call sits inside a Runnable handed to MainThreadExecutor, so when it runs
        // is up to that executor, not the caller.
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // OSSUserActivity_.super reaches the TabbedActivity implementation; a plain
                // showProgress call here would re-enter this override and post again without end.
                OSSUserActivity_.super.showProgress(requestCode, show);
            }
        });
    }

    @Override
    public final void updateViews() {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSUserActivity_.super.updateViews();
            }
        });
    }

    /**
     * Both arguments are final so the Runnable can capture them; they reach the superclass
     * unchanged and in the same order.
     */
    @Override
    public final void onUserLoaded(final OSSAuthResponse response, final OSSUser user) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSUserActivity_.super.onUserLoaded(response, user);
            }
        });
    }

    @Override
    public final void onLoggedOut() {
        // Every background wrapper in this class builds its BackgroundTask with the same
        // arguments, 0L and two empty strings, and puts the superclass call inside run.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.onLoggedOut();
                } catch (Throwable t) {
                            // Any Throwable, errors included, is caught so it does not escape run,
                            // and is handed to the process-wide default uncaught-exception handler
                            // along with the thread that ran the task.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onSessionExpired() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.onSessionExpired();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * The clearing happens inside the task, so its timing depends on TaskRunner and not on when
     * clearData was called.
     */
    @Override
    public final void clearData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.clearData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse response) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.onAuthResponse(response);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Snackbar display goes through MainThreadExecutor, whereas showMessage below runs as a
     * background task.
     */
    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSUserActivity_.super.showSnackbar(layout, message);
            }
        });
    }

    /**
     * onResumeData and onPauseData each go through their own task, so their relative order is
     * whatever order TaskRunner runs them in.
     */
    @Override
    public final void onResumeData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.onResumeData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onPauseData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.onPauseData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void refreshData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.refreshData();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void onRetry() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.onRetry();
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Title and message are captured as finals and passed to the superclass unchanged inside the
     * background task.
     */
    @Override
    public final void showMessage(final String title, final String message) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.super.showMessage(title, message);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void refreshScreen() {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSUserActivity_.super.refreshScreen();
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSUserActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    /**
     * Does not call the superclass; it opens through ActivityNavigator with defaultRequestCode,
     * which the static initializer sets to 0, inside a background task.
     */
    @Override
    public final void openDefaultPage() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ActivityNavigator.open(OSSUserActivity_.this, defaultRequestCode);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Blank final, assigned once in the static initializer at the end of the class and read by
     * openDefaultPage.
     */
    public static final int defaultRequestCode;
    /**
     * Receives the finder from viewInjector's notification and binds every field by resource id.
     * The fields are assigned before the session check, so they are set even when the activity
     * then finishes.
     */
    @Override
    public final void onViewReady(app.binding.ViewFinder finder) {
        notificationsButton = (ImageButton) finder.findViewById2(2131362750);
        messagesButton = (ImageButton) finder.findViewById2(2131362645);
        toolbar = (Toolbar) finder.findViewById2(2131363338);
        logoImage = (ImageView) finder.findViewById2(2131363339);
        scheduleButton = (ImageButton) finder.findViewById2(2131363032);
        moreButton = (ImageButton) finder.findViewById2(2131362672);
        coordinatorLayout = (CoordinatorLayout) finder.findViewById2(2131362159);
        scheduleLabel = (OSSCustomFontTextView) finder.findViewById2(2131363042);
        notificationsLabel = (OSSCustomFontTextView) finder.findViewById2(2131362760);
        moreLabel = (OSSCustomFontTextView) finder.findViewById2(2131362676);
        messagesLabel = (OSSCustomFontTextView) finder.findViewById2(2131362652);
        titleText = (OSSCustomFontTextView) finder.findViewById2(2131363318);
        tabBar = (LinearLayout) finder.findViewById2(2131362029);
        // These four views are only used to attach click handlers, so they stay local; each is
        // null-checked, and a missing view simply leaves that tab without a handler.
        View infoTab = finder.findViewById2(2131363033);
        View servicesTab = finder.findViewById2(2131362751);
        View marketTab = finder.findViewById2(2131362646);
        View accountTab = finder.findViewById2(2131362673);
        if (infoTab != null) {
            infoTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OSSUserActivity_.this.onScheduleClicked();
                }
            });
        }
        if (servicesTab != null) {
            servicesTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OSSUserActivity_.this.onNotificationsClicked();
                }
            });
        }
        if (marketTab != null) {
            marketTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OSSUserActivity_.this.onMessagesClicked();
                }
            });
        }
        if (accountTab != null) {
            accountTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OSSUserActivity_ activity = OSSUserActivity_.this;
                    // Only switch when the "more" page is not already shown
                    if (activity.currentTab == null || activity.currentTab != TabbedActivity.TabPosition.TAB_POSITION_MORE_PAGE) {
                        // currentTab is set before the fragment is shown, so a second tap already
                        // sees the more page as current and does nothing.
                        activity.currentTab = TabbedActivity.TabPosition.TAB_POSITION_MORE_PAGE;
                                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // A new DashboardFragment is created on every switch to this tab; none is
                        // reused.
                        activity.showFragment(new DashboardFragment());
                    }
                }
            });
        }
        // With no session user (the process started for a tapped push), restart from the splash as
        // the manager's home does: it restores the session and opens this home with the push's extras.
        if (com.telrolin.manager.SessionManager.getInstance().user == null) {
            OSSSplashActivity_.IntentBuilder splashIntent = OSSSplashActivity_.intentBuilder(this);
            // putExtras copies every extra of the launching intent into the splash intent, and
            // NEW_TASK together with CLEAR_TASK clears the existing task so this activity is not
            // left underneath.
            splashIntent.intent.putExtras(getIntent()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splashIntent.start(-1);
            // finish plus return skip the toolbar, label, handler and registration setup below.
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        // The action bar now comes from the toolbar just set, and its own title display is turned
        // off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupToolbar(toolbar, this);
        // Tab labels come from LocaleManager.translate keys, not from text in the layout.
        scheduleLabel.setText(LocaleManager.translate("Tabs.Schedule"));
        notificationsLabel.setText(LocaleManager.translate("Tabs.Notifications"));
        moreLabel.setText(LocaleManager.translate("Tabs.More"));
        messagesLabel.setText(LocaleManager.translate("Tabs.Messages"));
        // A Handler built with no Looper argument binds to the Looper of the thread running
        // onViewReady.
        handler = new Handler();
        // Enqueues registration work with an empty Intent each time this setup path runs.
        RegistrationIntentService.enqueueWork(this, new Intent());
        // When LocaleManager.localeStrings is null, no startup task and no progress indicator are
        // started from here.
        if (LocaleManager.localeStrings != null) {
        scheduleStartupTask();
       }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Route view notifications to this activity's notifier while the superclass is created
        app.di.MultiTypeHandler previousBinder = app.di.MultiTypeHandler.currentBinder;
        app.di.MultiTypeHandler.currentBinder = this.viewInjector;
        app.di.MultiTypeHandler.registerListener(this);
        // The superclass is created while viewInjector is current; restoring previousBinder right
        // after leaves whatever binder was set before in place for other code.
        super.onCreate(savedInstanceState);
        app.di.MultiTypeHandler.currentBinder = previousBinder;
        // The layout is set only after the binder is restored; the overridden setContentView then
        // notifies viewInjector's listeners, this activity among them.
        setContentView(2131558511);
    }

    /**
     * Runs initializeInBackground as a background task, with the same catch-and-forward handling
     * as the wrappers above.
     */
    public final void scheduleStartupTask() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OSSUserActivity_.initializeInBackground(OSSUserActivity_.this);
                } catch (Throwable t) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Event handler like getPushNotificationMessage; the error is passed unchanged to the
     * superclass inside the posted Runnable.
     */
    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OSSUserActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // All three overloads notify only after the superclass has installed the content, so
        // lookups through this finder see the new views, and setting a layout again notifies
        // again.
        super.setContentView(view, params);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyListeners(this);
    }

    /**
     * Called from the startup task. showProgress only posts its work to MainThreadExecutor, and
     * then loadSkillSets is given a Dispatcher that wraps the activity.
     */
    public static void initializeInBackground(OSSUserActivity_ activity) {
        activity.showProgress(0, true);
        ServerDataManager.instance.loadSkillSets(new Dispatcher(activity, 8));
    }

    static {
            // The only assignment of the blank final, giving 0.
            defaultRequestCode = 0;
    }
}
