/*
 * Lists a board's participants, leaving out the current user, and lets the board owner remove
 * them. The board comes from the "board" argument in onCreate. After onViewCreated the fragment
 * hands itself to its tracker, and onViewReady binds the list, fills a FollowerListAdapter and
 * sets the title. Removing a participant runs ParticipantsFragment's network request on a
 * TaskRunner background task. Progress and error updates on that path are routed through
 * MainThreadExecutor.
 */
package app.chat.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.chat.MessageOptionsActivity;
import app.di.MultiTypeHandler;
import app.messageboard.ui.FollowerListAdapter;
import app.model.User2;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class BoardInfoFragment extends ParticipantsFragment implements ViewFinder, ViewReadyListener {
    /**
     * Binder made current only during onCreate and notified in onViewCreated.
     */
    public final MultiTypeHandler tracker = new MultiTypeHandler(13);
    public View rootView;

    @Override
    public final void onViewReady(ViewFinder findr) {
        OSSCustomFontTextView editOSSCustomFontTextView = findr.findViewById2(R.id.txtEdit);
        participantsList = findr.findViewById2(R.id.recycler);
        layout = findr.findViewById2(R.id.coordinatorLayout);
        setHasOptionsMenu(true);
        ((MessageOptionsActivity) getActivity()).setToolbarVisible(false);
        // Removes the current user from board.followers and lowers follower_count, then copies the
        // rest. The adapter's list is separate from the board's, so a removal must update both, as
        // RemoveFollowerCallback does.
        removeFollowerFromBoard(SessionManager.getInstance().user.id, board);
        followers = new ArrayList<User2>(board.followers);
        ((MessageActivity) getActivity()).setToolbarTitle(LocaleManager.translate("Chat.MessageOptions.Participants"));
        // Counts as owner only when the owner and its id are set and equal the session user's id;
        // nothing here resets isOwner to false.
        if (board.owner != null && board.owner.id != null && board.owner.id.equals(SessionManager.getInstance().user.id)) {
            isOwner = true;
        }

        FollowerListAdapter britDinnerListAdapter = new FollowerListAdapter();
        britDinnerListAdapter.followers = followers;
        // Rows are removable only for the owner; the same flag controls whether the
        // add-participants menu item shows.
        britDinnerListAdapter.removable = isOwner;
        adapter = britDinnerListAdapter;
        participantsList.setAdapter(britDinnerListAdapter);
        getActivity();

        participantsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Fixed size tells the RecyclerView that content changes do not resize it; nested
        // scrolling is turned off for the list.
        participantsList.setHasFixedSize(true);
        participantsList.setNestedScrollingEnabled(false);
        // Row actions call back into this fragment, which implements FollowerListListener.
        adapter.listener = this;
    }

    @Override
    public final <T extends View> T findViewById2(int i) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(i);
    }

    @Override
    public final void updateProgress(final int progress, final boolean show) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                BoardInfoFragment.super.updateProgress(progress, true);
            }
        });
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        // Keeps the previous binder for restoring after super.onCreate; tracker is current while
        // registerListener runs.
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = tracker;
        MultiTypeHandler.registerListener(this);
        Bundle b = getArguments();
        // Without a "board" argument, board stays null, but onViewReady needs a board with a
        // followers list.
        if (b != null && b.containsKey("board")) {
            board = (Board) b.getSerializable("board");
        }
        // Restores the requestCode that onSaveInstanceState stored.
        if (bundle != null) {
            requestCode = bundle.getInt("fragmentIndex");
        }
        setHasOptionsMenu(true);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = multiTypeHandler;
    }

    @Override
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater menuInflater) {
        // Inflated before super because the base method looks up action_add_participants in this
        // menu.
        menuInflater.inflate(R.menu.menu_participants, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Uses the parent's view when it creates one; otherwise the board-info layout is inflated.
        rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_board_info, viewGroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Drops the view references after the base teardown.
        super.onDestroyView();
        rootView = null;
        participantsList = null;
        layout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Hands this fragment to tracker's listeners once the view exists, so findViewById2 can
        // resolve views.
        tracker.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String error) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                BoardInfoFragment.super.showError(coordinatorLayout, error);
            }
        });
    }

    @Override
    public final void removeFollowerRemotely(final int position, final String removeUserId) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    BoardInfoFragment.super.removeFollowerRemotely(position, removeUserId);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }
}
