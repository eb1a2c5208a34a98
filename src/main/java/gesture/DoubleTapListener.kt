/*
 * Gesture listener that reports every double tap as handled by returning true, whatever the tap
 * position.
 */
package gesture

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapListener(val owner: GestureOwner) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val centerX = e.x
        val centerY = e.y
        return true
    }
}
