/*
 * Records the current time and a heartbeat reading in the manager's store while holding the
 * manager's lock, so it can't overlap getSyncState.
 */
package app.sync2;

import java.util.concurrent.Callable;

public final class SyncTask implements Callable {

    public final SyncManager manager;

    public SyncTask(SyncManager instance) {
        this.manager = instance;
    }

    @Override
    public final Object call() {
        SyncManager sink = this.manager;
        synchronized (sink) {
            sink.store.get().updateLastSync(System.currentTimeMillis(), sink.heartbeat.get().read());
            return null;
        }
    }

}
