/*
 * Lists the employers passed under "COMPANIES" as rows that can be tapped, each showing a tinted
 * avatar and the employer's name, under a translated title and subtitle. Each row carries its
 * OSSConnection as its view tag and uses EmployerClickListener. The inherited clickListener
 * therefore receives the tapped row, and can read the employer from its tag, before the dialog
 * closes. Cancel only dismisses the dialog and does not call the listener.
 */
package app.availability.dialog;

import com.telrolin.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.camera.util.FragmentTransactions;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public class SelectEmployerDialog extends BaseDialogFragment {
	public ArrayList<OSSConnection> companies;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// This is an unchecked cast. A missing entry leaves companies null, which onCreateDialog
		// handles by adding no rows.
		companies = (ArrayList<OSSConnection>) this.getArguments().getSerializable( "COMPANIES" );
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {

		Dialog dialog = createStyledDialog( R.layout.new_diaog_select_employer_layout, savedInstanceState );
		OSSCustomFontTextView title = (OSSCustomFontTextView) dialog.findViewById( R.id.dialog_tv_title );
		OSSCustomFontTextView subtitle = (OSSCustomFontTextView) dialog.findViewById( R.id.dialog_tv_sub_title );
		LinearLayout companyList = (LinearLayout) dialog.findViewById( R.id.company_list );
		Button cancel = (Button) dialog.findViewById( R.id.button_left );

		title.setText( LocaleManager.translate( "M.Avail.SelectEmployer.Dlg.Title" ) );
		subtitle.setText( LocaleManager.translate( "M.Avail.SelectEmployer.Dlg.SubTitle" ) );
		cancel.setText( LocaleManager.translate( "Common.Cancel" ) );

		// A null or empty list adds no rows, leaving only the title, the subtitle and the cancel
		// button.
		if( companies != null && companies.size() > 0 ) {
			for( OSSConnection companyObj : companies ) {
				// The row is inflated against companyList only for its layout parameters. With
				// attachToRoot false, addView below is what places it in the list.
				View employerItem = LayoutInflater.from( getActivity() ).inflate( R.layout.select_dialog_list_item, companyList, false );
				OSSCustomFontTextView companyName = (OSSCustomFontTextView) employerItem.findViewById( R.id.dialog_list_item_text );
				OSSUserIcon companyImage = (OSSUserIcon) employerItem.findViewById( R.id.dialog_image_view );
				FragmentTransactions.tint( companyImage, R.color.oss_icon_color );
				companyImage.bindUser( companyObj.name, companyObj.avatar_url );
				companyName.setText( companyObj.name );
				// The tag is how the click handler's caller learns which employer was chosen,
				// since every row shares the same handler type.
				employerItem.setTag( companyObj );
				employerItem.setOnClickListener( new EmployerClickListener( this ) );
				companyList.addView( employerItem );
			}

		}
		dialog.setCancelable( true );

		cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dismissDialog();
			}
		} );
		return dialog;
	}


}
