package com.telrolin.activity.profile.worker;

import app.di.SkillEditFragment;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class SkillWorkerActivity extends BaseActivity {
    public OSSSkillSetItem skillItem;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;

    /**
     * Requires toolbar and titleView to be assigned first. Only the title depends on
     * useAltPrefKey; the same fragment is added either way.
     */
    public final void init() {
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (AppUtils.useAltPrefKey) {
            this.titleView.setText(LocaleManager.translate("Profile.Position.Edit"));
        } else {
            this.titleView.setText(LocaleManager.translate("Profile.Skill.Edit"));
        }
        this.replaceFragment(new SkillEditFragment());
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // When this check passes, false is returned and neither superclass call runs.
            // Otherwise home triggers onBackPressed and is still passed to the superclass.
            if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                return false;
            }
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /** The form goes into main_frame, where the search list and the rate screen replace it. */
    @Override
    public void replaceFragment(androidx.fragment.app.Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(com.telrolin.R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void handleUserResponse(com.telrolin.rest.model.OSSAuthResponse a, com.telrolin.rest.model.OSSUser b) {
        onUserAuthenticated(a, b);
    }

    public void showLoading() {
        refreshUi();
    }

    public void showSuccess() {
        refreshUi();
    }

    public void hideLoading() {
        setLoadingProgress(100, true);
    }

    public void dismissDialog() {
        setLoadingProgress(100, true);
    }

    /** Opens the home of the current mode (the generated subclass runs it in the background). */
    public void showToast() {
        navigateToHome();
    }
}
