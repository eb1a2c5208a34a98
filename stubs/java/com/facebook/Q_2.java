// Stand-in for the Facebook SDK's check that app events may be logged; without the SDK they may not.
package com.facebook;

public final class Q_2 {
    public static boolean a() {
        return x_2.d();
    }
}
