// Stand-in for the play-services client's connection callbacks, an internal interface of the
// library (minified name) that the app's merged handler implements.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import app.bundle.ConnectionFailure;

public interface j0_2 {
    void b(Bundle hint);

    void e(ConnectionFailure reason);

    void k(int cause, boolean fromSignOut);
}
