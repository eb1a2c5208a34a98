package app.camera2;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Picks an auto-exposure mode that the camera supports.
 */
public final class AeModeHelper {
    private AeModeHelper() {
    }

    /**
     * The given mode when the camera lists it; else CONTROL_AE_MODE_ON (1) when listed; else
     * CONTROL_AE_MODE_OFF (0).
     */
    public static int getCorrectedAeMode(CameraCharacteristics characteristics, int aeMode) {
        int[] modes = characteristics == null ? null : characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null) {
            return 0;
        }
        boolean hasOn = false;
        for (int mode : modes) {
            if (mode == aeMode) {
                return aeMode;
            }
            hasOn |= mode == 1;
        }
        return hasOn ? 1 : 0;
    }
}
