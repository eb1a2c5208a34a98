/*
 * Wraps SplashActivity so that its navigation and error-snackbar calls are posted to the main
 * thread, while language update, profile loading, short-link resolution and login completion run
 * as background tasks. Before the superclass's onCreate runs, it makes its own MultiTypeHandler
 * the static current binder and switches the window to fullscreen. It also copies the
 * "employerSignupLogin" extra into the inherited isLoaded flag, and setIntent repeats that copy
 * for a replacement intent. Every setContentView variant notifies the handler's listeners once the
 * content is set, and IntentBuilder launches the activity from any Context.
 */
package com.telrolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telrolin.rest.model.OSSAuthResponse;

import app.di.MultiTypeHandler;
import intents.ActivityIntentBuilder;
import results.ActivityResult;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.binding.ViewFinder;

public final class OSSSplashActivity_ extends SplashActivity
  implements ViewFinder
{
  public static final int NO_VALUE = 0;
  /**
   * Handler owned by this activity: it is made the current binder during onCreate and is notified
   * after each setContentView call.
   */
  public final MultiTypeHandler injector = new MultiTypeHandler(13);

  /**
   * Entry point for callers: for example, intentBuilder(ctx).start(0) builds an intent targeting
   * this class and launches it through IntentBuilder.start.
   */
  public static IntentBuilder intentBuilder(Context paramContext)
  {
    return new IntentBuilder(paramContext, OSSSplashActivity_.class);
  }

  @Override
  public final void openEmployerActivity()
  {
    // Posting defers the superclass call, so it runs on the main thread even when invoked from a
    // background task such as finishLogin, and this method returns before the navigation happens.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSplashActivity_.super.openEmployerActivity();
      }
    });
  }

  @Override
  public final void openLoginOrLanding()
  {
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSplashActivity_.super.openLoginOrLanding();
      }
    });
  }

  @Override
  public final void openWorkerActivity()
  {
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSplashActivity_.super.openWorkerActivity();
      }
    });
  }

  @Override
  public final void showErrorSnackbar(final String paramString)
  {
    // The message string is captured by the runnable and shown later on the main thread.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSplashActivity_.super.showErrorSnackbar(paramString);
      }
    });
  }

  @Override
  public final void updateLanguage()
  {
    // Runs off the main thread, and this method returns before the update finishes; any Throwable
    // from the superclass goes to the default uncaught exception handler instead of escaping run.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSplashActivity_.super.updateLanguage();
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
  public final void onCreate(Bundle paramBundle)
  {
    // This activity's handler is current only while the superclass initializes.
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    // The previous binder is saved first and restored after super.onCreate, so the static field
    // does not keep pointing at this activity's handler once initialization ends.
    MultiTypeHandler.currentBinder = this.injector;
    // The window's fullscreen flag, applied before the superclass builds its content.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Bundle localBundle = getIntent().getExtras();
    // The extra is read before super.onCreate so the superclass already sees isLoaded during its
    // own setup; if the bundle is null or lacks the key, isLoaded keeps its existing value.
    if ((localBundle != null) && (localBundle.containsKey("employerSignupLogin")))
      OSSSplashActivity_.super.isLoaded = localBundle.getBoolean("employerSignupLogin");
    super.onCreate(paramBundle);
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Listeners are notified only after super.setContentView returns, so the new view hierarchy is
    // in place when they run.
    this.injector.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // getIntent() is read after super.setIntent, so it returns the new intent, and the same
    // missing-key rule as in onCreate applies.
    Bundle localBundle = getIntent().getExtras();
    if ((localBundle != null) && (localBundle.containsKey("employerSignupLogin")))
      OSSSplashActivity_.super.isLoaded = localBundle.getBoolean("employerSignupLogin");
  }

  @Override
  public final void loadUserProfile()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSplashActivity_.super.loadUserProfile();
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
  public final void resolveShortLink(final Intent paramIntent, final String paramString)
  {
    // Both arguments are final so the background task can capture them; the call returns before
    // resolution completes.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSplashActivity_.super.resolveShortLink(paramIntent, paramString);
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
  public final void finishLogin(final OSSAuthResponse paramOSSAuthResponse)
  {
    // The auth response is captured by the task, and the superclass handles it off the main
    // thread.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSplashActivity_.super.finishLogin(paramOSSAuthResponse);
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
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injector.notifyListeners(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injector.notifyListeners(this);
  }

  public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
  {
    public IntentBuilder(Context paramContext, Class paramClass)
    {
      super(paramContext, paramClass);
    }

    // The request code argument is not used; the activity is always started with -1.
    public final ActivityResult start(int paramInt)
    {
      Intent localIntent = this.intent;
      Context localContext = this.context;
      // An Activity context launches through startActivityForResult, while any other Context falls
      // back to plain startActivity.
      if (localContext instanceof Activity)
        ((Activity)localContext).startActivityForResult(localIntent, -1, null);
      else
        localContext.startActivity(localIntent);
      return new ActivityResult(8);
    }
  }
}
