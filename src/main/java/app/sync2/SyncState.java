/*
 * Contract for reporting a sync status code, as SyncManager.getSyncState does.
 */
package app.sync2;

public interface SyncState {
    int getSyncState();
}
