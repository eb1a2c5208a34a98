/*
 * Describes the controllable state of one camera. A lifecycle status is exposed through an
 * observable, along with calls to open, enable and activate the camera, attach or detach item
 * lists, and swap the settings and session callbacks.
 */
package app.camera.util;

import app.cameracore.CameraDetails;
import app.cameracore.CameraHandle;
import app.cameracore.Component;

import java.util.ArrayList;

public interface CameraState extends CameraHandle, Component.StateCallback {

    enum Status2 {
        RELEASED(false),

        RELEASING(true),

        CLOSED(false),

        PENDING_OPEN(false),

        CLOSING(true),

        OPENING(true),

        OPEN(true),

        CONFIGURED(true);

        /**
         * The active flag is true for RELEASING, CLOSING, OPENING, OPEN and CONFIGURED, and false
         * for RELEASED, CLOSED and PENDING_OPEN. Any state that is in transition or holds the
         * device therefore counts as active.
         */
        public final boolean active;

        Status2(boolean active) {
            this.active = active;
        }
    }

    @Override
    CameraDetails getCameraInfo();

    StateObservable<Status2> getStateObservable();

    boolean isOpen();

    void setActive(boolean active);

    void setEnabled(boolean enabled);

    boolean isReady();

    void attach(ArrayList items);

    void detach(ArrayList items);

    SettingsStore getSettings();

    SessionCallbacks getSessionCallbacks();

    void setSettings(SettingsStore settingsStore);

    CameraSession getCameraSession();
}
