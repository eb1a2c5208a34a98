/*
 * Wraps PayrollCompanyDetailsActivity with the same dispatching as PayrollCompaniesActivity_.
 * Loading, progress, auth, message, clear, reset and form-opening calls go through TaskRunner with
 * a catch that reports any Throwable. User, state, snackbar, event and error-display calls are
 * posted with MainThreadExecutor. It also copies a PayrollCompany from the "company" intent extra
 * into r, in onCreate before the superclass onCreate runs and again in setIntent. Unlike
 * PayrollCompaniesActivity_, it neither calls MultiTypeHandler.registerListener nor overrides
 * onViewReady.
 */
package com.telrolin.activity.payroll;

import app.di.MultiTypeHandler;
import events.EventHandler;
import app.binding.ViewFinder;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import dialogs.ActivityNavigator;

import com.telrolin.rest.ApiError;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.payroll.PayrollCompany;

public final class PayrollCompanyDetailsActivity_
  extends PayrollCompanyDetailsActivity
  implements ViewFinder
{
  public static final int DEFAULT_CODE = 0;
  /**
   * This activity gets its own helper. It is the shared MultiTypeHandler.currentBinder only while
   * super.onCreate runs.
   */
  public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
  
  @Override
  public final void loadCompanies()
  {
    // The work is only handed to TaskRunner in a BackgroundTask built with 0L and two empty
    // strings. Timing and thread are up to TaskRunner, so callers should not expect the superclass
    // loadCompanies to have run on return.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          PayrollCompanyDetailsActivity_.super.loadCompanies();
          return;
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable is passed to the default uncaught exception handler with the current
          // thread rather than escaping execute. All eight TaskRunner-dispatched methods here
          // share this catch.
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
          PayrollCompanyDetailsActivity_.super.showProgress();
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
          PayrollCompanyDetailsActivity_.super.onAuthResponse(paramOSSAuthResponse);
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
    // This is posted with MainThreadExecutor and has no catch, so a Throwable from the superclass
    // onUserLoaded is not rerouted. Both arguments are captured as final parameters.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompanyDetailsActivity_.super.onUserLoaded(paramOSSAuthResponse, paramOSSUser);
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
          PayrollCompanyDetailsActivity_.super.showMessage(paramString1, paramString2);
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
          PayrollCompanyDetailsActivity_.super.clearData();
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
        PayrollCompanyDetailsActivity_.super.updateState(progress, show);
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
          PayrollCompanyDetailsActivity_.super.hideProgress();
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
          PayrollCompanyDetailsActivity_.super.resetState();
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
          // No superclass call here: the task opens navigation directly with this activity and 0,
          // the same value as DEFAULT_CODE.
          ActivityNavigator.open(PayrollCompanyDetailsActivity_.this, 0);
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
        PayrollCompanyDetailsActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }
  
  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage)
  {
    // The @EventHandler annotation stays on this override, but the event is re-posted through
    // MainThreadExecutor before the superclass handler sees it.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        PayrollCompanyDetailsActivity_.super.getPushNotificationMessage(paramPushMessage);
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
        PayrollCompanyDetailsActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = lifecycleHelper;
    // The extra is read before super.onCreate, so the superclass onCreate already sees r set from
    // the launching intent.
    Bundle extras = getIntent().getExtras();
    // With no extras or no "company" key, r keeps its previous value. If the key maps to null, r
    // becomes null, and a stored value that is not a PayrollCompany throws ClassCastException.
    if ((extras != null) && (extras.containsKey("company"))) {
      r = ((PayrollCompany)extras.getSerializable("company"));
    }
    super.onCreate(paramBundle);
    // Restoring the saved binder here means only code running during super.onCreate sees
    // lifecycleHelper as MultiTypeHandler.currentBinder.
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
    // The layout is set after the binder swap has been undone. The override below then notifies
    // lifecycleHelper with this activity.
    setContentView(2131558480);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notification comes after super.setContentView, so listeners run with the content view
    // already in place. The View overloads below keep the same order.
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
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // super.setIntent runs first so that getIntent returns the new intent. r is then refreshed
    // under the same rules as onCreate, so a new intent without "company" keeps the earlier
    // company.
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("company"))) {
      r = ((PayrollCompany)extras.getSerializable("company"));
    }
  }
  
  @Override
  public final void showError()
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        // Posted the same way as the other MainThreadExecutor methods, with no catch.
        PayrollCompanyDetailsActivity_.super.showError();
      }
    });
  }

  /** Flags the callers read before starting this screen: none. */
  public static final int INTENT_FLAGS = 0;

  /** Static bridge for the posted auth runnable, which cannot call super itself. */
  public static void invokeOnUserLoaded(PayrollCompanyDetailsActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    // The bridge takes (user, response) but superOnUserLoaded takes (response, user). So
    // invokeOnUserLoaded(a, u, r) calls a.superOnUserLoaded(r, u).
    activity.superOnUserLoaded(response, user);
  }

  public final void superOnUserLoaded(OSSAuthResponse response, OSSUser user)
  {
    // Runs the superclass onUserLoaded on the calling thread, bypassing the MainThreadExecutor
    // posting that the onUserLoaded override adds.
    super.onUserLoaded(response, user);
  }
}
