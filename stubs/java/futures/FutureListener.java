// Stand-in for the futures library's callback: told the result or the failure of a future.
package futures;

public interface FutureListener {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
