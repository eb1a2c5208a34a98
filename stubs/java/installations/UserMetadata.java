// Stand-in for the outside crash-reporting service's user data: it keeps the user id that crash
// reports would carry (ServerDataManager.loadUser sets it). Nothing is sent anywhere.
package installations;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class UserMetadata {
    // The mark is true while the id has changed and is not yet written.
    public final AtomicMarkableReference<String> userId = new AtomicMarkableReference<>(null, false);
    public final Executor writer = Runnable::run;
    public String savedUserId;

    // Trims the value and cuts it to maxLength characters; null stays null.
    public static String sanitize(int maxLength, String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }

    public void persistUserId() {
        synchronized (userId) {
            if (userId.isMarked()) {
                savedUserId = userId.getReference();
                userId.set(savedUserId, false);
            }
        }
    }
}
