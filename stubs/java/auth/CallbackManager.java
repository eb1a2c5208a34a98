/*
 * Stand-in for the Facebook SDK's CallbackManager, under the name the sign-up code gives it.
 * It receives the activity results a Facebook login would deliver; with no Facebook sign-in
 * here (see login.FacebookManager) none of them is its own.
 */
package auth;

import android.content.Intent;

public final class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
