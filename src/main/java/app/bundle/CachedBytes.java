/*
 * Caches the result of the subclass's computeBytes behind a weak reference, so the array can be
 * reclaimed by the garbage collector and rebuilt on the next getBytes call.
 */
package app.bundle;

import java.lang.ref.WeakReference;

public abstract class CachedBytes extends ByteHolder {
    /**
     * A shared reference whose get() always returns null, so the first getBytes on any instance
     * computes the bytes.
     */
    public static final WeakReference<byte[]> EMPTY_REFERENCE = new WeakReference<byte[]>(null);
    public WeakReference<byte[]> cachedReference = EMPTY_REFERENCE;

    public CachedBytes(byte[] abyte) {
        super(abyte);
    }

    public abstract byte[] computeBytes();

    // Recomputes the bytes only after the weakly held copy has been collected.
    @Override
    public final byte[] getBytes() {
        byte[] abyte;
        // Locking on the instance lets only one caller at a time check and refill the cache.
        synchronized (this) {
            WeakReference<byte[]> weakReference = this.cachedReference;
            abyte = weakReference.get();
            if (abyte == null) {
                abyte = this.computeBytes();
                this.cachedReference = new WeakReference<byte[]>(abyte);
            }
            return abyte;
        }
    }
}
