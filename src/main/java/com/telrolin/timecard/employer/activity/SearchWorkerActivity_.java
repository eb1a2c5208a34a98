/*
 * Wraps a user-search base activity: data callbacks, loadUsers and selectUser are submitted to
 * TaskRunner, and each task forwards any Throwable to the default uncaught-exception handler. UI
 * callbacks are posted to MainThreadExecutor, and refreshList goes through two nested posts.
 * onViewReady binds the search views, sets up the action bar and starts the first unfiltered load.
 * It then wires the RecyclerView with an adapter that shares the base users list, a linear layout
 * manager, a scroll listener, an item-click listener and two text watchers. onCreate makes this
 * activity's MultiTypeHandler the current binder only while super.onCreate runs, and each
 * setContentView overload notifies it. ActivityStarter launches the activity for a result when it
 * is given an Activity context.
 */
package com.telrolin.timecard.employer.activity;

import app.di.MultiTypeHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.timecard.handlers.SearchClearVisibilityWatcher;
import app.timecard.handlers.UserClickListener;
import app.timecard.handlers.UserSearchActivity;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import listeners.RecyclerItemClickListener;

import intents.ActivityIntentBuilder;

import dialogs.ActivityNavigator;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import results.ActivityResult;

import java.util.ArrayList;

public final class SearchWorkerActivity_ extends UserSearchActivity implements ViewFinder, ViewReadyListener {
   public static final int DEFAULT_FLAG = 0;
   /**
    * One handler per activity instance. It is current only during super.onCreate and is notified
    * after every setContentView overload has set the content.
    */
   public final MultiTypeHandler injector = new MultiTypeHandler(13);

   @Override
   public final void refreshData() {
      // The base call is submitted as a background task, so the caller returns before it runs. The
      // remaining TaskRunner wrappers repeat this shape.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               // The qualified super call reaches the base method directly. An unqualified call
               // would hit this override and submit yet another task.
               SearchWorkerActivity_.super.refreshData();
            } catch (Throwable throwable) {
               // Any Throwable, Errors included, is passed to the process-wide default handler
               // with the worker thread as its origin, instead of being dropped inside the task.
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
               SearchWorkerActivity_.super.clearData();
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
               SearchWorkerActivity_.super.onAuthSuccess(response);
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void onUserLoaded(OSSAuthResponse response, OSSUser user) {
      // The runnable takes user before response, matching superE. Going through superE avoids
      // re-entering this override, which would only post again.
      MainThreadExecutor.post(new SearchWorkerAuthRunnable(this, user, response));
   }

   @Override
   public final void showMessage(final String title, final String message) {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               SearchWorkerActivity_.super.showMessage(title, message);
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
               SearchWorkerActivity_.super.reloadList();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void setBusy(final int id, final boolean busy) {
      // setBusy is posted to MainThreadExecutor rather than run as a background task. The final
      // parameters are what the runnable captures.
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            SearchWorkerActivity_.super.setBusy(id, busy);
         }
      });
   }

   @Override
   public final void onRefresh() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               SearchWorkerActivity_.super.onRefresh();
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
               SearchWorkerActivity_.super.resumeSession();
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
               // This replaces the base openScanner rather than wrapping it: it navigates with
               // this activity and argument 0 from the background task.
               ActivityNavigator.navigate(SearchWorkerActivity_.this, 0);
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
            SearchWorkerActivity_.super.showSnackbar(layout, message);
         }
      });
   }

   @Override
   public final void loadUsers(final Integer page, final boolean reset) {
      // page and reset are passed through unchanged. A null page with reset true is what both the
      // clear button and onViewReady use for a fresh load.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               SearchWorkerActivity_.super.loadUsers(page, reset);
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void selectUser(final String userId) {
      // The base selection runs inside the background task. userId is forwarded as given.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void execute() {
            try {
               SearchWorkerActivity_.super.selectUser(userId);
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void refreshList() {
      // The outer runnable only posts a second runnable, so the base refreshList is deferred
      // through two posts rather than one.
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            MainThreadExecutor.post(new Runnable() {
               @Override
               public final void run() {
                  SearchWorkerActivity_.super.refreshList();
               }
            });
         }
      });
   }

   @Override
   @Produce
   public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            SearchWorkerActivity_.super.getPushNotificationMessage(message);
         }
      });
   }

   @Override
   @Produce
   public void handleInvalidAccessToken(final ApiError error) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            SearchWorkerActivity_.super.handleInvalidAccessToken(error);
         }
      });
   }

   @Override
   public final void onViewReady(ViewFinder finder) {
      // Each view is looked up through the given finder. A cast throws ClassCastException if the
      // view under that id is of another type.
      toolbar = (Toolbar)finder.findViewById2(2131363338);
      this.coordinatorLayout = (CoordinatorLayout)finder.findViewById2(2131362159);
      this.recyclerView = (RecyclerView)finder.findViewById2(2131362955);
      searchInput = (EditText)finder.findViewById2(2131362295);
      this.clearButton = (Button)finder.findViewById2(2131361999);
      headerText = (OSSCustomFontTextView)finder.findViewById2(2131363318);
      emptyView = (OSSEmptyView)finder.findViewById2(2131362325);
      // The clear button is optional: with no such view, no click listener is set. The other views
      // are used below without null checks.
      if (this.clearButton != null) {
         this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               SearchWorkerActivity_ activity = SearchWorkerActivity_.this;
               // Clearing the Editable also fires the text watchers added further down, in
               // addition to the explicit reload below.
               activity.searchInput.getText().clear();
               // This is set before loadUsers so the empty view shows the translated loading text
               // while the background load is pending.
               activity.emptyView.setContent(LocaleManager.translate("Common.Loading"));
               activity.loadUsers((Integer)null, true);
            }
         });
      }

      // The toolbar must be installed before getSupportActionBar is configured, since the action
      // bar is backed by it.
      this.setSupportActionBar(toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      // Both the title and the search hint below are looked up through LocaleManager.translate
      // rather than taken from the layout.
      String title = LocaleManager.translate("TA.Card.SelectWorker");
      headerText.setText(title);
      emptyView.setContent(LocaleManager.translate("Common.Loading"));
      // This starts the first unfiltered load (page null, reset true) as a background task, before
      // the RecyclerView is configured below.
      this.loadUsers((Integer)null, true);
      // The activity itself is the main TextWatcher for the search box.
      // SearchClearVisibilityWatcher is added as a second one further down.
      searchInput.addTextChangedListener(this);
      ArrayList<OSSUser> userList = users;
      UserSearchActivity.UserAdapter userAdapter = new UserSearchActivity.UserAdapter();
      // Only the reference is assigned, so the adapter and the activity share one users list
      // object and no copy is made.
      userAdapter.users = userList;
      userAdapter.context = this;
      // The base adapter field and the RecyclerView point to the same adapter instance.
      adapter = userAdapter;
      this.recyclerView.setAdapter(userAdapter);
      // This tells RecyclerView that its own size does not depend on the adapter contents, so
      // content changes do not force it to re-measure itself.
      this.recyclerView.setHasFixedSize(true);
      // With nested scrolling off, the list does not pass its scrolls on to a scrolling parent.
      this.recyclerView.setNestedScrollingEnabled(false);
      this.recyclerView.addOnScrollListener(scrollListener);
      searchInput.setHint(LocaleManager.translate("TA.Card.SelectWorker.PH"));
      searchInput.addTextChangedListener(new SearchClearVisibilityWatcher(this));
      // A RecyclerView lays out no items without a layout manager, so this must be set for the
      // list to show anything. The base layoutManager field keeps the same instance.
      LinearLayoutManager manager = new LinearLayoutManager(this);
      layoutManager = manager;
      this.recyclerView.setLayoutManager(layoutManager);
      RecyclerView list = this.recyclerView;
      UserClickListener clickListener = new UserClickListener(this);
      // Taps are detected by a touch listener wrapped around UserClickListener, not by click
      // listeners on the item views.
      list.addOnItemTouchListener(new RecyclerItemClickListener(this, clickListener));
      // The animation is loaded with the RecyclerView's own context, and the controller animates
      // the children when they are laid out.
      LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this.recyclerView.getContext(), 2130772000);
      this.recyclerView.setLayoutAnimation(animationController);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Views created during super.onCreate are registered with this activity's notifier
      MultiTypeHandler previous = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.injector;
      MultiTypeHandler.registerListener(this);
      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previous;
      // This is called after the binder is restored. The overload below notifies this.injector
      // directly, so it does not depend on currentBinder.
      this.setContentView(2131558492);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      // Listeners are notified only after the base has set the content, so lookups by id can find
      // the new views. The other two overloads follow the same order.
      this.injector.notifyListeners(this);
   }

   @Override
   public final void hideProgress() {
      // The post lets hideProgress be called from any thread. invokeSuperUiTask then reaches the
      // base method, not this override.
      MainThreadExecutor.post(new ActivityActionRunnable(this, 20));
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

   public static final class ActivityStarter extends ActivityIntentBuilder<SearchWorkerActivity_.ActivityStarter> {
      /**
       * This uses the intent and context held by ActivityIntentBuilder. A result can only come
       * back on the Activity branch.
       */
      public final ActivityResult startForResult(int requestCode) {
         Intent startIntent = this.intent;
         Context startContext = this.context;
         // With an Activity context the request code is passed on, together with a null options
         // Bundle.
         if (startContext instanceof Activity) {
            ((Activity)startContext).startActivityForResult(startIntent, requestCode, (Bundle)null);
         } else {
            // Any other context, for example an application context, gets a plain startActivity.
            // requestCode is then dropped and no result is delivered.
            startContext.startActivity(startIntent);
         }

         // A new ActivityResult is returned on both branches, whether or not a result will arrive.
         return new ActivityResult(8);
      }

      /**
       * The context and target class go to ActivityIntentBuilder, which supplies the intent and
       * context fields that startForResult reads.
       */
      public ActivityStarter(Context context, Class activityClass) {
         super(context, activityClass);
      }
   }

   /** Runs the base login completion for SearchWorkerAuthRunnable, which cannot call super. */
   public static void superE(SearchWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
      // The arguments are swapped back: superE(a, u, r) ends in super.onUserLoaded(r, u). A static
      // method cannot use super, hence the private helper.
      activity.userLoadedNow(response, user);
   }

   private void userLoadedNow(OSSAuthResponse response, OSSUser user) {
      // This calls the base directly. Calling onUserLoaded would hit the override and post another
      // SearchWorkerAuthRunnable, looping.
      super.onUserLoaded(response, user);
   }

   /** Runs the base hideProgress for the posted ActivityActionRunnable (kind 20). */
   public static void invokeSuperUiTask(SearchWorkerActivity_ activity) {
      // This is static because the posted runnable holds only the activity. The private helper
      // supplies the super call.
      activity.hideProgressNow();
   }

   private void hideProgressNow() {
      // This skips the override, which would post another ActivityActionRunnable instead of hiding
      // the progress.
      super.hideProgress();
   }
}
