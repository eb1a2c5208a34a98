/*
 * Shows the list of published notes. Once the views are bound, init sets up the toolbar, title and
 * loading text, plus a NoteAdapter that shares the activity's notes list, and then starts
 * loadNotes. loadNotes uses AppUtils.useAltPrefKey to pick one of two API listings and shows
 * progress. On an HTTP 200 reply it appends the returned publishes and refreshes the adapter; on
 * failure it shows a translated snackbar. Progress and dismissal requests all end in updateState,
 * and the same flag decides which name each row shows.
 */
package com.telrolin.notes;

import app.model.publish.PublishItem;
import app.model.publish.PublishList;

import network.ApiCallback;

import util.DateUtils2;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Response;

public class NotesBaseActivity extends BaseActivity implements actions.ActivityAction.Target {

    public ListView listView;

    public OSSEmptyView emptyView;

    public Toolbar toolbar;

    public OSSCustomFontTextView titleView;

    public CoordinatorLayout coordinatorLayout;

    public NoteAdapter adapter;
    /**
     * The adapter is given this same list in init, so entries added here appear in the ListView
     * after notifyDataSetChanged; being final, the shared reference cannot be swapped.
     */
    public final ArrayList<PublishItem> notes = new ArrayList<>();
    public final ApiClient2 apiClient = new ApiClient2();

    /** Progress below 100 shows the busy indicator, 100 hides it. */
    public void setProgress(int progress, boolean show) {
        updateState(progress, show);
    }

    public void hideLoading() {
        // Same call as dismissDialogs and as runActivityAction for type 11, so all three paths
        // leave the indicator in the identical finished state.
        updateState(100, true);
    }

    public void dismissDialogs() {
        updateState(100, true);
    }

    /** Step 11 is the dismissal that the generated subclass posts. */
    @Override
    public void runActivityAction(int type) {
        if (type == 11) {
            updateState(100, true);
        }
    }

    public void showNotification(String title, String message) {
        showAlert(title, message);
    }

    public void showNetworkError() {
        // Goes through showSnackbar, which the subclass posts to the main thread, so the offline
        // message is shown there even when this runs from a task.
        showSnackbar(coordinatorLayout, LocaleManager.translate("Errors.Network.Offline.Message"));
    }

    /** Hooks of the generated subclass. */
    public void onNotesRefreshed() {
    }

    public void openNewNote() {
    }

    public void loadNotes() {
        // The flag selects the schedule-scoped listing or the general listing; getView reads the
        // same flag to choose between publisher and company names.
        if (AppUtils.useAltPrefKey) {
            String companyNumber = preferenceStore.getScheduleId(this);
            // With no schedule id the method returns before showing progress, so no indicator is
            // left running and the empty view keeps the loading text set in init.
            if(companyNumber == null) return;
            setProgress(0, true);
            apiClient.getApi().listSchedulePublishes(companyNumber, "true").enqueue(new ApiCallback<PublishList>() {
                @Override
                public void onFailure(ApiError error) {
                    // Progress is set to 100 before anything else in both callbacks, so the busy
                    // indicator clears whether the request fails or succeeds.
                    setProgress(100, true);
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }

                @Override
                public void onResponse(Response<PublishList> apiResponse) {
                    setProgress(100, true);
                    // Any code other than 200 that reaches onResponse leaves notes and the
                    // empty-view text untouched after the indicator is cleared.
                    if (apiResponse.code() != HttpURLConnection.HTTP_OK) return;
                    // The empty view switches from the loading text to the no-posts message only
                    // after a 200 reply, so an empty result then reads as empty rather than
                    // loading.
                    emptyView.setIconAndContent(2131231406, LocaleManager.translate("ManagerNotes.Posts.Empty"));
                    notes.addAll(apiResponse.body().publishes);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            setProgress(0, true);
            apiClient.getApi().listPublishes().enqueue(new ApiCallback<PublishList>() {
                @Override
                public void onFailure(ApiError error) {
                    setProgress(100, true);
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }

                @Override
                public void onResponse(Response<PublishList> apiResponse) {
                    setProgress(100, true);
                    if (apiResponse.code() != HttpURLConnection.HTTP_OK) return;
                    // Same handling as the schedule branch: the empty view gets the no-posts text,
                    // the returned publishes are appended to the shared list, and the adapter is
                    // refreshed.
                    emptyView.setIconAndContent(2131231406, LocaleManager.translate("ManagerNotes.Posts.Empty"));
                    notes.addAll(apiResponse.body().publishes);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Requires toolbar, titleView, emptyView and listView to be bound already; the subclass
     * assigns them in onViewReady just before calling this.
     */
    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        String localeStringTitle = LocaleManager.translate("ManagerNotes.Title");
        titleView.setText(localeStringTitle);

        emptyView.setContent(LocaleManager.translate("Common.Loading"));

        // The resource id passed here is never used to build rows, because getView is overridden,
        // and getCount reads the notes field rather than the ArrayAdapter's own storage.
        NoteAdapter noteAdapter = new NoteAdapter(this, 0);
        noteAdapter.notes = notes;
        noteAdapter.inflater = LayoutInflater.from(this);
        adapter = noteAdapter;
        setResult(RESULT_OK);
        // The ListView shows emptyView whenever the adapter's count is zero, which covers the time
        // before the first load finishes.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        loadNotes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the navigation icon that setDisplayHomeAsUpEnabled(true) in init puts on the
        // toolbar; onResume tints it white each time the activity resumes.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    public final class NoteAdapter extends ArrayAdapter {
        public ArrayList<PublishItem> notes;
        public LayoutInflater inflater;
        public NoteAdapter(Context context, final int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and keeps its three text views in a ViewHolder
            // tag; a recycled row reuses that holder and skips the lookups.
            if(convertView == null){
                convertView = inflater.inflate(2131558801, parent, false);
                holder = new ViewHolder();
                holder.nameView = (OSSCustomFontTextView) convertView.findViewById(R.id.nameTextView);
                holder.bodyView = (OSSCustomFontTextView) convertView.findViewById(R.id.noteTextView);
                holder.dateView = (OSSCustomFontTextView) convertView.findViewById(R.id.themeTextView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Both ends are parsed with the pattern yyyy-MM-dd HH:mm:ss and re-formatted as day
            // and short month, then joined with " - " to give "dd MMM - dd MMM".
            String formattedStartDate = DateUtils2.format(notes.get(position).publishStart, "yyyy-MM-dd HH:mm:ss", "dd MMM");
            String formattedEndDate = DateUtils2.format(notes.get(position).publishEnd, "yyyy-MM-dd HH:mm:ss", "dd MMM");
            String formattedDate = formattedStartDate + " - " + formattedEndDate;

            holder.dateView.setText(formattedDate);
            if (AppUtils.useAltPrefKey) {
                holder.nameView.setText(notes.get(position).publisher.name);
            } else {
                holder.nameView.setText(notes.get(position).company.name);
            }
            holder.bodyView.setText(notes.get(position).notes);

            return convertView;
        }

        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position in the list.
            return position;
        }

        public final class ViewHolder{
            public OSSCustomFontTextView nameView;
            public OSSCustomFontTextView dateView;
            public OSSCustomFontTextView bodyView;
        }
    }


}
