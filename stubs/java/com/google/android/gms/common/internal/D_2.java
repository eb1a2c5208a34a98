// Stand-in for a play-services internal check (minified name kept) that app.camera.util.Dispatcher
// answers: whether the client it stands for is connected.
package com.google.android.gms.common.internal;

public interface D_2 {
    boolean isConnected();
}
