package timecard;

import com.telrolin.activity.BaseActivity;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Host of the worker's timecard list (WorkerTimecardActivity_): a toolbar with a title over the
 * fragment frame.
 */
public class TimecardBaseActivity extends BaseActivity {

    public OSSCustomFontTextView titleView;

    /** The list loads itself; the host has nothing more to load. */
    public void loadData() {
    }

    public void onRefresh() {
        loadData();
    }

    public void onBack() {
        onBackPressed();
    }

    public void showProgress() {
        setLoadingProgress(0, true);
    }

    public void hideProgress() {
        setLoadingProgress(100, true);
    }

    /** WorkerTimecardActivity_ opens the next screen through ActivityNavigator. */
    public void openActivity() {
    }

    /** The toolbar's close action. */
    public void onClose() {
        finish();
    }
}
