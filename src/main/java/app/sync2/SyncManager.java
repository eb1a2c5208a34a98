/*
 * Coordinates sync work for one session: getToken and syncListeners run work on the given executor
 * only when the device is ready, and that check applies on API 24 and later. getSyncState and
 * SyncTask both lock the manager, so checking whether a sync is due and marking it done can't
 * interleave with recording a new sync time.
 */
package app.sync2;

import android.content.Context;
import android.os.Build;

import app.components.IndexedProvider;
import app.os.DeviceState;
import app.platform.HeartbeatSource;
import app.provide.ValueProvider;
import app.tasks.IndexedCallable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class SyncManager implements TokenProvider, SyncState {

    public final Executor executor;
    public final Set<SyncListener> listeners;
    public final ValueProvider<HeartbeatSource> heartbeat;
    public final ValueProvider<SyncStore> store;
    public final Context context;

    public SyncManager(Context context, String sessionId,
                Set<SyncListener> listeners, ValueProvider<HeartbeatSource> heartbeat,
                Executor executor) {
        // Store provider built from the context and the session id.
        this.store = new IndexedProvider(1, context, sessionId);
        this.listeners = listeners;
        this.executor = executor;
        this.heartbeat = heartbeat;
        this.context=context;
    }

    @Override
    public final Task<String> getToken() {
        boolean syncUpdateNeeded = true;
        // Below API 24 the readiness check is skipped and the work always goes ahead.
        if (Build.VERSION.SDK_INT >= 24) {
            syncUpdateNeeded = DeviceState.isReady(context);
        }
        if (!syncUpdateNeeded) {
            // When the device isn't ready, an already completed task holding an empty string is
            // returned.
            return Tasks.forResult("");
        }
        IndexedCallable task = new IndexedCallable(this, 1);
        return Tasks.call(executor, task);
    }

    // Returns 3 when a sync was due (and marks it done), 1 otherwise.
    @Override
    public final synchronized int getSyncState() {
        long updateTime = System.currentTimeMillis();
        SyncStore syncStore = store.get();
        boolean a = syncStore.isDue(updateTime);
        if (!a) {
            return 1;
        } else {
            syncStore.markSynced();
            return 3;
        }
    }

    public final void syncListeners() {
        // With no listeners, or with a device that isn't ready, it returns without scheduling
        // anything.
        if (!(listeners.size() > 0)) {
            Tasks.forResult(null);
            return;
        }
        boolean canContinue = true;
        if (Build.VERSION.SDK_INT >= 24) {
            canContinue = DeviceState.isReady(context);
        }
        if (!canContinue) {
            Tasks.forResult(null);
            return;
        }
        SyncTask task = new SyncTask(this);
        Tasks.call(executor, task);
    }

    public SyncManager() {
        throw null;
    }

}
