/*
 * Wraps the inherited replacement-worker screen so that its overridden callbacks go through an
 * executor. Lifecycle, auth, alert, loading and assignment calls are queued as TaskRunner tasks.
 * UI updates, snackbars, assign errors and event-bus handlers are posted to MainThreadExecutor
 * before they reach the parent's version. onCreate reads the shift id from the "guid" extra and
 * installs this activity's MultiTypeHandler while the parent runs, then sets the layout. Every
 * setContentView variant notifies that handler with this activity as the ViewFinder, and
 * onViewReady binds the views, wires the submit button and calls init.
 */
package com.telrolin.activity.shift.employer;

import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.actions.TaskRunnable;
import events.EventHandler;
import dialogs.ActivityNavigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSFindReplacementWorkerActivity_ extends FindReplacementWorkerActivity implements ViewFinder, ViewReadyListener {
  public static final int DEFAULT_FLAG = 0;

  /**
   * Binder made current during onCreate and notified after each setContentView overload.
   */
  public final MultiTypeHandler handler = new MultiTypeHandler(13);

  @Override
  public final void onBackgrounded() {
    // Wraps the inherited call in a TaskRunner task instead of calling it directly; the other
    // TaskRunner-dispatched overrides below follow the same pattern.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          OSSFindReplacementWorkerActivity_.super.onBackgrounded();
        } catch (Throwable e) {
          // A Throwable from the inherited method goes to the default uncaught-exception handler
          // with the running thread, so it is reported rather than silently swallowed by this
          // catch.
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
          OSSFindReplacementWorkerActivity_.super.onForeground();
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
          OSSFindReplacementWorkerActivity_.super.onAuthSuccess(response);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
    // Builds the runnable with user before response; per the bridge's own comment it calls
    // superOnUserAuthorized, which puts them back in the parent's (response, user) order.
    MainThreadExecutor.execute(new FindReplacementAuthRunnable(OSSFindReplacementWorkerActivity_.this, user, response));
  }

  @Override
  public final void showAlert(final String title, final String message) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          OSSFindReplacementWorkerActivity_.super.showAlert(title, message);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onForegrounded() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          OSSFindReplacementWorkerActivity_.super.onForegrounded();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void updateState(final int progress, final boolean show) {
    // Delegated through MainThreadExecutor rather than called directly, like the other UI-touching
    // overrides below.
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        OSSFindReplacementWorkerActivity_.super.updateState(progress, show);
      }
    });
  }

  @Override
  public final void onBackgroundStart() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          OSSFindReplacementWorkerActivity_.super.onBackgroundStart();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onBackgroundStop() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          OSSFindReplacementWorkerActivity_.super.onBackgroundStop();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void navigateToHome() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          // Does not call the inherited navigateToHome; inside the task it calls
          // ActivityNavigator.navigate with this activity and 0 instead.
          ActivityNavigator.navigate(OSSFindReplacementWorkerActivity_.this, 0);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout parent, final String message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        OSSFindReplacementWorkerActivity_.super.showSnackbar(parent, message);
      }
    });
  }

  @Override
  public final void assignWorkers(final String keyword, final OSSInteractions interactions) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          // keyword and interactions are captured as final locals, so the task uses the same
          // references that were passed in, even if adapter.payload is later replaced.
          OSSFindReplacementWorkerActivity_.super.assignWorkers(keyword, interactions);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void handleAssignError(final ApiError apiError, final OSSInteractions interactions) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        OSSFindReplacementWorkerActivity_.super.handleAssignError(apiError, interactions);
      }
    });
  }

  @Override
  public final void loadUsers() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          OSSFindReplacementWorkerActivity_.super.loadUsers();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void updateRequestedCount() {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Posts a second runnable from inside the first, so the inherited updateRequestedCount
        // needs two passes through MainThreadExecutor before it runs.
        MainThreadExecutor.execute(new Runnable() {
          @Override
          public void run() {
            OSSFindReplacementWorkerActivity_.super.updateRequestedCount();
          }
        });
      }
    });
  }

  /**
   * Event-bus handler: whichever thread delivers the notification event, the parent's handling is
   * handed to MainThreadExecutor.
   */
  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        OSSFindReplacementWorkerActivity_.super.getPushNotificationMessage(message);
      }
    });
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError apiError) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        OSSFindReplacementWorkerActivity_.super.handleInvalidAccessToken(apiError);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder viewFinder) {
    // Each view is looked up by id through the ViewFinder and cast to the type of the inherited
    // field; warningsPanel is kept as a plain View.
    this.swipeRefresh = (SwipeRefreshLayout) viewFinder.findViewById2(R.id.swipeRefresh);
    this.listView = (ListView) viewFinder.findViewById2(R.id.lvFindWorker);
    this.requestedText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.txtRequestedWorker);
    this.submitButton = (Button) viewFinder.findViewById2(R.id.btnSubmit);
    this.toolbar = (Toolbar) viewFinder.findViewById2(R.id.toolbar);
    this.titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.txtTitle);
    this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
    this.warningsLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.txtWarnings);
    this.emptyView = (OSSEmptyView) viewFinder.findViewById2(R.id.emptyView);
    this.warningsPanel = viewFinder.findViewById2(R.id.warningsPanel);
    this.warningsContainer = (LinearLayout) viewFinder.findViewById2(R.id.warningsContainer);
    // The click listener is attached only when the lookup returned a submit button.
    if (this.submitButton != null) {
      this.submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Reads adapter.payload at click time, not at binding time, so later adapter
          // changes are picked up.
          OSSFindReplacementWorkerActivity_.this.assignWorkers("assign", OSSFindReplacementWorkerActivity_.this.adapter.payload);
        }
      });
    }
    // init runs after every field is assigned and the listener is wired, so it can use the bound
    // views.
    init();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Saves the current binder so it can be restored after the parent's onCreate. It then makes
    // this activity's handler current and registers the activity as a listener while that handler
    // is current.
    MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.handler;
    MultiTypeHandler.registerListener(this);
    // The shift id is read before super.onCreate so the parent already sees it; with no extras or
    // no "guid" key, shiftId keeps its prior value.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.containsKey("guid"))
      this.shiftId = bundle.getString("guid");
    super.onCreate(savedInstanceState);
    // Restored before setContentView; the binding triggered by the layout goes through
    // this.handler directly, not through the static current binder.
    MultiTypeHandler.currentBinder = multiTypeHandler;
    // Setting the layout last makes the overridden setContentView notify the handler, which leads
    // to onViewReady.
    setContentView(R.layout.activity_find_worker);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are notified only after the layout is in place, so view lookups can find their
    // ids; the other two overloads do the same.
    this.handler.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent intent) {
    super.setIntent(intent);
    Bundle bundle = getIntent().getExtras();
    // Re-reads "guid" from the new intent. An intent without it leaves the previous shiftId in
    // place: a shift opened with guid A and then re-delivered with no extras still refers to A.
    if (bundle != null && bundle.containsKey("guid"))
      this.shiftId = bundle.getString("guid");
  }

  @Override
  public final void refreshUi() {
    // Posts a TaskRunnable for this activity instead of refreshing inline; the static
    // afterUpdateList bridge lets a posted runnable reach the inherited refreshUi.
    MainThreadExecutor.execute(new TaskRunnable(this, 2));
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.handler.notifyListeners(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.handler.notifyListeners(this);
  }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void superOnUserAuthorized(OSSFindReplacementWorkerActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        // Swaps the arguments back into the parent's (response, user) order.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    /**
     * super calls are legal only inside an instance method of this class, so the static bridges
     * need these private helpers.
     */
    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void afterUpdateList(OSSFindReplacementWorkerActivity_ activity) {
        activity.superRefreshUi();
    }

    private void superRefreshUi() {
        super.refreshUi();
    }
}
