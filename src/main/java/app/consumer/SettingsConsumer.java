package app.consumer;

import app.bootstrap.Bootstrap;
import app.camera.util.ConsumerCallback;
import app.camera.util.Dispatcher;
import app.camera.util.Quirk;
import app.camera.util.QuirkSettings;
import app.quirks.DeviceQuirks;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes new quirk settings. Kind 2 (Bootstrap's observer) keeps, in Bootstrap.settings, the
 * device's quirks that the settings leave enabled.
 */
public final class SettingsConsumer implements ConsumerCallback<QuirkSettings> {
    public final int kind;

    public SettingsConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(QuirkSettings settings) {
        ArrayList<Quirk> enabled = new ArrayList<>();
        for (Quirk quirk : (List<Quirk>) DeviceQuirks.QUIRKS.owner) {
            if (settings.isQuirkEnabled(quirk.getClass(), true)) {
                enabled.add(quirk);
            }
        }
        Bootstrap.settings = new Dispatcher(enabled);
    }
}
