/*
 * Handles clicks in the account menu dialog that sets up password or fingerprint login. The
 * add-password button has two paths. If a password is already saved, it is marked as saved and the
 * device permission is requested if it is missing. Otherwise a password prompt is built, and its
 * OK button hands the typed text to LoginPasswordListener. The remove-fingerprint item clears the
 * saved flag, session token and login state, then closes the panel. Every click, matched or not,
 * ends by setting the repository's busy flag.
 */
package app.schedule.employer;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.dialogs.BaseDialogFragment;
import app.dialogs.TouchIdDialog;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import androidx.core.content.ContextCompat;
import device.DeviceUtils;
import app.camera.util.FragmentTransactions;

/**
 * The listener keeps the fragment for repository and context access, and keeps the dialog so it
 * can close it.
 */
public final class AccountMenuListener implements BaseDialogFragment.ViewClickListener {
    public final ScheduleFragment fragment;
    public final TouchIdDialog panel;

    public AccountMenuListener(ScheduleFragment fragment, TouchIdDialog panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.add_password_button) {
            // A saved password is enough to enable this login method, so no prompt is shown.
            if (this.fragment.dataRepository.getSavedPassword(this.fragment.getActivity()) != null) {
                this.fragment.dataRepository.setPasswordSaved(this.fragment.getActivity(), true);
                if (!DeviceUtils.hasPermission(this.fragment.getActivity())) {
                    DeviceUtils.requestPermission(this.fragment.getActivity());
                }
            } else {
                Context context = this.fragment.getContext();
                EditText editText = new EditText(context);
                editText.setSingleLine();
                // Each View is built in code, so colour, masking and focus must be set by hand;
                // PasswordTransformationMethod hides the typed characters.
                editText.setTextColor(ContextCompat.getColor(this.fragment.getContext(), 2131100540));
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.setFocusable(true);
                editText.requestFocus();
                FrameLayout frameLayout = new FrameLayout(context);
                // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field spans the
                // dialog width and is as tall as one line.
                android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
                        -1, -2);
                // The same dimension is used for both margins, so the field is inset equally on
                // each side.
                layoutParams.leftMargin = this.fragment.getResources().getDimensionPixelSize(2131165401);
                layoutParams.rightMargin = this.fragment.getResources().getDimensionPixelSize(2131165401);
                editText.setLayoutParams(layoutParams);
                frameLayout.addView(editText);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.SavePassword.Title", "</font>"));
                builder.setMessage(FragmentTransactions.buildHtml(new StringBuilder("<font color='#434D53'>"), "Profile.AccountSettings.LoginMethod.Dialog.SavePassword.SubTitle", "</font>"));
                builder.setView(frameLayout);
                // The listener keeps a reference to this EditText and reads its text only when OK
                // is pressed.
                builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new LoginPasswordListener(this.fragment, editText));
                // The dialog can't be dismissed by back or by an outside touch, so it closes only
                // through OK or Cancel.
                builder.setCancelable(false);
                // A null listener means Cancel only closes the dialog and sends nothing.
                builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
                builder.show();
            }
        } else if (view.getId() == R.id.account_menu_remove_fingerprint) {
            // These three repository calls undo the saved-password setup, so fingerprint login
            // stops working until it is set up again.
            this.fragment.dataRepository.setPasswordSaved(this.fragment.getActivity(), false);
            this.fragment.dataRepository.clearSessionToken(this.fragment.getActivity(), null);
            this.fragment.dataRepository.clearLoginState(this.fragment.getActivity(), null);
            // Only this branch closes the panel; the add-password branch leaves it open.
            this.panel.dismiss();
        }
        // This runs after both branches, and also for any other view id that reaches this
        // listener.
        this.fragment.dataRepository.setBusy(this.fragment.getActivity(), true);
    }
}
