/*
 * Camera screen for photo clock-in that shows a location map alongside a live CameraX preview.
 * onCreate builds a Google API client for location services and attaches or reuses a map fragment;
 * when a location is set, onMapReady centres the map on it. Permission handling runs through
 * refreshCameraState, called from init and on every onResume. With camera permission it starts the
 * preview once; otherwise it shows either a request prompt or, once the user has already answered,
 * an unable-to-clock-in message. createThumbnailBytes is a standalone helper that turns captured
 * image bytes into a small, correctly oriented JPEG thumbnail.
 */
package com.telrolin.timeclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import androidx.fragment.app.FragmentManager;

import app.capture.CameraBindTask;
import app.overlay.CameraOverlayView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.common.util.concurrent.ListenableFuture;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.disclaimers.DisclaimerStatus;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class TimeClockCameraActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public SupportMapFragment mapFragment;
    /**
     * Provides the entry point to Google Play services.
     */
    public GoogleApiClient googleApiClient;

    public PreviewView previewView;
    public ImageCapture imageCapture;
    /**
     * Null until startCameraPreview first runs. A non-null value is the guard that stops the
     * preview from being set up twice, and onDestroy shuts the executor down.
     */
    public ExecutorService executor;
    public PermissionHelper manager;

    public RelativeLayout permissionLayout;
    public FrameLayout overlayLayout;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView messageView;
    public OSSCustomFontTextView hintView;
    public ImageView iconView;
    public PulsatorLayout pulsator;
    public FrameLayout backgroundLayout;
    public Button actionButton;

    public OSSShift shift;

    public ImageButton shutterButton;

    public float zoomLevel;

    /**
     * Read only by onMapReady. While it is null, the map is left unpositioned.
     */
    public Location location;

    public ArrayList<DisclaimerStatus> disclaimerStatuses;

    public int orientation;

    /**
     * Builds a 250 by 250 JPEG thumbnail from encoded image bytes. data must decode to a bitmap;
     * otherwise decodeByteArray returns null and the first compress call throws. The original is
     * re-encoded at quality 100 and decoded again, then extractThumbnail centre-crops and scales
     * it, so a 4000 by 3000 photo becomes 250 by 250.
     */
    public static byte[] createThumbnailBytes(byte[] data) {

        Bitmap origBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        origBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] byteArray = out.toByteArray();

        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        origBitmap.recycle();
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(compressedBitmap, 250, 250);

        // EXIF is read from the original bytes because the re-encoded bitmap carries no metadata.
        InputStream is = new ByteArrayInputStream(data);
        compressedBitmap.recycle();
        try {
            // Rotate the thumbnail to match the EXIF orientation of the original image.
            int orientation = new ExifInterface(is)
                    .getAttributeInt("Orientation", 1);
            Matrix matrix = new Matrix();
            // EXIF value 3 needs a 180 degree turn, 6 needs 90 degrees clockwise and 8 needs 270
            // degrees. Any other value, including the default 1 when the tag is missing, produces
            // an unrotated copy. A square 250 by 250 thumbnail keeps its size after any of these
            // rotations.
            switch (orientation) {
                case 3:
                    matrix.postRotate(180.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    break;
                case 6:
                    matrix.postRotate(90.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    break;
                case 8:
                    matrix.postRotate(270.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    break;
                default:
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
            }
        } catch (Throwable e2) {
            // If reading EXIF or rotating fails, the unrotated thumbnail is still encoded and
            // returned.
            e2.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e3) {
            }
            origBitmap.recycle();
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The final thumbnail is encoded at quality 90, so the caller receives bytes rather than a
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byteArray = byteArrayOutputStream.toByteArray();
        bitmap.recycle();

        return byteArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.overridePendingTransition(R.anim.slide_left_in, R.anim.fade_out);
        setContentView(R.layout.activity_camera);

        FragmentManager manager = getSupportFragmentManager();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        this.googleApiClient = builder.build();
        // After the activity is recreated, the fragment manager may already hold the map fragment.
        // A new one is added only when none is found, which avoids a duplicate map.
        this.mapFragment = (SupportMapFragment) manager.findFragmentById(R.id.activity_time_clock_map);
        if (this.mapFragment == null) {
            this.mapFragment = new SupportMapFragment();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();


            transaction.replace(R.id.activity_time_clock_map, this.mapFragment);
            transaction.commit();
        }
        // onMapReady is called back once the map has loaded.
        this.mapFragment.getMapAsync(this);

    }

    /**
     * Sets the theme colour, creates the permission helper and evaluates camera state.
     * refreshCameraState dereferences manager, so this must run before onResume first reaches it.
     */
    public final void init() {
        setThemeColor(R.color.special_purple);

        manager = new PermissionHelper(this);
        refreshCameraState();
    }

    @Override
    public final void onResume() {
        super.onResume();

        refreshCameraState();
    }

    /**
     * There are three outcomes. If permission is granted, the preview starts. If permission is
     * missing after a prior answer, recorded in the camera_permission_checked preference, the
     * unable-to-clock-in state is shown. Otherwise a prompt with a pulsing icon asks the user to
     * enable the camera.
     */
    public final void refreshCameraState() {
        if (manager.hasCameraPermission()) {
            startCameraPreview();
        } else {
            PreferenceStore store = preferenceStore;
            if (store.preferences.getBoolean(getString(R.string.camera_permission_checked), false)) {
                showUnableToClockIn();
                return;
            }
            permissionLayout.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
            pulsator.setColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
            pulsator.start();
            titleView.setText(LocaleManager.translate("TimeClock.Camera.PhotoClockIn"));
            messageView.setText(LocaleManager.translate("TimeClock.Camera.ManagerRequires"));
            hintView.setText(LocaleManager.translate("TimeClock.Camera.Enable"));
            actionButton.setText(LocaleManager.translate("Common.YesPlease"));
            backgroundLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.primary_text));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty grantResults array, as when the request is
        // interrupted, leaves everything unchanged, so the prompt appears again on the next
        // refresh.
        if (requestCode == 1 && grantResults.length > 0) {
            PreferenceStore store = preferenceStore;
            SharedPreferences.Editor editor = store.preferences.edit();
            // Recording that the user answered makes refreshCameraState show the unable state
            // instead of the prompt on later resumes while permission is still missing.
            editor.putBoolean(getString(R.string.camera_permission_checked), true);
            editor.apply();
            int result = grantResults[0];
            switch (result) {
                case PackageManager.PERMISSION_GRANTED:
                    permissionLayout.setVisibility(View.INVISIBLE);
                    startCameraPreview();
                    break;
                case PackageManager.PERMISSION_DENIED:
                    showUnableToClockIn();
                    break;
            }
        }
    }

    public final void showUnableToClockIn() {
        permissionLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.VISIBLE);
        pulsator.setColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        // The start is guarded so that a pulse already running from the prompt is not restarted.
        if (!pulsator.isStarted())
            pulsator.start();
        titleView.setText(LocaleManager.translate("TimeClock.UnableToClockIn"));
        messageView.setText(LocaleManager.translate("TimeClock.Camera.NoAccess"));
        hintView.setText(LocaleManager.translate("TimeClock.Camera.NoAccess.Desc"));
        backgroundLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.primary_text));
    }

    public final void startCameraPreview() {
        // Every onResume with permission reaches this point. Returning early stops the overlay
        // view from being added again.
        if (executor != null) {
            return;
        }
        permissionLayout.setVisibility(View.INVISIBLE);
        overlayLayout.setVisibility(View.GONE);

        CameraOverlayView overlay = new CameraOverlayView(this);
        overlay.overlayColor = androidx.core.content.ContextCompat.getColor(this, R.color.light_grey);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // addContentView stacks the overlay on top of the existing layout instead of replacing it.
        addContentView(overlay, params);

        iconView.setVisibility(View.GONE);
        if (pulsator.isStarted())
            pulsator.stop();
        pulsator.setVisibility(View.GONE);
        actionButton.setText(LocaleManager.translate("Profile.Overview.Gallery.TakePhoto"));
        hintView.setText(LocaleManager.translate("TimeClock.Camera.CenterFace"));
        backgroundLayout.setBackgroundColor(Color.TRANSPARENT);

        executor = Executors.newSingleThreadExecutor();
        PreviewView previewSurface = previewView;
        // The shared camera provider, ready once the camera library has started.
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
        ImageCapture build = new ImageCapture.Builder().build();
        // CameraBindTask runs on the main-thread executor once the provider future completes. It
        // receives the future, this activity, the capture use case and the preview surface.
        providerFuture.addListener(new CameraBindTask(providerFuture, this, build, previewSurface, 0), androidx.core.content.ContextCompat.getMainExecutor(this));
        imageCapture = build;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // connect in onStart pairs with disconnect in onStop, so the client is connected only
        // while the activity is started.
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        }
    }

    @Override
    public final void onStop() {
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The exit animation is swapped only when the activity is really closing, not for an
        // ordinary pause.
        if (isFinishing())
            this.overridePendingTransition(R.anim.fade_out, R.anim.slide_left_out);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code that ends with RESULT_OK passes OK back to this activity's caller and
        // closes the screen. Other results keep the camera screen open.
        if (resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The executor is null when the preview never started.
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Without a location, the map stays at its default view. With one, the map hides the
        // toolbar and the building, indoor and traffic layers, then jumps to zoom level 15 on that
        // point.
        if (location != null) {
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setBuildingsEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setTrafficEnabled(false);
            boolean success = googleMap.setMapStyle(
                    new MapStyleOptions("[]"));

            // setMapStyle returns false when the style cannot be applied. That case is only
            // logged, and the camera still moves.
            if (!success) {
                Log.e("com.telrolin.timeclock.activity.b", "Error applying styles to the map");
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15.0f));
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {

    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
