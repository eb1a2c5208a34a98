// Stand-in for the view-animation library's property value holder: a property name (a) and its values.
package P4;

public final class i_2 {
    public String a;
    public float[] values;

    public i_2(String propertyName, float[] values) {
        this.a = propertyName;
        this.values = values;
    }
}
