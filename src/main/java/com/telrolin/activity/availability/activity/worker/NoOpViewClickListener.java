/*
 * Dialog view click listener that ignores every click.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.dialogs.BaseDialogFragment;

public final class NoOpViewClickListener implements BaseDialogFragment.ViewClickListener {
    @Override
    public final void onClick(View view) {
    }
}
