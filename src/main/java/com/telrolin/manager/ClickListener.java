/*
 * Click handler that hides the Crouton it was constructed with each time the view it is attached
 * to is clicked.
 */
package com.telrolin.manager;

import android.view.View;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public final class ClickListener implements View.OnClickListener {
    public final Crouton action;

    public ClickListener(Crouton action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        Crouton.hide(this.action);
    }
}
