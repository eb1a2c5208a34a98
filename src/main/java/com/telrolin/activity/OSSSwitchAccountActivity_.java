/*
 * Wraps SwitchAccountActivity so that clearing and refreshing accounts, reauthentication, company
 * reloading, recycler setup, pull-to-refresh, login-success handling and opening the add-account
 * screen run as background tasks. Account loading, selection, switching, snackbars and the two
 * event handlers are posted to the main thread instead. onCreate makes its own MultiTypeHandler
 * current and registers the activity as a listener, then copies the "ossCompanies" extra into
 * companies. It then runs the superclass's onCreate, restores the previous binder and sets the
 * switch-account layout. onViewReady binds the toolbar, list, texts and icon through the
 * ViewFinder it receives, then calls init.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import events.EventHandler;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class OSSSwitchAccountActivity_ extends SwitchAccountActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Request code that openAddAccount passes to ActivityNavigator.navigate, with a value of 0.
   */
  public static final int NO_CODE = 0;
  /**
   * Handler owned by this activity: it is current only during onCreate and is notified after each
   * setContentView call.
   */
  public final MultiTypeHandler injector = new MultiTypeHandler(13);

  @Override
  public final void clearAccounts()
  {
    // Runs the superclass's clear off the main thread, and this method returns at once; any
    // Throwable is forwarded to the default uncaught exception handler rather than propagating out
    // of run.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.clearAccounts();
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
  public final void refreshAccounts()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.refreshAccounts();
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
  public final void onLoginSuccess(final OSSAuthResponse paramOSSAuthResponse)
  {
    // The auth response is captured by the task, and this method returns before the superclass has
    // handled it.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.onLoginSuccess(paramOSSAuthResponse);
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
  public final void switchAccount(final OSSAuthResponse paramOSSAuthResponse, final OSSUser paramOSSUser)
  {
    // Posted so that the superclass switch runs on the main thread, with both final arguments
    // captured unchanged.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSwitchAccountActivity_.super.switchAccount(paramOSSAuthResponse, paramOSSUser);
      }
    });
  }

  @Override
  public final void reauthenticate(final String paramString1, final String paramString2)
  {
    // Both strings are captured and passed in the same order to the superclass on a background
    // thread.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.reauthenticate(paramString1, paramString2);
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
  public final void reloadCompanies()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.reloadCompanies();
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
  public final void setAccountSelected(final int paramInt, final boolean paramBoolean)
  {
    // The position and flag are handed to the superclass unchanged, but only once the posted
    // runnable runs on the main thread.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSwitchAccountActivity_.super.setAccountSelected(paramInt, paramBoolean);
      }
    });
  }

  @Override
  public final void setupRecyclerView()
  {
    // The superclass's recycler setup runs on a background task, and failures go to the default
    // uncaught handler.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.setupRecyclerView();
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
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_.super.onRefresh();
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
  public final void openAddAccount()
  {
    // Navigation is issued from the background task with NO_CODE; any Throwable is passed to the
    // default uncaught exception handler.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void run()
      {
        try
        {
          OSSSwitchAccountActivity_ localOSSSwitchAccountActivity_ = OSSSwitchAccountActivity_.this;
          int i = OSSSwitchAccountActivity_.NO_CODE;
          ActivityNavigator.navigate(localOSSSwitchAccountActivity_, i);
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
    // The layout and message are captured, and the snackbar is shown later on the main thread.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSwitchAccountActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }

  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage)
  {
    // Whatever thread delivers the event, the superclass's handler runs later on the main thread.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSwitchAccountActivity_.super.getPushNotificationMessage(paramPushMessage);
      }
    });
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError paramApiError)
  {
    // The ApiError is captured, and the superclass handles it on the main thread after this method
    // returns.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSwitchAccountActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder paramViewFinder)
  {
    // All five fields are assigned before init, so init runs with the toolbar, list, texts and
    // icon already bound.
    this.toolbar = ((Toolbar)paramViewFinder.findViewById2(R.id.toolbar));
    this.recyclerView = ((RecyclerView)paramViewFinder.findViewById2(R.id.recyclerView));
    this.switchAccountText = ((OSSCustomFontTextView)paramViewFinder.findViewById2(R.id.switchAccountText));
    this.accountIcon = ((ImageView)paramViewFinder.findViewById2(R.id.accountIcon));
    this.managedAccountsText = ((OSSCustomFontTextView)paramViewFinder.findViewById2(R.id.manageAccountsText));
    init();
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // This activity's handler is current only while the superclass initializes.
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.injector;
    // Registration happens before the setContentView call at the end of onCreate, which is what
    // triggers the listener notification.
    MultiTypeHandler.registerListener(this);
    Bundle localBundle = getIntent().getExtras();
    // If the bundle is null or lacks the key, companies keeps its previous value; the serializable
    // is cast to ArrayList, so any other type stored under this key throws ClassCastException.
    if ((localBundle != null) && (localBundle.containsKey("ossCompanies")))
      companies = ((ArrayList)localBundle.getSerializable("ossCompanies"));
    super.onCreate(paramBundle);
    // Restoring the saved binder after super.onCreate keeps this handler current only while the
    // superclass initializes.
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
    // The layout is set after the binder is restored, and this class's setContentView override
    // then notifies this activity's handler.
    setContentView(R.layout.activity_switch_account);
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notification follows super.setContentView, so the view hierarchy exists when listeners look
    // up views.
    this.injector.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    Bundle localBundle = getIntent().getExtras();
    // Reads the new intent after super.setIntent, applying the same missing-key rule as onCreate.
    if ((localBundle != null) && (localBundle.containsKey("ossCompanies")))
      companies = ((ArrayList)localBundle.getSerializable("ossCompanies"));
  }

  @Override
  public final void loadAccounts()
  {
    // The superclass load is deferred to the main thread, and this method returns before it runs.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSSwitchAccountActivity_.super.loadAccounts();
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
}
