// Stand-in for the outside analytics service's per-process context, from which the app takes the
// service entry object (tracking.ConfigRegistry).
package com.google.android.gms.internal.gtm;

import android.content.Context;

import tracking.ConfigRegistry;

public final class zzbx {
    private static zzbx instance;
    private final ConfigRegistry registry;

    private zzbx(Context context) {
        registry = new ConfigRegistry(context.getApplicationContext());
    }

    public static synchronized zzbx zzg(Context context) {
        if (instance == null) {
            instance = new zzbx(context);
        }
        return instance;
    }

    public ConfigRegistry zzc() {
        return registry;
    }
}
