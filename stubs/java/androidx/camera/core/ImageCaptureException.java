/*
 * Stand-in for ImageCaptureException of androidx.camera:camera-core: a photo that could not be
 * taken or saved.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(Throwable cause) {
        super(cause);
    }
}
