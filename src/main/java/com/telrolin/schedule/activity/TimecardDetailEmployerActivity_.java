/*
 * Extends TimecardActivityBase to show the approval screen for one timecard, routing its callbacks
 * through TaskRunner or MainThreadExecutor before the inherited implementations run. Loading,
 * refresh, message and auth-success callbacks, plus navigateBack, go through TaskRunner
 * BackgroundTasks whose Throwables are handed to the default uncaught exception handler.
 * User-loaded, item-enabled, snackbar, push-notification, invalid-token and reload callbacks are
 * posted to MainThreadExecutor. onCreate and setIntent take the "timecard" extra, onCreate then
 * sets the layout, and each setContentView overload notifies the delegate. onViewReady configures
 * the toolbar and places a TimecardApprovalFragment built from that timecard.
 */
package com.telrolin.schedule.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.schedule.TimecardActivityBase;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import app.timecard2.TimecardApprovalFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class TimecardDetailEmployerActivity_ extends TimecardActivityBase
  implements ViewFinder, ViewReadyListener
{
  /**
   * Flag value that navigateBack passes to ActivityNavigator.navigate along with this activity.
   */
  public static final int DEFAULT_FLAG = 0;
  /**
   * Per-activity handler; onCreate makes it the current binder only around super.onCreate, and
   * each setContentView overload calls its notifyListeners after the content is set.
   */
  public final MultiTypeHandler delegate = new MultiTypeHandler(13);

  @Override
  public final void showLoading()
  {
    // The inherited showLoading runs inside a TaskRunner BackgroundTask; a Throwable from it is
    // caught and given to the current thread's default uncaught exception handler.
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.showLoading();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void hideLoading() {
    // Same TaskRunner wrapping as showLoading, forwarding to the inherited hideLoading.
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.hideLoading();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void onAuthSuccess(final OSSAuthResponse authResponse) {
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.onAuthSuccess(authResponse);
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void onUserLoaded(OSSAuthResponse paramOSSAuthResponse, OSSUser paramOSSUser)
  {
    // Posted to MainThreadExecutor without a try/catch; the lambda's super call reaches
    // TimecardActivityBase's onUserLoaded with the arguments unchanged.
    MainThreadExecutor.execute(() -> super.onUserLoaded(paramOSSAuthResponse, paramOSSUser));
  }

  @Override
  public final void showMessage(final String title, final String message) {
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.showMessage(title, message);
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void onRefresh() {
    // Same TaskRunner wrapping as showLoading, forwarding to the inherited onRefresh.
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.onRefresh();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void setItemEnabled(final int index, final boolean enabled) {
    // index and enabled are final so the anonymous Runnable can capture them for the inherited
    // setItemEnabled.
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        TimecardDetailEmployerActivity_.super.setItemEnabled(index, enabled);
      }
    });
  }

  @Override
  public final void startLoading() {
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.startLoading();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void resumeLoading() {
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          TimecardDetailEmployerActivity_.super.resumeLoading();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void navigateBack() {
    TaskRunner.execute(new BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute() {
        try {
          // Instead of a super call, this passes the activity and DEFAULT_FLAG (0) to
          // ActivityNavigator.navigate; a Throwable goes to the default uncaught exception
          // handler.
          ActivityNavigator.navigate(TimecardDetailEmployerActivity_.this, DEFAULT_FLAG);
          return;
        } catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout layout, final String message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        TimecardDetailEmployerActivity_.super.showSnackbar(layout, message);
      }
    });
  }

  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        TimecardDetailEmployerActivity_.super.getPushNotificationMessage(message);
      }
    });
  }

  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError paramApiError) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        TimecardDetailEmployerActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }

  @Override
  public final void onCreate(Bundle paramBundle) {
    // make this activity's handler current while the base class is created
    MultiTypeHandler localMultiTypeHandler1 = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.delegate;
    MultiTypeHandler.registerListener(this);
    // The timecard extra is deserialized before super.onCreate so the base class already sees it;
    // the cast throws ClassCastException if the stored value is not an OSSTimecard.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
      if (localBundle.containsKey("timecard"))
        this.timecard = ((OSSTimecard)localBundle.getSerializable("timecard"));
    super.onCreate(paramBundle);
    // Restores the binder saved above, so the delegate is current only while the base class is
    // created.
    MultiTypeHandler.currentBinder = localMultiTypeHandler1;
    // Goes through the setContentView(int) override below, which notifies the delegate once the
    // layout is set.
    setContentView(2131558509);
  }

  @Override
  public final void setContentView(int paramInt) {
    super.setContentView(paramInt);
    // Notify only after super has set the content, so view lookups run against the new layout.
    this.delegate.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent paramIntent) {
    // super.setIntent runs first so getIntent returns the new intent; if it lacks a "timecard"
    // extra, the previous timecard stays.
    super.setIntent(paramIntent);
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
      if (localBundle.containsKey("timecard"))
        this.timecard = ((OSSTimecard)localBundle.getSerializable("timecard"));
  }

  @Override
  public final void reloadData()
  {
    // Runs the inherited reloadData via MainThreadExecutor; afterTimecardCreated below reaches the
    // same method without the post.
    MainThreadExecutor.execute(() -> super.reloadData());
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.delegate.notifyListeners(this);
  }

  @Override
  public void setContentView(View paramView) {
    super.setContentView(paramView);
    this.delegate.notifyListeners(this);
  }

  @Override
  public final void onViewReady(ViewFinder finder) {
    // Views are cast without null checks; the toolbar is used right after, so it must exist in the
    // layout.
    this.toolbar = ((Toolbar)finder.findViewById2(2131363338));
    this.titleView = ((OSSCustomFontTextView)finder.findViewById2(2131363318));
    FrameLayout layout = ((FrameLayout)finder.findViewById2(2131362400));
    this.iconView = ((ImageView)finder.findViewById2(2131363339));
    // Installing the toolbar as the support action bar makes the following getSupportActionBar
    // calls act on this toolbar.
    setSupportActionBar(toolbar);
    // Shows the up arrow and hides the action bar's own title text.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // SRC_IN keeps the icon's shape and replaces its color with white. This assumes the toolbar
    // already has a navigation icon.
    com.telrolin.schedule.activity.TimecardDetailEmployerActivity_.this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    // The fragment gets the timecard both as its id string and as the serialized object;
    // timecard.id dereferences the field, so timecard must be set by this point, such as from the
    // extra read in onCreate.
    TimecardApprovalFragment localTimecardApprovalFragment = new TimecardApprovalFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("EXTRA_TIMECARD_ID", com.telrolin.schedule.activity.TimecardDetailEmployerActivity_.this.timecard.id);
    localBundle.putSerializable("EXTRA_TIMECARD", com.telrolin.schedule.activity.TimecardDetailEmployerActivity_.this.timecard);
    localTimecardApprovalFragment.setArguments(localBundle);
    // showFragment is inherited; the fragment is placed only after the toolbar has been configured
    // above.
    TimecardDetailEmployerActivity_.this.showFragment(localTimecardApprovalFragment);
  }

  /** Lets TaskRunnable case 1 run the inherited reloadData on the main thread. */
  public static void afterTimecardCreated(TimecardDetailEmployerActivity_ activity) {
    activity.superReloadData();
  }

  /**
   * Calls TimecardActivityBase's reloadData directly, skipping the MainThreadExecutor post in the
   * reloadData override.
   */
  private void superReloadData() {
    super.reloadData();
  }

  /** Bridge for TimecardDetailEmployerRunnable: the inherited onUserLoaded. */
  public static void invokeSuperOnUserLoaded(TimecardDetailEmployerActivity_ activity, OSSUser user, OSSAuthResponse response) {
    // The bridge takes the user first, while the private helper and onUserLoaded take the response
    // first, so the arguments are reordered here.
    activity.superOnUserLoaded(response, user);
  }

  /**
   * Calls TimecardActivityBase's onUserLoaded directly, skipping the MainThreadExecutor post in
   * the override.
   */
  private void superOnUserLoaded(OSSAuthResponse response, OSSUser user) {
    super.onUserLoaded(response, user);
  }
}
