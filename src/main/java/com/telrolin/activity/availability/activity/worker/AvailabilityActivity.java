/*
 * Hosts the availability screen. init makes the toolbar the action bar with an up arrow and no
 * built-in title, tints the navigation icon white, puts a translated title in the custom text view
 * and shows an AvailabilityTabsFragment. Menu taps either open a translated help link or go back.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import availability2.AvailabilityTabsFragment;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class AvailabilityActivity extends BaseActivity {
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;

    /**
     * Dereferences toolbar and titleView, so both must be assigned before this runs. The tint
     * comes after setDisplayHomeAsUpEnabled, which supplies the icon being tinted.
     */
    public final void init() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        this.titleView.setText(LocaleManager.translate("Title.MyAvailability"));
        showFragment(new AvailabilityTabsFragment());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // One menu id opens the help link and the other recognised id goes back. Every other item
        // is still reported as handled by returning true.
        if (itemId != 2131362434) {
            if (itemId != 16908332) {
                return true;
            }
            onBackPressed();
            return true;
        }
        // The link comes from the translation table, so each locale can point at its own page.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(LocaleManager.translate("M.Avail.Employee.HowItWorks.Url")));
        startActivity(intent);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-applies the white tint on every resume, the same tint init sets.
        this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
