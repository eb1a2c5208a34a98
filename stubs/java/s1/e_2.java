/*
 * Stand-in for an internal class of Google Play services (a client that ActivityActionRunnable,
 * kind 18, tells to disconnect, under the obfuscated name the app's code gives it), which no
 * served package exposes. Play services is a host program this build doesn't have.
 */
package s1;

public class e_2 {
    public boolean connected;

    /** Disconnects. */
    public void c() {
        connected = false;
    }
}
