// Stand-in for an event-transport library callback (library internal, one class serving many
// roles by index): the target it calls back and the role it plays, as
// app.signin.ApiCallbackAdapter.sendSessionEvent hands it to a transport.
package dispatch;

public final class IndexedCallback {
    public final Object target;
    public final int index;

    public IndexedCallback(Object target, int index) {
        this.target = target;
        this.index = index;
    }
}
