/*
 * Search screen for choosing a skill or position, built on SkillSearchFragment. Once its views are
 * bound, it sets the search hint, restores any search text passed in the arguments, listens to
 * typing and starts loadSkills; row clicks go to SkillItemClickListener. The add-hint view turns
 * the typed text into the host activity's skillItem and returns by popping the back stack. Like
 * the other fragments here, its MultiTypeHandler is current during base creation, and
 * onViewCreated notifies it with this fragment as the ViewFinder. Loading runs as a background
 * task, while list population, progress and errors are posted to the main thread.
 */
package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.telrolin.activity.profile.worker.PositionWorkerActivity;
import com.telrolin.activity.profile.worker.SkillWorkerActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class SkillPickerFragment extends SkillSearchFragment implements ViewFinder, ViewReadyListener {
    public View rootView;
    public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder finder) {
        this.skillList = (StickyListHeadersListView) finder.findViewById2(2131363142);
        this.titleView = (OSSCustomFontTextView) finder.findViewById2(2131363270);
        this.searchInput = (EditText) finder.findViewById2(2131363139);
        this.addHintView = (OSSCustomFontTextView) finder.findViewById2(2131362323);
        this.coordinatorLayout = (CoordinatorLayout) finder.findViewById2(2131362159);
        OSSCustomFontTextView ossCustomFontTextView = this.addHintView;
        // The hint view may be missing from the layout, and then no add action is offered.
        if (ossCustomFontTextView != null) {
            ossCustomFontTextView.setOnClickListener(new View.OnClickListener() {
                @Override  // android.view.View$OnClickListener
                public final void onClick(View view) {
                    SkillPickerFragment skillPickerFragment = SkillPickerFragment.this;
                    // With a SkillWorkerActivity host, its existing skillItem gets the typed title
                    // and a null skill_set_id. Any other host is cast to PositionWorkerActivity
                    // and given a new item with that title.
                    if (skillPickerFragment.getActivity() instanceof SkillWorkerActivity) {
                        ((SkillWorkerActivity) skillPickerFragment.getActivity()).skillItem.title = skillPickerFragment.searchInput.getText().toString();
                        ((SkillWorkerActivity) skillPickerFragment.getActivity()).skillItem.skill_set_id = null;
                    }
                    else {
                        OSSSkillSetItem skillSetItem = new OSSSkillSetItem();
                        skillSetItem.title = skillPickerFragment.searchInput.getText().toString();
                        ((PositionWorkerActivity) skillPickerFragment.getActivity()).skillItem = skillSetItem;
                    }
                    // Returns to the previous screen once skillItem has been set.
                    skillPickerFragment.getFragmentManager().popBackStack();
                }
            });
        }
        this.setHasOptionsMenu(true);
        // The flag picks position wording over skill wording, as the empty messages in
        // SkillListFragment do.
        if (AppUtils.useAltPrefKey) {
            this.searchInput.setHint(LocaleManager.translate("Positions.List.Search"));
        }
        else {
            this.searchInput.setHint(LocaleManager.translate("Skills.List.Search"));
        }
        this.titleView.setVisibility(View.GONE);
        String s = this.searchText;
        // The prefill comes from the "searchText" argument read in onCreate, and the cursor goes
        // to its end: text "abc" puts the selection at 3.
        if ((s != null) && (s.length() > 0)) {
            this.searchInput.setText(this.searchText);
            this.searchInput.setSelection(this.searchText.length());
        }
        // Added after the prefill, so setting that text does not reach this fragment's watcher.
        this.searchInput.addTextChangedListener(this);
        this.skillList.setOnItemClickListener(new SkillItemClickListener(this));
        // Started last, once every view and listener is in place.
        this.loadSkills();
    }

    @Override
    public final <T extends View> T findViewById2(int id) {
        // Returns null after onDestroyView has cleared rootView.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override  // app.notifications.BaseFragment
    public final void updateProgress(final int statusCode, boolean dismissLoading) {
        // Posted so the base runs on the main thread even when called from the background load.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SkillPickerFragment.super.updateProgress(statusCode, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's helper is the current one while the base class is created.
        MultiTypeHandler prevBinder = MultiTypeHandler.currentBinder;
        // Restored after super.onCreate, so the static binder is this fragment's helper only
        // during base creation.
        MultiTypeHandler.currentBinder = this.lifecycleHelper;
        MultiTypeHandler.registerListener(this);
        Bundle arguments = this.getArguments();
        // Read before super.onCreate, so searchText is set before the base is created and before
        // the views are bound.
        if ((arguments != null) && (arguments.containsKey("searchText"))) {
            this.searchText = arguments.getString("searchText");
        }
        if (savedInstanceState != null) {
            // Restored from the key written in onSaveInstanceState.
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = prevBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // This screen's layout is inflated only when the base returned no view.
            rootView = inflater.inflate(2131558661, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Every bound view is dropped along with the root view.
        rootView = null;
        skillList = null;
        titleView = null;
        searchInput = null;
        addHintView = null;
        coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after the base has handled the view, when rootView is already set.
        lifecycleHelper.notifyListeners(this);
    }

    @Override  // app.notifications.BaseFragment
    public final void showError(final CoordinatorLayout coordinatorLayout, final String str) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SkillPickerFragment.super.showError(coordinatorLayout, str);
            }
        });
    }

    @Override  // app.di.SkillSearchFragment
    public final void loadSkills() {
        // Any Throwable from the base load is passed to the default uncaught handler with the
        // running thread instead of being dropped.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try
                {
                    SkillPickerFragment.super.loadSkills();
                    return;
                }
                catch (Throwable throwable)
                {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread currentThread = Thread.currentThread();
                    handler.uncaughtException(currentThread, throwable);
                }
            }
        });
    }

    @Override  // app.di.SkillSearchFragment
    public final void populateList() {
        // Posted because populating the list touches views, which must happen on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SkillPickerFragment.super.populateList();
            }
        });
    }
}
