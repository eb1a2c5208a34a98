/*
 * Shows a cancelable menu with two choice rows, one labelled unavailable with a red icon and one
 * labelled available with a yellow icon, under translated titles and subtitles for unavailability,
 * availability and time off. Tapping either row forwards that row's view to the inherited
 * clickListener and then dismisses the dialog, so the caller tells the choice apart by the view.
 * Cancel only dismisses and does not notify the listener. The window behind the dialog is dimmed.
 */
package app.availability.dialog;

import com.telrolin.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class SelectAvailabilityDialog extends BaseDialogFragment {
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		Dialog dialog = createStyledDialog( R.layout.new_dialog_select_availability_layout, savedInstanceState );
		// Unlike the conflict dialogs, this menu may be closed without making a choice.
		dialog.setCancelable( true );
		OSSCustomFontTextView title = (OSSCustomFontTextView) dialog.findViewById( R.id.company_title );
		OSSCustomFontTextView unAvailTitle = (OSSCustomFontTextView) dialog.findViewById( R.id.unavailability_title );
		OSSCustomFontTextView availTitle = (OSSCustomFontTextView) dialog.findViewById( R.id.availability_title );
		OSSCustomFontTextView timeOffTitle = (OSSCustomFontTextView) dialog.findViewById( R.id.timeoff_title );
		OSSCustomFontTextView unAvailSubTitle = (OSSCustomFontTextView) dialog.findViewById( R.id.dialog_subtitle );
		OSSCustomFontTextView availSubTitle = (OSSCustomFontTextView) dialog.findViewById( R.id.dialog_subtitle1 );
		OSSCustomFontTextView timeOffSubTitle = (OSSCustomFontTextView) dialog.findViewById( R.id.dialog_subtitle2 );
		// Both rows reuse the same item layout, so their inner views share ids. Each must be
		// looked up within its own row; a search from the dialog would find only the first row's
		// views.
		View unAvail_company = dialog.findViewById( R.id.dialog_list_item );
		OSSCustomFontTextView companyName = unAvail_company.findViewById( R.id.dialog_list_item_text );
		OSSUserIcon companyImage = unAvail_company.findViewById( R.id.dialog_image_view );
		View avail_company = dialog.findViewById( R.id.dialog_list_item1 );
		OSSCustomFontTextView availCompanyName = avail_company.findViewById( R.id.dialog_list_item_text );
		OSSUserIcon availCompanyImage = avail_company.findViewById( R.id.dialog_image_view );

		Button cancel = (Button) dialog.findViewById( R.id.button_left );


		title.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.Title" ) );
		unAvailTitle.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.UnAvail.Title" ) );
		unAvailSubTitle.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.UnAvail.SubTitle" ) );
		availTitle.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.Avail.Title" ) );
		availSubTitle.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.Avail.SubTitle" ) );
		timeOffTitle.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.TimeOff.Title" ) );
		timeOffSubTitle.setText( LocaleManager.translate( "M.Avail.SelectAvail.Dlg.TimeOff.SubTitle" ) );
		companyName.setText( LocaleManager.translate( "M.Avail.Unavailable" ) );
		availCompanyName.setText( LocaleManager.translate( "M.Avail.Available" ) );
		// These colours and icons match the red and yellow types drawn in the availability
		// conflict list.
		companyImage.setBackground( ContextCompat.getColor( getContext(), R.color.oss_red ) );
		companyImage.showCenterImage( ContextCompat.getDrawable( getContext(), R.drawable.ic_no_watch_avail_white_24dp ) );
		availCompanyImage.setBackground( ContextCompat.getColor( getContext(), R.color.oss_yellow_spruce ) );
		availCompanyImage.showCenterImage( ContextCompat.getDrawable( getContext(), R.drawable.ic_watch_avail_white_24dp ) );
		cancel.setText( LocaleManager.translate( "Common.Cancel" ) );

		// Cancel skips clickListener, so the caller gets no callback when the menu closes this
		// way.
		cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dismissDialog();
			}
		} );

		unAvail_company.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );

		avail_company.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );

		Window window = dialog.getWindow();
		if( window != null ) {
			window.addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
			// FLAG_DIM_BEHIND must be set for the 0.7 dim amount to apply; the null check covers a
			// dialog that has no window.
			window.setDimAmount( 0.7f );
		}
		return dialog;
	}


}
