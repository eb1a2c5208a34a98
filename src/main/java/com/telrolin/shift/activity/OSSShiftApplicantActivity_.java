/*
 * Wraps ShiftApplicantsActivity so that most overridden calls go through a dispatcher instead of
 * running inline. Calls for loading state, snackbars, push messages, token errors, update errors
 * and refresh are posted through MainThreadExecutor. Calls for lifecycle, loading, updating, auth
 * success and alerts are handed to TaskRunner.run as tasks, and each task passes any Throwable to
 * the default uncaught-exception handler. onCreate makes this instance's injector the shared
 * current binder only while the parent's onCreate runs, and every setContentView override notifies
 * that injector afterwards. Intent extras are read into shift and canManage both at creation and
 * on setIntent.
 */
package com.telrolin.shift.activity;

import events.EventHandler;

import app.actions.TaskRunnable;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.listeners2.ApplicantUpdateTask;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.JsonObject;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;

public final class OSSShiftApplicantActivity_ extends ShiftApplicantsActivity implements ViewFinder, ViewReadyListener {
  public static final int DEFAULT_POSITION = 0;
  /**
   * One injector per activity instance: onCreate installs it as MultiTypeHandler.currentBinder for
   * the duration of super.onCreate, and every setContentView override notifies it once the content
   * is set.
   */
  public final MultiTypeHandler injector = new MultiTypeHandler(13);

  /**
   * Static route to the inherited onUserAuthenticated, which the override below never calls
   * itself. Note that the arguments arrive here as (user, response) but are passed to the super
   * call as (response, user).
   */
  public static void onAuthSuccess(OSSShiftApplicantActivity_ activity, OSSUser user, OSSAuthResponse response) {
    activity.superOnUserAuthenticated(response, user);
  }

  /**
   * Static route to the inherited refreshUi, because the refreshUi override only posts a
   * TaskRunnable and does not call super.
   */
  public static void afterReloadShiftApplicants(OSSShiftApplicantActivity_ activity) {
    activity.superRefreshUi();
  }

  /**
   * Super calls can only be made from inside the subclass, so these private instance wrappers give
   * the static helpers a way to reach the inherited methods.
   */
  private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
    super.onUserAuthenticated(response, user);
  }

  private void superRefreshUi() {
    super.refreshUi();
  }

  /** Lets ApplicantUpdateTask run the inherited acceptApplicants on its background task. */
  public static void updateApplicants(OSSShiftApplicantActivity_ activity, JsonObject payload) {
    activity.superAcceptApplicants(payload);
  }

  private void superAcceptApplicants(JsonObject payload) {
    super.acceptApplicants(payload);
  }

  @Override
  public final void onBackground() {
    // The inherited call runs inside a BackgroundTask given to TaskRunner.run. The same wrapper is
    // repeated in the other lifecycle, loading, update, auth and alert overrides below.
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.onBackground();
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
          OSSShiftApplicantActivity_.super.onBackgrounded();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
    // The inherited onUserAuthenticated is not called here. Only a ShiftApplicantRunnable holding
    // this activity, the user and the response is posted.
    MainThreadExecutor.post(new ShiftApplicantRunnable(this, user, response));
  }

  @Override
  public final void setLoading(final int progress, final boolean isLoading) {
    // The parameters are final so the posted Runnable can capture them, and they reach the
    // inherited setLoading unchanged.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSShiftApplicantActivity_.super.setLoading(progress, isLoading);
      }
    });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSShiftApplicantActivity_.super.showSnackbar(coordinatorLayout, message);
      }
    });
  }

  @Override
  public final void acceptApplicants(final JsonObject payload) {
    // The payload is passed to ApplicantUpdateTask unmodified, and nothing runs inline.
    TaskRunner.run(new ApplicantUpdateTask(this, payload));
  }

  @Override
  public final void loadApplicants() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.loadApplicants();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onApplicantsLoaded() {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // The inherited onApplicantsLoaded sits two posts deep: the outer Runnable only posts this
        // inner one, which makes the call.
        MainThreadExecutor.post(new Runnable() {
          @Override
          public final void run() {
            OSSShiftApplicantActivity_.super.onApplicantsLoaded();
          }
        });
      }
    });
  }

  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSShiftApplicantActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder view) {
    // Each lookup goes through findViewById2 on the supplied ViewFinder, and the cast fixes the
    // expected widget type, so a view of another type under that id throws ClassCastException.
    this.listView = (se.emilsjolander.stickylistheaders.StickyListHeadersListView) view.findViewById2(2131361912);
    this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) view.findViewById2(2131362159);
    this.toolbar = (androidx.appcompat.widget.Toolbar) view.findViewById2(2131363338);
    this.titleText = (com.obvivia.views.textviews.OSSCustomFontTextView) view.findViewById2(2131363318);
    this.warningsTitle = (com.obvivia.views.textviews.OSSCustomFontTextView) view.findViewById2(2131363501);
    this.emptyView = (com.obvivia.views.OSSEmptyView) view.findViewById2(2131362325);
    this.acceptButton = (android.widget.Button) view.findViewById2(2131361918);
    // warningsContainer is kept as a plain View, so it is the only lookup here without a cast.
    this.warningsContainer = view.findViewById2(2131363502);
    this.warningsList = (android.widget.LinearLayout) view.findViewById2(2131362152);
    // The listener is attached only when the lookup found a button. A null result leaves the
    // button unwired, with no error.
    if (null != this.acceptButton) {
      this.acceptButton.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public final void onClick(android.view.View view) {
          // On each click, the adapter's currently selected ids become the interaction list sent
          // with the action "accept". The adapter must already be set by the time the click
          // happens.
          OSSInteractions interactions = new OSSInteractions();
          interactions.interactions = OSSShiftApplicantActivity_.this.adapter.getSelectedIds();
          OSSShiftApplicantActivity_.this.updateInteractions("accept", interactions);
        }
      });
    }
    // init() runs last, so every field assigned above is in place when it runs.
    init();
  }

  @Override
  public final void onForeground() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.onForeground();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void updateInteractions(final String action, final OSSInteractions interactions) {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.updateInteractions(action, interactions);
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
          OSSShiftApplicantActivity_.super.onForegrounded();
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
          OSSShiftApplicantActivity_.super.onAuthSuccess(authResponse);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void refreshUi() {
    // No inherited refresh happens here: a TaskRunnable holding this activity and the code 10 is
    // posted instead.
    MainThreadExecutor.post(new TaskRunnable(this, 10));
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError apiError) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSShiftApplicantActivity_.super.handleInvalidAccessToken(apiError);
      }
    });
  }

  @Override
  public final void onBackgroundStart() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.onBackgroundStart();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onBackgroundStop() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.onBackgroundStop();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showAlert(final String title, final String message) {
    // Unlike the other UI-facing overrides, showAlert goes through TaskRunner rather than
    // MainThreadExecutor.
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OSSShiftApplicantActivity_.super.showAlert(title, message);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void handleUpdateError(final ApiError apiError, final OSSInteractions interactions) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSShiftApplicantActivity_.super.handleUpdateError(apiError, interactions);
      }
    });
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    final MultiTypeHandler injector = this.injector;
    // The previous binder is saved so it can be put back after super.onCreate, which leaves the
    // static currentBinder as it was for any code that runs afterwards.
    final MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = injector;
    MultiTypeHandler.registerListener(this);
    // Extras are read before super.onCreate, so shift and canManage are already set when the
    // parent's onCreate runs.
    loadIntentExtras();
    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previousBinder;
    // The layout is set after the binder has been restored, and the int setContentView override
    // then notifies this injector.
    setContentView(2131558498);
  }

  @Override
  public final void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // The injector is notified only after super.setContentView has put the layout in place, so the
    // view lookups that follow can find it.
    this.injector.notifyListeners(this);
  }

  @Override
  public final void setIntent(android.content.Intent newIntent) {
    super.setIntent(newIntent);
    // After super.setIntent, getIntent() returns newIntent, so the extras are re-read from it.
    // Keys that it lacks leave the earlier field values in place.
    loadIntentExtras();
  }

  public final void loadIntentExtras() {
    Bundle extras = getIntent().getExtras();
    // Null extras leave shift and canManage unchanged.
    if (null != extras) {
      if (extras.containsKey("ossShift")) {
        this.shift = (com.telrolin.rest.model.OSSShift) extras.getSerializable("ossShift");
      }
      if (extras.containsKey("showApproveButton")) {
        // The stored value is cast to Boolean, so anything else stored under this key throws
        // ClassCastException.
        this.canManage = (java.lang.Boolean) extras.getSerializable("showApproveButton");
      }
      if (extras.containsKey("isAssigned")) {
        extras.getBoolean("isAssigned");
      }
    }
  }

  @Override
  public final void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    // This override notifies the injector after the parent call, as the other setContentView
    // overrides do.
    this.injector.notifyListeners(this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    this.injector.notifyListeners(this);
  }

}
