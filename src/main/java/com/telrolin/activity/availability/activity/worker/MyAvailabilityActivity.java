package com.telrolin.activity.availability.activity.worker;

import android.view.Menu;

/**
 * My availability (MyAvailabilityActivity_): the screen is AvailabilityActivity, whose tabs
 * fragment lists and loads the availabilities; these are the steps its generated subclass runs.
 */
public class MyAvailabilityActivity extends AvailabilityActivity {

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

    public void updateViews() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
