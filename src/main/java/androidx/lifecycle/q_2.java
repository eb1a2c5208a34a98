/*
 * Relays values from several source LiveData objects to per-source observers through a map of
 * wrapper entries. The overridden g hands each wrapper to its source's f, and h hands each wrapper
 * to its source's i. Each wrapper forwards a value only when the source's version field g has
 * moved since its last forward.
 */
package androidx.lifecycle;

import java.util.Iterator;
import java.util.Map;

public class q_2<T> extends r_2<T> {
    /**
     * Keyed by source; each entry pairs that source with the observer its values are relayed to.
     */
    public final n.b_2<LiveData<?>, a_2<?>> l = new n.b_2<>();

    @Override // androidx.lifecycle.LiveData
    public final void g() {
        for (Map.Entry<LiveData<?>, a_2<?>> entry : this.l) {
            entry.getValue().a();
        }
    }

    @Override // androidx.lifecycle.LiveData
    public final void h() {
        Iterator<Map.Entry<LiveData<?>, a_2<?>>> it = this.l.iterator();
        while (it.hasNext()) {
            a_2 value = it.next().getValue();
            value.a.i(value);
        }
    }

    public static final class a_2<V> implements s_2<V> {
        public final LiveData<V> a;
        public final s_2<? super V> b;
        /**
         * Last source version forwarded; -1 so a first call at version 0 is forwarded and a repeat
         * at version 0 is dropped.
         */
        public int c = -1;

        public a_2(r_2 source, A.n_2 observer) {
            this.a = source;
            this.b = observer;
        }

        public final void a() {
            this.a.f(this);
        }

        // Forwards only values whose version differs from the last one seen.
        @Override // androidx.lifecycle.s_2
        public final void onChanged(V value) {
            int current;
            int previous = this.c;
            current = this.a.g;
            if (previous != current) {
                this.c = current;
                this.b.onChanged(value);
            }
        }
    }
}
