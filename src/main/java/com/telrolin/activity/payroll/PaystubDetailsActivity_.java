/*
 * Presents the payroll paystub detail screen and routes most of its overridden callbacks to the
 * superclass through a dispatcher instead of calling them inline. Some callbacks become TaskRunner
 * BackgroundTask jobs whose Throwables are handed to the default uncaught exception handler;
 * others become MainThreadExecutor runnables. onCreate installs this instance's MultiTypeHandler
 * as the shared currentBinder, registers the activity and reads the "paystub" and "company" extras
 * before the superclass runs, then restores the previous binder. Each setContentView overload
 * notifies the handler afterwards, and onViewReady binds the toolbar and title views before
 * calling init.
 */
package com.telrolin.activity.payroll;

import app.di.MultiTypeHandler;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService.NotificationEvent;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.payroll.PayrollCompany;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class PaystubDetailsActivity_
  extends PaystubDetailsActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Per-instance handler that onCreate makes the shared MultiTypeHandler.currentBinder while the
   * superclass is created, and that each setContentView overload notifies with this activity.
   */
  public final MultiTypeHandler injectionHelper = new MultiTypeHandler(13);
  public static final int defaultMode = 0;
  
  @Override
  public final void refreshData()
  {
    // The superclass call is wrapped in a task handed to TaskRunner rather than made here;
    // hideLoading, onAuthSuccess, showError, onRefresh, dismissDialog and clearCache use the same
    // wrapper.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubDetailsActivity_.super.refreshData();
        }
        catch (Throwable point)
        {
          // Any Throwable from the superclass, Errors included, goes to the process-wide default
          // handler along with the thread running the task, so it is reported there rather than
          // rethrown into TaskRunner.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void hideLoading()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubDetailsActivity_.super.hideLoading();
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void onAuthSuccess(OSSAuthResponse response)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          // The anonymous task captures the response reference, so the superclass receives that
          // same object whenever the task actually runs.
          PaystubDetailsActivity_.super.onAuthSuccess(response);
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user)
  {
    // Posted to the main thread without a try/catch, unlike the TaskRunner paths, so an exception
    // from the superclass propagates wherever MainThreadExecutor runs the runnable;
    // setProgressVisible, showSnackbar, both @Produce methods and loadPaystubs follow this
    // pattern.
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubDetailsActivity_.super.onUserAuthenticated(response, user);
      }
    });
  }
  
  @Override
  public final void showError(String title, String message)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubDetailsActivity_.super.showError(title, message);
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void onRefresh()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubDetailsActivity_.super.onRefresh();
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void setProgressVisible(int progressId, boolean visible)
  {
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubDetailsActivity_.super.setProgressVisible(progressId, visible);
      }
    });
  }
  
  @Override
  public final void dismissDialog()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubDetailsActivity_.super.dismissDialog();
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void clearCache()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubDetailsActivity_.super.clearCache();
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void openDrawer()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          // Unlike the other wrappers, this task never calls the superclass method; it passes the
          // outer activity and a literal 0 to ActivityNavigator.navigate.
          PaystubDetailsActivity_ activity = 
            PaystubDetailsActivity_.this;
          
          int defaultMode = PaystubDetailsActivity_.defaultMode;
          
          ActivityNavigator.navigate(activity, 0);
        }
        catch (Throwable point)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
            Thread.currentThread(), point);
        }
      }
    });
  }
  
  @Override
  public final void showSnackbar(CoordinatorLayout layout, String message)
  {
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubDetailsActivity_.super.showSnackbar(layout, message);
      }
    });
  }
  
  @Override
  @Produce
  public void getPushNotificationMessage(final NotificationEvent pushMessage)
  {
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubDetailsActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }
  
  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError error)
  {
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubDetailsActivity_.super.handleInvalidAccessToken(error);
      }
    });
  }
  
  @Override
  public final void onViewReady(ViewFinder finder)
  {
    // Both views are looked up through the finder passed in and cast directly, so an id that
    // resolves to a different view type throws ClassCastException before init runs.
    this.toolbar = ((Toolbar)finder.findViewById2(2131363338));
    this.titleView = ((OSSCustomFontTextView)finder.findViewById2(2131363318));
    
    // init runs only after both fields are assigned, so it can rely on toolbar and titleView
    // having been looked up.
    init();
  }
  
  /**
   * A missing bundle leaves both fields untouched, and each key is applied only if present; for
   * example, an intent carrying only "company" replaces company and keeps whatever paystub already
   * held.
   */
  public final void readExtras()
  {
    Bundle args = getIntent().getExtras();
    if (args != null)
    {
      if (args.containsKey("paystub")) {
        // getSerializable returns Object, so a value of another type stored under this key fails
        // the cast with ClassCastException.
        this.paystub = ((PayrollCompany.Paystub)args.getSerializable("paystub"));
      }
      if (args.containsKey("company")) {
        this.company = ((PayrollCompany)args.getSerializable("company"));
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Route view notifications to this activity's handler while the superclass is created
    MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    
    // Swapped in only for the duration of super.onCreate; the saved binder is put back as soon as
    // that call returns.
    MultiTypeHandler.currentBinder = this.injectionHelper;
    MultiTypeHandler.registerListener(this);
    
    // Extras are read before super.onCreate so that paystub and company are already set when the
    // superclass's creation code runs.
    readExtras();
    
    super.onCreate(savedInstanceState);
    
    MultiTypeHandler.currentBinder = previousBinder;
    
    // Called after the binder is restored; the overridden setContentView(int) then notifies this
    // instance's own injectionHelper directly, not the shared binder.
    setContentView(2131558509);
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    // The menu is inflated first so the superclass sees the populated items; the boolean it
    // returns decides whether Android shows the menu.
    getMenuInflater().inflate(2131623943, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public final void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Listeners are notified only after super.setContentView, so they see the layout already
    // attached; the other two overloads keep the same order.
    this.injectionHelper.notifyListeners(this);
  }
  
  @Override
  public final void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // After super.setIntent, getIntent returns the new intent, so the extras are re-read from it;
    // keys the new intent lacks keep their earlier values.
    readExtras();
  }
  
  @Override
  public final void loadPaystubs()
  {
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubDetailsActivity_.super.loadPaystubs();
      }
    });
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injectionHelper.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injectionHelper.notifyListeners(this);
  }

  /** Flags the callers read before starting this screen: none. */
  public static final int INTENT_FLAGS = 0;

  /** Static bridge for the posted auth runnable, which cannot call super itself. */
  public static void dispatchOnUserAuthenticated(PaystubDetailsActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    // The arguments are reordered here: the bridge takes (user, response) but forwards them as
    // (response, user).
    activity.superOnUserAuthenticated(response, user);
  }

  public final void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
  {
    // Calls the superclass method directly, skipping this class's override, so it runs on the
    // caller's thread instead of being posted through MainThreadExecutor.
    super.onUserAuthenticated(response, user);
  }
}
