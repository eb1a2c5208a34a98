/*
 * Shows an alert that cannot be cancelled and that names a worker, read from the "WORKER" argument
 * in onCreate and put into the translated subtitle. The edit, cancel and close controls each
 * forward the click to the inherited clickListener and then dismiss the dialog, so the caller
 * tells the choice apart by the view it receives. BackKeyListener swallows back presses, and the
 * window behind the dialog is dimmed.
 */
package app.availability.dialog;

import com.telrolin.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ManagerConflictDialog extends BaseDialogFragment {
	public String worker;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// A missing "WORKER" entry leaves worker null, and that null is then passed as the
		// subtitle's worker value.
		worker = this.getArguments().getString( "WORKER" );
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {

		setDialogTheme( android.R.style.Theme_Holo_Light_Dialog );
		final Dialog dialog = createStyledDialog( R.layout.new_worker_conflict_alert_layout, savedInstanceState );
		setCancelable( false );
		OSSCustomFontTextView titleView = (OSSCustomFontTextView) dialog.findViewById( R.id.company_title );
		OSSCustomFontTextView subTitleView = (OSSCustomFontTextView) dialog.findViewById( R.id.dialog_subtitle3 );
		OSSUserIcon containerCenterImage = (OSSUserIcon) dialog.findViewById( R.id.center_image );
		ImageButton close = dialog.findViewById( R.id.close );

		containerCenterImage.setImageDrawable( ContextCompat.getDrawable( containerCenterImage.getContext(), R.drawable.ic_edit ) );
		titleView.setText( LocaleManager.translate( "M.Avail.Conflicts.Manager.Dlg.Title" ) );
		// The key "worker" and the worker name are passed as one-element arrays, matched by index.
		String subTitleViewValue = LocaleManager.translateWithParams( "M.Avail.Conflicts.Manager.Dlg.SubTitle", new String[]{ "worker" }, new String[]{ worker } );
		subTitleView.setText( subTitleViewValue );
		RelativeLayout relative_layout = (RelativeLayout) dialog.findViewById( R.id.relative_layout );
		relative_layout.setOnTouchListener( null );

		Button edit = (Button) dialog.findViewById( R.id.edit );
		// The translated labels are upper-cased using the default locale.
		String upperCaseEdit = LocaleManager.translate( "M.Avail.Action.EditRequest" ).toUpperCase();
		edit.setText( upperCaseEdit );
		edit.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );

		Button cancel = (Button) dialog.findViewById( R.id.cancel_button );
		String upperCaseCancel = LocaleManager.translate( "M.Avail.Action.CancelRequest" ).toUpperCase();
		cancel.setText( upperCaseCancel );
		cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );

		close.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );

		// This consumes the back key before the dialog handles it, on top of setCancelable(false)
		// above.
		dialog.setOnKeyListener( new BackKeyListener() );

		Window window = dialog.getWindow();
		if( window != null ) {
			window.addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
			// FLAG_DIM_BEHIND must be set for the dim amount to take effect; 0.7 darkens the
			// content behind most of the way. getWindow can return null, hence the check.
			window.setDimAmount( 0.7f );
		}
		return dialog;
	}
}
