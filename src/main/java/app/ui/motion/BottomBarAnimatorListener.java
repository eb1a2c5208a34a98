/*
 * One animator listener serves three Material components. kind picks the behaviour and also the
 * type target must have: 0 for HideBottomViewOnScrollBehavior, 1 for BaseTransientBottomBar, and
 * any other value for b_2. A target of the wrong type for its kind fails with ClassCastException
 * when the animation ends.
 */
package app.ui.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.b_2;

public final class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public BottomBarAnimatorListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            // Clears the behaviour's field d once the animation finishes.
            case 0:
                ((HideBottomViewOnScrollBehavior) this.target).d = null;
                return;
            // Calls the bar's e() after its animation ends.
            case 1:
                ((BaseTransientBottomBar) this.target).e();
                return;
            default:
                // At the end, c is set to match j and then p is started, so p begins only after
                // this animation has finished.
                b_2 owner = (b_2) this.target;
                owner.c.setChecked(owner.j);
                owner.p.start();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            // The bar's field d must be a SnackbarContentLayout. Its child a, and b when visible,
            // fade in from transparent over 180 ms after a 70 ms delay, running alongside the
            // bar's own animation.
            case 1:
                SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) ((BaseTransientBottomBar) this.target).d;
                snackbarContentLayout.a.setAlpha(0.0f);
                snackbarContentLayout.a.animate().alpha(1.0f).setDuration(180).setStartDelay(70).start();
                // A hidden or gone second view is not faded.
                if (snackbarContentLayout.b.getVisibility() == View.VISIBLE) {
                    snackbarContentLayout.b.setAlpha(0.0f);
                    snackbarContentLayout.b.animate().alpha(1.0f).setDuration(180).setStartDelay(70).start();
                    return;
                }
                return;
            // Kinds other than 1 do nothing at the start.
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
