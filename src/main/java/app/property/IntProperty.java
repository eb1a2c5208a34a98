package app.property;

/**
 * A {@link Property} for values of type <code>int</code>.
 *
 * @param <T> The class on which the property resides.
 */
public abstract class IntProperty<T> extends Property
{
    public IntProperty(String name) {
        super(name);
    }

    /**
     * A non-Integer value fails the cast, and a null value throws NullPointerException when it is
     * unboxed to int.
     */
    @Override
    final public void set(Object object, Object value) {
        setValue((T) object, (Integer) value);
    }

    /**
     * A type-specific variant of {@link #set(Object, Object)} for fields of type <code>int</code>.
     */
    public abstract void setValue(T object, int value);
}
