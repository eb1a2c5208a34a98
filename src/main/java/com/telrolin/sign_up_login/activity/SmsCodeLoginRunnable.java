/*
 * Carries an activity, user and auth response so that the login handling can be posted and run
 * later. When run, it hands all three to SMSCodeActivity_.callSuperOnUserLoggedIn.
 */
package com.telrolin.sign_up_login.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SmsCodeLoginRunnable implements Runnable {

	public final SMSCodeActivity_ activity;
	public final OSSUser user;
	public final OSSAuthResponse authResponse;

	public SmsCodeLoginRunnable(SMSCodeActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
		this.activity = activity;
		this.user = user;
		this.authResponse = authResponse;
	}

	@Override
	public final void run() {
		SMSCodeActivity_.callSuperOnUserLoggedIn(activity, user, authResponse);
	}
}
