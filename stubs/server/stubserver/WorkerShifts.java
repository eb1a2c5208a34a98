package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static stubserver.StubBackend.bool;
import static stubserver.StubBackend.contains;
import static stubserver.StubBackend.now;
import static stubserver.StubBackend.page;
import static stubserver.StubBackend.str;
import static stubserver.StubBackend.wrap;

/**
 * The worker's side of shifts, part of the stand-in backend (see StubBackend): registered before
 * the routes in Routes, so a worker's shift lists and shift actions come here, and a manager's go
 * on to Routes. A shift is shown as the worker sees it: "accepted" when it is theirs,
 * "applied"/"invited" through their open interaction on it, "opportunity" when it is open; its
 * context_type tells a pending swap or giveaway, and a swap invite carries the offered swaps. A
 * swap the coworker accepts waits for the manager ("swap_pending", and "pending" in the
 * coworker's view); the manager's accept hands the two shifts over. A shift dropped for anyone
 * stays offered to the coworkers who haven't ignored it.
 * Actions move the stored shift and its interactions, so the next load shows the change.
 */
final class WorkerShifts {
    private WorkerShifts() {
    }

    static void register(StubBackend s) {
        s.on("GET", "/v3/schedule/upcoming", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : Routes.shiftsFor(s, r, null)) {
                if (str(r.user, "id").equals(str(sh, "accepted_id")) && str(sh, "end_at").compareTo(now()) > 0) {
                    out.add(view(s, r.user, s.find("shifts", str(sh, "id"))));
                }
            }
            JsonObject list = page("shifts", out, r);
            list.add("events", list.get("shifts"));
            return list;
        });
        s.on("GET", "/v3/shifts", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : Routes.shiftsFor(s, r, null)) {
                // A worker's list shows the place she holds of a shift of several, not that shift again.
                if (!Routes.isManager(r.user) && holdsPlace(s, sh, str(r.user, "id"))) {
                    continue;
                }
                out.add(Routes.isManager(r.user) ? sh : view(s, r.user, s.find("shifts", str(sh, "id"))));
            }
            return page("shifts", out, r);
        });
        s.on("GET", "/v2/shifts/{id}", r -> {
            JsonObject sh = s.find("shifts", r.p.get("id"));
            if (Routes.isManager(r.user)) {
                // A swap the coworker has accepted waits for the manager's approval.
                JsonObject out = Routes.shiftView(s, r.user, sh);
                // The shift's context as its worker's view has it: a plain shift, or their open swap or giveaway.
                JsonObject holder = s.findOrNull("users", str(sh, "accepted_id"));
                out.getAsJsonObject("shift").addProperty("context_type", holder == null ? "shift" : str(view(s, holder, sh), "context_type"));
                JsonArray swaps = new JsonArray();
                for (JsonObject i : pendingSwaps(s, sh)) {
                    swaps.add(swap(s, i, s.find("shifts", str(i, "swap_shift_id"))));
                }
                if (swaps.size() > 0) {
                    out.getAsJsonObject("shift").addProperty("context_type", "swap_pending");
                    out.getAsJsonObject("shift").add("swaps", swaps);
                }
                return out;
            }
            JsonObject out = wrap("shift", view(s, r.user, sh));
            out.add("interactions", out.getAsJsonObject("shift").get("interactions"));
            return out;
        });
        // Coworkers' upcoming shifts at the same company can be offered in a swap (the list shows
        // each one's position).
        s.on("GET", "/v3/shifts/{id}/swaps", r -> {
            JsonObject mine = s.find("shifts", r.p.get("id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : s.all("shifts")) {
                if (sh != mine && str(sh, "accepted_id") != null && !str(sh, "accepted_id").equals(str(mine, "accepted_id"))
                        && String.valueOf(str(sh, "owner_id")).equals(str(mine, "owner_id"))
                        && str(sh, "end_at").compareTo(now()) > 0
                        && !givesSecondPlace(s, mine, str(r.user, "id"), sh, str(sh, "accepted_id"))) {
                    out.add(Routes.shiftSummary(s, r.user, sh));
                }
            }
            return page("shifts", out, r);
        });
        s.on("PUT", "/v2/shifts/{id}/{action}", r -> Routes.isManager(r.user) ? approve(s, r) : act(s, r));
        s.on("DELETE", "/v2/shifts/{id}/{action}", r -> {
            if (Routes.isManager(r.user)) {
                return Routes.shiftAction(s, r, false);
            }
            JsonObject sh = s.find("shifts", r.p.get("id"));
            mustOwn(sh, r.user);
            String kind = r.p.get("action").equals("give_away") ? "giveaway" : r.p.get("action");
            List<JsonObject> ended = open(s, sh, kind, null);
            if (kind.equals("swap")) {
                ended.addAll(pendingSwaps(s, sh));
            }
            for (JsonObject i : ended) {
                i.addProperty("status", "cancelled");
            }
            return null;
        });
    }

    /**
     * A manager's action on a shift. With swaps waiting for approval, "accept" hands over the
     * shifts of the swaps named (all of them when none is named) and "decline" ends the rest.
     */
    static Object approve(StubBackend s, StubBackend.Req r) {
        JsonObject sh = s.find("shifts", r.p.get("id"));
        List<JsonObject> pending = pendingSwaps(s, sh);
        String action = r.p.get("action");
        if (pending.isEmpty() || !(action.equals("accept") || action.equals("decline"))) {
            return Routes.shiftAction(s, r, true);
        }
        List<String> ids = new ArrayList<>();
        JsonObject b = r.obj();
        if (b.has("interactions") && b.get("interactions").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("interactions")) {
                ids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString());
            }
        }
        boolean handedOver = false;
        for (JsonObject i : pending) {
            if (!handedOver && action.equals("accept") && (ids.isEmpty() || ids.contains(str(i, "id")))) {
                if (givesSecondPlace(s, sh, str(sh, "accepted_id"), s.find("shifts", str(i, "swap_shift_id")), str(i, "applicant_id"))) {
                    throw new StubBackend.Fail(400, "errors.shift_unavailable");
                }
                take(s, s.find("shifts", str(i, "swap_shift_id")), str(sh, "accepted_id"));
                i.addProperty("status", "accepted");
                take(s, sh, str(i, "applicant_id"));
                handedOver = true;
            } else {
                i.addProperty("status", "declined");
            }
        }
        return null;
    }

    /** The shift's swaps that the coworker has accepted, waiting for the manager. */
    static List<JsonObject> pendingSwaps(StubBackend s, JsonObject sh) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : Routes.interactions(s, str(sh, "id"), "swap")) {
            if ("pending".equals(str(i, "status"))) {
                out.add(i);
            }
        }
        return out;
    }

    /** A worker's action on a shift; the body's "interactions" are ids of users or interactions. */
    static Object act(StubBackend s, StubBackend.Req r) {
        JsonObject sh = s.find("shifts", r.p.get("id"));
        String me = str(r.user, "id");
        List<String> ids = new ArrayList<>();
        JsonObject b = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        for (String key : new String[]{"interactions", "shifts"}) {
            if (b.has(key) && b.get(key).isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray(key)) {
                    ids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString());
                }
            }
        }
        JsonObject mine = mine(s, sh, me);
        switch (r.p.get("action")) {
            case "apply":
            case "accept":
                if (holdsPlace(s, sh, me)) {
                    // A worker takes one place of a shift of several.
                    throw new StubBackend.Fail(400, "errors.shift_unavailable");
                } else if (mine != null && "giveaway".equals(str(mine, "kind"))) {
                    take(s, sh, me);
                } else if ("open".equals(str(sh, "status")) && (bool(sh, "auto_accept_shift") || mine != null && bool(mine, "auto_accept_shift"))) {
                    // A shift (or the worker's invitation to it) that accepts automatically is the worker's at once.
                    take(s, sh, me);
                } else if ("open".equals(str(sh, "status"))) {
                    // Her earlier applications and invitations on the shift end: she holds one open application.
                    open(s, sh, null, me).forEach(i -> i.addProperty("status", "cancelled"));
                    record(s, sh, "apply", me, "applied");
                } else {
                    throw new StubBackend.Fail(400, "errors.shift_unavailable");
                }
                break;
            case "cancel":
            case "decline":
                for (JsonObject i : s.all("interactions")) {
                    if (ids.contains(str(i, "id")) && str(sh, "id").equals(str(i, "shift_id"))) {
                        end(i, me, r.p.get("action").equals("decline") ? "declined" : "cancelled");
                    }
                }
                if (ids.isEmpty() && mine != null) {
                    end(mine, me, "cancelled");
                } else if (ids.isEmpty() && me.equals(str(sh, "accepted_id"))) {
                    sh.add("accepted_id", null);
                    sh.addProperty("status", "open");
                }
                break;
            case "give_away":
            case "invite":
                mustOwn(sh, r.user);
                if (ids.isEmpty()) {
                    record(s, sh, "giveaway", null, "invited");
                }
                for (String user : ids) {
                    record(s, sh, "giveaway", user, "invited");
                }
                break;
            case "swap":
                mustOwn(sh, r.user);
                if (ids.stream().map(other -> s.find("shifts", other)).anyMatch(theirs -> givesSecondPlace(s, sh, me, theirs, str(theirs, "accepted_id")))) {
                    throw new StubBackend.Fail(400, "errors.shift_unavailable");
                }
                for (String other : ids) {
                    JsonObject theirs = s.find("shifts", other);
                    JsonObject i = record(s, sh, "swap", str(theirs, "accepted_id"), "invited");
                    i.addProperty("swap_shift_id", other);
                }
                break;
            case "accept_swap":
                // The coworker's yes to one of the swaps offered to them (the others end); the
                // shifts change hands once the manager approves.
                List<JsonObject> offered = open(s, sh, "swap", me);
                if (offered.stream().anyMatch(i -> ids.contains(str(i, "id"))
                        && givesSecondPlace(s, sh, str(sh, "accepted_id"), s.find("shifts", str(i, "swap_shift_id")), me))) {
                    throw new StubBackend.Fail(400, "errors.shift_unavailable");
                }
                if (offered.stream().anyMatch(i -> ids.contains(str(i, "id")))) {
                    for (JsonObject i : offered) {
                        i.addProperty("status", ids.contains(str(i, "id")) ? "pending" : "closed");
                    }
                }
                break;
            default:
                return Routes.shiftAction(s, r, true);
        }
        return null;
    }

    /**
     * Ends the interaction with the status; a shift dropped for anyone (a giveaway with no
     * nominee) stays offered to the others, and only the coworker who says no stops seeing it.
     */
    static void end(JsonObject i, String me, String status) {
        if ("giveaway".equals(str(i, "kind")) && str(i, "applicant_id") == null) {
            JsonArray ignoredBy = i.has("ignored_by") ? i.getAsJsonArray("ignored_by") : new JsonArray();
            ignoredBy.add(me);
            i.add("ignored_by", ignoredBy);
        } else {
            i.addProperty("status", status);
        }
    }

    static void mustOwn(JsonObject sh, JsonObject user) {
        if (!str(user, "id").equals(str(sh, "accepted_id"))) {
            throw new StubBackend.Fail(403, "errors.user_not_allowed");
        }
    }

    /**
     * The worker takes the shift; its pending swaps and giveaways end. Of a shift of several places
     * they take one, a shift of their own that keeps the shift's id in place_of, and the others
     * stay open on it.
     */
    static void take(StubBackend s, JsonObject sh, String worker) {
        int slots = str(sh, "slots") == null ? 1 : sh.get("slots").getAsInt();
        int used = Math.min(slots, str(sh, "slots_used") == null ? 1 : sh.get("slots_used").getAsInt() + 1);
        sh.addProperty("slots_used", used);
        // Her applications and invitations on the shift's places end.
        places(s, sh).forEach(p -> open(s, p, null, worker).forEach(i -> i.addProperty("status", "closed")));
        if (used < slots) {
            JsonObject place = sh.deepCopy();
            place.add("place_of", place.remove("id"));
            place.addProperty("slots", 1);
            place.addProperty("slots_used", 1);
            sh = s.insert("shifts", place);
        }
        sh.addProperty("accepted_id", worker);
        sh.addProperty("status", "accepted");
        sh.add("viewed_at", null);
        for (JsonObject i : open(s, sh, null, null)) {
            i.addProperty("status", "closed");
        }
    }

    static JsonObject record(StubBackend s, JsonObject sh, String kind, String user, String status) {
        JsonObject i = new JsonObject();
        i.addProperty("shift_id", str(sh, "id"));
        i.addProperty("kind", kind);
        i.addProperty("applicant_id", user);
        JsonObject u = user == null ? null : s.findOrNull("users", user);
        i.addProperty("applicant_entity_name", u == null ? null : str(u, "name"));
        i.addProperty("status", status);
        i.addProperty("auto_accept_shift", false);
        return s.insert("interactions", i);
    }

    /** The shift's interactions still open ("applied" or "invited"), of a kind and user if given. */
    static List<JsonObject> open(StubBackend s, JsonObject sh, String kind, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : Routes.interactions(s, str(sh, "id"), kind)) {
            String status = str(i, "status");
            if (("applied".equals(status) || "invited".equals(status)) && (user == null || user.equals(str(i, "applicant_id")))) {
                out.add(i);
            }
        }
        return out;
    }

    /** The worker's own open interaction on the shift: an application or an invitation to it. */
    static JsonObject mine(StubBackend s, JsonObject sh, String me) {
        List<JsonObject> list = open(s, sh, null, me);
        if (list.isEmpty() && !me.equals(str(sh, "accepted_id"))) {
            list = open(s, sh, "giveaway", null);
            list.removeIf(i -> str(i, "applicant_id") != null || contains(i, "ignored_by", me));
        }
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Whether the worker holds another place of the shift of several places: one taken as a shift of
     * their own, or the last place, held on the shift itself.
     */
    static boolean holdsPlace(StubBackend s, JsonObject sh, String worker) {
        return places(s, sh).anyMatch(p -> !str(sh, "id").equals(str(p, "id")) && worker.equals(str(p, "accepted_id")));
    }

    /** The places of a shift of several places: the shift itself and those taken as shifts of their own. */
    static Stream<JsonObject> places(StubBackend s, JsonObject sh) {
        String of = str(sh, "place_of") == null ? str(sh, "id") : str(sh, "place_of");
        return s.all("shifts").stream().filter(p -> of.equals(str(p, "id")) || of.equals(str(p, "place_of")));
    }

    /** Whether swapping mine (held by me) for theirs (held by coworker) would give either of them a second place of a shift. */
    static boolean givesSecondPlace(StubBackend s, JsonObject mine, String me, JsonObject theirs, String coworker) {
        return holdsPlace(s, theirs, me) || holdsPlace(s, mine, coworker);
    }

    static JsonObject view(StubBackend s, JsonObject viewer, JsonObject sh) {
        JsonObject v = Routes.shiftSummary(s, viewer, sh);
        String me = str(viewer, "id");
        JsonObject company = s.findOrNull("companies", str(sh, "owner_id"));
        if (company != null) {
            v.add("company", Routes.ref(company));
        }
        // The schedule the shift belongs to: its roster is "who else is on".
        JsonObject schedule = s.findOrNull("schedules", str(sh, "schedule_id"));
        if (schedule != null) {
            v.add("owner", Routes.ref(schedule));
            // The site the shift is at: the map opens from its address.
            JsonObject location = s.findOrNull("locations", str(schedule, "location_id"));
            if (location != null) {
                v.add("location", Routes.ref(location));
            }
        }
        v.addProperty("viewed_by_accepter", str(sh, "viewed_at") != null);
        for (JsonObject rule : s.all("rules")) {
            if (str(sh, "schedule_id") != null && str(sh, "schedule_id").equals(str(rule, "schedule_id")) && !v.has("rules")) {
                v.add("rules", rule);
            }
        }
        if (!v.has("address_type")) {
            v.addProperty("address_type", 0);
        }
        String status = str(sh, "status");
        String context = "shift";
        JsonArray swaps = new JsonArray();
        JsonArray interactions = new JsonArray();
        // A shift is theirs too when they hold a place of it.
        if (me.equals(str(sh, "accepted_id")) || holdsPlace(s, sh, me)) {
            status = "accepted";
            // The worker's latest timecard of the shift: a running one is reopened from the schedule.
            for (JsonObject t : s.all("timecards")) {
                if (str(sh, "id").equals(str(t, "shift_id")) && me.equals(str(t, "worker_id"))) {
                    v.add("timecard", Routes.timecardView(s, t));
                }
            }
            for (JsonObject i : open(s, sh, "swap", null)) {
                context = "swap";
                swaps.add(swap(s, i, s.find("shifts", str(i, "swap_shift_id"))));
            }
            for (JsonObject i : pendingSwaps(s, sh)) {
                context = "swap_pending";
                swaps.add(swap(s, i, s.find("shifts", str(i, "swap_shift_id"))));
            }
            for (JsonObject i : open(s, sh, "giveaway", null)) {
                context = "giveaway";
                JsonObject u = s.findOrNull("users", str(i, "applicant_id"));
                if (u != null) {
                    JsonObject nominee = i.deepCopy();
                    nominee.add("applicant", Routes.actor(u));
                    interactions.add(nominee);
                }
            }
        } else {
            JsonObject i = mine(s, sh, me);
            if (i != null) {
                status = "apply".equals(str(i, "kind")) ? "applied" : "invited";
                context = "swap".equals(str(i, "kind")) ? "swap_invite" : "giveaway".equals(str(i, "kind")) ? "giveaway" : "shift";
                v.addProperty("interaction_id", str(i, "id"));
                if (bool(i, "auto_accept_shift")) {
                    // An invitation that accepts automatically makes the shift the worker's at Accept.
                    v.addProperty("auto_accept_shift", true);
                }
                if ("swap".equals(str(i, "kind"))) {
                    for (JsonObject j : open(s, sh, "swap", me)) {
                        swaps.add(swap(s, j, s.find("shifts", str(j, "swap_shift_id"))));
                    }
                }
            } else if ("open".equals(status)) {
                status = "opportunity";
            } else {
                // The coworker's accepted swap waits for the manager: the shift is not his yet.
                for (JsonObject j : pendingSwaps(s, sh)) {
                    if (me.equals(str(j, "applicant_id"))) {
                        status = "pending";
                        context = "swap_pending";
                        swaps.add(swap(s, j, s.find("shifts", str(j, "swap_shift_id"))));
                    }
                }
            }
        }
        v.addProperty("status", status);
        v.addProperty("context_type", context);
        v.add("swaps", swaps);
        v.add("interactions", interactions);
        return v;
    }

    /** A pending swap as the app reads it: the interaction's id with the other shift's times. */
    static JsonObject swap(StubBackend s, JsonObject interaction, JsonObject other) {
        JsonObject w = new JsonObject();
        w.add("id", interaction.get("id"));
        w.add("swap_shift_id", other.get("id"));
        for (String key : new String[]{"start_at", "end_at", "position_id", "position_title", "skill_set_id", "address", "unpaid_break"}) {
            if (other.has(key)) {
                w.add(key, other.get(key));
            }
        }
        JsonObject u = s.findOrNull("users", str(interaction, "applicant_id"));
        if (u != null) {
            w.add("applicant", Routes.ref(u));
        }
        w.addProperty("address_type", other.has("address_type") ? other.get("address_type").getAsInt() : 0);
        w.addProperty("interaction_status", str(interaction, "status"));
        return w;
    }
}
