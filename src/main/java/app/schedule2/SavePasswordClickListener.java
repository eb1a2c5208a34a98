/*
 * Logs in with the password typed into the save-password prompt. Every "+" is removed from the
 * stored phone number and the password is trimmed. Progress is then set to 0, and
 * ServerDataManager.login runs with a ProfileTask in mode 3 that carries the fragment and the
 * password.
 */
package app.schedule2;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telrolin.manager.ServerDataManager;

import profile.ProfileTask;

public final class SavePasswordClickListener implements DialogInterface.OnClickListener {
    public final ScheduleFragment fragment;
    public final EditText passwordField;

    public SavePasswordClickListener(ScheduleFragment fragment2, EditText editText) {
        this.fragment = fragment2;
        this.passwordField = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScheduleFragment fragment2 = this.fragment;
        String phoneNumber = fragment2.dataRepository.getPhoneNumber(fragment2.getActivity());
        // A null phone number skips this step and reaches login as null; "+4912345" becomes
        // "4912345".
        if (phoneNumber != null && phoneNumber.contains("+")) {
            phoneNumber = phoneNumber.replace("+", "");
        }
        String stringExtra = this.passwordField.getText().toString().trim();
        fragment2.updateProgress(0, true);
        ProfileTask profileTask = new ProfileTask(fragment2, stringExtra, 3);
        ServerDataManager.login(profileTask, phoneNumber, stringExtra);
    }
}
