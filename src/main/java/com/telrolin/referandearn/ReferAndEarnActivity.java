package com.telrolin.referandearn;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Refer and earn: the referral summary (ReferralSummaryFragment, shown by NetworkActivity.init),
 * its transactions and the withdraw dialog. The generated subclass binds the views and reroutes
 * these steps to the main thread or a background task.
 */
public class ReferAndEarnActivity extends NetworkActivity {

    public void refreshData() {
        updateViews();
    }

    public void reloadUser() {
        onUserUpdated();
    }

    public void onAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void onUserLoaded(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onTokenUpdated(String earlierToken, String newToken) {
        notifySessionChanged();
    }

    public void onSessionExpired() {
        logout();
    }

    public void onPageSelected(int position, boolean isFragment) {
    }

    public void onLogout() {
        logout();
    }

    public void onRefresh() {
        refreshData();
    }

    public void showDialog() {
    }

    public void updateViews() {
        updateProgress(100, true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
