/*
 * Wraps the base availability activity so each overridden call runs on a set thread. Reloading,
 * auth response handling, list refresh and worker-detail navigation become TaskRunner background
 * tasks. Messages, loading state, progress, snackbars, push events and token errors are posted
 * with MainThreadExecutor. Most wrappers hand any Throwable to the default uncaught exception
 * handler. onCreate reads the ossUser extra into user before the superclass runs, then sets the
 * container layout. Every setContentView overload notifies the helper's listeners with this
 * activity as the finder. onViewReady styles the toolbar and shows the pager fragment, and static
 * bridges let outside runnables reach the private super-callers.
 */
package com.telrolin.activity.availability.activity.employer;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import delayed.ActionRunnable;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import events.EventHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import availability.worker.AvailabilityPagerFragment;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class WorkerAvailabilityActivity_
  extends WorkerAvailabilityActivity
  implements ViewFinder, ViewReadyListener, ActionRunnable.Target
{
  

  /**
   * This handler is made MultiTypeHandler.currentBinder during super.onCreate and is notified
   * after each setContentView.
   */
  public final MultiTypeHandler helper = new MultiTypeHandler(13);

  

  /**
   * Mode passed to ActivityNavigator.navigate when the worker detail is opened.
   */
  public static final int defaultMode = 0;

  

  public WorkerAvailabilityActivity_()
  {
    super();
  }

  

  @Override
  public void reloadData()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void doInBackground() {
        try {
          // The qualified super call reaches the base implementation. A plain reloadData() here
          // would re-enter this override and keep queuing new tasks.
          WorkerAvailabilityActivity_.super.reloadData();
        } catch (Throwable exception) {
          // Failures are handed to the default uncaught exception handler instead of propagating
          // out of the background task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void reloadDetails()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void doInBackground() {
        try {
          WorkerAvailabilityActivity_.super.reloadDetails();
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void onAuthResponse(final OSSAuthResponse ossAuthResponse)
  {
    // Plain auth responses are handled in the background, unlike onUserAuthResponse, which goes to
    // the main thread.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void doInBackground() {
        try {
          WorkerAvailabilityActivity_.super.onAuthResponse(ossAuthResponse);
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void onUserAuthResponse(final OSSAuthResponse ossAuthResponse, final OSSUser ossUser)
  {
    // WorkerAvailabilityInitRunnable takes the user before the response, the reverse of this
    // method's parameter order.
    MainThreadExecutor.post(new WorkerAvailabilityInitRunnable(this, ossUser, ossAuthResponse));
  }

  @Override
  public void showMessage(final String title, final String message)
  {
    // The base showMessage runs as a main-thread post, so this can be called from any thread.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        try {
          WorkerAvailabilityActivity_.super.showMessage(title, message);
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void refreshList()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void doInBackground() {
        try {
          WorkerAvailabilityActivity_.super.refreshList();
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void setLoading(final int progress, final boolean visible)
  {
    // Unlike most wrappers here, exceptions from the base setLoading are not caught.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        WorkerAvailabilityActivity_.super.setLoading(progress, visible);
      }
    });
  }

  @Override
  public void showProgress()
  {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        try {
          WorkerAvailabilityActivity_.super.showProgress();
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void hideProgress()
  {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        try {
          WorkerAvailabilityActivity_.super.hideProgress();
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void openWorkerDetail()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void doInBackground() {
        try {
          // Navigation is started from the background task with defaultMode.
          ActivityNavigator.navigate(WorkerAvailabilityActivity_.this, defaultMode);
        } catch (Throwable exception) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
      }
    });
  }

  @Override
  public void showSnackbar(final CoordinatorLayout layout, final String text)
  {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        WorkerAvailabilityActivity_.super.showSnackbar(layout, text);
      }
    });
  }

  /**
   * Whatever thread delivers the event, the base handler runs on the main thread; like setLoading,
   * it has no try/catch.
   */
  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent value)
  {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        WorkerAvailabilityActivity_.super.getPushNotificationMessage(value);
      }
    });
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError error)
  {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        WorkerAvailabilityActivity_.super.handleInvalidAccessToken(error);
      }
    });
  }

  @Override
  public void onViewReady(ViewFinder finder)
  {
    // Views are looked up through the finder passed in rather than through the activity.
    this.toolbar = ((Toolbar) finder.findViewByIdInternal(com.telrolin.R.id.toolbar));
    this.titleText = ((OSSCustomFontTextView) finder.findViewByIdInternal(com.telrolin.R.id.activity_title));
    setSupportActionBar(this.toolbar);
    // Enabling home-as-up installs the toolbar's navigation icon, which the tint two lines below
    // reads, so this call must come first.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, com.telrolin.R.color.oss_color_white), PorterDuff.Mode.SRC_IN);
    this.toolbar.setBackgroundColor(ContextCompat.getColor(this, com.telrolin.R.color.oss_blue));
    this.titleText.setTextColor(ContextCompat.getColor(this, com.telrolin.R.color.oss_color_white));
    // This relies on user having been set from the ossUser extra; its first name fills the title's
    // name parameter.
    String title = LocaleManager.translateWithParams("M.Avail.Detail.Worker.Title", new String[]{"name"}, new String[]{this.user.first_name});
    this.titleText.setText(title);
    setStatusBarColor(com.telrolin.R.color.oss_blue);
    applyTheme();

    
    // The pager fragment gets the same user under the same ossUser key the activity read it from.
    Bundle args = new Bundle();
    args.putSerializable("ossUser", this.user);
    AvailabilityPagerFragment availabilityPagerFragment = new AvailabilityPagerFragment();
    availabilityPagerFragment.setArguments(args);

    replaceFragment(availabilityPagerFragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // this activity's handler is the current one only while the superclass is created
    MultiTypeHandler previous = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.helper;
    // The activity is registered as a listener before the superclass is created and before any
    // setContentView notifies the helper.
    MultiTypeHandler.registerListener(this);
    // user is filled from the intent before super.onCreate runs. Without the extra, it keeps
    // whatever value it already had.
    final Bundle extras_ = getIntent().getExtras();
    if (extras_!=null) {
      if (extras_.containsKey("ossUser")) {
        this.user = (OSSUser) extras_.getSerializable("ossUser");
      }
    }
    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previous;
    // Going through the override below notifies the helper once the container layout exists.
    setContentView(com.telrolin.R.layout.fragment_container);
  }

  

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three setContentView overloads notify only after the base has set the view, so listeners
    // can find views in it.
    this.helper.notifyListeners(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // A later intent that carries ossUser replaces user; one without the key leaves the previous
    // user in place.
    final Bundle extras_ = getIntent().getExtras();
    if (extras_!=null) {
      if (extras_.containsKey("ossUser")) {
        this.user = (OSSUser) extras_.getSerializable("ossUser");
      }
    }
  }

  @Override
  public void onReady() {
    // The base onReady is deferred to a main-thread post that comes back through runAction,
    // instead of being called inline.
    MainThreadExecutor.post(new ActionRunnable(this, 28));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.helper.notifyListeners(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.helper.notifyListeners(this);
  }

  // entry points for the runnables posted by onUserAuthResponse and onReady
  /** Step 28 of ActionRunnable: the base's onReady. */
  @Override
  public void runAction(int type) {
    // The type is not checked, so any action this target receives runs the base onReady.
    superOnReady();
  }

  /**
   * Both static bridges forward to the same private super call, swapping user and response into
   * the base method's order.
   */
  public static void initWorkerAvailability(WorkerAvailabilityActivity_ activity, OSSUser ossUser, OSSAuthResponse ossAuthResponse) {
    activity.superOnUserAuthResponse(ossAuthResponse, ossUser);
  }

  public static void callSuperOnUserAuthResponse(WorkerAvailabilityActivity_ activity, OSSUser ossUser, OSSAuthResponse ossAuthResponse) {
    activity.superOnUserAuthResponse(ossAuthResponse, ossUser);
  }

  /**
   * Runs the base onReady directly, without the main-thread post that onReady adds.
   */
  public static void callSuperOnReady(WorkerAvailabilityActivity_ activity) {
    activity.superOnReady();
  }

  /**
   * This private method gives the static bridges a way to reach the base onUserAuthResponse, which
   * this class overrides.
   */
  private void superOnUserAuthResponse(OSSAuthResponse ossAuthResponse, OSSUser ossUser) {
    super.onUserAuthResponse(ossAuthResponse, ossUser);
  }

  private void superOnReady() {
    super.onReady();
  }

}
