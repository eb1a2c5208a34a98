/*
 * Base for the rate-change screens. It holds the worker list views, the rate changes shown, the
 * adapter whose checked flags record the selection, and an API client. Its home item pops the
 * fragment back stack, while finishWithResult reports OK to the hosting activity and finishes it.
 */
package app.profile;

import app.notifications.BaseFragment;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrolin.adapters.employer.RateChangeAdapter;
import com.telrolin.rest.ApiClient;
import com.telrolin.rest.model.error.OSSRateChangeError;

import java.util.ArrayList;

public class RateChangeBaseFragment extends BaseFragment
{
    /** Kept across recreation under "fragmentIndex". */
    public int fragmentIndex;
    public ListView workersList;
    public com.obvivia.views.textviews.OSSCustomFontTextView allWorkersLabel;
    public android.widget.ImageView selectAllIcon;
    public androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    public com.obvivia.views.textviews.OSSCustomFontTextView workersLabel;
    public Button saveButton;
    public RelativeLayout selectAllLayout;

    /**
     * A subclass sets this from its arguments, and the adapter reads the same list.
     */
    public ArrayList<OSSRateChangeError.RateChange> rateChanges;
    public RateChangeAdapter workerAdapter;

    public final ApiClient apiService = new ApiClient();


    // Implementations
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
            getFragmentManager().popBackStack();
        return super.onOptionsItemSelected(item);
    }

    // Public Methods
    // Finish activity with an OK result if still added
    public void finishWithResult()
    {
        // Skipped once the fragment is detached, when getActivity would be null.
        if (isAdded())
        {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
