/*
 * Adds an extension that wraps its receiver in a CompleterResolver and passes that to b_2.a.
 */
package futures

import Y.b_2
import adapters.CompleterResolver
import app.recaptcha.I_2

object DeferredFutures {

    fun I_2<*>.asListenableFuture(): b_2.d_2<*> {
        return b_2.a(
            CompleterResolver(
                3, this, "Deferred.asListenableFuture"
            )
        )
    }
}
