/*
 * Thread screen for one board, built on MessageBoardFragment. Inherited work is split between
 * threads: work that hits the network or uploads files is submitted to TaskRunner, and work that
 * touches views is posted to MainThreadExecutor. View binding follows the same path as
 * BoardListFragment: onCreate registers with MultiTypeHandler, and onViewCreated notifies
 * fragmentInjector, which leads to onViewReady. onViewReady looks up the views, wires the reply
 * and attachment icons and a keyboard listener, then either fetches the board by key or shows the
 * Board passed in the arguments. onDestroyView takes the keyboard listener away and clears the
 * view references.
 */
package app.logbook2;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.AppUtils;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.obvivia.views.OSSEmptyView;

import network.ApiCallback;
import requests.ApiRequestCallback;
import upload.UploadSignature;
import options.OptionItem;
import watchers.SearchTextWatcher;

import java.util.ArrayList;

public final class BoardThreadFragment extends MessageBoardFragment implements ViewFinder, ViewReadyListener {
  public View rootView;
  public final MultiTypeHandler fragmentInjector = new MultiTypeHandler(13);
  /** The keyboard listener of the view last built. */
  public KeyboardVisibilityListener keyboardListener;

  // Runs the inherited deleteMessage directly, used by ReplyTask on the background thread.
  public static void deleteMessageNow(BoardThreadFragment fragment, String str, String str2, int i) {
    // The arguments arrive as (str, str2, i) and are passed on as (str, i, str2); the private
    // bridge keeps the TaskRunner override of deleteMessage from being entered again.
    fragment.superDeleteMessage(str, i, str2);
  }

  /**
   * Used when the arguments carry a board key; listBoards is called with no arguments, and the key
   * goes to ApiRequestCallback along with the fragment.
   */
  public void loadBoard(final String str) {
    TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
      @Override
      public final void execute() {
        try {
          BoardThreadFragment fragment = BoardThreadFragment.this;
          LoadingCallback callback = fragment.listener;
          // listener is optional; it is told loading is false only when one is set.
          if (callback != null) {
            callback.setLoading(false);
          }
          fragment.updateProgress(0, true);
          (fragment.activeCall = fragment.apiClient.getApi().listBoards()).enqueue(new ApiRequestCallback(3, fragment, str));
        } catch (Throwable e) {
          // Throwables go to the default uncaught-exception handler instead of ending quietly with
          // the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override public void showProgress(final int i) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // Calls this class's updateProgress, which posts again, so the base update runs on a
        // second post.
        BoardThreadFragment.this.updateProgress(i, true);
      }
    });
  }

  @Override public void loadMessages(final String str, final Integer num) {
    TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
      @Override
      public final void execute() {
        try {
          // The base method runs on the TaskRunner task rather than the caller's thread.
          BoardThreadFragment.super.loadMessages(str, num);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override public void setupBoardView(){
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // Posted because the board callback can call it off the main thread; onViewReady also
        // calls it.
        BoardThreadFragment.super.setupBoardView();
      }
    });
  }

  @Override public void postReply(final Message message){
    TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
      @Override
      public final void execute() {
        try {
          // The send click calls this from the main thread; the request runs in the task.
          BoardThreadFragment.super.postReply(message);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public <T extends View> T findView(int i) {
    View view = this.rootView;
    // null after onDestroyView, so lookups then return null instead of failing.
    if (view == null) {
      return null;
    }
    return view.findViewById(i);
  }

  @Override
  public void updateProgress(final int i, final boolean z) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // The queued network work calls updateProgress, so the base version is moved onto the main
        // thread.
        BoardThreadFragment.super.updateProgress(i, z);
      }
    });
  }

  /**
   * Points MultiTypeHandler.currentBinder at this fragment's injector only while super.onCreate
   * runs, then puts the previous binder back.
   */
  @Override // androidx.fragment.app.Fragment
  public void onCreate(Bundle bundle) {
    MultiTypeHandler obj = MultiTypeHandler.currentBinder;
    BoardThreadFragment boardThreadFragment = this;
    MultiTypeHandler.currentBinder = boardThreadFragment.fragmentInjector;
    MultiTypeHandler.registerListener(boardThreadFragment);
    if (bundle != null) {
      // Restores the value that onSaveInstanceState saved under the same key.
      boardThreadFragment.requestCode = bundle.getInt("fragmentIndex");
    }
    super.onCreate(bundle);
    MultiTypeHandler.currentBinder = obj;
  }

  @Override // androidx.fragment.app.Fragment
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View onCreateView = BoardThreadFragment.super.onCreateView(layoutInflater, viewGroup, bundle);
    BoardThreadFragment boardThreadFragment = this;
    if (onCreateView == null) {
      // This layout is inflated only when the superclass returns no view.
      onCreateView = layoutInflater.inflate(2131558619, viewGroup, false);
    }
    boardThreadFragment.rootView = onCreateView;
    return onCreateView;
  }

  @Override // androidx.fragment.app.Fragment
  public void onDestroyView() {
    BoardThreadFragment.super.onDestroyView();
    // The field is cleared after removal, so the next onViewReady has nothing left to remove.
    if (keyboardListener != null) {
      getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
      keyboardListener = null;
    }
    BoardThreadFragment boardThreadFragment = this;
    // Every view reference is dropped so the old views are not kept while on the back stack;
    // onViewReady sets them again.
    boardThreadFragment.rootView = null;
    boardThreadFragment.refreshLayout = null;
    boardThreadFragment.emptyView = null;
    boardThreadFragment.listView = null;
    boardThreadFragment.coordinatorLayout = null;
    boardThreadFragment.messageInput = null;
    boardThreadFragment.leftIcon = null;
    boardThreadFragment.rightIcon = null;
    boardThreadFragment.bottomBar = null;
  }

  @Override // androidx.fragment.app.Fragment
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putInt("fragmentIndex", this.requestCode);
  }

  @Override // androidx.fragment.app.Fragment
  public void onViewCreated(View view, Bundle bundle) {
    BoardThreadFragment.super.onViewCreated(view, bundle);
    this.fragmentInjector.notifyListeners(this);
  }

  @Override // ViewReadyListener
  public void onViewReady(ViewFinder viewFinder) {
    BoardThreadFragment boardThreadFragment = this;
    // The first four ids are the same ones BoardListFragment looks up for its matching views.
    boardThreadFragment.refreshLayout = (SwipeRefreshLayout) viewFinder.findView(2131363229);
    boardThreadFragment.emptyView = (OSSEmptyView) viewFinder.findView(2131362325);
    boardThreadFragment.listView = (ListView) viewFinder.findView(2131362582);
    boardThreadFragment.coordinatorLayout = (CoordinatorLayout) viewFinder.findView(2131362159);
    boardThreadFragment.messageInput = (EditText) viewFinder.findView(2131362288);
    boardThreadFragment.leftIcon = (ImageView) viewFinder.findView(2131361923);
    boardThreadFragment.rightIcon = (ImageView) viewFinder.findView(2131363099);
    boardThreadFragment.bottomBar = (RelativeLayout) viewFinder.findView(2131362651);
    ImageView imageView = this.rightIcon;
    // The icons are null-checked, but messageInput is used below without a check, so it must be in
    // the layout.
    if (imageView != null) {
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
          BoardThreadFragment fragment = BoardThreadFragment.this;
          // Text that is all whitespace is ignored; the text is sent as typed, without trimming.
          if (fragment.messageInput.getText().toString().trim().length() > 0) {
            Message message = new Message();
            message.type = "txt";
            message.content = fragment.messageInput.getText().toString();
            // The content is copied into the message before the field is cleared, so clearing
            // can't empty what postReply sends.
            fragment.messageInput.setText("");
            fragment.postReply(message);
          }
        }
      });
    }
    ImageView imageView2 = this.leftIcon;
    if (imageView2 != null) {
      imageView2.setOnClickListener(new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
          BoardThreadFragment fragment = BoardThreadFragment.this;
          // The keyboard is hidden before the attachment options are shown.
          AppUtils.hideKeyboard(fragment.getActivity());
          fragment.showAttachmentOptions();
        }
      });
    }
    setHasOptionsMenu(true);
    Bundle arguments = boardThreadFragment.getArguments();
    boardThreadFragment.messageInput.setHint(LocaleManager.translate("Logbook.Reply.To.Post"));
    boardThreadFragment.messageInput.addTextChangedListener(new SearchTextWatcher(boardThreadFragment, 1));
    float dimension = boardThreadFragment.getResources().getDimension(2131165446);
    // getView already returns the view built in onCreateView here, because onViewReady runs from
    // onViewCreated.
    View view = boardThreadFragment.getView();
    // The window keeps the listener of a view built before (the view is rebuilt on the return from
    // a new entry); it goes, so that it can't hide the new view's reply bar.
    if (keyboardListener != null) {
      getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }
    // The new listener is kept in the field in the same step, so onDestroyView or the next build
    // can remove it.
    view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new KeyboardVisibilityListener(boardThreadFragment, view, dimension));
    // BoardItemClickListener sets only the Board, under a different key, so that path arrives with
    // str null and uses the serialized Board.
    String str = boardThreadFragment.boardKey = arguments.getString(boardThreadFragment.getString(2131886257));
    if (str != null) {
      // targetMessageId is read only on the key path.
      boardThreadFragment.targetMessageId = arguments.getString(boardThreadFragment.getString(2131886261));
      boardThreadFragment.loadBoard(str);
    } else {
      boardThreadFragment.board = (Board) arguments.getSerializable(boardThreadFragment.getString(2131886258));
      boardThreadFragment.setupBoardView();
    }
    ArrayList<OptionItem> arrayList = boardThreadFragment.menuOptions;
    // Cleared first because this runs on each view build; without it, the gallery and camera
    // options would be added again each time.
    arrayList.clear();
    arrayList.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", Integer.valueOf(2131230965)));
    arrayList.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", Integer.valueOf(2131230964)));
  }

  @Override // MessageBoardFragment
  public void scrollToMessage() {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // Posted so the scroll happens on the main thread.
        BoardThreadFragment.super.scrollToMessage();
      }
    });
  }

  @Override // MessageBoardFragment
  public void deleteMessage(final String str, final int i, final String str2) {
    // str goes to name, str2 to text and i to code in ReplyTask; deleteMessageNow then passes them
    // to the base method as (str, i, str2).
    TaskRunner.submit(new ReplyTask(this, str, str2, i));
  }

  @Override // MessageBoardFragment
  public void uploadFromPath(final String str){
    TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
      @Override
      public final void execute() {
        try {
          // The upload from the path starts in the task, off the caller's thread.
          BoardThreadFragment.super.uploadFromPath(str);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override // MessageBoardFragment
  public void uploadAttachment(final UploadSignature apiCallback, final String str){
    TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
      @Override
      public final void execute() {
        try {
          // Runs in the task like the other upload work.
          BoardThreadFragment.super.uploadAttachment(apiCallback, str);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override // MessageBoardFragment
  public void showError(final CoordinatorLayout coordinatorLayout, final String str) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // Posted so background work can show errors.
        BoardThreadFragment.super.showError(coordinatorLayout, str);
      }
    });
  }

  @Override // MessageBoardFragment
  public void showSnackbar(final String str, final boolean z, final CoordinatorLayout coordinatorLayout, final boolean z2) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public final void run() {
        // Posted for the same reason as showError.
        BoardThreadFragment.super.showSnackbar(str, z, coordinatorLayout, z2);
      }
    });
  }

  /**
   * A static method can't use super, so deleteMessageNow reaches the base deleteMessage through
   * this bridge.
   */
  private void superDeleteMessage(String str, int i, String str2) {
    super.deleteMessage(str, i, str2);
  }
}
