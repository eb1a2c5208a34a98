// Stand-in for the view-animation library's object animator (minified name): it animates one float
// property (F) of a target (E) through the given values (u, looked up by name in v).
package P4;

import android.animation.ObjectAnimator;

import java.util.HashMap;

public class g extends a_2 {
    public Object E;
    public String F;
    public i_2[] u;
    public final HashMap<String, i_2> v = new HashMap<>();
    public boolean p;

    public g(int unused) {
    }

    // Sets the float values of the animated property.
    public void m(float[] values) {
        if (u == null || u.length == 0) {
            i_2 holder = new i_2(F, values);
            u = new i_2[]{holder};
            v.put(F, holder);
        } else {
            u[0].values = values;
        }
        p = false;
    }

    @Override
    public android.animation.Animator build() {
        String property = u != null && u.length > 0 ? u[0].a : F;
        float[] values = u != null && u.length > 0 ? u[0].values : new float[0];
        running = ObjectAnimator.ofFloat(E, property, values);
        return running;
    }
}
