package com.telrolin.util;

import android.util.Log;

import events.EventHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide state the push service reads: whether a screen is in the foreground, the event bus
 * that hands pushes to that screen, and the device token the server accepted.
 */
public final class AppState {
    /** True while one of the app's screens is resumed. */
    public static boolean isActivityActive;
    public static final EventBus eventBus = new EventBus();
    private static final AppState instance = new AppState();
    private String gcmToken;

    public static AppState getInstance() {
        return instance;
    }

    public void setGcmToken(String token) {
        gcmToken = token;
    }

    /**
     * Calls, for each registered object, its {@link EventHandler} methods whose one parameter
     * takes the posted event.
     */
    public static final class EventBus {
        private final List<Object> subscribers = new ArrayList<>();

        public synchronized void register(Object subscriber) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }

        public synchronized void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        public void post(Object event) {
            List<Object> targets;
            synchronized (this) {
                targets = new ArrayList<>(subscribers);
            }
            for (Object target : targets) {
                for (Method method : target.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(target, event);
                        } catch (Exception e) {
                            Log.e("AppState", "Event handler failed", e);
                        }
                    }
                }
            }
        }
    }
}
