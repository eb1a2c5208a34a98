/*
 * Wraps SectionActivity so that its callbacks run through one of two dispatchers, and binds its
 * intent extras and views into the inherited fields. Lifecycle-style, alert and home-navigation
 * callbacks are handed to TaskRunner as BackgroundTask objects. Authentication, state, snackbar,
 * push-notification, invalid-token and refresh callbacks are posted to MainThreadExecutor. Each
 * then calls the SectionActivity implementation or the navigator. onCreate reads the extras before
 * the base class is created and ends by setting the layout; each setContentView overload then
 * calls the delegate's notifyListeners, and onViewReady looks up the list, toolbar, title and
 * button.
 */
package com.telrolin.schedule.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class SectionActivity_ extends SectionActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Flag value that navigateToHome passes to ActivityNavigator.navigate along with this activity.
   */
  public static final int DEFAULT_FLAG = 0 ;
  /**
   * Per-activity handler; onCreate swaps it in as MultiTypeHandler.currentBinder around
   * super.onCreate, and each setContentView overload calls its notifyListeners after the content
   * is set.
   */
  public final MultiTypeHandler delegate = new MultiTypeHandler(13);

  @Override
  public final void onBackgrounded()
  {
    // The inherited onBackgrounded runs inside a TaskRunner BackgroundTask; any Throwable it
    // throws is caught and passed to the current thread's default uncaught exception handler
    // instead of escaping execute.
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.onBackgrounded();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void onForeground()
  {
    // Same TaskRunner wrapping and Throwable handling as onBackgrounded, forwarding to the
    // inherited onForeground.
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.onForeground();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void onAuthSuccess(final OSSAuthResponse authResponse)
  {
    // The parameter is final so the anonymous task can capture it; the inherited onAuthSuccess
    // gets the same response object.
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.onAuthSuccess(authResponse);
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void onUserAuthenticated(OSSAuthResponse paramOSSAuthResponse, OSSUser paramOSSUser)
  {
    // Posted to MainThreadExecutor rather than TaskRunner, so no try/catch wraps the inherited
    // call; inside the lambda, super refers to SectionActivity because the lambda captures the
    // enclosing instance.
    MainThreadExecutor.execute(() -> super.onUserAuthenticated(paramOSSAuthResponse, paramOSSUser));
  }
  @Override
  public final void showAlert(final String title, final String message) {
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.showAlert(title, message);
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void onForegrounded()
  {
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.onForegrounded();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void updateState(final int progress, final boolean show) {
    // progress and show are final so the anonymous Runnable can capture them and pass them
    // unchanged to the inherited updateState.
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        SectionActivity_.super.updateState(progress, show);
      }
    });
  }
  @Override
  public final void onBackgroundStart()
  {
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.onBackgroundStart();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void onBackgroundStop()
  {
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          SectionActivity_.super.onBackgroundStop();
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void navigateToHome()
  {
    TaskRunner.execute(new BackgroundTask(0L, "", "") {
      @Override
      public final void execute() {
        try {
          // Instead of a super call, this hands the activity itself and DEFAULT_FLAG (0) to
          // ActivityNavigator.navigate, with failures going to the default uncaught exception
          // handler as in the other TaskRunner-wrapped methods.
          ActivityNavigator.navigate(SectionActivity_.this, DEFAULT_FLAG);
          return;
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  @Override
  public final void showSnackbar(final CoordinatorLayout layout, final String message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        SectionActivity_.super.showSnackbar(layout, message);
      }
    });
  }
  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        SectionActivity_.super.getPushNotificationMessage(message);
      }
    });
  }
  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError paramApiError) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        SectionActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // make this activity's handler current while the base class is created
    MultiTypeHandler localMultiTypeHandler1 = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.delegate;
    MultiTypeHandler.registerListener(this);
    // Extras are read before super.onCreate, so sectionNames, selectedSectionNames and readOnly
    // already hold the intent's values while the base class is created.
    readExtras();
    super.onCreate(paramBundle);
    // Restores the binder saved above, so the delegate is current only for the duration of
    // super.onCreate.
    MultiTypeHandler.currentBinder = localMultiTypeHandler1;
    // Called after the base onCreate returns; it goes through the setContentView(int) override
    // below, which notifies the delegate once the layout is in place.
    setContentView(2131558493);
  }
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notify only after super has set the content, so listeners that look up views find them in
    // the new layout.
    this.delegate.notifyListeners(this);
  }
  @Override
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // super.setIntent runs first so readExtras sees the new intent through getIntent; keys missing
    // from the new extras leave the earlier values in place.
    readExtras();
  }

  @Override
  public final void refreshUi()
  {
    // Runs the inherited refreshUi via MainThreadExecutor; invokeSuperReloadData below reaches the
    // same inherited method without the post.
    MainThreadExecutor.execute(() -> super.refreshUi());
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.delegate.notifyListeners(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.delegate.notifyListeners(this);
  }

  @Override
  public final void onViewReady(ViewFinder finder) {
    // Each lookup is cast without a null check, so a view absent from the layout leaves its field
    // null; only saveButton is guarded before use.
    this.sectionList = ((ListView)finder.findViewById2(2131362582));
    this.toolbar = ((Toolbar)finder.findViewById2(2131363338));
    this.titleText = ((OSSCustomFontTextView)finder.findViewById2(2131363318));
    this.saveButton = ((Button)finder.findViewById2(2131363025));
    if (this.saveButton != null)
      com.telrolin.schedule.activity.SectionActivity_.this.saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View paramView) {
          // A click on saveButton is routed to onBackPressed.
          SectionActivity_.this.onBackPressed();
        }
      });
    // init runs only after all four fields are assigned, so it sees the looked-up views, any of
    // which may be null.
    SectionActivity_.this.init();
  }

  public final void readExtras()
  {
    // A null extras bundle leaves all three fields unchanged.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Each key is read only when present; for example, an intent carrying only "sections"
      // updates sectionNames and keeps the existing selectedSectionNames and readOnly.
      if (localBundle.containsKey("sections"))
        this.sectionNames = localBundle.getStringArrayList("sections");
      if (localBundle.containsKey("selectedSections"))
        this.selectedSectionNames = localBundle.getStringArrayList("selectedSections");
      // The "isNotClickable" value is stored in readOnly as is, without inversion.
      if (localBundle.containsKey("isNotClickable"))
        this.readOnly = localBundle.getBoolean("isNotClickable");
    }
  }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void invokeSuperOnUserLoaded(SectionActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        activity.superOnUserAuthenticated(authResponse, user);
    }

    /**
     * Its super call reaches SectionActivity's onUserAuthenticated directly, skipping the
     * MainThreadExecutor post in the override; the static bridge takes the user before the
     * response, and this helper passes them in the inherited order.
     */
    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void invokeSuperReloadData(SectionActivity_ activity) {
        activity.superRefreshUi();
    }

    /**
     * Calls SectionActivity's refreshUi directly, skipping the MainThreadExecutor post in the
     * refreshUi override.
     */
    private void superRefreshUi() {
        super.refreshUi();
    }
}
