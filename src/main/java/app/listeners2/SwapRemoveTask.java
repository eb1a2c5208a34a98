/*
 * Runs removeSwap for the given swap list, interactions and position as a background task, and
 * passes any throwable to the default uncaught exception handler.
 */
package app.listeners2;

import threading.TaskRunner;

import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.shift.activity.WorkerShiftSwapList_;

public final class SwapRemoveTask extends TaskRunner.BackgroundTask {

    public final WorkerShiftSwapList_ list;
    public final OSSInteractions interactions;
    public final int position;

    public SwapRemoveTask(WorkerShiftSwapList_ list, OSSInteractions interactions, int position) {
        super(0, "", "");
        this.list = list;
        this.interactions = interactions;
        this.position = position;
    }

    @Override
    public void execute() {
        try {
            // The three values are fixed when the task is built and are passed on unchanged.
            WorkerShiftSwapList_.removeSwap(list, interactions, position);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
