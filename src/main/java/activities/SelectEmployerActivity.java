package activities;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.listeners.ConnectionListActivity;

import com.telrolin.manager.LocaleManager;

/**
 * Picks one of my employers for a time-off request (SelectEmployerActivity_): the list of
 * connected employers is ConnectionListActivity's; these are the steps its generated subclass runs.
 */
public class SelectEmployerActivity extends ConnectionListActivity {

    public void refreshCompanies() {
        adapter.notifyDataSetChanged();
    }

    public void reloadData() {
        refreshCompanies();
    }

    public void showEmptyState() {
        showSnackbar(rootLayout, LocaleManager.translate("M.SelectEmployer.Title"));
    }

    public void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        recyclerView.setVisibility(View.GONE);
    }

    public void dismissProgress() {
        setLoadingProgress(100, false);
    }

    public void openCompanyPicker() {
    }

    public void applyStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setupWindow() {
    }
}
