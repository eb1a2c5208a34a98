package app.timecard.handlers;

import android.widget.ImageView;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * The manager's timecard pager (TimecardDetailActivity_): one timecard a page from the list the
 * manager opened it at (index) with that list's paging (metaData), under a toolbar that shows the
 * worker's name.
 */
public class TimecardActivity extends BaseActivity {

    public ImageView iconView;
    public int index;
    public MetaData metaData;

    public void handleAuthenticatedUser(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void updateAccessToken(String token, String companyId) {
        openCompany(token, companyId);
    }

    public void updateProgress(int progress, boolean show) {
        updateState(progress, show);
    }

    public void postMainAction() {
        refreshUi();
    }

    public void checkInBackground() {
        onBackgrounded();
    }

    public void updateInBackground() {
        onForegrounded();
    }

    public void syncInBackground() {
        onBackgroundStart();
    }

    public void loadInBackground() {
        onBackgroundStop();
    }

    public void refreshInBackground() {
        onForeground();
    }
}
