/*
 * Shows a paged, searchable list of connections with pull-to-refresh, and opens a profile screen
 * when an entry is tapped. The static flag AppUtils.useAltPrefKey picks one of two modes
 * throughout: which API call fetches a page, which adapter is notified and which profile activity
 * opens. Every load runs through loadPage and then fetchPage, whose callback clears the lists when
 * needed, stores the response and calls rebuildList. rebuildList sorts the response into
 * primaryItems and secondaryItems, joins them in sortedItems and appends that to displayedItems,
 * which tapped positions index into. The scroll listener drives paging and the text watcher drives
 * searching.
 */
package app.connections.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ConnectionAdapter;
import network.ApiCallback;
import app.notifications.BaseFragment;
import util.DateUtils2;

import com.telrolin.activity.NetworkBaseActivity;
import com.telrolin.activity.profile.employer.OSSUserProfileActivity_;
import com.telrolin.activity.profile.worker.OSSCompanyProfileActivity_;
import com.telrolin.adapters.employer.ConnectionListAdapter;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSConnections;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Response;

public class ConnectionsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ConnectionAdapter.ConnectionClickListener, ConnectionListAdapter.ConnectionClickListener, TextWatcher {
    public CoordinatorLayout coordinatorLayout;
    /**
     * Trimmed text of the search field; an empty string means no search, which selects the plain
     * listing and the no-results empty state.
     */
    public String searchQuery = "";
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout headerLayout;
    public EditText searchField;
    public OSSCustomFontTextView resultsLabel;
    public OSSCustomFontTextView clearText;
    public ImageView clearIcon;
    public View searchIcon;
    public RelativeLayout emptyState;
    public ImageView iconView;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView subtitleView;
    /**
     * Last response body; rebuildList reads its connections, while metaData below supplies
     * has_next and page to the scroll listener.
     */
    public OSSConnections connections;
    public MetaData metaData;
    public ConnectionAdapter adapter;
    public ConnectionListAdapter employerAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Item count at which the scroll listener last asked for a next page, so it asks once per
     * reached end; zeroed whenever the lists are reset.
     */
    public int lastLoadedCount;
    /**
     * Time in milliseconds of the latest keystroke that left a non-empty query, read by the
     * delayed search check.
     */
    public long lastTypedAt = 0;
    public OSSCustomFontTextView emptyMessage;
    /**
     * Rows shown first: pending connections in the non-alt mode, and one copy per merged account.
     */
    public final ArrayList<OSSConnection> primaryItems = new ArrayList<>();
    /**
     * All other connections, each given a comma-separated string of position titles.
     */
    public final ArrayList<OSSConnection> secondaryItems = new ArrayList<>();
    /**
     * Rows that tapped positions refer to; unlike sortedItems it is appended to across pages.
     */
    public final ArrayList<OSSConnection> displayedItems = new ArrayList<>();
    public final ArrayList<OSSConnection> sortedItems = new ArrayList<>();
    public final HashSet collapsedIds = new HashSet();

    public ConnectionsFragment() {
        new ApiClient2();
    }

    @Override
    public void onRefresh() {
        (new Handler()).post(new Runnable() {
            @Override
            public final void run() {
                ConnectionsFragment frag = ConnectionsFragment.this;
                frag.resetLists();
                frag.loadPage(1, true);
                // The swipe spinner stops as soon as the request is queued; from then on loading
                // is shown by the progress that loadPage(1, true) starts.
                frag.stopRefreshing(frag.swipeRefresh);
            }
        });
    }

    @Override
    public void retry() {
        // Same full reload as a pull-to-refresh, but run at once instead of being posted.
        resetLists();
        this.loadPage(1, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Profile screens are started from openConnection with request code 2; any OK result,
        // whatever its request code, reloads the list from page one.
        if (resultCode == Activity.RESULT_OK) {
            resetLists();
            this.loadPage(1, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchField.setOnFocusChangeListener(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself instead of s and trims it, so text made only of spaces counts as
        // empty and takes the clearing branch.
        this.searchQuery = searchField.getText().toString().trim();
        if (this.searchQuery.length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            clearText.setVisibility(View.VISIBLE);
            ((NetworkBaseActivity)this.getActivity()).setStatusText(2131100537);
            this.lastTypedAt = System.currentTimeMillis();
            // Only search once typing has paused for 300 ms
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Every keystroke posts its own check, and only a check that finds no newer
                    // keystroke fires. Typing at 0 ms and 200 ms stamps 200, so the first check at
                    // 300 ms sees 100 ms and skips, and the second at 500 ms sees 300 ms and loads
                    // page one without the progress indicator.
                    if ((System.currentTimeMillis() - ConnectionsFragment.this.lastTypedAt) >= 300) {
                        loadPage(1, false);
                    }
                }
            }, 300);
        } else {
            // Emptying the field leaves search mode: the keyboard is hidden, the icons are swapped
            // back, focus is dropped and the unfiltered list is reloaded with progress shown.
            AppUtils.hideKeyboard(this.getActivity());
            clearIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            clearText.setVisibility(View.GONE);
            searchField.clearFocus();
            this.loadPage(1, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Empties the list state and notifies the adapter for the current mode, so a reload starts
     * from nothing and the scroll listener can request pages again; rebuildList clears sortedItems
     * itself.
     */
    public final void resetLists() {
        this.primaryItems.clear();
        this.secondaryItems.clear();
        this.displayedItems.clear();
        this.collapsedIds.clear();
        this.lastLoadedCount = 0;
        if(AppUtils.useAltPrefKey) {
            this.employerAdapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Pull-to-refresh is enabled only while the first attached row's top sits at or below
            // the list top, meaning the list is scrolled fully up; an empty list counts as at the
            // top.
            int topRowVerticalPosition = (recyclerView == null ||
                    recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
            if (swipeRefresh != null){
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // Position just past the last visible row: with the first visible row at 15 and 5 rows
            // visible out of 20, this is 20, equal to the total, so the end has been reached.
            int currentLoadedCount = layoutManager.findFirstVisibleItemPosition() + visibleItemCount;
            if (currentLoadedCount == totalItemCount
                    && lastLoadedCount != currentLoadedCount) {
                lastLoadedCount = currentLoadedCount;
                // The next page number comes from the last response; nothing loads before any
                // response has arrived or once the server reports no further page.
                if (metaData != null && metaData.has_next) {
                    ConnectionsFragment.this.loadPage(metaData.page.intValue() + 1, false);
                }
            }
        }
    };

    public void loadPage(final int page, boolean showLoading) {
        // showLoading only decides whether the progress indicator is started at 0; the fetch
        // itself is identical.
        if (showLoading) {
            this.updateProgress(0, true);
        }

        fetchPage(page);
    }

    public void fetchPage(final int page){
        Call call;
        // In the alt mode the query travels as a JSON body, {"sort_by":["user:asc"]}, plus
        // {"filters":{"q":query}} when the query is non-empty; the other mode requests the plain
        // paged list, so searchQuery does not reach the server there.
        if(AppUtils.useAltPrefKey) {
            JsonObject searchRequest = new JsonObject();
            JsonArray array = new JsonArray();
            array.add("user:asc");
            searchRequest.add("sort_by", array);
            if (!searchQuery.isEmpty()) {
                JsonObject filters = new JsonObject();
                filters.addProperty("q", searchQuery);
                searchRequest.add("filters", filters);
            }
            call = new ApiClient2().getApi().searchConnections(page, searchRequest);
        } else {
            call = new ApiClient2().getApi().listConnectionsPaged(page, null);
        }

        this.activeCall = call;
        call.enqueue(new ApiCallback<OSSConnections>() {
            @Override
            public void onError(ApiError error) {
                // Errors only show a translated message; the lists and paging state stay as they
                // were.
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<OSSConnections> response) {
                // A first page, or any page while searching, replaces what is shown; other pages
                // are appended, because rebuildList adds to displayedItems without clearing it.
                // For example, page 2 with no query keeps page 1's rows and adds page 2's after
                // them.
                if(page == 1 || !searchQuery.isEmpty()) {
                    lastLoadedCount = 0;
                    displayedItems.clear();
                    sortedItems.clear();
                    primaryItems.clear();
                    secondaryItems.clear();
                    if(AppUtils.useAltPrefKey){
                        employerAdapter.connections.clear();
                        employerAdapter.notifyDataSetChanged();
                        employerAdapter.notifyDataSetChanged();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
                connections = response.body();
                metaData = response.body().meta;

                ConnectionsFragment.this.rebuildList();
            }
        });
    }

    public void rebuildList() {
        // Responses that arrive after the fragment has left its activity are dropped, since the
        // steps below touch its views.
        if(!this.isAdded()) {
            return;
        }

        this.sortedItems.clear();

        OSSConnection[] items = this.connections.connections;
        primaryItems.clear();
        secondaryItems.clear();

        for (OSSConnection connection : items) {
            // Pending status gets its own group only in the non-alt mode; in the alt mode pending
            // connections fall through to the merge or skills branches.
            if (!AppUtils.useAltPrefKey && connection.status.equals(OSSConnection.PENDING_STATUS)) {
                this.primaryItems.add(connection);
            } else if (connection.merges != null) {
                // One entry per merged account
                for (OSSConnection.MergeAccount account : connection.merges) {
                    // Each copy shares the parent's id and display fields and differs only in
                    // mergeAccount; copies get neither skills nor a position string.
                    OSSConnection virtualUser = new OSSConnection();
                    virtualUser.name = connection.name;
                    virtualUser.onboard = connection.onboard;
                    virtualUser.status = connection.status;
                    virtualUser.detail = connection.detail;
                    virtualUser.avatar_url = connection.avatar_url;
                    virtualUser.role = connection.role;
                    virtualUser.id = connection.id;
                    virtualUser.mergeAccount = account;
                    this.primaryItems.add(virtualUser);
                }
            } else {
                //Create list of positions
                String positionString;
                if(connection.skills != null) {
                    StringBuilder builder = new StringBuilder();

                    for (OSSSkillSetItem availableSkillSet : connection.skills) {
                        // Titles come from the session company's skill list, matched by id, so a
                        // connection skill missing from that list adds nothing; the nested loops
                        // cost connection skills times company skills.
                        for (OSSSkillSetItem allSkillSet : SessionManager.getInstance().company.skills) {
                            if (allSkillSet.id.equals(availableSkillSet.id)) {
                                String title = allSkillSet.title;
                                if (title == null) {
                                    // Falls back to a name looked up by skill_set_id when the
                                    // company entry has no title.
                                    title = OSSSkillList.getSkillName(allSkillSet.skill_set_id);
                                }

                                builder.append(title);
                                builder.append(", ");
                            }
                        }
                    }

                    // Drops the trailing separator: titles A and B build "A, B, ", which becomes
                    // "A, B"; no matches give an empty string.
                    positionString = builder.length() > 0 ? builder.substring(0, builder.length() - 2) : "";
                }else{
                    positionString = "";
                }

                // Written onto the response object itself, so the string is recomputed on every
                // rebuild.
                connection.commaSeparatedPositionString = positionString;

                this.secondaryItems.add(connection);
            }
        }

        this.sortedItems.addAll(this.primaryItems);
        this.sortedItems.addAll(this.secondaryItems);

        // With no rows, a search shows the no-results message and hides the list, while no search
        // shows the empty state and keeps the list visible.
        if (this.sortedItems.size() == 0) {
            if (!this.searchQuery.trim().isEmpty()) {
                this.resultsLabel.setVisibility(View.GONE);
                this.emptyState.setVisibility(View.GONE);
                this.emptyMessage.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            } else {
                this.resultsLabel.setVisibility(View.GONE);
                this.emptyState.setVisibility(View.VISIBLE);
                this.emptyMessage.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            this.emptyState.setVisibility(View.GONE);
            this.resultsLabel.setVisibility(View.VISIBLE);
            this.emptyMessage.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        // Appended to whatever earlier pages left here; the clearing for first pages and searches
        // happens in fetchPage's callback.
        this.displayedItems.addAll(this.sortedItems);
        AppUtils.logInfo("in background"+DateUtils2.format("yyyy-MM-dd HH:mm:ss"));
        // Progress is set to 100 once the list is built, whether or not a loading indicator was
        // started.
        this.updateProgress(100, true);
        if(AppUtils.useAltPrefKey){
            this.employerAdapter.notifyDataSetChanged();
        }else {
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void openConnection(int position) {
        AppUtils.hideKeyboard(this.getActivity());
        OSSConnection connection = this.displayedItems.get(position);
        // Entries with a heading are not opened; only ordinary connection rows start a profile
        // screen.
        if (connection.heading == null) {
            if(AppUtils.useAltPrefKey){
                int mode = OSSUserProfileActivity_.defaultMode;
                Intent intent = new Intent(this.getActivity(), OSSUserProfileActivity_.class).putExtra("connection", connection);
                // A RESULT_OK back from either profile screen reloads the list in
                // onActivityResult.
                startActivityForResult(intent, 2);
            } else {
                int mode = OSSCompanyProfileActivity_.defaultMode;
                Intent intent = new Intent(this.getActivity(), OSSCompanyProfileActivity_.class).putExtra("connection", connection);
                startActivityForResult(intent, 2);
            }
        }
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void updateView(int a, boolean b) {
        updateProgress(a, b);
    }
}
