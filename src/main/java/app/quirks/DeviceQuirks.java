package app.quirks;

import app.camera.util.Dispatcher;

import java.util.ArrayList;

/**
 * The quirks of the device the app runs on, as a quirk list (a Dispatcher searched by class).
 * The list is empty: no device-specific workaround is known to this build.
 */
public final class DeviceQuirks {
    public static final Dispatcher QUIRKS = new Dispatcher(new ArrayList<>());

    private DeviceQuirks() {
    }
}
