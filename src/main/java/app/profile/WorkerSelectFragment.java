/*
 * Lets the user pick which workers a new skill rate applies to, then submits it. onViewReady looks
 * up the views, sets the translated texts, and builds a RateChangeAdapter from the rate changes
 * serialized in the arguments. It also wires the per-row toggle and the select-all toggle. Save
 * writes the checked workers' ids into the hosting SkillWorkerActivity's skillItem, marks it
 * confirmed, and calls launchSubmit, which runs submitRates on a background task. Binder setup and
 * main-thread posting follow the same pattern as UserDetailFragment.
 */
package app.profile;

import app.di.MultiTargetResultCallback;
import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import app.api.OssApi;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.activity.profile.worker.SkillWorkerActivity;
import com.telrolin.adapters.employer.RateChangeAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.error.OSSRateChangeError;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

public final class WorkerSelectFragment extends RateChangeBaseFragment implements ViewFinder, ViewReadyListener
{
    // Static Methods
    public static void submitRates(final WorkerSelectFragment caller)
    {
        caller.updateProgress(0, true);
        caller.activeCall = caller.apiService.retrofit.create(OssApi.class).updateSkill(((SkillWorkerActivity)caller.getActivity()).skillItem.id, ((SkillWorkerActivity)caller.getActivity()).skillItem);
        caller.activeCall.enqueue(new MultiTargetResultCallback(caller, 1));
    }

    public final MultiTypeHandler stateHelper = new MultiTypeHandler(13);
    public View rootView;

    // Override Methods
    @Override // ViewFinder
    public <T extends View> T findViewById2(int i) { return (T) ((rootView == null) ? null : rootView.findViewById(i)); }

    // Public Methods
    @Override
    public void updateProgress(final int resId, final boolean fromRunOnUiThread)
    {
        // The flag is ignored and true is passed. Posting to the main thread lets submitRates call
        // this from its background task.
        MainThreadExecutor.execute(() -> super.updateProgress(resId, true));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // stateHelper is the current binder only while super.onCreate runs; the previous binder is
        // restored afterwards.
        final MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = stateHelper;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null)
            fragmentIndex = savedInstanceState.getInt("fragmentIndex");
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // A view returned by the base class is used first; fragment_rate_change is inflated only
        // when it returns null.
        if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) rootView = inflater.inflate(R.layout.fragment_rate_change, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        selectAllLayout = null;
        rootLayout = null;
        selectAllIcon = null;
        workersLabel = null;
        allWorkersLabel = null;
        workersList = null;
        saveButton = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", fragmentIndex);
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment, a ViewFinder over rootView, to the listeners registered in
        // onCreate.
        stateHelper.notifyListeners(this);
    }

    @Override
    public void onViewReady(final ViewFinder finder)
    {
        selectAllLayout = (RelativeLayout) finder.findViewById2(R.id.selectAllLayout);
        rootLayout = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);
        selectAllIcon = (ImageView) finder.findViewById2(R.id.select_all_icon);
        workersLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.classDate);
        allWorkersLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.selectAll);
        workersList = (ListView) finder.findViewById2(R.id.workers_web_view);
        saveButton = (Button) finder.findViewById2(R.id.saveButton);

        if (selectAllLayout != null) selectAllLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The tag records which icon is shown, and it is set to the blank box before any
                // tap. From blank, a tap checks every row and shows the filled box; the next tap
                // unchecks every row. Toggling rows one by one does not change the tag.
                if ((Integer) selectAllLayout.getTag() == R.drawable.ic_check_box_outline_blank)
                {
                    Arrays.fill(workerAdapter.checked, true);
                    workerAdapter.notifyDataSetChanged();
                    selectAllIcon.setImageResource(R.drawable.ic_check_box);
                    selectAllLayout.setTag(R.drawable.ic_check_box);
                }
                else
                {
                    Arrays.fill(workerAdapter.checked, false);
                    workerAdapter.notifyDataSetChanged();
                    selectAllIcon.setImageResource(R.drawable.ic_check_box_outline_blank);
                    selectAllLayout.setTag(R.drawable.ic_check_box_outline_blank);
                }
            }
        });

        // Collects the ids of checked rows in list order, so flags [true, false, true] give the
        // ids of rate changes 0 and 2. The result replaces skill.workers, and the skill is marked
        // confirmed before the background submit.
        if (saveButton != null) saveButton.setOnClickListener((v) -> {
            OSSSkillSetItem skill = ((SkillWorkerActivity)getActivity()).skillItem;
            ArrayList<String> workerIds = new ArrayList<>();
            for (int i = 0; i < workerAdapter.checked.length; i++)
                if (workerAdapter.checked[i])
                    workerIds.add(workerAdapter.rateChanges.get(i).id);
            skill.workers = workerIds;
            ((SkillWorkerActivity)getActivity()).skillItem.confirmed = Boolean.TRUE;
            launchSubmit();
        });

        // Needed so that the home item reaches onOptionsItemSelected in the base class.
        setHasOptionsMenu(true);
        ((SkillWorkerActivity) getActivity()).titleView.setText(LocaleManager.translate("Positions.Apply.NewRate"));
        workersLabel.setText(LocaleManager.translate("Positions.Select.Workers"));
        allWorkersLabel.setText(LocaleManager.translate("Positions.Apply.AllWorkers"));
        saveButton.setText(LocaleManager.translate("Common.Save"));
        // The click handler casts this tag to Integer, so it has to be set before the first tap.
        selectAllLayout.setTag(R.drawable.ic_check_box_outline_blank);
        // The rate changes must be present in the arguments, because the flag array is sized from
        // them.
        rateChanges = (ArrayList<OSSRateChangeError.RateChange>) getArguments().getSerializable(getString(R.string.key_rate_change));
        FragmentActivity activity = getActivity();
        RateChangeAdapter adapter = new RateChangeAdapter(activity, R.layout.simple_select_location_item);
        adapter.rateChanges = rateChanges;
        // One flag per rate change, all starting false, so a list position indexes both the flags
        // and rateChanges.
        adapter.checked = new boolean[rateChanges.size()];
        adapter.inflater = LayoutInflater.from(activity);
        workerAdapter = adapter;
        workersList.setAdapter(adapter);
        workersList.setOnItemClickListener(new WorkerCheckListener(WorkerSelectFragment.this));
    }

    @Override
    public void showError(CoordinatorLayout layout, String message)
    {
        // Posted to the main thread because errors can come from background work.
        MainThreadExecutor.execute(() -> super.showError(layout, message));
    }


    @Override
    public void finishWithResult()
    {
        // Posted to the main thread so that the result can be reported from any thread.
        MainThreadExecutor.execute(() -> super.finishWithResult());
    }

    // Internal Methods
    public void launchSubmit()
    {
        // submitRates runs on a background task, and any throwable goes to the default
        // uncaught-exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void run()
            {
                try { submitRates(WorkerSelectFragment.this); }
                catch (Throwable thr) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr); }
            }
        });
    }
}
