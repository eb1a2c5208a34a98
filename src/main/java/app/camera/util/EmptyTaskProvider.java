/*
 * Supplies a TaskProvider whose primary and fallback tasks both return the same already-completed
 * result, so anyone waiting on either one continues at once.
 */
package app.camera.util;

import app.async.PendingResult;
import app.camera.futures.ImmediateResults;
import app.common.TaskProvider;

public final class EmptyTaskProvider implements TaskProvider {

    @Override
    public final PendingResult<Void> getPrimaryTask() {
        return ImmediateResults.Completed.NULL_RESULT;
    }

    @Override
    public final PendingResult<Void> getFallbackTask() {
        return ImmediateResults.Completed.NULL_RESULT;
    }
}
