/*
 * Wraps PayrollCompaniesActivity so that most screen operations are re-dispatched instead of
 * running directly on the caller's thread. Loading, progress, auth, message, clearing, reset and
 * form-opening calls are queued through TaskRunner. User, state, snackbar, push-notification,
 * token-error and error-display calls are posted with MainThreadExecutor. onCreate briefly
 * installs lifecycleHelper as MultiTypeHandler.currentBinder and registers this activity, then
 * sets the layout. Every setContentView variant notifies lifecycleHelper, and onViewReady binds
 * two views before calling init.
 */
package com.telrolin.activity.payroll;

import app.di.MultiTypeHandler;
import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import dialogs.ActivityNavigator;

import com.telrolin.rest.ApiError;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class PayrollCompaniesActivity_
  extends PayrollCompaniesActivity
  implements ViewFinder, ViewReadyListener
{
  public static final int DEFAULT_CODE = 0;
  /**
   * This activity gets its own helper. onCreate installs it as the shared
   * MultiTypeHandler.currentBinder only while super.onCreate runs.
   */
  public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
  
  @Override
  public final void loadCompanies()
  {
    // The superclass call runs inside a TaskRunner.BackgroundTask built with 0L and two empty
    // strings. loadCompanies only hands the work over, so when and on which thread it runs is up
    // to TaskRunner, and callers should not expect it to have finished on return.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.loadCompanies();
          return;
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable from the superclass call goes to the default uncaught exception handler
          // with the current thread instead of propagating out of execute. Every
          // TaskRunner-dispatched method in this class uses the same catch.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void showProgress()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.showProgress();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void onAuthResponse(final OSSAuthResponse paramOSSAuthResponse)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.onAuthResponse(paramOSSAuthResponse);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void onUserLoaded(final OSSAuthResponse paramOSSAuthResponse, final OSSUser paramOSSUser)
  {
    // Unlike the TaskRunner-dispatched methods, this posts a plain Runnable with
    // MainThreadExecutor and has no catch, so a Throwable from the superclass method is not
    // rerouted here. The parameters are final so the Runnable captures the values passed in.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompaniesActivity_.super.onUserLoaded(paramOSSAuthResponse, paramOSSUser);
      }
    });
  }
  
  @Override
  public final void showMessage(final String paramString1, final String paramString2)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.showMessage(paramString1, paramString2);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void clearData()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.clearData();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void updateState(final int progress, final boolean show)
  {
    // Forwards progress and show unchanged. The superclass updateState runs only when
    // MainThreadExecutor runs the Runnable.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompaniesActivity_.super.updateState(progress, show);
      }
    });
  }
  
  @Override
  public final void hideProgress()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.hideProgress();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void resetState()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompaniesActivity_.super.resetState();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void openCompanyForm()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          // Instead of deferring to a superclass implementation, the task calls
          // ActivityNavigator.open with this activity and 0, the same value as DEFAULT_CODE.
          ActivityNavigator.open(PayrollCompaniesActivity_.this, 0);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void showSnackbar(final CoordinatorLayout paramCoordinatorLayout, final String paramString)
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompaniesActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }
  
  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage)
  {
    // The @EventHandler annotation stays on this override, but the delivered event is re-posted
    // through MainThreadExecutor before the superclass handler sees it. handleInvalidAccessToken
    // below follows the same pattern.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompaniesActivity_.super.getPushNotificationMessage(paramPushMessage);
      }
    });
  }
  
  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError paramApiError)
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompaniesActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  
  @Override
  public final void onViewReady(ViewFinder paramViewFinder)
  {
    // Both lookups use findViewById on the ViewFinder passed in and cast the results to Toolbar
    // and OSSCustomFontTextView. A view of another type there throws ClassCastException.
    r = ((Toolbar)paramViewFinder.findViewById(2131363338));
    s = ((OSSCustomFontTextView)paramViewFinder.findViewById(2131363318));
    // init runs only after r and s have both been assigned.
    init();
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The previous currentBinder is saved so it can be restored once super.onCreate returns. Until
    // then, code reading MultiTypeHandler.currentBinder gets this activity's lifecycleHelper.
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = lifecycleHelper;
    // Registration happens after the swap, while lifecycleHelper is the current binder.
    MultiTypeHandler.registerListener(this);
    super.onCreate(paramBundle);
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
    // The layout is set only after the old binder is restored. The setContentView override below
    // then calls lifecycleHelper.notifyListeners(this).
    setContentView(2131558509);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notification follows super.setContentView, so the content view is already in place when
    // listeners run. The other two overloads keep the same order.
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void showError()
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        // showError is posted the same way as the other MainThreadExecutor methods, with no catch.
        PayrollCompaniesActivity_.super.showError();
      }
    });
  }

  /** Static bridge for the posted auth runnable, which cannot call super itself. */
  public static void invokeOnUserLoaded(PayrollCompaniesActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    // The bridge takes (user, response) but superOnUserLoaded takes (response, user). So
    // invokeOnUserLoaded(a, u, r) calls a.superOnUserLoaded(r, u).
    activity.superOnUserLoaded(response, user);
  }

  public final void superOnUserLoaded(OSSAuthResponse response, OSSUser user)
  {
    // Calls the superclass onUserLoaded on the current thread, skipping the MainThreadExecutor
    // posting that the onUserLoaded override adds.
    super.onUserLoaded(response, user);
  }
}
