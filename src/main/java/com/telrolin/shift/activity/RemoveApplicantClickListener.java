/*
 * Item click handler for the interactions list of ShiftInteractionsActivity. Any tap opens a
 * confirmation dialog, and only Yes passes this listener and the tapped position to
 * CancelInteractionListener, which sends the cancel request. No has no listener, so the dialog
 * closes and nothing changes.
 */
package com.telrolin.shift.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.telrolin.manager.LocaleManager;

public final class RemoveApplicantClickListener
    implements AdapterView.OnItemClickListener
{

    public final ShiftInteractionsActivity activity;

    public RemoveApplicantClickListener(ShowShiftInteractionsActivity_ showshiftinteractionsactivity)
    {
        super();
        activity = showshiftinteractionsactivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String s = LocaleManager.translate("Shift.Applicants.RemoveApplicant.Confirm");
        builder.setMessage(s);
        s = LocaleManager.translate("Common.Yes");
        builder.setPositiveButton(s, new CancelInteractionListener(this, i));
        builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
        builder.show();
    }
}
