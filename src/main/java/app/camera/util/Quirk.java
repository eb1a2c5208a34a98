package app.camera.util;

/**
 * A device quirk of the camera: a known device behaviour that the camera code works around. The
 * quirk lists (a Dispatcher holding them) are searched by class.
 */
public interface Quirk {
}
