/*
 * Holds a detail activity, a user and an auth response fixed at construction, so that run, when
 * posted elsewhere, passes them to the activity's static invokeSuperOnUserAuthenticated bridge.
 */
package com.telrolin.timecard.worker.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class WorkerTimecardDetailAuthRunnable implements Runnable {
	public final WorkerTimecardDetailActivity_ detailActivity;
	public final OSSAuthResponse response;
	public final OSSUser user;

	public WorkerTimecardDetailAuthRunnable(WorkerTimecardDetailActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
		detailActivity = activity;
		this.user = user;
		response = authResponse;
	}

	public void run() {
		WorkerTimecardDetailActivity_.invokeSuperOnUserAuthenticated(detailActivity, user, response);
	}
}
