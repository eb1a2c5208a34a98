/*
 * Connects CameraX's save callback to a Kotlin function. A successful save passes its output-file
 * results to handler, while a failed capture is only logged under the "Photo" tag, so handler
 * never runs for it.
 */
package photo;

import android.util.Log;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import kotlin.jvm.functions.Function1;

/** Hands a saved photo on to what processes it (PhotoSelectionHandler). */
public final class PhotoSavedCallback implements ImageCapture.OnImageSavedCallback {
    public final Function1<Object, Object> handler;

    public PhotoSavedCallback(Function1<Object, Object> handler) {
        this.handler = handler;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults results) {
        handler.invoke(results);
    }

    @Override
    public void onError(ImageCaptureException exception) {
        Log.e("Photo", "Photo capture failed", exception);
    }
}
