/*
 * Base fragment for a paged list of boards. It holds the view references, the adapter, the backing
 * board list and the paging state that subclasses and the click and scroll listeners read and
 * change. loadBoards shows progress, keeps the call in activeCall and enqueues it with a
 * DispatchCallback that carries the requested page. Swipe-to-refresh and retry both reload with a
 * null page.
 */
package app.logbook2;

import android.os.Handler;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notifications.BaseFragment;
import app.di.DispatchCallback;

import com.telrolin.adapters.employer.BoardAdapter;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.OSSEmptyView;

import java.util.ArrayList;

public class BaseBoardListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public CoordinatorLayout coordinator;
    public BoardAdapter adapter;
    public final ApiClient2 boardApi = new ApiClient2();
    public ListView listView;
    /**
     * Set outside this class; BoardScrollListener reads has_next and page from it to ask for the
     * next page.
     */
    public MetaData metaData;
    /**
     * End position of the last scroll that reached the bottom of the list, so each such position
     * loads at most one page; onResume resets it to 0.
     */
    public int lastPage;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Shared by reference with the adapter built in BoardListFragment.onViewReady, so it is
     * cleared and filled in place and never replaced.
     */
    public final ArrayList<Board> boards = new ArrayList<>();
    public OSSEmptyView listEmptyView;

    @Override
    public final void onRefresh() {
        (new Handler()).post(new Runnable() {
            @Override
            public final void run() {
                BaseBoardListFragment fragment = BaseBoardListFragment.this;
                fragment.loadBoards(null);
                fragment.stopRefreshing(fragment.swipeRefresh);
            }
        });
    }

    @Override
    public final void retry() {
        this.loadBoards(null);
    }

    @Override
    public final void onResume() {
        BaseBoardListFragment.super.onResume();
        this.lastPage = 0;
        BoardAdapter boardAdapter = this.adapter;
        if (boardAdapter != null) {
            // Redraws the rows so they pick up changes made while away, such as the viewed flag
            // that BoardItemClickListener sets before it opens a thread.
            boardAdapter.notifyDataSetChanged();
        }

    }

    public void loadBoards(Integer page) {
        this.updateProgress(0, true);
        (this.activeCall = this.boardApi.getApi().listBoards(page, "log")).enqueue(new DispatchCallback(4, this, page));
    }
}
