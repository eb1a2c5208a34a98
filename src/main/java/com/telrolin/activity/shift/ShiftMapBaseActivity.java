package com.telrolin.activity.shift;

import A.u_2;

import B5.o_2;

import E7.D_2;

import F2.g;

import android.os.RemoteException;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ShiftMapBaseActivity extends BaseActivity implements D2.c_2 {

    public OSSCustomFontTextView addressText;
    public String addressLabel;
    public OSSCustomFontTextView labelText;
    public Toolbar toolbar;
    public ImageView headerImage;

    public OSSCustomFontTextView locationLabel;

    public OSSShift currentShift;
    public OSSShiftSwap swapShift;

    public Double longitude, latitude;

    public final void init() {
        // The toolbar must be installed before getSupportActionBar is used.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        locationLabel.setText(LocaleManager.translate("Common.ShiftLocation"));
        ((SupportMapFragment) getSupportFragmentManager().w(2131362629)).f(this);
        // currentShift wins over swapShift. Coordinates for currentShift come from the shift
        // itself, and those for swapShift from its address.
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
            // finish() does not return, so the header image below is still set.
            finish();
        }
        headerImage.setBackground(androidx.core.content.ContextCompat.getDrawable(this, 2131231377));
    }

    @Override
    public final void p(D2.a_2 googleMap) {
        // Unboxes latitude and longitude, so init must have set both.
        LatLng latLng = new LatLng(latitude, longitude);
        // The camera targets the shift location at zoom 13, with tilt 0 and bearing 0.
        CameraPosition position = new CameraPosition(latLng, 13, 0, 0);
        w2.b_2 mCameraUpdate;
        try {
            E2.a_2 cameraUpdateFactory = v3.b_2.b;
            Preconditions.checkNotNull(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
            mCameraUpdate = cameraUpdateFactory.x(position);
            Preconditions.checkNotNull(mCameraUpdate);
        } catch (RemoteException e) {
            // RemoteException is rethrown as D_2, which this method does not declare.
            throw new D_2(e);
        }
        try {
            googleMap.a.n(mCameraUpdate);
        } catch (RemoteException e) {
            throw new D_2(e);
        }
        g options = new g();
        o_2 icon;
        try {
            zzi bitmapDescriptorFactory = u_2.a;
            Preconditions.checkNotNull(bitmapDescriptorFactory, "IBitmapDescriptorFactory is not initialized");
            w2.b_2 iconWrapper = bitmapDescriptorFactory.zzk(2131231253);
            icon = new o_2(iconWrapper);
        } catch (RemoteException e) {
            throw new D_2(e);
        }
        // The marker gets the custom icon at the same position as the camera target.
        options.d = icon;
        options.a = latLng;
        googleMap.b(options);
    }

}
