/*
 * Base shift map screen that shows one shift location as address text and as a map marker. init
 * copies the address and coordinates from currentShift, or from swapShift when there is no current
 * shift, and closes the activity when neither is set; it relies on a subclass having assigned the
 * view fields first. It also asks the map fragment for its map, and onMapReady centers the camera
 * and places a marker at the stored coordinates.
 */
package com.telrolin.activity.shift;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ShiftMapBaseActivity extends BaseActivity implements OnMapReadyCallback {

    public OSSCustomFontTextView addressText;
    public String addressLabel;
    public OSSCustomFontTextView labelText;
    public Toolbar toolbar;
    public ImageView headerImage;

    public OSSCustomFontTextView locationLabel;

    public OSSShift currentShift;
    public OSSShiftSwap swapShift;

    /**
     * Boxed so that null means no location. init fills them, and onMapReady and the subclass's
     * directions button read them.
     */
    public Double longitude, latitude;

    public final void init() {
        // toolbar must already be bound here, because getSupportActionBar is dereferenced right
        // after setSupportActionBar installs it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        locationLabel.setText(LocaleManager.translate("Common.ShiftLocation"));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(2131362629)).getMapAsync(this);
        // currentShift takes precedence. Its coordinates come from the shift itself, while a
        // swap's coordinates come from its address.
        if (currentShift != null) {
            addressText.setText(currentShift.address.address);
            labelText.setText(currentShift.address.label);
            latitude = currentShift.latitude;
            longitude = currentShift.longitude;
            addressLabel = currentShift.address.label;
        } else if (swapShift != null) {
            addressText.setText(swapShift.address.address);
            labelText.setText(swapShift.address.label);
            latitude = swapShift.address.lat;
            longitude = swapShift.address.lng;
            addressLabel = swapShift.address.label;

        } else {
            // finish only requests the close; execution continues, so the header background below
            // is still set.
            finish();
        }
        headerImage.setBackground(androidx.core.content.ContextCompat.getDrawable(this, 2131231377));
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Unboxes latitude and longitude, so nothing is shown when init left either unset.
        if (latitude == null || longitude == null) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 13 with tilt and bearing 0, which is a wider view than the zoom 16 used by the
        // directions intent.
        CameraPosition position = new CameraPosition(latLng, 13, 0, 0);
        // The library's public calls replace its inlined internals here.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(2131231253)).position(latLng));
    }

}
