/*
 * Sets up the toolbar of a screen that shows only ManagerSkillListFragment. The title text is
 * chosen by AppUtils.useAltPrefKey.
 */
package com.telrolin.activity.profile;

import android.graphics.Color;
import app.di.ManagerSkillListFragment;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class OwnSkillListBaseActivity
  extends BaseActivity
{
  public Toolbar toolbar;
  public OSSCustomFontTextView titleView;
  
  /**
   * init dereferences toolbar and titleView, so both must be bound before it runs. The action bar
   * shows a white-tinted up arrow and hides its own title, and titleView carries the text instead.
   */
  public final void init()
  {
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    if (!AppUtils.useAltPrefKey) {
      this.titleView.setText(LocaleManager.translate("Profile.MySkill.Title"));
    } else {
      this.titleView.setText(LocaleManager.translate("Profile.Position"));
    }
    showFragment(new ManagerSkillListFragment());
  }
}
