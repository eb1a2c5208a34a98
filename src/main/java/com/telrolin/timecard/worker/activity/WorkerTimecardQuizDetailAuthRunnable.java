package com.telrolin.timecard.worker.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Posted by WorkerTimecardQuizDetailActivity_.onUserAuthenticated through MainThreadExecutor. Its
 * run passes the captured user and response to invokeSuperOnUserAuthenticated, which reaches the
 * base onUserAuthenticated without re-entering the override that posted it.
 */
public final class WorkerTimecardQuizDetailAuthRunnable implements Runnable {
	public final WorkerTimecardQuizDetailActivity_ quizActivity;
	public final OSSAuthResponse response;
	public final OSSUser user;

	public WorkerTimecardQuizDetailAuthRunnable(WorkerTimecardQuizDetailActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
		quizActivity = activity;
		this.user = user;
		response = authResponse;
	}

	public void run() {
		WorkerTimecardQuizDetailActivity_.invokeSuperOnUserAuthenticated(quizActivity, user, response);
	}
}
