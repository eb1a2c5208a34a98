/*
 * Carries an activity, user and auth response so that the login handling can be posted and run
 * later. When run, it hands all three to WorkerShiftSwapList_.callSuperOnUserLoggedIn.
 */
package com.telrolin.shift.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class ShiftSwapLoginRunnable implements Runnable {

	public final WorkerShiftSwapList_ activity;
	public final OSSUser user;
	public final OSSAuthResponse authResponse;

	public ShiftSwapLoginRunnable(WorkerShiftSwapList_ activity, OSSUser user, OSSAuthResponse authResponse) {
		this.activity = activity;
		this.user = user;
		this.authResponse = authResponse;
	}

	@Override
	public final void run() {
		WorkerShiftSwapList_.callSuperOnUserLoggedIn(activity, user, authResponse);
	}
}
