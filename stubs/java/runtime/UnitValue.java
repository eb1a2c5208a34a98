// Stand-in for Kotlin's Unit: the one value of "no result".
package runtime;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
