// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import com.google.android.gms.internal.measurement.zzgn;

// Event utilities: the logger and the protocol form of an event.
public final class I_2 {
    public final Z_2 logger = new Z_2();

    public Z_2 zzj() {
        return logger;
    }

    public zzgn.zzf s(x_2 event) {
        return zzgn.zzf.zze().zza(event.b).zzb(event.d).zzai();
    }
}
