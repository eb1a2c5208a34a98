/*
 * Follows the warnings panel's show animation in FindReplacementWorkerActivity. It sets the
 * activity's animating flag when the animation starts; end and repeat are ignored.
 */
package com.telrolin.activity.shift.employer;

import android.view.animation.Animation;

public final class ShowAnimationListener implements Animation.AnimationListener {
    public final FindReplacementWorkerActivity activity;

    public ShowAnimationListener(OSSFindReplacementWorkerActivity_ oSSFindReplacementWorkerActivity_) {
        this.activity = oSSFindReplacementWorkerActivity_;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animating = true;
    }
}
