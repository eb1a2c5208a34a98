// Stand-in for the Facebook SDK's global state: the logging behaviours (a), the application
// context (i) and whether the SDK was set up (d). Facebook is not rebuilt; nothing sets it up.
package com.facebook;

import android.content.Context;

import java.util.HashSet;

public final class x_2 {
    public static final HashSet<H_2> a = new HashSet<>();
    public static Context i;

    public static boolean d() {
        return i != null;
    }
}
