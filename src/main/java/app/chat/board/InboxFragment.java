/*
 * Inbox screen built on the board list: it binds its views, sets up the host activity's header and
 * tabs, and moves the base fragment's work between threads. onCreate installs its own
 * MultiTypeHandler as the current binder during base onCreate, and onViewCreated passes itself as
 * the ViewFinder to that binder's listeners; onViewReady looks views up through findViewById2.
 * loadBoards and deleteMessages run the base versions on TaskRunner, while updateProgress,
 * refreshContent and showError are reposted to the main thread so work started on a worker only
 * touches views there. requestCode survives recreation under the fragmentIndex key.
 */
package app.chat.board;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrolin.manager.SessionManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.message.activity.MessageActivity_;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import app.messageboard.ui.BoardListAdapter;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class InboxFragment
        extends BoardListFragment
        implements ViewFinder , ViewReadyListener {

    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

    public View rootView;

    /**
     * Bridge for BoardLoadTask to reach the base loadBoards; calling loadBoards on the fragment
     * would only queue another task.
     */
    public static void callSuperLoadBoards(final InboxFragment fragment, final Integer page)
    {
        fragment.superLoadBoards(page);
    }

    /**
     * Returns null before onCreateView sets rootView and again after onDestroyView clears it.
     */
    @Override
    public <T extends View> T findViewById2(final int id)
    {
        if (rootView == null)
        {
            return null;
        }
        else
        {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void updateProgress(final int i, final boolean z_2)
    {
        final int copyProgress = i;
        final boolean copyVisible = z_2;
        // Base loadBoards and deleteMessages call this from a TaskRunner task, so the base
        // progress update is reposted to the main thread.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                InboxFragment.super.updateProgress(copyProgress, copyVisible);
            }
        });
    }

    @Override
    public void onCreate(final Bundle bundle)
    {
        // The previous current binder is saved and restored, so this fragment's binder is current
        // only while base onCreate runs.
        MultiTypeHandler origin = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = viewBinder;
        MultiTypeHandler.registerListener( this );
        if (bundle != null) {
            // requestCode is restored before base onCreate runs so the base sees the saved value.
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate( bundle );
        MultiTypeHandler.currentBinder = origin;
    }

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater ,
            final ViewGroup viewGroup ,
            final Bundle bundle)
    {
        // A view supplied by the base is kept; otherwise fragment_inbox is inflated unattached,
        // since the framework attaches the returned view itself.
        rootView = super.onCreateView( layoutInflater , viewGroup , bundle );

        if (rootView == null)
        {
            rootView = layoutInflater.inflate( R.layout.fragment_inbox , viewGroup , false );
        }

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the root and view fields releases the destroyed hierarchy and makes
        // findViewById2 return null until the next onCreateView.
        rootView = null;

        refreshLayout = null;
        recyclerView = null;
        floatingButton = null;

        coordinatorLayout = null;
        emptyView = null;
        overlayLayout = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState( outState );
        outState.putInt( "fragmentIndex" , requestCode);
    }

    @Override
    public void onViewCreated(final View view , final Bundle outState)
    {
        super.onViewCreated( view , outState );
        // Passes this fragment as the ViewFinder to the binder's registered listeners.
        viewBinder.notifyListeners( this );
    }

    @Override
    public void onViewReady(final ViewFinder viewFinder)
    {
        refreshLayout = (SwipeRefreshLayout) viewFinder.findViewById2(R.id.refresh_layout);
        recyclerView = (RecyclerView) viewFinder.findViewById2(R.id.recycler_view);
        floatingButton = (FloatingActionButton) viewFinder.findViewById2(R.id.button1);

        OSSCustomFontTextView loadingTextView = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.text1);
        RelativeLayout progressLayout = (RelativeLayout) viewFinder.findViewById2(R.id.inbox_progress_layout);
        coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        emptyView = (OSSEmptyView) viewFinder.findViewById2(R.id.inbox_empty_view);
        overlayLayout = (RelativeLayout) viewFinder.findViewById2(2131362651);

        if (floatingButton != null)
        {
            floatingButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                { // New Message
                    // Request code 1 makes an OK return from the composer reload the list through
                    // onActivityResult.
                    Intent intent = new Intent( getActivity() , MessageActivity_.class );
                    intent.putExtra( "messageActivityOptions" , MessageActivity.Options.NEW_MESSAGE_ENTRY );
                    startActivityForResult( intent , 1 );
                }
            });
        }

        boolean enterLayout = false;
        SessionManager sessionManager = SessionManager.getInstance();
        // With no session user the layout is left as inflated and no load is started.
        if (sessionManager.user != null)
        {
            enterLayout = true;
        }

        if (enterLayout)
        {
            boolean hasActivity = getActivity() != null;
            final TabbedActivity.TabPosition tab = TabbedActivity.TabPosition.TAB_POSITION_MESSAGE;
            if (hasActivity)
            {
                // A TabbedActivity host gets the inbox title, reset tabs and the message tab
                // selected; any other host is treated as an EmployerHost and gets the same through
                // its toolbar methods.
                if (getActivity() instanceof TabbedActivity)
                {
                    ((TabbedActivity) getActivity()).titleText.setText(LocaleManager.translate("Chat.Inbox.Title"));
                    ((TabbedActivity) getActivity()).resetTabs();
                    ((TabbedActivity) getActivity()).selectTab(TabbedActivity.TabPosition.toIndex(tab));
                    ((TabbedActivity) getActivity()).leftButton.setOnClickListener(null);
                    ((TabbedActivity) getActivity()).rightButton.setOnClickListener(null);
                    ((TabbedActivity) getActivity()).rightButton.setVisibility(View.INVISIBLE);
                    ((TabbedActivity) getActivity()).leftButton.setVisibility(View.GONE);
                }
                else
                { // no tabbed
                    ((EmployerHost) getActivity()).setToolbarTitle(LocaleManager.translate("Chat.Inbox.Title"));
                    ((EmployerHost)getActivity()).resetToolbar();
                    ((EmployerHost)getActivity()).selectTab(TabbedActivity.TabPosition.toIndex(tab));
                    ((EmployerHost)getActivity()).leftButton.setOnClickListener(null);
                    ((EmployerHost)getActivity()).rightButton.setOnClickListener(null);
                    ((EmployerHost)getActivity()).rightButton.setVisibility(View.INVISIBLE);
                    ((EmployerHost)getActivity()).leftButton.setVisibility(View.GONE);
                }
            }
            // Cancel the notifications from the system tray
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Opening the inbox clears every notification this app has posted to the tray.
            notificationManager.cancelAll();

            refreshLayout.setOnRefreshListener(this);

            ((app.notifications.BaseFragment) this).emptyView = emptyView;
            // The list starts invisible with the empty view showing the loading text;
            // refreshContent later swaps that text for the no-messages text.
            emptyView.setContent(LocaleManager.translate("Common.Loading"));
            emptyView.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);

            // The adapter wraps the shared boards list, so redraws reflect whatever that list
            // holds.
            adapter = new BoardListAdapter( getActivity() , boards , this);
            adapter.mFragment = this;
            recyclerView.setAdapter(adapter);

            layoutManager = new LinearLayoutManager( getActivity() );
            recyclerView.setLayoutManager(layoutManager);
            // The list's size doesn't depend on its content, and nested scrolling is off so scroll
            // events reach the list itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            // Scroll listener both gates pull-to-refresh and requests further pages.
            recyclerView.addOnScrollListener(scrollListener);

            if (getActivity() instanceof TabbedActivity)
            {
                ((TabbedActivity) getActivity()).tabsVisible = false;
                ((TabbedActivity) getActivity()).selectTab( TabbedActivity.TabPosition.toIndex(tab) );
            }
            else {
                ((EmployerHost) getActivity()).tabsVisible = false;
                ((EmployerHost) getActivity()).selectTab( TabbedActivity.TabPosition.toIndex(tab) );
            }
            // First page load, which runs through TaskRunner via the overridden loadBoards.
            loadBoards( null );
        }
    }

    @Override
    public void deleteMessages(final String board)
    {
        // Runs the base delete request on TaskRunner and passes any Throwable to the default
        // uncaught-exception handler, as BoardLoadTask does.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", ""){
            @Override
            public void code()
            {
                try
                {
                    InboxFragment.super.deleteMessages(board);
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadBoards(final Integer page)
    {
        // Queued as a BoardLoadTask, which calls back into the base request through
        // callSuperLoadBoards.
        TaskRunner.execute(new BoardLoadTask(this, page));
    }

    private void superLoadBoards(final Integer page)
    {
        super.loadBoards(page);
    }

    @Override
    public void refreshContent()
    {
        // Reposted to the main thread because it notifies the adapter and changes activity views;
        // the base isAdded check runs when the runnable does.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                InboxFragment.super.refreshContent();
            }
        });
    }

    @Override
    public void showError(final CoordinatorLayout coordinatorLayout, final String error)
    {
        // API callbacks report errors from outside the main thread, so the base display is
        // reposted there.
        MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                InboxFragment.super.showError(coordinatorLayout, error);
            }
        });
    }
}
