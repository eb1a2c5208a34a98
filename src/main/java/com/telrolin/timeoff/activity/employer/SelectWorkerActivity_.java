/*
 * Wraps the worker-selection screen of WorkerSearchActivity so that its callbacks run on a chosen
 * thread. Each override either hands the base implementation to TaskRunner or posts it through
 * MainThreadExecutor, so the inherited work may happen after the override has returned. onCreate
 * installs this activity's own MultiTypeHandler while the base is created. Every setContentView
 * overload then notifies that handler with the activity as ViewFinder, and onViewReady, the
 * ViewReadyListener callback, binds the views, wires the listeners and starts the first
 * reloadWorkers(true). Private super-bridges, reached through static entry points, let separate
 * runnables run the inherited versions.
 */
package com.telrolin.timeoff.activity.employer;

import events.EventHandler;
import com.telrolin.R;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.timeoff.ClearFocusClickListener;
import app.timeoff.FragmentFocusListener;
import app.timeoff.WorkerSearchActivity;
import app.timeoff.WorkerSelectRunnable;
import delayed.ActionRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSNewEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class SelectWorkerActivity_ extends WorkerSearchActivity
  implements ViewFinder, ViewReadyListener, ActionRunnable.Target {
  public static final int DEFAULT_VALUE = 0;

  /**
   * This activity's own binder. onCreate installs it as MultiTypeHandler.currentBinder, and it is
   * notified after each setContentView so views can be bound once the layout is inflated.
   */
  public final MultiTypeHandler activityHelper = new MultiTypeHandler(13);

  // Entry points for the runnables that invoke the superclass implementations.
  public static void callSuperReloadWorkers(SelectWorkerActivity_ activity, boolean fetchEmployers) {
    // Goes through the private bridge because a super call can only be written inside this class.
    // Calling activity.reloadWorkers instead would re-enter the override, which posts again.
    activity.superReloadWorkers(fetchEmployers);
  }

  public static void callSuperOnUserAuthenticated(SelectWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
    // The parameter order differs here: this entry point takes the user before the response, while
    // the bridge and the base method take the response first.
    activity.superOnUserAuthenticated(response, user);
  }

  public static void callSuperOnFinishRequested(SelectWorkerActivity_ activity) {
    activity.superOnFinishRequested();
  }

  @Override
  public final void runBackOnUiThread() {
    // The base method runs inside a TaskRunner task. Any throwable is handed to the running
    // thread's default uncaught-exception handler, so it is reported as an uncaught crash would be
    // rather than lost inside the task.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
            try {
              SelectWorkerActivity_.super.runBackOnUiThread();
            } catch (Throwable throwable) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            } 
          }
        });
  }

  @Override
  public final void showLoadingError() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
              try {
                  SelectWorkerActivity_.super.showLoadingError();
              } catch (Throwable exception) {
                  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
              }
          }
        });
  }

  @Override
  public final void onAuthResponse(final OSSAuthResponse response) {
    // The response is captured as a final local so the task can pass it to the base method later.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
            try {
              SelectWorkerActivity_.super.onAuthResponse(response);
            } catch (Throwable throwable) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
          }
        });
  }

  @Override
  public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
      // Posts SelectWorkerRunnable with the user and the response. The inherited
      // onUserAuthenticated stays reachable through callSuperOnUserAuthenticated and its private
      // bridge.
      MainThreadExecutor.execute(new SelectWorkerRunnable(this, user, response));
  }

  @Override
  public final void onErrorMessage(final String title, final String exception) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
            try {
              SelectWorkerActivity_.super.onErrorMessage(title, exception);
            } catch (Throwable throwable) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
          }
        });
  }

  @Override
  public final void onDataLoaded() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
              try {
                  SelectWorkerActivity_.super.onDataLoaded();
              } catch (Throwable exception) {
                  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
              }
          }
        });
  }

  @Override
  public final void setProgress(final int progress, final boolean visible) {
    // Unlike the TaskRunner-backed overrides, this main-thread post has no catch block, so an
    // exception from the base method propagates out of the runnable.
    MainThreadExecutor.execute(new Runnable() {
          public void run() {
            SelectWorkerActivity_.super.setProgress(progress, visible);
          }
        });
  }

  @Override
  public final void onSessionClosed() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
              try {
                  SelectWorkerActivity_.super.onSessionClosed();
              } catch (Throwable exception) {
                  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
              }
          }
        });
  }

  @Override
  public final void refreshInBackground() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
            try {
              SelectWorkerActivity_.super.refreshInBackground();
            } catch (Throwable throwable) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
          }
        });
  }

  @Override
  public final void finishSelection() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
              try {
                  // Does not call the base finishSelection. It navigates with ActivityNavigator,
                  // passing this activity and DEFAULT_VALUE (0).
                  ActivityNavigator.navigate(SelectWorkerActivity_.this, DEFAULT_VALUE);
              } catch (Throwable exception) {
                  Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
              }
          }
       });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout layout, final String message) {
    MainThreadExecutor.execute(new Runnable() {
        public void run() {
            SelectWorkerActivity_.super.showSnackbar(layout, message);
        }
      });
  }

  @Override
  public final void loadWorkers(final Integer page) {
    // The page is passed unchanged to the base loadWorkers inside the task, including when it is
    // null.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
          @Override
          public void run() {
            try {
              SelectWorkerActivity_.super.loadWorkers(page);
            } catch (Throwable throwable) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
          }
      });
  }

  @Override
  public final void reloadWorkers(boolean fetchEmployers) {
    // Posts WorkerSelectRunnable with the flag instead of calling super directly. The inherited
    // version is reached through callSuperReloadWorkers, which skips this override.
    MainThreadExecutor.execute(new WorkerSelectRunnable(this, fetchEmployers));
  }

  @Override
  public final void updateViews() {
    MainThreadExecutor.execute(new Runnable() {
      public void run() {
          // This is a nested post: the outer runnable only queues the inner one, so the base
          // updateViews runs one MainThreadExecutor hop later than a single post would.
          MainThreadExecutor.execute(new Runnable() {
              public void run() {
                  SelectWorkerActivity_.super.updateViews();
              }
          });
      }
    });
  }

  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
      // In this event handler, the base handling of the notification is posted through
      // MainThreadExecutor rather than run on the thread that delivers the event.
      MainThreadExecutor.execute(new Runnable() {
          public void run() {
              SelectWorkerActivity_.super.getPushNotificationMessage(message);
          }
      });
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError error) {
      // As with push notifications, the invalid-token error reaches the base handler only through
      // a MainThreadExecutor post.
      MainThreadExecutor.execute(new Runnable() {
          public void run() {
              SelectWorkerActivity_.super.handleInvalidAccessToken(error);
          }
      });
  }

  @Override
  public final void onViewReady(ViewFinder finder) {
    // Each lookup casts the result of findViewById2 to the type the base field expects. A view of
    // another type under that id would throw ClassCastException here.
    this.resultsLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.select_worker_results_label);
    this.resultsContainer = (RelativeLayout) finder.findViewById2(R.id.select_worker_results_container);
    this.searchInput = (EditText) finder.findViewById2(R.id.sv_search);
    this.clearSearchLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.tv_search_clear);
    this.clearButton = (ImageView) finder.findViewById2(R.id.clear_button);
    this.noResultsText = (OSSCustomFontTextView) finder.findViewById2(R.id.sv_no_results);
    this.hintView = finder.findViewById2(R.id.hint_view);
    this.swipeRefresh = (SwipeRefreshLayout) finder.findViewById2(R.id.timeoff_swipe_refresh_layout);
    this.rootLayout = (CoordinatorLayout) finder.findViewById2(R.id.select_worker_root_layout);
    this.list = (RecyclerView) finder.findViewById2(R.id.lv_activities);
    this.toolbar = (Toolbar) finder.findViewById2(R.id.sv_toolbar);
    this.headerText = (OSSCustomFontTextView) finder.findViewById2(R.id.header_text);
    this.emptyView = (OSSNewEmptyView) finder.findViewById2(R.id.empty_view);
    // The click listener is attached only when the label was found.
    View view = this.clearSearchLabel;
    if (view != null)
      view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                AppUtils.hideKeyboard(SelectWorkerActivity_.this);
              // The field is cleared only when it holds more than whitespace, since setText also
              // reaches the TextWatcher registered below. For example, "  " trims to "" and is
              // left as it is, while " ab" is cleared.
              if (!SelectWorkerActivity_.this.searchInput.getText().toString().trim().equals(""))
                SelectWorkerActivity_.this.searchInput.setText("");
              // The label is hidden and takes no layout space.
              SelectWorkerActivity_.this.clearSearchLabel.setVisibility(View.GONE);
              SelectWorkerActivity_.this.noResultsText.setVisibility(View.GONE);
              // Both clear actions reset the status bar to white, matching the toolbar colouring
              // set up below.
              SelectWorkerActivity_.this.setStatusBarColor(R.color.white);
            }
          }); 
    view = this.clearButton;
    if (view != null)
      view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                AppUtils.hideKeyboard(SelectWorkerActivity_.this);
              // Unlike the label, this button clears the field whatever it holds, without the
              // blank check.
              SelectWorkerActivity_.this.searchInput.setText("");
              SelectWorkerActivity_.this.noResultsText.setVisibility(View.GONE);
              SelectWorkerActivity_.this.setStatusBarColor(R.color.white);
            }
          }); 
    // setSupportActionBar must come first, because getSupportActionBar returns the toolbar-backed
    // bar only after it. The navigation icon tinted below is present only once home-as-up is
    // enabled.
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // SRC_IN keeps the icon's shape and replaces its colour with navigation_bar_color.
    this.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.navigation_bar_color), PorterDuff.Mode.SRC_IN);
    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    setStatusBarColor(R.color.white);
    setupToolbar();
    this.headerText.setText(LocaleManager.translate("M.SelectEmployee.Title"));
    this.headerText.setTextColor(ContextCompat.getColor(this, R.color.navigation_bar_color));
    this.resultsLabel.setText(LocaleManager.translate("Network.People"));
    this.noResultsText.setText(LocaleManager.translate("Network.Connections.NotFound"));
    this.emptyView.setVisibility(View.GONE);
    // The adapter is built over this same list, so clearing it first starts the screen empty, and
    // the adapter reads any later changes to workers.
    this.workers.clear();
    // The activity itself serves as the refresh listener here and as the text-change listener
    // below.
    this.swipeRefresh.setOnRefreshListener(this);
    this.adapter = new WorkerSearchActivity.WorkerAdapter(this, this.workers);
    this.list.setAdapter(this.adapter);
    this.layoutManager = new LinearLayoutManager(this);
    this.list.setLayoutManager(this.layoutManager);
    // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own size.
    // Nested scrolling is turned off so the list does not pass scrolls to a parent.
    this.list.setHasFixedSize(true);
    this.list.setNestedScrollingEnabled(false);
    this.list.addOnScrollListener(this.scrollListener);
    this.clearButton.setVisibility(View.GONE);
    this.searchInput.setHint(LocaleManager.translate("Common.Search"));
    this.searchInput.addTextChangedListener(this);
    this.searchInput.setOnFocusChangeListener(new FragmentFocusListener(this));
    this.hintView.setOnClickListener(new ClearFocusClickListener(this));
    // Loading starts only after the adapter, listeners and texts are in place, so the results have
    // somewhere to go.
    reloadWorkers(true);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Swap in this activity's binder while the superclass is created, then restore the previous one.
    MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.activityHelper;
    // registerListener runs while activityHelper is the current binder and before super.onCreate.
    MultiTypeHandler.registerListener(this);
    super.onCreate(savedInstanceState);
    // The previous binder is restored before setContentView. The notification that follows goes to
    // activityHelper directly, not through the global slot.
    MultiTypeHandler.currentBinder = previousBinder;
    setContentView(R.layout.select_worker_activity_layout);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notification comes after super.setContentView so the inflated views can be found through
    // this activity as ViewFinder. All three overloads do the same.
    this.activityHelper.notifyListeners(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.activityHelper.notifyListeners(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.activityHelper.notifyListeners(this);
  }

    @Override
    public final void onFinishRequested() {
        // Finishing is deferred to the main thread through an ActionRunnable that has this
        // activity as its ActionRunnable.Target.
        MainThreadExecutor.execute(new ActionRunnable(this, 3));
    }

  /** Step 3 of ActionRunnable: the base's onFinishRequested. */
  @Override
  public void runAction(int type) {
    // The type argument is not checked, so any value leads to the base onFinishRequested.
    superOnFinishRequested();
  }

  public static void callReloadWorkers(SelectWorkerActivity_ activity, boolean fetchEmployers) {
    // Same path as callSuperReloadWorkers: both go to the private bridge and never to the
    // re-posting override.
    activity.superReloadWorkers(fetchEmployers);
  }

  private void superReloadWorkers(boolean fetchEmployers) {
    // A super call can only be written inside this class. These private bridges give the static
    // entry points a way to run the inherited code without re-entering the overrides.
    super.reloadWorkers(fetchEmployers);
  }

  private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
    super.onUserAuthenticated(response, user);
  }

  private void superOnFinishRequested() {
    super.onFinishRequested();
  }
}
