/*
 * Carries an activity, a user and an auth response captured at construction, and on run passes all
 * three to ClockInActivity_.callSuperE, so that call can be handed to anything that runs a
 * Runnable.
 */
package com.telrolin.timeclock.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class LoginCompleteRunnable implements Runnable {

	public final ClockInActivity_ activity;
	public final OSSUser user;
	public final OSSAuthResponse authResponse;

	public LoginCompleteRunnable(ClockInActivity_ activity, OSSUser user, OSSAuthResponse authResponse){
		this.activity = activity;
		this.user = user;
		this.authResponse = authResponse;
	}

	@Override
	public final void run() {
		
		ClockInActivity_.callSuperE(activity, user, authResponse);
		
	}
}
