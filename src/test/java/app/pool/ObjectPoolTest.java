/*
 * Checks ObjectPool: release keeps objects up to the constructor's capacity and drops the rest,
 * acquire returns them last in first out and then null, releaseUnique throws on an instance the
 * pool already holds and returns false when full, and a capacity of zero is refused.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ObjectPoolTest {

    @Test
    public void lifoAndCapacity() {
        ObjectPool pool = new ObjectPool(2);
        Object a = new Object(), b = new Object(), c = new Object();
        pool.release(a);
        pool.release(b);
        pool.release(c); // full: dropped
        // b was released last, so it comes back first.
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void releaseUniqueRejectsTheSameInstance() {
        ObjectPool pool = new ObjectPool(1);
        Object a = new Object();
        assertTrue(pool.releaseUnique(a));
        try {
            pool.releaseUnique(a);
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
        }
        assertFalse(pool.releaseUnique(new Object())); // full
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsNonPositiveSize() {
        new ObjectPool(0);
    }
}
