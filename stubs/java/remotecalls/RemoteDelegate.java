// Stand-in for a play-services remote delegate (library internal): one call across the binder,
// which app.signin.ApiCallbackAdapter.invokeRemote makes.
package remotecalls;

import android.os.RemoteException;

public interface RemoteDelegate {
    void invoke() throws RemoteException;
}
