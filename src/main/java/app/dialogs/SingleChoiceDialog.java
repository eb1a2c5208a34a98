/*
 * Shows a top-anchored list of credential entries with one row checked; tapping a login entry
 * applies it to a schedule fragment and closes the dialog. onCreate reads the layout, checked
 * index and list from the arguments, and onCreateDialog gives a MixedListAdapter a checked array
 * as long as that list. Row taps go through the presenter's target, cast to ScheduleFragment, and
 * look up the tapped index in that fragment's items list. On dismissal the listener's fragment
 * gets its host activity's icon reset and its menu rebuilt. onStart fills the screen and lets
 * outside touches pass through.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.MixedListAdapter;
import app.callbacks.SelectionHandler;
import app.di.MultiTypeHandler;
import app.model.session.Credentials;
import app.model.session.LoginCredentials;
import app.schedule.employer.ScheduleFragment;
import com.telrolin.activity.EmployerHost;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleChoiceDialog extends DialogFragment {
   /**
    * Its target must be a ScheduleFragment and its dialog a SingleChoiceDialog, or the casts in
    * the click handler throw ClassCastException.
    */
   public SelectionHandler presenter;
   public int layoutId;
   /**
    * -1 means no row is checked; any other value must be a valid index into items.
    */
   public int currentValue;
   public ArrayList<Credentials> items;
   public MultiTypeHandler listener;

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      Window dialogWindow = dialog.getWindow();
      // Requested before setContentView, after which the window no longer accepts feature
      // requests.
      dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setContentView(this.layoutId);
      dialog.setCancelable(true);
      FrameLayout frameLayout = dialog.findViewById(2131363005);
      // Any touch on the backdrop frame dismisses the dialog.
      frameLayout.setOnTouchListener(new SingleChoiceDialog.DismissOnTouchListener(dialog));
      ListView lv = dialog.findViewById(2131362417);
      FragmentActivity context = this.getActivity();
      ArrayList<Credentials> items = this.items;
      int currentValue = this.currentValue;
      int listSize = items.size();
      MixedListAdapter adapter = new MixedListAdapter();
      adapter.context = context;
      adapter.checked = new boolean[listSize];
      Arrays.fill(adapter.checked, false);
      // Example: currentValue 2 with 5 items checks only row 2, and -1 leaves every row unchecked;
      // a value of 5 or more would throw ArrayIndexOutOfBoundsException.
      if (currentValue > -1) {
         adapter.checked[currentValue] = true;
      }

      adapter.items = items;
      lv.setAdapter(adapter);
      lv.setClickable(true);
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            boolean[] checked = adapter.checked;
            // Single choice: all rows are cleared, the tapped one is set, and the list is redrawn.
            Arrays.fill(checked, false);
            checked[i] = true;
            adapter.notifyDataSetChanged();
            SingleChoiceDialog.this.currentValue = i;
            SelectionHandler handler = SingleChoiceDialog.this.presenter;
            ScheduleFragment fragment = (ScheduleFragment)handler.target;
            // only option entries can be applied, other rows are ignored
            if (fragment.items.get(i) instanceof LoginCredentials) {
               LoginCredentials entry = (LoginCredentials)fragment.items.get(i);
               fragment.applyOption(entry.username, entry.password, entry.domain);
               ((SingleChoiceDialog)handler.dialog).dismiss();
            }
         }
      });
      return dialog;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.layoutId = this.getArguments().getInt("DIALOG_LAYOUT");
      this.currentValue = this.getArguments().getInt("CURRENT_VALUE");
      this.items = (ArrayList)this.getArguments().getSerializable("LIST_VALUE");
   }

   /**
    * FLAG_NOT_TOUCH_MODAL lets touches outside reach the windows behind. Dimming is cleared.
    */
   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      WindowManager.LayoutParams wlp = window.getAttributes();
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
      window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      // wlp is the window's live attribute object, so reapplying it keeps the flag changes made
      // above.
      window.setAttributes(wlp);
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // Runs on every way of closing, whether a row pick, a backdrop touch or back; nothing
      // happens without a listener.
      if (this.listener != null) {
         ScheduleFragment fragment = (ScheduleFragment)this.listener.target;
         // Stops if the fragment is detached. Otherwise the host activity is cast to EmployerHost,
         // so it must be one.
         if (fragment.getActivity() == null) {
            return;
         }

         ((EmployerHost)fragment.getActivity()).iconView.setImageResource(2131231005);
         fragment.getActivity().invalidateOptionsMenu();
      }

   }

   private static final class DismissOnTouchListener implements View.OnTouchListener {
      private final Dialog dialog;

      DismissOnTouchListener(Dialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public final boolean onTouch(View v, MotionEvent motionEvent) {
         // Returns false, so the touch is not consumed after the dismiss.
         this.dialog.dismiss();
         return false;
      }
   }
}
