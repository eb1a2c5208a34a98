/*
 * Asks for camera access and shows a live front-camera preview for the photo taken at a clock
 * action. init checks the CAMERA permission as it stands now: if granted it goes straight to
 * startCamera, otherwise it shows an enable prompt and hides the preview until
 * onRequestPermissionsResult gets the answer for request code 1. startCamera builds the
 * ImageCapture use case and hands it, with the preview view, to CameraBindTask once the camera
 * provider is ready on the main thread.
 */
package com.telrolin.timeclock.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import app.capture.CameraBindTask;

import com.google.common.util.concurrent.ListenableFuture;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.disclaimers.DisclaimerStatus;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * The photo a schedule's rules ask for at a clock action (CapturePhotoActivity_): asks for the
 * camera, shows it, and takes the photo with the front camera; PhotoSelectionHandler hands it on.
 * clockAction 0 is a clock-in (the photo then goes to PhotoUploadActivity_), any other returns
 * the photo to the screen that asked for it.
 */
public class CapturePhotoActivity extends BaseActivity {

    public OSSCustomFontTextView titleView, subtitleView, descriptionView;
    public ImageView imageView;
    public RelativeLayout headerLayout;
    public Button actionButton;
    public ImageButton closeButton;
    public FrameLayout overlayLayout2, previewContainer;
    public PulsatorLayout pulsatorLayout;
    public PreviewView cameraPreview;
    /**
     * Null until startCamera first runs, and replaced by a new instance on each later call.
     */
    public ImageCapture imageCapture;

    public int clockAction;
    public Location lastLocation;
    public OSSShift shift;
    /** Metres from the shift's place. */
    public float radius;
    public ArrayList<DisclaimerStatus> disclaimers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_photo);
    }

    /**
     * Every view field is dereferenced here, so this must run only after the views are assigned;
     * an earlier call throws NullPointerException.
     */
    public void init() {
        titleView.setText(LocaleManager.translate("TimeClock.Camera.PhotoClockIn"));
        subtitleView.setText(LocaleManager.translate("TimeClock.Camera.ManagerRequires"));
        // The check is made again each time init runs, so a permission granted from system
        // settings leads straight to the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            descriptionView.setText(LocaleManager.translate("TimeClock.Camera.Enable"));
            actionButton.setText(LocaleManager.translate("Common.YesPlease"));
            // GONE frees the preview's space while access is missing; startCamera sets it back to
            // VISIBLE.
            previewContainer.setVisibility(View.GONE);
        }
    }

    /** Shows the front camera, ready to take the photo. */
    public void startCamera() {
        previewContainer.setVisibility(View.VISIBLE);
        descriptionView.setText(LocaleManager.translate("TimeClock.Camera.CenterFace"));
        actionButton.setText(LocaleManager.translate("Profile.Overview.Gallery.TakePhoto"));
        actionButton.setEnabled(true);
        // A default-configured ImageCapture built per call, so a second startCamera, such as after
        // a late grant, replaces the earlier use case rather than reusing it.
        imageCapture = new ImageCapture.Builder().build();
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs only once the provider future completes, and on the main executor,
        // since CameraX binds use cases on the main thread.
        providerFuture.addListener(new CameraBindTask(providerFuture, this, imageCapture, cameraPreview, 0), ContextCompat.getMainExecutor(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers an empty grantResults array when the request is interrupted; returning
        // here leaves the prompt as it was.
        if (requestCode != 1 || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            titleView.setText(LocaleManager.translate("TimeClock.UnableToClockIn"));
            subtitleView.setText(LocaleManager.translate("TimeClock.Camera.NoAccess"));
            descriptionView.setText(LocaleManager.translate("TimeClock.Camera.NoAccess.Desc"));
            // INVISIBLE rather than GONE keeps the button's space, so the layout keeps its spacing
            // after the denial texts replace the prompt.
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload screen (request 1) clocked the worker in: this step is done too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void reloadData() {
        onBackgrounded();
    }

    public void refreshStatus() {
        onForegrounded();
    }

    public void onDataLoaded() {
        onBackgroundStart();
    }

    public void clearState() {
        onBackgroundStop();
    }

    public void requestLocation() {
        navigateToHome();
    }

    public void refreshShift() {
        refreshUi();
    }

    public void setClockState(int progress, boolean show) {
        updateState(progress, show);
    }
}
