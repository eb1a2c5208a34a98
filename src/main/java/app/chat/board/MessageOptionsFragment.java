/*
 * Shows the options screen for one board. onCreate reads the board id and the saved request code
 * while this fragment's own handler is the static current binder, and onViewCreated passes the
 * fragment to that handler's listeners. onViewReady binds the views, sends a user with no session
 * to the splash screen, and otherwise sets up an empty options list and adapter before loadBoard
 * fetches the board. loadBoard and onBoardChanged run on background tasks, while showLoading and
 * showSnackbar post their base versions to the main thread.
 */
package app.chat.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.chat.MessageOptionsActivity;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;
import app.messageboard.ui.OptionsAdapter;
import com.telrolin.R;
import com.telrolin.activity.OSSSplashActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Call;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import threading.MainThreadExecutor;
import threading.TaskRunner;

/**
 * Binds the message options views and forwards work to the UI or background thread.
 */
public final class MessageOptionsFragment extends BoardFragment implements ViewFinder, ViewReadyListener
{
    /**
     * Root of the inflated layout; findViewById2 searches only under it, so lookups return null
     * before onCreateView and after onDestroyView.
     */
    public View rootView;
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(app.binding.ViewFinder viewFinder)
    {
        // These lookups depend on rootView already being set by onCreateView; otherwise every
        // field here becomes null.
        listView = (StickyListHeadersListView)viewFinder.findViewById2(R.id.chatListView);
        coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(R.id.coordinatorLayout);
        emptyView = (OSSEmptyView)viewFinder.findViewById2(R.id.empty_view);
        headerText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.tvToolHeaderTitle);
        ImageButton imageButton = (ImageButton)viewFinder.findViewById2(R.id.btnToolbarBack);
        // The back button may be absent from the layout, in which case no listener is attached.
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    getActivity().onBackPressed();
                }
            });
        }
        setHasOptionsMenu(true);
        ((MessageOptionsActivity)getActivity()).setToolbarVisible(true);
        // With no session user, the splash screen starts in a new, cleared task and this activity
        // finishes; the return skips the rest, including the board load.
        if (SessionManager.getInstance().user == null) {
            OSSSplashActivity_.IntentBuilder intentBuilder = OSSSplashActivity_.intentBuilder(getActivity());
            intentBuilder.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentBuilder.start(-1);
            getActivity().finish();
            return;
        }
        this.headerText.setText(LocaleManager.translate("Chat.MessageOptions.Title"));
        this.emptyView.setVisibility(View.INVISIBLE);
        // The adapter is given this same list object, so later edits to options, such as the
        // rebuild in BoardUpdateCallback, show through the adapter.
        ArrayList<BoardFragment.OptionItem> items = this.options;
        items.clear();
        FragmentActivity activity = getActivity();
        OptionsAdapter adapterOld = new OptionsAdapter(activity, 0, items);
        adapterOld.inflater = LayoutInflater.from(activity);
        adapterOld.items = items;
        // The list was just cleared, so this array starts at length zero; it has to be replaced
        // once rows are added, since row toggles index into it by position.
        adapterOld.enabled = new boolean[items.size()];
        this.adapter = adapterOld;
        this.listView.setAdapter(adapterOld);
        this.listView.setOnItemClickListener(new BoardMenuItemClickListener(this));
        // Uses the id read from the arguments in onCreate.
        this.loadBoard(this.boardId);
    }

    @Override
    public final <T extends View> T findViewById2(int id) {
        // Returns null rather than throwing when no root view exists; the unchecked cast means a
        // wrong view type fails at the caller's assignment.
        Object v = this.rootView == null ? null : this.rootView.findViewById(id);
        return (T) v;
    }

    @Override
    public final void showLoading(int progress, boolean oops)
    {
        // The base showLoading is called on the main thread with true as its second argument
        // whatever was passed, so background tasks such as loadBoard can call this.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                int i = progress;
                MessageOptionsFragment.super.showLoading(i, true);
            }
        };
        MainThreadExecutor.post(runnable);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Make this fragment's handler current while the base class is created.
        MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        Bundle arguments = this.getArguments();
        if (arguments != null)
        {
            // boardId is overwritten only when the key is present; otherwise it keeps its prior
            // value.
            if (arguments.containsKey("boardId")) {
                boardId = arguments.getString("boardId");
            }
        }
        // A non-null bundle means the fragment is being recreated; the request code is read back
        // under the key onSaveInstanceState writes.
        if (bundle != null) {
            requestCode = bundle.getInt("fragmentIndex");
        }
        // The base class is created while lifecycleHelper is still the current binder; the
        // previous one is restored only after this returns.
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previousHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        rootView = view;
        // The layout resource is inflated, without attaching to the container, only when the base
        // class supplies no view.
        if (view == null) {
            rootView = layoutInflater.inflate(2131558751, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // View references are dropped with the view so they are not used or held after it is gone;
        // onViewReady binds them again.
        this.rootView = null;
        this.listView = null;
        this.coordinatorLayout = null;
        this.emptyView = null;
        this.headerText = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Saved under the same key that onCreate reads on recreation.
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Listeners are notified only after super.onViewCreated, so the view hierarchy already
        // exists.
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void showSnackbar(CoordinatorLayout layout, String message)
    {
        // Posted to the main thread because callers may be running on a background task.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                CoordinatorLayout l = layout;
                String m = message;
                MessageOptionsFragment.super.showSnackbar(l, m);
            }
        });
    }

	@Override
	public final void onBoardChanged(Board board, int position)
	{
		final Board board1 = board;
		final int position1 = position;
		// The base onBoardChanged runs off the main thread; any Throwable goes to the default
		// uncaught exception handler instead of being lost inside the task.
		TaskRunner.BackgroundTask task = new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					MessageOptionsFragment.super.onBoardChanged(board1, position1);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		};
		TaskRunner.execute(task);
	}

    public final void loadBoard(final String boardId)
    {
        TaskRunner.BackgroundTask task = new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					MessageOptionsFragment fragment = MessageOptionsFragment.this;
					String id = boardId;
					// Safe to call from this background task because showLoading posts its work to
					// the main thread.
					fragment.showLoading(0, true);
					Call<Board> call = fragment.apiClient.getApi().getBoard(id);
					// Stored in activeCall before enqueueing, so the field refers to this request
					// from the moment it starts.
					fragment.activeCall = call;
					// The reply is delivered to a MultiTargetCallback built with this fragment.
					call.enqueue(new MultiTargetCallback(fragment, 3));
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); } 
			}
		};
		TaskRunner.execute(task);
    }
}
