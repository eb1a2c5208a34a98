// Stand-in for the play-services client's connection state (library internal, minified name):
// the lock, the last failure, whether a connection is pending, and the callbacks it reports to.
package com.google.android.gms.common.api.internal;

import app.bundle.ConnectionFailure;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class v_2 {
    public final Lock s = new ReentrantLock();
    public ConnectionFailure q;
    public ConnectionFailure p;
    public boolean r;
    public j0_2 b;
    public Suspended d;
    public android.os.Bundle o;

    public interface Suspended {
        void b(int cause);
    }

    // Reports the outcome once it is known.
    public static void m(v_2 state) {
        if (state.q != null && state.b != null) {
            if (state.q == ConnectionFailure.SUCCESS) {
                state.b.b(null);
            } else {
                state.b.e(state.q);
            }
        }
    }
}
