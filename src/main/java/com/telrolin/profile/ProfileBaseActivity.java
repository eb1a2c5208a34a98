/*
 * Base of the profile screen. onCreate sets the activity_base layout, lets the window lay out
 * without limits and then calls init, which picks the title and fragment from
 * AppUtils.useAltPrefKey.
 */
package com.telrolin.profile;

import app.profile.UserDetailFragment;
import app.profile2.ProfileOverviewFragment;

import android.os.Bundle;
import android.view.WindowManager;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;

public class ProfileBaseActivity extends BaseActivity{
    public final void init() {
        // If useAltPrefKey is false, the screen gets the translated My Profile title and a
        // ProfileOverviewFragment; if it is true, it gets the company title and a
        // UserDetailFragment.
        if (!AppUtils.useAltPrefKey) {
            this.setTitle(LocaleManager.translate("Title.MyProfile"));
            ProfileOverviewFragment frag = new ProfileOverviewFragment();
            this.replaceFragment(frag);
        } else {
            this.setTitle(LocaleManager.translate("Profile.Company.Title"));
            UserDetailFragment frag = new UserDetailFragment();
            this.replaceFragment(frag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // init runs last, after the content view and the window flags are set.
        this.init();
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void checkForUpdates() {
        refreshUi();
    }

    public void loadSettings() {
        refreshUi();
    }

    public void refreshUser() {
        refreshUi();
    }

    public void syncData() {
        refreshUi();
    }

    public void updateStatus(int a, boolean b) {
        // Both arguments pass straight through to setLoadingProgress.
        setLoadingProgress(a, b);
    }
}
