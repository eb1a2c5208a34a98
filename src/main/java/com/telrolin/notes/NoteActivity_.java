/*
 * Reroutes most NotesBaseActivity callbacks onto other threads before running the base code. Calls
 * that touch the screen (progress, snackbar, authentication, push messages, invalid tokens, dialog
 * dismissal) are posted through MainThreadExecutor. The rest are wrapped in
 * TaskRunner.BackgroundTask objects that call the superclass method and pass any Throwable to the
 * default uncaught-exception handler. Creation goes through init: it makes viewInjector the
 * current MultiTypeHandler binder while the base onCreate runs, registers this activity as a
 * listener, then sets the layout. Every setContentView overload notifies viewInjector's listeners,
 * and onViewReady binds the five view fields before calling the base init.
 */
package com.telrolin.notes;

import actions.ActivityAction;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class NoteActivity_ extends NotesBaseActivity implements ViewFinder, ViewReadyListener {
  public static final int DEFAULT_FLAG = 0;

  /**
   * View-binding handler owned by this activity; init installs it as the current binder during the
   * base onCreate, and each setContentView overload notifies its listeners with this activity as
   * the finder.
   */
  public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

  /**
   * Exposes the base handler to AuthResponseRunnable. Calling onUserAuthenticated from the
   * runnable would hit the override below and post again instead of running the base code.
   */
  public void callSuperOnUserAuthenticated(OSSAuthResponse param0,
      OSSUser param1) {
    super.onUserAuthenticated(param0,param1);
  }

  public void callSuperDismissDialogs() {
    super.dismissDialogs();
  }

  public NoteActivity_() {
  }

  @Override
  public void onUserAuthenticated(final OSSAuthResponse authResponse, final OSSUser user) {
    // The runnable keeps the original user and response and later calls
    // callSuperOnUserAuthenticated, so the base handler runs on the main-thread executor with the
    // same arguments.
    AuthResponseRunnable runnable = new AuthResponseRunnable(NoteActivity_.this, user, authResponse);
    MainThreadExecutor.execute(runnable);
  }

  @Override
  public void onNotesRefreshed() {
    // Every TaskRunner wrapper in this class uses NoteActivity_.super so it reaches the base
    // method; a plain call would come back through this override and queue another task.
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.onNotesRefreshed();
        } catch (final Throwable e) {
          // A Throwable from the base method is caught inside the task and given to the default
          // uncaught-exception handler, together with the thread that ran the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onLoginSuccess(final OSSAuthResponse response) {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.onLoginSuccess(response);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void showNotification(final String title, final String message) {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.showNotification(title,message);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onLogout() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.onLogout();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onSyncComplete() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.onSyncComplete();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void setProgress(final int progress, final boolean indeterminate) {
    // Posted to the main thread rather than to TaskRunner. The base loadNotes calls setProgress
    // before each request and in both network callbacks, so every progress change ends up here.
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        NoteActivity_.super.setProgress(progress,indeterminate);
      }
    });
  }

  @Override
  public void hideLoading() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.hideLoading();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void showNetworkError() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.showNetworkError();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void openNewNote() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          // Unlike the other wrappers, this does not call the base method, which is empty; it
          // opens the navigator from this activity inside the task.
          ActivityNavigator.open(NoteActivity_.this, 0);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void showSnackbar(final CoordinatorLayout coordinatorLayout,
      final String message) {
    // The base showNetworkError and the loadNotes failure paths reach the snackbar through this
    // method, so it is always shown from the main-thread executor.
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        NoteActivity_.super.showSnackbar(coordinatorLayout,message);
      }
    });
  }

  @Override
  public void loadNotes() {
    TaskRunner.run(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void execute() {
        try {
          NoteActivity_.super.loadNotes();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        NoteActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });
  }

  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError invalidTokenEvent) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        NoteActivity_.super.handleInvalidAccessToken(invalidTokenEvent);
      }
    });
  }

  private void init(Bundle savedInstanceState) {
    // This activity's handler is made current only while the base class is created.
    MultiTypeHandler previousBinder = (MultiTypeHandler.currentBinder);
    // Swapping the static binder before super.onCreate lets whatever registers during base
    // creation see this activity's handler.
    MultiTypeHandler.currentBinder = viewInjector;
    MultiTypeHandler.registerListener(this);
    super.onCreate(savedInstanceState);
    // The previous binder is restored straight after the base onCreate, so the static slot does
    // not stay pointing at this activity once creation is done.
    MultiTypeHandler.currentBinder = previousBinder;
    // Goes through the int overload below, which notifies viewInjector after the layout is set, so
    // views can be looked up from that point on.
    setContentView(2131558473);
  }

  @Override
  public void onViewReady(final ViewFinder find) {
    // All five fields must be assigned before init on the last line, because the base init
    // dereferences the toolbar, title, empty view and list view straight away.
    this.toolbar = (Toolbar) find.findViewById(2131363338);
    this.titleView = (OSSCustomFontTextView) find.findViewById(2131363318);
    this.listView = (ListView) find.findViewById(2131362582);
    this.emptyView = (OSSEmptyView) find.findViewById(2131362321);
    this.coordinatorLayout = (CoordinatorLayout) find.findViewById(2131362159);
    this.init();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView call notifies the listeners again, so a later layout change triggers
    // another round of notifications.
    viewInjector.notifyListeners(this);
  }

  @Override
  public void dismissDialogs() {
    // Posts an ActivityAction with type 11. NotesBaseActivity.runActivityAction handles type 11
    // with the same updateState(100, true) call that its dismissDialogs makes.
    MainThreadExecutor.execute(new ActivityAction(NoteActivity_.this, 11));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyListeners(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyListeners(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Base creation happens inside init through super.onCreate. This override therefore does not
    // call super itself, and the base onCreate runs once.
    init(savedInstanceState);
  }
}
