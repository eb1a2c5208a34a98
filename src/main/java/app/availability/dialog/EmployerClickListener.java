/*
 * Click handler for employer rows: it passes the clicked row, whose tag holds the employer, to
 * clickListener, then closes the dialog.
 */
package app.availability.dialog;

import android.view.View;

public class EmployerClickListener implements View.OnClickListener {
	public final SelectEmployerDialog dialog;

	public EmployerClickListener( SelectEmployerDialog dialog ) {this.dialog = dialog;}

	@Override
	public void onClick( View v ) {
		dialog.clickListener.onClick( v );
		dialog.dismissDialog();
	}
}
