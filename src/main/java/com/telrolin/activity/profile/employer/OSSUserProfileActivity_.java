/*
 * Defers most steps of its superclass screen: each override either submits the superclass step to
 * TaskRunner inside a BackgroundTask or posts it to MainThreadExecutor. Each one reaches the
 * superclass through a qualified super call, so the override is not entered again. During onCreate
 * it reads the intent's connectionId, connection and mergeAccount extras into inherited fields and
 * lets activityInjector stand as MultiTypeHandler.currentBinder around super.onCreate. It then
 * sets the content view, and every setContentView overload notifies activityInjector; onViewReady
 * then calls init, which builds the profile fragment from those fields. Static helpers and
 * UserAuthRunnable let code outside the class reach the superclass handleUserAuth and refreshData.
 */
package com.telrolin.activity.profile.employer;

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
import delayed.ActionRunnable;
import dialogs.ActivityNavigator;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSUserProfileActivity_ extends ProfileActivityBase
    implements ViewFinder, ViewReadyListener, delayed.ActionRunnable.Target {

  /**
   * This activity's own handler: it is MultiTypeHandler.currentBinder only while super.onCreate
   * runs, and every setContentView overload calls its notifyListeners with this activity.
   */
  public final MultiTypeHandler activityInjector = new MultiTypeHandler(13);

  /**
   * Mode that openHome passes to ActivityNavigator.open.
   */
  public static final int defaultMode = 0;

  // Lets runnables outside this class reach the superclass implementations
  public static void callHandleUserAuth(OSSUserProfileActivity_ activity, OSSUser user,
      OSSAuthResponse authResponse) {
    // Goes through the private bridge because only code inside this class can call
    // super.handleUserAuth; activity.handleUserAuth would reach the override and post another
    // runnable. The order flips here: (activity, user, authResponse) becomes (authResponse, user)
    // for the superclass.
    activity.superHandleUserAuth(authResponse, user);
  }

  public static void callRefreshData(OSSUserProfileActivity_ activity) {
    // Same bridge for refreshData: the override only posts an ActionRunnable, so reaching the
    // superclass step needs superRefreshData.
    activity.superRefreshData();
  }

  @Override
  public final void fetchProfile() {
    // The qualified super call inside the task reaches the superclass fetchProfile; a plain
    // fetchProfile() would hit this override and submit a new task each time. Any Throwable goes
    // to the default uncaught-exception handler, reported against the thread the task runs on,
    // instead of escaping the task.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSUserProfileActivity_.super.fetchProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void syncProfile() {
    // Same pattern as fetchProfile: the superclass step runs inside a submitted BackgroundTask,
    // and any failure goes to the default uncaught-exception handler.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSUserProfileActivity_.super.syncProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void applyAuthResponse(final OSSAuthResponse authResponse) {
    // authResponse is final so the anonymous task can capture it; the superclass gets that same
    // reference when the task runs.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSUserProfileActivity_.super.applyAuthResponse(authResponse);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void handleUserAuth(final OSSAuthResponse authResponse, final OSSUser user) {
    // Posts a UserAuthRunnable rather than an anonymous class; it calls back through
    // callHandleUserAuth, which ends in super.handleUserAuth(authResponse, user).
    MainThreadExecutor.post(new UserAuthRunnable(this,user,authResponse));
  }

  @Override
  public final void showMessage(final String title, final String text) {
    // Title and text are captured at call time and passed unchanged to the superclass showMessage
    // inside the task.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSUserProfileActivity_.super.showMessage(title, text);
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
                  OSSUserProfileActivity_.super.resetProfile();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void setLoadingState(final int headerColor, final boolean isModal) {
    // Unlike the TaskRunner wrappers, the steps posted to MainThreadExecutor have no try/catch, so
    // a Throwable from the superclass step is not routed to the uncaught-exception handler here.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSUserProfileActivity_.super.setLoadingState(headerColor, isModal);
      }
    });
  }

  @Override
  public final void showContent() {
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSUserProfileActivity_.super.showContent();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void hideLoading() {
    // Ends in ProfileActivityBase.hideLoading, which calls setLoadingProgress(100, true).
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  OSSUserProfileActivity_.super.hideLoading();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void openHome() {
    // Does not call super.openHome: the task opens navigation through ActivityNavigator.open with
    // this activity and defaultMode.
    TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void execute() {
        try {
                  ActivityNavigator.open(OSSUserProfileActivity_.this, defaultMode);        } catch (Throwable e) {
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
        OSSUserProfileActivity_.super.showSnackbar(coordinatorLayout, snackText);
      }
    });
  }

  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
    // The event object is captured and handed unchanged to the superclass handler by the posted
    // runnable.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
          OSSUserProfileActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }

  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError apiError) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
          OSSUserProfileActivity_.super.handleInvalidAccessToken(apiError);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder viewFinder) {
    // Looks up the title view through the ViewFinder this callback receives. init then builds and
    // shows the ConnectionProfileFragment from connectionId, connection and mergeAccount, so those
    // fields must already be set; readIntentExtras in onCreate sets them before any
    // setContentView.
    OSSCustomFontTextView _osstextViewTitle = (OSSCustomFontTextView) viewFinder.findViewById(2131363318);
    init();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {

      // Views bound while the superclass is created go through this activity's handler
      MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
      // Installed before super.onCreate so binding done while the superclass is created goes to
      // activityInjector; the previous handler is kept so it can be put back.
      MultiTypeHandler.currentBinder = activityInjector;
      MultiTypeHandler.registerListener(this);
    // Runs before super.onCreate, so the connection fields are filled before the superclass is
    // created and before setContentView leads on to init.
    readIntentExtras();
    super.onCreate(savedInstanceState);
      // Put back before setContentView, so binding outside super.onCreate sees whatever handler
      // was current before this activity.
      MultiTypeHandler.currentBinder = previousHandler;
    // Goes through the int overload below, which notifies activityInjector once the content is
    // set.
    setContentView(2131558435);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the superclass has set the content, so the notification follows the new
    // view hierarchy.
    activityInjector.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent re-runs readIntentExtras; keys missing from it leave the earlier field values
    // in place instead of clearing them.
    readIntentExtras();
  }

  @Override
  public final void refreshData()
  {
      // Posts an ActionRunnable with this activity as its Target and the code 24; runAction is the
      // step that reaches the superclass refreshData.
      MainThreadExecutor.post(new ActionRunnable(this, 24));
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
    // With no extras bundle nothing changes, and each field is written only when its key is
    // present. Example: extras holding only connectionId set that field and keep the current
    // connection and mergeAccount.
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      if (extras.containsKey("connectionId")) {
        connectionId = extras.getString("connectionId");
      }
      if (extras.containsKey("connection")) {
        // getSerializable returns an Object, so a value of another type under this key fails the
        // cast with ClassCastException.
        connection = (OSSConnection) extras.getSerializable("connection");
      }
        if (extras.containsKey("mergeAccount")) {
            mergeAccount = (OSSConnection.MergeAccount) extras.getSerializable("mergeAccount");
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

    /** The posted step: the superclass refreshData, on the main thread. */
    @Override
    public void runAction(int type) {
        // Calls the superclass refreshData directly; calling refreshData() would only post another
        // ActionRunnable.
        super.refreshData();
    }
}
