// Stand-in for a play-services deferred lifecycle step (library internal), queued until the
// delegate exists and run by app.signin.ApiCallbackAdapter.onDelegateCreated.
package lifecycle;

public interface PendingAction {
    void run();
}
