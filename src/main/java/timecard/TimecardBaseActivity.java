package timecard;

import com.telrolin.activity.BaseActivity;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Host of the worker's timecard list (WorkerTimecardActivity_): a toolbar with a title over the
 * fragment frame.
 */
public class TimecardBaseActivity extends BaseActivity {

    public OSSCustomFontTextView titleView;

    public void onRefresh() {
        loadData();
    }

    public void hideProgress() {
        setLoadingProgress(100, true);
    }
}
