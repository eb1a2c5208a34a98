/*
 * Applies each frame of a two-property ValueAnimator to a map ground overlay, so that the overlay
 * grows and fades.
 */
package com.telrolin.timeclock.activity;

import android.animation.ValueAnimator;
import com.google.android.gms.maps.model.GroundOverlay;

public final class CircleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final GroundOverlay circle;

    public CircleAnimationListener(final GroundOverlay circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The names must match the PropertyValuesHolder names; an unknown name makes
        // getAnimatedValue return null and the unboxing throw.
        float radius = (Float) animation.getAnimatedValue("radius");
        float transparency = (Float) animation.getAnimatedValue("transparency");

        // setDimensions takes a width in metres, so the animated radius is doubled into a
        // diameter, for example 95 becomes 190 m.
        radius = radius * 2;

        circle.setDimensions(radius);
        circle.setTransparency(transparency);
    }
}
