package com.telrolin.activity.profile;

import android.graphics.Color;
import app.di.SettingsFragment;

import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class AccountSettingsBaseActivity
  extends BaseActivity
{
  public Toolbar toolbar;
  public OSSCustomFontTextView titleView;
  
  public final void setTitle(String paramString)
  {
    this.titleView.setText(paramString);
  }

  /** The settings and the pages its rows open share one frame, fragment_container. */
  @Override
  public void showFragment(androidx.fragment.app.Fragment fragment)
  {
    getSupportFragmentManager().beginTransaction().replace(com.telrolin.R.id.fragment_container, fragment).commitAllowingStateLoss();
  }
  
  /**
   * This expects toolbar and titleView to be bound already. The navigation icon is tinted with -1,
   * which is opaque white as an ARGB int, before SettingsFragment is shown.
   */
  public final void init()
  {
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    setTitle(LocaleManager.translate("Profile.Settings.Title"));
    showFragment(new SettingsFragment());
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
    public void setScreenTitle(String title) {
        setTitle(title);
    }
}
