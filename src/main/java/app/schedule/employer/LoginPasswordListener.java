/*
 * Reads the stored phone number and the typed password when the save-password prompt is confirmed.
 * It then starts a login request whose result is handled by a ProfileTask bound to the fragment.
 */
package app.schedule.employer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telrolin.manager.ServerDataManager;

import tasks.ProfileTask;

public final class LoginPasswordListener implements DialogInterface.OnClickListener {
    public final ScheduleFragment fragment;
    public final EditText passwordInput;

    public LoginPasswordListener(ScheduleFragment fragment, EditText passwordInput) {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScheduleFragment fragment = this.fragment;
        String queryPhoneNumber = fragment.dataRepository.getPhoneNumber(fragment.getActivity());
        // Every "+" is removed, so "+15550100" becomes "15550100"; a null number passes through
        // unchanged.
        if (queryPhoneNumber != null && queryPhoneNumber.contains("+")) {
            queryPhoneNumber = queryPhoneNumber.replace("+", "");
        }
        String phoneNumber = queryPhoneNumber;
        // Trimming means spaces typed before or after the password are not sent.
        String password = this.passwordInput.getText().toString().trim();
        // Progress is reset before the request goes out.
        fragment.updateProgress(0, true);

        // The same password is given both to the task and to the login call.
        ServerDataManager.instance.login(new ProfileTask(this.fragment, password, 2), phoneNumber, password);
    }
}
