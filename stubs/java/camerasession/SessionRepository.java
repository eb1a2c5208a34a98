// Stand-in for the camera library's repository of open and closing capture sessions.
package camerasession;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SessionRepository {
    public final Object lock = new Object();
    public final Set<CaptureSessionBase> sessions = new LinkedHashSet<>();
    public final Set<CaptureSessionBase> closingSessions = new LinkedHashSet<>();

    public ArrayList snapshotSessions() {
        synchronized (lock) {
            return new ArrayList<>(sessions);
        }
    }
}
