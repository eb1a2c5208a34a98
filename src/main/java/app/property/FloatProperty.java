package app.property;

/**
 * A {@link Property} for values of type <code>float</code>. {@link #set(Object, Object)}
 * unboxes the value and passes it to {@link #setValue(Object, float)}.
 *
 * @param <T> The class on which the property resides.
 */

public abstract class FloatProperty<T> extends Property {
    public FloatProperty(String name) { super(name); }

    /**
     * A non-Float value fails the cast, and a null value throws NullPointerException when it is
     * unboxed to float.
     */
    @Override
    public final void set(Object object, Object value) {
        setValue((T) object, (Float) value);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} for fields of type <code>float</code>.
     */
    public abstract void setValue(T object, float value);
}
