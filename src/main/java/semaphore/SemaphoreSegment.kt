/*
 * Segment holding SEGMENT_SIZE atomic cells, and it reports that size through f. g writes CLOSED
 * into the given cell and then calls h from the base class w_2.
 */
package semaphore

import E7.w_2
import g7.f_2
import java.util.concurrent.atomic.AtomicReferenceArray

class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) :
    w_2<SemaphoreSegment>(id, prev, pointers) {

    override fun f(): Int = SemaphoreConstants.SEGMENT_SIZE

    val cells = AtomicReferenceArray<Any?>(SemaphoreConstants.SEGMENT_SIZE)

    override fun g(index: Int, currentValue: f_2?) {
        // Release the cell and notify the segment
        cells.set(index, SemaphoreConstants.CLOSED)
        // Called after the cell has been set, so h sees the cell as CLOSED.
        h()
    }

    override fun toString() = "SemaphoreSegment[id=$c, hashCode=${hashCode()}]"
}
