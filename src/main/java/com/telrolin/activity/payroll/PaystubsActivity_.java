/*
 * Presents the payroll paystub list screen and forwards most overridden callbacks to the
 * superclass through a dispatcher. TaskRunner BackgroundTask jobs handle some of them, passing any
 * Throwable to the default uncaught exception handler; MainThreadExecutor runnables handle the
 * rest. onCreate installs this instance's MultiTypeHandler as the shared currentBinder, registers
 * the activity, copies the "company" extra into a field before the superclass is created, and then
 * restores the previous binder. setIntent repeats that extra reading for a replacement intent,
 * each setContentView overload notifies the handler after the layout is set, and onViewReady binds
 * the toolbar and title before init.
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

public final class PaystubsActivity_
  extends PaystubsActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Handler owned by this activity; it is the shared currentBinder only while super.onCreate runs,
   * and each setContentView overload notifies it afterwards.
   */
  public final MultiTypeHandler injectionHelper = new MultiTypeHandler(13);
  public static final int defaultMode = 0;
  
  @Override
  public final void refreshData()
  {
    // The superclass call runs inside a TaskRunner task instead of on the calling path;
    // hideLoading, onAuthSuccess, showError, onRefresh, dismissDialog and clearCache wrap their
    // calls the same way.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PaystubsActivity_.super.refreshData();
        }
        catch (Throwable point)
        {
          // Each Throwable, Errors included, is passed to the default uncaught exception handler
          // together with the current thread instead of escaping the task.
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
          PaystubsActivity_.super.hideLoading();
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
          PaystubsActivity_.super.onAuthSuccess(response);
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
    // Posted to the main thread with no catch block, so a failure in the superclass surfaces from
    // MainThreadExecutor; setProgressVisible, showSnackbar, the two @Produce methods and
    // loadPaystubs follow this pattern.
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubsActivity_.super.onUserAuthenticated(response, user);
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
          PaystubsActivity_.super.showError(title, message);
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
          PaystubsActivity_.super.onRefresh();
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
        PaystubsActivity_.super.setProgressVisible(progressId, visible);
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
          PaystubsActivity_.super.dismissDialog();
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
          PaystubsActivity_.super.clearCache();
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
          // This task does not reach the superclass method at all; it passes the outer activity
          // and a literal 0 to ActivityNavigator.navigate.
          PaystubsActivity_ activity = 
            PaystubsActivity_.this;
          
          int defaultMode = PaystubsActivity_.defaultMode;
          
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
        PaystubsActivity_.super.showSnackbar(layout, message);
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
        PaystubsActivity_.super.getPushNotificationMessage(pushMessage);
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
        PaystubsActivity_.super.handleInvalidAccessToken(error);
      }
    });
  }
  
  @Override
  public final void onViewReady(ViewFinder finder)
  {
    // The finder result is cast directly, so a view of another type under either id throws
    // ClassCastException and init is never reached.
    this.toolbar = ((Toolbar)finder.findViewById2(2131363338));
    this.titleView = ((OSSCustomFontTextView)finder.findViewById2(2131363318));
    
    // init is called only once both toolbar and titleView are assigned.
    init();
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Route view notifications to this activity's handler while the superclass is created
    MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    
    // The earlier binder is saved just above and put back once super.onCreate returns, so the swap
    // spans only the superclass's creation.
    MultiTypeHandler.currentBinder = this.injectionHelper;
    MultiTypeHandler.registerListener(this);
    
    Bundle args = getIntent().getExtras();
    // The && short-circuits, so containsKey is never called on a null bundle; when the key is
    // absent, company keeps its current value.
    if ((args != null) && (args.containsKey("company"))) {
      this.company = ((PayrollCompany)args.getSerializable("company"));
    }
    // company is assigned before this call so the superclass's creation code can already read it.
    super.onCreate(savedInstanceState);
    
    MultiTypeHandler.currentBinder = previousBinder;
    
    // Runs after the binder is restored; the setContentView(int) override then notifies
    // injectionHelper directly.
    setContentView(2131558509);
  }
  
  @Override
  public final void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Notification follows super.setContentView so listeners see the attached layout; both other
    // overloads use the same order.
    this.injectionHelper.notifyListeners(this);
  }
  
  @Override
  public final void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // getIntent now returns the intent just set, so company is refreshed from it; an intent
    // without the key leaves the old company in place.
    Bundle args = getIntent().getExtras();
    if ((args != null) && (args.containsKey("company")))
    {
      this.company = 
        ((PayrollCompany)args.getSerializable("company"));
    }
  }
  
  @Override
  public final void loadPaystubs()
  {
    MainThreadExecutor.runOnMainThread(new Runnable()
    {
      @Override
      public final void run()
      {
        PaystubsActivity_.super.loadPaystubs();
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

  /** Static bridge for the posted auth runnable, which cannot call super itself. */
  public static void dispatchOnUserAuthenticated(PaystubsActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    // The parameters are reordered on the way through: this bridge takes (user, response) and
    // forwards them as (response, user).
    activity.superOnUserAuthenticated(response, user);
  }

  public final void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
  {
    // Reaches the superclass directly, bypassing the override that posts to MainThreadExecutor, so
    // it runs synchronously on the caller's thread.
    super.onUserAuthenticated(response, user);
  }
}
