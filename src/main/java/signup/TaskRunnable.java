/*
 * Packs one of several deferred actions into a Runnable, chosen by the integer kind and applied to
 * target. The target must have the type that kind expects, or the cast throws ClassCastException.
 * Kinds 0 to 3 call a reload or refresh on a specific activity, and kind 4 walks a view tree for
 * tracking. Every other kind closes a worker timecard detail screen.
 */
package signup;

import android.app.Activity;
import android.view.View;

import com.telrolin.sign_up_login.activity.ForgotPasswordActivity_;
import com.telrolin.sign_up_login.activity.GetLocationActivity_;
import com.telrolin.sign_up_login.activity.SMSCodeActivity_;
import com.telrolin.timecard.employer.activity.TimecardClockEventsActivity_;
import com.telrolin.timecard.worker.activity.WorkerTimecardDetailActivity_;

import results.ActivityResult;
import tracking.EventLogger;
import tracking.ViewTarget;
import tracking.ViewTreeWalker;
import views.ViewText;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ForgotPasswordActivity_.callSuperReloadData((ForgotPasswordActivity_) target);
                return;
            case 1:
                GetLocationActivity_.callSuperReloadData((GetLocationActivity_) target);
                return;
            case 2:
                SMSCodeActivity_.callSuperReloadData((SMSCodeActivity_) target);
                return;
            case 3:
                TimecardClockEventsActivity_.callSuperRefresh((TimecardClockEventsActivity_) target);
                return;
            case 4:
                // Logs each view that is not excluded and whose text is non-empty and at most 300
                // characters, tagged with the activity's local class name. Nothing happens if the
                // root view or the referenced activity is null. Any exception is swallowed, so a
                // tracking failure never reaches whoever runs this.
                ViewTarget viewTarget = (ViewTarget) target;
                try {
                    View rootView = viewTarget.getRootView();
                    Activity activity = viewTarget.activityReference.get();
                    if (rootView != null && activity != null) {
                        for (View view : ViewTreeWalker.collectViews(rootView)) {
                            if (!ActivityResult.isExcluded(view)) {
                                String s = ViewText.getText(view);
                                if (!s.isEmpty() && s.length() <= 300) {
                                    EventLogger.trackView(view, rootView, activity.getLocalClassName());
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            // Reached by any kind other than 0 through 4, including negative values.
            default:
                WorkerTimecardDetailActivity_.invokeSuperOnClose((WorkerTimecardDetailActivity_) target);
        }
    }
}
