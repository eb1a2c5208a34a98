package com.telrolin.reports.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.runnables.DelayedRunnable;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Reports menu: lists the available reports; a row opens that report (DailyReportActivity_).
 * The generated subclass binds the views and reroutes these steps to the main thread or a task.
 */
public class ReportsBaseActivity extends BaseActivity implements DelayedRunnable.Target {

    /** The reports the menu offers; a report screen shows a fragment for its type. */
    public enum ReportType {
        SALES_VS_LABOR_COST
    }

    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView availableReportsTitle;
    public OSSCustomFontTextView laborSalesTitle;
    public ImageView menuIcon;

    public void refreshData() {
        onDataLoaded();
    }

    public void showLoading() {
        updateProgress(0, true);
    }

    public void onLoggedIn(OSSAuthResponse authResponse, OSSUser user) {
        onUserAuthenticated(authResponse, user);
    }

    public void onTabChanged(int index, boolean animate) {
    }

    public void onResumeSync() {
        refreshData();
    }

    public void onDataLoaded() {
        updateProgress(100, true);
    }

    /** Sets the status bar to the given colour resource. */
    public void setStatusBarColor(int colorRes) {
        setThemeColor(colorRes);
        applyThemeColor();
    }

    /** The menu's rows stay in one column; the menu icon has no action here. */
    public void configureLayout() {
        if (menuIcon != null) {
            menuIcon.setVisibility(View.GONE);
        }
    }

    /** The subclass's refreshUi posts step 11 here: the title follows the activity's title. */
    @Override
    public void runDelayed(int type) {
        super.refreshUi();
    }
}
