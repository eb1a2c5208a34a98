/*
 * Declares a factory that builds a SurfaceCombiner from a context, untyped settings and the set of
 * available camera ids; failure is reported as InitException.
 */
package app.camera.util;

import android.content.Context;

import app.camera2.SurfaceCombiner;
import app.cameracore.InitException;

import java.util.Set;

public interface SessionFactory {

    interface Creator {

        SurfaceCombiner create(Context context, Object settings,
                                     Set availableCameraIds) throws InitException;
    }
}
