/*
 * Wraps OpportunityShiftsActivity in the same way: loading-state, snackbar, push-message,
 * token-error and refresh calls are posted through MainThreadExecutor. Lifecycle, alert and
 * auth-success calls run as TaskRunner tasks that pass any Throwable to the default
 * uncaught-exception handler. onCreate makes this instance's injector the shared current binder
 * only while the parent's onCreate runs, then sets the layout, and each setContentView override
 * notifies the injector afterwards. refreshUi reaches the inherited refresh indirectly, by posting
 * a DelayedRunnable that targets this activity.
 */
package com.telrolin.shift.activity;

import events.EventHandler;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.runnables.DelayedRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class OpportunityActivity_ extends OpportunityShiftsActivity implements ViewFinder, ViewReadyListener, DelayedRunnable.Target {
  public static final int DEFAULT_POSITION2 = 0;
  /**
   * The per-instance injector is installed as the current binder during onCreate and notified
   * after every setContentView.
   */
  public final MultiTypeHandler injector2 = new MultiTypeHandler(13);

  /**
   * Static route to the inherited onUserAuthenticated, bypassing the override, which only posts an
   * OpportunityRunnable. The arguments arrive here as (user, response) and are swapped for the
   * super call.
   */
  public static void onAuthSuccess(OpportunityActivity_ activity, OSSUser user, OSSAuthResponse response) {
    activity.superOnUserAuthenticated(response, user);
  }

  private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
    super.onUserAuthenticated(response, user);
  }

  @Override
  public final void onBackground() {
    // The inherited call is wrapped in a BackgroundTask given to TaskRunner.run, and the same
    // pattern repeats in the lifecycle, alert and auth overrides below.
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onBackground();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onBackgrounded() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onBackgrounded();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
    // The inherited onUserAuthenticated is not called here. Only an OpportunityRunnable carrying
    // this activity, the user and the response is posted.
    MainThreadExecutor.post(new OpportunityRunnable(this, user, response));
  }

  @Override
  public final void updateState(final int progress, final boolean isLoading) {
    // progress and isLoading are captured by the posted Runnable and reach the inherited
    // updateState unchanged.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.updateState(progress, isLoading);
      }
    });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.showSnackbar(coordinatorLayout, message);
      }
    });
  }

  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder view) {
    // Only the toolbar and title are bound here, and a view of another type under either id throws
    // ClassCastException.
    this.toolbar = (androidx.appcompat.widget.Toolbar) view.findViewById2(2131363338);
    this.titleText = (com.obvivia.views.textviews.OSSCustomFontTextView) view.findViewById2(2131363318);
    // init() runs after both fields are assigned.
    init();
  }

  @Override
  public final void onForeground() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onForeground();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onForegrounded() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onForegrounded();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onBackgroundStart() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onBackgroundStart();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    final MultiTypeHandler injector = this.injector2;
    // The previous binder is saved and restored after super.onCreate, so the static currentBinder
    // points at this injector only while the parent's onCreate runs.
    final MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = injector;
    MultiTypeHandler.registerListener(this);
    // Unlike the applicant activity, this onCreate reads no intent extras before calling the
    // parent.
    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previousBinder;
    // The layout is set after the binder has been restored, and the int setContentView override
    // then notifies injector2.
    setContentView(2131558509);
  }

  @Override
  public final void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // Listeners are notified only after super.setContentView has put the layout in place.
    this.injector2.notifyListeners(this);
  }

  /** The main-thread step that refreshUi posts (code 27): the inherited refreshUi. */
  @Override
  public void runDelayed(int type) {
    // The type argument is ignored, so any code delivered here performs the same inherited
    // refresh.
    super.refreshUi();
  }

  @Override
  public final void refreshUi() {
    // This activity is passed as the DelayedRunnable.Target, and no refresh happens inline.
    MainThreadExecutor.post(new DelayedRunnable(this, 27));
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError apiError) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.handleInvalidAccessToken(apiError);
      }
    });
  }

  @Override
  public final void onBackgroundStop() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onBackgroundStop();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showAlert(final String title, final String message) {
    // showAlert goes through TaskRunner rather than MainThreadExecutor, like the lifecycle
    // overrides.
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.showAlert(title, message);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onAuthSuccess(final OSSAuthResponse authResponse) {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.onAuthSuccess(authResponse);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    // The injector is notified after the parent call, as in the other setContentView overrides.
    this.injector2.notifyListeners(this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    this.injector2.notifyListeners(this);
  }

}
