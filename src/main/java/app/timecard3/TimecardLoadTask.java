/*
 * Task queued by TimecardFragment.loadTimecard. When run, it sends the timecard request of the
 * fragment it was built with and routes any Throwable to the default uncaught handler.
 */
package app.timecard3;

import threading.TaskRunner;

/**
 * Фоновая задача загрузки карточки учёта
 */

public final class TimecardLoadTask extends TaskRunner.BackgroundTask {

  public final TimecardFragment fragment;

  public TimecardLoadTask (TimecardFragment fragment) {

    super (0L, "", "");
    this.fragment=fragment;
  }

  @Override public final void run () {

    try {

      TimecardFragment.loadTimecardNow (this.fragment);

    } catch (Throwable ex) {

      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
    }
  }
}
