/*
 * Screen that shows the opportunities list. init installs the toolbar as action bar with a
 * white-tinted up arrow, sets the translated title and shows a new OpportunitiesFragment through
 * BaseActivity.showFragment; toolbar and titleText must be set before init.
 */
package com.telrolin.shift.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.appcompat.widget.Toolbar;

import app.shifts.opportunities.OpportunitiesFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class OpportunityShiftsActivity extends BaseActivity {
    public OSSCustomFontTextView titleText;
    public Toolbar toolbar;

    public final void init()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Runs after setDisplayHomeAsUpEnabled so that the navigation icon exists to be tinted.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        String text = LocaleManager.translate("Opportunities.Shifts");
        titleText.setText(text);
        showFragment(new OpportunitiesFragment());
    }

}
