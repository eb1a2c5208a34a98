/*
 * Shows the account's skills in a list, with rates shown per row only when the account may edit.
 * In onCreate, its own MultiTypeHandler is the static current binder while the base fragment is
 * created, and the fragment registers itself. onViewCreated notifies that helper with this
 * fragment as the ViewFinder. onViewReady then looks up views through findViewById2, builds the
 * adapter and starts the first fetch. The inherited fetch and cache-load steps run as background
 * tasks, while progress, errors and list refreshes are posted to the main thread. View references
 * are dropped in onDestroyView.
 */
package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import app.adapters.SkillAdapter;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.OSSEmptyView;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import java.util.ArrayList;

public final class ManagerSkillListFragment extends SkillListFragment implements ViewFinder, ViewReadyListener {
    public View rootView;
    /**
     * One helper per fragment instance; this is the object notified in onViewCreated.
     */
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.listView = (ListView) viewFinder.findViewById2(2131362582);
        this.emptyView2 = (OSSEmptyView) viewFinder.findViewById2(2131362321);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(2131362159);
        this.setHasOptionsMenu(true);
        // Only managers allowed to manage the budget may edit skills.
        if (AppUtils.useAltPrefKey) {
            // The code expects a non-null company with its role and permissions set.
            OSSCompany company = this.dataRepository.getCompany(this.getActivity());
            if (company.role.equals("manager") && (!company.permissions.manage_budget)) {
                this.canEdit = false;
            }
        }
        else {
            this.canEdit = false;
        }
        FragmentActivity activity = this.getActivity();
        // The adapter gets the same list the fragment keeps in skills, so fetchSkills' clear and
        // addAll show up after notifyDataSetChanged without building a new adapter.
        ArrayList<OSSSkillSetItem> skillItems = this.skills;
        boolean editable = this.canEdit;
        SkillAdapter skillAdapter = new SkillAdapter(activity, 0, skillItems);
        skillAdapter.skills = skillItems;
        // canEdit decides whether rates are shown.
        skillAdapter.showRate = editable;
        skillAdapter.inflater = LayoutInflater.from(activity);
        this.adapter = skillAdapter;
        this.listView.setEmptyView(this.emptyView2);
        this.listView.setAdapter(this.adapter);
        (this.emptyView = this.emptyView2).setIconAndContent(2131231575, LocaleManager.translate("Common.Loading"));
        this.listView.setOnItemClickListener(new SkillListItemClickListener(this));
        // Started last, after the adapter and empty view exist, because the refresh that follows
        // the fetch uses both.
        this.fetchSkills();
    }

    @Override
    public final <T extends View> T findViewById2(int n) {
        // Once onDestroyView has cleared rootView, lookups return null instead of reaching into
        // the destroyed view.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(n);
    }

    @Override
    public final void updateProgress(final int n, final boolean b) {
        // Posted so the base runs on the main thread even when called from the background fetch or
        // a network callback.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerSkillListFragment.super.updateProgress(n, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous binder is saved and restored after super.onCreate, so the static field
        // points at this helper only during base creation.
        final MultiTypeHandler previousHelper = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        // requestCode survives recreation under the "fragmentIndex" key written in
        // onSaveInstanceState.
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        this.setHasOptionsMenu(true);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previousHelper;
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(2131623936, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // A view returned by the base class wins. The layout is inflated only when the base
        // returns null, with attachToRoot false because the fragment manager attaches it.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(2131558750, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared along with the widgets so the old hierarchy is not kept after the view is gone.
        this.rootView = null;
        this.listView = null;
        this.emptyView2 = null;
        this.coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after the base has handled the new view, so rootView is already set when this
        // fragment is handed over as the ViewFinder.
        this.lifecycleHelper.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String s) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerSkillListFragment.super.showError(coordinatorLayout, s);
            }
        });
    }

    @Override
    public final void loadCachedSkills() {
        // The cache load runs as a background task; any Throwable is passed to the default
        // uncaught handler with the running thread instead of being dropped.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerSkillListFragment.super.loadCachedSkills();
                }
                catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void fetchSkills() {
        // Same background wrapping for the network fetch; its progress and error calls return
        // through the posted overrides.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerSkillListFragment.super.fetchSkills();
                }
                catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void updateListView() {
        // Posted because the base sets the empty view and notifies the adapter, which must happen
        // on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerSkillListFragment.super.updateListView();
            }
        });
    }
}
