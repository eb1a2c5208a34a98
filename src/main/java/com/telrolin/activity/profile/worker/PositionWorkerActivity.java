/*
 * Hosts the form for adding a position or a skill. init makes the toolbar the action bar without
 * its own title, picks the title key by AppUtils.useAltPrefKey, and places a SkillEditFragment in
 * main_frame. The toolbar and titleView fields must be set before init runs.
 */
package com.telrolin.activity.profile.worker;

import app.di.SkillEditFragment;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class PositionWorkerActivity extends BaseActivity {
    public OSSSkillSetItem skillItem;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;

    public final void init() {
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (AppUtils.useAltPrefKey) {
            this.titleView.setText(LocaleManager.translate("Profile.Position.AddNew"));
        } else {
            this.titleView.setText(LocaleManager.translate("Profile.Skill.AddSkill.Title"));
        }
        this.replaceFragment(new SkillEditFragment());
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // When fragments are on the back stack, home returns false without popping anything;
            // when the stack is empty, it goes back through onBackPressed and then still passes
            // the item to the superclass.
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
}
