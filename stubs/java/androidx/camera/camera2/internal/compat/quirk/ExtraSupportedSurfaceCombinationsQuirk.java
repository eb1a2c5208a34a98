// Stand-in for a device quirk of the camera library (extra supported surface combinations), which
// the app's merged handler (type 27) looks up in the quirk settings; the camera library is not
// served at a version the build takes.
package androidx.camera.camera2.internal.compat.quirk;

public final class ExtraSupportedSurfaceCombinationsQuirk {
}
