/*
 * Wraps the quiz-detail base activity so that most of its callbacks run later: some are queued on
 * TaskRunner, others are posted to MainThreadExecutor, and most deferred bodies call the base
 * method through a qualified super reference. onCreate loads the quiz extra and builds the base
 * activity with viewInjector as the current binder. It then sets the layout, and every
 * setContentView overload notifies viewInjector afterwards. onUserAuthenticated and resetState
 * hand off to separate runnables, which come back through static bridges that reach the base
 * methods directly.
 */
package com.telrolin.timecard.worker.activity;

import app.di.MultiTypeHandler;

import app.annotations.Produce;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.timecard.ClockOutQuestionActivity;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class WorkerTimecardQuizDetailActivity_
  extends ClockOutQuestionActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Passed unchanged to ActivityNavigator.open by openTimecardList.
   */
  public static final int requestCode = 0;
  /**
   * Installed as MultiTypeHandler.currentBinder only while super.onCreate runs, and notified after
   * every setContentView.
   */
  private final MultiTypeHandler viewInjector = new MultiTypeHandler(13);
  
  /**
   * Static bridge for WorkerTimecardQuizDetailAuthRunnable. A super call can only be made from
   * inside this class, and calling onUserAuthenticated here would just post another runnable each
   * time without ever reaching the base.
   */
  public static void invokeSuperOnUserAuthenticated(WorkerTimecardQuizDetailActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    activity.superOnUserAuthenticated(response, user);
  }
  
  private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
  {
    super.onUserAuthenticated(response, user);
  }
  
  public void clearQuizState()
  {
    // Queues the base call and returns at once. Any Throwable from the base goes to the default
    // uncaught exception handler instead of escaping the task.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          // The qualified super is required because a plain super inside the anonymous task would
          // refer to the task's own superclass.
          WorkerTimecardQuizDetailActivity_.super.clearQuizState();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void dismissProgress()
  {
    // Same queued pattern as clearQuizState, so callers cannot rely on progress being dismissed
    // when this method returns.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          WorkerTimecardQuizDetailActivity_.super.dismissProgress();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  /**
   * Defers the base handler through MainThreadExecutor.post, so the message is handled after this
   * method returns rather than on the caller's stack.
   */
  @Produce
  public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent message)
  {
    MainThreadExecutor.post(new Runnable()
    {
      public void run()
      {
        WorkerTimecardQuizDetailActivity_.super.getPushNotificationMessage(message);
      }
    });
  }
  
  /**
   * Deferred like getPushNotificationMessage; the runnable captures the error, so the base
   * receives the same ApiError instance.
   */
  @Produce
  public void handleInvalidAccessToken(ApiError error)
  {
    MainThreadExecutor.post(new Runnable()
    {
      public void run()
      {
        WorkerTimecardQuizDetailActivity_.super.handleInvalidAccessToken(error);
      }
    });
  }
  
  public void onAuthResponse(OSSAuthResponse response)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          WorkerTimecardQuizDetailActivity_.super.onAuthResponse(response);
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Saves the previous binder so it can be restored after super.onCreate. Without the restore,
    // later code reading currentBinder would still see this activity's viewInjector.
    MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.viewInjector;
    MultiTypeHandler.registerListener(this);
    // Read before super.onCreate so the base sees the quiz during creation. If the extras are null
    // or lack the key, quiz is left unchanged.
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("quiz"))) {
      this.quiz = ((Timecard.Quiz)extras.getSerializable("quiz"));
    }
    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previousHandler;
    // Runs after the binder is restored; the overridden setContentView then notifies viewInjector
    // once the layout exists.
    setContentView(2131558519);
  }
  
  public void onRetry()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          WorkerTimecardQuizDetailActivity_.super.onRetry();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void onStatusChanged(int newStatus, boolean permissionGranted)
  {
    MainThreadExecutor.post(new Runnable()
    {
      public void run()
      {
        WorkerTimecardQuizDetailActivity_.super.onStatusChanged(newStatus, permissionGranted);
      }
    });
  }
  
  public void onUserAuthenticated(OSSAuthResponse response, OSSUser user)
  {
    // The posted runnable later reaches the base implementation through
    // invokeSuperOnUserAuthenticated.
    MainThreadExecutor.post(new WorkerTimecardQuizDetailAuthRunnable(this, user, response));
  }
  
  /**
   * Each lookup is cast to a fixed view type, so an id that resolves to another type fails here
   * with ClassCastException. setSupportActionBar must come before the getSupportActionBar calls so
   * they act on this toolbar.
   */
  public void onViewReady(ViewFinder finder)
  {
    CoordinatorLayout mainLayout = (CoordinatorLayout)finder.findViewById2(2131362159);
    this.toolbar = ((Toolbar)finder.findViewById2(2131363338));
    this.titleText = ((OSSCustomFontTextView)finder.findViewById2(2131363318));
    this.exportTitleView = ((TextView)finder.findViewById2(2131363446));
    this.valueView = ((TextView)finder.findViewById2(2131363463));
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // Lets valueView scroll its own text when the content exceeds its height.
    this.valueView.setMovementMethod(new ScrollingMovementMethod());
  }
  
  public void openTimecardList()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          // Uses the outer activity as the context, not the task, together with requestCode 0.
          ActivityNavigator.open(WorkerTimecardQuizDetailActivity_.this, requestCode);
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void reloadQuiz()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          WorkerTimecardQuizDetailActivity_.super.reloadQuiz();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void resetState()
  {
    // Posts instead of calling the base directly, so the reset happens after this call returns.
    MainThreadExecutor.post(new ActivityActionRunnable(this, 24));
  }
  
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Notifying after the base call means listeners see the new content; all three overloads
    // follow this order.
    this.viewInjector.notifyListeners(this);
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewInjector.notifyListeners(this);
  }
  
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewInjector.notifyListeners(this);
  }
  
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // An intent without the quiz extra leaves the previous quiz in place.
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("quiz"))) {
      this.quiz = ((Timecard.Quiz)extras.getSerializable("quiz"));
    }
  }
  
  public void refreshQuizData()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          WorkerTimecardQuizDetailActivity_.super.refreshQuizData();
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void showMessage(String first, String second)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      public void execute()
      {
        try
        {
          // The task captures both strings and passes them to the base in the same order.
          WorkerTimecardQuizDetailActivity_.super.showMessage(first, second);
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void showSnackbar(CoordinatorLayout layout, String message)
  {
    MainThreadExecutor.post(new Runnable()
    {
      public void run()
      {
        WorkerTimecardQuizDetailActivity_.super.showSnackbar(layout, message);
      }
    });
  }

  /** Runs the base resetState for the posted ActivityActionRunnable (kind 24). */
  public static void invokeSuperUiTask(WorkerTimecardQuizDetailActivity_ activity)
  {
    activity.resetStateNow();
  }

  /**
   * Private target for invokeSuperUiTask, because super.resetState cannot be called from outside
   * this class.
   */
  private void resetStateNow()
  {
    super.resetState();
  }
}
