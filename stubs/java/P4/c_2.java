// Stand-in for the view-animation library's animator set (minified name): nodes (d, keyed in c)
// for the animators it holds, a start delay (p) and a duration (h); f() starts them together.
package P4;

import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.HashMap;

public final class c_2 extends a_2 {
    public boolean f;
    public final HashMap<a_2, f_2> c = new HashMap<>();
    public final ArrayList<f_2> d = new ArrayList<>();
    public long p;
    public long duration = -1;

    // A node of the set: one animator and the nodes it plays with.
    public static final class f_2 {
        public final a_2 animator;
        public final ArrayList<d_2> dependencies = new ArrayList<>();

        public f_2(a_2 animator) {
            this.animator = animator;
        }

        public void a(d_2 dependency) {
            dependencies.add(dependency);
        }
    }

    // Plays its node together with the node it is added to.
    public static final class d_2 {
        public final f_2 node;

        public d_2(f_2 node) {
            this.node = node;
        }
    }

    // Adds the first animator of a group to the set; a is its node.
    public final class c_3 {
        public final f_2 a;

        public c_3(a_2 animator) {
            f_2 node = c.get(animator);
            if (node == null) {
                node = new f_2(animator);
                c.put(animator, node);
                d.add(node);
            }
            a = node;
        }
    }

    public void h(long duration) {
        this.duration = duration;
    }

    @Override
    public android.animation.Animator build() {
        AnimatorSet set = new AnimatorSet();
        ArrayList<android.animation.Animator> all = new ArrayList<>();
        for (f_2 node : d) {
            all.add(node.animator.build());
        }
        set.playTogether(all);
        set.setStartDelay(p);
        if (duration >= 0) {
            set.setDuration(duration);
        }
        running = set;
        return set;
    }

    // Starts every animator of the set together, after the start delay.
    public void f() {
        build().start();
    }
}
