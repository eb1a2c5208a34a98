/*
 * Describes a camera session on top of the core camera details: it is configured with a scheduler
 * and parameters, takes a listener, and reports its id and the output sizes it offers for an image
 * format.
 */
package app.camera.util;

import android.util.Size;

import app.cameracore.CameraDetails;
import app.concurrent.Scheduler;
import app.params.Parameters;

import java.util.List;

public interface CameraSession extends CameraDetails {

    CameraSession getCameraSession();

    void configure(Scheduler scheduler,
                   Parameters parameters);

    Dispatcher getCaptureConfig();

    void setListener(CameraListener cameraListener);

    String getCameraId();

    List<Size> getOutputSizes(int format);

    List<Size> getHighResolutionSizes(int format);
}
