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
 * new timecard (a manager's, or one made by hand) is stored as given, unscheduled and at its
 * schedule's location unless it names its own.
 */
final class TimeClock {
    private TimeClock() {
    }

    static void register(StubBackend s) {
        s.on("POST", "/v2/timecards", r -> {
            JsonObject b = r.obj().has("timecard") ? r.obj().getAsJsonObject("timecard") : r.obj();
            JsonObject shift = b.has("shift_id") && !b.has("worker_id") ? s.find("shifts", str(b, "shift_id")) : null;
            // A manager's clock-in from a shift's details names the shift as shift:{id}.
            if (!b.has("shift_id") && b.get("shift") instanceof JsonObject && b.getAsJsonObject("shift").has("id")) {
                b.add("shift_id", b.getAsJsonObject("shift").get("id"));
            }
            if (!b.has("worker_id")) {
                // A manager clocks a worker in under user_id; a worker clocks themselves in.
                b.addProperty("worker_id", b.has("user_id") ? str(b, "user_id") : str(r.user, "id"));
            }
            b.addProperty("company_id", str(r.user, "company_id"));
            b.addProperty("approved", false);
            if (shift == null) {
                b.addProperty("status", b.has("status") ? str(b, "status") : "open");
                // A timecard made by hand runs from its first segment's start to its last one's end,
                // with the minutes of its break segments.
                if (!b.has("actual") && b.has("segments") && b.getAsJsonArray("segments").size() > 0) {
                    JsonArray segments = b.getAsJsonArray("segments");
                    JsonObject actual = new JsonObject();
                    actual.add("start_time", segments.get(0).getAsJsonObject().get("start_at"));
                    actual.add("end_time", segments.get(segments.size() - 1).getAsJsonObject().get("end_at"));
                    actual.addProperty("unpaid_break", breakMinutes(segments, "unpaid_break"));
                    actual.addProperty("paid_break", breakMinutes(segments, "paid_break"));
                    b.add("actual", actual);
                }
                // A clock-in without a shift runs from its clock event's time.
                JsonObject event = b.get("event") instanceof JsonObject ? b.getAsJsonObject("event") : null;
                if (!b.has("actual") && event != null && event.has("event_time")) {
                    clockIn(b, str(event, "event_time"));
                }
                // No scheduled shift: the timecard's shift says so, with the card's position, and its
                // place is its schedule's location.
                if (!b.has("shift")) {
                    JsonObject unscheduled = new JsonObject();
                    unscheduled.addProperty("owner_id", str(r.user, "company_id"));
                    unscheduled.addProperty("scheduled", false);
                    JsonObject position = s.findOrNull("skills", str(b, "position_id"));
                    if (position != null) {
                        unscheduled.add("position_id", position.get("id"));
                        unscheduled.add("position_title", position.get("title"));
                        unscheduled.add("skill_set_id", position.get("skill_set_id"));
                    }
                    b.add("shift", unscheduled);
                }
                JsonObject schedule = s.findOrNull("schedules", str(b, "schedule_id"));
                JsonObject place = schedule == null ? null : s.findOrNull("locations", str(schedule, "location_id"));
                if (!b.has("location") && place != null) {
                    JsonObject location = Routes.ref(place);
                    location.add("currency", place.get("currency"));
                    b.add("location", location);
                }
            } else {
                clockIn(b, now());
                b.addProperty("status", "working");
                b.addProperty("schedule_id", str(shift, "schedule_id"));
                b.add("shift", shift.deepCopy());
                b.getAsJsonObject("shift").addProperty("scheduled", true);
                JsonObject location = new JsonObject();
                location.addProperty("id", shift.has("location_id") ? str(shift, "location_id") : str(shift, "schedule_id"));
                location.addProperty("name", str(shift, "address_label"));
                b.add("location", location);
            }
            JsonObject t = s.insert("timecards", b);
            Routes.event(s, t, r.user, shift == null ? "created" : "clock_in");
            return wrap("timecard", t);
        });
        // A new status of a running timecard (break, back to work, clock-out) ends its open
        // segment, totals its ended breaks in actual as a card made by hand has them, and opens
        // one of the new kind; a clock-out records actual.end_time. The edit itself is then
        // stored by the PUT route of Routes.
        s.on("PUT", "/v2/timecards/{id}", r -> {
            JsonObject t = s.find("timecards", r.p.get("id"));
            JsonObject b = r.obj().has("timecard") ? r.obj().getAsJsonObject("timecard") : r.obj();
            String status = str(b, "status");
            if (status != null && t.has("segments") && t.getAsJsonArray("segments").size() > 0 && !status.equals(str(t, "status"))) {
                String at = now();
                JsonArray segments = t.getAsJsonArray("segments");
                JsonObject open = segments.get(segments.size() - 1).getAsJsonObject();
                if (!open.has("end_at")) {
                    open.addProperty("end_at", at);
                    open.addProperty("duration", ScheduleRoutes.minutesBetween(str(open, "start_at"), at));
                }
                if (t.has("actual") && t.get("actual").isJsonObject()) {
                    JsonObject actual = t.getAsJsonObject("actual");
                    actual.addProperty("unpaid_break", breakMinutes(segments, "unpaid_break"));
                    actual.addProperty("paid_break", breakMinutes(segments, "paid_break"));
                    if ("completed".equals(status)) {
                        actual.addProperty("end_time", at);
                    }
                }
                if (!"completed".equals(status)) {
                    JsonObject next = new JsonObject();
                    next.addProperty("type", "working".equals(status) ? "work" : status);
                    next.addProperty("start_at", at);
                    segments.add(next);
                }
            }
            return next(s, r).handler.handle(r);
        });
    }

    /** The minutes of the timecard segments of the type (a break's kind). */
    static int breakMinutes(JsonArray segments, String type) throws java.text.ParseException {
        int minutes = 0;
        for (int i = 0; i < segments.size(); i++) {
            JsonObject seg = segments.get(i).getAsJsonObject();
            String a = str(seg, "start_at"), e = str(seg, "end_at");
            minutes += type.equals(str(seg, "type")) && a != null && e != null ? ScheduleRoutes.minutesBetween(a, e) : 0;
        }
        return minutes;
    }

    /** Opens the timecard at start: its actual start and a work segment from then. */
    static void clockIn(JsonObject b, String start) {
        JsonObject actual = new JsonObject();
        actual.addProperty("start_time", start);
        b.add("actual", actual);
        JsonObject work = new JsonObject();
        work.addProperty("type", "work");
        work.addProperty("start_at", start);
        JsonArray segments = new JsonArray();
        segments.add(work);
        b.add("segments", segments);
    }

    /** The route registered after the one answering this request, for the same method and path. */
    static StubBackend.Route next(StubBackend s, StubBackend.Req r) {
        boolean seen = false;
        for (StubBackend.Route route : s.routes) {
            if (route.method.equals(r.method) && route.pattern.matcher(r.path).matches()) {
                if (seen) {
                    return route;
                }
                seen = true;
            }
        }
        throw new IllegalStateException("no route after " + r.path);
    }
}
