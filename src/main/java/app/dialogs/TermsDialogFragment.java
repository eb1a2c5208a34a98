/*
 * Shows the terms page in a dialog that closes only through its own buttons, and reports agreement
 * back to the sign-up screen held in agreementState. The user must first tap the check mark, which
 * flips its image and the Agree text colour and records the state in the icon's tag. Tapping Agree
 * then calls agreementState.submit(true) and closes the dialog only if that tag holds the checked
 * drawable. Cancel clears facebookLoginPending on the same screen and closes. The layout comes
 * from the DIALOG_LAYOUT argument, read in onCreate, which the framework runs before
 * onCreateDialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import androidx.core.content.ContextCompat;
import signup.SignUpActivity;

public class TermsDialogFragment extends BaseDialogFragment {

    public int layoutResId;
    public OSSCustomFontTextView agreeText;
    public ImageView checkIcon;
    public SignUpActivity agreementState;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog dialog = createStyledDialog(layoutResId, savedInstanceState);
        // Together with the background-tap listener removed below, this stops back presses and
        // outside taps from closing the dialog, so the user must choose Cancel or Agree.
        setCancelable(false);

        OSSCustomFontTextView cancelButton = (OSSCustomFontTextView) dialog.findViewById(R.id.termsCancelBtn);
        cancelButton.setText(LocaleManager.translate("Common.Cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Click", "Cancel");
                agreementState.facebookLoginPending = false;
                dismiss();
            }
        });

        agreeText = (OSSCustomFontTextView) dialog.findViewById(R.id.agreeText);
        agreeText.setText(LocaleManager.translate("Common.Agree"));
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("Click", "Agree");

                // The tag, not the displayed image, is the agreement state; the check mark's
                // handler sets it to the checked or unchecked drawable id on every tap.
                int imageResource = ((Integer) checkIcon.getTag()).intValue();

                if (imageResource == R.drawable.ic_radio_button_checked_black_247) {
                    agreementState.submit(true);
                    dismiss();
                }
            }
        });


        ((OSSCustomFontTextView) dialog.findViewById(R.id.dialogTitle)).setText(LocaleManager.translate("Common.Terms"));
        ((OSSCustomFontTextView) dialog.findViewById(R.id.termsLabel)).setText(LocaleManager.translate("Terms.Agree"));

        RelativeLayout overlay = (RelativeLayout) dialog.findViewById(R.id.alfBoxContainer);
        overlay.setOnTouchListener(null); // tapping the background no longer dismisses the dialog

        //CHECK MARK:

        checkIcon = (ImageView) dialog.findViewById(R.id.termsCheckmark);
        checkIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_247);
        checkIcon.setTag(Integer.valueOf(R.drawable.ic_radio_button_unchecked_black_247));
        checkIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The first tap from the initial unchecked tag takes the checked branch; the
                // second tap finds the checked id and returns to unchecked.
                int imageResource = ((Integer) view.getTag()).intValue();

                if (imageResource == R.drawable.ic_radio_button_unchecked_black_247) {
                    // Clearing the drawable first lets the tick be drawn white over the checked
                    // circle, which moves to the background.
                    checkIcon.setImageDrawable(null);
                    checkIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    checkIcon.setImageResource(R.drawable.ic_tick_247);
                    checkIcon.setBackgroundResource(R.drawable.ic_radio_button_checked_black_247);
                    checkIcon.setTag(Integer.valueOf(R.drawable.ic_radio_button_checked_black_247));
                    agreeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.megaasterisk));

                } else {
                    checkIcon.clearColorFilter();
                    checkIcon.setBackgroundColor(Color.TRANSPARENT);
                    checkIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_247);
                    checkIcon.setTag(Integer.valueOf(R.drawable.ic_radio_button_unchecked_black_247));
                    agreeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey215));
                }

            }
        });

        checkIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_247);
        checkIcon.setTag(Integer.valueOf(R.drawable.ic_radio_button_unchecked_black_247));

        WebView terms = (WebView) dialog.findViewById(R.id.termsWebView);
        terms.setScrollbarFadingEnabled(false);
        terms.setHorizontalScrollBarEnabled(false);
        terms.getSettings().setJavaScriptEnabled(true);
        // The terms address is a translated string, so the page shown depends on both the locale
        // and the AppUtils.useAltPrefKey flag.
        if (AppUtils.useAltPrefKey) { //Employer
            terms.loadUrl(LocaleManager.translate("Url.Terms.Employer"));
        } else { //Worker
            terms.loadUrl(LocaleManager.translate("Url.Terms.Worker"));
        }


        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutResId = getArguments().getInt("DIALOG_LAYOUT");
    }
}
