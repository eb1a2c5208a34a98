package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubBackend.Req;
import static stubserver.StubBackend.page;
import static stubserver.StubBackend.str;

/**
 * The manager's day roster (GET /v3/schedule/{id}/roster?date=): the schedule's shifts that start
 * on that day as schedule events with their timecards, narrowed by position_ids and sections, with the day's summary.
 * Registered before Routes, so it answers that path.
 */
final class ScheduleRoutes {
    private ScheduleRoutes() {
    }

    static void register(StubBackend s) {
        s.on("GET", "/v3/schedule/{id}/roster", r -> dayRoster(s, r));
    }

    static JsonObject dayRoster(StubBackend s, Req r) throws ParseException {
        String day = r.q("date", StubBackend.now().substring(0, 10));
        List<String> positions = list(r.q("position_ids", null));
        List<String> sections = list(r.q("sections", null));
        List<JsonObject> events = new ArrayList<>();
        int scheduled = 0, warnings = 0;
        for (JsonObject sh : Routes.shiftsFor(s, r, r.p.get("id"))) {
            if (!str(sh, "start_at").startsWith(day)
                    || (!positions.isEmpty() && !positions.contains(str(sh, "position_id")))
                    || (!sections.isEmpty() && !anyOf(list(str(sh, "sections")), sections))) {
                continue;
            }
            JsonObject e = sh.deepCopy();
            // The timecard its worker clocked in with on it, from the actual clock-in.
            JsonObject t = Routes.timecardOn(s, sh);
            if (t != null) {
                JsonObject timecard = t.deepCopy();
                if (t.has("actual")) {
                    timecard.add("real_start_time", t.getAsJsonObject("actual").get("start_time"));
                }
                e.add("timecard", timecard);
            }
            e.addProperty("type", "shift");
            e.addProperty("context_type", "shift");
            e.addProperty("scheduled", StubBackend.bool(sh, "published"));
            e.addProperty("viewed_by_accepter", sh.has("viewed_at") && !sh.get("viewed_at").isJsonNull());
            int minutes = minutesBetween(str(sh, "start_at"), str(sh, "end_at")) - Reports.breakMins(sh);
            e.addProperty("duration", minutes);
            if (!e.has("warnings") || e.get("warnings").isJsonNull()) {
                e.add("warnings", new JsonArray());
            }
            scheduled += minutes;
            warnings += e.getAsJsonArray("warnings").size();
            events.add(e);
        }
        int actual = 0, working = 0, onBreak = 0;
        for (JsonObject t : s.all("timecards")) {
            if (r.p.get("id").equals(str(t, "schedule_id")) && str(t, "start_at") != null && str(t, "start_at").startsWith(day)) {
                if (str(t, "end_at") != null) {
                    actual += minutesBetween(str(t, "start_at"), str(t, "end_at"));
                } else if ("break".equals(str(t, "status"))) {
                    onBreak++;
                } else {
                    working++;
                }
            }
        }
        JsonObject out = page("events", events, r);
        JsonObject summary = new JsonObject();
        summary.addProperty("shifts_count", events.size());
        summary.addProperty("shifts_scheduled_mins_total", scheduled);
        summary.addProperty("timecards_actual_mins_total", actual);
        summary.addProperty("workers_on_shifts", working);
        summary.addProperty("workers_on_break", onBreak);
        summary.addProperty("shift_warnings_count", warnings);
        out.add("summary", summary);
        return out;
    }

    static List<String> list(String commaList) {
        return commaList == null || commaList.isEmpty() ? new ArrayList<>() : Arrays.asList(commaList.split(","));
    }

    static boolean anyOf(List<String> values, List<String> wanted) {
        for (String v : values) {
            if (wanted.contains(v)) {
                return true;
            }
        }
        return false;
    }

    static int minutesBetween(String from, String to) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(StubBackend.TIME);
        return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
    }
}
