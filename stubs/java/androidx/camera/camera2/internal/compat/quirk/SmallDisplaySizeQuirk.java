// Stand-in for a device quirk of the camera library (a display too small for the usual preview
// sizes), which app.camera.util.Dispatcher looks up in the device quirks; the camera library is
// not served at a version the build takes.
package androidx.camera.camera2.internal.compat.quirk;

import app.camera.util.Quirk;

public final class SmallDisplaySizeQuirk implements Quirk {
}
