/*
 * Shows a top-anchored radio list for choosing how the request list is sorted. onCreate reads the
 * title key, checked index and labels, and onCreateDialog sizes the adapter's checked array to the
 * labels and wires the row taps. A tap moves the check mark, stores selectedIndex, sets the sort
 * order on the controller's request list for the first two rows, and reloads that list. The dialog
 * stays open after a tap and closes on a backdrop touch or cancel. onStart fills the screen, pins
 * the window to the top and lightly dims what lies behind it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import app.adapters.RadioListAdapter;
import app.requests.ChoicePresenter;
import app.requests.RequestListController;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringChoiceDialog extends DialogFragment {
   /**
    * Must be set before any row is tapped; its requestList is read at tap time.
    */
   public ChoicePresenter controller;
   public int selectedIndex;
   public String title;
   public ArrayList<String> items;

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
      Dialog yourDialog = super.onCreateDialog(savedInstanceState);
      Window window = yourDialog.getWindow();
      // Requested before setContentView, which the window requires.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      yourDialog.setContentView(2131558588);
      OSSCustomFontTextView titleTextView = yourDialog.findViewById(2131363318);
      titleTextView.setText(LocaleManager.translate(this.title));
      ListView lv = yourDialog.findViewById(2131362582);
      Context context = this.getActivity();
      List<String> items = this.items;
      int currentValue = this.selectedIndex;
      int listSize = items.size();
      final RadioListAdapter adapter = new RadioListAdapter();
      adapter.checked = new boolean[listSize];
      Arrays.fill(adapter.checked, false);
      // -1 leaves every row unchecked; any other value must be below the label count, or the array
      // write throws.
      if (currentValue > -1) {
         adapter.checked[currentValue] = true;
      }

      // Needs a non-null activity, so the dialog must be attached when it is built.
      adapter.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      adapter.labels = items;
      lv.setAdapter(adapter);
      lv.setClickable(true);
      yourDialog.setCancelable(true);
      FrameLayout frameLayout = yourDialog.findViewById(2131363005);
      // A touch anywhere on the backdrop frame closes the dialog.
      frameLayout.setOnTouchListener(new StringChoiceDialog.StringChoiceDismissListener(yourDialog));
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            boolean[] checked = adapter.checked;
            Arrays.fill(checked, false);
            checked[i] = true;
            adapter.notifyDataSetChanged();
            StringChoiceDialog.this.selectedIndex = i;
            RequestListController requestList = StringChoiceDialog.this.controller.requestList;
            // row 0 sorts by request time, row 1 by occurrence
            if (i != 0) {
               if (i == 1) {
                  requestList.sortOrder = RequestListController.SortOrder.OCCURANCE;
               }
            } else {
               requestList.sortOrder = RequestListController.SortOrder.REQUESTED_AT;
            }
            // Reloads on every tap, including a tap on the row that is already checked.
            requestList.reload();
         }
      });
      return yourDialog;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.title = this.getArguments().getString("TITLE");
      this.selectedIndex = this.getArguments().getInt("CURRENT_VALUE");
      // The label count fixes the size of the adapter's checked array.
      this.items = this.getArguments().getStringArrayList("LIST_VALUE");
   }

   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      Window window = dialog.getWindow();
      WindowManager.LayoutParams wlp = window.getAttributes();
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
      window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
      // Unlike setFlags above, the dim amount and dim flag set on wlp only take effect when
      // setAttributes is called.
      wlp.dimAmount = 0.2F;
      wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      window.setAttributes(wlp);
   }

   private static final class StringChoiceDismissListener implements View.OnTouchListener {
      private final Dialog dialog;

      StringChoiceDismissListener(Dialog dialog) {
         this.dialog = dialog;
      }

      @Override
      public final boolean onTouch(View v, MotionEvent motionEvent) {
         this.dialog.dismiss();
         // Returns false, so the touch is not consumed.
         return false;
      }
   }
}
