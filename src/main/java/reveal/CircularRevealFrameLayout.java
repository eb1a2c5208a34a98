/*
 * A FrameLayout that takes part in circular reveals through CircularRevealContract. It overrides
 * the contract's scrim colour, overlay drawable and reveal-info accessors and its reveal start and
 * end hooks, so CircularRevealAnimator and RevealAnimatorListener can work with it.
 */
package reveal;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealContract {

    @Override
    public void setCircularRevealScrimColor(int revealScrimColor) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(Drawable drawable) {
        throw null;
    }

    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public CircularRevealContract.RevealInfo getRevealInfo() {
        throw null;
    }

    @Override
    public void setRevealInfo(CircularRevealContract.RevealInfo revealInfo) {
        throw null;
    }

    @Override
    public final void onRevealAnimationStart() {
        throw null;
    }

    @Override
    public final void onRevealAnimationEnd() {
        throw null;
    }

    protected CircularRevealFrameLayout() {
        super(null);
    }
}
