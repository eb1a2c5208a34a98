/*
 * Callback that settles a completer once a deferred finishes, taking an optional throwable. A
 * CancellationException marks the completer cancelled. Any other throwable goes to
 * completer.b(throwable). A null throwable passes the result of deferred.k() to completer.a.
 */
package futures

import Y.b_2
import java.util.concurrent.CancellationException
import app.recaptcha.H_2

class FutureCompleter(
    val completer: b_2.a_2<Any?>,
    val deferred: H_2<Any?>
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            when (throwable) {
                is CancellationException -> {
                    // Mark the completer as cancelled and release its references
                    completer.d = true
                    val future = completer.b
                    // The stored references are cleared only when cancelling the held future
                    // reports success; otherwise they stay set.
                    if (future != null && future.b.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                }
                else -> completer.b(throwable)
            }
        } else {
            completer.a(deferred.k())
        }
    }
}
