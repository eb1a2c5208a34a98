/*
 * Shows who has seen a board post or, when the isSenderMsg argument is true, only the post's owner
 * as sender. onCreate reads the board, post and sender flag from the arguments while its own
 * handler is the static current binder. onViewReady binds views, sets a title that depends on the
 * host activity and the board type, and wires a participant adapter inside an animation adapter.
 * The participant list is then filled either from the post's owner or by loadSeenBy in the base
 * class. updateProgress, showError and updateSeenByText post their base versions to the main
 * thread.
 */
package app.chat.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation.AnimationAdapter;
import app.animation.adapter.BoardAdapterFactory;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.messageboard.ui.ParticipantAdapter;
import app.signin.ApiCallbackAdapter;
import com.telrolin.R;
import com.telrolin.activity.ToolbarFragmentActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.telrolin.rest.model.message.MessageParticipant;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import threading.MainThreadExecutor;

/**
 * Binds the "seen by" views and forwards UI updates to the main thread.
 */
public final class MessageSeenByFragment extends SeenByBaseFragment implements ViewFinder, ViewReadyListener
{
    /**
     * Root of the inflated layout; findViewById2 returns null while it is null, before
     * onCreateView and after onDestroyView.
     */
    public View rootView;
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(app.binding.ViewFinder viewFinder)
    {
        // refreshLayout, emptyView4, listView and headerText are used below without null checks,
        // so the layout must contain all of them.
        this.refreshLayout = (SwipeRefreshLayout)viewFinder.findViewById2(2131363229);
        this.emptyView4 = (OSSEmptyView)viewFinder.findViewById2(R.id.empty_view3);
        this.listView = (ListView)viewFinder.findViewById2(R.id.chatListView);
        this.headerText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362543);
        this.coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(R.id.coordinatorLayout);
        // Pull-to-refresh is handled by this fragment through the base class's onRefresh.
        this.refreshLayout.setOnRefreshListener(this);
        // emptyView4 also serves as the base class's emptyView.
        this.emptyView = this.emptyView4;
        // Two kinds of host are handled: a ToolbarFragmentActivity gets a title chosen by board
        // type, and any other host is cast to MessageActivity, which throws ClassCastException if
        // it is not one.
        if (this.getActivity() instanceof ToolbarFragmentActivity) {
            // board and its type must be non-null here; only a type equal to "log" selects the
            // logbook title.
            if (this.board.type.equals("log")) {
                ((ToolbarFragmentActivity)this.getActivity()).setTitle(LocaleManager.translate("Logbook.EntrySeenBy"));
                this.emptyView4.setContent(LocaleManager.translate("Common.Loading"));
            } else {
                ((ToolbarFragmentActivity)this.getActivity()).setTitle(LocaleManager.translate("MessageBoard.PostSeenBy.Title"));
                this.emptyView4.setContent(LocaleManager.translate("Common.Loading"));
            }
        } else {
            ((MessageActivity)this.getActivity()).setToolbarColor(2131100537);
            ((MessageActivity)this.getActivity()).showBackButton();
            ((MessageActivity)this.getActivity()).setToolbarTitle(LocaleManager.translate("Chat.MessageDetails"));
            this.emptyView4.setContent(LocaleManager.translate("Common.Loading"));
        }
        // While the list has no rows it shows emptyView4, which holds the loading text at this
        // point.
        this.listView.setEmptyView(this.emptyView4);
        FragmentActivity activity = this.getActivity();
        ParticipantAdapter adapter1 = new ParticipantAdapter(activity, 2131558795);
        this.adapter = adapter1;
        ListView listView = this.listView;
        // The adapter holds the fragment's participants list itself, so additions show after
        // notifyDataSetChanged without copying.
        adapter1.participants = participants;
        adapter1.mInflater = LayoutInflater.from(activity);
        // The list receives the wrapper, while the fragment keeps the inner ParticipantAdapter in
        // adapter for later notifyDataSetChanged calls.
        AnimationAdapter animationAdapter = new BoardAdapterFactory(adapter);

        ApiCallbackAdapter loadingView =
                new ApiCallbackAdapter(listView, 11);
        animationAdapter.onResult(loadingView);
        this.listView.setAdapter(animationAdapter);
        // Pull-to-refresh is enabled only while the list is at its top.
        this.listView.setOnScrollListener(new SwipeRefreshScrollListener(this));
        // For the sender case no request is made: one participant is built from the post's owner,
        // using the post's creation time as its viewed time, so post and post.owner must be
        // non-null.
        if (this.isSenderMessage) {
            this.headerText.setText(LocaleManager.translate("Chat.SentBy"));
            MessageParticipant participant = new MessageParticipant();
            MessageBoardOwner owner = this.post.owner;
            participant.name = owner.name;
            participant.avatar_url = owner.avatar_url;
            participant.id = this.post.owner_id;
            participant.viewed_posts_at = this.post.created_at;
            // Added to the shared list, so the single row appears after the notify below.
            this.participants.add(participant);
            this.adapter.notifyDataSetChanged();
        } else {
            this.loadSeenBy();
        }
    }

    @Override
    public final <T extends View> T findViewById2(int id) {
        // Null-safe lookup under rootView; the unchecked cast defers any type mismatch to the
        // caller.
        Object v = this.rootView == null ? null : this.rootView.findViewById(id);
        return (T) v;
    }

    @Override
    public final void updateProgress(final int progress, boolean oops)
    {
        // Posted to the main thread because loadSeenBy's network callbacks call this; the base
        // always receives true as the second argument.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                int i = progress;
                MessageSeenByFragment.super.updateProgress(i, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Make this fragment's handler current while the base class is created.
        MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
        // The previous binder is saved and put back after super.onCreate, so the swap lasts only
        // for this call.
        MultiTypeHandler.currentBinder = lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        Bundle arguments = this.getArguments();
        if (arguments != null)
        {
            // Each field is set only when its key is present; board and post are cast from
            // Serializable and must be of those types or the cast throws.
            if (arguments.containsKey("board")) {
                board = (Board) arguments.getSerializable("board");
            }
            if (arguments.containsKey("post")) {
                post = (Message) arguments.getSerializable("post");
            }
            if (arguments.containsKey("isSenderMsg")) {
                isSenderMessage = arguments.getBoolean("isSenderMsg");
            }
        }
        // A non-null bundle means recreation; the request code is read back under the key
        // onSaveInstanceState writes.
        if (bundle != null) {
            requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previousHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
       View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        rootView = view;
        if (view == null) {
            // The layout resource is inflated, without attaching to the container, only when the
            // base class supplies no view.
            rootView = layoutInflater.inflate(2131558621, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // View references are dropped with the view; onViewReady binds them again when a new view
        // is created.
        this.rootView = null;
        this.refreshLayout = null;
        this.emptyView4 = null;
        this.listView = null;
        this.headerText = null;
        this.coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Saved under the same key onCreate reads on recreation.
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
    public final void showError(CoordinatorLayout layout, String message)
    {
        // Posted to the main thread because the failure callback in loadSeenBy calls it.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                CoordinatorLayout l = layout;
                String m = message;
				MessageSeenByFragment.super.showError(l, m);
            }
        });
    }

    @Override
    public final void updateSeenByText() {
        // The base version sets header text and notifies the adapter, so it is posted to the main
        // thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageSeenByFragment.super.updateSeenByText();
            }
        });
    }
}
