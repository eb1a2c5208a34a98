/*
 * Receives a time string picked in a dialog, checks it against two bounds set at construction, and
 * builds the JSON clock-in request passed to ShiftDetailsActivity.clockIn. The shift id, worker
 * and location come from the screen's shift, and the schedule id comes from the session's selected
 * menu item.
 */
package app.shift.callbacks;

import util.DateUtils2;

import com.google.gson.JsonObject;
import com.telrolin.manager.SessionManager;
import com.telrolin.shift.ShiftDetailsActivity;

import java.util.Date;

import app.dialogs.BaseDialogFragment;

public final class ClockInTimeListener implements BaseDialogFragment.StringSelectedListener {
    public final ShiftDetailsActivity shiftScreen;
    public final Date startTime;
    public final Date endTime;

    public ClockInTimeListener(final ShiftDetailsActivity shiftScreen, final Date startTime, final Date endTime) {
        this.shiftScreen = shiftScreen;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void onSelected(final String value) {
        final Date customTime = DateUtils2.parseDate(value, "yyyy-MM-dd HH:mm:ss");

        // The chosen time must not be after startTime. Because Date.after is strict, a value equal
        // to startTime still passes this check.
        if (customTime.after(ClockInTimeListener.this.startTime)) {
            return;
        }

        // The chosen time must also be strictly after endTime. For example, with startTime 09:00
        // and endTime 08:00, a pick of 08:30 proceeds, while a pick of 08:00 is dropped.
        if (!customTime.after(ClockInTimeListener.this.endTime)) {
            return;
        }

        final JsonObject payload = new JsonObject();

        final JsonObject shift = new JsonObject();
        shift.addProperty("id", shiftScreen.shift.id);
        payload.add("shift", shift);
        payload.addProperty("schedule_id", SessionManager.getInstance().selectedMenuItem.id);
        payload.addProperty("user_id", shiftScreen.shift.worker.id);
        payload.addProperty("status", "working");

        final JsonObject event = new JsonObject();
        event.addProperty("event_type", "work");
        event.addProperty("lat", shiftScreen.shift.latitude);
        event.addProperty("lng", shiftScreen.shift.longitude);
        event.addProperty("source", "mobile");
        // The picked string is sent unchanged, next to its DateUtils2.toUtc form.
        event.addProperty("event_time", value);
        event.addProperty("event_time_utc", DateUtils2.toUtc(value));
        event.addProperty("bio_type", "");
        event.addProperty("bio_value", "");
        payload.add("event", event);

        shiftScreen.clockIn(payload);
    }
}
