/*
 * Screen for picking a user from a paged server search. Each text change sets searchQuery, and
 * after 300 ms with no further change loadUsers(null) fetches the first page. Scrolling to the end
 * of the list fetches the next page when the last response's meta reports one. The
 * searchGeneration counter drops responses that belong to an older first-page search. selectUser
 * fetches one user with schedules and skills, returns it to the caller under CONNECTION_DETAILS
 * with RESULT_OK and closes the screen.
 */
package app.timecard.handlers;

import app.camera.util.ViewInflater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.SearchResult;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.rest.model.timecard.OSSSearchUserList;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import network.ApiCallback;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import retrofit2.Response;

public class UserSearchActivity extends BaseActivity implements TextWatcher
{
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;
    public UserAdapter adapter;
    public LinearLayoutManager layoutManager;

    public final ApiClient2 apiClient = new ApiClient2();

    /**
     * Meta of the last accepted response. Its has_next and page decide whether and which next page
     * the scroll listener requests.
     */
    public MetaData pageMeta;

    public EditText searchInput;
    public Button clearButton;

    /**
     * Result rows, cleared when a first-page response is accepted and appended for each later
     * page.
     */
    public final ArrayList<OSSUser> users = new ArrayList<OSSUser>();

    public String searchQuery = "";

    /**
     * Time in ms of the latest text change. A delayed search runs only if this still equals the
     * time that scheduled it.
     */
    public long lastChangeTime;

    /**
     * The end position at which the next page was last requested, so one end-of-list position
     * triggers a single request. It is reset to 0 for a new search.
     */
    public int lastLoadedCount;

    /**
     * Incremented for each first-page load. Later pages reuse the current value, so any response,
     * first page or not, that was started before the newest search is ignored.
     */
    private int searchGeneration;

    public OSSSearchUser selectedUser;

    public OSSCustomFontTextView headerText;

    public OSSEmptyView emptyView;


    /**
     * A null page means a new search: it raises the generation, and the success handler clears
     * users. A number requests that page and appends to the list.
     */
    public void loadUsers(Integer page, boolean fromAddPage)
    {
        updateProgress(0, fromAddPage);

        final int generation = page == null ? ++searchGeneration : searchGeneration;

        currentCall = apiClient.getApi().searchResults("schedule_users", searchQuery, page);
        currentCall.enqueue(new ApiCallback<SearchResult>()
        {
            @Override
            public final void onSuccess(Response<SearchResult> response)
            {
                // Progress ends before the generation check, so a dropped response still hides its
                // progress.
                updateProgress(100, fromAddPage);

                if (generation != searchGeneration)
                {
                    return;
                }

                if (page == null)
                {
                    users.clear();
                    lastLoadedCount = 0;
                }

                pageMeta = response.body().meta;

                // Visibility follows this response alone, so an empty response for any page shows
                // the empty view.
                if (response.body().results.size() == 0)
                {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setIconAndContent(2131231406, LocaleManager.translate("Common.EmptyString"));
                }
                else
                {
                    emptyView.setVisibility(View.GONE);
                }

                users.addAll(response.body().results);

                // The layout animation runs only for a fresh search, not when a page is appended.
                if (page == null) {
                    recyclerView.scheduleLayoutAnimation();
                }

                refreshList();
            }

            @Override
            public final void onFailure(ApiError error)
            {
                // The error's message is used as the translation key.
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));

                updateProgress(100, fromAddPage);
            }
        });
    }


    /**
     * Loads the chosen user's full record, including schedules and skills. Only the first result
     * of the response is used.
     */
    public void selectUser(String userId)
    {
        updateProgress(0, true);

        this.currentCall = this.apiClient.getApi().searchUserList(userId, "network", "schedules,skills");
        this.currentCall.enqueue(new ApiCallback<OSSSearchUserList>()
        {
            @Override
            public final void onSuccess(Response<OSSSearchUserList> response)
            {
                selectedUser = response.body().results[0];

                updateProgress(100, true);

                Intent intent = new Intent();
                intent.putExtra("CONNECTION_DETAILS", selectedUser);

                setResult(Activity.RESULT_OK, intent);

                // setResult comes before onBackPressed, so the result is in place when the screen
                // closes.
                onBackPressed();
            }

            @Override
            public final void onFailure(ApiError error)
            {
                updateProgress(100, true);

                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }


    /**
     * Hides the keyboard on every scroll state change and asks for the next page once the last row
     * is on screen.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            AppUtils.hideKeyboard(UserSearchActivity.this);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            int totalItemCount = layoutManager.getItemCount();

            // Position just past the last visible row, equal to the item count when the last item
            // is shown. For example, first visible 15 plus 6 children gives 21, matching 21 items.
            int lastItemVisible = firstVisibleItem + layoutManager.getChildCount();

            // Load the next page once the end of the list is reached
            if (lastItemVisible == totalItemCount && lastLoadedCount != lastItemVisible)
            {
                // Recorded even when there is no next page, so further scrolling at the same end
                // does nothing until the item count changes.
                lastLoadedCount = lastItemVisible;

                if (pageMeta != null && pageMeta.has_next)
                {
                    // The request keeps the current generation, so it is dropped if a new search
                    // starts before it returns.
                    loadUsers(pageMeta.page.intValue() + 1, false);
                }
            }
        }
    };


    /**
     * Redraws every row from the current data.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Binds users to rows. Its users and context fields have no initializer here, and getItemCount
     * and onBindViewHolder read them, so both must be set before the adapter is used.
     */
    public final class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public ArrayList<OSSUser> users;
        public Context context;


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates the row without attaching it and stores the name and icon views in the
            // holder, so binding does not look them up again.
            View itemView = ViewInflater.inflate(parent, 2131558833, parent, false);
            UserViewHolder holder = new UserViewHolder(itemView);
            holder.nameView = (OSSCustomFontTextView) itemView.findViewById(2131362705);
            holder.iconView = (OSSUserIcon) itemView.findViewById(2131363485);

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            OSSUser user = users.get(position);

            UserViewHolder userHolder = (UserViewHolder) holder;

            userHolder.nameView.setText(user.name);

            String userName = user.name;
            String imageUrl = user.avatar_url;

            // The icon gets the name and avatar URL, plus a fixed background colour read with the
            // adapter's context.
            userHolder.iconView.bindUser(userName, imageUrl);
            userHolder.iconView.setBackground(ContextCompat.getColor(this.context, 2131099756));
        }

        @Override
        public final int getItemCount()
        {
            return this.users.size();
        }


        public final class UserViewHolder extends RecyclerView.ViewHolder
        {
            public OSSCustomFontTextView nameView;
            public OSSUserIcon iconView;

            public UserViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }


    /**
     * Each change stamps a time and posts a check 300 ms later; only the newest stamp searches.
     * For example, with changes at 0 ms and 200 ms, the check at 300 ms sees 200 and does nothing,
     * and the one at 500 ms searches.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        final long now = System.currentTimeMillis();

        // The query is trimmed, so adding trailing spaces restarts the timer but searches the same
        // text.
        this.searchQuery = this.searchInput.getText().toString().trim();

        // Search only if no further change happened within 300 ms
        if (this.searchQuery.length() > -1)
        {
            this.searchInput.postDelayed(new Runnable()
            {
                @Override
                public final void run()
                {
                    if (lastChangeTime == now)
                    {
                        loadUsers(null, false);
                    }
                }
            }, 300L);
        }

        this.lastChangeTime = now;
    }


    @Override
    public final void afterTextChanged(Editable s) { }

    /**
     * Forwards to the base class's updateState.
     */
    public void updateProgress(int progress, boolean show) {
        updateState(progress, show);
    }

    /**
     * Delegates to onBackgrounded.
     */
    public void refreshData() {
        onBackgrounded();
    }

    /**
     * Same call the success handlers make to end progress.
     */
    public void hideProgress() {
        updateState(100, true);
    }
}
