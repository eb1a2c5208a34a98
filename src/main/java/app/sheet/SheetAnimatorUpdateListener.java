/*
 * Serves as the update listener of a ValueAnimator whose values are Float; any other value type
 * fails the cast on each frame.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.SheetBackgroundDrawable;

/**
 * Passes the animated value on to the sheet's background drawable and redraws it when it changes.
 */
public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final BottomSheetBehavior sheet;

    public SheetAnimatorUpdateListener(final BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        final SheetBackgroundDrawable drawable = sheet.i;
        if (drawable != null) {
            final SheetBackgroundDrawable.DrawableState state = drawable.state;
            // Skipping equal values avoids marking the drawable dirty and redrawing when a frame
            // repeats the previous interpolation.
            if (state.interpolation != value) {
                state.interpolation = value;
                drawable.dirty = true;
                drawable.invalidateSelf();
            }
        }
    }
}
