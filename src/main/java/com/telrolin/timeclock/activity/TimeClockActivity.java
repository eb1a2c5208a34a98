/*
 * Shows a map screen that checks whether the worker's position is close enough to the shift
 * location for the pending clock action. init builds the location client and map fragment and asks
 * for fine-location permission; onStart connects the client, and onConnected and onResume start
 * fused location updates. Each fix flows through onLocationChanged into updateLocationState, which
 * compares the distance with the shift's check-in radius and shows either an in-range state or a
 * too-far state with markers and a fitted camera. When out of range, onCameraIdle redraws pulsing
 * circles scaled to the zoom, whose animators onStart and onStop restart and cancel.
 */
package com.telrolin.timeclock.activity;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telrolin.timeclock.R;
import com.telrolin.timeclock.activity.BaseTimeClockActivity.ButtonTag;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * The activity is its own map, connection and location callback, so the fields below are shared
 * state that these callbacks read and overwrite on the main thread.
 */
public class TimeClockActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    /**
     * Stays null until the first fix; updateLocationState and the camera-idle listener do nothing
     * while it is null.
     */
    public Location lastLocation = null;
    /**
     * Distance in metres from the latest updateLocationState, kept so the camera-idle listener can
     * tell whether the worker is outside the radius without recomputing it.
     */
    public float mDistanceBetween = 0;
    public GoogleApiClient googleApiClient;
    public LocationRequest mLocationRequest;
    /**
     * Animated overlays carry their ValueAnimator as the overlay tag, which is how
     * setCircleAnimating finds it.
     */
    public GroundOverlay shiftCircle;
    public PermissionHelper permissionHelper;

    public SupportMapFragment mapFragment;

    // Views
    public Button actionButton;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView detailText;
    public OSSCustomFontTextView subText;
    public ImageView iconView;
    public PulsatorLayout pulsator;
    public ImageButton backBtn;

    // Models
    public OSSTimecard timecard;
    /**
     * shift supplies the coordinates and rules for the distance check, while the map, permission
     * callback and geocoder read timecard.shift, so both must be set before those paths run.
     */
    public OSSShift shift;
    /**
     * Chooses the button label in getActionLabel; a value it does not list yields an empty label.
     */
    public ButtonTag currentAction;

    public Marker shiftMarker;
    public Marker currentLocationMarker;
    public GoogleMap map;
    public GroundOverlay currentLocationCircle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        setContentView(R.layout.activity_timeclock_mapview);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The circles are still null on the first start, so these calls only restart animators
        // after a stop.
        setCircleAnimating(shiftCircle, true);
        setCircleAnimating(currentLocationCircle, true);

        // The client exists only if init has run, so without init no connection and no updates
        // happen.
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();

            // connect() returns before the connection is made, and onConnected, which leads to
            // startLocationUpdates reading this request, runs later, so building the request here
            // is early enough. Updates come every 10 s but may arrive as often as every 5 s.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    /**
     * Does nothing unless fine-location permission is granted and the client exists with isConnected() true.
     * It is called from onConnected, onResume and the permission result, so it can run more than
     * once. Exceptions are printed and swallowed; one thrown before getLastLocation returns leaves
     * the previous lastLocation in place.
     */
    public final void startLocationUpdates() {
        final boolean result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (result && googleApiClient != null && googleApiClient.isConnected())
        {
            try {
                // The activity itself is the listener, so fixes arrive in onLocationChanged.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
                // The cached last fix gives the screen a state at once instead of waiting up to
                // the 10 s interval.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                Log.e(TimeClockActivity.class.getCanonicalName(), "onConnected called " + lastLocation);

                if (lastLocation != null)
                {
                    updateLocationState();
                } else {
                    Log.e(TimeClockActivity.class.getCanonicalName(), "Unable to get current location!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before onStart for the client to connect. The map fragment is reused when the
     * layout already holds one, so a recreated activity does not stack a second map.
     */
    public final void init() {
        setThemeColor(R.color.TA_OrangeColorDarkened);

        googleApiClient = new GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();

        permissionHelper = new PermissionHelper(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mapFragment = (SupportMapFragment)fragmentManager.findFragmentById(R.id.map);

        if (mapFragment == null)
        {
            mapFragment = new SupportMapFragment();
            fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit();
        }

        mapFragment.getMapAsync(this);

        // Location being switched off in settings is treated like missing access, even when
        // permission is granted.
        final boolean result = ContextCompat.checkSelfPermission(permissionHelper.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (result)
        {
            if (AppUtils.isLocationEnabled(this)) {
                // With no fix yet, lastLocation is null and this only has an effect once a
                // location has been stored.
                updateLocationState();
            } else {
                showNoLocationAccess();
            }
        }
        else
        {
            // Skip the permission prompt when the stored preference flag is set
            final boolean denied = preferenceStore.preferences.getBoolean(getString(2131886252), false);
            if (denied)
                showNoLocationAccess();
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 20001);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Animations do not need to run while the screen is hidden; cancelling them here pairs
        // with the restart in onStart.
        setCircleAnimating(shiftCircle, false);
        setCircleAnimating(currentLocationCircle, false);

        // Updates are removed first, under the same isConnected() check that guarded requesting them. The
        // second block must stay after this one.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            Log.e(TimeClockActivity.class.getCanonicalName(), "Location update stopped .......................");
        }

        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }


    @Override
    public final void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * Both connection callbacks are empty, so after a suspension or failure no fixes arrive and
     * the screen keeps its last state until startLocationUpdates runs again through onConnected or
     * onResume.
     */
    @Override
    public final void onConnectionSuspended(int i) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionFailure) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A null location still clears lastLocation, after which updateLocationState and the
        // camera-idle listener skip their work.
        lastLocation = location;

        if (location != null) {
            updateLocationState();
            Log.e(TimeClockActivity.class.getCanonicalName(), "onLocationChanged :: " + lastLocation);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 20001:
                // Runs on both grant and denial, before the result is read.
                preferenceStore.markFirstRun(this);

                // An empty result array, as when the prompt is dismissed, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Has effect only if the client is already connected; otherwise onConnected
                    // starts the updates later.
                    startLocationUpdates();

                    if (lastLocation != null) {
                        float[] distance = new float[1];
                        Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), timecard.shift.latitude, timecard.shift.longitude, distance);
                        updateLocationState();
                    }
                } else {
                    showNoLocationAccess();
                }
                break;
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap)
    {
        // With no shift the map stays blank and map is never assigned, so updateLocationState
        // stops before any marker or camera work.
        if (timecard.shift != null)
        {
            LatLng shiftLocation = new LatLng(timecard.shift.latitude, timecard.shift.longitude);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setBuildingsEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setTrafficEnabled(false);

            // The empty JSON array applies no custom style; a false return only logs.
            if (!googleMap.setMapStyle(new MapStyleOptions("[]"))) {
                Log.e(TimeClockActivity.class.getCanonicalName(), "Error applying styles to the map");
            }

            // The camera jumps straight to zoom 15 so the map opens on the shift instead of the
            // default world view.
            CameraUpdate startingLocation = CameraUpdateFactory.newLatLngZoom(shiftLocation, 15);
            googleMap.moveCamera(startingLocation);

            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(createCircleBitmap(R.color.MapMarkerColor)));
            options.anchor(0.5f, 0.5f);
            options.position(shiftLocation);
            shiftMarker = googleMap.addMarker(options);

            {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(shiftLocation, 15));
            }

            map = googleMap;
            // Circle size is fixed in metres from the zoom at creation time, so each time the
            // camera settles the circles are removed and rebuilt at the new scale. This happens
            // only when the worker is outside the radius, since in range they stay cleared.
            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    // Reads timecard.rules, while updateLocationState reads shift.rules.
                    if (lastLocation != null && mDistanceBetween > timecard.rules.ci_radius)
                    {
                        // clearOverlays also removes both markers; createCircleOverlay adds them
                        // back for the two colours it recognises.
                        clearOverlays();
                        shiftCircle = createCircleOverlay(TimeClockActivity.this, shiftLocation, R.color.MapMarkerColor);
                        if (lastLocation != null)
                            currentLocationCircle = createCircleOverlay(TimeClockActivity.this, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), R.color.MapCurrentLocationColor);
                    }
                }
            });

            CameraUpdate positionAndZoom = CameraUpdateFactory.newLatLngZoom(shiftLocation, 16);
            // Each animateCamera call replaces the one still running, so the camera settles at
            // zoom 16 on the shift.
            googleMap.animateCamera(positionAndZoom);
        }
    }

    /**
     * Remove the location markers and the animated circle overlays from the map
     */
    public final void clearOverlays() {
        if (currentLocationMarker != null)
            currentLocationMarker.remove();

        if (shiftMarker != null)
            shiftMarker.remove();

        // Animators are cancelled before removal and the fields are nulled, so onStart and onStop
        // later skip these circles instead of animating removed overlays.
        setCircleAnimating(shiftCircle, false);
        if (shiftCircle != null)
            shiftCircle.remove();
        shiftCircle = null;

        setCircleAnimating(currentLocationCircle, false);
        if (currentLocationCircle != null)
            currentLocationCircle.remove();
        currentLocationCircle = null;
    }

    private static void setCircleAnimating(GroundOverlay circle, boolean running) {
        // Only overlays built by createCircleOverlay carry a ValueAnimator tag; any other overlay,
        // or null, is ignored.
        if (circle == null || !(circle.getTag() instanceof ValueAnimator))
            return;
        ValueAnimator animator = (ValueAnimator) circle.getTag();
        if (running)
            animator.start();
        else
            animator.cancel();
    }

    /**
     * Builds a filled disc bitmap, places it as a ground overlay sized in metres from the current
     * zoom, adds the matching marker, and starts an endless grow-and-fade animation. Requires
     * activity.map to be set.
     */
    public static GroundOverlay createCircleOverlay(final TimeClockActivity activity, final LatLng latLng, final int color) {
        // Create a gradient circle
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // setSize gives the drawable an intrinsic 500 by 500 size, which the bitmap below takes as
        // its dimensions.
        gradientDrawable.setSize(500, 500);
        gradientDrawable.setColor(ContextCompat.getColor(activity, color));
        gradientDrawable.setStroke(0, 0);

        // Create a Bitmap from the gradient circle
        Bitmap circleBitmap = Bitmap.createBitmap(gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(circleBitmap);
        gradientDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        gradientDrawable.draw(c);

        // Metres per screen pixel at this latitude and zoom, times the item size in pixels, gives
        // a radius in metres. Example: at latitude 0 and zoom 15, 40075017 m / (256 * 32768) is
        // about 4.78 m per pixel, so an item size of 20 px gives about 95 m.
        int mapRadius = (int) (Math.cos(activity.map.getCameraPosition().target.latitude * Math.PI / 180) * 2 * Math.PI * 6378137 / (256 * Math.pow(2, activity.map.getCameraPosition().zoom)) * activity.getResources().getDimensionPixelSize(R.dimen.map_item_size));


        // Add the gradient circle to the map
        GroundOverlayOptions circleOptions = new GroundOverlayOptions();
        // The overlay width is the diameter, so a 95 m radius gives a 190 m wide circle.
        circleOptions.position(latLng, mapRadius * 2);
        circleOptions.image(BitmapDescriptorFactory.fromBitmap(circleBitmap));
        GroundOverlay overlayCircle = activity.map.addGroundOverlay(circleOptions);

        circleBitmap.recycle();


        //Create an animator to animate the gradient shape
        PropertyValuesHolder radiusValuesHolder = PropertyValuesHolder.ofFloat("radius", 1, mapRadius);
        PropertyValuesHolder transparencyValuesHolder = PropertyValuesHolder.ofFloat("transparency", 0, 1);

        ValueAnimator animator = new ValueAnimator();
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setValues(radiusValuesHolder, transparencyValuesHolder);
        animator.setDuration(2000);
        animator.setEvaluator(new FloatEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new CircleAnimationListener(overlayCircle));
        // Storing the animator as the tag is what lets setCircleAnimating and clearOverlays reach
        // it later.
        overlayCircle.setTag(animator);

        // Only the two known colours get a marker, and each replaces the matching marker field.
        if (color == R.color.MapMarkerColor) {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(activity.createCircleBitmap(color)));
            options.anchor(0.5f, 0.5f);
            options.position(latLng);
            activity.shiftMarker = activity.map.addMarker(options);
        } else if (color == R.color.MapCurrentLocationColor) {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(activity.createCircleBitmap(color)));
            options.anchor(0.5f, 0.5f);
            options.position(latLng);
            activity.currentLocationMarker = activity.map.addMarker(options);
        }

        animator.start();
        return overlayCircle;
    }

    public final Bitmap createCircleBitmap(int color)
    {
        //create bmp
        Bitmap bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(color));
        canvas.drawCircle(20 / 2, 20 / 2, 20 / 2, paint);
        return bmp;
    }

    public final void showNoLocationAccess() {
        // Hiding the action button blocks every clock action while location is unavailable.
        actionButton.setVisibility(View.INVISIBLE);
        titleText.setText(LocaleManager.translate("TimeClock.UnableToClockIn"));
        detailText.setText(LocaleManager.translate("TimeClock.Location.NoAccess"));
        subText.setText(LocaleManager.translate("TimeClock.Location.NoAccess.Desc"));
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_location_access));
        pulsator.setColor(ContextCompat.getColor(this, R.color.TA_ErrorColor));
        pulsator.start();
    }


    /**
     * Redraws the screen for lastLocation against the shift and does nothing while lastLocation is
     * null. It is called from init, onResume, each fix and the permission result, so it must stay
     * repeatable.
     */
    public final void updateLocationState()
    {
        float[] distance = new float[1];

        if (lastLocation != null)
        {
            setLoadingProgress(100, true);
            // distanceBetween writes the result in metres into distance[0].
            Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), shift.latitude, shift.longitude, distance);
            mDistanceBetween = distance[0];

            // The check is inclusive: with a 100 m radius, a distance of exactly 100 m counts as
            // in range.
            if (distance[0] <= shift.rules.ci_radius) {

                // In range, the circles and markers are cleared and a pulsing view replaces them.
                clearOverlays();
                pulsator.setVisibility(View.VISIBLE);
                pulsator.setColor(ContextCompat.getColor(this, R.color.TA_InfoColor));
                pulsator.start();
                if (shiftMarker != null)
                    shiftMarker.setVisible(false);
                titleText.setText(LocaleManager.translate("TimeClock.Location.WithinRange"));
                detailText.setVisibility(View.INVISIBLE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_location));
                subText.setVisibility(View.INVISIBLE);
                // Passing true picks the in-range label for currentAction.
                actionButton.setText(getActionLabel(true));
                actionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_yellow));
                actionButton.setTextColor(ContextCompat.getColor(this, R.color.TA_BlackColor));
                actionButton.setEnabled(true);
                actionButton.setVisibility(View.VISIBLE);

            } else {

                String actionText = "";
                titleText.setText(LocaleManager.translate("TimeClock.Location.TooFarAway"));
                iconView.setVisibility(View.GONE);
                pulsator.setVisibility(View.GONE);

                // getFromLocation blocks the calling thread while it looks up the shift address;
                // only its country code is used, and an IOException or empty result leaves it
                // null, which keeps kilometres.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                String countryCode = null;

                try {
                    List<Address> addresses = geocoder.getFromLocation(timecard.shift.latitude, timecard.shift.longitude, 1);

                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        countryCode = address.getCountryCode();
                    }
                }  catch (IOException ignored1) {
                }

                // Kilometres with two decimals, formatted in the default locale: 2500 m becomes
                // 2.50 here.
                String distanceText = LocaleManager.translateWithParams("TimeClock.Location.TooFarAway.Kms", new String[]{"distance"}, new String[]{String.format("%.2f", (distance[0]/1000))});

                if (countryCode != null)
                {
                    switch (countryCode)
                    {
                        case "GB":
                        case "LR":
                        case "MM":
                        case "US":
                            boolean isImperial = AppUtils.useAltPrefKey;
                            // The listed country codes switch to miles: 2500 m times 0.00062137 is
                            // about 1.55.
                            distanceText = LocaleManager.translateWithParams("TimeClock.Location.TooFarAway.Miles", new String[]{"distance"}, new String[]{String.format("%.2f", distance[0] * 0.00062137)});
                        default:
                            break;
                    }
                }

                detailText.setText(distanceText);
                detailText.setVisibility(View.VISIBLE);

                // Out of range, the button is enabled with an anyway label only if the rules allow
                // clocking in outside the radius; otherwise it is faded, disabled, and keeps the
                // empty label.
                if (shift.rules.allow_ci_outside_radius == true)
                {
                    actionText = getActionLabel(false);
                    subText.setVisibility(View.VISIBLE);
                    subText.setText(LocaleManager.translate("TimeClock.Location.Recorded"));
                    actionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_yellow));
                    actionButton.setTextColor(ContextCompat.getColor(this, R.color.TA_BlackColor));
                    actionButton.setEnabled(true);
                } else {
                    subText.setVisibility(View.INVISIBLE);
                    actionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_yellow_faded));
                    actionButton.setTextColor(ContextCompat.getColor(this, R.color.TA_OrangeColorDarkened));
                    actionButton.setEnabled(false);
                }

                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(actionText);

                // Until onMapReady has stored the map, only the text state is updated.
                if (map == null)
                    return;

                LatLng location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // The old location marker is removed first so that repeated fixes leave one marker
                // for the current position.
                if (currentLocationMarker != null)
                    currentLocationMarker.remove();

                MarkerOptions options = new MarkerOptions();
                options.icon(BitmapDescriptorFactory.fromBitmap(createCircleBitmap(R.color.MapCurrentLocationColor)));
                options.anchor(0.5f, 0.5f);
                options.position(location);
                currentLocationMarker = map.addMarker(options);


                if (shiftMarker != null)
                    builder.include(shiftMarker.getPosition());

                if (currentLocationMarker != null)
                    builder.include(currentLocationMarker.getPosition());

                // The bounds hold the current position and, when present, the shift marker, so the
                // camera frames both.
                LatLngBounds bounds = builder.build();
                // The padding is 40 percent of the screen width on each side, for example 432 px
                // on a 1080 px wide screen, which keeps both points well inside the view.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, (int)(getResources().getDisplayMetrics().widthPixels * 0.4));
                map.animateCamera(cameraUpdate);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each return to the screen, which also picks up location being switched on in
        // settings while away.
        final boolean result = AppUtils.isLocationEnabled(this);

        if (result) {
            updateLocationState();
            // Does nothing while the client is still connecting; on the first resume, onConnected
            // starts the updates instead.
            startLocationUpdates();
        }
    }

    /**
     * true gives the in-range label for currentAction, false the anyway label used outside the
     * radius; paid, unpaid and plain breaks share one anyway label there.
     */
    public final String getActionLabel(boolean now)
    {
        String actionButtonText = "";

        if (now == true)
        {
            if (currentAction == ButtonTag.ACTION_PAID_BREAK)
                actionButtonText = LocaleManager.translate("TA.Card.Break.PaidBreak");
            else if (currentAction == ButtonTag.ACTION_UNPAID_BREAK)
                actionButtonText = LocaleManager.translate("TA.Card.Break.UnpaidBreak");
            else if (currentAction == ButtonTag.ACTION_FINISH)
                actionButtonText = LocaleManager.translate("TimeClock.ClockOut.FinishShift");
            else if (currentAction == ButtonTag.ACTION_CLOCK_BACK_IN)
                actionButtonText = LocaleManager.translate("TimeClock.ClockBackIn");
            else if (currentAction == ButtonTag.ACTION_BREAK)
                actionButtonText = LocaleManager.translate("TimeClock.TakeBreak");
            else
                Log.e(TimeClockActivity.class.getCanonicalName(), "Invalid action");

        } else {
            if (currentAction == ButtonTag.ACTION_FINISH)
                actionButtonText = LocaleManager.translate("TimeClock.FinishShift.Anyway");
            else if (currentAction == ButtonTag.ACTION_CLOCK_BACK_IN)
                actionButtonText = LocaleManager.translate("TimeClock.ClockBackIn.Anyway");
            else if (currentAction == ButtonTag.ACTION_BREAK || currentAction == ButtonTag.ACTION_PAID_BREAK || currentAction == ButtonTag.ACTION_UNPAID_BREAK)
                actionButtonText = LocaleManager.translate("TimeClock.TakeBreak.Anyway");
            else
                Log.e(TimeClockActivity.class.getCanonicalName(), "Invalid action");
        }

        // Returns the empty string when currentAction is not one of the listed actions.
        return actionButtonText;
    }

}
