/*
 * Wraps the EmployerHost screen so that most of its lifecycle, data-loading and UI hooks do not
 * run on the caller's stack. Some are posted to the main thread through MainThreadExecutor. Others
 * run as TaskRunner background tasks, and any Throwable from those is forwarded to the default
 * uncaught-exception handler. onCreate installs lifecycleHelper as the static MultiTypeHandler
 * binder while the superclass initialises, then sets the layout, and each setContentView overload
 * notifies lifecycleHelper's listeners with this activity as the ViewFinder. onViewReady binds the
 * toolbar, tab and label views and wires tab clicks. It then either redirects to the splash screen
 * when the session has no user, or sets up the tabs and starts the permission and token work.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.fcm.RegistrationIntentService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.notifications.DashboardFragment;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import ui.ErrorTask;
import ui.SkillsCallback;

public final class OSSEmployerActivity_
  extends EmployerHost
  implements ViewFinder, ViewReadyListener
{
  public static final int DEFAULT_TAB_INDEX = 0;
  /**
   * Per-activity handler that serves as MultiTypeHandler.currentBinder only while super.onCreate
   * runs, and is notified by every setContentView overload below.
   */
  public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
  
  /**
   * Queues a switch to tab 0 with reverse set to true and, without waiting for it, starts loading
   * the user's skills with a SkillsCallback bound to this activity. Because selectTab is
   * overridden below, the tab change is only posted to the main thread here, not applied.
   */
  private void openDefaultTab()
  {
    selectTab(0, true);
  
    ServerDataManager.instance.loadUserSkills(
      new SkillsCallback(this));
  }
  
  @Override
  @events.EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message)
  {
    // Re-posts to the main thread, so the superclass handler runs there whichever thread called
    // this method.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSEmployerActivity_.super.getPushNotificationMessage(message);
      }
    });
  }
  
  @Override
  @events.EventHandler
  public void handleInvalidAccessToken(final ApiError error)
  {
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSEmployerActivity_.super.handleInvalidAccessToken(error);
      }
    });
  }
  
  @Override
  public final void loadAccountData()
  {
    // Runs the superclass load on a TaskRunner background task. Every BackgroundTask in this class
    // is built with the same (0L, "", "") arguments.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.loadAccountData();
        }
        catch (Throwable t)
        {
          // The Throwable is handed to the default handler rather than escaping execute(), so a
          // background failure is reported like an uncaught exception on that thread. The later
          // background wrappers repeat this pattern.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void loadScheduleData()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.loadScheduleData();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onAuthResponse(final OSSAuthResponse response)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onAuthResponse(response);
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Saves the current static binder so it can be restored. This activity is registered as a
    // listener, and lifecycleHelper is the binder for the whole of super.onCreate.
    MultiTypeHandler previous = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = lifecycleHelper;
    MultiTypeHandler.registerListener(this);
    super.onCreate(savedInstanceState);
    // Restores the previous binder. If super.onCreate throws, this line is skipped and
    // lifecycleHelper stays installed.
    MultiTypeHandler.currentBinder = previous;
    // The layout is set only after the binder is restored, and the setContentView override then
    // notifies lifecycleHelper's listeners.
    setContentView(2131558453);
  }
  
  @Override
  public final void onLoginSuccess(OSSAuthResponse authResponse, OSSUser ossUser)
  {
    // Defers login handling to the main thread through an EmployerRunnable that carries this
    // activity, the user and the auth response.
    MainThreadExecutor.post(new EmployerRunnable(this, ossUser, authResponse));
  }
  
  /**
   * Static bridge that lets code outside the class reach the superclass onLoginSuccess. Its
   * parameters are ordered (user, response), the reverse of onLoginSuccess, and it reorders them
   * when calling superOnLoginSuccess.
   */
  public static void callSuperOnLoginSuccess(OSSEmployerActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    activity.superOnLoginSuccess(response, user);
  }

  private void superOnLoginSuccess(OSSAuthResponse response, OSSUser user)
  {
    super.onLoginSuccess(response, user);
  }

  @Override
  public final void onResumeScreen()
  {
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSEmployerActivity_.super.onResumeScreen();
      }
    });
  }
  
  /**
   * Runs openDefaultTab on a background task, which posts selectTab(0, true) and starts the skills
   * load. onViewReady calls this only when locale strings are loaded.
   */
  public final void registerDeviceToken()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          openDefaultTab();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onDestroyScreen()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onDestroyScreen();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onPauseScreen()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onPauseScreen();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onReloadScreen()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onReloadScreen();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onRefreshScreen()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onRefreshScreen();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onStopScreen()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onStopScreen();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onNavigate()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.onNavigate();
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void openNavigator()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          // Opens the navigator through ActivityNavigator with this activity and 0 instead of
          // calling the superclass method.
          ActivityNavigator.open(OSSEmployerActivity_.this, 0);
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void onSyncScreen()
  {
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSEmployerActivity_.super.onSyncScreen();
      }
    });
  }
  
  @Override
  public final void onViewReady(ViewFinder f)
  {
    // Each lookup casts the finder's result to the declared type, so an id that resolves to a
    // different view class fails here with a ClassCastException.
    navButton = ((ImageButton)f.findViewById2(2131362750));
    menuButton = ((ImageButton)f.findViewById2(2131362645));
    toolbar = ((Toolbar)f.findViewById2(2131363338));
    logoView = ((ImageView)f.findViewById2(2131363339));
    helpButton = ((ImageButton)f.findViewById2(2131363032));
    notifyButton = ((ImageButton)f.findViewById2(2131362675));
    titleText = ((OSSCustomFontTextView)f.findViewById2(2131363318));
    scheduleTab = ((RelativeLayout)f.findViewById2(2131363005));
    LinearLayout tabGroup = (LinearLayout)f.findViewById2(2131363037);
    bottomBar = ((LinearLayout)f.findViewById2(2131362029));
    CoordinatorLayout fragmentLayout = (CoordinatorLayout)f.findViewById2(2131362159);
    notificationsTab = ((RelativeLayout)f.findViewById2(2131363293));
    messagesTab = ((RelativeLayout)f.findViewById2(2131362181));
    OSSCustomFontTextView scheduleText = (OSSCustomFontTextView)f.findViewById2(2131363043);
    OSSCustomFontTextView notificationsText = (OSSCustomFontTextView)f.findViewById2(2131363295);
    OSSCustomFontTextView notificationsText2 = (OSSCustomFontTextView)f.findViewById2(2131363294);
    OSSCustomFontTextView messagesText2 = (OSSCustomFontTextView)f.findViewById2(2131362183);
    OSSCustomFontTextView messagesText = (OSSCustomFontTextView)f.findViewById2(2131362182);
    scheduleLabel = ((OSSCustomFontTextView)f.findViewById2(2131363042));
    messagesLabel = ((OSSCustomFontTextView)f.findViewById2(2131362652));
    notificationsLabel = ((OSSCustomFontTextView)f.findViewById2(2131362760));
    moreLabel = ((OSSCustomFontTextView)f.findViewById2(2131362676));
    ImageView notificationsIcon = (ImageView)f.findViewById2(2131363296);
    ImageView messagesIcon = (ImageView)f.findViewById2(2131362184);
    View tab_schedule = f.findViewById2(2131363033);
    View tab_messages = f.findViewById2(2131362646);
    View tab_notifications = f.findViewById2(2131362751);
    View tab_more = f.findViewById2(2131362673);
    // Each tab view is null-checked before wiring, so a layout without one of them still binds.
    // The click only delegates to the matching handler.
    if (tab_schedule != null) {
      tab_schedule.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          onScheduleClicked();
        }
      });
    }
    if (tab_messages != null) {
      tab_messages.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          onMessagesClicked();
        }
      });
    }
    if (tab_notifications != null) {
      tab_notifications.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          onNotificationsClicked();
        }
      });
    }
    if (tab_more != null)
    {
      tab_more.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // Acts only when the More page is not already current, so repeated taps do not replace
          // the fragment again. currentTab is set before updateTabs so the tab state reflects the
          // new page, and DashboardFragment is swapped in last.
          if ((currentTab == null) || (currentTab != TabbedActivity.TabPosition.TAB_POSITION_MORE_PAGE))
          {
            activityHelper.update(OSSEmployerActivity_.this, false);
            currentTab = TabbedActivity.TabPosition.TAB_POSITION_MORE_PAGE;
            // portrait only on the "more" page
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            updateTabs();
            replaceFragment(new DashboardFragment());
          }
        }
      });
    }
    // Without a session user, the splash screen is launched in a fresh task: NEW_TASK | CLEAR_TASK
    // drops the task's existing activities. This activity then finishes, and none of the toolbar
    // or tab setup below runs.
    if (SessionManager.getInstance().user == null)
    {
      OSSSplashActivity_.IntentBuilder splashIntent = OSSSplashActivity_.intentBuilder(this);
      splashIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      splashIntent.start(-1);
      finish();
    }
    else
    {
      // The toolbar becomes the action bar with its built-in title hidden.
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      // Tab labels come from LocaleManager translation keys, not from layout text.
      scheduleLabel.setText(LocaleManager.translate("Tabs.Schedule"));
      messagesLabel.setText(LocaleManager.translate("Tabs.Messages"));
      notificationsLabel.setText(LocaleManager.translate("Tabs.Notifications"));
      moreLabel.setText(LocaleManager.translate("Tabs.More"));
      // The tab containers use this activity as their click listener, in addition to the tab_*
      // views wired above.
      scheduleTab.setOnClickListener(this);
      messagesTab.setOnClickListener(this);
      notificationsTab.setOnClickListener(this);
      // A Handler created without a Looper argument binds to the looper of the thread running
      // onViewReady.
      mainHandler = new Handler();
      RegistrationIntentService.enqueueWork(this, new Intent());
      // When registerDeviceToken runs, its background task also posts selectTab(0, true). That
      // post may reach the main thread before or after the selectTab(0, false) posted just below.
      if (LocaleManager.localeStrings != null) {
        registerDeviceToken();
      }
      selectTab(0, false);
  
      // Permissions are loaded with a new MultiTypeHandler that wraps this activity.
      ServerDataManager.instance.loadPermissions(
        new MultiTypeHandler((Object) this, 12));
    }
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    // The super call comes first so the views exist before listeners are notified with this
    // activity as the finder.
    super.setContentView(layoutResID);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void showError(final String message)
  {
    // Unlike the other background wrappers, showError goes through a dedicated ErrorTask built
    // with this activity and the message.
    TaskRunner.execute(new ErrorTask(this, message));
  }
  
  @Override
  public final void showMessage(final String title, final String message)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.showMessage(title, message);
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void setLoading(final boolean loading)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void execute()
      {
        try
        {
          OSSEmployerActivity_.super.setLoading(loading);
        }
        catch (Throwable t)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
      }
    });
  }
  
  @Override
  public final void selectTab(final int tabPosition, final boolean reverse)
  {
    // Always posts to the main thread, so it can be called from a background task such as the one
    // openDefaultTab runs in. The tab switch happens later, not before this method returns.
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSEmployerActivity_.super.selectTab(tabPosition, reverse);
      }
    });
  }
  
  @Override
  public final void showSnackbar(final CoordinatorLayout layout, final String text)
  {
    MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSEmployerActivity_.super.showSnackbar(layout, text);
      }
    });
  }
}
