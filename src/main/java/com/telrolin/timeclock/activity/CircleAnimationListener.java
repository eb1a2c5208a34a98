package com.telrolin.timeclock.activity;

import errors.RemoteExceptionWrapper;

import android.animation.ValueAnimator;
import android.os.RemoteException;

import mapmodel.Circle;

/**
 * Applies each animation frame to a single circle.
 */
public final class CircleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final Circle circle;

    public CircleAnimationListener(final Circle circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Each name must match a float holder on the animator; an unknown name yields null, and
        // the unboxing then throws.
        float radius = (Float) animation.getAnimatedValue("radius");
        float transparency = (Float) animation.getAnimatedValue("transparency");

        radius = radius * 2;

        try {
            circle.delegate.zzq(radius);
        } catch (RemoteException e) {
            throw new RemoteExceptionWrapper(e);
        }
        try {
            circle.delegate.zzw(transparency);
        } catch (RemoteException e) {
            throw new RemoteExceptionWrapper(e);
        }
    }
}
