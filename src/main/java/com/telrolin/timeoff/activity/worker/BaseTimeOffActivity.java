package com.telrolin.timeoff.activity.worker;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.runnables.TimeOffListFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import employer.EmployerTimeOffFragment;

/**
 * The time-off screen (More row "Time off"): hosts the worker's request list or, for a manager,
 * the company's requests, as chosen by the "timeoff_fragments" extra.
 */
public class BaseTimeOffActivity extends BaseActivity {

    /** Which list the screen shows. */
    public enum TabType {
        WORKER_TIMEOFF,
        EMPLOYER_TIMEOFF
    }

    public OSSCustomFontTextView toolbarTitle;
    public TabType timeOffFragments = TabType.WORKER_TIMEOFF;
    public Fragment listFragment;

    /** Runs once the views are bound: toolbar, title, then the list of the chosen kind. */
    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(LocaleManager.translate("M.Avail.SelectAvail.Dlg.TimeOff.Title"));
        listFragment = timeOffFragments == TabType.EMPLOYER_TIMEOFF ? new EmployerTimeOffFragment() : new TimeOffListFragment();
        showFragment(listFragment);
        onFragmentsReady();
    }

    public void onFragmentsReady() {
    }

    /** The list loads again from its first page. */
    public void reloadData() {
        refreshList();
    }

    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listFragment instanceof TimeOffListFragment && listFragment.isAdded()) {
                    ((TimeOffListFragment) listFragment).reloadTimeOffs();
                } else if (listFragment instanceof EmployerTimeOffFragment && listFragment.isAdded()) {
                    ((EmployerTimeOffFragment) listFragment).reloadTimeOffs();
                }
            }
        });
    }

    public void clearData() {
        refreshList();
    }

    /** The screen has a single list, so every tab is that list. */
    public void setSelectedTab(int tab, boolean animate) {
        refreshList();
    }

    public void openTimeOffRequest() {
        startActivityForResult(new android.content.Intent(this, CreateTimeOffActivity_.class), 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
