// Stand-in for a measurement-library protocol message class (minified name in this code), used
// only by the analytics roles merged into app.listeners.BackgroundTaskRunnable.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Event messages built through the nested builder, each with a name, time and parameters; a
 * parameter carries one value of a kind, which the zzj, zzk, zzl and zzn tests report.
 */
public final class zzgn {
    // An event: its name, time and parameters.
    public static class zzf extends zzlc {
        public String name = "";
        public long timestamp;
        public final List<zzh> params = new ArrayList<>();

        public static zza zze() {
            return new zza();
        }

        public List<zzh> zzh() {
            return params;
        }

        public String zzg() {
            return name;
        }

        public long zzd() {
            return timestamp;
        }

        public static final class zza {
            private final zzf event = new zzf();

            public zza zza(String name) {
                event.name = name;
                return this;
            }

            public zza zzb(long timestamp) {
                event.timestamp = timestamp;
                return this;
            }

            public long zzb() {
                return event.timestamp;
            }

            public zzf zzai() {
                return event;
            }
        }
    }

    // A parameter: name and one value of a kind.
    public static final class zzh {
        public String name = "";
        public Double doubleValue;
        public Float floatValue;
        public Long longValue;
        public String stringValue;
        public final List<zzh> nested = new ArrayList<>();

        public boolean zzj() { return doubleValue != null; }
        public boolean zzk() { return floatValue != null; }
        public boolean zzl() { return longValue != null; }
        public boolean zzn() { return stringValue != null; }
        public String zzg() { return name; }
        public double zza() { return doubleValue; }
        public float zzb() { return floatValue; }
        public long zzd() { return longValue; }
        public String zzh() { return stringValue; }
        public List<zzh> zzi() { return nested; }
    }
}
