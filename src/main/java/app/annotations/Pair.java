/*
 * Holds two object references in final public fields, set once.
 */
package app.annotations;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
