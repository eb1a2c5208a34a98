/*
 * Creates startup components once per process. Components listed in manifest metadata are
 * discovered first, and each one is built only after its dependencies, with every result cached by
 * class. A single instance is shared through getInstance. Because initializeComponent is
 * synchronized, component creation runs one at a time. A set of classes currently being built is
 * passed through the recursion to detect dependency cycles.
 */
package app.startup;

import errors.InitializationException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.telrolin.R;

import tracing.TraceSections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {

    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    public static volatile AppInitializer instance;
    public static final Object LOCK = new Object();
    public final Context context;
    public final HashSet discovered; // Initializer classes found in the metadata bundle.
    /**
     * Maps each component class to the object its create call returned.
     */
    public final HashMap initialized;

    public AppInitializer(Context applicationContext) {
        // Keeps the application context, so the shared instance does not hold on to whatever
        // context the first caller passed in.
        this.context = applicationContext.getApplicationContext();
        discovered = new HashSet();
        initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Once the instance exists, later calls return it and ignore their context argument.
        if (instance == null) {
            Object object = LOCK;
            synchronized (object) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final synchronized Object initializeComponent(Class component, HashSet collector) {
        if (TraceSections.isEnabled()) {
            Trace.beginSection(TraceSections.sectionName(component.getSimpleName()));
        }
        try {
            // collector holds the classes whose initialization is still in progress. Example: A
            // depends on B and B depends on A. Building A adds A, building B adds B, and asking
            // for A again throws here; the enclosing calls wrap that error in
            // InitializationException.
            if (collector.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }
            Object instance;
            if (!initialized.containsKey(component)) {
                collector.add(component);
                try {
                    Component initializer = (Component) component.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(dependency, collector);
                            }
                        }
                    }
                    instance = initializer.create(context);
                    // A class leaves the in-progress set only after create succeeds. Its result is
                    // then cached, so later requests skip construction.
                    collector.remove(component);
                    initialized.put(component, instance);
                } catch (Throwable throwable) {
                    throw new InitializationException(throwable);
                }
            } else {
                instance = initialized.get(component);
            }
            Trace.endSection();
            return instance;
        } catch (Throwable th) {
            Trace.endSection();
            throw th;
        }
    }

    public final void discoverComponents(Bundle metadata) {
        String value = context.getString(R.string.android_startup_provider_authority);
        // Null metadata means nothing is discovered or initialized.
        if (metadata != null) {
            try {
                HashSet tmpInitializing = new HashSet();
                for (String key : metadata.keySet()) {
                    // Only metadata entries whose string value equals the startup authority
                    // resource count. Their keys are taken as class names, and classes that do not
                    // implement Component are skipped.
                    if (value.equals(metadata.getString(key, null))) {
                        Class startupClass = Class.forName(key);
                        if (Component.class.isAssignableFrom(startupClass)) {
                            this.discovered.add(startupClass);
                        }
                    }
                }
                for (Class componentClass : (HashSet<Class>) discovered) {
                    // All discovered components share one in-progress set, and components that are
                    // already built come straight from the cache.
                    initializeComponent(componentClass, tmpInitializing);
                }
                return;
            } catch (ClassNotFoundException exception) {
                throw new InitializationException(exception);
            }
        }
    }
}
