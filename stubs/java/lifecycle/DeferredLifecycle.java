// Stand-in for play-services' DeferredLifecycleHelper state (its fields are private in the
// library): the created delegate, the steps queued until it exists, and the saved state, as
// app.signin.ApiCallbackAdapter.onDelegateCreated updates them.
package lifecycle;

import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

import java.util.LinkedList;

public class DeferredLifecycle {
    public LifecycleDelegate delegate;
    public final LinkedList<PendingAction> pendingActions = new LinkedList<>();
    public Bundle savedState;
}
