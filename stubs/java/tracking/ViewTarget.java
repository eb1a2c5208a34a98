// Stand-in for the Facebook SDK's codeless-events view target (an outside analytics service that is
// not rebuilt): the screen whose views signup.TaskRunnable walks.
package tracking;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewTarget {
    public final WeakReference<Activity> activityReference;

    public ViewTarget(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
    }

    /** The screen's root view, or null once the activity is gone. */
    public View getRootView() {
        Activity activity = activityReference.get();
        return activity != null ? activity.getWindow().getDecorView().getRootView() : null;
    }
}
