package com.telrolin.util;

import android.util.Log;

/** Debug log lines of the push service. */
public final class DebugLog {
    public static void log(String message) {
        Log.d("DebugLog", message);
    }
}
