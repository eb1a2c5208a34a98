package com.telrolin.referandearn;

/**
 * Refer and earn: the referral summary (ReferralSummaryFragment, shown by NetworkActivity.init),
 * its transactions and the withdraw dialog. The generated subclass binds the views and reroutes
 * these steps to the main thread or a background task.
 */
public class ReferAndEarnActivity extends NetworkActivity {

    public void refreshData() {
        updateViews();
    }

    public void onRefresh() {
        refreshData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
