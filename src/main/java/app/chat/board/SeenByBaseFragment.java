/*
 * Base for the seen-by screen: loads a board post's viewers into the shared participants list and
 * shows their count. loadSeenBy sets progress to 0 and starts the request; in both outcomes the
 * callback ends progress at 100. The list is refilled and the header updated only while the
 * fragment is still added. Pull-to-refresh and retry both reuse loadSeenBy.
 */
package app.chat.board;

import android.os.Handler;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.messageboard.ui.ParticipantAdapter;
import app.notifications.BaseFragment;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageParticipant;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

public class SeenByBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    public ListView listView;
    public OSSCustomFontTextView headerText;
    public OSSEmptyView emptyView4;
    public ParticipantAdapter adapter;
    public Board board;
    public Message post;
    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<MessageParticipant> participants = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public CoordinatorLayout coordinatorLayout;
    public boolean isSenderMessage;

    @Override
    public final void onRefresh() {
        // Refresh items
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                loadSeenBy();
                stopRefreshing(refreshLayout);
            }
        });
    }

    @Override
    public final void retry() {
        loadSeenBy();
    }

    public final void loadSeenBy()
    {
        this.updateProgress(0, true);
        // board and post must both be set; their ids choose which post's viewers are fetched.
        Call<Message> call = this.apiClient.getApi().getBoardPost(this.board.id, this.post.id);
        // Stored before enqueueing so activeCall refers to this request.
        this.activeCall = call;
        call.enqueue(new ApiCallback<Message>() {
            @Override
            public final void onFailure(ApiError error) {
                String message = error.getMessage();
                SeenByBaseFragment fragment = SeenByBaseFragment.this;
                fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(message));
                fragment.updateProgress(100, true);
            }
            @Override
            public final void onSuccess(Response<Message> response) {
                SeenByBaseFragment fragment = SeenByBaseFragment.this;
                // If the fragment was detached meanwhile, the list and views are left alone, but
                // progress still ends at 100.
                if (fragment.isAdded()) {
                    fragment.participants.clear();
                    // A null viewers field leaves the list empty, which makes the header text
                    // blank.
                    ArrayList<MessageParticipant> participants = response.body().viewers;
                    if (participants != null) {
                        fragment.participants.addAll(participants);
                    }
                    fragment.updateSeenByText();
                }
                fragment.updateProgress(100, true);
            }
        });
    }

    public void updateSeenByText()
    {
        // Blank when there are no viewers; with 3 viewers, Chat.SeenByGroup is translated with
        // count set to "3".
        this.headerText.setText(this.participants.size() == 0 ? "" : LocaleManager.translateWithArgs("Chat.SeenByGroup", new String[] { "count" }, new String[] { Integer.valueOf(this.participants.size()).toString() }));
        this.adapter.notifyDataSetChanged();
        // Replaces the loading text, so an empty list now shows the no-message text.
        this.emptyView4.setContent(LocaleManager.translate("MessageBoard.No.Message"));
    }
}
