package com.telrolin.activity.profile;

import android.graphics.Color;
import app.profile2.NotificationSettingsBase_;

import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class NotificationSettingsBaseActivity
  extends BaseActivity
{
  public Toolbar toolbar;
  public OSSCustomFontTextView titleView;
  
  public final void setTitle(String paramString)
  {
    this.titleView.setText(paramString);
  }
  
  /**
   * This needs toolbar and titleView bound first. It uses the same title key as account settings
   * but shows NotificationSettingsBase_.
   */
  public final void init()
  {
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    setTitle(LocaleManager.translate("Profile.Settings.Title"));
    showFragment(new NotificationSettingsBase_());
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // This always returns false, so no menu item is consumed here.
    return false;
  }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void onSessionExpired() {
        refreshUi();
    }

    /** The fragments shown here set the toolbar's title under this name. */
    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
