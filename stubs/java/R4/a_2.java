// Stand-in for the view-animation library's proxy that emulated view properties on old Android
// versions (minified name). Since API 11 views have the properties themselves, so w is false and
// e(view) only wraps the view.
package R4;

import android.view.View;

import java.lang.ref.WeakReference;

public final class a_2 {
    public static final boolean w = false;
    public final WeakReference<View> a;
    public float d;

    private a_2(View view) {
        this.a = new WeakReference<>(view);
        this.d = view.getAlpha();
    }

    public static a_2 e(View view) {
        return new a_2(view);
    }
}
