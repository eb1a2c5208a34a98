// Stand-in for the library helper that finishes a blocking action (TaskRunnable kind 18). The app
// never starts such an action (no TaskRunnable of kind 18 is made), so there is nothing to finish.
package action;

public final class ActionHelper {
    public static void afterExecuteBlocking(ActionData data) {
    }
}
