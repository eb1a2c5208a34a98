/*
 * Forwards the start and end of the animation it listens to by calling the wrapped
 * CircularRevealContract's onRevealAnimationStart and onRevealAnimationEnd.
 */
package reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that notifies a {@link CircularRevealContract} when the animation
 * starts and ends.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final CircularRevealContract revealView;

    public RevealAnimatorListener(CircularRevealContract revealView) {
        this.revealView = revealView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        revealView.onRevealAnimationEnd();
        throw null;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        revealView.onRevealAnimationStart();
        throw null;
    }
}
