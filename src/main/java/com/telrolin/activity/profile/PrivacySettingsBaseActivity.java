package com.telrolin.activity.profile;

import android.graphics.Color;
import app.profile.PrivacyFragment;
import app.profile2.PrivacySettingsFragment_;

import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class PrivacySettingsBaseActivity
  extends BaseActivity
{
  public Toolbar toolbar;
  public OSSCustomFontTextView titleView;
  
  public final void init()
  {
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    this.titleView.setText(LocaleManager.translate("Profile.Settings.Title"));
    // Only the fragment depends on useAltPrefKey. When it is true, PrivacyFragment is shown; when
    // it is false, PrivacySettingsFragment_ is shown. The title is the same in both cases.
    if (AppUtils.useAltPrefKey) {
      showFragment(new PrivacyFragment());
    } else {
      showFragment(new PrivacySettingsFragment_());
    }
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // This always returns false, so no menu item is consumed here.
    return false;
  }
}
