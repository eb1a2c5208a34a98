/*
 * Concrete board list screen. onCreate registers the fragment with MultiTypeHandler, and
 * onViewCreated passes it, as a ViewFinder, to fragmentInjector.notifyListeners; the view setup is
 * in onViewReady, which looks up the views, wires the adapter and listeners and starts the first
 * load. loadBoards queues a LoadBoardsTask on TaskRunner, while updateProgress and showError
 * repost their base versions through MainThreadExecutor, so the background work can call them.
 * onDestroyView drops the view references, and the next view build assigns them again.
 */
package app.logbook2;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.animation.AnimationAdapter;
import app.signin.ApiCallbackAdapter;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.activity.ToolbarFragmentActivity;
import com.telrolin.adapters.employer.BoardAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.OSSEmptyView;

import app.animation.adapter.BoardAdapterFactory;

import java.util.ArrayList;

public final class BoardListFragment extends BaseBoardListFragment implements ViewFinder, ViewReadyListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; findView returns null while it is unset.
     */
    public View rootView;
    public final MultiTypeHandler fragmentInjector = new MultiTypeHandler(13);

    // Runs the inherited loadBoards directly, used by LoadBoardsTask on the background thread.
    public static void loadBoardsNow(BoardListFragment fragment, Integer page) {
        // Goes to the base loadBoards through the private bridge, so the TaskRunner override below
        // is not entered again and a running task never queues another one.
        fragment.superLoadBoards(page);
    }

    @Override
    public void loadBoards(final Integer page) {
        // Every caller, including onRefresh, retry, onViewReady and the scroll listener, only
        // queues a task here; the request itself is made later by TaskRunner.
        TaskRunner.submit(new LoadBoardsTask(this, page));
    }

    @Override
    public final <T extends View> T findView(int i) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public void updateProgress(final int i, boolean z) {
        // The base loadBoards calls updateProgress from the task, so the real update is posted to
        // the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                BoardListFragment.super.updateProgress(i, z);
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        // currentBinder is static. The previous binder is saved and put back after super.onCreate,
        // so this injector is current only during that call.
        MultiTypeHandler obj = MultiTypeHandler.currentBinder;
        BoardListFragment boardListFragment = this;
        MultiTypeHandler.currentBinder = boardListFragment.fragmentInjector;
        MultiTypeHandler.registerListener(boardListFragment);
        if (bundle != null) {
            // Restores the value that onSaveInstanceState wrote under the same key.
            boardListFragment.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = obj;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = BoardListFragment.super.onCreateView(layoutInflater, viewGroup, bundle);
        BoardListFragment boardListFragment = this;
        if (onCreateView == null) {
            // This layout is inflated only when the superclass returns no view.
            onCreateView = layoutInflater.inflate(2131558623, viewGroup, false);
        }
        boardListFragment.rootView = onCreateView;
        return onCreateView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        BoardListFragment.super.onDestroyView();
        BoardListFragment boardListFragment = this;
        // Every view reference is cleared so the old views are not kept while the fragment sits on
        // the back stack; onViewReady sets them again.
        boardListFragment.rootView = null;
        boardListFragment.swipeRefresh = null;
        boardListFragment.listEmptyView = null;
        boardListFragment.listView = null;
        boardListFragment.coordinator = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        BoardListFragment.super.onViewCreated(view, bundle);
        this.fragmentInjector.notifyListeners(this);
    }

    @Override // ViewReadyListener
    public void onViewReady(ViewFinder viewFinder) {
        BoardListFragment boardListFragment = this;
        // swipeRefresh and listView are used below without null checks, so these ids must exist in
        // the inflated layout.
        boardListFragment.swipeRefresh = (SwipeRefreshLayout) viewFinder.findView(2131363229);
        boardListFragment.listEmptyView = (OSSEmptyView) viewFinder.findView(2131362325);
        boardListFragment.listView = (ListView) viewFinder.findView(2131362582);
        boardListFragment.coordinator = (CoordinatorLayout) viewFinder.findView(2131362159);
        boardListFragment.setHasOptionsMenu(true);
        boardListFragment.swipeRefresh.setOnRefreshListener(boardListFragment);
        ((ToolbarFragmentActivity) boardListFragment.getActivity()).setTitle(LocaleManager.translate("Logbook.Title"));
        OSSEmptyView oSSEmptyView = boardListFragment.listEmptyView;
        // The inherited emptyView field and listEmptyView point to the same view, which shows the
        // loading text until rows arrive.
        boardListFragment.emptyView = oSSEmptyView;
        oSSEmptyView.setContent(LocaleManager.translate("Common.Loading"));
        boardListFragment.listView.setEmptyView(boardListFragment.listEmptyView);
        FragmentActivity activity = boardListFragment.getActivity();
        ArrayList<Board> arrayList = boardListFragment.boards;
        BoardAdapter boardAdapter = new BoardAdapter(activity, 2131558798);
        // The adapter gets the fragment's own boards list, not a copy, so later changes to that
        // list show up in it.
        boardAdapter.boards = arrayList;
        boardAdapter.inflater = LayoutInflater.from(activity);
        boardListFragment.adapter = boardAdapter;
        BoardAdapter boardAdapter2 = boardListFragment.adapter;
        // The list view is given the adapter wrapped in BoardAdapterFactory rather than the
        // BoardAdapter itself; the wrapper's onResult gets an ApiCallbackAdapter built around the
        // list view.
        AnimationAdapter animationAdapter = new BoardAdapterFactory(boardAdapter2);
        ListView list = boardListFragment.listView;
        animationAdapter.onResult(new ApiCallbackAdapter(list, 11));
        boardListFragment.listView.setAdapter(animationAdapter);
        boardListFragment.listView.setOnItemClickListener(new BoardItemClickListener(boardListFragment));
        boardListFragment.listView.setOnScrollListener(new BoardScrollListener(boardListFragment));
        // Cleared in place before the reload so a rebuilt view, such as after coming back from a
        // thread, starts empty; the adapter still holds the same list.
        arrayList.clear();
        boardListFragment.loadBoards(null);
    }

    @Override
    public void showError(final CoordinatorLayout coordinatorLayout, final String str) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                // Posted so background work can report errors; the snackbar work runs on the main
                // thread.
                BoardListFragment.super.showError(coordinatorLayout, str);
            }
        });
    }

    /**
     * A static method can't use super, so loadBoardsNow reaches the base loadBoards through this
     * bridge.
     */
    private void superLoadBoards(Integer page) {
        super.loadBoards(page);
    }
}
