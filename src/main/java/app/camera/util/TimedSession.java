/*
 * A SessionSource that can derive another source bounded by a frame count.
 */
package app.camera.util;

import app.cameracore.SessionSource;

public interface TimedSession extends SessionSource {

    SessionSource withTimeout(long frameCount);
}
