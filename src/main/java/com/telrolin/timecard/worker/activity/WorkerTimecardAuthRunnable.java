/*
 * Holds an activity, a user and an auth response captured at construction, so that run, when
 * posted elsewhere, hands them to the activity's static invokeSuperOnUserAuthenticated bridge.
 */
package com.telrolin.timecard.worker.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class WorkerTimecardAuthRunnable implements Runnable {
	public final WorkerTimecardActivity_ activity;
	public final OSSAuthResponse response;
	public final OSSUser user;

	public WorkerTimecardAuthRunnable(WorkerTimecardActivity_ timecardActivity, OSSUser user, OSSAuthResponse authResponse) {
		activity = timecardActivity;
		this.user = user;
		response = authResponse;
	}

	public void run() {
		WorkerTimecardActivity_.invokeSuperOnUserAuthenticated(activity, user, response);
	}
}
