package app.pool

/**
 * LIFO pool. Slots [0, size) hold pooled items and every slot from size upward is null. Capacity
 * is fixed at construction.
 */
class ObjectPool {

    val items: Array<Any?>

    var size = 0

    /**
     * Creates a new [ObjectPool] with the given maxSize. If no maxSize is given the
     * [ObjectPool] will have a default size of 256.
     *
     * @param maxSize size of the pool
     */
    constructor(maxSize: Int) {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls<Any?>(maxSize)
    }

    constructor() {
        items = arrayOfNulls<Any?>(256)
    }

    /**
     * @return the most recently released instance, or `null` if the pool is empty.
     */
    fun acquire(): Any? {
        return if (size > 0) { // Check if items is empty.
            // size points one past the top item, so it is decremented before the read.
            --size
            val element = items[size]
            // The slot is cleared so the pool keeps no reference to an instance it has handed out.
            items[size] = null
            element
        } else null
    }

    /**
     * Puts the item into the pool; it is dropped if the pool is full.
     * No check is performed if the item is already in the pool. We expect that the user handles that.
     */
    fun release(instance: Any?) {
        if (size < items.size) {
            items[size] = instance
            ++size
        }
    }

    /**
     * Same as release(Object) but throws if the item is already in the pool.
     * Returns `true` if the item was stored, `false` if the pool is full.
     */
    fun releaseUnique(instance: Any?): Boolean {
        // Uses identity (===), so an equal but distinct object is accepted. The O(size) scan runs
        // even when the pool is full, so a duplicate throws IllegalStateException rather than
        // returning false.
        check(!(0 until size).any { i -> items[i] === instance }) { "Already in the pool!" }
        return if (size < items.size) {
            items[size] = instance
            ++size
            true
        } else false
    }
}
