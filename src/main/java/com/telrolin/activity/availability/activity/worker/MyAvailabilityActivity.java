package com.telrolin.activity.availability.activity.worker;

import android.view.Menu;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * My availability (MyAvailabilityActivity_): the screen is AvailabilityActivity, whose tabs
 * fragment lists and loads the availabilities; these are the steps its generated subclass runs.
 */
public class MyAvailabilityActivity extends AvailabilityActivity {

    public void loadData() {
    }

    public void refreshData() {
        reloadAll();
    }

    public void reload() {
        reloadAll();
    }

    public void onRetry() {
        reloadAll();
    }

    /** Shows the tabs again, which load the availabilities afresh. */
    public void reloadAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showFragment(new availability2.AvailabilityTabsFragment());
                }
            }
        });
    }

    /** A change made on a screen opened from here (request code, whether it succeeded). */
    public void onResult(int requestCode, boolean success) {
        if (success) {
            reloadAll();
        }
    }

    public void onAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void onUserLoaded(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void showMessage(String title, String message) {
        showAlert(title, message);
    }

    public void updateViews() {
    }

    public void openNextScreen() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
