/*
 * Shows whether the user is close enough to a shift's location to clock in, using fused location
 * updates, a Google map and on-screen texts. The lifecycle drives it: init builds apiClient and
 * the map fragment, onStart creates the location request and connects, onConnected and
 * onLocationChanged store lastLocation and call updateDistanceStatus, and onStop removes updates
 * and disconnects. updateDistanceStatus compares the metres to the shift with
 * shift.rules.ci_radius and switches texts, button and markers between an inside and an outside
 * state. clockIn posts a timecard and on success passes shift and timecard to
 * ViewTimeClockActivity_ and finishes.
 */
package com.telrolin.timeclock.activity;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import network.ApiCallback;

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
import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.timeclock.R;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import retrofit2.Response;

public class GeofenceClockInActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
																	GoogleApiClient.OnConnectionFailedListener, LocationListener
{

	public static final int DEFAULT_FLAG = 0;
	public SupportMapFragment mapFragment;
	public GoogleApiClient apiClient;
	public PermissionHelper contextProvider;
	public GoogleMap googleMap;
	/**
	 * Dot markers at the shift and at the user; onMapReady, addPulseMarker and
	 * updateDistanceStatus replace them, and clearMarkers removes both.
	 */
	public Marker homeMarker, userMarker;
	/**
	 * Pulsing overlays at the shift and user positions; each carries its running ValueAnimator as
	 * its tag so clearMarkers can cancel it before removing the overlay.
	 */
	public GroundOverlay radiusCircle, userCircle;

	/**
	 * Null until a fix arrives; a null update passed to onLocationChanged sets it back to null.
	 */
	public Location lastLocation = null;
	/**
	 * Metres from the last fix to the shift, written by updateDistanceStatus and compared with
	 * ci_radius in the map callback set up in onMapReady.
	 */
	public float distanceToShift = 0;

	/**
	 * Must be set before the map or a location fix arrives: updateDistanceStatus and the
	 * camera-idle callback read shift.latitude, shift.longitude, shift.rules and shift.address
	 * without a null check, while onMapReady skips all map setup when it is null.
	 */
	public OSSShift shift;
	public CoordinatorLayout coordinatorLayout;
	public PulsatorLayout pulsator;
	public OSSCustomFontTextView titleText, subtitleText, messageText;
	public Button actionButton;
	public ImageButton backButton;
	public ImageView statusIcon;
	

	/**
	 * Created in onStart with a fix every 10000 ms, none faster than every 5000 ms, at high
	 * accuracy; it stays null until onStart runs with a non-null apiClient.
	 */
	public LocationRequest locationRequest;

	/**
	 * Source of the createTimecard call made in clockIn.
	 */
	public final ApiClient2 apiService = new ApiClient2();

	public GeofenceClockInActivity(){}


	@Override
	public final void onMapReady(final GoogleMap map){

		// With no shift the map is never configured and googleMap stays null, so
		// updateDistanceStatus stops before drawing the user marker and bounds.
		if(shift != null){
			
			LatLng latlng = new LatLng(shift.latitude,  shift.longitude);
			
			map.getUiSettings().setMapToolbarEnabled(false);
			map.setBuildingsEnabled(false);
			map.setIndoorEnabled(false);
			map.setTrafficEnabled(false);

			MapStyleOptions stylOption = new MapStyleOptions("[]");
			// setMapStyle returns false when the style cannot be applied; the failure is only
			// logged and setup goes on.
			if(!map.setMapStyle(stylOption)){
				Log.e("com.telrolin.timeclock.activity.f", "Error applying styles to the map");
				
			}
			// Jumps to the shift at zoom 15 before the marker is added; the camera animations that
			// follow end at zoom 16.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));

			MarkerOptions markerOpts = new MarkerOptions();
			markerOpts.icon(BitmapDescriptorFactory.fromBitmap(createDotBitmap(2131100498)));
			// An anchor of 0.5, 0.5 centres the 20 px dot from createDotBitmap on the shift's
			// coordinates.
			markerOpts.anchor(0.5f, 0.5f);
			markerOpts.position(latlng);
			this.homeMarker = map.addMarker(markerOpts);

			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
			// Stored only after the shift marker exists, so a non-null googleMap tells
			// updateDistanceStatus and addPulseMarker that the map is set up.
			googleMap = map;

			// Runs each time a camera move ends, including moves started by updateDistanceStatus.
			// While a fix exists and the user is beyond ci_radius, it removes every marker and
			// overlay, then draws pulse overlays sized for the new zoom at the shift and at the
			// user; addPulseMarker also re-adds both dot markers.
			map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

				@Override
				public final void onCameraIdle() {

					if(lastLocation != null && distanceToShift > shift.rules.ci_radius){

						clearMarkers();
						radiusCircle = addPulseMarker(GeofenceClockInActivity.this, latlng, 2131100498);

						if(lastLocation != null){
							LatLng userPosition = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
							userCircle = addPulseMarker(GeofenceClockInActivity.this, userPosition, 2131100487);
						}
					}

				}
			});

			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));


		}

	}

	/**
	 * Builds a 500 px filled circle bitmap in the given color, places it as a ground overlay at
	 * position, sized from the current zoom, and starts an endless pulse on it. The color argument
	 * also chooses which dot marker is re-added: one value writes homeMarker, the other
	 * userMarker, and any other value adds none. Requires activity.googleMap to be set.
	 */
	public static GroundOverlay addPulseMarker(final GeofenceClockInActivity activity, LatLng position, int color){

		final GradientDrawable mMarkerDrawable = new GradientDrawable();
		mMarkerDrawable.setShape(GradientDrawable.OVAL);
		mMarkerDrawable.setSize(500, 500);
		mMarkerDrawable.setColor(ContextCompat.getColor(activity, color));
		mMarkerDrawable.setStroke(0, 0);

		final Bitmap canvasBitmap = Bitmap.createBitmap(
				mMarkerDrawable.getIntrinsicWidth(),
				mMarkerDrawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(canvasBitmap);
		mMarkerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		mMarkerDrawable.draw(canvas);



		// metres per pixel at the current zoom, scaled by the marker radius dimension
		int radius = (int) (Math.cos(activity.googleMap.getCameraPosition().target.latitude * Math.PI / 180) * 2 * Math.PI * 6378137
				/ (Math.pow(2, activity.googleMap.getCameraPosition().zoom) * 256)
				* activity.getResources().getDimensionPixelSize(2131165798));

		// create new ground overlay
		GroundOverlayOptions options = new GroundOverlayOptions();
		// Width is in metres and the height follows the square bitmap's aspect, so the overlay
		// shows at its full 2·radius size until the animator's first frame resizes it.
		options.position(position, radius*2);	
		options.image(BitmapDescriptorFactory.fromBitmap(canvasBitmap));
		
		final GroundOverlay circle = activity.googleMap.addGroundOverlay(options);
		
		canvasBitmap.recycle();
		
		
		// Each 2000 ms cycle grows the radius from 1 m to radius while transparency goes from 0,
		// opaque, to 1, invisible, then restarts forever; PulseAnimationListener reads both values
		// by these exact names.
		PropertyValuesHolder radiusHolder = PropertyValuesHolder.ofFloat("radius", 1f, radius);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("transparency", 0f, 1f);

        ValueAnimator animator = new ValueAnimator();

        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setValues(radiusHolder, alphaHolder);
        animator.setDuration(2000);
        animator.setEvaluator(new FloatEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new PulseAnimationListener(circle));
        
        switch (color) {
		case 2131100498:
			MarkerOptions markerOpts = new MarkerOptions();
			markerOpts.icon(BitmapDescriptorFactory.fromBitmap(activity.createDotBitmap(color)));
			markerOpts.anchor(0.5f, 0.5f);
			markerOpts.position(position);
			activity.homeMarker = activity.googleMap.addMarker(markerOpts);
			
			break;
		case 2131100487:
			MarkerOptions markerUserOpts = new MarkerOptions();
			markerUserOpts.icon(BitmapDescriptorFactory.fromBitmap(activity.createDotBitmap(color)));
			markerUserOpts.anchor(0.5f, 0.5f);
			markerUserOpts.position(position);
			activity.userMarker = activity.googleMap.addMarker(markerUserOpts);
			
			break;

		default:
			break;
		}
        circle.setTag(animator);
        animator.start();
        
        return circle;

	}

	/**
	 * Removes both dot markers and both pulse overlays, skipping null fields and cancelling each
	 * overlay's tagged animator first. The fields keep their references after removal, so a later
	 * call removes the same objects again.
	 */
	public final void clearMarkers(){

		if(userMarker != null){
			userMarker.remove();
		}

		if(homeMarker != null){
			homeMarker.remove();
		}

		if(radiusCircle != null){
			if(radiusCircle.getTag() instanceof ValueAnimator){
				((ValueAnimator) radiusCircle.getTag()).cancel();
			}
			radiusCircle.remove();
		}

		if(userCircle != null){
			if(userCircle.getTag() instanceof ValueAnimator){
				((ValueAnimator) userCircle.getTag()).cancel();
			}
			userCircle.remove();
		}

	}

	public final void checkLocationPermission(){

		// Whether the permission was already asked for comes from a boolean preference keyed by a
		// string resource, false when never written.
		boolean permissionRequested = preferenceStore.preferences.getBoolean(getString(2131886252), false);

		/* Manually handle permissions */
		boolean hasPermission = (ContextCompat.checkSelfPermission(contextProvider.context, 
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

		// Four outcomes: granted with location on starts updates and evaluates the distance;
		// granted with location off, or denied after an earlier request, shows the
		// unable-to-clock-in text with the button hidden; never requested shows the
		// enable-location prompt with its button.
		if(hasPermission){

			if(AppUtils.isLocationEnabled(this)){

				updateState(0, true);
				startLocationUpdates();
				// If startLocationUpdates got no cached fix, updateDistanceStatus does nothing and
				// the screen waits for onConnected or onLocationChanged.
				updateDistanceStatus();

			}else{

				showLocationStatus(true);

			}

		}else{ 

			if(permissionRequested){

				showLocationStatus(true);
				
			}else{

				showLocationStatus(false);
				
				if(apiClient.isConnected()){
					Log.e("com.telrolin.timeclock.activity.f", "Location update resumed .....................");
				}

			}

		}

	}

	/**
	 * true gives the unable-to-clock-in texts with actionButton hidden; false gives the
	 * enable-location texts with a visible button labelled from Common.YesPlease. Both show the
	 * same status icon and start the pulsator in the same color.
	 */
	public final void showLocationStatus(boolean enableStatus){

		if(enableStatus){
			titleText.setText(LocaleManager.translate("TimeClock.UnableToClockIn"));
			subtitleText.setText(LocaleManager.translate("TimeClock.Location.NoAccess"));
			messageText.setText(LocaleManager.translate("TimeClock.Location.NoAccess.Desc"));
			actionButton.setVisibility(View.INVISIBLE);
			

		}else{

			titleText.setText(LocaleManager.translate("TimeClock.Location.Enable.Title"));
			subtitleText.setText(LocaleManager.translate("TimeClock.Location.NeedLocation"));
			messageText.setText(LocaleManager.translate("TimeClock.Location.EnableService"));
			actionButton.setText(LocaleManager.translate("Common.YesPlease"));
			actionButton.setVisibility(View.VISIBLE);
			
		}

		statusIcon.setVisibility(View.VISIBLE);
		statusIcon.setBackground(ContextCompat.getDrawable(this, 2131231642));

		pulsator.setColor(ContextCompat.getColor(this, 2131100488));
		pulsator.start();

	}

	/**
	 * Does nothing without fine location permission, with a null apiClient or when apiClient.isConnected()
	 * is false, so lastLocation keeps its previous value.
	 */
	public final void startLocationUpdates(){

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){

			if(apiClient != null && apiClient.isConnected()){

				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
				Log.e("com.telrolin.timeclock.activity.f", "Location update started ..............: ");

			}

		}

	}

	/**
	 * Uses the same exit transition pair that onPause applies when the activity is finishing.
	 */
	@Override
	public final void onBackPressed() {
		
		super.onBackPressed();
		
		overridePendingTransition(2130772004, 2130772011);
	}
	
	public final void init(){

		setThemeColor(2131100493);

		// Order matters: apiClient and contextProvider must exist before checkLocationPermission,
		// which reads contextProvider.context and may call apiClient.isConnected; the map is
		// requested last.
		FragmentManager supportManager = getSupportFragmentManager();
		GoogleApiClient.Builder builder = 
				new GoogleApiClient.Builder(this);
		builder.addApi(LocationServices.API);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		apiClient = builder.build();

		contextProvider = new PermissionHelper(this);
		checkLocationPermission();

		mapFragment = (SupportMapFragment) supportManager.findFragmentById(2131362629);
		// Reuses a fragment already in the container, as after recreation, and only commits a new
		// one when none is found.
		if (mapFragment == null) {
			mapFragment = new SupportMapFragment();
			supportManager.beginTransaction().replace(2131362629, mapFragment).commit();
		}

		mapFragment.getMapAsync(this);

	}

	@Override
	public final void onConnected(Bundle connectionHint) {

		Log.e("com.telrolin.timeclock.activity.f", "onConnected()");

		if(ContextCompat.checkSelfPermission(GeofenceClockInActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
			return;
		}
		
		try {
			// locationRequest comes from onStart; the catch logs any failure, including a
			// SecurityException from the location API, instead of letting it escape.
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

			Log.e("com.telrolin.timeclock.activity.f", "onConnected called "+lastLocation);
			// Without a cached fix the screen is left as is until the first onLocationChanged.
			if(lastLocation != null) {
				updateDistanceStatus();
			}

		} catch (Exception e) {
		
			e.printStackTrace();
			Log.e("com.telrolin.timeclock.activity.f","ERROR"+e.getMessage());

		}

	}

	/**
	 * Recomputes the straight-line metres from lastLocation to the shift and sets the screen for
	 * inside or outside ci_radius; with no fix it does nothing. Outside, the distance reads in
	 * kilometres unless the shift's country code is US, LR, GB or MM, which switches to miles.
	 */
	public final void updateDistanceStatus(){

		float results[] = new float[1];

		if(lastLocation != null) {

			updateState(100, true);

			Location.distanceBetween(
					lastLocation.getLatitude(),
					lastLocation.getLongitude(),
					shift.latitude,
					shift.longitude,
					results);

			distanceToShift = results[0];

			// The comparison is <=, so a user exactly on the radius counts as inside.
			if(results[0] <= shift.rules.ci_radius){

				clearMarkers();

				pulsator.setVisibility(View.VISIBLE);
				pulsator.setColor(ContextCompat.getColor(this, 2131100501));
				pulsator.start();

				// hide the shift marker
				if(homeMarker != null){
					homeMarker.setVisible(false);
				}

				titleText.setText(LocaleManager.translate("TimeClock.ClockIntoShift"));
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setBackground(ContextCompat.getDrawable(GeofenceClockInActivity.this, 2131230949));

				subtitleText.setVisibility(View.INVISIBLE);
				messageText.setVisibility(View.INVISIBLE);
				actionButton.setVisibility(View.VISIBLE);

				actionButton.setText(LocaleManager.translate("TimeClock.Location.StartShift"));
				actionButton.setBackground(ContextCompat.getDrawable(this, 2131231600));
				actionButton.setTextColor(ContextCompat.getColor(this, 2131100502));
				actionButton.setEnabled(true);


			}else{

				titleText.setText(LocaleManager.translate("TimeClock.Location.TooFarAway"));
				statusIcon.setVisibility(View.GONE);
				pulsator.setVisibility(View.GONE);

				// Kilometres with two decimals: 2500 m gives "2.50".
				String text = 
						LocaleManager.translateWithParams("TimeClock.Location.TooFarAway.From",
								new String[]{"distance", "location"},
								new String[]{String.format("%.2f", results[0]/1000), shift.address.label});

				String code = null;
				// Reverse geocodes the shift's own coordinates, not the user's, to pick the unit;
				// the lookup runs synchronously on the calling thread.
				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				try {
					List<Address> addresses = geocoder.getFromLocation(shift.latitude, shift.longitude, 1);
					if(addresses != null && !addresses.isEmpty()){
						code = addresses.get(0).getCountryCode();
					}
				} catch (IOException e) {
					// country stays unknown, the distance is shown in kilometres
				}

				if(code != null){

					switch(code) {

					case "US":
					case "LR":
					case "GB":
					case "MM":{
						
						// Miles from metres: 2500 × 0.00062137 ≈ 1.553, shown as "1.55".
						text = LocaleManager.translateWithParams("TimeClock.Location.TooFarAway.From.Miles",
								new String[]{"distance", "location"},
								new String[]{String.format("%.2f", results[0] * 0.00062137), shift.address.label});
						
					} break;
				}

				}

				subtitleText.setText(text);
				subtitleText.setVisibility(View.VISIBLE);
				messageText.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);

				/*
				 * Set clock-in outside radius or not action..
				 */
				if(shift.rules.allow_ci_outside_radius){

					// Allowed: the button stays active with a clock-in-anyway label. Otherwise it
					// keeps the start label but is disabled, with its own background and text
					// color.
					actionButton.setText(LocaleManager.translate("TimeClock.Location.ClockInAnyway"));
					actionButton.setEnabled(true);	
					messageText.setText(LocaleManager.translate("TimeClock.Location.Recorded"));

				}else{

					actionButton.setText(LocaleManager.translate("TimeClock.Location.StartShift"));
					actionButton.setBackground(ContextCompat.getDrawable(this, 2131231605));
					actionButton.setTextColor(ContextCompat.getColor(this, 2131100493));
					actionButton.setEnabled(false);
					messageText.setText(LocaleManager.translate("TimeClock.Location.ClockInCloser"));

				}

				// The texts above are set even before the map is ready; only the marker and camera
				// steps need googleMap.
				if(googleMap == null){
					return;
				}

				// Add user marker and bounds
				LatLng userPosition = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				// The old user dot is removed first so each fix leaves a single user marker.
				if(userMarker != null){
					userMarker.remove();
				}

				MarkerOptions markerUserOpts = new MarkerOptions();
				markerUserOpts.icon(BitmapDescriptorFactory.fromBitmap(createDotBitmap(2131100487)));
				markerUserOpts.anchor(0.5f, 0.5f);
				markerUserOpts.position(userPosition);
				userMarker = googleMap.addMarker(markerUserOpts);

				if(homeMarker != null)
					builder.include(homeMarker.getPosition());
				if(userMarker != null)
					builder.include(userMarker.getPosition());

				LatLngBounds bounds = builder.build();
				int padding;

				// Padding is 40% of the screen width on each side, e.g. 432 px on a 1080 px wide
				// screen, and the full screen size is passed as the map area; the resulting camera
				// move then fires the camera-idle callback that draws the pulse overlays.
				padding = (int)(getResources().getDisplayMetrics().widthPixels * 0.4);

				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 
						getResources().getDisplayMetrics().widthPixels, 
						getResources().getDisplayMetrics().heightPixels, padding);

				googleMap.animateCamera(cu);

			}

		}		
	}

	@Override
	public final void onConnectionSuspended(int cause) {
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
	}


	/**
	 * Each fix, roughly every 5 to 10 s under locationRequest, rebuilds the texts, button and map
	 * markers through updateDistanceStatus.
	 */
	@Override
	public final void onLocationChanged(Location location) {

		lastLocation = location;

		if(lastLocation != null){
			updateDistanceStatus();
			Log.e("com.telrolin.timeclock.activity.f", "onLocationChanged :: "+lastLocation);
		}
	}

	/**
	 * Returns a new 20×20 bitmap holding a circle of radius 10 centred at (10, 10), so it fills
	 * the bitmap edge to edge; the argument is a color resource id resolved through
	 * getResources().
	 */
	public final Bitmap createDotBitmap(int color){


        Bitmap border = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(border);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(color));
        canvas.drawCircle(10, 10, 10, paint);

		return border;
	}

	/**
	 * Posts position to createTimecard and keeps the call in currentCall. On error the translated
	 * message is shown and actionButton is re-enabled; on success the shift's rules are copied
	 * onto the returned timecard before both are passed on.
	 */
	public void clockIn(JsonObject position) {
		
		updateState(0, true);
		
		currentCall = apiService.getApi().createTimecard(position);
		currentCall.enqueue(new ApiCallback<OSSTimecard>(){

			
			@Override
			public final void onError(ApiError error) {

				showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
				updateState(100, true);
				actionButton.setEnabled(true);
				
			}

			@Override
			public final void onSuccess(Response<OSSTimecard> response) {

				updateState(100, true);

				Timecard timecard = response.body().timecard;
				timecard.rules = shift.rules;

				Intent intent = new Intent(GeofenceClockInActivity.this, ViewTimeClockActivity_.class);
				intent.putExtra("ossShift", shift);
				intent.putExtra("ossTimecard", timecard);
				// With a negative request code no result comes back to onActivityResult; this
				// activity finishes right after.
				startActivityForResult(intent, -1, null);
				
				finish();
				
			}
		});

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result is passed up through setResult; request codes 1 and 100 then close
		// this screen too, and other codes leave it open.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			
			switch (requestCode) {
			case 1:
				
				finish();
				
				break;

			case 100:

				finish();
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets the enter transition before the layout is inflated; onPause and onBackPressed use
		// the matching exit pair.
		overridePendingTransition(2130772012, 2130772004);
		setContentView(2131558433);
	}

	@Override
	public final void onPause() {

		super.onPause();
		if(isFinishing())
			overridePendingTransition(2130772004, 2130772011);


	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		// 20001 is the only request code handled; preferenceStore.markFirstRun runs for every
		// answer to it, granted or denied.
		case 20001: {

			preferenceStore.markFirstRun(this);

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
						== PackageManager.PERMISSION_GRANTED) {

					try {

						// Nothing is requested here unless apiClient.isConnected() already holds.
						if(apiClient != null && apiClient.isConnected()){

							LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
							lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

						}

					} catch (SecurityException e) {
						e.printStackTrace();

						Log.e("com.telrolin.timeclock.activity.f","SecurityException:"+e.getMessage());
					}
				}

			} else {

				// permission denied.
				showLocationStatus(true);

			}

			break;
		}


		}

	}

	@Override
	public final void onResume() {

		super.onResume();

		// actionButton must already be assigned here, since it is used without a null check.
		actionButton.setEnabled(true);
		
		// Connects only when the client is not already connected, then repeats the permission
		// check so the screen reflects any permission or location change made while paused.
		if((apiClient != null) && 
				!apiClient.isConnected()){
			
			apiClient.connect();
			
		}
		
		checkLocationPermission();
		
	}

	@Override
	public final void onStart(){

		super.onStart();

		// Nothing happens until init has built apiClient; locationRequest is recreated on every
		// start.
		if(apiClient != null){

			apiClient.connect();

			locationRequest = LocationRequest.create();
			locationRequest.setInterval(10000);
			locationRequest.setFastestInterval(5000);
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		}

	}

	@Override
	public final void onStop() {
		
		// Updates are removed before apiClient.disconnect(), while apiClient.isConnected() still holds.
		if((apiClient != null) &&
				apiClient.isConnected()){
			
			 LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, GeofenceClockInActivity.this);
			 Log.e("com.telrolin.timeclock.activity.f", "Location update stopped .......................");
		}
		
		if(apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
		
		super.onStop();
	}
}
