/*
 * Shows a batch of shifts with their date, times, position and place, under a count and total
 * duration, in a dialog that closes only through its single button. onCreate reads the layout id
 * and the shift list from the arguments. onCreateDialog sums the durations, picks singular or
 * plural summary text, and binds the inner ShiftAdapter, which reads the outer shifts list. The
 * button passes the tap to the inherited clickListener and then dismisses, while the back key is
 * swallowed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import util.DateUtils2;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSSkillList;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Iterator;

public class ShiftConfirmationDialog extends BaseDialogFragment {
   public int layoutId;
   public ArrayList<OSSShift> shifts;

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
      final Dialog yourDialog = this.createStyledDialog(this.layoutId, savedInstanceState);
      // Non-cancellable, so neither an outside touch nor the framework's back handling closes the
      // dialog.
      this.setCancelable(false);
      OSSCustomFontTextView titleTextView = yourDialog.findViewById(2131363318);
      OSSCustomFontTextView summaryTextView = yourDialog.findViewById(2131363212);
      Iterator<OSSShift> iterator = this.shifts.iterator();

      long totalDuration;
      OSSShift s;
      // Starts at zero, and each shift adds durationBetween of its start_at and end_at, both
      // parsed with the same pattern; an empty list leaves 0.
      for(totalDuration = 0L; iterator.hasNext(); totalDuration += DateUtils2.durationBetween(s.start_at, s.end_at, "yyyy-MM-dd HH:mm:ss")) {
         s = iterator.next();
      }

      titleTextView.setText(LocaleManager.translate("Shifts.ConfirmationDialog.Title"));
      // Only more than one shift takes the plural key; 0 or 1 take the Single key, and both get
      // the count and the formatted total.
      if (this.shifts.size() > 1) {
         summaryTextView.setText(LocaleManager.translateWithParams("Shifts.ConfirmationDialog.TotalDuration", new String[]{"count", "total_duration"}, new String[]{String.valueOf(this.shifts.size()), DateUtils2.formatDuration(totalDuration)}));
      } else {
         summaryTextView.setText(LocaleManager.translateWithParams("Shifts.ConfirmationDialog.TotalDuration.Single", new String[]{"count", "total_duration"}, new String[]{String.valueOf(this.shifts.size()), DateUtils2.formatDuration(totalDuration)}));
      }

      ListView letterboxOffSwitch = yourDialog.findViewById(2131363114);
      // Built with this.shifts, the same list that getView reads through the outer field, so count
      // and rows agree.
      app.dialogs.ShiftConfirmationDialog.ShiftAdapter adapter = new app.dialogs.ShiftConfirmationDialog.ShiftAdapter(this.getActivity(), this.layoutId, this.shifts);
      letterboxOffSwitch.setAdapter(adapter);
      RelativeLayout relativeLayout = yourDialog.findViewById(2131363005);
      // Clearing the backdrop's touch listener means taps outside the card do nothing.
      relativeLayout.setOnTouchListener((View.OnTouchListener)null);
      Button shiftCancelRequestButton = yourDialog.findViewById(2131362003);
      shiftCancelRequestButton.setText(LocaleManager.translate("Common.OkGotIt").toUpperCase());
      shiftCancelRequestButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // clickListener is called before dismiss and without a null check, so the caller must
            // set it.
            ShiftConfirmationDialog.this.clickListener.onClick(v);
            ShiftConfirmationDialog.this.dismiss();
         }
      });
      yourDialog.setOnKeyListener(new ShiftConfirmationDialog.BlockBackKeyListener());
      return yourDialog;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.layoutId = this.getArguments().getInt("DIALOG_LAYOUT");
      this.shifts = (ArrayList)this.getArguments().getSerializable("SHIFTS");
   }

   // swallows the back key so the dialog can only be closed by its button
   private static final class BlockBackKeyListener implements DialogInterface.OnKeyListener {
      @Override
      public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
         // Back is always consumed, so only the button closes the dialog.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Count and rows come from this class's own list rather than the ArrayAdapter's internal list,
    * which stays empty.
    */
   public final class ShiftAdapter extends ArrayAdapter {
      public final ArrayList<OSSShift> shifts;
      public final LayoutInflater inflater;

      /**
       * textViewResourceId only reaches the super constructor; rows inflate their own layout in
       * getView.
       */
      public ShiftAdapter(FragmentActivity context, int textViewResourceId, ArrayList shifts) {
         super(context, textViewResourceId);
         this.shifts = shifts;
         this.inflater = LayoutInflater.from(context);
      }

      @Override
      public final int getCount() {
         return this.shifts.size();
      }

      @Override
      public final long getItemId(int position) {
         return (long)position;
      }

      @Override
      public final View getView(int position, View convertView, ViewGroup parent) {
         OSSShift shift = ShiftConfirmationDialog.this.shifts.get(position);
         app.dialogs.ShiftConfirmationDialog.ShiftAdapter.ShiftViewHolder holder = null;
         // Standard holder reuse: a recycled row brings its holder in the tag, and a row without
         // one is inflated again.
         if (convertView != null) {
            holder = (app.dialogs.ShiftConfirmationDialog.ShiftAdapter.ShiftViewHolder)convertView.getTag();
         }

         if (holder == null) {
            holder = new app.dialogs.ShiftConfirmationDialog.ShiftAdapter.ShiftViewHolder();
            // Inflated against the parent for its layout params but not attached, since the
            // ListView attaches the rows itself.
            convertView = this.inflater.inflate(2131558769, parent, false);
            holder.titleView = convertView.findViewById(2131363345);
            holder.detailView = convertView.findViewById(2131361970);
            convertView.setTag(holder);
         }

         String startAt = DateUtils2.reformatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEE dd MMM");
         // Times are formatted as h:mma and lowercased, so 14:05 becomes "2:05pm".
         String[] array = new String[]{DateUtils2.reformatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mma").toLowerCase(), DateUtils2.reformatDate(shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mma").toLowerCase()};
         String newText = LocaleManager.translateWithParams("Shifts.ConfirmationDialog.ShiftStartEndTime", new String[]{"start", "end"}, array);
         SpannableStringBuilder ssb = new SpannableStringBuilder();
         String stringToBeColored = LocaleManager.translate("Shifts.ConfirmationDialog.ShiftChanged");
         ssb.append(startAt);
         ssb.append(" ");
         // The bold span is set before the time text is appended. With exclusive bounds it
         // covers only the date and its space.
         ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         ssb.append(newText);
         ssb.append(" ");
         // The "changed" label is added only when viewed_at is set.
         if (shift.viewed_at != null) {
            ssb.append(stringToBeColored);
            // The colour span is measured from the end of the text: with a total length of 40 and
            // a 7-character label, it covers 33..40.
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.titleView.getContext(), 2131100453)), ssb.length() - stringToBeColored.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

         holder.titleView.setText(ssb);
         // A non-empty position title is preferred; a null or empty one falls back to the skill
         // name for skill_set_id.
         if (shift.position_title != null && !shift.position_title.equals("")) {
            startAt = shift.position_title;
         } else {
            startAt = OSSSkillList.getSkillName(shift.skill_set_id);
         }

         // address_type is compared to the OFFSITE ordinal after a null check. Offsite shifts show
         // the address label in the company slot, and all others show the company name.
         if (shift.address_type != null && shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
            holder.detailView.setText(LocaleManager.translateWithParams("Shifts.ConfirmationDialog.ShiftPositionAtCompany", new String[]{"position", "company"}, new String[]{startAt, shift.address.label}));
         } else {
            holder.detailView.setText(LocaleManager.translateWithParams("Shifts.ConfirmationDialog.ShiftPositionAtCompany", new String[]{"position", "company"}, new String[]{startAt, shift.company.name}));
         }

         return convertView;
      }

      /**
       * Kept in each row's tag so a recycled row skips the findViewById lookups.
       */
      public final class ShiftViewHolder {
         public OSSCustomFontTextView titleView;
         public OSSCustomFontTextView detailView;
      }
   }
}
