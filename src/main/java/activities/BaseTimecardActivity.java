package activities;

import android.view.View;

import com.telrolin.activity.BaseActivity;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * A screen that hosts the manager's timecard list (TimecardApprovalsFragment): the list shows the
 * app bar, hides the bottom bar and sets the title.
 */
public class BaseTimecardActivity extends BaseActivity {

    public View appBar;
    public View bottomBar;
    public OSSCustomFontTextView titleView;
}
