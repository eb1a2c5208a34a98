/*
 * Turns a change of the email toggle on a notification category screen into a one-field settings
 * update. The screen's category string picks the JSON key, and the new checked state becomes its
 * value. The screen's saveSettings then sends it; a category not listed here sends nothing.
 */
package app.profile2;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;

public final class EmailToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * This is the screen whose type picks the key and whose saveSettings makes the request. A
     * subclass may override saveSettings, as NotificationCategoryFragment does to run the save on
     * TaskRunner.
     */
    public final NotificationCategoryBase settings;

    public EmailToggleListener(NotificationCategoryBase settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A new body is built for each change, so each request carries only the key that was
        // toggled.
        JsonObject body = new JsonObject();

        // A switch on a String dereferences it, so a null type throws here before any request is
        // made.
        switch (settings.type) {
            case "NOTIF_TIMEOFF":
                body.addProperty("timeoff_email", isChecked);
                settings.saveSettings("timeoff_email", body);
                return;
            case "NOTIF_AVAILABILITY_UPDATES":
                body.addProperty("avail_email", isChecked);
                settings.saveSettings("avail_email", body);
                return;
            case "NOTIF_SHIFT_REQUESTS":
                body.addProperty("shifts_email", isChecked);
                settings.saveSettings("shifts_email", body);
                return;
            case "NOTIF_MESSAGES":
                body.addProperty("chat_email", isChecked);
                settings.saveSettings("chat_email", body);
                return;
            case "NOTIF_SCHEDULE_UPDATES":
                body.addProperty("schedule_email", isChecked);
                settings.saveSettings("schedule_email", body);
                return;
            default:
                return;
        }
    }
}
