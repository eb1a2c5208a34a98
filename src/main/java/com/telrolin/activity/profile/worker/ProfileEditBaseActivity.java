/*
 * Sets up the basic-info profile editor. init makes the toolbar the action bar and colours its
 * icon, background, title and the status bar from colour resources, then sets the translated
 * title. It places a ProfileEditFragment only when AppUtils.useAltPrefKey is false. Back and
 * toolbar home share one path, and the save item is retitled on every menu prepare.
 */
package com.telrolin.activity.profile.worker;

import android.graphics.PorterDuff;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.profile2.ProfileEditFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ProfileEditBaseActivity extends BaseActivity {
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;

    public final void init() {
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // SRC_IN keeps the icon's shape and replaces its colour with the same resource as the
        // title text, so the icon and the title match.
        this.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
        this.toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
        this.titleView.setTextColor(ContextCompat.getColor(this, 2131100439));
        this.setStatusBarColor(2131100537);
        this.applyStatusBarStyle();
        final String translate = LocaleManager.translate("Profile.BasicInfo");
        this.titleView.setText(translate);
        // Makes the menu be prepared again, so the save item gets its translated title.
        this.invalidateOptionsMenu();
        if (!AppUtils.useAltPrefKey) {
            this.replaceFragment(new ProfileEditFragment());
        }
    }

    @Override
    public final void onBackPressed() {
        // With a fragment on the back stack, the menu is rebuilt and the keyboard hidden before
        // the superclass handles the back step.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.invalidateOptionsMenu();
            AppUtils.hideKeyboard(this);
        }
        super.onBackPressed();
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem item = menu.findItem(2131363025);
        if (item != null) {
            final String translate = LocaleManager.translate("Common.Save");
            item.setTitle(translate);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Every item returns true, so the superclass never sees a selection; only home acts,
        // through onBackPressed.
        if (menuItem.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    /** The status bar takes the toolbar's colour resource. */
    public void setStatusBarColor(int colorRes) {
        setThemeColor(colorRes);
    }

    public void applyStatusBarStyle() {
        applyThemeColor();
    }
}
