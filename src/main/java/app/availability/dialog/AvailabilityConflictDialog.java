/*
 * Shows a dialog that cannot be cancelled and lists the availability conflicts passed in the
 * arguments under "CONFLICTS". onAttach keeps the context and onCreate reads the conflict object.
 * onCreateDialog then fills the title and subtitle with translated text and hands the conflict
 * list to ConflictAdapter, which binds one row per conflict into a RecyclerView. The back, cancel
 * and accept buttons each forward the click to the inherited clickListener before the dialog
 * closes, so the caller tells the choice apart by the view it receives.
 */
package app.availability.dialog;

import com.telrolin.R;

import util.DateUtils2;

import app.camera.util.ViewInflater;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.availability.AvailabilityHelper;
import androidx.core.content.ContextCompat;
import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.availability.AvailabilityConflict;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Date;

public class AvailabilityConflictDialog extends BaseDialogFragment {
	/**
	 * Set in onCreate. Its conflicts list drives the count in the title, the adapter rows and the
	 * check for soft conflicts.
	 */
	public AvailabilityConflict conflict;
	public ConflictAdapter      adapter;
	/**
	 * Stored in onAttach, which runs before onCreateDialog, so the layout animation and the
	 * adapter can use it there.
	 */
	public Context context;

	@Override
	public void onAttach( Context context ) {
		super.onAttach( context );
		this.context = context;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Precondition: the arguments must hold an AvailabilityConflict under "CONFLICTS".
		// onCreateDialog reads its conflicts list with no null check.
		conflict = (AvailabilityConflict) this.getArguments().getSerializable( "CONFLICTS" );
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {

		setDialogTheme( android.R.style.Theme_Holo_Light_Dialog );
		final Dialog dialog = createStyledDialog( R.layout.one_dialog_availability_shift_changes_worker_unavailability, savedInstanceState );
		// With cancelling off, back presses and outside touches do not close the dialog, so it
		// closes only through its three buttons.
		setCancelable( false );
		RecyclerView conflictList = (RecyclerView) dialog.findViewById( R.id.recyler_view );

		final OSSCustomFontTextView back = (OSSCustomFontTextView) dialog.findViewById( R.id.back );
		final TextView title = (TextView) dialog.findViewById( R.id.dialog_title );
		OSSCustomFontTextView dialogSubtitle = (OSSCustomFontTextView) dialog.findViewById( R.id.conflict_subtitle );

		final LinearLayout my_layout = (LinearLayout) dialog.findViewById( R.id.my_layout );

		final OSSCustomFontTextView cancel = (OSSCustomFontTextView) dialog.findViewById( R.id.cancel );
		Button edit = (Button) dialog.findViewById( R.id.edit_button );
		cancel.setText( LocaleManager.translate( "Common.Cancel" ) );
		edit.setText( LocaleManager.translate( "Common.Accept" ) );
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) dialog.findViewById( R.id.coordinated_layout );

		// The layout animation plays when the list first lays out its rows, on top of the slide-in
		// that onBindViewHolder starts for each row.
		final LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(
				context,
				R.anim.layout_anim_from_bottom_to_top );
		// The bracket holds the number of conflicts; for example, three conflicts give the
		// translated title followed by " (3)".
		final String titleValue = LocaleManager.translate( "M.Avail.Conflicts.Dlg.Title" ) + " (" + conflict.conflicts.size() + ")";
		title.setText( titleValue );
		String subtitleValue = LocaleManager.translate( "M.Avail.Conflicts.Dlg.SubTitle" );
		dialogSubtitle.setText( subtitleValue );
		back.setText( LocaleManager.translate( "Common.Back" ) );
		// The adapter keeps the same list object as conflict, not a copy.
		adapter = new ConflictAdapter( context, conflict.conflicts );
		conflictList.setLayoutAnimation( animation );
		conflictList.setAdapter( adapter );
		conflictList.setHasFixedSize( true );
		conflictList.setNestedScrollingEnabled( false );
		conflictList.setLayoutManager( new LinearLayoutManager( getContext() ) );
		adapter.notifyDataSetChanged();
		// the unavailability note is shown only when every conflict is a soft one
		boolean hasHardConflict = false;
		// The loop stops at the first hard conflict. An empty list leaves hasHardConflict false,
		// so the note and its subtitle are shown in that case too.
		for( AvailabilityConflict.Conflicts conflictRow : conflict.conflicts ) {
			if( !conflictRow.isSoftConflict ) {
				hasHardConflict = true;
				break;
			}
		}
		if( !hasHardConflict ) {
			my_layout.setVisibility( View.VISIBLE );
			// This overwrites the subtitle set above, so only one of the two subtitle texts is
			// ever shown.
			dialogSubtitle.setText( LocaleManager.translate( "M.Avail.Conflict.Worker.Dlg.UnAvail.SubTitle" ) );
		}
		final RelativeLayout relative_layout = (RelativeLayout) dialog.findViewById( R.id.relative_layout );
		// Removing the touch listener leaves touches on this layout to the default view handling.
		relative_layout.setOnTouchListener( null );
		// Every button reports the click before closing, so the listener runs while the dialog is
		// still showing. Back closes through dialog.dismiss(), while cancel and accept go through
		// dismissDialog().
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dialog.dismiss();
			}
		} );
		cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );
		edit.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				clickListener.onClick( v );
				dismissDialog();
			}
		} );

		return dialog;
	}


	/**
	 * Binds each conflict to a row showing a coloured type icon, the employer name, a status and
	 * end-date line, the repeat rule and the weekdays. There is only one view type, so every
	 * holder is a ConflictViewHolder.
	 */
	public class ConflictAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public final Context                         context;
		public final ArrayList<AvailabilityConflict.Conflicts> conflicts;
		/**
		 * The highest position animated so far. A row slides in only the first time its position
		 * exceeds this value, so scrolling back up does not replay the animation. Starting at -1
		 * lets position 0 animate.
		 */
		public       int                             lastAnimatedPosition = -1;

		public ConflictAdapter( Context context, ArrayList<AvailabilityConflict.Conflicts> conflicts ) {
			this.conflicts = conflicts;
			this.context = context;
		}

		@Override
		public int getItemCount() {
			// A null list gives zero rows instead of failing.
			return conflicts != null ? conflicts.size() : 0;
		}

		@Override
		public long getItemId( int position ) {
			// The row position serves as its id.
			return position;
		}

		@Override
		public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
			ConflictViewHolder conflictViewHolder = (ConflictViewHolder) holder;
			AvailabilityConflict.Conflicts conflict = conflicts.get( position );
			// Only the types "yellow" and "red", in any letter case, set the icon; any other type
			// leaves the icon untouched.
			if( conflict.avail.type.equalsIgnoreCase( "yellow" ) ) {
				conflictViewHolder.icon.setBackground( ContextCompat.getColor( getContext(), R.color.oss_yellow_spruce ) );
				Drawable drawable = ContextCompat.getDrawable( getContext(), R.drawable.ic_watch_avail_white_24dp );
				conflictViewHolder.icon.showCenterImage( drawable );
			}
			else if( conflict.avail.type.equalsIgnoreCase( "red" ) ) {
				conflictViewHolder.icon.setBackground( ContextCompat.getColor( getContext(), R.color.oss_red ) );
				Drawable drawable = ContextCompat.getDrawable( getContext(), R.drawable.ic_no_watch_avail_white_24dp );
				conflictViewHolder.icon.showCenterImage( drawable );
			}
			// A null company shows the translated all-employers label in place of a name.
			if( conflict.avail.company == null ) {
				conflictViewHolder.companyName.setText( LocaleManager.translate( "M.Avail.Employers.All" ) );
			}
			else {
				conflictViewHolder.companyName.setText( conflict.avail.company.name );
			}
			// The date line is built from a styled status word, then a space, then either the
			// indefinite label or the expiry text.
			SpannableStringBuilder builder = new SpannableStringBuilder();

			Date endData = DateUtils2.parseDate( conflict.avail.start, "yyyy-MM-dd" );
			// A start after now is marked upcoming in bold deep blue, and a start before now is
			// marked active in bold emerald. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later
			// outside the styling. A start exactly equal to now adds no status word, leaving only
			// the space.
			if( DateUtils2.parseDate( conflict.avail.start, "yyyy-MM-dd" ).after( new Date() ) ) {
				String text = LocaleManager.translate( "M.Avail.Upcoming" );
				builder.append( text );
				builder.setSpan( new StyleSpan( Typeface.BOLD ), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				builder.setSpan( new ForegroundColorSpan( ContextCompat.getColor( context, R.color.oss_deep_blue ) ), 0, builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			}
			else if( DateUtils2.parseDate( conflict.avail.start, "yyyy-MM-dd" ).before( new Date() ) ) {
				String text = LocaleManager.translate( "M.Avail.Active" );
				builder.append( text );
				builder.setSpan( new StyleSpan( Typeface.BOLD ), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				builder.setSpan( new ForegroundColorSpan( ContextCompat.getColor( context, R.color.oss_emerald ) ), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			}
			String space = " ";
			builder.append( space );
			if( conflict.avail.end == null ) {
				String text = LocaleManager.translate( "M.Avail.Indefinitely" );
				builder.append( text );
			}
			else {
				// formatExpiry is given both parsed dates, start first and end second. Its text is
				// lower-cased so it reads on after the status word.
				String till = AvailabilityHelper.formatExpiry( endData, DateUtils2.parseDate( conflict.avail.end, "yyyy-MM-dd" ) ).toLowerCase();
				builder.append( till );
			}
			conflictViewHolder.dateText.setText( builder );

			// A value of 1 means every week and 2 means every two weeks. Any other value clears
			// the text, so a recycled row shows no old repeat label.
			int rep = conflict.avail.repeat;

			switch( rep ) {
				case 2:
					String every_two_weeks = LocaleManager.translate( "M.Avail.Repeats.EveryTwoWeeks" );
					conflictViewHolder.repeatText.setText( every_two_weeks );
					break;
				case 1:
					String every_week = LocaleManager.translate( "M.Avail.Repeats.EveryWeek" );
					conflictViewHolder.repeatText.setText( every_week );
					break;
				default:
					conflictViewHolder.repeatText.setText( "" );
					break;
			}
			// A null or empty list clears daysText, so a recycled row does not keep the previous
			// row's days. The trailing ", " is cut by length only when there is text to cut.
			if( conflict.avail.templates != null ) {

				// A day name is skipped when the builder already contains it, so two templates on
				// the same weekday give one entry; names A and B build "A, B, ".
				StringBuilder days = new StringBuilder();
				for( Template template : conflict.avail.templates ) {
					String dayName = AvailabilityHelper.shortDayName( AvailabilityHelper.Weekday.fromNumber( template.day_of_week ) );
					if( !days.toString().contains( dayName ) ) {
						days.append( dayName );
						days.append( ", " );
					}
				}
				// drop the trailing separator
				String day = days.length() >= 2 ? days.substring( 0, days.length() - 2 ) : "";

				conflictViewHolder.daysText.setText( day );
			}
			else {
				conflictViewHolder.daysText.setText( "" );
			}

			View itemView = ( (ConflictViewHolder) holder ).itemView;

			if( position > lastAnimatedPosition ) {
				Animation animation_collapse = AnimationUtils.loadAnimation( context, R.anim.slide_down );
				itemView.startAnimation( animation_collapse );
				lastAnimatedPosition = position;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i ) {
			// The holder's views are looked up once here, so binding does not search the row on
			// every call.
			View view = ViewInflater.inflate( viewGroup, R.layout.mobile_de_invite_details_list_item, viewGroup, false );
			ConflictViewHolder viewHolder = new ConflictViewHolder( view );
			viewHolder.companyName = (OSSCustomFontTextView) view.findViewById( R.id.company_title );
			viewHolder.icon = view.findViewById( R.id.invite_user_avator );
			OSSCustomFontTextView availabilityTypeText = (OSSCustomFontTextView) view.findViewById( R.id.availabilty_info_text );
			viewHolder.dateText = (OSSCustomFontTextView) view.findViewById( R.id.invite_date_text );
			viewHolder.repeatText = (OSSCustomFontTextView) view.findViewById( R.id.invite_repeat_text );
			viewHolder.daysText = (OSSCustomFontTextView) view.findViewById( R.id.invite_days_text );
			return viewHolder;
		}

		/**
		 * A plain holder; onCreateViewHolder fills its view fields, not the constructor.
		 */
		public class ConflictViewHolder extends RecyclerView.ViewHolder {
			public OSSCustomFontTextView companyName, dateText, repeatText, daysText;
			public OSSUserIcon icon;

			public ConflictViewHolder( View view ) {
				super( view );
			}
		}


	}
}
