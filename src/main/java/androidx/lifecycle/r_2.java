package androidx.lifecycle;

public class r_2<T> extends LiveData<T> {
    public r_2() {
    }

    public r_2(Object obj) {
        super(obj);
    }

    @Override // androidx.lifecycle.LiveData
    public void j(T t) {
        LiveData.a("setValue");
        // g rises on every j call, which lets a_2 forward each new value once.
        this.g++;
        this.e = t;
        c(null);
    }

    // Stores the pending value and schedules a main-thread dispatch only if none is pending yet.
    public final void k(T t) {
        boolean z;
        synchronized (this.a) {
            z = this.f == LiveData.k;
            this.f = t;
        }
        // Later calls made while f is not LiveData.k only replace f and schedule nothing more.
        if (z) {
            m.a_2.h().i(this.j);
        }
    }
}
