/*
 * Builds a reveal animation for a view that implements CircularRevealContract by playing two
 * animators together. One moves the view's reveal-info property to the target centre and radius,
 * and the other is the platform's circular clip from the view's current radius to the target. The
 * view must already hold a RevealInfo, or an IllegalStateException is thrown.
 */
package reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Builds circular reveal animations.
 */
public final class CircularRevealAnimator {

    public static AnimatorSet createRevealAnimator(CircularRevealContract revealView, float x, float y,
                                                   float revealRadius) {
        // animate the reveal info property
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(
                revealView,
                CircularRevealContract.RevealProperty.REVEAL_INFO,
                CircularRevealContract.RevealProperties.EVALUATOR,
                new CircularRevealContract.RevealInfo(x, y, revealRadius));

        // clip the view with a circular reveal starting from the current radius
        CircularRevealContract.RevealInfo currentRevealInfo = revealView.getRevealInfo();
        if (currentRevealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before " +
                    "calling this.");
        }
        float initialRadius = currentRevealInfo.radius;
        // The clip centre is truncated to int, so x = 10.7 becomes 10, while the reveal-info
        // property keeps the float value.
        Animator animator = ViewAnimationUtils.createCircularReveal(
                (View) revealView,
                (int) x,
                (int) y,
                initialRadius,
                revealRadius);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, animator);

        return animatorSet;
    }
}
