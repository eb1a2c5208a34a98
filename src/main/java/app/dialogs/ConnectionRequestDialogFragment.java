/*
 * Shows an incoming connection request built from an OSSConnection passed in the arguments: name,
 * avatar and translated texts. It has four actions: accept, maybe later, the unknown-company link
 * and close. Each one passes the tapped view to clickListener and then dismisses. The dialog is
 * not cancelable and Back is swallowed, so the user leaves only through one of those actions. The
 * window behind is dimmed to 0.7.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

public class ConnectionRequestDialogFragment extends BaseDialogFragment {
    public int layoutRes;
    public OSSConnection connection;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before createStyledDialog builds the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog dialog = createStyledDialog(layoutRes, savedInstanceState);
        // Blocks cancelling by outside touch; Back is handled separately by ConnectionKeyListener.
        setCancelable(false);

        OSSCustomFontTextView dialogTitle = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogTitle);
        OSSCustomFontTextView dialogSubTitle = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogSubtitle);
        OSSCustomFontTextView dialogDescription = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogDescription);
        OSSCustomFontTextView tvUnKnownCompany = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDontKnowCompany);
        OSSUserIcon dialogImg = (OSSUserIcon) dialog.findViewById(R.id.imgConnectionIcon);
        ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.imgBtnClose);

        // Gives the icon a theme-colored background before binding the name and avatar.
        dialogImg.setBackground(ContextCompat.getColor(getContext(), R.color.attendance_main_default_theme_color));
        dialogImg.bindUser(connection.name, connection.avatar_url);
        dialogTitle.setText(connection.name);
        dialogSubTitle.setText(LocaleManager.translate("Network.WantsToConnect"));
        dialogDescription.setText(LocaleManager.translate("Network.Connection.Request.Description"));
        tvUnKnownCompany.setText(LocaleManager.translate("Network.Connection.Request.DontKnow.Company"));

        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.alfBoxContainer);
        dialogLayout.setOnTouchListener(null);

        Button buttonOne = (Button) dialog.findViewById(R.id.btnAccept);
        buttonOne.setText(LocaleManager.translate("Common.Accept").toUpperCase());
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four actions share one clickListener, so the receiver tells them apart by
                // the view it is given.
                clickListener.onClick(view);
                dismiss();
            }
        });

        Button buttonTwo = (Button) dialog.findViewById(R.id.btnMaybeLater);
        buttonTwo.setText(LocaleManager.translate("Common.MayBeLater").toUpperCase());
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(view);
                dismiss();
            }
        });

        tvUnKnownCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismiss();
            }
        });
        // Consumes Back, so with setCancelable(false) the dialog stays until an action is tapped.
        dialog.setOnKeyListener(new ConnectionKeyListener());

        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A dim of 0.7 darkens the screen behind the dialog strongly but not fully.
            window.setDimAmount(0.7f);
        }

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutRes = getArguments().getInt("DIALOG_LAYOUT");
        // A CONNECTION argument is required, because its name and avatar are read without a null
        // check.
        connection = (OSSConnection) getArguments().getSerializable("CONNECTION");
    }
}
