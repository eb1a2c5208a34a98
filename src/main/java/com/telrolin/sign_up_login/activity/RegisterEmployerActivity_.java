/*
 * Employer-registration screen built on WebLoginActivity that re-dispatches most base callbacks
 * instead of running them in place. Calls that touch the UI, namely setLoading, showSnackbar, push
 * messages, invalid-token handling, reloadData and onUserLoggedIn, are posted through
 * threading.MainThreadExecutor. The other callbacks are handed to threading.TaskRunner as
 * BackgroundTask objects whose body calls the base method and routes any Throwable to the default
 * uncaught-exception handler. onCreate installs this instance's MultiTypeHandler as the current
 * binder around the base onCreate, reads intent extras, restores the previous binder and then sets
 * the layout. Each setContentView variant then calls notifyListeners, and onViewReady fetches the
 * WebView before calling init().
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.di.MultiTypeHandler;

/**
 * Most overrides here do not call the base method directly: they wrap the call to
 * RegisterEmployerActivity in a task for the background or a runnable for the main thread.
 */
public final class RegisterEmployerActivity_
  extends WebLoginActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Always 0, assigned once in the static block below; openMainScreen copies it into a local
   * before calling the base method.
   */
  public static final int defaultCode;
  /**
   * One helper per activity instance: onCreate makes it the current binder while the base onCreate
   * runs, and each setContentView override calls its notifyListeners with this activity.
   */
  public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
  
  static
  {
    defaultCode = 0;
  }
  
  @Override
  public final void showErrorDialog()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          // Only the base showErrorDialog runs inside the task, so when the dialog appears depends
          // on when TaskRunner runs the task, not on when this override returns.
          RegisterEmployerActivity_.super.showErrorDialog();
          return;
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable from the base method, Errors included, goes to the default
          // uncaught-exception handler with the current thread rather than out of the task; every
          // BackgroundTask in this class follows this pattern.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void hideKeyboard()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_.super.hideKeyboard();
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
  public final void onAuthResponse(final OSSAuthResponse response)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_.super.onAuthResponse(response);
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
  public final void onUserLoggedIn(final OSSAuthResponse response, final OSSUser user)
  {
    // Unlike the BackgroundTask wrappers, this posts a dedicated runnable that receives user
    // before response; it reaches the base method through callSuperOnUserLoggedIn, which puts them
    // back in the base order.
    threading.MainThreadExecutor.post(new RegisterEmployerAuthRunnable(this, user, response));
  }
  
  @Override
  public final void showMessage(final String title, final String message)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_.super.showMessage(title, message);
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
  public final void dismissDialog()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_.super.dismissDialog();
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
  public final void setLoading(final int progress, final boolean loading)
  {
    // The call is posted without a try/catch, so a Throwable from the base setLoading is not
    // redirected to the uncaught-exception handler as in the BackgroundTask wrappers.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        RegisterEmployerActivity_.super.setLoading(progress, loading);
      }
    });
  }
  
  @Override
  public final void onRetry()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_.super.onRetry();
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
  public final void onRefresh()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_.super.onRefresh();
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
  public final void openMainScreen()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          RegisterEmployerActivity_ localRegisterEmployerActivity_ = RegisterEmployerActivity_.this;
          int i = RegisterEmployerActivity_.defaultCode;
          RegisterEmployerActivity_.super.openMainScreen();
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
    // The arguments are captured as finals, and the base call runs when the posted runnable
    // executes; getPushNotificationMessage and handleInvalidAccessToken below have the same shape.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        RegisterEmployerActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }
  
  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage)
  {
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        RegisterEmployerActivity_.super.getPushNotificationMessage(paramPushMessage);
      }
    });
  }
  
  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError paramApiError)
  {
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        RegisterEmployerActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  
  @Override
  public final void onViewReady(ViewFinder paramViewFinder)
  {
    // webView is assigned before init() is called, so init already sees the result of this lookup.
    this.webView = (WebView) paramViewFinder.findViewById2(2131363513);
    init();
  }
  
  public final void readIntentExtras()
  {
    // getExtras returns null when the intent carries no extras, and in that case no field changes.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Each key is checked with containsKey, so an extra missing from the intent leaves the
      // existing field value in place instead of overwriting it with null.
      if (localBundle.containsKey("url")) {
        this.url = localBundle.getString("url");
      }
      if (localBundle.containsKey("phoneNumber")) {
        // The phoneNumber extra is stored in the sessionToken field.
        this.sessionToken = localBundle.getString("phoneNumber");
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Route view registrations to this activity's helper while it is being created
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.lifecycleHelper;
    // The listener is registered statically while this instance's helper is the current binder,
    // before the base onCreate.
    MultiTypeHandler.registerListener(this);
    // Extras are read before super.onCreate, so url and sessionToken are already set when the base
    // onCreate runs.
    readIntentExtras();
    super.onCreate(paramBundle);
    // The previous binder is restored right after the base onCreate, so the swap covers only that
    // call and not the setContentView below.
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
    setContentView(2131558486);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Listeners are notified only after super.setContentView has set the content; the two other
    // setContentView overloads follow the same order.
    this.lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reading the extras lets a replacement intent update url and sessionToken, while keys
    // absent from the new intent keep their old values.
    readIntentExtras();
  }
  
  @Override
  public final void reloadData()
  {
    // The super method reference is bound to this instance now, and the base reloadData runs later
    // when the posted runnable executes.
    threading.MainThreadExecutor.post(RegisterEmployerActivity_.super::reloadData);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.lifecycleHelper.notifyListeners(this);
  }

  /** Runs the base onUserLoggedIn; RegisterEmployerAuthRunnable calls it on the main thread. */
  public static void callSuperOnUserLoggedIn(RegisterEmployerActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    activity.superOnUserLoggedIn(response, user);
  }

  /**
   * Static methods cannot use super, so this private instance method makes the base call for
   * callSuperOnUserLoggedIn.
   */
  private void superOnUserLoggedIn(OSSAuthResponse response, OSSUser user)
  {
    super.onUserLoggedIn(response, user);
  }

  /** Runs the base reloadData. */
  public static void callSuperReloadData(RegisterEmployerActivity_ activity)
  {
    // This reaches the base reloadData directly through the private bridge, bypassing the posting
    // reloadData override of this class.
    activity.superReloadData();
  }

  private void superReloadData()
  {
    super.reloadData();
  }
}
