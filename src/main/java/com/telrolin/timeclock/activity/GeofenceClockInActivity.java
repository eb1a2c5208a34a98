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
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import network.ApiCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.Q_2;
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
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.gson.r_2;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import retrofit2.Response;

/**
 * Clock-in screen that measures the device's distance to the shift's coordinates. Starting the
 * shift is enabled inside shift.rules.ci_radius, or outside it only when allow_ci_outside_radius
 * is set.
 */
public class GeofenceClockInActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.c_2,
																	GoogleApiClient.b_2, LocationListener
{

	public static final int DEFAULT_FLAG = 0;
	public SupportMapFragment mapFragment;
	public Q_2 apiClient;
	public PermissionHelper contextProvider;
	public GoogleMap googleMap;
	public Marker homeMarker, userMarker;
	public GroundOverlay radiusCircle, userCircle;

	/**
	 * Null until a fix arrives; a null update passed to r sets it back to null.
	 */
	public Location lastLocation = null;
	/**
	 * Metres from the last fix to the shift, written by updateDistanceStatus and compared with
	 * ci_radius in the map callback set up in p.
	 */
	public float distanceToShift = 0;

	public OSSShift shift;
	public CoordinatorLayout coordinatorLayout;
	public PulsatorLayout pulsator;
	public OSSCustomFontTextView titleText, subtitleText, messageText;
	public Button actionButton;
	public ImageButton backButton;
	public ImageView statusIcon;
	

	public LocationRequest locationRequest;

	public final ApiClient2 apiService = new ApiClient2();

	public GeofenceClockInActivity(){}


	@Override
	public final void p(final GoogleMap map){

		// Without a shift the map is left unstyled and googleMap is not assigned here.
		if(shift != null){
			
			LatLng latlng = new LatLng(shift.latitude,  shift.longitude);
			
			map.e().w();
			map.g();
			map.h();
			map.j();

			MapStyleOptions stylOption = MapStyleOptions.u(this);
			if(!map.i(stylOption)){
				Log.e("com.telrolin.timeclock.activity.f", "Error applying styles to the map");
				
			}
			map.f(CameraUpdateFactory.n(latlng, 15));

			MarkerOptions markerOpts = new MarkerOptions();
			markerOpts.d = BitmapDescriptorFactory.u(createDotBitmap(2131100498));
			markerOpts.e = 0.5f;
			markerOpts.f = 0.5f;
			markerOpts.a =  latlng;
			this.homeMarker = map.b(markerOpts);

			map.c(CameraUpdateFactory.n(latlng, 15));
			googleMap = map;

			// While the user is known to be outside the radius, every call rebuilds both pulse
			// overlays and their dots; clearMarkers runs first so earlier ones are not stacked.
			map.k(new GoogleMap.a_3() {

				@Override
				public final void a() {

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

			map.c(CameraUpdateFactory.n(latlng, 16));


		}

	}

	/**
	 * Adds an animated circle overlay at position and returns it. It reads googleMap's current
	 * camera, so googleMap must already be set.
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
		int radius = (int) (Math.cos(activity.googleMap.d().a.a * Math.PI / 180) * 2 * Math.PI * 6378137
				/ (Math.pow(2, activity.googleMap.d().b) * 256)
				* activity.getResources().getDimensionPixelSize(2131165798));

		// create new ground overlay
		GroundOverlayOptions options = new GroundOverlayOptions();
		// The radius uses the Web Mercator scale, e.g. at latitude 0 and zoom 15: 40,075,017 m /
		// (32768 × 256) ≈ 4.78 m per pixel, times the dimension in pixels. Twice that radius is
		// passed here.
		options.u(position, radius*2);	
		options.a = BitmapDescriptorFactory.u(canvasBitmap);
		
		final GroundOverlay circle = activity.googleMap.a(options);
		
		// The bitmap is recycled once the overlay has been added and is not used again here.
		canvasBitmap.recycle();
		
		
		// Each 2000 ms cycle grows the radius from 1 to the computed value and takes transparency
		// from 0 to 1, then restarts without end.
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
        
        // The color used for the shift position stores its dot as homeMarker, the user color as
        // userMarker; any other color adds only the overlay.
        switch (color) {
		case 2131100498:
			MarkerOptions markerOpts = new MarkerOptions();
			markerOpts.d = BitmapDescriptorFactory.u(activity.createDotBitmap(color));
			markerOpts.e = 0.5f;
			markerOpts.f = 0.5f;
			markerOpts.a =  position;
			activity.homeMarker = activity.googleMap.b(markerOpts);
			
			break;
		case 2131100487:
			MarkerOptions markerUserOpts = new MarkerOptions();
			markerUserOpts.d = BitmapDescriptorFactory.u(activity.createDotBitmap(color));
			markerUserOpts.e = 0.5f;
			markerUserOpts.f = 0.5f;
			markerUserOpts.a =  position;
			activity.userMarker = activity.googleMap.b(markerUserOpts);
			
			break;

		default:
			break;
		}
        animator.start();
        
        return circle;

	}

	/**
	 * Removes whichever of the four map objects exist; the fields keep their references.
	 */
	public final void clearMarkers(){

		if(userMarker != null){
			userMarker.b();
		}

		if(homeMarker != null){
			homeMarker.b();
		}

		if(radiusCircle != null){
			radiusCircle.a();
		}

		if(userCircle != null){
			userCircle.a();
		}

	}

	/**
	 * Granted with location on starts updates; granted with location off, or denied after an
	 * earlier request, shows the no-access text; never requested shows the enable prompt.
	 */
	public final void checkLocationPermission(){

		boolean permissionRequested = preferenceStore.preferences.getBoolean(getString(2131886252), false);

		/* Manually handle permissions */
		boolean hasPermission = (ContextCompat.checkSelfPermission(contextProvider.context, 
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

		if(hasPermission){

			if(AppUtils.isLocationEnabled(this)){

				updateProgress(0, true);
				startLocationUpdates();
				updateDistanceStatus();

			}else{

				showLocationStatus(true);

			}

		}else{ 

			// Once a request has been recorded in preferences, a missing permission is not
			// prompted for again.
			if(permissionRequested){

				showLocationStatus(true);
				
			}else{

				showLocationStatus(false);
				
				if(apiClient.q()){
					Log.e("com.telrolin.timeclock.activity.f", "Location update resumed .....................");
				}

			}

		}

	}

	/**
	 * true shows the no-access text and hides the action button; false shows the enable prompt
	 * with a visible button. Both show the status icon and restart the pulsator.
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
		pulsator.d();

	}

	/**
	 * Does nothing without fine location permission, with a null apiClient or when apiClient.q()
	 * is false, so lastLocation keeps its previous value.
	 */
	public final void startLocationUpdates(){

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){

			if(apiClient != null && apiClient.q()){

				LocationServices.b.requestLocationUpdates(apiClient, locationRequest, this);
				lastLocation = LocationServices.b.getLastLocation(apiClient);
				Log.e("com.telrolin.timeclock.activity.f", "Location update started ..............: ");

			}

		}

	}

	@Override
	public final void onBackPressed() {
		
		super.onBackPressed();
		
		overridePendingTransition(2130772004, 2130772011);
	}
	
	/**
	 * apiClient and contextProvider are set before checkLocationPermission, which uses both.
	 */
	public final void init(){

		applyStatusBarColor(2131100493);

		FragmentManager supportManager = getSupportFragmentManager();
		GoogleApiClient.Builder builder = 
				new GoogleApiClient.Builder(this);
		builder.a(LocationServices.a);
		builder.b(this);
		builder.c(this);
		apiClient = builder.d();

		contextProvider = new PermissionHelper(this);
		checkLocationPermission();

		mapFragment = (SupportMapFragment) supportManager.w(2131362629);
		// The fragment is added only when none is registered under that id, so one restored by the
		// FragmentManager is reused.
		if (mapFragment == null) {
			mapFragment = new SupportMapFragment();
			BackStackRecord ft = new BackStackRecord(supportManager);
			ft.h(mapFragment, 2131362629);
			ft.k(false);
		}

		mapFragment.f(this);

	}

	/**
	 * Permission is checked again because location requests need it; any failure is only logged
	 * and the status on screen stays as it was.
	 */
	@Override
	public final void f(Bundle connectionHint) {

		Log.e("com.telrolin.timeclock.activity.f", "onConnected()");

		if(ContextCompat.checkSelfPermission(GeofenceClockInActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
			return;
		}
		
		try {
			LocationServices.b.requestLocationUpdates(apiClient, locationRequest, this);
			lastLocation = LocationServices.b.getLastLocation(apiClient);

			Log.e("com.telrolin.timeclock.activity.f", "onConnected called "+lastLocation);
			if(lastLocation != null) {
				updateDistanceStatus();
			}

		} catch (Exception e) {
		
			e.printStackTrace();
			Log.e("com.telrolin.timeclock.activity.f","ERROR"+e.getMessage());

		}

	}

	/**
	 * No-op without a fix. A distance at or within ci_radius gives the clock-in state; anything
	 * beyond gives the too-far state.
	 */
	public final void updateDistanceStatus(){

		float results[] = new float[1];

		if(lastLocation != null) {

			updateProgress(100, true);

			Location.distanceBetween(
					lastLocation.getLatitude(),
					lastLocation.getLongitude(),
					shift.latitude,
					shift.longitude,
					results);

			distanceToShift = results[0];

			if(results[0] <= shift.rules.ci_radius){

				clearMarkers();

				pulsator.setVisibility(View.VISIBLE);
				pulsator.setColor(ContextCompat.getColor(this, 2131100501));
				pulsator.d();

				// hide the shift marker
				try {
					homeMarker.a.zzB(false);
				} catch (RemoteException e) {
					throw new RuntimeRemoteException(e);
				}

				titleText.setText(LocaleManager.translate("TimeClock.ClockIntoShift"));
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setBackground(ContextCompat.getDrawable(GeofenceClockInActivity.this, 2131230949));

				subtitleText.setVisibility(View.INVISIBLE);
				messageText.setVisibility(View.INVISIBLE);

				actionButton.setText(LocaleManager.translate("TimeClock.Location.StartShift"));
				actionButton.setBackground(ContextCompat.getDrawable(this, 2131231600));
				actionButton.setTextColor(ContextCompat.getColor(this, 2131100502));
				actionButton.setEnabled(true);


			}else{

				titleText.setText(LocaleManager.translate("TimeClock.Location.TooFarAway"));
				statusIcon.setVisibility(View.GONE);
				pulsator.setVisibility(View.GONE);

				// Kilometres by default, e.g. 2534 m shows "2.53".
				String text = 
						LocaleManager.translate("TimeClock.Location.TooFarAway.From",
								new String[]{"distance", "location"},
								new String[]{String.format("%.2f", results[0]/1000), shift.address.label});

				// Looks up the country of the shift location; no result or an IOException keeps
				// kilometres.
				String code = null;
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

					// These country codes get miles, e.g. 2534 m × 0.00062137 ≈ 1.5746, shown as
					// "1.57".
					case "US":
					case "LR":
					case "GB":
					case "MM":{
						
						text = LocaleManager.translate("TimeClock.Location.TooFarAway.From.Miles",
								new String[]{"distance", "location"},
								new String[]{String.format("%.2f", results[0] * 0.00062137), shift.address.label});
						
					} break;
				}

				}

				subtitleText.setText(text);
				actionButton.setVisibility(View.VISIBLE);

				/*
				 * Set clock-in outside radius or not action..
				 */
				if(shift.rules.allow_ci_outside_radius){

					actionButton.setText(LocaleManager.translate("TimeClock.Location.ClockInAnyway"));
					actionButton.setEnabled(true);	
					messageText.setText(LocaleManager.translate("TimeClock.Location.Recorded"));

				}else{

					actionButton.setText(LocaleManager.translate("TimeClock.Location.StartShift"));
					actionButton.setBackground(ContextCompat.getDrawable(this, 2131231605));
					actionButton.setTextColor(ContextCompat.getColor(this, 2131100493));
					// onResume enables the button again before this check runs and disables it
					// once more.
					actionButton.setEnabled(false);
					messageText.setText(LocaleManager.translate("TimeClock.Location.ClockInCloser"));

				}

				// Add user marker and bounds
				LatLng userPosition = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				// The previous user dot is removed so only one is shown.
				if(userMarker != null){
					userMarker.b();
				}

				MarkerOptions markerUserOpts = new MarkerOptions();
				markerUserOpts.d = BitmapDescriptorFactory.u(createDotBitmap(2131100487));
				markerUserOpts.e = 0.5f;
				markerUserOpts.f = 0.5f;
				markerUserOpts.a =  userPosition;
				userMarker = googleMap.b(markerUserOpts);

				if(homeMarker != null)
					builder.b(homeMarker.a());
				if(userMarker != null)
					builder.b(userMarker.a());

				LatLngBounds bounds = builder.a();
				int padding;

				// 40% of the screen width, e.g. 1080 px gives 432 px.
				padding = (int)(getResources().getDisplayMetrics().widthPixels * 0.4);

				CameraUpdate cu = CameraUpdateFactory.l(bounds, 
						getResources().getDisplayMetrics().widthPixels, 
						getResources().getDisplayMetrics().heightPixels, padding);

				googleMap.c(cu);

			}

		}		
	}

	@Override
	public final void b(int cause) {
	}

	@Override
	public final void a(ConnectionResult connectionResult) {
	}


	/**
	 * A null location clears lastLocation but leaves the screen unchanged.
	 */
	@Override
	public final void r(Location location) {

		lastLocation = location;

		if(lastLocation != null){
			updateDistanceStatus();
			Log.e("com.telrolin.timeclock.activity.f", "onLocationChanged :: "+lastLocation);
		}
	}

	/**
	 * Draws a 20×20 px bitmap filled by a circle centred at (10,10); anchors of 0.5 centre it on
	 * the position.
	 */
	public final Bitmap createDotBitmap(int color){


        Bitmap border = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(border);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(color));
        canvas.drawCircle(10, 10, 10, paint);

		return border;
	}

	public void clockIn(r_2 position) {
		
		updateProgress(0, true);
		
		call = apiService.getTimecardApi().clockIn(position);
		call.enqueue(new ApiCallback<OSSTimecard>(){

			
			@Override
			public final void onError(ApiError error) {

				showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
				updateProgress(100, true);
				// Enabled again so the clock-in can be retried.
				actionButton.setEnabled(true);
				
			}

			@Override
			public final void onSuccess(Response<OSSTimecard> response) {

				updateProgress(100, true);

				Timecard timecard = response.body().timecard;
				// The shift's rules are attached to the timecard before it goes to the next
				// screen.
				timecard.rules = shift.rules;

				Intent intent = new Intent(GeofenceClockInActivity.this, ViewTimeClockActivity_.class);
				intent.putExtra("ossShift", shift);
				intent.putExtra("ossTimecard", timecard);
				// A negative request code means no result comes back to onActivityResult, and this
				// screen finishes right after.
				startActivityForResult(intent, -1, null);
				
				finish();
				
			}
		});

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK is passed on to the caller; request codes 1 and 100 also close this screen,
		// and any other code leaves it open.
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
		case 20001: {

			// The first-run flag is marked whatever the answer.
			preferenceStore.markFirstRun(this);

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
						== PackageManager.PERMISSION_GRANTED) {

					try {

						// Nothing is requested here unless apiClient.q() already holds.
						if(apiClient != null && apiClient.q()){

							LocationServices.b.requestLocationUpdates(apiClient, locationRequest, this);
							lastLocation = LocationServices.b.getLastLocation(apiClient);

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

		// Enabled on every resume; checkLocationPermission may disable it again through
		// updateDistanceStatus.
		actionButton.setEnabled(true);
		
		if((apiClient != null) && 
				!apiClient.q()){
			
			apiClient.a();
			
		}
		
		// Run again so changes to permission or location services made while away are picked up.
		checkLocationPermission();
		
	}

	@Override
	public final void onStart(){

		super.onStart();

		if(apiClient != null){

			apiClient.a();

			// locationRequest exists only after onStart runs with a non-null apiClient; every
			// start path passes it to requestLocationUpdates.
			locationRequest = new LocationRequest();
			locationRequest.v(10000);
			locationRequest.u(5000);
			locationRequest.w(LocationRequest.PRIORITY_HIGH_ACCURACY);

		}

	}

	@Override
	public final void onStop() {
		
		// Updates are removed before apiClient.c(), while apiClient.q() still holds.
		if((apiClient != null) &&
				apiClient.q()){
			
			 LocationServices.b.removeLocationUpdates(apiClient, GeofenceClockInActivity.this);
			 Log.e("com.telrolin.timeclock.activity.f", "Location update stopped .......................");
		}
		
		if(apiClient != null && apiClient.q()) {
			apiClient.c();
		}
		
		super.onStop();
	}
}
