/*
 * Builds the pos_sales_labor_data report in memory from the backend's collections. The from list
 * holds every period start plus the end boundary, so index and spread read from.get(i + 1) as the
 * end of period i. Sales are added first, then timecard labour, then accepted shifts, into the
 * period rows, a lazily made row per integration, and the shared total. Percentages are filled in
 * last because they divide the summed labour costs by the summed sales.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import static stubserver.StubBackend.Fail;
import static stubserver.StubBackend.Req;
import static stubserver.StubBackend.str;
import static stubserver.StubBackend.wrap;

/**
 * Part of the stub server (stands in for the real reports service): the labour-against-sales
 * report of GET /v3/reports (dataset pos_sales_labor_data). Between start and end (minutes, end
 * included) it cuts the time into hours or days (period), and sums per row the location's sales
 * (the seed's "sales"), the worked labour (timecards' actual times) and the scheduled labour
 * (shifts with a worker). Costs are in cents at the shift's rate, or its position's; unpaid
 * breaks are spread over the worked time. The summary has a row per sales integration and a
 * "Total" row; dept_id limits labour to one schedule.
 */
final class Reports {
    static final String MINUTE = "yyyy-MM-dd HH:mm";

    static JsonObject labourAgainstSales(StubBackend s, Req r) throws Exception {
        if (!"pos_sales_labor_data".equals(r.q("datasets", null)) || r.q("start", null) == null || r.q("end", null) == null) {
            throw new Fail(400, "errors.invalid_report");
        }
        SimpleDateFormat minute = new SimpleDateFormat(MINUTE), time = new SimpleDateFormat(StubBackend.TIME);
        String loc = r.q("location_id", null), dept = r.q("dept_id", null);
        long end = minute.parse(r.q("end", null)).getTime() + 60000;
        List<Long> from = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(minute.parse(r.q("start", null)));
        while (c.getTimeInMillis() < end) {
            from.add(c.getTimeInMillis());
            c.add("day".equals(r.q("period", "hour")) ? Calendar.DATE : Calendar.HOUR_OF_DAY, 1);
        }
        from.add(end);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i + 1 < from.size(); i++) {
            rows.add(row(null, i, minute.format(new Date(from.get(i)))));
        }
        JsonObject total = row("Total", 0, r.q("start", null));
        Map<String, JsonObject> byIntegration = new LinkedHashMap<>();
        for (JsonObject sale : s.all("sales")) {
            long at = time.parse(str(sale, "time")).getTime();
            int i = index(from, at);
            if (i < 0 || (loc != null && !loc.equals(str(sale, "location_id")))) {
                continue;
            }
            String id = str(sale, "integration_id");
            if (!byIntegration.containsKey(id)) {
                byIntegration.put(id, row(id, byIntegration.size() + 1, r.q("start", null)));
            }
            for (JsonObject target : new JsonObject[]{rows.get(i), byIntegration.get(id), total}) {
                for (String k : new String[]{"gross_sales", "net_sales", "tips"}) {
                    add(target, k, sale.get(k).getAsDouble());
                }
            }
        }
        for (JsonObject t : Routes.visibleTimecards(s, r)) {
            JsonObject actual = t.getAsJsonObject("actual");
            JsonObject shift = t.has("shift") && t.get("shift").isJsonObject() ? t.getAsJsonObject("shift") : new JsonObject();
            if (actual != null && str(actual, "end_time") != null && inScope(s, str(t, "schedule_id"), loc, dept)) {
                spread(from, rows, total, "labor", time.parse(str(actual, "start_time")).getTime(),
                        time.parse(str(actual, "end_time")).getTime(), breakMins(actual), rate(s, shift));
            }
        }
        for (JsonObject sh : s.all("shifts")) {
            if (str(sh, "accepted_id") != null && inScope(s, str(sh, "schedule_id"), loc, dept)) {
                spread(from, rows, total, "scheduled_labor", time.parse(str(sh, "start_at")).getTime(),
                        time.parse(str(sh, "end_at")).getTime(), breakMins(sh), rate(s, sh));
                add(total, "shift_count", 1);
                int i = index(from, time.parse(str(sh, "start_at")).getTime());
                if (i >= 0) {
                    add(rows.get(i), "shift_count", 1);
                }
            }
        }
        JsonArray summary = new JsonArray(), row = new JsonArray();
        for (JsonObject o : byIntegration.values()) {
            summary.add(percentages(o));
        }
        summary.add(percentages(total));
        total.addProperty("integration_count", byIntegration.size());
        for (JsonObject o : rows) {
            row.add(percentages(o));
        }
        JsonObject data = new JsonObject();
        data.add("summary", summary);
        data.add("row", row);
        JsonObject report = new JsonObject();
        report.addProperty("name", "pos_sales_labor_data");
        report.add("data", data);
        JsonArray reports = new JsonArray();
        reports.add(report);
        return wrap("reports", reports);
    }

    static JsonObject row(String id, int number, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("row_number", number);
        o.addProperty("date", date.length() > MINUTE.length() ? date.substring(0, MINUTE.length()) : date);
        for (String k : new String[]{"gross_sales", "net_sales", "tips", "labor_cost", "labor_mins",
                "scheduled_labor_cost", "scheduled_labor_mins", "shift_count"}) {
            o.addProperty(k, 0);
        }
        return o;
    }

    /** The row whose period holds the moment, or -1 outside the range. */
    static int index(List<Long> from, long at) {
        for (int i = 0; i + 1 < from.size(); i++) {
            if (at >= from.get(i) && at < from.get(i + 1)) {
                return i;
            }
        }
        return -1;
    }

    static boolean inScope(StubBackend s, String scheduleId, String loc, String dept) {
        JsonObject sc = s.findOrNull("schedules", scheduleId);
        return sc != null && (loc == null || loc.equals(str(sc, "location_id"))) && (dept == null || dept.equals(scheduleId));
    }

    static int breakMins(JsonObject o) {
        return o.has("unpaid_break") && !o.get("unpaid_break").isJsonNull() ? o.get("unpaid_break").getAsInt() : 0;
    }

    /** Cents an hour: the shift's own rate, else its position's. */
    static double rate(StubBackend s, JsonObject shift) {
        if (shift.has("rate") && !shift.get("rate").isJsonNull()) {
            return shift.get("rate").getAsDouble();
        }
        JsonObject skill = s.findOrNull("skills", str(shift, "position_id"));
        return skill == null || !skill.has("rate") ? 0 : skill.get("rate").getAsDouble();
    }

    /** Adds the paid minutes of [start, end) and their cost to each row they overlap, and to the total. */
    static void spread(List<Long> from, List<JsonObject> rows, JsonObject total, String kind, long start, long end,
                       int unpaidBreak, double rate) {
        double worked = (end - start) / 60000.0;
        if (worked <= 0) {
            return;
        }
        double paidShare = Math.max(0, worked - unpaidBreak) / worked;
        for (int i = 0; i < rows.size(); i++) {
            double mins = (Math.min(end, from.get(i + 1)) - Math.max(start, from.get(i))) / 60000.0 * paidShare;
            if (mins > 0) {
                for (JsonObject target : new JsonObject[]{rows.get(i), total}) {
                    add(target, kind + "_mins", mins);
                    add(target, kind + "_cost", mins * rate / 60);
                }
            }
        }
    }

    static void add(JsonObject o, String key, double value) {
        o.addProperty(key, o.get(key).getAsDouble() + value);
    }

    /** Labour as a share of sales, to one decimal; none without sales. */
    static JsonObject percentages(JsonObject o) {
        for (String labor : new String[]{"labor", "scheduled_labor"}) {
            for (String sales : new String[]{"net", "gross"}) {
                double amount = o.get(sales + "_sales").getAsDouble();
                o.addProperty(labor + "_vs_" + sales + "_sales_percentage",
                        amount > 0 ? Math.round(o.get(labor + "_cost").getAsDouble() * 1000 / amount) / 10.0 : null);
            }
        }
        return o;
    }
}
