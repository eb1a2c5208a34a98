package availability2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notifications.BaseFragment;

import com.telrolin.rest.model.availability.Availability;

/**
 * One availability card of a tab's pager (AvailabilityItemFragment): who it is for, its repeat,
 * its dates, a pending note and a bar per weekday; a tap opens the availability.
 */
public class AvailabilityBaseFragment extends BaseFragment {

    public Availability availability;
    /** The availability as received, when the card shows its pending template. */
    public Availability originalAvailability;
    public BaseListFragment.AvailabilityState state;
    public View cardView;
    public TextView titleText, repeatText, datesText, pendingText;
    public LinearLayout daysLayout;
    public int fragmentIndex;

    /** The card has one page: it shows itself again. */
    public void updateUi(int position, boolean force) {
        fragmentIndex = position;
        if (cardView != null) {
            cardView.invalidate();
        }
    }
}
