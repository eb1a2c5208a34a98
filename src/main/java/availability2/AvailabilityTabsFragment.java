/*
 * Shows the availability screen's three tabs (active, upcoming and pending) with their labels and
 * icons, and hosts one AvailabilityPagerFragment in R.id.fragment. It follows the item fragment's
 * lifecycle: onCreate registers with notifier as the current binder, onCreateView keeps the root,
 * and onViewCreated notifies listeners with this fragment. onViewReady then binds the views,
 * installs the pager, sets the labels, selects the initial tab and starts the first load.
 * showMessage is deferred to MainThreadExecutor, and loadInBackground runs the base load on a
 * TaskRunner background task.
 */
package availability2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import app.camera.util.FragmentTransactions;

import util.DateUtils2;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;

public final class AvailabilityTabsFragment extends BaseListFragment implements ViewFinder, ViewReadyListener
{
    public View contentView;
    public final MultiTypeHandler notifier = new MultiTypeHandler(13);

    @Override
    public void onViewReady(ViewFinder vf)
    {
        // A missing tab container only loses its click handler, but the three label views are used
        // below without a null check.
        this.activeIcon = vf.findViewById2(R.id.activeIcon);
        this.upcomingIcon = vf.findViewById2(R.id.upcomingIcon);
        this.pendingIcon = vf.findViewById2(R.id.pendingIcon);

        this.activeText = vf.findViewById2(R.id.activeText);
        this.upcomingText = vf.findViewById2(R.id.upcomingText);
        this.pendingText = vf.findViewById2(R.id.pendingText);
        this.coordinatorLayout = vf.findViewById2(R.id.coorLayout);

        View activeTab = vf.findViewById2(R.id.activeTab);
        View upcomingTab = vf.findViewById2(R.id.upcomingTab);
        View pendingTab = vf.findViewById2(R.id.pendingTab);

        if (activeTab != null)
        {
            activeTab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectActive();
                }
            });
        }

        if (upcomingTab != null)
        {
            upcomingTab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectUpcoming();
                }
            });
        }

        if (pendingTab != null)
        {
            pendingTab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectPending();
                }
            });
        }

        // The pager receives initialTab under "type", the key it reads in onCreateView.
        Bundle arguments = new Bundle();
        arguments.putSerializable("type", this.initialTab);
        AvailabilityPagerFragment fragment = new AvailabilityPagerFragment();
        fragment.setArguments(arguments);
        this.contentFragment = fragment;

        FragmentManager childFragmentManager = getChildFragmentManager();
        // replace removes any pager already in the container, and commitAllowingStateLoss lets the
        // commit proceed even after the state has been saved.
        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(childFragmentManager, childFragmentManager);
        transaction.replace(R.id.fragment, this.contentFragment);
        transaction.commitAllowingStateLoss();

        // Each label starts at a count of 0 before updateTabCounts runs and before loading
        // finishes.
        this.activeText.setText(LocaleManager.translate("M.Avail.Active") + " (" + "0" + ")");
        this.upcomingText.setText(LocaleManager.translate("M.Avail.Upcoming") + " (" + "0" + ")");
        this.pendingText.setText(LocaleManager.translate("M.Avail.Pending") + " (" + "0" + ")");

        this.updateTabCounts();

        // The initial tab is selected through the same methods a tab click uses.
        switch (this.initialTab)
        {
            case ACTIVE:
                this.selectActive();
                break;
            case UPCOMING:
                this.selectUpcoming();
                break;
            case PENDING:
                this.selectPending();
                break;
        }

        // The first load passes a null id, as the reload after a RESULT_OK in the pager does.
        this.loadAvailabilities(null);

        trackScreen();
    }

    // Reports the screen view in the background
    public final void trackScreen()
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void a()
            {
                try
                {
                    // Posted from a background task; any Throwable goes to the default
                    // uncaught-exception handler with the worker thread.
                    ServerDataManager.post(new DateUtils2());
                } catch (Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // Null before onCreateView and after onDestroyView, so every lookup returns null then.
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void updateUi(int position, boolean force)
    {
        // The base update is posted to MainThreadExecutor instead of running inline, with position
        // and force captured.
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The incoming force flag is passed on to the base update.
                AvailabilityTabsFragment.super.updateUi(position, force);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // notifier is the current binder only while registration and the base onCreate run, and
        // the previous binder is put back afterwards.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = notifier;
        MultiTypeHandler.registerListener(this);
        if (bundle != null)
        {
            // Restored before super.onCreate, so the base class sees the saved index.
            fragmentIndex = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // A non-null root from the base class wins; otherwise the tabs layout is inflated without
        // attaching it to container.
        if ((contentView = super.onCreateView(inflater, container, bundle)) == null)
        {
            contentView = inflater.inflate(R.layout.fragment_availability_list, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and the view references lets the view tree be released while the
        // fragment lives on.
        contentView = null;
        activeIcon = null;
        upcomingIcon = null;
        pendingIcon = null;
        activeText = null;
        upcomingText = null;
        pendingText = null;
        coordinatorLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate when a saved bundle is present.
        bundle.putInt("fragmentIndex", fragmentIndex);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Notifies after contentView is set, so findViewById2 lookups made from the listeners
        // succeed.
        notifier.notifyListeners(this);
    }

    @Override
    public final void showMessage(CoordinatorLayout layout, String message)
    {
        // The base showMessage is deferred to MainThreadExecutor, with the layout and message
        // captured as given.
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                AvailabilityTabsFragment.super.showMessage(layout, message);
            }
        });
    }

    @Override
    public final void loadInBackground(String id)
    {
        // The base load runs on a TaskRunner background task with the id captured; any Throwable
        // goes to the default uncaught-exception handler instead of reaching this method's caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void a()
            {
                try
                {
                    AvailabilityTabsFragment.super.loadInBackground(id);
                } catch (Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }
}
