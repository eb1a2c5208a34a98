/*
 * Stand-in for CameraSelector of androidx.camera:camera-core: which of the device's cameras a use
 * case binds to.
 */
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
}
