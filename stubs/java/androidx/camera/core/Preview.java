/*
 * Stand-in for Preview of androidx.camera:camera-core: the use case that shows the camera's
 * picture on a PreviewView. Holds the surface provider it is given.
 */
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where the preview draws. */
    public interface SurfaceProvider {
    }

    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
