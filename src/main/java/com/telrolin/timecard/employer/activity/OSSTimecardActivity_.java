/*
 * Re-dispatches the login-base activity's callbacks: refreshData, clearData, onAuthSuccess,
 * showMessage, reloadList, onRefresh, resumeSession and openScanner are submitted to TaskRunner as
 * background tasks, while setBusy, showSnackbar, push-notification and invalid-token handling,
 * onUserLoaded and hideProgress are posted to MainThreadExecutor. Each wrapper except openScanner
 * reaches the base implementation directly, through a qualified super call or through a static
 * bridge into a private super-calling method, so the override is not re-entered. onCreate makes
 * this activity's MultiTypeHandler the current binder only while super.onCreate runs, and every
 * setContentView overload notifies it. onViewReady binds the toolbar, title and logo and sets up
 * the action bar.
 */
package com.telrolin.timecard.employer.activity;

import android.graphics.Color;
import app.di.MultiTypeHandler;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.actions.TaskRunnable;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import handlers.AbstractLoginBaseActivity;
import app.timecard2.TimecardSync;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import dialogs.ActivityNavigator;

import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class OSSTimecardActivity_ extends AbstractLoginBaseActivity implements ViewFinder, ViewReadyListener {
   public static final int DEFAULT_FLAG = 0;
   /**
    * One handler per activity instance. onCreate makes it MultiTypeHandler.currentBinder only
    * while super.onCreate runs, and every setContentView overload calls notifyListeners on it
    * after the base has set the content.
    */
   public final MultiTypeHandler injector = new MultiTypeHandler(13);

   @Override
   public final void refreshData() {
      // The base refresh is submitted as a background task rather than run inline, so this method
      // returns before it runs. The other TaskRunner wrappers below follow the same pattern.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               // The qualified super call reaches the base refreshData directly. Calling
               // refreshData() here would hit this override again and submit another task without
               // end.
               OSSTimecardActivity_.super.refreshData();
            } catch (Throwable throwable) {
               // Any Throwable, Errors included, goes to the process-wide default handler with the
               // worker thread as its origin, so a failing task is not silently lost.
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void clearData() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               OSSTimecardActivity_.super.clearData();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void onAuthSuccess(final OSSAuthResponse response) {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               OSSTimecardActivity_.super.onAuthSuccess(response);
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void onUserLoaded(OSSAuthResponse response, OSSUser user) {
      // The runnable is given user before response, which is superE's parameter order. The path
      // through superE avoids calling onUserLoaded again, which would only post once more.
      MainThreadExecutor.post(new TimecardAuthRunnable(this, user, response));
   }

   @Override
   public final void showMessage(final String title, final String message) {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               OSSTimecardActivity_.super.showMessage(title, message);
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void reloadList() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               OSSTimecardActivity_.super.reloadList();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void setBusy(final int id, final boolean busy) {
      // This call is posted to MainThreadExecutor, unlike the data methods. id and busy are final
      // so the runnable can capture them.
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            OSSTimecardActivity_.super.setBusy(id, busy);
         }
      });
   }

   @Override
   public final void onRefresh() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               OSSTimecardActivity_.super.onRefresh();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void resumeSession() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               OSSTimecardActivity_.super.resumeSession();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void openScanner() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               // Unlike the other wrappers, this does not call the base openScanner. It navigates
               // with this activity and argument 0 from inside the background task.
               ActivityNavigator.navigate(OSSTimecardActivity_.this, 0);
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void showSnackbar(final CoordinatorLayout layout, final String message) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            OSSTimecardActivity_.super.showSnackbar(layout, message);
         }
      });
   }

   @Override
   @Produce
   public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            OSSTimecardActivity_.super.getPushNotificationMessage(message);
         }
      });
   }

   @Override
   @Produce
   public void handleInvalidAccessToken(final ApiError error) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            OSSTimecardActivity_.super.handleInvalidAccessToken(error);
         }
      });
   }

   @Override
   public final void onViewReady(ViewFinder finder) {
      // Every lookup goes through the given finder. Each cast throws ClassCastException if the
      // view found under that id is of another type.
      toolbar = (Toolbar)finder.findViewById2(2131363338);
      titleText = (OSSCustomFontTextView)finder.findViewById2(2131363318);
      logoView = (ImageView)finder.findViewById2(2131363339);
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout)finder.findViewById2(2131362159);
      // The toolbar is installed first because the getSupportActionBar calls below configure the
      // action bar that it backs.
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      // Enabling home-as-up gives the toolbar the navigation icon that the statement below
      // recolours.
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // SRC_IN keeps the icon's own alpha and
      // replaces only its colour. getNavigationIcon returns null when no icon is set, so one must
      // exist by this point.
      toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
      // This is attached last, after the views and the action bar are set up.
      this.attachTimecardSync(new TimecardSync());
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Views created during super.onCreate are registered with this activity's notifier
      MultiTypeHandler previous = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.injector;
      MultiTypeHandler.registerListener(this);
      // The previous binder is restored straight after, so this activity's handler is current only
      // for the span of the base onCreate.
      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previous;
      // This runs after currentBinder is restored, which does not matter: the overload below
      // notifies this.injector directly.
      this.setContentView(2131558505);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Listeners are notified only after the base has set the content, so lookups by id can find
      // the new views. The other two overloads keep the same order.
      this.injector.notifyListeners(this);
   }

   @Override
   public final void hideProgress() {
      // Posting lets hideProgress be called from any thread. The base method is reached through
      // the static bridge, not through this override, so the post happens once.
      MainThreadExecutor.post(new TaskRunnable(this, 20));
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.injector.notifyListeners(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.injector.notifyListeners(this);
   }

   /** Runs the base login completion for TimecardAuthRunnable, which cannot call super. */
   public static void superE(OSSTimecardActivity_ activity, OSSUser user, OSSAuthResponse response) {
      // The arguments are swapped back: superE(a, u, r) ends in super.onUserLoaded(r, u). A static
      // method has no super, hence the private instance method.
      activity.userLoadedNow(response, user);
   }

   /** Runs the base hideProgress for the posted TaskRunnable (kind 20). */
   public static void afterRecordShiftClicked(OSSTimecardActivity_ activity) {
      activity.hideProgressNow();
   }

   private void userLoadedNow(OSSAuthResponse response, OSSUser user) {
      // This goes straight to the base. Calling onUserLoaded here would hit the override and post
      // another TimecardAuthRunnable, looping.
      super.onUserLoaded(response, user);
   }

   private void hideProgressNow() {
      // This skips the override, which would post another TaskRunnable instead of hiding anything.
      super.hideProgress();
   }
}
