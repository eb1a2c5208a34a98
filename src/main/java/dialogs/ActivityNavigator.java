package dialogs;

import android.app.Activity;
import android.content.Intent;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;

/**
 * Opens the main screen of the current mode from any screen, as a new task: the manager's home
 * while a company session is active, else the worker's home. The screens call it under several
 * names, each with a request code.
 */
public final class ActivityNavigator {
    static final String EMPLOYER_HOME = "com.telrolin.activity.OSSEmployerActivity_";
    static final String WORKER_HOME = "com.telrolin.activity.OSSUserActivity_";

    private ActivityNavigator() {
    }

    public static void navigate(Activity activity, int requestCode) {
        Intent intent = new Intent();
        if (AppUtils.useAltPrefKey) {
            intent.setClassName(activity, EMPLOYER_HOME);
        } else {
            SessionManager.dataLoaded = true;
            intent.setClassName(activity, WORKER_HOME);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void open(Activity activity, int requestCode) {
        navigate(activity, requestCode);
    }

    public static void show(Activity activity, int requestCode) {
        navigate(activity, requestCode);
    }

    public static void showDialog(Activity activity, int requestCode) {
        navigate(activity, requestCode);
    }

    public static void launch(Activity activity, int requestCode) {
        navigate(activity, requestCode);
    }
}
