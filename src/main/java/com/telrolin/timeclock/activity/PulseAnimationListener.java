/*
 * Applies each frame of a pulse animator to one map ground overlay, setting its width and
 * transparency from the animated values.
 */
package com.telrolin.timeclock.activity;

import android.animation.ValueAnimator;
import com.google.android.gms.maps.model.GroundOverlay;

public final class PulseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	public final GroundOverlay circle;

	public PulseAnimationListener(GroundOverlay circle) {
		this.circle = circle;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The names must match the PropertyValuesHolder names; an unknown name yields null, and
		// the float cast then throws.
		float animatedRadius = (float) animation.getAnimatedValue("radius");
		float animatedAlpha = (float) animation.getAnimatedValue("transparency");
		// resize and fade the overlay
		circle.setDimensions(animatedRadius * 2);
		circle.setTransparency(animatedAlpha);
	}
}
