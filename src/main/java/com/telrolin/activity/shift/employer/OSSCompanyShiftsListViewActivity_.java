/*
 * An Android activity that lists the shifts posted by one employer. It extends a shift-list base
 * class by sending inherited callbacks to other threads: lifecycle, auth, alert, navigation and
 * loading calls run as background tasks, while UI updates and event handlers are posted to the
 * main thread. In onCreate it reads the employer extras first, then creates the base class while
 * this activity's handler is the current binder, then sets the layout. Each setContentView variant
 * notifies the handler, passing this activity as the view finder. onViewReady then binds the
 * views, builds the adapter and starts loadShifts.
 */
package com.telrolin.activity.shift.employer;

import app.di.MultiTypeHandler;
import events.EventHandler;

import app.adapters.ShiftAdapter;
import dialogs.ActivityNavigator;
import app.shift.WorkerShiftListActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class OSSCompanyShiftsListViewActivity_
  extends WorkerShiftListActivity
  implements app.binding.ViewFinder, app.binding.ViewReadyListener
{
  public static final int DEFAULT_POSITION = 0;
  /**
   * Per-activity handler. onCreate makes it the static current binder while the base class is
   * created, and every setContentView override notifies its listeners.
   */
  public final MultiTypeHandler handler = new MultiTypeHandler(13);
  /**
   * Set in onViewReady to the same view object as emptyView, so both fields refer to one view.
   */
  public OSSEmptyView loadingView;
  
  public OSSCompanyShiftsListViewActivity_() {}
  
  @Override
  public final void onBackgrounded()
  {
    // Every background wrapper follows this pattern: the inherited method runs inside a task, and
    // any Throwable is handed to the default uncaught-exception handler along with the thread the
    // task runs on.
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.onBackgrounded();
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
  public final void onForeground()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.onForeground();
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
  public final void onAuthSuccess(final OSSAuthResponse paramOSSAuthResponse)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.onAuthSuccess(paramOSSAuthResponse);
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
  public final void onUserAuthenticated(OSSAuthResponse paramOSSAuthResponse, OSSUser paramOSSUser)
  {
    // The runnable receives the user before the auth response. callSuperOnUserAuthenticated takes
    // them in that order and swaps them back for the inherited signature.
    threading.MainThreadExecutor.post(new CompanyShiftsRunnable(this, paramOSSUser, paramOSSAuthResponse));
  }
  
  @Override
  public final void showAlert(final String paramString1, final String paramString2)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.showAlert(paramString1, paramString2);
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
  public final void onForegrounded()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.onForegrounded();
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
    // Posted rather than called directly, so the inherited update runs on the main thread
    // whichever thread calls updateState.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSCompanyShiftsListViewActivity_.super.updateState(progress, show);
      }
    });
  }
  
  @Override
  public final void onBackgroundStart()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.onBackgroundStart();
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
  public final void onBackgroundStop()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.onBackgroundStop();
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
  public final void navigateToHome()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          // Opens the navigator with this activity and 0 from the background task, not from the
          // main thread.
          ActivityNavigator.open(OSSCompanyShiftsListViewActivity_.this, 0);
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
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSCompanyShiftsListViewActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }
  
  @Override
  public final void loadShifts()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          OSSCompanyShiftsListViewActivity_.super.loadShifts();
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
  public final void showShifts()
  {
    // Posts twice: the outer runnable only queues the inner one. The inherited showShifts
    // therefore runs on a later main-thread pass, after the outer runnable has finished and after
    // work already queued behind it.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        threading.MainThreadExecutor.post(new Runnable()
        {
          @Override
          public final void run()
          {
            OSSCompanyShiftsListViewActivity_.super.showShifts();
          }
        });
      }
    });
  }
  
  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage)
  {
    // Both event handlers post to the main thread, so the inherited handlers run there even when
    // the event is delivered on another thread.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSCompanyShiftsListViewActivity_.super.getPushNotificationMessage(paramPushMessage);
      }
    });
  }
  
  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError paramApiError)
  {
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        OSSCompanyShiftsListViewActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  
  @Override
  public final void onViewReady(app.binding.ViewFinder paramViewFinder)
  {
    // These casts throw ClassCastException if the inflated layout has a different view type under
    // any of these ids.
    listView = ((ListView)paramViewFinder.findViewById(2131362582));
    toolbar = ((Toolbar)paramViewFinder.findViewById(2131363338));
    coordinator = ((CoordinatorLayout)paramViewFinder.findViewById(2131362159));
    titleView = ((OSSCustomFontTextView)paramViewFinder.findViewById(2131363318));
    messageView = ((TextView)paramViewFinder.findViewById(2131363346));
    emptyView = ((OSSEmptyView)paramViewFinder.findViewById(2131362325));
    // The toolbar has to be the support action bar before getSupportActionBar() can be used on the
    // next lines.
    setSupportActionBar(toolbar);
    // The default title is hidden because titleView shows the translated title instead.
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    String shiftsTitle = LocaleManager.translate("Opportunities.Shifts");
    titleView.setText(shiftsTitle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // title comes from the employerName extra. If no extra set it and the inherited field is still
    // null, Java string concatenation gives "Shifts posted by null".
    messageView.setText("Shifts posted by " + title);
    loadingView = emptyView;
    emptyView.setContent(LocaleManager.translate("Common.Loading"));
    // While the adapter is empty the ListView shows emptyView, which reads the translated loading
    // text until shifts arrive.
    listView.setEmptyView(emptyView);
    ArrayList<OSSShift> list = shifts;
    ShiftAdapter localShiftAdapter = new ShiftAdapter(this, 2131558823);
    // The adapter gets the same ArrayList reference as shifts, not a copy, so later changes to
    // that list are visible through the adapter.
    localShiftAdapter.shifts = list;
    localShiftAdapter.inflater = LayoutInflater.from(this);
    localShiftAdapter.rateUnit = LocaleManager.translate("Common.Hour");
    adapter = localShiftAdapter;
    // Runs last, after the views and adapter exist. The loadShifts override sends the inherited
    // loader to a background task.
    loadShifts();
  }
  
  /**
   * Only keys present in the extras overwrite guid and title. A missing key, or no extras at all,
   * leaves the previous values in place.
   */
  public final void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("employerID")) {
        guid = extras.getString("employerID");
      }
      if (extras.containsKey("employerName")) {
        title = extras.getString("employerName");
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // make this activity's notifier current while the base class is created, then restore the previous one
    MultiTypeHandler previous = MultiTypeHandler.currentBinder;
    // readExtras runs before super.onCreate, so guid and title are already set during the base
    // class's creation.
    MultiTypeHandler.currentBinder = handler;
    MultiTypeHandler.registerListener(this);
    readExtras();
    super.onCreate(paramBundle);
    // The previous binder is restored after the base class is created and before setContentView,
    // so any nesting sees its own binder again.
    MultiTypeHandler.currentBinder = previous;
    // Setting the layout notifies the handler, and view binding starts from that notification.
    setContentView(2131558437);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // The notification comes after the super call so the layout's views exist when listeners look
    // them up by id. The other two overloads keep the same order.
    handler.notifyListeners(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Reads the extras again so guid and title follow the new intent.
    readExtras();
  }
  
  @Override
  public final void refreshUi()
  {
    // The posted runnable gets this activity and the value 5, so the refresh happens on the main
    // thread.
    threading.MainThreadExecutor.post(new ActivityActionRunnable(this, 5));
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    handler.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    handler.notifyListeners(this);
  }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void callSuperOnUserAuthenticated(OSSCompanyShiftsListViewActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        // Static bridge that reorders the arguments from (user, authResponse) to the inherited
        // (authResponse, user).
        activity.superOnUserAuthenticated(authResponse, user);
    }

    /**
     * Java allows super calls only inside the subclass's own instance methods, so the static
     * bridge goes through this private helper to reach the inherited onUserAuthenticated.
     */
    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void invokeSuperUiTask(OSSCompanyShiftsListViewActivity_ activity) {
        // Static bridge that lets code outside the class reach the inherited refreshUi, which the
        // refreshUi override itself never calls directly.
        activity.superRefreshUi();
    }

    /**
     * Calls the base class's refreshUi directly. Calling refreshUi here would hit the override and
     * post another runnable instead.
     */
    private void superRefreshUi() {
        super.refreshUi();
    }
}
