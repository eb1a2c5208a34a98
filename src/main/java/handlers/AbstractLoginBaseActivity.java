package handlers;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import activities.BaseTimecardActivity;

import com.telrolin.R;

/**
 * Host of the manager's timecard approvals (OSSTimecardActivity_): a toolbar over the fragment
 * frame, and the session hooks that OSSTimecardActivity_ runs on its threads.
 */
public class AbstractLoginBaseActivity extends BaseTimecardActivity {

    public ImageView logoView;

    /** Shows the timecard list in the fragment frame, under this screen's toolbar and title. */
    public void attachTimecardSync(Fragment fragment) {
        appBar = toolbar;
        bottomBar = findViewById(R.id.bottomBar);
        titleView = titleText;
        getSupportFragmentManager().beginTransaction().replace(R.id.id_7f0a0260, fragment).commitAllowingStateLoss();
    }

    public void hideProgress() {
        updateState(100, true);
    }

    public void refreshData() {
        onBackgrounded();
    }
}
