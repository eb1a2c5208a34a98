/*
 * Shows the skills of a connection as pages of SkillDetailFragment in a ViewPager with a dot
 * indicator, or shows an empty view when there are none. init sets up the toolbar, title and
 * pager, then calls fetchSkills, which asks the API for the skills of connectionId. On success the
 * list is replaced. If SessionManager has no skill sets yet, loadSkillSets fetches them before
 * refreshViews redraws; otherwise refreshViews redraws at once. On failure a snackbar shows the
 * translated error and the old list stays. The steps are overridable, so a subclass can move each
 * one onto its own thread.
 */
package com.telrolin.activity.profile;

import app.di.SkillDetailFragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import callbacks.ResultCallback;
import network.ApiCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Response;

public class ProfileSkillListBaseActivity
  extends BaseActivity
{
  /**
   * Passed unchanged to listSkills. The shown subclass fills it from the intent's "connectionId"
   * extra.
   */
  public String connectionId;
  /**
   * Final and read by SkillPagerAdapter. fetchSkills clears and refills this same list, so the
   * adapter reads the new contents.
   */
  public final ArrayList<OSSSkillSetItem> skills = new ArrayList<>();
  public CoordinatorLayout coordinatorLayout;
  public final ApiClient2 apiClient = new ApiClient2();
  public OSSEmptyView emptyView;
  public Toolbar toolbar;
  public OSSCustomFontTextView titleView;
  public ViewPager viewPager;
  public CirclePageIndicator pageIndicator;
  public SkillPagerAdapter pagerAdapter;
  
  /**
   * Goes through fetchSkills, so an override of fetchSkills in a subclass applies here too.
   */
  public final void reloadData()
  {
    fetchSkills();
  }
  
  /**
   * toolbar, emptyView, titleView, viewPager and pageIndicator are all dereferenced here, so they
   * must be bound first. The empty view shows the loading text until refreshViews replaces it.
   */
  public final void init()
  {
    setSupportActionBar(this.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    this.emptyStateView = this.emptyView;
    this.emptyView.setIconAndContent(2131231575, LocaleManager.translate("Common.Loading"));
    if (!AppUtils.useAltPrefKey) {
      this.titleView.setText(LocaleManager.translate("Profile.Skills"));
    } else {
      this.titleView.setText(LocaleManager.translate("Profile.Position"));
    }
    this.pagerAdapter = new SkillPagerAdapter(getSupportFragmentManager());
    this.viewPager.setAdapter(this.pagerAdapter);
    this.pageIndicator.setViewPager(this.viewPager);
    this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
    fetchSkills();
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // When the selected item's id equals this constant the screen goes back. Either way the item
    // is still passed to the superclass, and that result is returned.
    if (paramMenuItem.getItemId() == 16908332) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  /**
   * With 3 skills, the indicator shows, the empty view hides and the pager rebuilds 3 pages. With
   * 0 skills, the empty view shows the empty-list message instead. notifyDataSetChanged runs on
   * both branches, so old pages are dropped.
   */
  public void refreshViews()
  {
    if (this.skills.size() > 0)
    {
      this.pageIndicator.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.INVISIBLE);
      this.pagerAdapter.notifyDataSetChanged();
    }
    else
    {
      this.pageIndicator.setVisibility(View.INVISIBLE);
      this.emptyView.setVisibility(View.VISIBLE);
      this.emptyView.setContent(LocaleManager.translate("Skills.List.EmptyMessage.Others"));
      this.pagerAdapter.notifyDataSetChanged();
    }
  }
  
  public final class SkillPagerAdapter
    extends FragmentStatePagerAdapter
  {
    public SkillPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }
    
    @Override
    public int getCount()
    {
      return ProfileSkillListBaseActivity.this.skills.size();
    }
    
    @Override
    public int getItemPosition(Object object)
    {
      // -2 is PagerAdapter.POSITION_NONE, which marks every existing page as gone.
      // notifyDataSetChanged then rebuilds all pages from the refilled skills list instead of
      // keeping old fragments.
      return -2;
    }
    
    @Override
    public Fragment getItem(int paramInt)
    {
      // Each page gets a new fragment whose arguments hold the skill at that position under the
      // key "SKILL".
      SkillDetailFragment localSkillDetailFragment = new SkillDetailFragment();
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("SKILL", (Serializable)ProfileSkillListBaseActivity.this.skills.get(paramInt));
      localSkillDetailFragment.setArguments(localBundle);
      return localSkillDetailFragment;
    }
  }
  
  public void fetchSkills()
  {
    // Progress starts at 0 here. Every ending path below, whether failure, direct success, or
    // either result of loadSkillSets, calls showProgress(100, true). The call is kept in the
    // inherited currentCall.
    showProgress(0, true);
    this.currentCall = this.apiClient.getApi().listSkills(this.connectionId);
    this.currentCall.enqueue(new ApiCallback<OSSSkillList>()
    {
      @Override
      public void onFailure(ApiError paramApiError)
      {
        // On failure the skills list is left alone and refreshViews is not called, so the pages
        // shown before stay.
        ProfileSkillListBaseActivity.this.showSnackbar(ProfileSkillListBaseActivity.this.coordinatorLayout, LocaleManager.translate(paramApiError.getMessage()));
        ProfileSkillListBaseActivity.this.showProgress(100, true);
      }
      
      @Override
      public void onSuccess(Response<OSSSkillList> paramAnonymousResponse)
      {
        // Clearing and then adding replaces the contents in place, so the adapter keeps reading
        // the same list object.
        ProfileSkillListBaseActivity.this.skills.clear();
        ProfileSkillListBaseActivity.this.skills.addAll(paramAnonymousResponse.body().skills);
        // The skill sets are loaded only when SessionManager has none. When they are present, the
        // views refresh at once.
        if (SessionManager.getInstance().skillSetItems == null)
        {
          ProfileSkillListBaseActivity.this.loadSkillSets();
        }
        else
        {
          ProfileSkillListBaseActivity.this.showProgress(100, true);
          ProfileSkillListBaseActivity.this.refreshViews();
        }
      }
    });
  }
  
  public void loadSkillSets()
  {
    ServerDataManager.instance.loadSkillSets(new ResultCallback()
    {
      @Override
      public void onResult(Serializable paramAnonymousSerializable)
      {
        ProfileSkillListBaseActivity.this.showProgress(100, true);
        ProfileSkillListBaseActivity.this.refreshViews();
      }
      
      @Override
      public void onError(String paramAnonymousString)
      {
        // The skills have already been replaced, so refreshViews is called on this path too.
        ProfileSkillListBaseActivity.this.showSnackbar(ProfileSkillListBaseActivity.this.coordinatorLayout, LocaleManager.translate(paramAnonymousString));
        ProfileSkillListBaseActivity.this.showProgress(100, true);
        ProfileSkillListBaseActivity.this.refreshViews();
      }
    });
  }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void onLoad() {
        refreshUi();
    }

    public void onReset() {
        refreshUi();
    }

    public void onSync() {
        refreshUi();
    }

    public void onUpdate() {
        refreshUi();
    }

    /**
     * The arguments arrive as response, then user, and are passed to onUserAuthenticated in that
     * same order.
     */
    public void onUserResponse(com.telrolin.rest.model.OSSAuthResponse a, com.telrolin.rest.model.OSSUser b) {
        onUserAuthenticated(a, b);
    }
}
