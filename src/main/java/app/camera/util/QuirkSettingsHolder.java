/*
 * Keeps the process-wide quirk settings in a ValueHolder on INSTANCE. They start from settings
 * that enable whichever quirks the device reports, with no forced overrides. Observer value
 * callbacks are adapted into consumer callbacks.
 */
package app.camera.util;

import app.camera.logging.LogHelper;
import app.camera.util.ConsumerCallback;

public final class QuirkSettingsHolder {

    // Declared before INSTANCE, whose settings start from it
    public static final QuirkSettings DEFAULT_SETTINGS = new QuirkSettings(true, null, null);

    public static final QuirkSettingsHolder INSTANCE = new QuirkSettingsHolder();

    public final ValueHolder<QuirkSettings> settings = new ValueHolder<>(DEFAULT_SETTINGS);

    public static final class ObserverToConsumerAdapter<T> implements Observer.ValueCallback<T> {
        public final ConsumerCallback<T> consumer;

        public ObserverToConsumerAdapter(ConsumerCallback<T> consumer) {
            this.consumer = consumer;
        }

        @Override
        public final void accept(T value) {
            this.consumer.accept(value);
        }

        @Override
        public final void onError(Throwable t) {
            // Errors are only logged and are never passed on to the consumer.
            LogHelper.logError("ObserverToConsumerAdapter", t, "Unexpected error in Observable");
        }
    }
}
