package app.inject;

/**
 * The provider type under the name app.camera.util.Dispatcher implements; it is the javax.inject
 * one, so a Dispatcher can stand as the delegate of a scoping.ScopedProvider.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
