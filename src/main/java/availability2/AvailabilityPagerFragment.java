/*
 * Hosts a swipeable pager of availability cards for one tab state, with page dots, an empty view
 * and an add button. onCreateView reads the state from the "type" argument and attaches the
 * adapter. The list arrives later through showAvailabilities, which refreshes the adapter, jumps
 * to the requested card and switches between the pager dots and the empty view. The adapter builds
 * one AvailabilityItemFragment per entry, and a RESULT_OK result asks the parent BaseListFragment
 * to reload.
 */
package availability2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.notifications.BaseFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.availability.Availability;
import com.obvivia.views.OSSNewEmptyView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class AvailabilityPagerFragment extends BaseFragment
{
    public ViewPager pager;
    public OSSNewEmptyView emptyView;
    public CirclePageIndicator pageIndicator;

    /**
     * Tab state; each AvailabilityItemFragment reads it both when binding its card and when the
     * card is clicked.
     */
    public BaseListFragment.AvailabilityState status;

    /**
     * Shared with the adapter; a null list gives zero pages.
     */
    public ArrayList<Availability> availabilities;

    public AvailabilityPagerAdapter adapter;

    public FloatingActionButton addButton;

    /** The pager of the chosen tab's availabilities, its page dots and the add button. */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_availability_pager, container, false);
        pager = view.findViewById(R.id.viewPager);
        emptyView = view.findViewById(R.id.empty_view);
        pageIndicator = view.findViewById(R.id.indicator);
        addButton = view.findViewById(R.id.fab);
        status = (BaseListFragment.AvailabilityState) getArguments().getSerializable("type");
        adapter = new AvailabilityPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Disabled so repeated taps do not start a second create screen; onResume enables
                // it again.
                addButton.setEnabled(false);
                startActivityForResult(new android.content.Intent(getActivity(), com.telrolin.activity.availability.activity.worker.CreateEditAvailabilityActivity_.class), 1);
            }
        });
        return view;
    }

    /** A change made on the create or detail screen reloads the tabs. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads with a null id, but only when the parent is a BaseListFragment.
        if (resultCode == android.app.Activity.RESULT_OK && getParentFragment() instanceof BaseListFragment)
        {
            ((BaseListFragment) getParentFragment()).loadAvailabilities(null);
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        this.addButton.setEnabled(true);
    }

    public final void showAvailabilities(BaseListFragment.AvailabilityState status, ArrayList<Availability> availabilities, String selectedAvailabilityId)
    {
        // Returns early when the fragment is not attached, leaving the previous list, status and
        // page in place.
        if (!isAdded())
            return;

        this.status = status;
        this.availabilities = availabilities;

        int shiftIndex = 0;

        // Select the requested availability
        if (this.availabilities != null && selectedAvailabilityId != null)
        {
            // The first case-insensitive id match wins; with no match, a null id or a null list,
            // the pager goes to page 0.
            for (int i = 0; i < this.availabilities.size(); i++)
            {
                if (this.availabilities.get(i).id.equalsIgnoreCase(selectedAvailabilityId))
                {
                    shiftIndex = i;

                    break;
                }
            }
        }

        // The adapter is refreshed first, so the page count already covers the new list when
        // setCurrentItem runs; the jump happens without animation.
        this.adapter.notifyDataSetChanged();
        this.pager.setCurrentItem(shiftIndex, false);

        if (this.availabilities != null
                && this.availabilities.size() > 0)
        {
            this.emptyView.setVisibility(View.INVISIBLE);
            this.pageIndicator.setVisibility(View.VISIBLE);
        } else
        {
            this.emptyView.setVisibility(View.VISIBLE);
            this.pageIndicator.setVisibility(View.INVISIBLE);

            // The empty view's title, icon and subtitle follow the tab state.
            switch (this.status)
            {
                case ACTIVE:
                    this.emptyView.setIconTitleAndSubTitle(LocaleManager.translate("M.Avail.EmptyView.Title.Active"),
                            R.drawable.ic_availability_green,
                            LocaleManager.translate("M.Avail.EmptyView.SubTitle.Active"));
                    break;
                case UPCOMING:
                    this.emptyView.setIconTitleAndSubTitle(LocaleManager.translate("M.Avail.EmptyView.Title.Upcoming"),
                            R.drawable.ic_availability_blue,
                            LocaleManager.translate("M.Avail.EmptyView.SubTitle.Upcoming"));
                    break;
                case PENDING:
                    this.emptyView.setIconTitleAndSubTitle(LocaleManager.translate("M.Avail.EmptyView.Title.Pending"),
                            R.drawable.ic_availability_yellow,
                            LocaleManager.translate("M.Avail.EmptyView.SubTitle.Pending"));
                    break;
            }
        }
    }

    public final class AvailabilityPagerAdapter extends FragmentStatePagerAdapter
    {

        public AvailabilityPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final int getCount()
        {
            return availabilities == null ? 0 : availabilities.size();
        }

        @Override
        public final Fragment getItem(int position)
        {
            Fragment fragment = new AvailabilityItemFragment();
            Bundle args = new Bundle();
            // The key must match the one AvailabilityItemFragment reads in onViewReady.
            args.putSerializable("AVAILABILITY", availabilities.get(position));
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public final int getItemPosition(Object object)
        {
            return -2; // POSITION_NONE, so the pages are recreated when the data changes
        }
    }
}
