// Stand-in for a camera-library quirk (the flash needs torch mode for a 3A update): a holds the
// camera's characteristics, which app.camera.util.Dispatcher checks for the auto-exposure mode.
package androidx.camera.camera2.internal.compat.quirk;

import android.hardware.camera2.CameraCharacteristics;

import app.camera.util.Quirk;

public final class TorchFlashRequiredFor3aUpdateQuirk implements Quirk {
    public final CameraCharacteristics a;

    public TorchFlashRequiredFor3aUpdateQuirk(CameraCharacteristics characteristics) {
        this.a = characteristics;
    }
}
