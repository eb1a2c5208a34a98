package com.telrolin.shift.activity;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import di.LifecycleHelper;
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

/**
 * Same routing as the applicant screen: each override runs super on a TaskRunner task or posts it
 * to the main thread. Views are bound once the layout is set.
 */
public final class OpportunityActivity_ extends OpportunityShiftsActivity implements ViewFinder, ViewReadyListener {
  public static final int DEFAULT_POSITION2 = 0;
  public final LifecycleHelper injector2 = new LifecycleHelper(13);

  @Override
  public final void openHelp() {
    // super runs asynchronously, and the caller returns before it finishes.
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.openHelp();
        } catch (Throwable e) {
          // A failure in super reaches the process default handler instead of being dropped by the
          // task. Every background-task method below does the same.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void dismissDialogs() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.dismissDialogs();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onUserAuthorized(final OSSAuthResponse response, final OSSUser user) {
    // The runnable is posted to the main thread, so this returns before it runs.
    MainThreadExecutor.post(new OpportunityRunnable(this, user, response));
  }

  @Override
  public final void setLoading(final int emptyText, final boolean isLoading) {
    // This is posted to the main thread, so super runs later with the captured arguments.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.setLoading(emptyText, isLoading);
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
  @R6.h_2
  public void getPushNotificationMessage(final OSSFirebaseMsgService.PushMessage pushMessage) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder view) {
    this.toolbar = (androidx.appcompat.widget.Toolbar) view.findViewById2(2131363338);
    this.titleText = (com.obvivia.views.textviews.OSSCustomFontTextView) view.findViewById2(2131363318);
    // Only toolbar and titleText are bound before init, and either may be null if the layout lacks
    // the id.
    init();
  }

  @Override
  public final void clearState() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.clearState();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showEmptyState() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.showEmptyState();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void reload() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.reload();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // currentBinder points at injector2 only while super.onCreate runs, and the previous binder is
    // restored afterwards.
    final LifecycleHelper injector = this.injector2;
    final LifecycleHelper previousBinder = LifecycleHelper.currentBinder;
    LifecycleHelper.currentBinder = injector;
    LifecycleHelper.registerListener(this);
    // No intent extras are read before or after this call.
    super.onCreate(savedInstanceState);
    LifecycleHelper.currentBinder = previousBinder;
    // This goes through the override below, which notifies injector2's listeners. This activity
    // was registered as one of them just above.
    setContentView(2131558509);
  }

  @Override
  public final void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // Listeners are notified after super so they see the inflated views. The other setContentView
    // overloads match.
    this.injector2.notifyListeners(this);
  }

  @Override
  public final void scheduleRefresh() {
    MainThreadExecutor.post(new DelayedRunnable(this, 27));
  }

  @Override
  @R6.h_2
  public void handleInvalidAccessToken(final ApiError apiError) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OpportunityActivity_.super.handleInvalidAccessToken(apiError);
      }
    });
  }

  @Override
  public final void hideProgress() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          ActivityNavigator.navigate(OpportunityActivity_.this, 0);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void showMessage(final String title, final String message) {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.showMessage(title, message);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void handleAuthResponse(final OSSAuthResponse authResponse) {
    TaskRunner.run(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          OpportunityActivity_.super.handleAuthResponse(authResponse);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.injector2.notifyListeners(this);
  }

  @Override
  public void setContentView(android.view.View view) {
    super.setContentView(view);
    this.injector2.notifyListeners(this);
  }

}
