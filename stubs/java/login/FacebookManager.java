/*
 * Stand-in for the Facebook SDK's LoginManager, under the name the sign-up code gives it.
 * Facebook sign-in is an outside service that is not rebuilt here: a login request opens nothing
 * and never calls back, and logging out has no session to end.
 */
package login;

import android.app.Activity;

import auth.CallbackManager;

import java.util.List;

public final class FacebookManager {
    private static final FacebookManager INSTANCE = new FacebookManager();

    public static FacebookManager getInstance() {
        return INSTANCE;
    }

    /** Facebook accepts only read permissions here; the code asks for "email". */
    public static void checkPermissions(List<String> permissions) {
    }

    public List<String> createLoginRequest(List<String> permissions) {
        return permissions;
    }

    public void logIn(ActivityStarter starter, List<String> request) {
    }

    public void registerCallback(CallbackManager callbackManager, Object callback) {
    }

    public void logOut() {
    }

    /** The activity that a Facebook login would start from. */
    public static final class ActivityStarter {
        public final Activity activity;

        public ActivityStarter(Activity activity) {
            this.activity = activity;
        }
    }
}
