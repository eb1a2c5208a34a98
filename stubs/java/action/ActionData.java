// Stand-in for the data of a library action that runs blocking work (TaskRunnable kind 18).
package action;

public final class ActionData {
}
