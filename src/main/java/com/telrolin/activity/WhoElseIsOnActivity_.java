/*
 * Subclass of ShiftWhoIsOnActivity that reroutes the inherited screen steps onto threads and wires
 * its views. Event handlers, snackbar, state updates, refreshUi and onUserAuthenticated run the
 * inherited step through MainThreadExecutor; auth success, the foreground and background hooks and
 * showAlert run it in a TaskRunner background task, sending any throwable to the default uncaught
 * exception handler. onCreate reads the intent extras before super.onCreate, swaps in its own
 * binder for that call, then sets the layout and notifies its handler's listeners; onViewReady
 * binds the toolbar and title and calls init.
 */
package com.telrolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import dialogs.ActivityNavigator;
import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import delayed.ActionRunnable;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class WhoElseIsOnActivity_ extends ShiftWhoIsOnActivity implements ViewFinder, ViewReadyListener, ActionRunnable.Target {
   /**
    * Per-activity handler that onCreate installs as MultiTypeHandler.currentBinder only while
    * super.onCreate runs.
    */
   public final MultiTypeHandler injector = new MultiTypeHandler(13);

   public WhoElseIsOnActivity_() {
   }

   // Lets WhoElseIsOnRunnable reach the superclass implementation.
   public static void callSuperUserAuthenticated(WhoElseIsOnActivity_ activity, OSSUser user, OSSAuthResponse response) {
      // The argument order flips here: the private helper, like the inherited method, takes the
      // response before the user.
      activity.superOnUserAuthenticated(response, user);
   }

   @Override
   @EventHandler
   public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
      // The qualified super inside the anonymous class calls ShiftWhoIsOnActivity's version, not
      // this override, so the step is not reposted again and again.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public void run() {
            WhoElseIsOnActivity_.super.getPushNotificationMessage(message);
         }
      });
   }

   @Override
   @EventHandler
   public void handleInvalidAccessToken(final ApiError error) {
      // Same pattern: the inherited token handling runs through the main-thread executor.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public void run() {
            WhoElseIsOnActivity_.super.handleInvalidAccessToken(error);
         }
      });
   }

   @Override
   public final void onAuthSuccess(final OSSAuthResponse loginResult) {
      // The inherited auth handling runs inside a TaskRunner background task rather than on the
      // calling thread.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onAuthSuccess(loginResult);
            } catch (Throwable e) {
               // Any throwable, errors included, is handed to the default uncaught exception
               // handler, with the worker thread as its thread.
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /**
    * This hook and the four after it follow the same background pattern as onAuthSuccess, each
    * calling only its own inherited step.
    */
   @Override
   public final void onBackground() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onBackground();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onBackgrounded() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onBackgrounded();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onForeground() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onForeground();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onForegrounded() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onForegrounded();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onBackgroundStart() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onBackgroundStart();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onBackgroundStop() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.onBackgroundStop();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /** The main-thread step that refreshUi posts (code 16): the inherited refreshUi. */
   @Override
   public void runAction(int type) {
      // Runs for any type value, since the code is not checked; calling super keeps it from
      // posting again through the override below.
      super.refreshUi();
   }

   @Override
   public final void refreshUi() {
      MainThreadExecutor.execute(new ActionRunnable(this, 16));
   }

   @Override
   public final void setIntent(Intent newIntent) {
      // Re-reads the extras so a replaced intent overwrites dateText, scheduleId and
      // positionTitle; keys missing from the new intent leave the old values in place.
      super.setIntent(newIntent);
      this.readIntentExtras();
   }

   @Override
   public final void onUserAuthenticated(final OSSAuthResponse authResponse, final OSSUser loggedInUser) {
      // The runnable takes the user before the response, the reverse of this method's parameters.
      MainThreadExecutor.execute(new WhoElseIsOnRunnable(this, loggedInUser, authResponse));
   }

   @Override
   public final void showAlert(final String title, final String message) {
      // The inherited alert runs in a background task, not on the main thread, with errors sent to
      // the default handler.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
         @Override
         public void run() {
            try {
               WhoElseIsOnActivity_.super.showAlert(title, message);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void showSnackbar(final CoordinatorLayout layout, final String message) {
      // The layout and message are captured as finals and shown through the main-thread executor.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public void run() {
            WhoElseIsOnActivity_.super.showSnackbar(layout, message);
         }
      });
   }

   @Override
   public final void updateState(final int progress, final boolean shouldDisplay) {
      // Progress and visibility are captured as final values and applied through the main-thread
      // executor.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public void run() {
            WhoElseIsOnActivity_.super.updateState(progress, shouldDisplay);
         }
      });
   }

   public final void readIntentExtras() {
      Bundle extras_ = this.getIntent().getExtras();
      // With no extras, all three fields keep their values; a key that is present but holds null
      // sets its field to null.
      if (extras_ != null) {
         if (extras_.containsKey("startingDate")) {
            this.dateText = extras_.getString("startingDate");
         }

         if (extras_.containsKey("scheduleId")) {
            this.scheduleId = extras_.getString("scheduleId");
         }

         if (extras_.containsKey("positionTitle")) {
            this.positionTitle = extras_.getString("positionTitle");
         }

      }
   }

   @Override
   public final void onViewReady(final ViewFinder source) {
      // init is called only after both fields have been assigned.
      this.toolbar = (Toolbar)source.findViewById2(2131363338);
      this.titleText = (OSSCustomFontTextView)source.findViewById2(2131363318);
      this.init();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Saves the previous current binder and restores it after super.onCreate, so this activity's
      // handler is current only during that call.
      MultiTypeHandler injector = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.injector;
      MultiTypeHandler.registerListener(this);
      // Extras are read before super.onCreate, so the fields are set before the inherited onCreate
      // runs.
      this.readIntentExtras();
      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = injector;
      // The layout is set after the binder is restored; the overrides below still notify this
      // activity's own handler.
      this.setContentView(2131558509);
   }

   @Override
   public final void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Listeners are notified only after the superclass has set the view, so id lookups can find
      // the new layout's views.
      this.injector.notifyListeners(this);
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

   private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
      // This helper exists because only an instance method can call super.onUserAuthenticated, and
      // the static bridge above needs that call.
      super.onUserAuthenticated(response, user);
   }
}
