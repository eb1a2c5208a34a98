/*
 * Click handler for a ShiftInviteDialog: it forwards the click to the dialog's clickListener
 * first, then closes the dialog.
 */
package app.availability.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	public final ShiftInviteDialog fragment;

	public DismissClickListener( ShiftInviteDialog fragment ) {this.fragment = fragment;}

	@Override
	public void onClick( View v ) {
		fragment.clickListener.onClick( v );
		fragment.dismissDialog();
	}
}
