/*
 * Implements the circular reveal contract on top of RevealViewBase: building and destroying the
 * reveal cache, the scrim color, the overlay drawable and the reveal info. Every method body is
 * throw null, which raises a NullPointerException, so no call returns or stores a value through
 * this class.
 */
package ui.reveal;

import reveal.CircularRevealContract;

import ui.base.RevealViewBase;

import android.graphics.drawable.Drawable;

public class CircularRevealWidget extends ui.base.RevealViewBase implements reveal.CircularRevealContract {
    
    @Override
    public final void buildRevealCache() {
        throw null;
    }

    @Override
    public final void destroyRevealCache() {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Override
    public reveal.CircularRevealContract.RevealInfo getRevealInfo() {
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
    public void setCircularRevealScrimColor(int color) {
        throw null;
    }

    @Override
    public void setRevealInfo(reveal.CircularRevealContract.RevealInfo revealInfo) {
        throw null;
    }
}
