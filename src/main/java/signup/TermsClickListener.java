/*
 * Click handler that marks a Facebook sign-up as pending and then opens the terms dialog, so that
 * submit later takes the Facebook branch.
 */
package signup;

import android.view.View;

public final class TermsClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    public TermsClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignUpActivity activity = this.activity;
        activity.facebookLoginPending = true;
        activity.showTermsDialog();
    }
}
