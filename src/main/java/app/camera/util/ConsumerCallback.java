package app.camera.util;

/**
 * Takes the values an observer hands on.
 */
public interface ConsumerCallback<T> {
    void accept(T value);
}
