package com.telrolin.refer.activity;

import android.graphics.Color;
import contacts.ReferContactFragment;
import contacts.ReferFormViewsBase;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ToolbarActivity extends BaseActivity {
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;

    public final void init() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // SRC_IN paints the icon white and keeps its alpha. The toolbar must already have a
        // navigation icon here, or this line throws.
        this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        showFragment(new ReferContactFragment());
    }

    @Override
    public final void onBackPressed() {
        // From a ReferFormViewsBase screen, back shows a new ReferContactFragment instead of
        // leaving the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.id_7f0a0260) instanceof ReferFormViewsBase) {
            showFragment(new ReferContactFragment());
        } else {
            super.onBackPressed();
        }
    }

    // The steps the generated subclass (ReferralActivity_) reroutes to a background task or the
    // main thread; the same as in ReferAndEarnActivity.

    public void refreshData() {
        updateViews();
    }

    public void onRefresh() {
        refreshData();
    }
}
