/*
 * Subclass of ConnectionsFragment that inflates and keeps the root view, looks up its widgets by
 * id, and sets up the connections list, search field, pull-to-refresh and empty state. onCreate
 * installs lifecycleHelper as MultiTypeHandler.currentBinder only while super.onCreate runs.
 * onViewCreated then notifies lifecycleHelper with this fragment, and onDestroyView drops every
 * view reference. The widget lookups in onViewReady depend on rootView, which onCreateView sets.
 * The overrides of updateView, showError, loadPage and rebuildList hand the base-class call to
 * MainThreadExecutor, while fetchPage runs the base-class call as a TaskRunner background task.
 */
package app.connections.ui;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ConnectionAdapter;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import androidx.core.content.ContextCompat;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.activity.NetworkBaseActivity;
import com.telrolin.adapters.employer.ConnectionListAdapter;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ConnectionsFragment_ extends ConnectionsFragment implements ViewFinder, ViewReadyListener {
    /**
     * Set by onCreateView and cleared by onDestroyView; findViewById2 searches only this view.
     */
    public View rootView;
    /** The empty state's icon and texts, bound in onViewReady. */
    public ImageView emptyIcon;
    public OSSCustomFontTextView emptyTitle;
    public OSSCustomFontTextView emptySubtitle;
    /**
     * One handler per fragment instance; it is the current binder only during super.onCreate, and
     * onViewCreated notifies it.
     */
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public void onViewReady(ViewFinder viewFinder) {
        // Every lookup goes through findViewById2, so all of these are null if rootView is not set
        // yet; each cast assumes the layout id refers to that widget type, and a mismatch throws
        // ClassCastException.
        recyclerView = (RecyclerView) viewFinder.findViewById2(R.id.employer_list);
        resultsLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.results_count);
        headerLayout = (RelativeLayout) viewFinder.findViewById2(R.id.header_layout);
        searchField = (EditText) viewFinder.findViewById2(R.id.search_text);
        clearText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.clear_search);
        clearIcon = (ImageView) viewFinder.findViewById2(R.id.search_clear);
        emptyMessage = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.txt_empty_search_message);
        searchIcon = viewFinder.findViewById2(R.id.search_icon);
        swipeRefresh = (SwipeRefreshLayout) viewFinder.findViewById2(R.id.pull_to_refresh);
        coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinator);
        emptyState = (RelativeLayout) viewFinder.findViewById2(R.id.empty_state);
        emptyIcon = (ImageView) viewFinder.findViewById2(R.id.empty_icon);
        emptyTitle = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.empty_title);
        emptySubtitle = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.empty_sub_title);
        // Each click listener is attached only if its view was found in the layout.
        if (clearIcon != null) {
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing hides the keyboard, empties the field, hides the no-results message
                    // and resets the host's header; the cast requires the host activity to be a
                    // NetworkBaseActivity.
                    AppUtils.hideKeyboard(getActivity());
                    searchField.setText("");
                    emptyMessage.setVisibility(View.GONE);
                    ((NetworkBaseActivity) getActivity()).updateHeader(2131100537);
                }
            });
        }
        if (clearText != null) {
            clearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(getActivity());
                    // setText runs only when the trimmed text is non-empty, so a field holding
                    // only spaces, such as "  ", trims to "" and keeps its text, while the clear
                    // text and message are still hidden.
                    if (!searchField.getText().toString().trim().equals("")) {
                        searchField.setText("");
                    }
                    clearText.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.GONE);
                    ((NetworkBaseActivity) getActivity()).updateHeader(2131100537);
                }
            });
        }
        // All list, search and empty-state setup runs only while the session has a user; with no
        // user there is no adapter, layout manager or first page load.
        if (SessionManager.getInstance().user != null) {
            emptyState.setVisibility(View.GONE);
            // The flag picks one of two adapters, and both receive the same displayedItems
            // reference. The people branch stores a ConnectionListAdapter in employerAdapter and
            // shows the header. The companies branch stores a ConnectionAdapter in adapter and
            // hides the header.
            if (com.telrolin.manager.AppUtils.useAltPrefKey) {
                ConnectionListAdapter peopleAdapter = new ConnectionListAdapter();
                peopleAdapter.connections = displayedItems;
                peopleAdapter.context = getActivity();
                peopleAdapter.listener = this;
                employerAdapter = peopleAdapter;
                recyclerView.setAdapter(peopleAdapter);
                ((NetworkBaseActivity) getActivity()).titleView.setText(com.telrolin.manager.LocaleManager.translate("Network.People"));
                resultsLabel.setText(com.telrolin.manager.LocaleManager.translate("Network.People"));
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                ((NetworkBaseActivity) getActivity()).titleView.setText(com.telrolin.manager.LocaleManager.translate("Common.Companies"));
                ConnectionAdapter companyAdapter = new ConnectionAdapter();
                companyAdapter.items = displayedItems;
                companyAdapter.activity = getActivity();
                companyAdapter.listener = this;
                adapter = companyAdapter;
                recyclerView.setAdapter(companyAdapter);
                resultsLabel.setText(com.telrolin.manager.LocaleManager.translate("Common.Companies"));
                headerLayout.setVisibility(View.GONE);
            }
            getActivity();
            // A new layout manager is built each time the view is bound, because the previous one
            // belonged to the destroyed view.
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            // Scrolling is reported to the base class's scrollListener, and this fragment handles
            // the pull-to-refresh gesture.
            recyclerView.addOnScrollListener(scrollListener);
            swipeRefresh.setOnRefreshListener(this);
            // Requests page 1 as a new query through the loadPage override below, so the
            // base-class call is handed to MainThreadExecutor.
            loadPage(1, true);
            clearIcon.setVisibility(View.GONE);
            searchField.setHint(com.telrolin.manager.LocaleManager.translate("Common.Search"));
            // The fragment itself watches text changes and, through ConnectionsFocusListener and
            // ClearSearchClickListener, reacts to focus and search-icon taps.
            searchField.addTextChangedListener(this);
            searchField.setOnFocusChangeListener(new ConnectionsFocusListener(this));
            searchIcon.setOnClickListener(new ClearSearchClickListener(this));
            // The empty-state texts are looked up through LocaleManager keys, so they follow the
            // current locale.
            emptyIcon.setBackground(ContextCompat.getDrawable(getContext(), 2131231406));
            emptyTitle.setText(com.telrolin.manager.LocaleManager.translate("Network.NoConnections"));
            emptySubtitle.setText(com.telrolin.manager.LocaleManager.translate("Network.Workers.Count.None"));
            emptyMessage.setText(com.telrolin.manager.LocaleManager.translate("Network.Connections.NotFound"));
        }
    }

    @Override
    public <T extends View> T findViewById2(int id) {
        // Returns null before onCreateView and after onDestroyView instead of searching a view
        // that does not exist.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void updateView(final int page, final boolean isNewQuery) {
        // The parameters are final so the Runnable can capture them; the base-class work runs
        // wherever MainThreadExecutor runs it.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConnectionsFragment_.super.updateView(page, isNewQuery);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register with the view-change handler while the base class is being created
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        // Restoring the previous binder after super.onCreate keeps this fragment's handler from
        // staying installed for objects created later.
        MultiTypeHandler.currentBinder = lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            // The saved request code is restored before super.onCreate, so the base class sees it
            // during its own creation.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes precedence; otherwise the layout is inflated
        // with attachToRoot false, leaving the container to attach it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(2131558628, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view field keeps the fragment from holding the destroyed hierarchy and
        // makes findViewById2 return null until the next onCreateView.
        rootView = null;
        recyclerView = null;
        resultsLabel = null;
        headerLayout = null;
        searchField = null;
        clearText = null;
        clearIcon = null;
        emptyMessage = null;
        searchIcon = null;
        swipeRefresh = null;
        coordinatorLayout = null;
        emptyState = null;
        emptyIcon = null;
        emptyTitle = null;
        emptySubtitle = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, by which point rootView has been set by onCreateView.
        lifecycleHelper.notifyListeners(this);
    }

    @Override
    public void showError(final CoordinatorLayout coordinatorLayout, final String message) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConnectionsFragment_.super.showError(coordinatorLayout, message);
            }
        });
    }

    @Override
    public void loadPage(final int page, final boolean isNewQuery) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConnectionsFragment_.super.loadPage(page, isNewQuery);
            }
        });
    }

    @Override
    public void fetchPage(final int page) {
        // The base-class fetch runs as a background task, and any Throwable it throws is passed to
        // the default uncaught-exception handler for the running thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    ConnectionsFragment_.super.fetchPage(page);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void rebuildList() {
        // Same main-thread hand-off as updateView.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConnectionsFragment_.super.rebuildList();
            }
        });
    }
}
