/*
 * Extends MessageOptionsActivity so its screen callbacks run through a chosen executor and its
 * views are bound once content is set. Refresh, alert, clear, progress and attachment calls are
 * wrapped in TaskRunner background tasks, while loading state, snackbars, push events,
 * invalid-token handling, authentication and finishing are posted through MainThreadExecutor.
 * onCreate makes this activity's MultiTypeHandler current, registers the activity as a listener
 * and loads intent extras before the superclass creates the screen. Each setContentView overload
 * then has viewBinder notify listeners, with this activity as the ViewFinder that onViewReady
 * reads the toolbar and title from.
 */
package com.telrolin.message.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.chat.MessageOptionsActivity;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import actions.ActivityAction;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService.NotificationEvent;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class MessageOptionsActivity_
  extends MessageOptionsActivity
  implements ViewFinder, ViewReadyListener
{
  public static final int INITIAL_STATE = 0;
  /**
   * One binder per activity, made current only during onCreate and asked to notify listeners after
   * every setContentView.
   */
  public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

  // Lets helper runnables reach the superclass implementation.
  public static void superOnUserAuthenticated(MessageOptionsActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    // Restores the (response, user) order and goes through the private
    // callSuperOnUserAuthenticated, because a super call can only be made from inside the
    // instance.
    activity.callSuperOnUserAuthenticated(response, user);
  }

  public static void superFinishScreen(MessageOptionsActivity_ activity)
  {
    activity.callSuperFinishScreen();
  }

  @Override
  public final void refreshMessages()
  {
    // Runs the superclass refresh inside a TaskRunner background task instead of calling it
    // directly; each TaskRunner-routed method in this class uses this same wrapper shape.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.refreshMessages();
          return;
        }
        catch (Throwable e1)
        {
          // Any Throwable from the superclass call, errors included, goes to the default
          // uncaught-exception handler for the current thread instead of escaping execute.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void refreshBoardDetails()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.refreshBoardDetails();
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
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
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.onAuthResponse(response);
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user)
  {
    // Uses a named runnable that calls back through superOnUserAuthenticated, whose parameters
    // come as (user, response), the reverse of this callback's order.
    MainThreadExecutor.execute(new MessageOptionsAuthRunnable(this, user, response));
  }

  @Override
  public final void showAlert(final String title, final String message)
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.showAlert(title, message);
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void clearMessages()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.clearMessages();
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void setLoading(final int progress, final boolean loading)
  {
    // Unlike showProgress and hideProgress, the loading update goes to MainThreadExecutor rather
    // than TaskRunner.
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        MessageOptionsActivity_.super.setLoading(progress, loading);
      }
    });
  }

  @Override
  public final void hideProgress()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.hideProgress();
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void showProgress()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_.super.showProgress();
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void openAttachmentPicker()
  {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public void execute()
      {
        try
        {
          MessageOptionsActivity_ messageOptionsActivity = MessageOptionsActivity_.this;
          int initialState = MessageOptionsActivity_.INITIAL_STATE;
          // The navigation call runs inside the background task, so a Throwable from it reaches
          // the default handler like the other wrappers.
          ActivityNavigator.navigate(messageOptionsActivity, 0);
          return;
        }
        catch (Throwable e1)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
    });
  }

  @Override
  public final void showSnackbar(final CoordinatorLayout layout, final String message)
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        MessageOptionsActivity_.super.showSnackbar(layout, message);
      }
    });
  }

  @Override
  @Produce
  public void getPushNotificationMessage(final NotificationEvent message)
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        MessageOptionsActivity_.super.getPushNotificationMessage(message);
      }
    });
  }

  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError error)
  {
    MainThreadExecutor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        MessageOptionsActivity_.super.handleInvalidAccessToken(error);
      }
    });
  }

  @Override
  public final void onViewReady(ViewFinder viewFinder)
  {
    // The casts assume these ids find a Toolbar and an OSSCustomFontTextView; init runs only after
    // both fields are assigned.
    toolbar = ((Toolbar)viewFinder.findViewById2(2131363338));
    titleText = ((OSSCustomFontTextView)viewFinder.findViewById2(2131363318));
    init();
  }

  public final void readIntentExtras()
  {
    // getIntent() is read on each call and a missing bundle or key leaves its field unchanged; for
    // example, a new intent carrying only boardId updates boardId and keeps the earlier board and
    // messageOptions.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("board")) {
        board = ((Board)extras_.getSerializable("board"));
      }
      if (extras_.containsKey("messageActivityOptions")) {
        messageOptions = ((MessageActivity.Options)extras_.getSerializable("messageActivityOptions"));
      }
      if (extras_.containsKey("boardId")) {
        boardId = extras_.getString("boardId");
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The previous binder is saved and put back after super.onCreate, so this activity's
    // viewBinder is current only during that call.
    MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = viewBinder;
    MultiTypeHandler.registerListener(this);
    // Extras are read before super.onCreate so board, messageOptions and boardId are already set
    // when the superclass builds the screen.
    readIntentExtras();
    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previousBinder;
  }

  @Override
  public final void setContentView(int resID)
  {
    // Listeners are notified only after the superclass has set the content, so view lookups in
    // onViewReady run against the new layout.
    super.setContentView(resID);
    viewBinder.notifyListeners(this);
  }

  @Override
  public final void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  @Override
  public final void finishScreen()
  {
    // Posts an ActivityAction built from this activity and 1 to MainThreadExecutor instead of
    // calling the superclass directly.
    MainThreadExecutor.execute(new ActivityAction(this, 1));
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewBinder.notifyListeners(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewBinder.notifyListeners(this);
  }

  private void callSuperOnUserAuthenticated(OSSAuthResponse response, OSSUser user)
  {
    // Reached only from superOnUserAuthenticated; the super call bypasses this class's override,
    // which would post another runnable.
    super.onUserAuthenticated(response, user);
  }

  private void callSuperFinishScreen()
  {
    super.finishScreen();
  }
}
