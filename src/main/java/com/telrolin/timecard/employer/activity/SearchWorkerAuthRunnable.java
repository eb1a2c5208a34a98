/*
 * Defers one call: when run, it passes the activity, user and auth response captured at
 * construction to SearchWorkerActivity_.superE.
 */
package com.telrolin.timecard.employer.activity;

import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

public final class SearchWorkerAuthRunnable implements Runnable {
  public final SearchWorkerActivity_ activity;
  public final OSSUser user;
  public final OSSAuthResponse authResponse;

  public SearchWorkerAuthRunnable(SearchWorkerActivity_ activity, OSSUser user, OSSAuthResponse authResponse) {
    this.activity = activity;
    this.user = user;
    this.authResponse = authResponse;
  }

  @Override
  public void run() {
    // The same three final values are forwarded on every run.
    SearchWorkerActivity_.superE(activity, user, authResponse);
  }
}
