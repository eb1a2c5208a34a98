package availability2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import B5.o_2;

import app.camera.util.FragmentTransactions;

import util.DateUtils2;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;

/**
 * Hosts the Active, Upcoming and Pending tabs above a child list fragment. initialTab decides the
 * first selection and the child's "type".
 */
public final class AvailabilityTabsFragment extends BaseListFragment implements a8.a_2, a8.b_2
{
    public View contentView;
    public final o_2 notifier = new o_2(13);

    @Override
    public void j(a8.a_2 vf)
    {
        this.activeIcon = vf.l(R.id.activeIcon);
        this.upcomingIcon = vf.l(R.id.upcomingIcon);
        this.pendingIcon = vf.l(R.id.pendingIcon);

        this.activeText = vf.l(R.id.activeText);
        this.upcomingText = vf.l(R.id.upcomingText);
        this.pendingText = vf.l(R.id.pendingText);
        this.coordinatorLayout = vf.l(R.id.coorLayout);

        View activeTab = vf.l(R.id.activeTab);
        View upcomingTab = vf.l(R.id.upcomingTab);
        View pendingTab = vf.l(R.id.pendingTab);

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

        // The child fragment receives initialTab under "type" before it is attached to
        // R.id.fragment.
        Z7.b_2 builder = new BaseShiftActivity_.FragmentBuilder_();
        builder.b.putSerializable("type", this.initialTab);
        BaseShiftActivity_ fragment = new BaseShiftActivity_();
        fragment.setArguments(builder.b);
        this.contentFragment = fragment;

        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(childFragmentManager, childFragmentManager);
        transaction.h(this.contentFragment, R.id.fragment);
        transaction.k(false);

        // Counts show zero until updateTabCounts and the load replace them.
        this.activeText.setText(LocaleManager.translate("M.Avail.Active") + " (" + "0" + ")");
        this.upcomingText.setText(LocaleManager.translate("M.Avail.Upcoming") + " (" + "0" + ")");
        this.pendingText.setText(LocaleManager.translate("M.Avail.Pending") + " (" + "0" + ")");

        this.updateTabCounts();

        // initialTab must not be null, because a switch on a null enum throws.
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
                    ServerDataManager.post(new DateUtils2());
                } catch (Throwable ex)
                {
                    // A failing post goes to the default uncaught-exception handler on the running
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    public final <T extends View> T l(int id)
    {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void updateUi(int position, boolean force)
    {
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The incoming force flag is ignored, and the base update always gets true.
                AvailabilityTabsFragment.super.updateUi(position, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The static o_2.c is swapped only for o_2.y and super.onCreate, then restored.
        o_2 previous = o_2.c;
        o_2.c = notifier;
        o_2.y(this);
        if (bundle != null)
        {
            // Read before super.onCreate, under the key that onSaveInstanceState writes.
            fragmentIndex = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        o_2.c = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The list layout is inflated only when the base class returns no view.
        if ((contentView = super.onCreateView(inflater, container, bundle)) == null)
        {
            contentView = inflater.inflate(R.layout.fragment_availability_list, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView()
    {
        // View references are cleared with the view. j() assigns them again.
        super.onDestroyView();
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
        bundle.putInt("fragmentIndex", fragmentIndex);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        notifier.w(this);
    }

    @Override
    public final void showMessage(CoordinatorLayout layout, String message)
    {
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
                    // Exceptions from the base load go to the default uncaught-exception handler,
                    // not to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }
}
