/*
 * Base list of skill sets for the signed-in account. fetchSkills requests the list, refills skills
 * in place and calls updateListView. updateListView copies the list into the session company or
 * user and refreshes the adapter. If the session has no skill sets yet, it calls loadCachedSkills,
 * which refreshes the adapter when done. The add item and row clicks open other screens for a
 * result, and a RESULT_OK result triggers a new fetch. A subclass must assign the view fields and
 * the adapter before fetchSkills runs.
 */
package app.di;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import app.adapters.SkillAdapter;
import app.notifications.BaseFragment;
import com.telrolin.activity.profile.worker.OSSProfileSkillAddActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.OSSEmptyView;

import callbacks.ResultCallback;
import network.ApiCallback;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Response;

public class SkillListFragment extends BaseFragment {
    public ListView listView;
    public SkillAdapter adapter;
    public CoordinatorLayout coordinatorLayout;
    public OSSEmptyView emptyView2;
    /**
     * The adapter shares this list and row clicks read it by position, so it is final and is
     * refilled in place rather than replaced.
     */
    public final ArrayList<OSSSkillSetItem> skills = new ArrayList<>();
    public final ApiClient2 skillsApi = new ApiClient2();
    /**
     * Starts true; a subclass may turn it off before building the adapter.
     */
    public boolean canEdit = true;

    @Override
    public final void retry() {
        // The retry hook repeats the full fetch, including its progress and error handling.
        this.fetchSkills();
    }

    /**
     * The request code is not examined, so results from the add screen (1) and the edit screen (2)
     * are handled alike.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of RESULT_OK from the add or edit screen is passed on to the host activity and
        // triggers a refetch. Any other result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            this.getActivity().setResult(Activity.RESULT_OK);
            this.fetchSkills();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item goes through the activity's back handling, not the fragment back stack.
        if (id == android.R.id.home) {
            this.getActivity().onBackPressed();
        }
        else if (id == 2131361882) {
            FragmentActivity activity = this.getActivity();
            // Request code 1 marks the add screen; SkillListItemClickListener uses 2 for edits.
            this.startActivityForResult(new Intent(activity, OSSProfileSkillAddActivity_.class), 1);
        }
        // The base result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    public void loadCachedSkills() {
        // Fills the session's skill sets, then refreshes the adapter on the UI thread. On error
        // a message is shown and the adapter is refreshed too, as the skills were replaced.
        ServerDataManager.loadSkillSets(new ResultCallback() {
            @Override
            public final void onSuccess(Serializable result) {
                // Both callbacks call getActivity() directly, so they need the fragment to still
                // be attached.
                SkillListFragment skillListFragment = SkillListFragment.this;
                skillListFragment.updateProgress(100, true);
                skillListFragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(skillListFragment));
            }

            @Override
            public final void onError(String msg) {
                SkillListFragment skillListFragment = SkillListFragment.this;
                skillListFragment.showError(skillListFragment.coordinatorLayout, LocaleManager.translate(msg));
                skillListFragment.updateProgress(100, true);
                skillListFragment.getActivity().runOnUiThread(new NotifyAdapterRunnable(skillListFragment));
            }
        });
    }

    public void fetchSkills() {
        // Progress starts at 0 here and is set to 100 in both callbacks.
        updateProgress(0, true);
        activeCall = skillsApi.getApi().listSkills(null);
        activeCall.enqueue(new ApiCallback<OSSSkillList>() {
            @Override
            public final void onFailure(ApiError apiError) {
                SkillListFragment skillListFragment = SkillListFragment.this;
                skillListFragment.showError(skillListFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                skillListFragment.updateProgress(100, true);
            }

            @Override
            public final void onResponse(Response<OSSSkillList> response) {
                SkillListFragment skillListFragment = SkillListFragment.this;
                skillListFragment.updateProgress(100, true);
                // Cleared and refilled in place because the adapter holds this same list; for
                // example, a response with 3 skills leaves skills holding exactly those 3.
                skillListFragment.skills.clear();
                skillListFragment.skills.addAll(response.body().skills);
                // updateListView can be overridden; the manager list posts it to the main thread.
                skillListFragment.updateListView();
            }
        });
    }

    public void updateListView() {
        // Does nothing while the fragment is detached.
        if (this.isAdded()) {
            if (AppUtils.useAltPrefKey) {
                // This empty message replaces the loading text set when the view was bound.
                this.emptyView2.setIconAndContent(2131231575, LocaleManager.translate("Positions.List.EmptyMessage"));
                OSSCompany ossCompany = SessionManager.getInstance().company;
                ArrayList<OSSSkillSetItem> skillSetItems = this.skills;
                // A new array is built on each refresh, so 3 items give an array of length 3.
                // Later changes to skills reach the session only at the next refresh.
                ossCompany.skills = skillSetItems.toArray(new OSSSkillSetItem[skillSetItems.size()]);
            }
            else {
                this.emptyView2.setIconAndContent(2131231575, LocaleManager.translate("Skills.List.EmptyMessage"));
                ArrayList<OSSSkillSetItem> skillSetItems2 = this.skills;
                // This branch needs a session user, just as the branch above needs a session
                // company.
                SessionManager.getInstance().user.skills = skillSetItems2.toArray(new OSSSkillSetItem[skillSetItems2.size()]);
            }
            // Skill sets not loaded yet: load them, the list is refreshed afterwards.
            if (SessionManager.getInstance().skillSetItems == null) {
                // Returns without notifying. The adapter is refreshed when the cache load ends.
                this.loadCachedSkills();
                return;
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
