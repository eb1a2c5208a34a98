package com.telrolin.timeclock.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Confirms where the worker is before a clock action of the running timecard (see
 * BaseTimeClockActivity.onButtonClicked): the map, distance and button of TimeClockActivity, with
 * the hooks that WorkerLocationActivity_ runs on its threads.
 */
public class WorkerLocationActivity extends TimeClockActivity {

    public void applyUserSession(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void refreshView() {
        refreshUi();
    }

    /** Redraws the distance and button from the last fix. */
    public void loadState() {
        updateLocationState();
    }

    public void startTracking() {
        startLocationUpdates();
    }

    public void stopTracking() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    public void pauseWork() {
        stopTracking();
    }

    public void resumeWork() {
        startTracking();
    }

    public void requestLocation() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 20001);
    }
}
