package availability.worker;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.availability.AvailabilityHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.activity.availability.activity.employer.CreateEditWorkerAvailabilityActivity_;
import com.telrolin.rest.model.OSSUser;

import threading.MainThreadExecutor;
import threading.TaskRunner;

/**
 * Shows the availabilities of a worker in a pager with a page indicator, and offers an action
 * button that opens the screen to create a new availability.
 */
public final class AvailabilityPagerFragment extends WorkerAvailabilityFragment implements ViewReadyListener, ViewFinder
{
    /** @see app.binding.ViewFinder#findViewById2(int) */
    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // rootView is only set between onCreateView and onDestroyView, so this returns null
        // outside that window. The cast is unchecked: a wrong expected type fails with
        // ClassCastException where the caller assigns the result.
        View root = this.rootView;

        return root == null ? null : (T) root.findViewById(id);
    }

    /** Stores the views in fields and adds click events where needed.
     * @param emptyView {@inheritDoc} */
    @Override
    public final void onViewReady(ViewFinder emptyView)
    {
        // Runs after onViewCreated hands this fragment to viewLifecycleHelper.notifyListeners, so
        // rootView is already set and the finder resolves against it.
        this.pager = emptyView.findViewById2(R.id.availabilitiesPager);
        this.emptyView8 = emptyView.findViewById2(R.id.worker_panel);
        this.pageIndicator = emptyView.findViewById2(R.id.availabilitiesIndicator);
        this.actionButton = emptyView.findViewById2(R.id.actionButton);
        this.coordinatorLayout = emptyView.findViewById2(R.id.coordinatorLayout);

        if(this.actionButton != null)
        {
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v)
                {
                    AvailabilityPagerFragment fr = AvailabilityPagerFragment.this;

                    // Disabled before launching so a second tap cannot open the create screen
                    // twice.
                    fr.actionButton.setEnabled(false);

                    Intent intent = new Intent(fr.getActivity(), CreateEditWorkerAvailabilityActivity_.class);

                    // Same "ossUser" key that onCreate reads from the arguments.
                    intent.putExtra("ossUser", fr.worker);
                    // The result comes back with request code 100.
                    fr.startActivityForResult(intent, 100);
                }
            });
        }

        // worker is only set in onCreate when the arguments carry "ossUser". This dereference
        // needs it to be non-null.
        loadAvailabilities(this.worker.id);

        this.pagerAdapter = new AvailabilityPagerAdapter(getChildFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        // Keeps one page on each side of the current page alive.
        this.pager.setOffscreenPageLimit(1);
        // With clipping off, the 70 px side padding below leaves room for the neighbouring pages
        // to show at the edges. The values are raw pixels, not dp.
        this.pager.setClipToPadding(false);
        this.pager.setPadding(70,0,70,0);
        this.pager.setPageMargin(2);
        this.pager.setCurrentItem(0, true);

        // Bind the indicator to the pager
        this.pageIndicator.setViewPager(this.pager);

        // shows or hides the action button.
        if(AvailabilityHelper.canManageAvailability())
        {
            this.actionButton.show();
        }
        else
        {
            this.actionButton.hide();
        }
    }

    /** Switches the view state on the main thread. */
    @Override
    public final void showState(final int state, boolean enterOrExit)
    {
        // May be called from background work, so the change is posted to the main thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                AvailabilityPagerFragment.super.showState(state, enterOrExit);
            }
        });
    }

    /** Sets up a local helper to wire view handling.
     * @param outState {@inheritDoc} */
    @Override
    public final void onCreate(Bundle outState)
    {
        // The static MultiTypeHandler.currentBinder points at this fragment's helper while registration
        // and super.onCreate run, and is then restored. The restore must stay after
        // super.onCreate.
        MultiTypeHandler view = MultiTypeHandler.currentBinder;

        MultiTypeHandler.currentBinder = this.viewLifecycleHelper;
        MultiTypeHandler.registerListener(this);

        Bundle args = getArguments();

        if (args != null && args.containsKey("ossUser"))
        {
            // Only read when the key is present, so a missing argument leaves worker unchanged.
            this.worker = (OSSUser) args.getSerializable("ossUser");
        }

        if (null != outState) {
            // Same "fragmentIndex" key that onSaveInstanceState writes.
            this.requestCode = outState.getInt("fragmentIndex");
        }

        super.onCreate(outState);
        MultiTypeHandler.currentBinder = view;
    }

    /** Inflates the layout when the superclass provides no view. */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is only inflated when the superclass returns no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(R.layout.availabilities_worker_fragment, container, false);
        }

        return this.rootView;
    }

    /** Clears the view references. */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the references lets the destroyed hierarchy be released. findViewById2 then
        // returns null until the next onCreateView.
        this.rootView = null;
        this.pager = null;
        this.emptyView8 = null;
        this.pageIndicator = null;
        this.actionButton = null;
        this.coordinatorLayout = null;
    }

    /** Saves the fragment index.
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in onCreate.
        savedInstanceState.putInt("fragmentIndex", this.requestCode);
    }

    /** @see Fragment#onViewCreated(View, Bundle) */
    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the superclass has finished, so listeners see a fully created view.
        this.viewLifecycleHelper.notifyListeners(this);
    }

    /** @see BaseFragment#showError(CoordinatorLayout, String) */
    @Override
    public final void showError(final CoordinatorLayout layout, final String error)
    {
        // runs on the main thread
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // Posted to the main thread because it may be called from the background load.
                AvailabilityPagerFragment.super.showError(layout, error);
            }
        });
    }

    /** Loads the availabilities of the given user in the background. */
    @Override
    public final void loadAvailabilities(final String id)
    {
        // The superclass load runs off the main thread. Any Throwable goes to the default
        // uncaught-exception handler rather than ending silently inside the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void doInBackground()
            {
                try
                {
                    AvailabilityPagerFragment.super.loadAvailabilities(id);
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public final MultiTypeHandler viewLifecycleHelper = new MultiTypeHandler(13);

    public View rootView;
}
