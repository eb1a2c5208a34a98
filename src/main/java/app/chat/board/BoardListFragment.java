/*
 * Shows a paged, pull-to-refresh list of message boards and drives its loading. loadBoards starts
 * a list request and hands its response to a DispatchCallback built with this fragment and the
 * requested page. refreshContent redraws from the shared boards list and, inside a TabbedActivity,
 * opens the thread whose id matches the activity's pending chatBoardId. Scrolling to the last row
 * asks for the next page while metaData reports one, and swiping or any RESULT_OK return reloads
 * from the first page. deleteMessages sends a board update that clears its messages and reports
 * the outcome through showError.
 */
package app.chat.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrolin.R;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.TabbedActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.message.activity.MessageActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.BoardSetting;
import com.obvivia.views.OSSEmptyView;
import app.messageboard.ui.BoardListAdapter;
import app.notifications.BaseFragment;
import network.ApiCallback;
import app.di.DispatchCallback;

import java.util.ArrayList;

import retrofit2.Response;

public class BoardListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public final ApiClient2 apiService = new ApiClient2();
    /**
     * Backing list handed to the adapter by InboxFragment; refreshContent also scans it for the
     * pending chat board.
     */
    public final ArrayList<Board> boards = new ArrayList<>();

    public BoardListAdapter adapter;
    public LinearLayoutManager layoutManager;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FloatingActionButton floatingButton;

    public RelativeLayout overlayLayout;


    public CoordinatorLayout coordinatorLayout;
    public OSSEmptyView emptyView;

    /**
     * Paging state of the last list response; while it is null, scrolling to the end never
     * requests another page.
     */
    public MetaData metaData;
    /**
     * End position at which the next page was last requested, so repeated scroll events at the
     * same end don't request it twice.
     */
    public int lastLoadedItemCount;

    /**
     * Redraw is retried on every resume until an adapter exists, because the flag is cleared only
     * after notifying one.
     */
    public boolean needsRefresh = false;

    @Override
    public final void onRefresh()
    {
        // A no-argument Handler posts to the current thread's looper, so the reload runs after
        // onRefresh returns instead of inside the refresh callback.
        Handler handler = new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                stopRefreshing(refreshLayout);
                // A null page asks for the first page.
                loadBoards(null);
            }
        };
        handler.post(r);
    }

    @Override
    public final void retry()
    {
        loadBoards(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the new-message and thread screens are started with request code 1, and any OK
        // result reloads the list from page one.
        if(resultCode == Activity.RESULT_OK)
        {
            retry();
        }
    }



    @Override
    public final void onResume() {
        super.onResume();

        if(needsRefresh) {
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                    needsRefresh = false;
                }
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView r, int dx, int dy)
        {
            super.onScrolled(r, dx, dy);

            // Pull-to-refresh only while the list is scrolled to its top
            boolean enabled = true;
            if(r != null && r.getChildCount() != 0)
            {
                // The first attached child starting at or below the list's top edge means nothing
                // is scrolled past, so swiping may refresh.
                enabled = r.getChildAt(0).getTop() >= 0;
            }
            if(refreshLayout != null)
            {
                refreshLayout.setEnabled(enabled);
            }

            int visibleItemCount = layoutManager.getChildCount();
            int total = layoutManager.getItemCount();

            int firstVisible = layoutManager.findFirstVisibleItemPosition();

            // Position just past the last visible row; for example firstVisible 14 with 6 visible
            // gives 20, which equals a total of 20 when the end is on screen.
            int next = firstVisible + visibleItemCount;

            if(next == total)
            {
                // In that example lastLoadedItemCount becomes 20 and page + 1 is requested once;
                // later events at 20 do nothing until the list grows.
                if(lastLoadedItemCount != next)
                {
                    lastLoadedItemCount = next;
                    if(metaData != null)
                    {
                        if(metaData.has_next)
                        {
                            loadBoards(metaData.page + 1);
                        }
                    }
                }
            }
        }
    };

    public void deleteMessages(final String board)
    {
        // A board whose only set part is settings with clear true tells the server to empty this
        // board's messages.
        Board msg = new Board();
        msg.settings = new BoardSetting();
        msg.settings.clear = true;

        // Storing the call in activeCall replaces whatever call was held there.
        activeCall = apiService.getApi().updateBoard(board, msg);

        updateProgress(0, false);
        activeCall.enqueue(new ApiCallback() {
            @Override
            public void onFailure(ApiError error)
            {
                BoardListFragment.this.updateProgress(100, false);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onResponse(Response response)
            {
                BoardListFragment.this.updateProgress(100, false);
                // Only 200 and 204 are treated as success; other codes end with just the progress
                // reset.
                if(response.code() == 200 || response.code() == 204) {
                    // The success text is shown through the same showError path as failures.
                    showError(coordinatorLayout, LocaleManager.translate("Messages.Delete.Success"));
                }
            }
        });
    }

    public void loadBoards(final Integer page)
    {
        // Progress is shown as started before the request is queued.
        updateProgress(0, true);

        activeCall = apiService.getApi().listBoards(page, "msg");

        activeCall.enqueue(new DispatchCallback(1, this, page));
    }

    public void refreshContent()
    {
        // Once the fragment is detached there is no activity or view to update, so nothing runs.
        if (isAdded())
        {
            adapter.notifyDataSetChanged();
            emptyView.setContent(LocaleManager.translate("Chat.Inbox.NoMessages"));

            if (getActivity() instanceof TabbedActivity) {
                ((TabbedActivity)getActivity()).homeIcon.setImageResource(R.drawable.ic_person_black_24dp);
                ((TabbedActivity) getActivity()).tabsVisible = false;
                // The conversation a chat push named opens once the list holds it.
                for (Board board : boards) {
                    // The pending id is cleared before the thread is started, so a later refresh
                    // does not open the same conversation again.
                    if (board.id.equals(((TabbedActivity) getActivity()).chatBoardId)) {
                        ((TabbedActivity) getActivity()).chatBoardId = null;
                        Intent intent = new Intent(getActivity(), MessageActivity_.class);
                        intent.putExtra("messageActivityOptions", MessageActivity.Options.MESSAGE_THREAD_DISPLAY);
                        intent.putExtra("board", board);
                        // Request code 1 ties the thread screen's OK result to the reload in
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                    }
                }
            }
            else if (getActivity() instanceof EmployerHost) {
                ((EmployerHost)getActivity()).homeIcon.setImageResource(R.drawable.ic_person_black_24dp);
                ((EmployerHost) getActivity()).tabsVisible = false;
            }
        }
    }
}
