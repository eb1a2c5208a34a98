package app.annotations;

/**
 * The type of SessionManager.lock; nothing calls a member of it.
 */
public final class SessionLock {
}
