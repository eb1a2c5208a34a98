/*
 * Shows a fingerprint sign-in prompt that cannot be cancelled, with two buttons and a close
 * button. newInstance fixes the layout and five translation keys in the arguments, onCreate copies
 * them into fields, and onCreateDialog translates them into the views. All three buttons pass the
 * tapped view to the inherited clickListener and then dismiss, so the listener tells them apart by
 * the view. The back key is swallowed and the backdrop is dimmed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class TouchIdDialog extends BaseDialogFragment {
   public int layoutId;
   public String title;
   public String subTitle;
   public String description;
   public String button1Text;
   public String button2Text;

   /**
    * Every text is a translation key with no parameters; the keys are translated only when the
    * dialog is built.
    */
   public static TouchIdDialog newInstance() {
      TouchIdDialog frag = new TouchIdDialog();
      Bundle args = new Bundle();
      args.putInt("DIALOG_LAYOUT", 2131558573);
      args.putString("TITLE", "Login.Dialog.Fingerprint.Title");
      args.putString("SUB_TITLE", "Login.Dialog.Fingerprint.SubTitle");
      args.putString("DESC", "Login.Dialog.TouchId.Desc");
      args.putString("BTN_1", "Login.Dialog.Fingerprint.Activate");
      args.putString("BTN_2", "Login.Dialog.TouchId.Cancel");
      frag.setArguments(args);
      return frag;
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
      final Dialog yourDialog = this.createStyledDialog(this.layoutId, savedInstanceState);
      // Non-cancellable, so outside touches and the framework's back handling do not close it.
      this.setCancelable(false);
      OSSCustomFontTextView titleTextView = yourDialog.findViewById(2131363318);
      OSSCustomFontTextView subTitleTextView = yourDialog.findViewById(2131363212);
      OSSCustomFontTextView descriptionTextView = yourDialog.findViewById(2131362233);
      OSSUserIcon icon = yourDialog.findViewById(2131362461);
      ImageButton closeButton = yourDialog.findViewById(2131362110);
      icon.setBackground(0);
      // getContext is non-null here, because the fragment is attached while its dialog is created.
      icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), 2131231247));
      titleTextView.setText(LocaleManager.translate(this.title));
      subTitleTextView.setText(LocaleManager.translate(this.subTitle));
      descriptionTextView.setText(LocaleManager.translate(this.description));
      RelativeLayout relativeLayout = yourDialog.findViewById(2131363005);
      // With the backdrop's touch listener cleared, taps outside the card do nothing.
      relativeLayout.setOnTouchListener((View.OnTouchListener)null);
      Button btn1 = yourDialog.findViewById(R.id.add_password_button);
      btn1.setText(LocaleManager.translate(this.button1Text).toUpperCase());
      btn1.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The listener runs before dismiss and without a null check, so the caller must set
            // clickListener.
            TouchIdDialog.this.clickListener.onClick(v);
            TouchIdDialog.this.dismiss();
         }
      });
      Button btn2 = yourDialog.findViewById(2131362017);
      btn2.setText(LocaleManager.translate(this.button2Text).toUpperCase());
      btn2.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Same path as the first button; the listener receives btn2, so it can tell which
            // button was tapped.
            TouchIdDialog.this.clickListener.onClick(v);
            TouchIdDialog.this.dismiss();
         }
      });
      closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The close button goes the same way and is the third view the listener may receive.
            TouchIdDialog.this.clickListener.onClick(v);
            TouchIdDialog.this.dismiss();
         }
      });
      yourDialog.setOnKeyListener(new TouchIdDialog.BlockBackKeyListener());
      Window dialogWindow = yourDialog.getWindow();
      // getWindow can return null, so the dim settings are skipped in that case.
      if (dialogWindow != null) {
         // Without FLAG_DIM_BEHIND the dim amount below has no effect.
         dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
         dialogWindow.setDimAmount(0.7F);
      }

      return yourDialog;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Assumes arguments are set, as they are when the dialog comes from newInstance.
      this.layoutId = this.getArguments().getInt("DIALOG_LAYOUT");
      this.title = this.getArguments().getString("TITLE");
      this.subTitle = this.getArguments().getString("SUB_TITLE");
      this.description = this.getArguments().getString("DESC");
      this.button1Text = this.getArguments().getString("BTN_1");
      this.button2Text = this.getArguments().getString("BTN_2");
   }

   // swallows the back key so the dialog can only be closed by its buttons
   private static final class BlockBackKeyListener implements DialogInterface.OnKeyListener {
      @Override
      public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
         // Both down and up are consumed, so back never reaches the dialog.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
            return true;
         } else {
            return false;
         }
      }
   }
}
