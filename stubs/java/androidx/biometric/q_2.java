// Stand-in for the fingerprint dialog of the biometric library (a library internal under a minified
// name) whose icon and text the app's merged handler updates: the handler and reset runnable (w, x),
// the icon (B), the last state (y.v), the help text (C) and its two colours (z, A).
package androidx.biometric;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class q_2 extends DialogFragment {
    public final Handler w = new Handler(Looper.getMainLooper());
    public Runnable x;
    public ImageView B;
    public TextView C;
    public int z;
    public int A;
    public final State y = new State();

    public static final class State {
        public int v;
    }

    public static final class c_2 {
        // Starts the icon's animation when it has one.
        public static void a(Drawable icon) {
            if (icon instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) icon).start();
            }
        }
    }
}
