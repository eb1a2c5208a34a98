/*
 * Follows the warnings panel's hide animation in FindReplacementWorkerActivity. When the animation
 * starts, the activity's animating flag is cleared. When it ends, warningsPanel is set to GONE, so
 * the panel stays hidden afterwards. Repeats are ignored.
 */
package com.telrolin.activity.shift.employer;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final FindReplacementWorkerActivity activity;

    public HideAnimationListener(OSSFindReplacementWorkerActivity_ oSSFindReplacementWorkerActivity_) {
        this.activity = oSSFindReplacementWorkerActivity_;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.warningsPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.animating = false;
    }
}
