package com.telrolin.activity.profile.worker;

import android.os.Bundle;
import android.view.WindowManager;

import app.binding.ViewFinder;
import app.profile2.CompanyDetailFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.OSSConnection;

public class CompanyProfileActivityBase extends BaseActivity {
    public String connectionId;
    public OSSConnection connection;

    public void onViewReady(final ViewFinder viewFinder) {
        this.init();
    }

    /**
     * The fragment receives connectionId and connection exactly as they are now, so both must be
     * assigned before init runs. Null values are passed through as null.
     */
    public final void init() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        final Bundle arguments = new Bundle();
        arguments.putString("CONNECTION_ID", this.connectionId);
        arguments.putSerializable("CONNECTION", this.connection);
        final CompanyDetailFragment fragment = new CompanyDetailFragment();
        fragment.setArguments(arguments);
        this.replaceFragment(fragment);
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void hideLoading() {
        setLoadingProgress(100, true);
    }
}
