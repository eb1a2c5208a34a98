// Stand-in for a measurement-library protocol message class (minified name in this code), used
// only by the analytics roles merged into app.listeners.BackgroundTaskRunnable.
package com.google.android.gms.internal.measurement;

public class zzlc {
    public byte[] zzca() {
        return new byte[0];
    }
}
