package app.property;

/**
 * A generic property that describes a value of type V of an object of type T.
 *
 * @param <T> The type of the object containing the property
 * @param <V> The type of the property
 */
public abstract class Property<T, V> {

    public final String name;

    public Property(String name) { this.name = name; }

    public abstract V get(T object);

    /**
     * Read-only by default; subclasses must override this to allow writes. The error message names
     * the property.
     */
    public void set(T object, V value) {
        throw new UnsupportedOperationException("Property " + name + " is read-only");
    }
}
