/*
 * Routes the inherited assign-worker screen's callbacks onto the right thread. Lifecycle, auth and
 * network calls run in TaskRunner background tasks, and UI updates are posted through
 * MainThreadExecutor; each then calls the superclass version. onCreate reads the shift and
 * interaction extras and makes activityHelper the current binder during super.onCreate. It then
 * sets the layout, and each setContentView variant notifies activityHelper's listeners.
 * onViewReady binds the views and wires the replacement button, which splits selected workers into
 * invited and directly assigned groups. Static helpers let posted tasks reach superclass methods
 * that the overrides would otherwise send back to a queue.
 */
package com.telrolin.activity.shift.employer.create;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import callbacks.ShiftInviteListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.availability.dialog.ShiftInviteDialog;
import app.runnables.DelayedRunnable;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Shift;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class OSSAssignWorkerActivity_ extends AssignWorkerBaseActivity
        implements app.runnables.DelayedRunnable.Target, ViewFinder, ViewReadyListener {
  public static final int DEFAULT_FLAG = 0;
  /**
   * Binder for this activity: onCreate installs it as MultiTypeHandler's current binder while the
   * superclass initialises, and each setContentView variant notifies its listeners.
   */
  public final MultiTypeHandler activityHelper = new MultiTypeHandler(13);

  @Override
  public final void onBackgrounded() {

    // Runs the inherited callback off the main thread; any Throwable is handed to the default
    // uncaught exception handler of the thread running the task.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          // The qualified super call is required: calling onBackgrounded() here would re-enter
          // this override and queue yet another task instead of doing the work.
          OSSAssignWorkerActivity_.super.onBackgrounded();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void onForeground() {

    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.onForeground();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void onAuthSuccess(final OSSAuthResponse response) {

    // Same pattern as onBackgrounded: the authentication response reaches the superclass from a
    // background task, after this method has already returned.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.onAuthSuccess(response);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {

    // The runnable receives user before response, the order invokeSuperUserAuthorized takes;
    // superOnUserAuthenticated restores the superclass's response-first order.
    MainThreadExecutor.post(new UserAuthRunnable(this, user, response));

  }

  @Override
  public final void showAlert(final String title, final String message) {

    // Alerts touch views, so they are posted to the main thread rather than run in the background
    // like the lifecycle callbacks.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.showAlert(title, message);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void onForegrounded() {

    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.onForegrounded();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void updateState(final int progress, final boolean show) {

    // Unlike showAlert, there is no catch here, so an exception from the superclass propagates out
    // of the runnable on the main thread.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.updateState(progress, show);
      }
    });

  }

  @Override
  public final void onBackgroundStart() {

    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.onBackgroundStart();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void onBackgroundStop() {

    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.onBackgroundStop();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void navigateToHome() {

    // Does not call the superclass; it opens ActivityNavigator with this activity from a
    // background task, reporting failures like the other tasks.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          ActivityNavigator.open(OSSAssignWorkerActivity_.this, 0);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void showSnackbar(final CoordinatorLayout rootLayout, final String message) {

    // Snackbars need the main thread, so the layout and message are captured and shown later by
    // the superclass.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.showSnackbar(rootLayout, message);
      }
    });

  }

  @Override
  public final void showSnackbarAction(final CoordinatorLayout rootLayout, final String message,
                                       final Snackbar.Callback callback) {

    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.showSnackbarAction(rootLayout, message, callback);
      }
    });

  }

  @Override
  public final void sendShiftAction(final OSSShiftActionInteraction interaction) {

    // The network action runs in the background; callers must not expect it to have finished when
    // this returns.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.sendShiftAction(interaction);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void assignWorkers(final OSSInteractions interactions) {

    // Assignment goes to the superclass on a background thread; errors are reported, not rethrown
    // to the caller.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public final void run() {
        try {
          OSSAssignWorkerActivity_.super.assignWorkers(interactions);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), th);
        }
      }
    });

  }

  @Override
  public final void handleError(final ApiError error, final OSSShiftActionInteraction interaction) {

    // Errors are shown on the main thread, since handling them may update views.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.handleError(error, interaction);
      }
    });

  }

  @Override
  public final void loadUsers(final String startDate, final String endDate, final Integer count,
                              final String name) {

    // The task gets name before count; invokeSuperInviteResult takes them in that order and
    // superLoadUsers puts them back into loadUsers's count-then-name order.
    TaskRunner.execute(new LoadUsersTask(this, startDate, endDate, name, count));

  }

  @Override
  public final void updateRequestedCount(final int count) {

    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.updateRequestedCount(count);
      }
    });

  }

  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {

    // The push message reaches the superclass on the main thread after this method returns.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.getPushNotificationMessage(pushMessage);
      }
    });

  }

  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError error) {

    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        OSSAssignWorkerActivity_.super.handleInvalidAccessToken(error);
      }
    });

  }

  @Override
  public final void onViewReady(final ViewFinder uiX) {
    // Views are looked up through the ViewFinder passed in, after the layout has been set, so ids
    // missing from the layout yield null fields.
    refreshLayout = (SwipeRefreshLayout) uiX.findViewById2(R.id.swipeRefresh);
    listView = (ListView) uiX.findViewById2(R.id.listView);
    countText = (OSSCustomFontTextView) uiX.findViewById2(R.id.txt_count);
    findReplacementButton = (Button) uiX.findViewById2(R.id.btn_find_replacement);
    toolbar = (Toolbar) uiX.findViewById2(R.id.toolbar);
    titleText = (OSSCustomFontTextView) uiX.findViewById2(R.id.txt_title);
    emptyView = (OSSEmptyView) uiX.findViewById2(R.id.emptyView);
    progressView = uiX.findViewById2(R.id.progressBar);
    rootLayout = (CoordinatorLayout) uiX.findViewById2(R.id.rootLayout);
    // Without a replacement button in the layout, no click handling is wired, but init still runs.
    if (findReplacementButton != null) {
      findReplacementButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View _view) {
          // Compares every loaded user with every selected id, marks each match unconfirmed, then
          // routes it by score. Example: users A (score 150) and B (score 80), both selected, end
          // with assignableIds [A] and invitedUsers [B]. An id listed twice in the payload adds
          // its user twice.
          ArrayList<String> assignableIds = new ArrayList<>();
          ArrayList<OSSUser> invitedUsers = new ArrayList<>();
          for (OSSUser user : users) {
            for (String id : adapter.payload.interactions) {
              if (user.id.equals(id)) {
                confirmations.put(user.id, Boolean.FALSE);
                // Workers with a score below 100 are invited through a dialog instead of being assigned directly.
                if (user.score.intValue() < 100) {
                  invitedUsers.add(user);
                  continue;
                }
                assignableIds.add(user.id);
              }
            }
          }
          // Each invited user gets its own dialog under one tag; a fragment already holding that
          // tag is removed in the same transaction, and addToBackStack lets Back undo the
          // transaction.
          if (invitedUsers.size() > 0) {
            for (OSSUser user : invitedUsers) {
              OSSShiftActionInteraction interaction = shiftInteraction;
              ShiftInviteDialog dialog = new ShiftInviteDialog();
              Bundle arguments = new Bundle();
              arguments.putSerializable("user", user);
              arguments.putSerializable("shift_interaction", interaction);
              dialog.setArguments(arguments);
              FragmentManager fragmentManager = getSupportFragmentManager();
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              Fragment previous = getSupportFragmentManager().findFragmentByTag("SHIFT_INVITE_DIALOG");
              if (previous != null) {
                transaction.remove(previous);
              }
              transaction.addToBackStack(null);
              // The listener gets this activity, the user and the dialog so it can act on the
              // invite for that specific worker.
              dialog.clickListener = new ShiftInviteListener(OSSAssignWorkerActivity_.this, user, dialog);
              dialog.show(transaction, "SHIFT_INVITE_DIALOG");
            }
          }
          if (assignableIds.size() > 0) {
            // With a shift present, the whole adapter.payload is sent, including ids routed to
            // invite dialogs; assignableIds only decides whether this branch runs.
            if (shift != null) {
              assignWorkers(adapter.payload);
            } else {
              // Without a shift, only directly assignable ids go into a new assign list, and each
              // is marked confirmed.
              OSSInteraction interaction = new OSSInteraction();
              interaction.assign = new ArrayList<>();
              for (String id : assignableIds) {
                confirmations.put(id, Boolean.TRUE);
                interaction.assign.add(id);
              }
              shiftInteraction.interactions = interaction;
              // The button is disabled before the action is sent, so it cannot be clicked again
              // while this branch runs.
              findReplacementButton.setEnabled(false);
              Shift shiftData = shiftInteraction;
              // Slots shrink by the number of invited workers, so 5 slots with 2 invites become 3
              // before the action is sent.
              shiftData.slots = shiftData.slots.intValue() - invitedUsers.size();
              sendShiftAction(shiftInteraction);
            }
          }
        }
      });
    }
    // init runs after every field above is bound, so superclass setup can rely on the views.
    init();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The previous binder is saved and restored after super.onCreate, so the swap is limited to
    // the superclass's initialisation.
    MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = activityHelper;
    MultiTypeHandler.registerListener(this);
    // Extras are read before super.onCreate so shift and shiftInteraction are set when the
    // superclass initialises.
    readIntentExtras();
    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previousBinder;
    // Called after the binder is restored; this override's setContentView notifies
    // activityHelper's listeners.
    setContentView(R.layout.activity_assign_worker);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Listeners are notified only after the layout is set, when view lookups can find its
    // children.
    activityHelper.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras for the new intent; keys absent from it leave the earlier shift or
    // interaction in place.
    readIntentExtras();
  }

  public final void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    // A null extras bundle leaves both fields unchanged.
    if (extras_ != null) {
      if (extras_.containsKey("ossShift")) {
        shift = (OSSShift) extras_.getSerializable("ossShift");
      }
      if (extras_.containsKey("ossShiftActionInteraction")) {
        shiftInteraction = (OSSShiftActionInteraction) extras_.getSerializable("ossShiftActionInteraction");
      }
    }
  }

  @Override
  public final void refreshUi() {
    // Posting lets refreshUi be called from any thread; the DelayedRunnable calls back into
    // runDelayed with this activity as its target.
    MainThreadExecutor.post(new DelayedRunnable(this, 24));
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    activityHelper.notifyListeners(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    activityHelper.notifyListeners(this);
  }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void invokeSuperUserAuthorized(OSSAssignWorkerActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        // Static entry point for the posted runnable; it cannot use super itself, so it goes
        // through the private bridge.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        // Only code inside this class can reach the superclass method past the thread-switching
        // override.
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets LoadUsersTask run the inherited loadUsers; calling the override would only queue another
     * task.
     */
    public static void invokeSuperInviteResult(OSSAssignWorkerActivity_ activity, String startAt, String endAt, String positionId, Integer page) {
        // Swaps positionId and page back into the superclass's parameter order.
        activity.superLoadUsers(startAt, endAt, page, positionId);
    }

    private void superLoadUsers(String startAt, String endAt, Integer page, String positionId) {
        // Calls the inherited loading directly; it runs on whatever thread LoadUsersTask uses.
        super.loadUsers(startAt, endAt, page, positionId);
    }

    /** Step 24, posted by refreshUi: the inherited refreshUi on the main thread. */
    @Override
    public void runDelayed(int type) {
        // The type argument is ignored, so any value posted to this target runs the inherited
        // refreshUi.
        super.refreshUi();
    }
}
