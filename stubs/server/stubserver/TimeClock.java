package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubBackend.now;
import static stubserver.StubBackend.str;
import static stubserver.StubBackend.wrap;

/**
 * The worker's clock, part of the stand-in backend (see StubBackend): registered before the
 * routes in Routes. A clock-in (POST /v2/timecards with the worker's shift_id) opens a working
 * timecard that carries its shift and place, as the app's running timecard needs them; any other
 * new timecard (a manager's) is stored as given, as in Routes.
 */
final class TimeClock {
    private TimeClock() {
    }

    static void register(StubBackend s) {
        s.on("POST", "/v2/timecards", r -> {
            JsonObject b = r.obj().has("timecard") ? r.obj().getAsJsonObject("timecard") : r.obj();
            JsonObject shift = b.has("shift_id") && !b.has("worker_id") ? s.find("shifts", str(b, "shift_id")) : null;
            if (!b.has("worker_id")) {
                b.addProperty("worker_id", str(r.user, "id"));
            }
            b.addProperty("company_id", str(r.user, "company_id"));
            b.addProperty("approved", false);
            if (shift == null) {
                b.addProperty("status", "open");
            } else {
                String start = now();
                JsonObject actual = new JsonObject();
                actual.addProperty("start_time", start);
                b.add("actual", actual);
                JsonObject work = new JsonObject();
                work.addProperty("type", "work");
                work.addProperty("start_at", start);
                JsonArray segments = new JsonArray();
                segments.add(work);
                b.add("segments", segments);
                b.addProperty("status", "working");
                b.addProperty("schedule_id", str(shift, "schedule_id"));
                b.add("shift", shift.deepCopy());
                JsonObject location = new JsonObject();
                location.addProperty("id", shift.has("location_id") ? str(shift, "location_id") : str(shift, "schedule_id"));
                location.addProperty("name", str(shift, "address_label"));
                b.add("location", location);
            }
            JsonObject t = s.insert("timecards", b);
            Routes.event(s, t, r.user, shift == null ? "created" : "clock_in");
            return wrap("timecard", t);
        });
    }
}
