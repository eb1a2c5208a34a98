/*
 * Builds per-target maps of producer and subscriber handlers from the annotated methods
 * AnnotationScanner finds on the target's class. Each lookup first reads that class's entry in the
 * scanner's cache and, on a miss, scans the class into a fresh map. Each method found is then
 * bound to the target object, so every call returns new handler objects for that target.
 */
package app.annotations;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface SubscriberFinder {
    SubscriberFinder FINDER = new SubscriberFinder() {
        public final HashMap findProducers(Object target) {
            Class type = target.getClass();
            HashMap producers = new HashMap<>();
            // Producer map values are single methods, so each key gets exactly one ProducerMethod.
            Map methods = (Map) AnnotationScanner.producersCache.get(type);
            if (methods == null) {
                // Not cached yet: scan the class
                HashMap loaded = new HashMap<>();
                methods = loaded;
                // Only the producer result is used here; the subscriber half of this scan goes
                // into a map that is discarded.
                AnnotationScanner.loadAnnotatedMethods(type, loaded, new HashMap<>());
            }
            if (!methods.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) methods.entrySet()) {
                    ProducerMethod producer = new ProducerMethod(target, (Method) entry.getValue());
                    producers.put(entry.getKey(), producer);
                }
            }
            return producers;
        }

        public final HashMap findSubscribers(Object target) {
            Class type = target.getClass();
            HashMap subscribers = new HashMap<>();
            Map methods = (Map) AnnotationScanner.subscribersCache.get(type);
            if (methods == null) {
                // Not cached yet: scan the class
                HashMap loaded = new HashMap<>();
                methods = loaded;
                AnnotationScanner.loadAnnotatedMethods(type, new HashMap<>(), loaded);
            }
            if (!methods.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) methods.entrySet()) {
                    // Subscriber entries hold a set of methods, so each key maps to a set of
                    // SubscriberMethod wrappers on the same target.
                    HashSet handlers = new HashSet<>();
                    for (Method method : (Set<Method>) entry.getValue()) {
                        handlers.add(new SubscriberMethod(target, method));
                    }
                    subscribers.put(entry.getKey(), handlers);
                }
            }
            return subscribers;
        }
    };
}
