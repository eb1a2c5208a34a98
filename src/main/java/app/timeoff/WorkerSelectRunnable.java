/*
 * Hands a deferred reload to SelectWorkerActivity_.callReloadWorkers, passing the activity and the
 * showWorkers flag it was built with, when run.
 */
package app.timeoff;

import com.telrolin.timeoff.activity.employer.SelectWorkerActivity_;

public final class WorkerSelectRunnable implements Runnable {
    public final SelectWorkerActivity_ activity;
    public final boolean showWorkers;

    public WorkerSelectRunnable(SelectWorkerActivity_ activity, boolean showWorkers) {
        this.activity = activity;
        this.showWorkers = showWorkers;
    }

    @Override
    public void run() {
        SelectWorkerActivity_.callReloadWorkers(this.activity, this.showWorkers);
    }
}
