/*
 * Stand-in for an internal class of Google Play services' messaging client (its connection to the
 * Play services process, under the obfuscated name the app's code gives it), which no served
 * package exposes. ActivityActionRunnable (kind 14) fails a connection that is still binding (state
 * 1) once the bind times out. Play services is a host program this build doesn't have.
 */
package l2;

public class n_2 {
    /** 0 idle, 1 binding, 2 bound, 3 unbinding, 4 failed. */
    public int a;
    public String failure;

    /** Fails the connection with the given reason. */
    public synchronized void a(int code, String reason) {
        a = 4;
        failure = reason;
    }
}
