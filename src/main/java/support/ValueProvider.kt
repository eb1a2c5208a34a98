/*
 * Returns the Int read from ValueSource on every call, with no caching.
 */
package support

import source.ValueSource

object ValueProvider {
    fun getValue(): Int {
        return ValueSource.read()
    }
}
