// Stand-in for the app-quality sessions library's event (library internal), which
// app.signin.ApiCallbackAdapter.sendSessionEvent schedules on a transport.
package sessions;

public final class SessionEvent {
}
