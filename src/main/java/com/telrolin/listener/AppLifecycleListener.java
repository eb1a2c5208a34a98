/*
 * Observes a lifecycle it is added to. Each start event sets SessionManager.dataLoaded to true,
 * stop events do nothing, and nothing here sets the flag back to false.
 */
package com.telrolin.listener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrolin.manager.SessionManager;

public class AppLifecycleListener implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        //App in background
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // When App comes in foreground
        SessionManager.dataLoaded = true;
    }
}
