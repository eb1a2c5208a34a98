/*
 * When the class loads, wraps a SettingsConsumer built with 2 in an adapter. It then subscribes
 * that adapter to the shared QuirkSettingsHolder settings, with notifications run on the executor
 * from DurationFormatter.
 */
package app.bootstrap;

import app.camera.util.Dispatcher;
import app.camera.util.QuirkSettingsHolder;
import app.concurrent.TaskExecutor;
import app.consumer.SettingsConsumer;
import app.executors.DurationFormatter;

public final class Bootstrap {
    public static volatile Dispatcher settings;

    // Registers a settings observer when this class is loaded
    static {
        QuirkSettingsHolder holder = QuirkSettingsHolder.INSTANCE;
        TaskExecutor executor = DurationFormatter.getExecutor();
        SettingsConsumer consumer = new SettingsConsumer(2);
        QuirkSettingsHolder.ObserverToConsumerAdapter observer = new QuirkSettingsHolder.ObserverToConsumerAdapter<>(consumer);
        // The observer's callbacks run on this executor rather than on the thread that changes the
        // settings.
        holder.settings.addObserver(executor, observer);
    }
}
