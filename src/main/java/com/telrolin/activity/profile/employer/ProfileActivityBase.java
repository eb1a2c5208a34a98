package com.telrolin.activity.profile.employer;

import android.os.Bundle;
import android.view.WindowManager;

import app.profile.ConnectionProfileFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.OSSConnection;

/**
 * Holds the connection fields that subclasses fill from intent extras and passes them to the
 * profile fragment.
 */
public class ProfileActivityBase extends BaseActivity
{
    public String connectionId;
    public OSSConnection connection;
    public OSSConnection.MergeAccount mergeAccount;

    /**
     * The fields are read at call time; assigning them afterwards does not change the arguments of
     * a fragment already shown.
     */
    public final void init()
    {
        // Let the window extend outside the screen bounds
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        ConnectionProfileFragment profileFragment = new ConnectionProfileFragment();
        Bundle args = new Bundle();
        // CONNECTION_ID and CONNECTION are put even when null, but MERGE_ACCOUNT is put only when
        // set, so the fragment finds no key rather than a null.
        args.putString("CONNECTION_ID", connectionId);
        args.putSerializable("CONNECTION", connection);
        if (mergeAccount != null)
        {
            args.putSerializable("MERGE_ACCOUNT", mergeAccount);
        }
        profileFragment.setArguments(args);
        showFragment(profileFragment);
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void hideLoading() {
        setLoadingProgress(100, true);
    }
}
