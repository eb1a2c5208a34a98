// Stand-in for a library's listener registration handle (library internal), kept in the
// LinkedHashSet of app.signin.ApiCallbackAdapter kind 12 and removed by removeListener.
package listeners;

public interface ListenerHandle {
}
