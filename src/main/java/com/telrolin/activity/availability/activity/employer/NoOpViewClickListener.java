/*
 * Click handler for dialog views whose onClick does nothing.
 */
package com.telrolin.activity.availability.activity.employer;

import android.view.View;

import app.dialogs.BaseDialogFragment;

public final class NoOpViewClickListener implements BaseDialogFragment.ViewClickListener
{
    @Override
    public void onClick(View v) {

    }
}
