/*
 * A subclass of ProfileSkillListBaseActivity that binds its views and chooses where each step
 * runs. onCreate makes this.injector the current MultiTypeHandler binder and registers the
 * activity, reads connectionId from the intent, creates the superclass, restores the earlier
 * binder and then sets the layout. Each setContentView overload then notifies the injector's
 * listeners with this activity as the ViewFinder. onViewReady looks up the six views and calls
 * init. Data steps such as fetchSkills and loadSkillSets are wrapped in TaskRunner background
 * tasks, and view steps such as refreshViews, showProgress and showSnackbar are posted through
 * MainThreadExecutor. Each wrapper ends in the superclass version of its step.
 */
package com.telrolin.activity.profile;

import app.di.MultiTypeHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.fcm.OSSFirebaseMsgService.NotificationEvent;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import threading.MainThreadExecutor;
import threading.TaskRunner;
import dialogs.ActivityNavigator;
import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class OSSProfileSkillListActivity_
  extends ProfileSkillListBaseActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Holds the same value as the second argument that showOptionsDialog passes to
   * ActivityNavigator.open.
   */
  public static final int DEFAULT_CODE = 0;
  /**
   * Becomes the current binder only while onCreate runs, and is notified with this activity after
   * every setContentView call.
   */
  public final MultiTypeHandler injector = new MultiTypeHandler(13);
  
  // Gives ProfileSkillListRunnable access to the superclass implementation.
  public static void callSuperOnUserResponse(OSSProfileSkillListActivity_ paramActivity, OSSUser paramOSSUser, OSSAuthResponse paramOSSAuthResponse)
  {
    // ProfileSkillListRunnable.run reaches this point holding the values as user, then response;
    // they are put back in response, user order here.
    paramActivity.superOnUserResponse(paramOSSAuthResponse, paramOSSUser);
  }
  
  private void superOnUserResponse(OSSAuthResponse paramOSSAuthResponse, OSSUser paramOSSUser)
  {
    // The call goes straight to super because this class's own onUserResponse only posts another
    // ProfileSkillListRunnable, so calling it here would start the round trip again.
    super.onUserResponse(paramOSSAuthResponse, paramOSSUser);
  }
  
  @Override
  @EventHandler
  public void getPushNotificationMessage(final NotificationEvent paramPushMessage)
  {
    // The superclass handler runs inside a posted runnable, so this override returns before the
    // handler has run.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        OSSProfileSkillListActivity_.super.getPushNotificationMessage(paramPushMessage);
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
      public void run()
      {
        OSSProfileSkillListActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  
  @Override
  public void onAuthResponse(final OSSAuthResponse paramOSSAuthResponse)
  {
    // Every background wrapper in this class uses this shape with the same constructor arguments.
    // Any Throwable from the superclass step is handed, with the current thread, to the default
    // uncaught exception handler instead of leaving doWork.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onAuthResponse(paramOSSAuthResponse);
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
  public void onCreate(Bundle paramBundle)
  {
    // Swap in this activity's handler while the superclass is created, then restore the previous one.
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.injector;
    // Registration happens while this.injector is the current binder.
    MultiTypeHandler.registerListener(this);
    // connectionId is set before super.onCreate, so it is already in place while the superclass is
    // created. If the extras lack the "connectionId" key, the field keeps its earlier value.
    Bundle localBundle = getIntent().getExtras();
    if ((localBundle != null) && (localBundle.containsKey("connectionId"))) {
      this.connectionId = localBundle.getString("connectionId");
    }
    super.onCreate(paramBundle);
    // The earlier binder is restored before the layout is set; the notification in setContentView
    // goes through this.injector directly, not through the global binder.
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
    // Setting the layout runs the overridden setContentView, which notifies the injector's
    // listeners with this activity.
    setContentView(2131558484);
  }
  
  @Override
  public void onLoad()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onLoad();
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
  public void onMessage(final String paramString1, final String paramString2)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onMessage(paramString1, paramString2);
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
  public void onSync()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onSync();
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
  public void onRefresh()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onRefresh();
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
  public void onUpdate()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onUpdate();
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
  public void onReset()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.onReset();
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
  public void onUserResponse(OSSAuthResponse paramOSSAuthResponse, OSSUser paramOSSUser)
  {
    // Rather than running the base step here, the values are wrapped in a ProfileSkillListRunnable
    // and posted through MainThreadExecutor. That runnable comes back through
    // callSuperOnUserResponse.
    MainThreadExecutor.execute(new ProfileSkillListRunnable(this, paramOSSUser, paramOSSAuthResponse));
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Listeners are notified only after the superclass has installed the layout, so lookups
    // through this activity can find the new views. The other two overloads follow the same order.
    this.injector.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injector.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injector.notifyListeners(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // A new intent replaces connectionId only when it carries the "connectionId" key; otherwise
    // the earlier value stays. No new fetch is started here.
    Bundle localBundle = getIntent().getExtras();
    if ((localBundle != null) && (localBundle.containsKey("connectionId"))) {
      this.connectionId = localBundle.getString("connectionId");
    }
  }
  
  @Override
  public void showOptionsDialog()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          ActivityNavigator.open(OSSProfileSkillListActivity_.this, 0);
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
  public void showProgress(final int paramInt, final boolean paramBoolean)
  {
    // fetchSkills calls this from its background task; posting it through MainThreadExecutor keeps
    // the progress update off that task.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        OSSProfileSkillListActivity_.super.showProgress(paramInt, paramBoolean);
      }
    });
  }
  
  @Override
  public void showSnackbar(final CoordinatorLayout paramCoordinatorLayout, final String paramString)
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        OSSProfileSkillListActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }
  
  @Override
  public void loadSkillSets()
  {
    // The base loadSkillSets and fetchSkills only start requests and report through callbacks.
    // Those callbacks call showProgress, showSnackbar and refreshViews, which this class posts
    // through MainThreadExecutor.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.loadSkillSets();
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
  public void fetchSkills()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void doWork()
      {
        try
        {
          OSSProfileSkillListActivity_.super.fetchSkills();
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
  public void refreshViews()
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        MainThreadExecutor.execute(new Runnable()
        {
          @Override
          public void run()
          {
            OSSProfileSkillListActivity_.super.refreshViews();
          }
        });
      }
    });
  }
  
  @Override
  public void updateUi()
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        OSSProfileSkillListActivity_.super.updateUi();
      }
    });
  }
  
  @Override
  public void onViewReady(ViewFinder paramViewFinder)
  {
    // All six fields are assigned before init, because init and the steps it starts dereference
    // them.
    this.toolbar = ((Toolbar)paramViewFinder.findViewById2(2131363338));
    this.titleView = ((OSSCustomFontTextView)paramViewFinder.findViewById2(2131363318));
    this.coordinatorLayout = ((CoordinatorLayout)paramViewFinder.findViewById2(2131362159));
    this.emptyView = ((OSSEmptyView)paramViewFinder.findViewById2(2131362321));
    this.viewPager = ((ViewPager)paramViewFinder.findViewById2(2131363145));
    this.pageIndicator = ((CirclePageIndicator)paramViewFinder.findViewById2(2131362083));
    // init calls fetchSkills, which this class overrides, so the first fetch runs as a background
    // task.
    init();
  }
}
