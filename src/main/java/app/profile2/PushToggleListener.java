/*
 * Turns a change of the push toggle on a notification category screen into a one-field settings
 * update. The screen's category picks the JSON key, and the checked state is its value. The
 * screen's saveSettings then sends it.
 */
package app.profile2;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;

public final class PushToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final NotificationCategoryBase settings;

    public PushToggleListener(NotificationCategoryBase settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A new body is built for each change, so a request never carries keys from earlier
        // toggles.
        JsonObject body = new JsonObject();

        // A null type throws here, because a switch on a String dereferences it.
        switch (settings.type) {
            case "NOTIF_TIMEOFF":
                body.addProperty("timeoff_push", isChecked);
                settings.saveSettings("timeoff_push", body);
                return;
            case "NOTIF_AVAILABILITY_UPDATES":
                body.addProperty("avail_push", isChecked);
                settings.saveSettings("avail_push", body);
                return;
            case "NOTIF_SHIFT_REQUESTS":
                body.addProperty("shifts_push", isChecked);
                settings.saveSettings("shifts_push", body);
                return;
            case "NOTIF_MESSAGES":
                body.addProperty("chat_push", isChecked);
                settings.saveSettings("chat_push", body);
                return;
            case "NOTIF_SCHEDULE_UPDATES":
                body.addProperty("schedule_push", isChecked);
                settings.saveSettings("schedule_push", body);
                return;
            // A category not listed above sends nothing.
            default:
                return;
        }
    }
}
