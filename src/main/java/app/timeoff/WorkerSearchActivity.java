/*
 * Lets the user search for workers, shows the matches in a paged list and returns the chosen one.
 * Typing updates searchQuery and, after a 300 ms pause, reloads page one. Tapping a row ends the
 * screen through WorkerItemClickListener. A response is applied only if searchQuery still equals
 * the query it was sent for. Page one, whether from a new search or a refresh, replaces the list.
 * Later pages are requested by ScrollListener, using meta from the previous response, and are
 * appended. workers is shared by the activity and the adapter, so a change to it shows after the
 * adapter is notified.
 */
package app.timeoff;

import app.camera.util.ViewInflater;
import network.ApiCallback;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.SearchResult;
import com.obvivia.views.OSSNewEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class WorkerSearchActivity extends BaseActivity implements TextWatcher,
        SwipeRefreshLayout.OnRefreshListener {

    // Instance variables
    public EditText searchInput;

    public ImageView clearButton;

    public View hintView;

    public OSSCustomFontTextView clearSearchLabel;

    public OSSCustomFontTextView resultsLabel;

    public Toolbar toolbar;

    public SwipeRefreshLayout swipeRefresh;

    public RecyclerView list;

    public OSSNewEmptyView emptyView;

    public OSSCustomFontTextView noResultsText;

    public RelativeLayout resultsContainer;

    public OSSCustomFontTextView headerText;

    public CoordinatorLayout rootLayout;

    public WorkerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public final ScrollListener scrollListener = new ScrollListener();
    /**
     * Paging data from the latest successful response; ScrollListener reads has_next and page from
     * it to ask for the next page.
     */
    public MetaData meta;
    /**
     * List end position that last triggered a page load; it is reset to 0 whenever page one
     * replaces the list.
     */
    public int lastLoadedCount;

    public final ApiClient2 api = new ApiClient2();

    public final ArrayList<OSSUser> workers = new ArrayList<>();

    public String searchQuery = "";
    /**
     * Time in ms of the latest text change; the delayed search tasks compare against it to skip
     * outdated keystrokes.
     */
    public long lastSearchTime = 0;

    public final void reloadData() {
        this.loadWorkers(null);
    }

    /**
     * A null page asks for the first page and marks the response as a replacement rather than an
     * append.
     */
    public void loadWorkers(Integer page) {
        // The query is captured when the request is made, so a late response can be matched
        // against the text the user has now.
        final String requestQuery = searchQuery;
        this.updateProgress(0, true);
        this.call = this.api.getApi().searchResults("schedule_users", searchQuery,
                page);
        this.call.enqueue(new ApiCallback<SearchResult>() {

            @Override
            public void onApiError(ApiError error) {
                showSnackbar(
                        rootLayout,
                        LocaleManager.translate(error.getMessage()));
                updateProgress(100, true);
            }

            @Override
            public void onSuccess(Response<SearchResult> response) {
                // A response for an older query is dropped whole, so results from a slow earlier
                // search never mix into the current list.
                if (!requestQuery.equals(searchQuery)) {
                    return;
                }
                updateProgress(100, true);

                // A first page or a search replaces the current list
                boolean shouldClear = page == null;
                if (shouldClear) {
                    workers.clear();
                    lastLoadedCount = 0;
                }

                workers.addAll(response.body().results);
                meta = response.body().meta;
                updateViews();
            }

        });
    }

    @Override
    public void onRefresh() {

        // Posting defers the reload until the current refresh callback has returned; the list is
        // emptied and the adapter notified before the new request starts.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                workers.clear();
                adapter.notifyDataSetChanged();
                loadWorkers(null);
                // The spinner is stopped as soon as the request is queued, not when its response
                // arrives.
                stopRefreshing(swipeRefresh);
            }

        });
    }

    public void reloadWorkers(boolean showEmptyView) {
        if (showEmptyView) {
            this.updateProgress(0, true);
        }

        this.loadWorkers(null);
    }

    /**
     * Picks one of three states: a non-empty query with no workers shows the no-results text and
     * hides the list. An empty query with no workers shows the empty view. Any workers show the
     * results label and the list. For example, a query of "ann" with 0 results takes the first
     * branch.
     */
    public void updateViews() {
        this.emptyView.setIconTitleAndSubTitle(
                LocaleManager.translate("Network.NoConnections"),
                2131231406,
                LocaleManager.translate("Network.Workers.Count.None"));

        boolean hasNoWorkers = 0 == this.workers.size();
        boolean hasNoSearchQuery = this.searchQuery.trim().isEmpty();
        if (hasNoWorkers && !hasNoSearchQuery) {
            this.resultsLabel.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.noResultsText.setVisibility(View.VISIBLE);
            this.list.setVisibility(View.GONE);
            this.resultsContainer.setVisibility(View.VISIBLE);
        } else {
            if(hasNoWorkers && hasNoSearchQuery){
                this.resultsLabel.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.resultsContainer.setVisibility(View.GONE);
                this.noResultsText.setVisibility(View.GONE);
                this.list.setVisibility(View.VISIBLE);
            }else{
                this.emptyView.setVisibility(View.GONE);
                this.resultsLabel.setVisibility(View.VISIBLE);
                this.noResultsText.setVisibility(View.GONE);
                this.list.setVisibility(View.VISIBLE);
                this.resultsContainer.setVisibility(View.VISIBLE);
            }
        }


        this.adapter.notifyDataSetChanged();
    }

    // Textwatcher callback
    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before,
                              int count) {
        // The query is re-read from the field and trimmed, so text made only of spaces counts as
        // empty and goes to the clearing branch.
        this.searchQuery = this.searchInput.getText()
                .toString().trim();

        if (this.searchQuery.length() > 0) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.hintView.setVisibility(View.GONE);
            this.clearSearchLabel.setVisibility(View.VISIBLE);
            this.setThemeColor(2131100537);

            // Search only when no further input arrived within 300 ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    long currTime = System.currentTimeMillis();
                    if( currTime - lastSearchTime >= 300 ) {
                        reloadWorkers(false);
                    }
                }
            }, 300);
            lastSearchTime = System.currentTimeMillis();
        } else {
            // Clearing the text reloads the unfiltered first page at once, with no delay.
            AppUtils.hideKeyboard(this);
            this.clearButton.setVisibility(View.GONE);
            this.clearSearchLabel.setVisibility(View.GONE);
            this.searchInput.clearFocus();
            this.reloadWorkers(true);
        }
    }


    // Inner class

    // The steps the generated subclass (SelectWorkerActivity_) runs on other threads.
    public void showLoadingError() {
        showSnackbar(rootLayout, LocaleManager.translate("Common.Error"));
    }

    public void onDataLoaded() {
        updateViews();
    }

    public void refreshInBackground() {
        loadWorkers(null);
    }

    public void finishSelection() {
        finish();
    }

    public void setupToolbar() {
        // The toolbar must be installed first, or getSupportActionBar returns null for the calls
        // that follow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public final class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.WorkerViewHolder> {

        public final ArrayList<OSSUser> workers;
        public final WorkerSearchActivity activity = WorkerSearchActivity.this;

        /**
         * -1 means nothing is selected yet; otherwise it holds the adapter position of the chosen
         * row.
         */
        public int selectedPosition = -1;

        public WorkerAdapter(Context context, ArrayList<OSSUser> workers) {
            this.workers = workers;
            LayoutInflater.from(context);
        }

        @Override
        public WorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent,
                    R.layout.list_item_worker_search, parent, false);
            return new WorkerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WorkerViewHolder holder, int position) {
            OSSUser worker = this.workers.get(position);

            // The check icon is shown only on the row whose position equals selectedPosition. It
            // is set on every bind because recycled holders keep the visibility they had before.
            if( this.selectedPosition == -1 ) {
                holder.checkIcon.setVisibility(View.GONE);
            } else if( this.selectedPosition == holder.getAdapterPosition() ) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            holder.nameText.setText(worker.name);
            holder.avatarIcon.setBackground(androidx.core.content.ContextCompat.getColor(
                    holder.avatarIcon.getContext(),
                    2131099756));
            holder.avatarIcon.clearTint();
            holder.avatarIcon.bindUser(worker.name,
                    worker.avatar_url);
            // The avatar is tagged with the worker id, so code handling the view can tell which
            // worker it shows.
            holder.avatarIcon.setTag(worker.id);
            // A new listener is attached on each bind so that it holds the holder now showing this
            // row.
            holder.itemView
                    .setOnClickListener(new WorkerItemClickListener(holder));
        }

        @Override
        public int getItemCount() {
            return this.workers.size();
        }

        public final class WorkerViewHolder extends RecyclerView.ViewHolder {

            public final OSSCustomFontTextView nameText;
            public final OSSUserIcon avatarIcon;
            public final ImageView checkIcon;
            public final WorkerAdapter adapter = WorkerAdapter.this;

            public WorkerViewHolder(View view) {
                super(view);
                this.nameText = view.findViewById(2131362705);
                this.avatarIcon = view.findViewById(2131363485);
                this.checkIcon = view.findViewById(2131363283);
            }

        }
    }

    private final class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The first child's top offset tells whether the list is scrolled to its very top; an
            // empty or missing list counts as at the top.
            int topRowVerticalPosition = (recyclerView ==
                    null || recyclerView.getChildCount() ==
                    0)? 0 : recyclerView.getChildAt(0).getTop();

            if( swipeRefresh != null ) {
                // Pull-to-refresh is enabled only at the top, so a downward drag in the middle of
                // the list scrolls instead of refreshing.
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            int visibleEnd = layoutManager.getChildCount() + firstVisibleItem;

            // Load the next page once the end of the list is reached
            boolean isLoadingMore = visibleEnd == totalItemCount;
            // The guard makes sure each list end asks for a page only once. With 20 items, first
            // visible 12 and 8 children, visibleEnd is 20, so lastLoadedCount becomes 20 and page
            // meta.page + 1 is requested. Later scroll events at 20 do nothing until more items
            // arrive.
            if( isLoadingMore && lastLoadedCount != visibleEnd ) {
                lastLoadedCount = visibleEnd;

                boolean hasNextPages = null != meta && meta.has_next;
                if( hasNextPages ) {
                    loadWorkers(meta.page + 1);
                }
            }
        }
    }
}
