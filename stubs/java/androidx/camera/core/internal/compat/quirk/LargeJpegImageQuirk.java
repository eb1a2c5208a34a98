// Stand-in for a device quirk of the camera library (JPEG data with trailing bytes after the
// image), which app.signin.ApiCallbackAdapter looks up in the device quirks; the camera library is
// not served at a version the build takes. No device model is known to have it here.
package androidx.camera.core.internal.compat.quirk;

import app.camera.util.Quirk;

import java.util.HashSet;
import java.util.Set;

public final class LargeJpegImageQuirk implements Quirk {
    /** Upper-case device models known to have the quirk. */
    public static final Set<String> a = new HashSet<>();

    /** Whether the device's maker is known to have the quirk on every model. */
    public static boolean b() {
        return false;
    }
}
