package com.telrolin.activity.availability.activity.employer;

import androidx.fragment.app.Fragment;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * A worker's availability as the manager sees it (WorkerAvailabilityActivity_, from the worker's
 * profile): the screen is AvailabilityBaseActivity with the worker's availability pager; these are
 * the steps its generated subclass runs.
 */
public class WorkerAvailabilityActivity extends AvailabilityBaseActivity {

    public Fragment contentFragment;

    public void replaceFragment(Fragment fragment) {
        contentFragment = fragment;
        showFragment(fragment);
    }

    /** Shows the worker's availability pager again, which loads it afresh. */
    public void reloadData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentFragment != null && !isFinishing()) {
                    getSupportFragmentManager().beginTransaction().detach(contentFragment).attach(contentFragment).commitAllowingStateLoss();
                }
            }
        });
    }

    public void reloadDetails() {
        reloadData();
    }

    public void refreshList() {
        reloadData();
    }

    public void onUserAuthResponse(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void openWorkerDetail() {
    }
}
