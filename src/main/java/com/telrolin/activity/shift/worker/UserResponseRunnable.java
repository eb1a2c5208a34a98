/*
 * Carries an activity, a user and an auth response so they can be posted as one Runnable; run
 * passes them to OSSGiveAwayInviteActivity_.callSuperOnUserResponse.
 */
package com.telrolin.activity.shift.worker;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class UserResponseRunnable implements Runnable {

	public final OSSGiveAwayInviteActivity_ activity;
	public final OSSUser user;
	public final OSSAuthResponse response;

	public UserResponseRunnable(OSSGiveAwayInviteActivity_ activity, OSSUser user, OSSAuthResponse response) {
		this.activity = activity;
		this.user = user;
		this.response = response;
	}

	@Override
	public final void run() {
		// The arguments are passed in the order (activity, user, response), the same order the
		// constructor takes them.
		OSSGiveAwayInviteActivity_.callSuperOnUserResponse(activity, user, response);
	}
}
