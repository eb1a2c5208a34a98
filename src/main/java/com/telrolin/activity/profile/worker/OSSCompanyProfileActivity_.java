/*
 * Defers most steps of its superclass screen: each override either submits the superclass step to
 * TaskRunner as a BackgroundTask or posts it to MainThreadExecutor. Each one reaches the
 * superclass through a qualified super call. onCreate reads the connectionId and connection extras
 * into inherited fields and lets activityInjector stand as MultiTypeHandler.currentBinder around
 * super.onCreate. It then sets the content view, and every setContentView overload notifies
 * activityInjector. handleUserAuth and refreshData are routed through CompanyAuthRunnable and
 * DelayedRunnable, and static helpers with private bridges give outside code a way to the
 * superclass handleUserAuth and refreshData.
 */
package com.telrolin.activity.profile.worker;

import app.di.MultiTypeHandler;

import app.annotations.Produce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import threading.TaskRunner;
import threading.MainThreadExecutor;
import app.runnables.DelayedRunnable;
import dialogs.ActivityNavigator;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;

public final class OSSCompanyProfileActivity_ extends CompanyProfileActivityBase
    implements ViewFinder, ViewReadyListener, app.runnables.DelayedRunnable.Target {

  /**
   * This activity's own handler: it is MultiTypeHandler.currentBinder only during super.onCreate,
   * and each setContentView overload calls its notifyListeners with this activity.
   */
  public final MultiTypeHandler activityInjector = new MultiTypeHandler(13);

  /**
   * Mode that openHome passes to ActivityNavigator.open.
   */
  public static final int defaultMode = 0;

  // Lets runnables outside this class reach the superclass implementations
  public static void callHandleUserAuth(OSSCompanyProfileActivity_ activity, OSSUser user,
      OSSAuthResponse authResponse) {
    // Only code inside this class can call super.handleUserAuth, so the call goes through the
    // private bridge; note the flip from (activity, user, authResponse) to (authResponse, user).
    activity.superHandleUserAuth(authResponse, user);
  }

  public static void callRefreshData(OSSCompanyProfileActivity_ activity) {
    // Reaches the superclass refreshData, which the override itself never calls, since it only
    // posts a DelayedRunnable.
    activity.superRefreshData();
  }

  @Override
  public final void fetchProfile() {
    // The qualified super call reaches the superclass fetchProfile; a plain call would re-enter
    // this override and submit yet another task. Any Throwable goes to the default
    // uncaught-exception handler for the running thread.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.fetchProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void syncProfile() {
    // Same pattern: the superclass sync runs inside a submitted BackgroundTask, and any failure
    // goes to the default uncaught-exception handler.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.syncProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void applyAuthResponse(final OSSAuthResponse authResponse) {
    // The final authResponse is captured by the task and passed to the superclass when the task
    // runs.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.applyAuthResponse(authResponse);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void handleUserAuth(final OSSAuthResponse authResponse, final OSSUser user) {
    // Posts a CompanyAuthRunnable given this activity, user and authResponse in that order, the
    // order both static helpers take; this override never calls the superclass itself.
    MainThreadExecutor.post(new CompanyAuthRunnable(this,user,authResponse));
  }

  @Override
  public final void showMessage(final String title, final String text) {
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.showMessage(title, text);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void resetProfile() {
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.resetProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void setLoadingState(final int headerColor, final boolean isModal) {
    // Posted steps like this one have no try/catch, so a Throwable from the superclass step is not
    // routed to the uncaught-exception handler here.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCompanyProfileActivity_.super.setLoadingState(headerColor, isModal);
      }
    });
  }

  @Override
  public final void showContent() {
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.showContent();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void hideLoading() {
    // The superclass hideLoading runs inside the task, guarded like the other TaskRunner wrappers.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSCompanyProfileActivity_.super.hideLoading();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void openHome() {
    // Does not call super.openHome: the task calls ActivityNavigator.open with this activity and
    // defaultMode.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  ActivityNavigator.open(OSSCompanyProfileActivity_.this, defaultMode);        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout coordinatorLayout,
      final String snackText) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCompanyProfileActivity_.super.showSnackbar(coordinatorLayout, snackText);
      }
    });
  }

  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
          OSSCompanyProfileActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }

  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError apiError) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
          OSSCompanyProfileActivity_.super.handleInvalidAccessToken(apiError);
      }
    });
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {

      // Views bound while the superclass is created go through this activity's handler
      MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
      // Set before super.onCreate so binding during the superclass's creation goes to
      // activityInjector; the old handler is saved first and put back afterwards.
      MultiTypeHandler.currentBinder = activityInjector;
      // Here readIntentExtras runs before registerListener; both still come before super.onCreate,
      // so the fields are set when the superclass is created.
      readIntentExtras();
      MultiTypeHandler.registerListener(this);
    super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previousHandler;
    // Runs after the old handler is put back and goes through the int overload, which notifies
    // activityInjector.
    setContentView(2131558435);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the superclass has set the content, so the notification follows the new
    // views.
    activityInjector.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent re-runs readIntentExtras; keys missing from it keep the earlier field values.
    readIntentExtras();
  }

  @Override
  public final void refreshData() {
      // Posts a DelayedRunnable with this activity as its Target and the code 20; runDelayed is
      // the step that reaches the superclass refreshData.
      MainThreadExecutor.post(new DelayedRunnable(this, 20));
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    activityInjector.notifyListeners(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    activityInjector.notifyListeners(this);
  }

  public final void readIntentExtras() {
    Intent intent = getIntent();
    // Only connectionId and connection are read, each written only when its key is present; with
    // no extras bundle neither field changes.
    Bundle extras = intent.getExtras();
    if (extras != null) {
      if (extras.containsKey("connectionId")) {
        connectionId = extras.getString("connectionId");
      }
      if (extras.containsKey("connection")) {
        // A value of another type under this key fails the cast with ClassCastException.
        connection = (OSSConnection) extras.getSerializable("connection");
      }
    }
  }

  private void superHandleUserAuth(OSSAuthResponse authResponse, OSSUser user) {
    // Private bridge for callHandleUserAuth, because super is reachable only from inside this
    // class.
    super.handleUserAuth(authResponse, user);
  }

  private void superRefreshData() {
    super.refreshData();
  }

    /** Lets the posted runnable reach the superclass handleUserAuth. */
    public static void callSuperHandleUserResponse(OSSCompanyProfileActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // Ends at the same super.handleUserAuth as callHandleUserAuth; the bridge takes (response,
        // user), flipping the helper's (user, response) order.
        activity.superhandleUserAuthBridge(response, user);
    }

    private void superhandleUserAuthBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.handleUserAuth(response, user);
    }

    /** The posted step: the superclass refreshData, on the main thread. */
    @Override
    public void runDelayed(int type) {
        // Calls the superclass refreshData directly; calling refreshData() would only post another
        // DelayedRunnable.
        super.refreshData();
    }
}
