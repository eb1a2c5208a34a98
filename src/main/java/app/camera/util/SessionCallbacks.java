/*
 * Defines the calls a camera session makes to set up surfaces, hold a session state, report
 * bounds, take a listener and set a mode. EMPTY is a shared implementation in which every call
 * either does nothing or completes at once. It suits callers that need an instance but have
 * nothing to configure.
 */
package app.camera.util;

import android.graphics.Rect;

import app.async.PendingResult;
import app.cameracore.StillCapture;
import app.common.Pipeline;
import app.futures.FutureUtils;

import java.util.ArrayList;
import java.util.Collections;

public interface SessionCallbacks {

    void onSessionChanged(StillCapture.FlashHandler updateData);

    PendingResult<Pipeline> createSurface(int width, int height);

    Schema getSessionState();

    void setSessionState(Schema state);

    void reset();

    Rect getBounds();

    void setListener(SessionSettings.Builder callback);

    void setMode(int mode);

    final class CaptureException extends Exception {}

    interface Observer {
    }

    /**
     * A {@link SessionCallbacks} impl that configures nothing.
     */
    SessionCallbacks EMPTY = new SessionCallbacks() {
        @Override
        public void onSessionChanged(StillCapture.FlashHandler result) {
            // Do nothing.
        }

        // Completes at once with a new EmptyTaskProvider, whatever width and height are asked for.
        @Override
        public PendingResult createSurface(int format, int size) {
            return FutureUtils.immediate(new EmptyTaskProvider());
        }

        // Returns null, so callers of EMPTY must handle a missing state.
        @Override
        public Schema getSessionState() {
            return null;
        }

        @Override
        public void setSessionState(Schema schema) {
            // Do nothing.
        }

        @Override
        public void reset() {
            // Do nothing.
        }

        // Returns a new all-zero Rect on each call, so a caller may change it without affecting
        // later calls.
        @Override
        public Rect getBounds() {
            return new Rect();
        }

        @Override
        public void setListener(SessionSettings.Builder callback) {
            // Do nothing
        }

        @Override
        public void setMode(int mode) {
            // Do nothing
        }

        // Completes at once with an empty list, whatever surfaces are passed in.
        @Override
        public PendingResult createSurfaces(ArrayList deferrableSurfaces, int format, int size) {
            return FutureUtils.immediate(Collections.emptyList());
        }
    };

    /**
     * Declared after EMPTY, but still abstract, so every implementation must provide it.
     */
    PendingResult createSurfaces(ArrayList deferrableSurfaces, int format, int size);
}
