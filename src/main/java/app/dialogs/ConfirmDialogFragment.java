/*
 * Shows a confirmation dialog with a title, a message and two buttons. newInstance packs the four
 * strings into arguments, onCreate unpacks them, and onCreateDialog binds them to the views. Only
 * the right button notifies clickListener; both buttons dismiss.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrolin.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ConfirmDialogFragment extends BaseDialogFragment {

    public String title;
    public String message;
    public String leftButtonText;
    public String rightButtonText;

    public static ConfirmDialogFragment newInstance(String title, String message, String leftButtonText, String rightButtonText) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        args.putString("LEFT_BTN_TEXT", leftButtonText);
        args.putString("RIGHT_BTN_TEXT", rightButtonText);
        f.setArguments(args);
        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createStyledDialog(R.layout.dialog_confirm, savedInstanceState);
        OSSCustomFontTextView tvDialogTitle = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogTitle);
        tvDialogTitle.setText(title);
        OSSCustomFontTextView tvDialogMessage = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogMessage);
        tvDialogMessage.setText(message);

        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        btnNo.setText(leftButtonText);

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        btnYes.setText(rightButtonText);

        // Expects a non-null right label. An empty one hides the confirm button, leaving only the
        // left button that dismisses.
        if (rightButtonText.isEmpty()) {
            btnYes.setVisibility(View.GONE);
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed on so the listener can tell which dialog action fired,
                // then the dialog closes.
                clickListener.onClick(v);
                dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button closes the dialog without notifying clickListener.
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match those written in newInstance.
        title = getArguments().getString("TITLE");
        message = getArguments().getString("MESSAGE");
        leftButtonText = getArguments().getString("LEFT_BTN_TEXT");
        rightButtonText = getArguments().getString("RIGHT_BTN_TEXT");
    }
}
