/*
 * Sends each switch change to the server as the newsletter_email setting of the session user,
 * through the owner's updateNotificationSettings.
 */
package app.profile2;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.telrolin.manager.SessionManager;

public final class NewsletterToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final NotificationSettingsBase owner;

   public NewsletterToggleListener(NotificationSettingsBase owner) {
      this.owner = owner;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      JsonObject payload = new JsonObject();
      payload.addProperty("newsletter_email", Boolean.valueOf(isChecked));
      // The signed-in user is read from SessionManager on every change, so it must be set whenever
      // the switch is toggled.
      String userId = SessionManager.getInstance().user.id;
      this.owner.updateNotificationSettings(userId, payload);
   }
}
