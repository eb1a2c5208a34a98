package com.telrolin.timeclock.activity;

import android.animation.ValueAnimator;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzr;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Applies each animation frame to one overlay: the size gets twice the animated radius, and the
 * "transparency" value is passed on as is.
 */
public final class PulseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	public final GroundOverlay circle;

	public PulseAnimationListener(GroundOverlay circle) {
		this.circle = circle;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float animatedRadius = (float) animation.getAnimatedValue("radius");
		float animatedAlpha = (float) animation.getAnimatedValue("transparency");
		// resize and fade the overlay through its delegate
		zzr delegate = circle.a;
		// Remote failures are rethrown unchecked and stop the update.
		try {
			delegate.zzq(animatedRadius * 2);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		try {
			delegate.zzw(animatedAlpha);
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
	}
}
