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
     * A non-Integer value fails the cast. The target object is not passed on.
     */
    @Override
    final public void set(Object object, Object value) {
        setIntValue((Integer) value);
    }

    /**
     * Calls itself again with the same value; nothing is stored.
     */
    public static void setIntValue(Integer integer) {
        setIntValue(integer);
    }
}
