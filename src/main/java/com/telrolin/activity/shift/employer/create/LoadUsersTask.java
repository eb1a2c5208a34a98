/*
 * Background task that calls OSSAssignWorkerActivity_.invokeSuperInviteResult with the stored
 * start, end, position id and page. Any Throwable is handed to the default uncaught-exception
 * handler for the running thread instead of leaving run.
 */
package com.telrolin.activity.shift.employer.create;

import threading.TaskRunner.BackgroundTask;

public final class LoadUsersTask extends BackgroundTask {

    public final OSSAssignWorkerActivity_ activity;
    public final String startAt;
    public final String endAt;
    public final String positionId;
    /**
     * May be null, and is passed through unchanged.
     */
    public final Integer page;

    public LoadUsersTask(OSSAssignWorkerActivity_ aActivity, String aStartAt, String aEndAt, String aPositionId, Integer aPage) {
        super(0L, "", "");
        activity = aActivity;
        startAt = aStartAt;
        endAt = aEndAt;
        positionId = aPositionId;
        page = aPage;
    }

    @Override
    public final void run() {
        try {
            OSSAssignWorkerActivity_.invokeSuperInviteResult(activity, startAt, endAt, positionId, page);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }

}
