package app.camera.util;

/**
 * Observers of a ValueHolder.
 */
public interface Observer {

    /** Hears each value the holder has, or an error in place of one. */
    interface ValueCallback<T> {
        void accept(T value);

        void onError(Throwable t);
    }
}
