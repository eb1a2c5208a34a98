// Stand-in for the outside crash-reporting service's data-collection switch (the service cannot be
// had here): the app turns collection on at start; the persisted choice is kept in prefs.
package installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CollectionSettings {
    public final SharedPreferences prefs;
    public final Object lock = new Object();
    /** True while the choice comes from the app's defaults rather than from a call. */
    public boolean collectionFlag;
    public Boolean collectionOverride;
    public boolean taskCompleted;
    public TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();

    public CollectionSettings(Context context) {
        prefs = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        if (prefs.contains("firebase_crashlytics_collection_enabled")) {
            collectionOverride = prefs.getBoolean("firebase_crashlytics_collection_enabled", true);
        } else {
            collectionFlag = true;
        }
    }

    public synchronized boolean isCollectionEnabled() {
        return collectionOverride == null || collectionOverride;
    }
}
