// Stand-in for a play-services internal API client (minified name kept): q() tells whether it is
// connected. Play services is a host program this build doesn't have, so it never is.
package com.google.android.gms.common.api.internal;

public class Q_2 {
    public boolean q() {
        return false;
    }
}
