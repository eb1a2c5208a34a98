/*
 * Declares how camera code reaches a camera manager, the set of available camera ids, a state
 * registry and the traits for one camera id. A nested factory interface builds a CameraFactory
 * from a context, a runtime config, a selector and a duration.
 */
package app.camera.util;

import android.content.Context;

import app.camera2.CameraFactory;
import app.camera2.CameraTraits;
import app.cameracompat.ManagerCompat;
import app.cameracore.InitException;
import app.cameracore.Selector;
import app.cameracore.UnavailableException;
import app.camerastate.StateRegistry;

import java.util.LinkedHashSet;

public interface CameraRepository {

    ManagerCompat getCameraManager();

    /**
     * LinkedHashSet keeps the ids in the order they were added, so callers can rely on a stable
     * iteration order.
     */
    LinkedHashSet getAvailableCameraIds();

    StateRegistry getCameraStateRegistry();

    CameraTraits getCameraCharacteristics(String cameraId)
            throws UnavailableException;

    interface Creator {

        CameraFactory create(Context context, RuntimeConfig config, Selector selector, long duration)
                throws InitException;
    }
}
