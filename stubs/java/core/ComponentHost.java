// Stand-in for the outside services' component registry (initialized once per process): it holds
// the crash-reporting component, app.analytics.ReporterHolder, that TelrolinApplication looks up.
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.analytics.ReporterHolder;
import installations.CollectionHolder;

public final class ComponentHost {
    private static ComponentHost instance;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private ComponentHost() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ComponentHost();
            instance.components.put(ReporterHolder.class, new ReporterHolder(new CollectionHolder(context.getApplicationContext())));
        }
    }

    public static synchronized ComponentHost getComponents() {
        if (instance == null) {
            throw new IllegalStateException("ComponentHost is not initialized in this process.");
        }
        return instance;
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
