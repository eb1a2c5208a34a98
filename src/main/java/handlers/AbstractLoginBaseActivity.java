package handlers;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import activities.BaseTimecardActivity;

import com.telrolin.R;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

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

    public void onUserLoaded(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void showMessage(String title, String message) {
        showAlert(title, message);
    }

    public void setBusy(int progress, boolean busy) {
        updateState(progress, busy);
    }

    public void hideProgress() {
        updateState(100, true);
    }

    public void onRefresh() {
        refreshUi();
    }

    public void refreshData() {
        onBackgrounded();
    }

    public void clearData() {
        onForegrounded();
    }

    public void reloadList() {
        onBackgroundStart();
    }

    public void resumeSession() {
        onForeground();
    }

    public void openScanner() {
        navigateToHome();
    }
}
