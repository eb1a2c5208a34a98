/*
 * Wraps a CameraSession in a ForwardingSession and keeps both the session and the settings. The
 * Setting is taken from the settings, which must be a ConfigHolder.Impl.
 */
package app.camera.util;

public final class ProcessorSession extends ForwardingSession {
    public final CameraSession sessionCallbacks;
    public final SettingsStore settings;
    public final Setting setting;

    public ProcessorSession(CameraSession session, SettingsStore settings) {
        super(session);
        sessionCallbacks = session;
        this.settings = settings;
        // The settings must be a ConfigHolder.Impl whose options are a SettingsBundle, or
        // construction throws ClassCastException.
        ConfigHolder.Impl holder = (ConfigHolder.Impl) settings;
        this.setting = holder.getSetting();

        boolean primaryFlag = (Boolean) ((SettingsBundle) holder.getOptions()).retrieve(SettingsStore.PRIMARY_FLAG, Boolean.FALSE);

        boolean secondaryFlag = (Boolean) ((SettingsBundle) holder.getOptions()).retrieve(SettingsStore.SECONDARY_FLAG, Boolean.FALSE);
    }

    /**
     * Returns the session given to the constructor, the same object passed to super.
     */
    @Override
    public final CameraSession getCameraSession() {
        return sessionCallbacks;
    }
}
