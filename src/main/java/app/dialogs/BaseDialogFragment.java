/*
 * Holds the listener slots and the shared dialog setup that the dialog fragments in this package
 * build on. A subclass calls createStyledDialog from its onCreateDialog with its layout, then
 * finds its views on the returned Dialog and wires them to whichever public listener field the
 * caller filled in before showing it. The styled dialog fills the window over a transparent
 * background, sits at the bottom, and closes when its alfBoxContainer overlay is touched.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.telrolin.R;

public class BaseDialogFragment extends DialogFragment {
    //Listeners

    public BoolResultListener boolListener;
    public StringSelectedListener stringListener;
    public IntSelectedListener intListener;
    public SelectionListener selectionListener;
    public ViewClickListener clickListener;
    public PairSelectedListener pairListener;
    public StringActionListener textListener;

    public void dismissDialog() {
        dismiss();
    }

    /** The theme of the dialog this fragment creates. */
    public void setDialogTheme(int theme) {
        // setStyle only takes effect if called before the fragment builds its dialog, so call this
        // before showing it.
        setStyle(STYLE_NORMAL, theme);
    }

    public final Dialog createStyledDialog(int layoutResId, Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState); // call parent's dialog

        //Always needed:
        Window window = dialog.getWindow();
        // requestFeature must come before setContentView on the next line, because the window
        // throws if a feature is requested after content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params); // aligns dialog to bottom
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //width, height

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // Set animation

        // Every layout passed in must contain a RelativeLayout with id alfBoxContainer, or this
        // cast or the next call fails.
        RelativeLayout overlay = (RelativeLayout) dialog.findViewById(R.id.alfBoxContainer);

        final Dialog fdialog = dialog;
        overlay.setOnTouchListener(new DismissOnTouchListener(fdialog)); // dismisses dialog if background is tapped
        return dialog;
    }

    //LISTENERS
    public interface StringSelectedListener {
        void onSelected(String selectedValue);
    }

    public interface BoolResultListener {
        void onResult(String key, boolean result);
    }

    public interface IntSelectedListener {
        void onIndexSelected(int index);
    }

    public interface PairSelectedListener {
        void onPairSelected(String key, String value);
    }

    public interface ViewClickListener {
        void onClick(View view);
    }

    public interface StringActionListener {
        void onAction(String action);
    }
}
