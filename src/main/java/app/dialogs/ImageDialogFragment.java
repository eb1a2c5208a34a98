/*
 * Shows a feature-intro dialog with a fixed layout and image, a title, subtitle, description and
 * up to two buttons. newInstance writes all values into arguments, onCreate reads them back, and
 * onCreateDialog binds them. A button appears only when its title is non-null; it notifies
 * clickListener and dismisses. The close button only dismisses. The dialog is not cancelable and
 * Back is swallowed.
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
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ImageDialogFragment extends BaseDialogFragment {

    public int    layoutRes;
    public int    imageRes;
    public String title;
    public String subTitle;
    public String description;
    public String buttonOneTitle;
    public String buttonTwoTitle;

    public static ImageDialogFragment newInstance(String title, String subTitle, String description, String buttonOneTitle, String buttonTwoTitle) {
        ImageDialogFragment f = new ImageDialogFragment();
        Bundle args = new Bundle();
        // Layout and image are fixed here rather than chosen by the caller; onCreate reads them
        // back like the other values.
        args.putInt("DIALOG_LAYOUT", R.layout.dialog_feature_intro_info);
        args.putInt("IMAGE", R.drawable.ic_brain);
        args.putString("TITLE", title);
        args.putString("SUB_TITLE", subTitle);
        args.putString("DESC", description);
        args.putString("BTN_ONE_TITLE", buttonOneTitle);
        args.putString("BTN_TWO_TITLE", buttonTwoTitle);
        f.setArguments(args);
        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog dialog = createStyledDialog(layoutRes, savedInstanceState);
        // Blocks cancelling by outside touch; ImageDialogKeyListener below also swallows Back.
        setCancelable(false);
        OSSCustomFontTextView dialogTitle = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogTitle);
        OSSCustomFontTextView dialogSubTitle = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogSubtitle);
        OSSCustomFontTextView dialogDescription = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogDescription);
        OSSCustomFontTextView dialogFooter = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDontKnowCompany);
        OSSUserIcon dialogImg = (OSSUserIcon) dialog.findViewById(R.id.userIconImg);
        ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.imgBtnClose);

        // The image resource id comes from the IMAGE argument set in newInstance.
        dialogImg.setImage(imageRes);

        dialogTitle.setText(title);
        dialogSubTitle.setText(subTitle);
        dialogDescription.setText(description);

        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.alfBoxContainer);
        dialogLayout.setOnTouchListener(null);

        Button buttonOne = (Button) dialog.findViewById(R.id.btnOne);
        String buttonOneTitle = this.buttonOneTitle;
        // Only null hides the button; an empty string still shows an empty button.
        if (buttonOneTitle == null) {
            buttonOne.setVisibility(View.GONE);
        } else {
            buttonOne.setText(buttonOneTitle);
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped button's view goes to clickListener so the receiver can tell
                    // button one from button two.
                    clickListener.onClick(view);
                    dismiss();
                }
            });
        }

        Button buttonTwo = (Button) dialog.findViewById(R.id.btnTwo);
        String buttonTwoTitle = this.buttonTwoTitle;
        if (buttonTwoTitle == null) {
            buttonTwo.setVisibility(View.GONE);
        } else {
            buttonTwo.setText(buttonTwoTitle);
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onClick(view);
                    dismiss();
                }
            });
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the buttons, close dismisses without notifying clickListener.
                dismiss();
            }
        });

        dialog.setOnKeyListener(new ImageDialogKeyListener());

        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A dim of 0.7 darkens the screen behind the dialog.
            window.setDimAmount(0.7f);
        }

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys must match those written in newInstance.
        layoutRes = getArguments().getInt("DIALOG_LAYOUT");
        imageRes = getArguments().getInt("IMAGE");
        title = getArguments().getString("TITLE");
        subTitle = getArguments().getString("SUB_TITLE");
        description = getArguments().getString("DESC");
        buttonOneTitle = getArguments().getString("BTN_ONE_TITLE");
        buttonTwoTitle = getArguments().getString("BTN_TWO_TITLE");
    }
}
