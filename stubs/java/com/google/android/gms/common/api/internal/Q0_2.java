/*
 * Stand-in for the minified lifecycle fragment of Play services' internal API, whose name no served
 * package has: it records the lifecycle state it reached (b: 0 none, 1 created, 2 started,
 * 3 resumed, 4 stopped, 5 destroyed) and its saved state (c), which app.timeoff.LifecycleRunnable
 * replays to a callback added late.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class Q0_2 {
    public int b;
    public Bundle c;
}
