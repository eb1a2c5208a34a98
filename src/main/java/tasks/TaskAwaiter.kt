/*
 * Suspends until a Task finishes, then returns its result or throws its exception. A cancelled
 * task without an exception throws CancellationException.
 */
package tasks

import app.di.LifecycleHelper
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    suspend fun await(task: Task<Any?>): Any? {
        // A finished task is read at once without suspending, and its exception is checked before
        // its cancelled flag.
        if (task.isComplete) {
            val exception = task.exception
            if (exception != null) {
                throw exception
            } else if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                return task.result
            }
        } else {
            // The completion listener is registered with DirectExecutor, and a LifecycleHelper
            // built from the continuation and 8 receives it.
            return suspendCancellableCoroutine { cancellableContinuation ->
                task.addOnCompleteListener(DirectExecutor, LifecycleHelper(cancellableContinuation, 8))
            }
        }
    }
}
