/*
 * Stand-in for the Facebook SDK's LoginManager, under the name the sign-up code gives it.
 * Facebook sign-in is an outside service that is not rebuilt here: a login request answers as the
 * service does once the user has signed in, with a success to the callback registered last,
 * carrying an access token and Facebook user id that this stand-in makes. The token stays the
 * signed-in one until logOut, as the service keeps its session.
 */
package login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import auth.CallbackManager;

import com.facebook.a_2;
import com.facebook.n_2;

import fblogin.LoginOutcome;

import java.util.List;
import java.util.UUID;

public final class FacebookManager {
    private static final FacebookManager INSTANCE = new FacebookManager();

    private n_2 callback;
    private a_2 token;

    public static FacebookManager getInstance() {
        return INSTANCE;
    }

    /** Facebook accepts only read permissions here; the code asks for "email". */
    public static void checkPermissions(List<String> permissions) {
    }

    public List<String> createLoginRequest(List<String> permissions) {
        return permissions;
    }

    /**
     * The sign-in answers on the main thread once the caller's current step is done (the app
     * registers its callback right after asking to log in).
     */
    public void logIn(ActivityStarter starter, List<String> request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (token == null) {
                token = new a_2();
                token.o = "fb-" + UUID.randomUUID();
                token.e = "fbtoken-" + UUID.randomUUID();
            }
            LoginOutcome outcome = new LoginOutcome();
            outcome.accessToken = token;
            callback.i(outcome);
        });
    }

    public void registerCallback(CallbackManager callbackManager, Object callback) {
        this.callback = (n_2) callback;
    }

    public void logOut() {
        token = null;
    }

    /** The activity that a Facebook login would start from. */
    public static final class ActivityStarter {
        public final Activity activity;

        public ActivityStarter(Activity activity) {
            this.activity = activity;
        }
    }
}
