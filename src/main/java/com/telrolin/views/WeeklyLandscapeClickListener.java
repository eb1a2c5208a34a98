/*
 * Handles taps on WeeklyLandscapeView's action button: the owner's listener gets onActionClick
 * only while the empty view is shown and highlightLayout is not fully transparent; other taps do
 * nothing.
 */
package com.telrolin.views;

import android.view.View;

//-----------------> Button Listeners <----------------- //

public final class WeeklyLandscapeClickListener implements View.OnClickListener {
    public WeeklyLandscapeClickListener(WeeklyLandscapeView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.emptyShown) {
            if (this.owner.highlightLayout.getAlpha() != 0f) {
                this.owner.listener.onActionClick();
            }
        }
    }

    public final WeeklyLandscapeView owner;
}
