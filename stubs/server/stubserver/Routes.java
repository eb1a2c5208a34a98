package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubBackend.Fail;
import static stubserver.StubBackend.Req;
import static stubserver.StubBackend.bool;
import static stubserver.StubBackend.contains;
import static stubserver.StubBackend.merge;
import static stubserver.StubBackend.now;
import static stubserver.StubBackend.page;
import static stubserver.StubBackend.str;
import static stubserver.StubBackend.wrap;

/**
 * The endpoints of the stand-in backend (see StubBackend), by area. Paths are those the app's
 * Retrofit interfaces declare.
 */
final class Routes {
    private Routes() {
    }

    static void register(StubBackend s) {
        WorkerShifts.register(s);
        TimeClock.register(s);
        session(s);
        people(s);
        shifts(s);
        timecards(s);
        timeOff(s);
        boards(s);
        misc(s);
    }

    // ---- sign-in, current user, company, permissions ----

    static void session(StubBackend s) {
        s.open("POST", "/v2/login", r -> {
            JsonObject b = r.obj();
            String login = str(b, "login");
            String secret = str(b, "password");
            for (JsonObject u : s.all("users")) {
                // A Facebook sign-up logs in by its Facebook user id and the token it registered with.
                boolean match = login != null && (login.equalsIgnoreCase(str(u, "email")) || samePhone(login, str(u, "phone")) || login.equals(str(u, "facebook_id")));
                if (match && secret != null && (secret.equals(str(u, "password")) || secret.equals(str(u, "facebook_token")))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("access_token", s.newToken(u));
                    out.addProperty("refresh_token", s.newToken(u));
                    out.addProperty("token_type", "Bearer");
                    out.addProperty("expires_in", 86400L);
                    JsonObject cad = new JsonObject();
                    cad.addProperty("grant_type", "password");
                    cad.addProperty("company_id", str(u, "company_id"));
                    out.add("cad", cad);
                    return out;
                }
            }
            throw new Fail(401, "errors.invalid_credentials");
        });
        // Phone verification: a known number is sent to account choice, a new one to activation
        // once a pin is given (the seed's "sms_pin"), and a wrong pin can't be verified.
        s.open("POST", "/v2/hello", r -> {
            JsonObject b = r.obj();
            String phone = str(b, "phone_number");
            if (phone == null || phone.isEmpty()) {
                throw new Fail(400, "errors.phone_required");
            }
            JsonObject out = new JsonObject();
            String pin = str(b, "pin");
            boolean known = false;
            for (JsonObject u : s.all("users")) {
                known |= samePhone(phone, str(u, "phone"));
            }
            int status = pin != null && !pin.equals(str(s.db, "sms_pin")) ? 400 : known ? 302 : pin == null ? 202 : 200;
            out.addProperty("status", status);
            out.addProperty("timezone", str(s.all("companies").get(0), "timezone"));
            return out;
        });
        s.open("POST", "/v2/password/forget", r -> userByLogin(s, str(r.obj(), "phone_number")) == null ? fail404() : null);
        s.open("POST", "/v2/password/reset", r -> {
            JsonObject b = r.obj();
            JsonObject u = userByLogin(s, str(b, "phone_number"));
            if (u == null || !String.valueOf(str(s.db, "sms_pin")).equals(str(b, "pin"))) {
                throw new Fail(400, "errors.invalid_pin");
            }
            if (b.has("password")) {
                u.add("password", b.get("password"));
            }
            return null;
        });
        s.open("POST", "/v2/register/form", r -> register(s, r.obj()));
        s.open("POST", "/v2/register/facebook", r -> registerFacebook(s, r.obj()));

        s.on("GET", "/v2/user", r -> wrap("user", userView(s, r.user, r.q("include", ""))));
        s.on("GET", "/v2/users/{id}", r -> wrap("user", userView(s, s.find("users", r.p.get("id")), r.q("include", ""))));
        s.on("PUT", "/v2/users/{id}", r -> {
            JsonObject u = own(s, r, r.p.get("id"));
            JsonObject b = r.obj();
            b.remove("password");
            // Notification flags sent with the user are the user's notification settings.
            JsonObject n = settings(s, u);
            for (String k : new ArrayList<>(b.keySet())) {
                if (n.has(k)) {
                    n.add(k, b.remove(k));
                }
            }
            // An avatar named by the image host's public id is kept as the URL the host serves it at.
            if (str(b, "avatar_url") != null && s.uploads.containsKey(str(b, "avatar_url"))) {
                b.addProperty("avatar_url", s.url() + "upload/" + str(b, "avatar_url"));
            }
            merge(u, b);
            // The shown name follows an edited first or last name.
            if (b.has("first_name") || b.has("last_name")) {
                u.addProperty("name", (java.util.Objects.toString(str(u, "first_name"), "") + " " + java.util.Objects.toString(str(u, "last_name"), "")).trim());
            }
            return null;
        });
        for (String field : new String[]{"phone", "email"}) {
            s.on("PUT", "/v2/users/{id}/" + field, r -> {
                JsonObject u = own(s, r, r.p.get("id"));
                String value = str(r.obj(), field);
                if (value == null || value.isEmpty()) {
                    throw new Fail(400, "errors." + field + "_required");
                }
                // A new phone number is texted a pin (the seed's "sms_pin") and changes once it comes back.
                String pin = str(r.obj(), "pin");
                if (field.equals("phone") && (pin == null || !pin.equals(str(s.db, "sms_pin")))) {
                    if (pin != null) {
                        throw new Fail(400, "errors.invalid_pin");
                    }
                    return null;
                }
                u.addProperty(field, value);
                return null;
            });
        }
        // The login method: a switch to a password sets the password the user logs in with from now on.
        s.on("PUT", "/v2/users/{id}/login", r -> {
            JsonObject u = own(s, r, r.p.get("id"));
            JsonObject b = r.obj();
            if (!"password".equals(str(b, "method"))) {
                throw new Fail(400, "errors.invalid_edit");
            }
            if (str(b, "password") == null || str(b, "password").length() < 6) {
                throw new Fail(400, "errors.password_too_short");
            }
            u.add("method", b.get("method"));
            u.add("password", b.get("password"));
            return null;
        });
        s.on("PUT", "/v2/users/{id}/password", r -> {
            JsonObject u = own(s, r, r.p.get("id"));
            JsonObject b = r.obj();
            String old = str(b, "old_password") != null ? str(b, "old_password") : str(b, "current_password");
            if (old != null && !old.equals(str(u, "password"))) {
                throw new Fail(400, "errors.invalid_password");
            }
            // The app sends the current password as "password" beside the "new_password".
            if (old == null && b.has("new_password") && !str(u, "password").equals(str(b, "password"))) {
                throw new Fail(400, "errors.invalid_password");
            }
            String pw = str(b, "new_password") != null ? str(b, "new_password") : str(b, "password");
            if (pw == null || pw.length() < 6) {
                throw new Fail(400, "errors.password_too_short");
            }
            u.addProperty("password", pw);
            return null;
        });
        s.on("GET", "/v3/users/{id}/notification_settings", r -> wrap("notification_settings", settings(s, own(s, r, r.p.get("id")))));
        s.on("PUT", "/v3/users/{id}/notification_settings", r -> {
            JsonObject n = settings(s, own(s, r, r.p.get("id")));
            JsonObject b = r.obj();
            // Subscriptions sent by a schedule's id turn that schedule's notifications on or off;
            // an empty list leaves the user with none.
            if (b.has("subscriptions") && b.getAsJsonArray("subscriptions").size() > 0) {
                for (JsonElement e : b.remove("subscriptions").getAsJsonArray()) {
                    subscribedSchedule(n, str(e.getAsJsonObject(), "id")).add("notify", e.getAsJsonObject().get("notify"));
                }
            }
            merge(n, b);
            return null;
        });
        s.on("GET", "/v3/users/{id}/features", r -> {
            JsonObject u = s.find("users", r.p.get("id"));
            JsonObject f = new JsonObject();
            JsonArray companies = new JsonArray();
            // The companies a manager can switch to; a worker manages none.
            for (JsonObject each : isManager(u) ? companiesOf(s, u) : new ArrayList<JsonObject>()) {
                companies.add(each);
            }
            JsonObject c = s.findOrNull("companies", str(u, "company_id"));
            f.add("companies", companies);
            f.addProperty("payroll_employee", c != null && bool(c, "payroll_enabled") && "worker".equals(str(u, "role")));
            f.addProperty("timecards", c != null && bool(c, "attendance_enabled") && isManager(u));
            return wrap("features", f);
        });

        s.on("GET", "/v2/company", r -> wrap("company", companyView(s, r.user, s.find("companies", str(r.user, "company_id")))));
        s.on("GET", "/v2/companies/{id}", r -> wrap("company", companyView(s, r.user, s.find("companies", r.p.get("id")))));
        s.on("PUT", "/v2/companies/{id}", r -> {
            merge(managed(s, r, r.p.get("id")), r.obj());
            return null;
        });
        s.on("PUT", "/v2/companies/{id}/email", r -> {
            managed(s, r, r.p.get("id")).add("email", r.obj().get("email"));
            return null;
        });
        s.on("GET", "/v2/connections/{id}/acl", r -> wrap("permissions", acl(s, s.find("users", r.p.get("id")))));
        s.on("POST", "/v2/devices", r -> {
            r.user.add("device_token", r.obj().get("token"));
            return 201;
        });
        s.on("DELETE", "/v2/devices/{token}", r -> {
            // Only the device's own token unregisters it; another token leaves the device registered.
            if (r.p.get("token").equals(str(r.user, "device_token"))) {
                r.user.remove("device_token");
            }
            return null;
        });
    }

    static Object fail404() {
        throw new Fail(404, "errors.user_not_found");
    }

    /** The app sends phone numbers as digits, the seed writes them with a leading "+". */
    static boolean samePhone(String a, String b) {
        return a != null && b != null && a.replace("+", "").equals(b.replace("+", ""));
    }

    static JsonObject userByLogin(StubBackend s, String login) {
        for (JsonObject u : s.all("users")) {
            if (login != null && (samePhone(login, str(u, "phone")) || login.equalsIgnoreCase(str(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    static Object register(StubBackend s, JsonObject b) {
        String email = str(b, "email");
        if (email == null || str(b, "password") == null) {
            throw new Fail(400, "errors.missing_fields");
        }
        if (userByLogin(s, email) != null || userByLogin(s, str(b, "phone")) != null) {
            throw new Fail(409, "errors.user_exists");
        }
        JsonObject u = new JsonObject();
        for (String k : new String[]{"first_name", "last_name", "email", "phone", "password", "locale", "timezone"}) {
            if (b.has(k)) {
                u.add(k, b.get(k));
            }
        }
        u.addProperty("name", (str(b, "first_name") + " " + str(b, "last_name")).trim());
        u.addProperty("role", "worker");
        u.addProperty("profile_type", "worker");
        s.insert("users", u);
        // The app counts a sign-up done on 200 or 204 (SignUpActivity).
        return null;
    }

    /**
     * A worker signed up with Facebook: the token the sign-in gave and its Facebook user id (sent as
     * "activation_code"), and the number sent as "phone". Facebook's profile can't be asked here,
     * so the name stays empty.
     */
    static Object registerFacebook(StubBackend s, JsonObject b) {
        if (str(b, "access_token") == null || str(b, "activation_code") == null) {
            throw new Fail(400, "errors.missing_fields");
        }
        if (userByLogin(s, str(b, "phone")) != null) {
            throw new Fail(409, "errors.user_exists");
        }
        JsonObject u = new JsonObject();
        u.addProperty("facebook_id", str(b, "activation_code"));
        u.addProperty("facebook_token", str(b, "access_token"));
        u.addProperty("phone", str(b, "phone"));
        u.addProperty("timezone", str(b, "timezone"));
        u.addProperty("name", "");
        u.addProperty("role", "worker");
        u.addProperty("profile_type", "worker");
        s.insert("users", u);
        return null;
    }

    /** The user's own record, or 403 when it is someone else's. */
    static JsonObject own(StubBackend s, Req r, String id) {
        JsonObject u = s.find("users", id);
        if (u != r.user && !isManager(r.user)) {
            throw new Fail(403, "errors.forbidden");
        }
        return u;
    }

    static boolean isManager(JsonObject u) {
        return "manager".equals(str(u, "role"));
    }

    static JsonObject managed(StubBackend s, Req r, String companyId) {
        JsonObject c = s.find("companies", companyId);
        if (!isManager(r.user) || !companiesOf(s, r.user).contains(c)) {
            throw new Fail(403, "errors.forbidden");
        }
        return c;
    }

    static JsonObject settings(StubBackend s, JsonObject u) {
        if (!u.has("notification_settings")) {
            // Push and e-mail flags by category, the newsletter, the shift reminder, and the
            // companies whose notifications the user gets.
            JsonObject n = new JsonObject();
            for (String category : new String[]{"schedule", "chat", "shifts", "timeoff", "avail", "connections", "system"}) {
                n.addProperty(category + "_push", true);
                n.addProperty(category + "_email", true);
            }
            n.addProperty("newsletter_email", true);
            n.addProperty("shift_reminder", 1);
            n.addProperty("shift_reminder_offset", 60);
            JsonArray subscriptions = new JsonArray();
            JsonObject company = s.findOrNull("companies", str(u, "company_id"));
            if (company != null) {
                // The company's locations and their schedules, each schedule's notifications on.
                JsonObject subscription = ref(company);
                JsonArray locations = new JsonArray();
                for (JsonObject l : s.all("locations")) {
                    if (str(company, "id").equals(str(l, "company_id"))) {
                        JsonObject location = ref(l);
                        JsonArray schedules = new JsonArray();
                        for (JsonObject sc : s.all("schedules")) {
                            if (str(l, "id").equals(str(sc, "location_id"))) {
                                JsonObject schedule = ref(sc);
                                schedule.addProperty("notify", true);
                                schedules.add(schedule);
                            }
                        }
                        location.add("schedules", schedules);
                        locations.add(location);
                    }
                }
                subscription.add("locations", locations);
                subscriptions.add(subscription);
            }
            n.add("subscriptions", subscriptions);
            u.add("notification_settings", n);
        }
        return u.getAsJsonObject("notification_settings");
    }

    /** A schedule of the user's subscriptions, by its id; 404 when the user has none of that id. */
    static JsonObject subscribedSchedule(JsonObject settings, String id) {
        for (JsonElement subscription : settings.getAsJsonArray("subscriptions")) {
            for (JsonElement location : subscription.getAsJsonObject().getAsJsonArray("locations")) {
                for (JsonElement schedule : location.getAsJsonObject().getAsJsonArray("schedules")) {
                    if (str(schedule.getAsJsonObject(), "id").equals(id)) {
                        return schedule.getAsJsonObject();
                    }
                }
            }
        }
        throw new Fail(404, "errors.not_found");
    }

    /** The companies a user belongs to: those of "company_ids", or else the one of "company_id". */
    static List<JsonObject> companiesOf(StubBackend s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = u.has("company_ids") ? u.getAsJsonArray("company_ids") : new JsonArray();
        if (ids.size() == 0 && u.has("company_id")) {
            ids.add(u.get("company_id"));
        }
        for (JsonElement id : ids) {
            JsonObject c = s.findOrNull("companies", id.getAsString());
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** A user as the API shows it: no password, with companies and skills when asked for. */
    static JsonObject userView(StubBackend s, JsonObject u, String include) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("facebook_token");
        v.remove("notification_settings");
        if (str(u, "referral_code") != null) {
            // The link the user shares to refer others carries the user's code.
            v.addProperty("referral_url", s.url() + "r/" + str(u, "referral_code"));
        }
        if (include.contains("companies")) {
            JsonArray cs = new JsonArray();
            for (JsonObject c : companiesOf(s, u)) {
                JsonObject cv = c.deepCopy();
                cv.addProperty("role", str(u, "role"));
                cs.add(cv);
            }
            v.add("companies", cs);
        } else {
            v.remove("companies");
        }
        JsonArray skills = new JsonArray();
        for (JsonObject sk : s.all("skills")) {
            if (contains(sk, "workers", str(u, "id"))) {
                skills.add(sk);
            }
        }
        v.add("skills", skills);
        v.addProperty("skills_count", skills.size());
        return v;
    }

    static JsonObject companyView(StubBackend s, JsonObject user, JsonObject c) {
        JsonObject v = c.deepCopy();
        boolean member = str(c, "id").equals(str(user, "company_id"));
        v.addProperty("role", member ? str(user, "role") : null);
        JsonArray skills = new JsonArray();
        for (JsonObject sk : s.all("skills")) {
            if (str(c, "id").equals(str(sk, "company_id"))) {
                skills.add(sk);
            }
        }
        v.add("skills", skills);
        v.addProperty("skills_count", skills.size());
        if (member) {
            v.add("permissions", acl(s, user).get(0));
        }
        return v;
    }

    /** Permissions of a user: the company, each location and each schedule, from the role. */
    static JsonArray acl(StubBackend s, JsonObject u) {
        boolean manager = isManager(u);
        JsonArray out = new JsonArray();
        JsonObject c = s.findOrNull("companies", str(u, "company_id"));
        if (c == null) {
            return out;
        }
        out.add(permission(c, "company", u, manager));
        for (JsonObject l : s.all("locations")) {
            if (str(c, "id").equals(str(l, "company_id"))) {
                out.add(permission(l, "loc", u, manager));
                for (JsonObject sc : s.all("schedules")) {
                    if (str(l, "id").equals(str(sc, "location_id"))) {
                        out.add(permission(sc, "sched", u, manager));
                    }
                }
            }
        }
        return out;
    }

    static JsonObject permission(JsonObject entity, String type, JsonObject u, boolean manager) {
        JsonObject p = new JsonObject();
        p.addProperty("id", str(entity, "id"));
        p.addProperty("name", str(entity, "name"));
        p.addProperty("type", type);
        p.addProperty("role", str(u, "role"));
        for (String k : new String[]{"manage_budget", "manage_payroll", "manage_network", "manage_availability", "timecard_approve", "as_manager"}) {
            p.addProperty(k, manager);
        }
        for (String k : new String[]{"shift_swap_request", "shift_giveaway_request"}) {
            p.addProperty(k, !manager);
        }
        p.addProperty("as_worker", !manager);
        return p;
    }

    // ---- connections, skills, locations, schedules ----

    static void people(StubBackend s) {
        s.on("GET", "/v2/connections", r -> page("connections", network(s, r.user, r.q("scope", null)), r));
        s.on("POST", "/v3/search/connections", r -> {
            // The app sends the typed text as filters.q.
            JsonObject filters = r.obj().has("filters") ? r.obj().getAsJsonObject("filters") : r.obj();
            String q = str(filters, "q") != null ? str(filters, "q").toLowerCase() : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : network(s, r.user, str(r.obj(), "scope"))) {
                if (String.valueOf(str(c, "name")).toLowerCase().contains(q)) {
                    found.add(c);
                }
            }
            return page("connections", found, r);
        });
        s.on("GET", "/v2/connections/{id}", r -> {
            // A worker's connection is its company (as the network lists it); else a user.
            for (JsonObject c : network(s, r.user, null)) {
                if (r.p.get("id").equals(str(c, "id"))) {
                    return wrap("connection", c);
                }
            }
            return wrap("connection", connection(s, r.user, s.find("users", r.p.get("id"))));
        });
        s.on("PUT", "/v2/connections/{id}", r -> {
            JsonObject other = party(s, r.p.get("id"));
            JsonObject b = r.obj();
            if (b.has("notes")) {
                note(s, r.user, other).add("notes", b.get("notes"));
            }
            if (b.has("status")) {
                note(s, r.user, other).add("status", b.get("status"));
            }
            return null;
        });
        s.on("DELETE", "/v3/connections/{id}", r -> {
            note(s, r.user, party(s, r.p.get("id"))).addProperty("status", "removed");
            return null;
        });

        s.on("GET", "/v2/skillsets", r -> page("skillsets", s.all("skillsets"), r));
        s.on("GET", "/v2/industries", r -> page("industries", s.all("industries"), r));
        s.on("GET", "/v2/skills", r -> {
            String owner = r.q("owner_id", str(r.user, "company_id"));
            // A schedule's positions are its company's.
            JsonObject schedule = s.findOrNull("schedules", owner);
            JsonObject location = schedule == null ? null : s.findOrNull("locations", str(schedule, "location_id"));
            if (location != null) {
                owner = str(location, "company_id");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sk : s.all("skills")) {
                if (owner.equals(str(sk, "company_id")) || contains(sk, "workers", owner)) {
                    out.add(sk);
                }
            }
            return page("skills", out, r);
        });
        s.on("POST", "/v2/skills", r -> {
            JsonObject b = r.obj();
            // A position is named by its own title or by the skill set it takes.
            if (str(b, "name") == null && str(b, "title") == null && !b.has("skill_set_id")) {
                throw new Fail(400, "errors.name_required");
            }
            b.addProperty("company_id", str(r.user, "company_id"));
            if (!b.has("workers")) {
                b.add("workers", new JsonArray());
            }
            if (!b.has("rate")) {
                b.addProperty("rate", 0);
            }
            s.insert("skills", b);
            return 201;
        });
        s.on("PUT", "/v2/skills/{id}", r -> {
            merge(s.find("skills", r.p.get("id")), r.obj());
            return null;
        });
        s.on("DELETE", "/v2/skills/{id}", r -> {
            s.remove("skills", r.p.get("id"));
            return null;
        });

        s.on("GET", "/v3/locations", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : s.all("locations")) {
                if (str(l, "company_id").equals(str(r.user, "company_id"))) {
                    JsonObject v = l.deepCopy();
                    JsonArray schedules = new JsonArray();
                    JsonObject company = s.findOrNull("companies", str(l, "company_id"));
                    for (JsonObject sc : s.all("schedules")) {
                        if (str(l, "id").equals(str(sc, "location_id"))) {
                            // A site may clock workers in when its company has the clock on.
                            JsonObject site = sc.deepCopy();
                            site.addProperty("clock_in_enabled", company != null && bool(company, "clock_in_enabled"));
                            schedules.add(site);
                        }
                    }
                    v.add("sites", schedules);
                    if (company != null) {
                        v.add("company", actor(company));
                    }
                    out.add(v);
                }
            }
            return wrap("locations", out);
        });
        // A schedule with the positions (skill_sets) its shifts may take: the company's.
        s.on("GET", "/v2/schedules/{id}", r -> {
            JsonObject schedule = s.find("schedules", r.p.get("id")).deepCopy();
            JsonArray positions = new JsonArray();
            for (JsonObject skill : s.all("skills")) {
                if (str(r.user, "company_id").equals(str(skill, "company_id"))) {
                    positions.add(skill);
                }
            }
            schedule.add("skill_sets", positions);
            // A schedule is at its location's place unless it has one of its own.
            JsonObject location = s.findOrNull("locations", str(schedule, "location_id"));
            if (!schedule.has("address") && location != null) {
                JsonObject address = new JsonObject();
                address.add("label", location.get("name"));
                address.add("lat", location.get("lat"));
                address.add("lng", location.get("lng"));
                schedule.add("address", address);
            }
            JsonObject company = location == null ? null : s.findOrNull("companies", str(location, "company_id"));
            schedule.addProperty("clock_in_enabled", company != null && bool(company, "clock_in_enabled"));
            return wrap("schedule", schedule);
        });
        s.on("GET", "/v2/schedule/{id}/sites", r -> {
            s.find("schedules", r.p.get("id"));
            JsonArray sites = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject sh : s.all("shifts")) {
                JsonElement address = sh.get("address");
                if (r.p.get("id").equals(str(sh, "schedule_id")) && address != null && address.isJsonObject() && !seen.contains(address.toString())) {
                    seen.add(address.toString());
                    sites.add(wrap("address", address));
                }
            }
            return wrap("sites", sites);
        });
        s.on("GET", "/v2/timezones", r -> {
            // One {id: name} pair an element, as the account settings read them.
            JsonArray zones = new JsonArray();
            for (JsonElement tz : s.db.getAsJsonArray("timezones")) {
                JsonObject zone = new JsonObject();
                zone.addProperty(tz.getAsString(), tz.getAsString().substring(tz.getAsString().indexOf('/') + 1).replace('_', ' '));
                zones.add(zone);
            }
            JsonObject out = new JsonObject();
            out.add("timezones", zones);
            return out;
        });
    }

    /**
     * The user's network: a manager's is the people of the company, a worker's the companies the
     * worker works for (connected unless the worker removed one) and the companies whose request
     * the worker has (a connection note of theirs, "pending" until the worker accepts it).
     */
    static List<JsonObject> network(StubBackend s, JsonObject user, String scope) {
        if (isManager(user)) {
            return connections(s, user, scope);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject company : s.all("companies")) {
            if (!str(company, "id").equals(str(user, "company_id"))
                    && !(s.db.has("connection_notes") && s.db.getAsJsonObject("connection_notes").has(str(user, "id") + ":" + str(company, "id")))) {
                continue;
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"id", "name", "email", "phone", "avatar_url", "created_at", "updated_at"}) {
                c.add(k, company.get(k));
            }
            c.addProperty("type", "company");
            c.add("role", user.get("role"));
            c.addProperty("status", "connected");
            for (Map.Entry<String, JsonElement> e : note(s, user, company).entrySet()) {
                c.add(e.getKey(), e.getValue());
            }
            if (!"removed".equals(str(c, "status"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The user or company a connection id names. */
    static JsonObject party(StubBackend s, String id) {
        JsonObject u = s.findOrNull("users", id);
        return u != null ? u : s.find("companies", id);
    }

    /** The other people of the user's company, as connections. */
    static List<JsonObject> connections(StubBackend s, JsonObject user, String scope) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.all("users")) {
            if (u != user && String.valueOf(str(u, "company_id")).equals(str(user, "company_id"))
                    && (scope == null || scope.isEmpty() || scope.equals(str(u, "role")) || scope.equals("all"))) {
                JsonObject c = connection(s, user, u);
                if (!"removed".equals(str(c, "status"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    static JsonObject connection(StubBackend s, JsonObject viewer, JsonObject u) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "first_name", "last_name", "name", "email", "phone", "avatar_url", "role", "created_at", "updated_at"}) {
            c.add(k, u.get(k));
        }
        c.addProperty("type", "user");
        c.addProperty("status", "active");
        // Onboard: the person has an account of the app (a password to sign in with).
        c.addProperty("onboard", u.has("password"));
        c.add("skills", userView(s, u, "").get("skills"));
        // The schedules of the user's company, which a manager may clock them in on.
        JsonArray schedules = new JsonArray();
        for (JsonObject l : s.all("locations")) {
            for (JsonObject sc : s.all("schedules")) {
                if (str(l, "company_id").equals(str(u, "company_id")) && str(l, "id").equals(str(sc, "location_id"))) {
                    schedules.add(sc);
                }
            }
        }
        c.add("schedules", schedules);
        for (Map.Entry<String, JsonElement> e : note(s, viewer, u).entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    static JsonObject note(StubBackend s, JsonObject viewer, JsonObject u) {
        String key = str(viewer, "id") + ":" + str(u, "id");
        JsonObject notes = s.db.has("connection_notes") ? s.db.getAsJsonObject("connection_notes") : new JsonObject();
        s.db.add("connection_notes", notes);
        if (!notes.has(key)) {
            notes.add(key, new JsonObject());
        }
        return notes.getAsJsonObject(key);
    }

    // ---- shifts and schedules ----

    static void shifts(StubBackend s) {
        s.on("GET", "/v3/shifts", r -> page("shifts", shiftsFor(s, r, null), r));
        s.on("GET", "/v3/schedule/upcoming", r -> {
            List<JsonObject> out = new ArrayList<>();
            String now = now();
            for (JsonObject sh : shiftsFor(s, r, null)) {
                if (str(r.user, "id").equals(str(sh, "accepted_id")) && str(sh, "end_at").compareTo(now) > 0) {
                    out.add(sh);
                }
            }
            return page("shifts", out, r);
        });
        s.on("GET", "/v2/users/{id}/shifts", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : shiftsFor(s, r, null)) {
                if (r.p.get("id").equals(str(sh, "accepted_id"))) {
                    out.add(sh);
                }
            }
            return page("shifts", out, r);
        });
        s.on("GET", "/v2/schedule/{id}/roster", r -> page("shifts", shiftsFor(s, r, r.p.get("id")), r));
        s.on("GET", "/v3/schedule/{id}/roster", r -> {
            JsonObject out = page("shifts", shiftsFor(s, r, r.p.get("id")), r);
            out.add("schedule", s.find("schedules", r.p.get("id")));
            out.add("workers", new JsonArray());
            for (JsonObject c : connections(s, r.user, "worker")) {
                out.getAsJsonArray("workers").add(c);
            }
            return out;
        });
        s.on("GET", "/v2/schedule/{id}/pending", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : shiftsFor(s, r, r.p.get("id"))) {
                if ("pending".equals(str(sh, "status")) || "open".equals(str(sh, "status"))) {
                    out.add(sh);
                } else if (!WorkerShifts.pendingSwaps(s, sh).isEmpty()) {
                    // A swap the coworker accepted waits for the manager's approval.
                    sh.addProperty("context_type", "swap_pending");
                    out.add(sh);
                }
            }
            return page("shifts", out, r);
        });
        s.on("GET", "/v2/shifts/{id}", r -> shiftView(s, r.user, s.find("shifts", r.p.get("id"))));
        s.on("POST", "/v2/shifts", r -> {
            if (!isManager(r.user)) {
                throw new Fail(403, "errors.forbidden");
            }
            JsonObject b = r.obj().has("shift") ? r.obj().getAsJsonObject("shift") : r.obj();
            if (str(b, "start_at") == null || str(b, "end_at") == null || str(b, "start_at").compareTo(str(b, "end_at")) >= 0) {
                throw new Fail(400, "errors.invalid_shift_time");
            }
            b.addProperty("owner_id", str(r.user, "company_id"));
            // Workers assigned as the shift is made take it; a position belongs to one schedule.
            if (b.has("interactions") && b.getAsJsonObject("interactions").has("assign") && b.getAsJsonObject("interactions").get("assign").isJsonArray()
                    && b.getAsJsonObject("interactions").getAsJsonArray("assign").size() > 0) {
                b.add("accepted_id", b.getAsJsonObject("interactions").getAsJsonArray("assign").get(0));
            }
            JsonObject position = str(b, "position_id") == null ? null : s.findOrNull("skills", str(b, "position_id"));
            if (!b.has("schedule_id") && position != null) {
                b.add("schedule_id", position.get("schedule_id"));
            }
            if (str(b, "status") == null) {
                b.addProperty("status", str(b, "accepted_id") != null ? "accepted" : "open");
            }
            // The slots filled as the shift is made: the assigned worker's.
            b.addProperty("slots_used", str(b, "accepted_id") != null ? 1 : 0);
            // The shift's place, as the seed's shifts keep it: its address (else its schedule's
            // location), with the address's label and lat/lng beside it.
            JsonObject schedule = s.findOrNull("schedules", str(b, "schedule_id"));
            JsonObject location = schedule == null ? null : s.findOrNull("locations", str(schedule, "location_id"));
            if (!(b.get("address") instanceof JsonObject) && location != null) {
                JsonObject address = new JsonObject();
                address.add("label", location.get("name"));
                address.add("address", location.get("address"));
                address.add("lat", location.get("lat"));
                address.add("lng", location.get("lng"));
                b.add("address", address);
            }
            if (b.get("address") instanceof JsonObject) {
                b.add("address_label", b.getAsJsonObject("address").get("label"));
                b.add("lat", b.getAsJsonObject("address").get("lat"));
                b.add("lng", b.getAsJsonObject("address").get("lng"));
            }
            // The workers invited as the shift is posted get an invitation each; the shift keeps
            // its interactions apart, as the ones made later.
            JsonElement asked = b.remove("interactions");
            s.insert("shifts", b);
            if (asked != null && asked.isJsonObject() && asked.getAsJsonObject().has("invite") && asked.getAsJsonObject().get("invite").isJsonArray()) {
                for (JsonElement invite : asked.getAsJsonObject().getAsJsonArray("invite")) {
                    WorkerShifts.record(s, b, "invite", str(invite.getAsJsonObject(), "id"), "invited")
                            .addProperty("auto_accept_shift", bool(invite.getAsJsonObject(), "auto_accept_shift"));
                }
            }
            return null;
        });
        s.on("PUT", "/v2/shifts/{id}", r -> {
            JsonObject b = r.obj().has("shift") ? r.obj().getAsJsonObject("shift") : r.obj();
            merge(s.find("shifts", r.p.get("id")), b);
            return null;
        });
        s.on("DELETE", "/v2/shifts/{id}", r -> {
            s.remove("shifts", r.p.get("id"));
            return null;
        });
        s.on("PUT", "/v2/shifts/{id}/{action}", r -> shiftAction(s, r, true));
        s.on("DELETE", "/v2/shifts/{id}/{action}", r -> shiftAction(s, r, false));
        s.on("PUT", "/v3/shifts/viewed", r -> {
            JsonElement ids = r.obj().get("shifts");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject sh = s.findOrNull("shifts", id.isJsonObject() ? str(id.getAsJsonObject(), "id") : id.getAsString());
                    if (sh != null) {
                        sh.addProperty("viewed_at", now());
                    }
                }
            }
            return null;
        });
        s.on("GET", "/v3/shifts/{id}/applicants", r -> {
            // Each applicant: the worker's id, with the interaction that holds their application.
            JsonArray applicants = new JsonArray();
            for (JsonObject i : interactions(s, r.p.get("id"), "apply")) {
                JsonObject a = new JsonObject();
                a.addProperty("id", str(i, "applicant_id"));
                a.addProperty("interaction_id", str(i, "id"));
                a.addProperty("status", str(i, "status"));
                a.add("warnings", new JsonArray());
                applicants.add(a);
            }
            return wrap("applicants", applicants);
        });
        // The workers who may be invited to the shift: the company's workers not on it nor
        // invited yet, each scored against its position and hours.
        s.on("GET", "/v3/shifts/{id}/invites", r -> {
            JsonObject sh = s.find("shifts", r.p.get("id"));
            JsonArray users = new JsonArray();
            for (JsonObject c : connections(s, r.user, "worker")) {
                if (!str(c, "id").equals(str(sh, "accepted_id")) && WorkerShifts.open(s, sh, "invite", str(c, "id")).isEmpty()
                        && !WorkerShifts.holdsPlace(s, sh, str(c, "id"))) {
                    users.add(scored(s, str(sh, "position_id"), str(sh, "start_at"), str(sh, "end_at"), c.deepCopy()));
                }
            }
            return wrap("users", users);
        });
        s.on("GET", "/v3/shifts/{id}/subs", r -> {
            JsonObject sh = s.find("shifts", r.p.get("id"));
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject c : connections(s, r.user, "worker")) {
                if (!str(c, "id").equals(str(sh, "accepted_id")) && !WorkerShifts.holdsPlace(s, sh, str(c, "id"))) {
                    subs.add(c);
                }
            }
            return page("users", subs, r);
        });
        s.on("GET", "/v3/shifts/{id}/swaps", r -> {
            JsonObject mine = s.find("shifts", r.p.get("id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sh : s.all("shifts")) {
                if (sh != mine && str(sh, "accepted_id") != null && !str(sh, "accepted_id").equals(str(mine, "accepted_id"))
                        && String.valueOf(str(sh, "position_id")).equals(str(mine, "position_id"))) {
                    out.add(sh);
                }
            }
            return page("shifts", out, r);
        });
        s.on("GET", "/v2/schedule/publishes", r -> publishes(s, r, null));
        s.on("GET", "/v2/schedule/{id}/publishes", r -> publishes(s, r, r.p.get("id")));
        s.on("GET", "/v3/calendar", r -> {
            String from = r.q("start_at", ""), to = r.q("end_at", "9999");
            JsonArray events = new JsonArray();
            for (JsonObject sh : shiftsFor(s, r, null)) {
                if (str(sh, "start_at").compareTo(to) < 0 && str(sh, "end_at").compareTo(from) > 0) {
                    JsonObject e = new JsonObject();
                    e.addProperty("type", "shift");
                    e.add("start_at", sh.get("start_at"));
                    e.add("end_at", sh.get("end_at"));
                    e.add("id", sh.get("id"));
                    events.add(e);
                }
            }
            for (JsonObject t : s.all("timeoffs")) {
                if (str(t, "start_at").compareTo(to) < 0 && str(t, "end_at").compareTo(from) > 0) {
                    JsonObject e = new JsonObject();
                    e.addProperty("type", "timeoff");
                    e.add("start_at", t.get("start_at"));
                    e.add("end_at", t.get("end_at"));
                    e.add("id", t.get("id"));
                    events.add(e);
                }
            }
            return wrap("events", events);
        });
        s.on("GET", "/v2/search", r -> search(s, r));
        s.on("GET", "/v2/rules/schedules", r -> page("rules", s.all("rules"), r));
        s.on("GET", "/v2/rules/schedules/{id}", r -> {
            for (JsonObject rule : s.all("rules")) {
                if (r.p.get("id").equals(str(rule, "schedule_id"))) {
                    return wrap("rule", rule);
                }
            }
            throw new Fail(404, "errors.not_found");
        });
    }

    /** Shifts of the user's company, narrowed by the request's schedule, dates and status. */
    static List<JsonObject> shiftsFor(StubBackend s, Req r, String scheduleId) {
        List<String> schedules = new ArrayList<>();
        for (JsonObject l : s.all("locations")) {
            if (str(l, "company_id").equals(str(r.user, "company_id"))) {
                for (JsonObject sc : s.all("schedules")) {
                    if (str(l, "id").equals(str(sc, "location_id"))) {
                        schedules.add(str(sc, "id"));
                    }
                }
            }
        }
        String from = r.q("start_at", r.q("date", "")), to = r.q("end_at", "9999");
        if (r.q.containsKey("date") && r.q.containsKey("days_span")) {
            to = plusDays(from, Integer.parseInt(r.q("days_span", "1")));
        }
        String status = r.q("status", null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : s.all("shifts")) {
            String sched = str(sh, "schedule_id");
            boolean visible = schedules.contains(sched) && (isManager(r.user) || "open".equals(str(sh, "status"))
                    || str(r.user, "id").equals(str(sh, "accepted_id")) || bool(sh, "published"));
            if (visible && (scheduleId == null || scheduleId.equals(sched)) && (status == null || status.equals(str(sh, "status")))
                    && str(sh, "end_at").compareTo(from) > 0 && str(sh, "start_at").compareTo(to) < 0) {
                out.add(shiftSummary(s, r.user, sh));
            }
        }
        out.sort((a, b) -> str(a, "start_at").compareTo(str(b, "start_at")));
        return out;
    }

    static String plusDays(String date, int days) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(f.parse(date.substring(0, 10)));
            c.add(java.util.Calendar.DATE, days);
            return f.format(c.getTime());
        } catch (Exception e) {
            throw new Fail(400, "errors.invalid_date");
        }
    }

    static JsonObject shiftSummary(StubBackend s, JsonObject viewer, JsonObject sh) {
        JsonObject v = sh.deepCopy();
        // A shift is on the schedule's own address and private to the schedule unless set otherwise.
        if (!v.has("address_type")) {
            v.addProperty("address_type", 0);
        }
        if (!v.has("privacy")) {
            v.addProperty("privacy", "private");
        }
        JsonObject worker = s.findOrNull("users", str(sh, "accepted_id"));
        if (worker != null) {
            v.add("worker", actor(worker));
        }
        // The manager reads an open shift as "pending" (waiting for a worker).
        if (isManager(viewer) && "open".equals(str(sh, "status"))) {
            v.addProperty("status", "pending");
        }
        // The app reads the shift's breaks from its timeline: the worked minutes around them.
        if (str(sh, "start_at") != null && str(sh, "end_at") != null) {
            v.addProperty("timeline", timeline(sh));
        }
        JsonObject perms = new JsonObject();
        boolean mine = str(viewer, "id").equals(str(sh, "accepted_id"));
        perms.addProperty("shift_swap_request", mine);
        perms.addProperty("shift_giveaway_request", mine);
        perms.addProperty("allow_view_roster", true);
        v.add("permissions", perms);
        return v;
    }

    /**
     * The shift's timeline as the app reads it, minutes with a kind each (w work, u unpaid break),
     * "|"-joined: an 8-hour shift with a 30-minute unpaid break is "225w|30u|225w", one without "480w".
     */
    static String timeline(JsonObject sh) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern(StubBackend.TIME);
        long length = java.time.Duration.between(java.time.LocalDateTime.parse(str(sh, "start_at"), f),
                java.time.LocalDateTime.parse(str(sh, "end_at"), f)).toMinutes();
        int unpaid = Reports.breakMins(sh);
        long work = length - unpaid;
        return unpaid > 0 ? work / 2 + "w|" + unpaid + "u|" + (work - work / 2) + "w" : length + "w";
    }

    static JsonObject shiftView(StubBackend s, JsonObject viewer, JsonObject sh) {
        JsonObject out = wrap("shift", shiftSummary(s, viewer, sh));
        out.add("interactions", new JsonArray());
        // Only the interactions still open (applied or invited): finished ones no longer ask anything.
        for (JsonObject i : WorkerShifts.open(s, sh, null, null)) {
            JsonObject u = i.has("applicant_id") && !i.get("applicant_id").isJsonNull() ? s.findOrNull("users", str(i, "applicant_id")) : null;
            JsonObject shown = i.deepCopy();
            shown.add("applicant", u == null ? null : userView(s, u, ""));
            out.getAsJsonArray("interactions").add(shown);
        }
        // The app reads a shift's interactions (with each applicant) from the shift itself.
        out.getAsJsonObject("shift").add("interactions", out.get("interactions"));
        JsonObject timecard = timecardOn(s, sh);
        if (timecard != null) {
            out.getAsJsonObject("shift").add("timecard_id", timecard.get("id"));
        }
        return out;
    }

    /** The timecard its worker was clocked in with on the shift (the latest), or null. */
    static JsonObject timecardOn(StubBackend s, JsonObject sh) {
        JsonObject found = null;
        for (JsonObject t : s.all("timecards")) {
            if (str(sh, "id").equals(str(t, "shift_id"))) {
                found = t;
            }
        }
        return found;
    }

    static List<JsonObject> interactions(StubBackend s, String shiftId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : s.all("interactions")) {
            if (shiftId.equals(str(i, "shift_id")) && (kind == null || kind.equals(str(i, "kind")))) {
                out.add(i);
            }
        }
        return out;
    }

    static JsonObject usersOf(StubBackend s, List<JsonObject> interactions) {
        JsonArray users = new JsonArray();
        for (JsonObject i : interactions) {
            JsonObject u = s.findOrNull("users", str(i, "applicant_id"));
            if (u != null) {
                users.add(userView(s, u, ""));
            }
        }
        return wrap("users", users);
    }

    /**
     * Shift actions: apply, accept, decline, cancel, invite, assign, swap, giveaway, approve,
     * publish... Each records an interaction and moves the shift's status the way it implies.
     */
    static Object shiftAction(StubBackend s, Req r, boolean put) {
        JsonObject sh = s.find("shifts", r.p.get("id"));
        String action = r.p.get("action");
        String me = str(r.user, "id");
        if (!put) {
            s.all("interactions").stream().filter(i -> str(sh, "id").equals(str(i, "shift_id"))
                    && action.equals(str(i, "kind")) && me.equals(str(i, "applicant_id"))).forEach(i -> i.addProperty("status", "withdrawn"));
            return null;
        }
        List<String> targets = new ArrayList<>();
        // The workers invited to take the shift at once, with no approval.
        List<String> autoAccepted = new ArrayList<>();
        JsonObject b = r.obj();
        boolean listed = false;
        for (String key : new String[]{"user_ids", "workers", "interactions"}) {
            if (b.has(key) && b.get(key).isJsonArray()) {
                listed = true;
                for (JsonElement e : b.getAsJsonArray(key)) {
                    String t = e.isJsonObject() ? str(e.getAsJsonObject(), e.getAsJsonObject().has("applicant_id") ? "applicant_id" : "id") : e.getAsString();
                    // An interaction's id stands for its applicant.
                    JsonObject named = s.findOrNull("interactions", t);
                    targets.add(named != null && str(named, "applicant_id") != null ? str(named, "applicant_id") : t);
                    if (e.isJsonObject() && bool(e.getAsJsonObject(), "auto_accept_shift")) {
                        autoAccepted.add(targets.get(targets.size() - 1));
                    }
                }
            }
        }
        if (str(b, "user_id") != null) {
            targets.add(str(b, "user_id"));
        }
        // An empty list names no one; only a request without a list stands for the caller.
        if (targets.isEmpty() && !listed) {
            targets.add(me);
        }
        switch (action) {
            case "accept":
            case "assign":
            case "approve":
                if (targets.isEmpty()) {
                    break;
                }
                if (!"open".equals(str(sh, "status")) && !"pending".equals(str(sh, "status")) && !isManager(r.user)) {
                    throw new Fail(400, "errors.shift_not_available");
                }
                if (targets.stream().anyMatch(t -> WorkerShifts.holdsPlace(s, sh, t))) {
                    // A worker takes one place of a shift of several.
                    throw new Fail(400, "errors.shift_unavailable");
                }
                // Each worker named takes a place (one, if named twice) while places remain; the applications and invitations still open on it end.
                for (int n = 0; n < targets.size() && (n == 0 || str(sh, "accepted_id") == null); n++) {
                    if (targets.indexOf(targets.get(n)) == n) {
                        WorkerShifts.take(s, sh, targets.get(n));
                    }
                }
                break;
            case "cancel":
            case "decline":
                if (listed && action.equals("cancel")) {
                    // A cancel naming workers withdraws their open invitations; the shift stays as it is.
                    for (String t : targets) {
                        WorkerShifts.open(s, sh, null, t).stream().filter(i -> "invited".equals(str(i, "status"))).forEach(i -> i.addProperty("status", "cancelled"));
                    }
                    targets.clear();
                } else if (me.equals(str(sh, "accepted_id")) || isManager(r.user)) {
                    sh.add("accepted_id", null);
                    sh.addProperty("status", "open");
                }
                break;
            case "publish":
                sh.addProperty("published", true);
                break;
            default:
                if (!me.equals(str(sh, "accepted_id")) && (action.equals("swap") || action.equals("giveaway"))) {
                    throw new Fail(403, "errors.not_your_shift");
                }
        }
        for (String t : targets) {
            JsonObject i = new JsonObject();
            i.addProperty("shift_id", str(sh, "id"));
            i.addProperty("kind", action);
            i.addProperty("applicant_id", t);
            JsonObject u = s.findOrNull("users", t);
            i.addProperty("applicant_entity_name", u == null ? null : str(u, "name"));
            i.addProperty("status", action.equals("invite") ? "invited" : action);
            i.addProperty("auto_accept_shift", autoAccepted.contains(t));
            s.insert("interactions", i);
        }
        sh.addProperty("interaction_count", interactions(s, str(sh, "id"), null).size());
        return null;
    }

    static Object publishes(StubBackend s, Req r, String scheduleId) {
        List<JsonObject> out = new ArrayList<>();
        boolean markRead = "true".equals(r.q("mark_as_read", "false"));
        for (JsonObject p : s.all("publishes")) {
            if ((scheduleId == null || scheduleId.equals(str(p, "schedule_id")))
                    && (r.q("user_id", null) == null || contains(p, "user_ids", r.q("user_id", null)) || !p.has("user_ids"))) {
                if (markRead) {
                    JsonArray readers = p.has("read_by") ? p.getAsJsonArray("read_by") : new JsonArray();
                    if (!contains(p, "read_by", str(r.user, "id"))) {
                        readers.add(str(r.user, "id"));
                    }
                    p.add("read_by", readers);
                }
                JsonObject v = p.deepCopy();
                v.addProperty("read", contains(p, "read_by", str(r.user, "id")));
                JsonObject publisher = s.findOrNull("users", str(p, "published_by"));
                if (publisher != null) {
                    v.add("publisher", actor(publisher));
                }
                JsonObject schedule = s.findOrNull("schedules", str(p, "schedule_id"));
                JsonObject location = schedule == null ? null : s.findOrNull("locations", str(schedule, "location_id"));
                JsonObject company = location == null ? null : s.findOrNull("companies", str(location, "company_id"));
                if (company != null) {
                    v.add("company", actor(company));
                }
                out.add(v);
            }
        }
        JsonObject res = page("publishes", out, r);
        res.add("notes", res.get("publishes"));
        return res;
    }

    /**
     * How well a worker fits the searched shift: half for holding its position, half for having
     * no other shift in its hours.
     */
    static JsonObject scored(StubBackend s, Req r, JsonObject user) {
        return scored(s, r.q("position_id", null), r.q("start_at", null), r.q("end_at", null), user);
    }

    /**
     * Also the worker's day over the shift's hours, a letter a quarter hour: "b" where they are on
     * another shift, "g" where they are free.
     */
    static JsonObject scored(StubBackend s, String position, String from, String to, JsonObject user) {
        StringBuilder day = new StringBuilder();
        for (String t = from; from != null && to != null && t.compareTo(to) < 0; t = plusMinutes(t, 15)) {
            day.append(busy(s, user, t, plusMinutes(t, 15)) ? 'b' : 'g');
        }
        user.addProperty("rgby_shift", day.toString());
        JsonObject skill = position == null ? null : s.findOrNull("skills", position);
        boolean skilled = skill == null || contains(skill, "workers", str(user, "id"));
        boolean free = true;
        for (JsonObject sh : s.all("shifts")) {
            if (from != null && to != null && str(user, "id").equals(str(sh, "accepted_id"))
                    && str(sh, "end_at").compareTo(from) > 0 && str(sh, "start_at").compareTo(to) < 0) {
                free = false;
            }
        }
        user.addProperty("score", (skilled ? 50 : 0) + (free ? 50 : 0));
        return user;
    }

    static boolean busy(StubBackend s, JsonObject user, String from, String to) {
        for (JsonObject sh : s.all("shifts")) {
            if (str(user, "id").equals(str(sh, "accepted_id")) && str(sh, "end_at").compareTo(from) > 0 && str(sh, "start_at").compareTo(to) < 0) {
                return true;
            }
        }
        return false;
    }

    static String plusMinutes(String time, int minutes) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern(StubBackend.TIME);
        return java.time.LocalDateTime.parse(time, f).plusMinutes(minutes).format(f);
    }

    static Object search(StubBackend s, Req r) {
        String q = r.q("q", "").toLowerCase();
        String scope = r.q("scope", "users");
        List<JsonObject> out = new ArrayList<>();
        if (scope.contains("shift")) {
            for (JsonObject sh : shiftsFor(s, r, null)) {
                if ((r.q("position_id", null) == null || r.q("position_id", "").equals(str(sh, "position_id")))
                        && String.valueOf(str(sh, "position_title")).toLowerCase().contains(q)) {
                    out.add(sh);
                }
            }
        } else {
            String ids = r.q("user_ids", null);
            for (JsonObject c : connections(s, r.user, null)) {
                if (String.valueOf(str(c, "name")).toLowerCase().contains(q) && (ids == null || java.util.Arrays.asList(ids.split(",")).contains(str(c, "id")))) {
                    out.add(scored(s, r, c.deepCopy()));
                }
            }
        }
        JsonObject res = page("results", out, r);
        res.add("users", res.get("results"));
        return res;
    }

    // ---- timecards ----

    static void timecards(StubBackend s) {
        s.on("GET", "/v2/timecards", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : visibleTimecards(s, r)) {
                // Only the approvals ask with "approved"; without it the list is the user's own cards ("My timecards").
                if (!r.q.containsKey("approved") && !str(r.user, "id").equals(str(t, "worker_id"))) {
                    continue;
                }
                if (r.q.containsKey("approved") && bool(t, "approved") != "true".equals(r.q.get("approved"))) {
                    continue;
                }
                if (r.q.containsKey("flagged") && "true".equals(r.q.get("flagged")) && !bool(t, "flagged")) {
                    continue;
                }
                if (r.q.containsKey("warning") && "true".equals(r.q.get("warning")) && !t.has("warnings")) {
                    continue;
                }
                if (r.q("status", null) != null && !r.q("status", "").equals("all") && !r.q("status", "").equals(str(t, "status"))) {
                    continue;
                }
                out.add(timecardView(s, t));
            }
            // Newest first, by the time each card started.
            out.sort(java.util.Comparator.comparing((JsonObject t) -> String.valueOf(str(t.getAsJsonObject("adjusted"), "start_time"))).reversed());
            return page("timecards", out, r);
        });
        s.on("GET", "/v2/timecards/totals", r -> {
            int mins = 0, count = 0, warn = 0, unauth = 0, flagged = 0;
            for (JsonObject t : visibleTimecards(s, r)) {
                if (r.q.containsKey("approved") && bool(t, "approved") != "true".equals(r.q.get("approved"))) {
                    continue;
                }
                if (r.q("status", null) != null && !r.q("status", "").equals("all") && !r.q("status", "").equals(str(t, "status"))) {
                    continue;
                }
                count++;
                mins += minutes(t);
                warn += t.has("warnings") && t.getAsJsonArray("warnings").size() > 0 ? 1 : 0;
                unauth += bool(t, "approved") ? 0 : 1;
                flagged += bool(t, "flagged") ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_mins", mins);
            o.addProperty("timecards_count", count);
            o.addProperty("warning_count", warn);
            o.addProperty("unauthorised_count", unauth);
            o.addProperty("flagged_count", flagged);
            return o;
        });
        s.on("GET", "/v2/timecards/{id}", r -> wrap("timecard", timecardView(s, s.find("timecards", r.p.get("id")))));
        s.on("POST", "/v2/timecards", r -> {
            JsonObject b = r.obj().has("timecard") ? r.obj().getAsJsonObject("timecard") : r.obj();
            if (!b.has("worker_id")) {
                b.addProperty("worker_id", str(r.user, "id"));
            }
            b.addProperty("company_id", str(r.user, "company_id"));
            b.addProperty("approved", false);
            if (!b.has("status")) {
                b.addProperty("status", "open");
            }
            JsonObject t = s.insert("timecards", b);
            event(s, t, r.user, "created");
            return wrap("timecard", t);
        });
        s.on("PUT", "/v2/timecards/{id}", r -> {
            JsonObject t = s.find("timecards", r.p.get("id"));
            if (bool(t, "payrolled")) {
                throw new Fail(400, "errors.timecard_payrolled");
            }
            if (!t.has("original")) {
                JsonObject copy = t.deepCopy();
                t.add("original", copy);
            }
            String times = String.valueOf(t.get("actual")) + t.get("adjusted");
            JsonObject b = r.obj().has("timecard") ? r.obj().getAsJsonObject("timecard") : r.obj();
            String updated = str(t, "updated_at");
            merge(t, b);
            // A flag set or removed is the manager's mark, not a change of the card: it keeps its updated_at.
            if (b.keySet().equals(java.util.Set.of("flagged"))) {
                t.addProperty("updated_at", updated);
            }
            // Only a change of its times makes the card adjusted.
            if (!times.equals(String.valueOf(t.get("actual")) + t.get("adjusted"))) {
                t.addProperty("is_adjusted", true);
                t.addProperty("adj_at", now());
                t.add("adj_by", actor(r.user));
                event(s, t, r.user, "edited");
            }
            return wrap("timecard", t);
        });
        // Edits come as a list of {attr, value} changes.
        s.on("POST", "/v3/timecards/{id}/edit", r -> {
            JsonObject t = s.find("timecards", r.p.get("id"));
            if (!r.body.isJsonArray()) {
                throw new Fail(400, "errors.invalid_edit");
            }
            for (JsonElement e : r.body.getAsJsonArray()) {
                String attr = str(e.getAsJsonObject(), "attr");
                if (attr == null || attr.equals("id")) {
                    throw new Fail(400, "errors.invalid_edit");
                }
                t.add(attr, e.getAsJsonObject().get("value"));
            }
            t.addProperty("is_adjusted", true);
            event(s, t, r.user, "edited");
            return null;
        });
        s.on("PUT", "/v2/timecards/{id}/revert", r -> {
            JsonObject t = s.find("timecards", r.p.get("id"));
            if (!t.has("original")) {
                throw new Fail(400, "errors.nothing_to_revert");
            }
            JsonObject original = t.getAsJsonObject("original");
            for (String k : new ArrayList<>(t.keySet())) {
                t.remove(k);
            }
            merge(t, original);
            t.add("id", original.get("id"));
            event(s, t, r.user, "reverted");
            return null;
        });
        s.on("DELETE", "/v2/timecards/{id}", r -> {
            s.remove("timecards", r.p.get("id"));
            return null;
        });
        s.on("POST", "/v2/timecards/{id}/segments", r -> {
            JsonObject t = s.find("timecards", r.p.get("id"));
            JsonArray segs = t.has("segments") ? t.getAsJsonArray("segments") : new JsonArray();
            JsonElement in = r.obj().get("segments");
            if (in != null && in.isJsonArray() && in.getAsJsonArray().size() > 0) {
                // The edited segments are the timecard's from now on: its adjusted times run from
                // the first start to the last end, less the breaks.
                if (!t.has("original")) {
                    t.add("original", t.deepCopy());
                }
                segs = in.getAsJsonArray();
                String start = null, end = null;
                for (JsonElement e : segs) {
                    JsonObject seg = e.getAsJsonObject();
                    String a = str(seg, "start_at"), b = str(seg, "end_at");
                    start = a != null && (start == null || a.compareTo(start) < 0) ? a : start;
                    end = b != null && (end == null || b.compareTo(end) > 0) ? b : end;
                }
                int unpaid = TimeClock.breakMinutes(segs, "unpaid_break");
                JsonObject adjusted = new JsonObject();
                adjusted.addProperty("start_time", start);
                adjusted.addProperty("end_time", end);
                int duration = start != null && end != null ? ScheduleRoutes.minutesBetween(start, end) : 0;
                adjusted.addProperty("duration", duration);
                adjusted.addProperty("unpaid_break", unpaid);
                adjusted.addProperty("paid_break", TimeClock.breakMinutes(segs, "paid_break"));
                adjusted.addProperty("duration_paid", duration - unpaid);
                t.add("adjusted", adjusted);
                t.addProperty("is_adjusted", true);
                t.addProperty("adj_at", now());
                t.add("adj_by", actor(r.user));
            }
            t.add("segments", segs);
            event(s, t, r.user, "segments_added");
            return null;
        });
        s.on("GET", "/v2/timecards/{id}/events", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : s.all("timecard_events")) {
                if (r.p.get("id").equals(str(e, "timecard_id"))) {
                    out.add(e);
                }
            }
            return page("timecard_events", out, r);
        });
        s.on("POST", "/v2/timecards/approve", r -> {
            if (!isManager(r.user)) {
                throw new Fail(403, "errors.forbidden");
            }
            JsonElement ids = r.obj().has("timecards") ? r.obj().get("timecards") : r.obj().get("ids");
            List<JsonObject> chosen = new ArrayList<>();
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    chosen.add(s.find("timecards", e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString()));
                }
            } else {
                // The cards the approvals list (completed, not yet approved) as loaded at "before" (UTC): a card completed or changed
                // since stays for review, and without "confirm" their number (pending_count) refuses the request, approving nothing;
                // "flagged": false leaves the flagged cards out.
                java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat(StubBackend.TIME);
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                String sent = str(r.obj(), "before");
                String before = sent == null ? "9999" : new java.text.SimpleDateFormat(StubBackend.TIME).format(utc.parse(sent));
                List<JsonObject> pending = new ArrayList<>();
                for (JsonObject t : visibleTimecards(s, r)) {
                    if ("completed".equals(str(t, "status")) && !bool(t, "approved") && (bool(r.obj(), "flagged") || !bool(t, "flagged"))) {
                        (str(t, "updated_at").compareTo(before) < 0 ? chosen : pending).add(t);
                    }
                }
                if (!pending.isEmpty() && !bool(r.obj(), "confirm")) {
                    JsonObject detected = new Fail(400, "errors.new_or_updated_timecards_detected").body;
                    detected.addProperty("pending_count", pending.size());
                    throw new FailWith(400, detected);
                }
            }
            for (JsonObject t : chosen) {
                t.addProperty("approved", true);
                t.addProperty("approved_at", now());
                t.add("approved_by", actor(r.user));
                event(s, t, r.user, "approved");
            }
            return null;
        });
    }

    static List<JsonObject> visibleTimecards(StubBackend s, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("timecards")) {
            if (isManager(r.user) ? str(r.user, "company_id").equals(str(t, "company_id")) : str(r.user, "id").equals(str(t, "worker_id"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** A timecard as the app reads it: with its worker and worked minutes, and adjusted times that are the actual ones until edited. */
    static JsonObject timecardView(StubBackend s, JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject worker = s.findOrNull("users", str(t, "worker_id"));
        if (worker != null) {
            v.add("worker", actor(worker));
        }
        // The timecard's schedule: its own, else its shift's.
        JsonObject shift = str(t, "shift_id") != null ? s.findOrNull("shifts", str(t, "shift_id")) : null;
        String scheduleId = str(t, "schedule_id") != null ? str(t, "schedule_id") : shift != null ? str(shift, "schedule_id") : null;
        if (!v.has("schedule") && scheduleId != null) {
            v.add("schedule", s.findOrNull("schedules", scheduleId));
        }
        // The time of its last clock event: when its latest segment ended, else began.
        JsonArray segments = t.get("segments") instanceof JsonArray ? t.getAsJsonArray("segments") : new JsonArray();
        if (!v.has("last_event_time") && segments.size() > 0) {
            JsonObject last = segments.get(segments.size() - 1).getAsJsonObject();
            v.add("last_event_time", last.has("end_at") ? last.get("end_at") : last.get("start_at"));
        }
        // The worker's disclaimer answers, each with the name of its disclaimer that the card shows.
        for (JsonElement e : v.get("disclaimers") instanceof JsonArray ? v.getAsJsonArray("disclaimers") : new JsonArray()) {
            JsonObject disclaimer = s.findOrNull("disclaimers", str(e.getAsJsonObject(), "disclaimer_id"));
            if (disclaimer != null) {
                e.getAsJsonObject().add("name", disclaimer.get("name"));
            }
        }
        if (v.get("actual") instanceof JsonObject) {
            JsonObject actual = v.getAsJsonObject("actual");
            actual.addProperty("duration", minutes(t));
            actual.addProperty("duration_paid", minutes(t) - (actual.has("unpaid_break") ? actual.get("unpaid_break").getAsInt() : 0));
            if (!v.has("adjusted")) {
                v.add("adjusted", actual.deepCopy());
            }
        }
        return v;
    }

    static int minutes(JsonObject t) {
        JsonObject actual = t.has("actual") && t.get("actual").isJsonObject() ? t.getAsJsonObject("actual") : new JsonObject();
        String a = str(actual, "start_time"), b = str(actual, "end_time");
        if (a == null || b == null) {
            return 0;
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(StubBackend.TIME);
            return (int) ((f.parse(b).getTime() - f.parse(a).getTime()) / 60000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static void event(StubBackend s, JsonObject t, JsonObject user, String type) {
        JsonObject e = new JsonObject();
        e.add("timecard_id", t.get("id"));
        e.addProperty("type", type);
        e.add("creator", actor(user));
        e.addProperty("event_type", type);
        e.addProperty("event_time", now());
        s.insert("timecard_events", e);
    }

    // ---- time off and availability ----

    static void timeOff(StubBackend s) {
        s.on("POST", "/v3/search/timeoffs", r -> {
            JsonElement status = r.obj().has("filters") ? r.obj().getAsJsonObject("filters").get("status") : null;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.all("timeoffs")) {
                boolean mine = str(r.user, "id").equals(str(t, "owner_id"));
                if ((mine || isManager(r.user)) && (status == null || (status.isJsonArray() ? status.getAsJsonArray().contains(t.get("status")) : status.equals(t.get("status"))))) {
                    out.add(timeOffView(s, t));
                }
            }
            return page("timeoffs", out, r);
        });
        s.on("GET", "/v3/timeoffs/check", r -> {
            String from = r.q("start", ""), to = r.q("end", "9999");
            String who = r.q("user", str(r.user, "id"));
            JsonArray conflicts = new JsonArray();
            JsonArray overlaps = new JsonArray();
            for (JsonObject sh : s.all("shifts")) {
                if (who.equals(str(sh, "accepted_id")) && str(sh, "start_at").compareTo(to) < 0 && str(sh, "end_at").compareTo(from) > 0) {
                    JsonObject c = sh.deepCopy();
                    c.addProperty("type", "shift");
                    c.add("shift_id", sh.get("id"));
                    conflicts.add(c);
                }
            }
            for (JsonObject t : s.all("timeoffs")) {
                if (who.equals(str(t, "owner_id")) && str(t, "start_at").compareTo(to) < 0 && str(t, "end_at").compareTo(from) > 0) {
                    overlaps.add(t);
                }
            }
            JsonObject out = wrap("conflicts", conflicts);
            out.add("overlaps", overlaps);
            return out;
        });
        s.on("GET", "/v3/timeoffs/{id}", r -> wrap("timeoff", timeOffView(s, s.find("timeoffs", r.p.get("id")))));
        s.on("POST", "/v2/timeoffs", r -> {
            JsonObject b = r.obj().has("timeoff") ? r.obj().getAsJsonObject("timeoff") : r.obj();
            if (str(b, "start_at") == null || str(b, "end_at") == null || str(b, "start_at").compareTo(str(b, "end_at")) > 0) {
                throw new Fail(400, "errors.invalid_timeoff_dates");
            }
            if (str(b, "owner_id") == null) {
                b.addProperty("owner_id", b.get("worker") instanceof JsonObject ? str(b.getAsJsonObject("worker"), "id") : str(r.user, "id"));
            }
            if (str(b, "company_id") == null) {
                b.addProperty("company_id", b.get("company_ids") instanceof JsonArray && b.getAsJsonArray("company_ids").size() > 0 ? b.getAsJsonArray("company_ids").get(0).getAsString() : str(r.user, "company_id"));
            }
            b.addProperty("status", isManager(r.user) ? "approved" : "pending");
            b.add("created_by", actor(r.user));
            return wrap("timeoff", timeOffView(s, s.insert("timeoffs", b)));
        });
        s.on("PUT", "/v2/timeoffs/{id}/{action}", r -> {
            if (!isManager(r.user)) {
                throw new Fail(403, "errors.forbidden");
            }
            JsonObject t = s.find("timeoffs", r.p.get("id"));
            String action = r.p.get("action");
            t.addProperty("status", action.equals("approve") ? "approved" : action.equals("decline") ? "declined" : action);
            t.addProperty("authorized_at", now());
            return wrap("timeoff", timeOffView(s, t));
        });
        s.on("DELETE", "/v2/timeoffs/{id}", r -> {
            s.remove("timeoffs", r.p.get("id"));
            return null;
        });

        s.on("GET", "/v3/avails/users/{id}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.all("avails")) {
                if (r.p.get("id").equals(str(a, "user_id"))) {
                    out.add(a);
                }
            }
            return page("avails", out, r);
        });
        s.on("GET", "/v3/avails/{id}", r -> wrap("avail", s.find("avails", r.p.get("id"))));
        s.on("POST", "/v3/avails", r -> {
            JsonObject b = r.obj();
            if (str(b, "user_id") == null) {
                // A manager's request names the worker in "users".
                b.addProperty("user_id", b.has("users") && b.getAsJsonArray("users").size() > 0
                        ? str(b.getAsJsonArray("users").get(0).getAsJsonObject(), "id") : str(r.user, "id"));
            }
            // Availabilities overlapping in dates, weekdays and times are listed for the user to confirm; a confirmed request is stored.
            availFields(s, b);
            JsonArray conflicts = new JsonArray();
            for (JsonObject a : s.all("avails")) {
                if (!bool(b, "confirm") && str(b, "user_id").equals(str(a, "user_id")) && str(b, "start") != null && str(a, "start") != null
                        && str(b, "start").compareTo(String.valueOf(str(a, "end"))) < 0 && String.valueOf(str(b, "end")).compareTo(str(a, "start")) > 0
                        && sharesDayAndTime(b, a)) {
                    JsonObject avail = new JsonObject();
                    for (String k : new String[]{"id", "start", "end", "repeat", "templates"}) {
                        avail.add(k, a.get(k));
                    }
                    avail.add("type", a.get("avail_type"));
                    JsonArray companies = a.get("companies") instanceof JsonArray ? a.getAsJsonArray("companies") : new JsonArray();
                    avail.add("company", companies.size() == 1 ? companies.get(0) : null);
                    JsonObject conflict = new JsonObject();
                    conflict.add("avail", avail);
                    conflict.addProperty("is_soft_conflict", false);
                    conflicts.add(conflict);
                }
            }
            if (conflicts.size() > 0) {
                JsonObject conflict = new Fail(400, "errors.conflict_template").body;
                conflict.add("conflicts", conflicts);
                throw new FailWith(400, conflict);
            }
            // One asked of another user waits for their answer.
            b.addProperty("status", isManager(r.user) && str(b, "user_id").equals(str(r.user, "id")) ? "accepted" : "pending");
            b.add("user", actor(s.find("users", str(b, "user_id"))));
            b.addProperty("requested_at", now());
            b.add("requested_by", actor(r.user));
            return wrap("avail", s.insert("avails", b));
        });
        s.on("PUT", "/v3/avails/{id}", r -> {
            JsonObject a = s.find("avails", r.p.get("id"));
            availFields(s, r.obj());
            if ("accepted".equals(str(a, "status")) && !(isManager(r.user) && str(r.user, "id").equals(str(a, "user_id")))) {
                // A change to a set availability waits for an answer, as its pending template.
                JsonObject pending = r.obj().deepCopy();
                pending.add("id", a.get("id"));
                pending.addProperty("status", "pending");
                pending.addProperty("requested_at", now());
                pending.add("requested_by", actor(r.user));
                a.add("pending_template", pending);
                a.add("requested_by", actor(r.user));
                return wrap("avail", a);
            }
            a.add("previous", a.deepCopy());
            merge(a, r.obj());
            a.addProperty("last_edited_at", now());
            a.add("last_edited_by", actor(r.user));
            return wrap("avail", a);
        });
        s.on("DELETE", "/v3/avails/{id}", r -> {
            s.remove("avails", r.p.get("id"));
            return null;
        });
        s.on("PUT", "/v3/avails/{id}/revert", r -> {
            JsonObject a = s.find("avails", r.p.get("id"));
            if (a.has("pending_template")) {
                a.remove("pending_template");
                return null;
            }
            if (!a.has("previous")) {
                throw new Fail(400, "errors.nothing_to_revert");
            }
            JsonObject prev = a.getAsJsonObject("previous");
            a.remove("previous");
            merge(a, prev);
            return null;
        });
        s.on("PUT", "/v3/avails/{id}/{action}", r -> {
            JsonObject a = s.find("avails", r.p.get("id"));
            // The worker answers a change the manager asked of them; the manager the others.
            boolean askedOfMe = str(r.user, "id").equals(str(a, "user_id")) && a.has("requested_by")
                    && !str(r.user, "id").equals(str(a.getAsJsonObject("requested_by"), "id"));
            if (!isManager(r.user) && !askedOfMe) {
                throw new Fail(403, "errors.forbidden");
            }
            String action = r.p.get("action");
            if (a.get("pending_template") instanceof JsonObject) {
                // An answer to a change: accepted, it takes the change's place; either way the set one stays.
                JsonObject pending = (JsonObject) a.remove("pending_template");
                if (action.equals("accept")) {
                    merge(a, pending);
                }
                a.addProperty("status", "accepted");
                return null;
            }
            a.addProperty("status", action.equals("accept") ? "accepted" : action.equals("decline") ? "declined" : action);
            return null;
        });
    }

    /** A time off as the app reads it: with its worker and its company. */
    static JsonObject timeOffView(StubBackend s, JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject worker = s.findOrNull("users", str(t, "owner_id")), company = s.findOrNull("companies", str(t, "company_id"));
        if (worker != null) {
            v.add("worker", actor(worker));
        }
        if (company != null) {
            v.add("company", actor(company));
        }
        return v;
    }

    /** An availability's body as stored: a range to midnight ends at 23:59, its companies are named. */
    static void availFields(StubBackend s, JsonObject b) {
        if (b.get("templates") instanceof JsonArray) {
            for (JsonElement e : b.getAsJsonArray("templates")) {
                if ("00:00".equals(str(e.getAsJsonObject(), "end_at"))) {
                    e.getAsJsonObject().addProperty("end_at", "23:59");
                }
            }
        }
        if (b.get("companies") instanceof JsonArray) {
            JsonArray named = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("companies")) {
                JsonObject c = e.isJsonObject() ? s.findOrNull("companies", str(e.getAsJsonObject(), "id")) : null;
                named.add(c != null ? ref(c) : e);
            }
            b.add("companies", named);
        }
    }

    /** Whether two availabilities have periods on one weekday whose times overlap ("HH:mm", a day's end as 23:59). */
    static boolean sharesDayAndTime(JsonObject b, JsonObject a) {
        if (!(b.get("templates") instanceof JsonArray) || !(a.get("templates") instanceof JsonArray)) {
            return false;
        }
        for (JsonElement x : b.getAsJsonArray("templates")) {
            for (JsonElement y : a.getAsJsonArray("templates")) {
                JsonObject t = x.getAsJsonObject(), u = y.getAsJsonObject();
                if (t.get("day_of_week").getAsInt() == u.get("day_of_week").getAsInt()
                        && str(t, "start_at").compareTo(str(u, "end_at")) < 0 && str(u, "start_at").compareTo(str(t, "end_at")) < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A failure with a body beyond the error key (e.g. the conflicts that caused it). */
    static final class FailWith extends Fail {
        FailWith(int code, JsonObject body) {
            super(code, str(body, "error"));
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                this.body.add(e.getKey(), e.getValue());
            }
        }
    }

    // ---- boards, posts, notifications ----

    static void boards(StubBackend s) {
        s.on("GET", "/v3/boards", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.all("boards")) {
                if (contains(b, "followers", str(r.user, "id")) && (r.q("type", null) == null || r.q("type", "").equals(str(b, "type")) || r.q("type", "").equals("all"))) {
                    out.add(boardView(s, b, r.user));
                }
            }
            return page("boards", out, r);
        });
        s.on("GET", "/v2/boards/{id}", r -> wrap("board", boardView(s, s.find("boards", r.p.get("id")), r.user)));
        s.on("POST", "/v2/boards", r -> {
            JsonObject b = r.obj().has("board") ? r.obj().getAsJsonObject("board") : r.obj();
            JsonArray followers = new JsonArray();
            if (b.has("followers") && b.get("followers").isJsonArray()) {
                for (JsonElement f : b.getAsJsonArray("followers")) {
                    followers.add(f.isJsonObject() ? str(f.getAsJsonObject(), "id") : f.getAsString());
                }
            }
            if (!followers.contains(new com.google.gson.JsonPrimitive(str(r.user, "id")))) {
                followers.add(str(r.user, "id"));
            }
            b.add("company_id", r.user.get("company_id"));
            b.add("followers", followers);
            b.add("owner_id", r.user.get("id"));
            // A new conversation carries its first message, which becomes the board's first post.
            JsonElement first = b.remove("post");
            JsonObject board = s.insert("boards", b);
            if (first != null && first.isJsonObject()) {
                JsonObject p = first.getAsJsonObject();
                p.add("board_id", board.get("id"));
                p.add("owner_id", r.user.get("id"));
                s.insert("posts", p);
            }
            return wrap("board", boardView(s, board, r.user));
        });
        s.on("PUT", "/v2/boards/{id}", r -> {
            JsonObject b = s.find("boards", r.p.get("id"));
            JsonObject in = r.obj().has("board") ? r.obj().getAsJsonObject("board") : r.obj();
            JsonElement followers = in.remove("followers");
            in.remove("connections");
            merge(b, in);
            if (followers != null && followers.isJsonArray()) {
                JsonArray ids = new JsonArray();
                for (JsonElement f : followers.getAsJsonArray()) {
                    ids.add(f.isJsonObject() ? str(f.getAsJsonObject(), "id") : f.getAsString());
                }
                // The app leaves the signed-in user out of the list it sends: they stay, as on creation.
                if (!ids.contains(r.user.get("id"))) {
                    ids.add(r.user.get("id"));
                }
                b.add("followers", ids);
            }
            // Leaving takes the user off the board's followers.
            if (in.has("settings") && in.get("settings").isJsonObject() && bool(in.getAsJsonObject("settings"), "leave")) {
                b.getAsJsonArray("followers").remove(r.user.get("id"));
                b.getAsJsonObject("settings").remove("leave");
            }
            return wrap("board", boardView(s, b, r.user));
        });
        for (String path : new String[]{"/v2/boards/{id}/followers", "/v3/boards/{id}/followers"}) {
            s.on(path.startsWith("/v2") ? "POST" : "PUT", path, r -> {
                JsonObject b = s.find("boards", r.p.get("id"));
                JsonObject in = r.obj().has("board") ? r.obj().getAsJsonObject("board") : r.obj();
                JsonArray followers = b.getAsJsonArray("followers");
                if (in.has("followers")) {
                    for (JsonElement f : in.getAsJsonArray("followers")) {
                        String id = f.isJsonObject() ? str(f.getAsJsonObject(), "id") : f.getAsString();
                        // POST adds the listed users; PUT (the participants screen) takes the listed one off.
                        if (path.startsWith("/v3")) {
                            followers.remove(new com.google.gson.JsonPrimitive(id));
                        } else if (!followers.contains(new com.google.gson.JsonPrimitive(id))) {
                            followers.add(id);
                        }
                    }
                }
                b.add("followers", followers);
                return wrap("board", boardView(s, b, r.user));
            });
        }
        s.on("GET", "/v3/boards/{id}/posts", r -> {
            // The app pages by the ids of the newest / oldest posts it holds.
            String after = postTime(s, r.q("after", "")), before = postTime(s, r.q("before", "9999"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.all("posts")) {
                if (r.p.get("id").equals(str(p, "board_id")) && str(p, "parent_id") == null
                        && str(p, "created_at").compareTo(after) > 0 && str(p, "created_at").compareTo(before) < 0) {
                    if (!contains(p, "read_by", str(r.user, "id"))) {
                        JsonArray readers = p.has("read_by") ? p.getAsJsonArray("read_by") : new JsonArray();
                        readers.add(str(r.user, "id"));
                        p.add("read_by", readers);
                    }
                    out.add(postView(s, p));
                }
            }
            out.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
            return page("posts", out, r);
        });
        s.on("GET", "/v2/boards/{id}/posts/{post}", r -> wrap("post", postView(s, s.find("posts", r.p.get("post")))));
        s.on("POST", "/v2/boards/{id}/posts", r -> wrap("post", addPost(s, r, null)));
        s.on("POST", "/v2/boards/{id}/posts/{post}/replies", r -> wrap("reply", addPost(s, r, s.find("posts", r.p.get("post")))));
        s.on("DELETE", "/v2/boards/{id}/posts/{post}", r -> {
            JsonObject p = s.find("posts", r.p.get("post"));
            if (!str(r.user, "id").equals(str(p, "owner_id")) && !isManager(r.user)) {
                throw new Fail(403, "errors.forbidden");
            }
            s.remove("posts", r.p.get("post"));
            return null;
        });

        s.on("GET", "/v3/notifications", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.all("notifications")) {
                if (str(r.user, "id").equals(str(n, "user_id"))) {
                    out.add(n);
                }
            }
            out.sort((a, b) -> str(b, "updated_at").compareTo(str(a, "updated_at")));
            return page("notifications", out, r);
        });
        s.on("PUT", "/v2/notifications/{id}", r -> {
            s.find("notifications", r.p.get("id")).addProperty("viewed", true);
            return null;
        });
        s.on("DELETE", "/v2/notifications/{id}", r -> {
            s.remove("notifications", r.p.get("id"));
            return null;
        });
        s.on("DELETE", "/v2/notifications", r -> {
            s.coll("notifications").asList().removeIf(n -> str(r.user, "id").equals(str(n.getAsJsonObject(), "user_id")));
            return null;
        });
        s.on("GET", "/v3/notices", r -> {
            JsonObject o = new JsonObject();
            boolean unread = false;
            for (JsonObject n : s.all("notifications")) {
                unread |= str(r.user, "id").equals(str(n, "user_id")) && !bool(n, "viewed");
            }
            boolean messages = false;
            for (JsonObject p : s.all("posts")) {
                JsonObject b = s.findOrNull("boards", str(p, "board_id"));
                messages |= b != null && contains(b, "followers", str(r.user, "id")) && !contains(p, "read_by", str(r.user, "id"));
            }
            o.addProperty("has_new_notifications", unread);
            o.addProperty("has_new_messages", messages);
            o.addProperty("has_new_connections", false);
            boolean publishes = false;
            for (JsonObject p : s.all("publishes")) {
                publishes |= !contains(p, "read_by", str(r.user, "id"));
            }
            o.addProperty("has_new_publishes", publishes);
            return o;
        });
    }

    /** The time of the post with the given id, or the value itself when it is no post's id. */
    static String postTime(StubBackend s, String idOrTime) {
        JsonObject p = s.findOrNull("posts", idOrTime);
        return p == null ? idOrTime : str(p, "created_at");
    }

    static JsonObject boardView(StubBackend s, JsonObject b, JsonObject viewer) {
        JsonObject v = b.deepCopy();
        JsonObject latest = null;
        for (JsonObject p : s.all("posts")) {
            if (str(b, "id").equals(str(p, "board_id")) && str(p, "parent_id") == null
                    && (latest == null || str(p, "created_at").compareTo(str(latest, "created_at")) > 0)) {
                latest = p;
            }
        }
        v.add("latest_post", latest == null ? null : postView(s, latest));
        boolean viewed = true;
        for (JsonObject p : s.all("posts")) {
            if (viewer != null && str(b, "id").equals(str(p, "board_id")) && !str(viewer, "id").equals(str(p, "owner_id"))) {
                viewed &= contains(p, "read_by", str(viewer, "id"));
            }
        }
        v.addProperty("viewed", viewed);
        JsonArray people = new JsonArray();
        for (JsonElement f : b.getAsJsonArray("followers")) {
            JsonObject u = s.findOrNull("users", f.getAsString());
            if (u != null) {
                JsonObject pv = actor(u);
                pv.addProperty("type", "user");
                people.add(pv);
            }
        }
        v.add("followers", people);
        v.add("connections", people);
        v.addProperty("follower_count", people.size());
        v.add("owner_entity_id", b.get("company_id"));
        JsonObject owner = s.findOrNull("users", str(b, "owner_id"));
        if (owner != null) {
            v.add("owner", actor(owner));
        }
        v.addProperty("allow_posts", true);
        return v;
    }

    /** Who did something: id, name and avatar of a user. */
    static JsonObject actor(JsonObject u) {
        JsonObject o = ref(u);
        o.add("avatar_url", u.get("avatar_url"));
        return o;
    }

    /** A record as others name it: its id and name. */
    static JsonObject ref(JsonObject record) {
        JsonObject o = new JsonObject();
        o.add("id", record.get("id"));
        o.add("name", record.get("name"));
        return o;
    }

    static JsonObject postView(StubBackend s, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject u = s.findOrNull("users", str(p, "owner_id"));
        if (u != null) {
            v.add("owner", actor(u));
        }
        JsonArray replies = new JsonArray();
        for (JsonObject rp : s.all("posts")) {
            if (str(p, "id").equals(str(rp, "parent_id"))) {
                replies.add(postView(s, rp));
            }
        }
        v.add("replies", replies);
        v.addProperty("reply_count", replies.size());
        // Who has seen the post: the readers other than its writer.
        JsonArray viewers = new JsonArray();
        for (JsonElement id : p.has("read_by") ? p.getAsJsonArray("read_by") : new JsonArray()) {
            JsonObject reader = s.findOrNull("users", id.getAsString());
            if (reader != null && !id.getAsString().equals(str(p, "owner_id"))) {
                viewers.add(actor(reader));
            }
        }
        v.add("viewers", viewers);
        v.addProperty("viewer_count", viewers.size());
        withMedia(s, v);
        if (v.has("attachments") && v.get("attachments").isJsonArray()) {
            v.getAsJsonArray("attachments").forEach(a -> withMedia(s, a.getAsJsonObject()));
        }
        return v;
    }

    /** An image post (or attachment) names its upload (the public_id); it carries the image's URL. */
    static void withMedia(StubBackend s, JsonObject p) {
        if ("img".equals(str(p, "type")) && str(p, "content") != null && str(p, "media") == null) {
            JsonObject media = new JsonObject();
            media.addProperty("large", s.url() + "upload/" + str(p, "content"));
            media.addProperty("thumb", s.url() + "upload/" + str(p, "content"));
            p.add("media", media);
        }
    }

    static JsonObject addPost(StubBackend s, Req r, JsonObject parent) {
        JsonObject board = s.find("boards", r.p.get("id"));
        if (!contains(board, "followers", str(r.user, "id"))) {
            throw new Fail(403, "errors.not_a_follower");
        }
        JsonObject b = r.obj().has("post") ? r.obj().getAsJsonObject("post") : r.obj();
        if ((str(b, "content") == null || str(b, "content").isEmpty()) && !b.has("attachments") && !b.has("media")) {
            throw new Fail(400, "errors.message_required");
        }
        b.add("board_id", board.get("id"));
        b.add("owner_id", r.user.get("id"));
        if (parent != null) {
            b.add("parent_id", parent.get("id"));
        }
        JsonObject p = s.insert("posts", b);
        for (JsonElement f : board.getAsJsonArray("followers")) {
            if (!f.getAsString().equals(str(r.user, "id"))) {
                JsonObject n = new JsonObject();
                n.add("user_id", f);
                JsonObject msg = new JsonObject();
                msg.addProperty("type", "template");
                msg.addProperty("template", parent == null ? "Notifications.NewPost" : "Notifications.NewReply");
                JsonObject vars = new JsonObject();
                vars.add("name", r.user.get("name"));
                vars.add("avatar_url", r.user.get("avatar_url"));
                vars.add("message", p.get("content"));
                msg.add("vars", vars);
                n.add("message", msg);
                // A tap opens the board: a conversation ("msg"), or a logbook ("log") at the post.
                JsonObject action = new JsonObject();
                action.addProperty("uri", "log".equals(str(board, "type")) ? "log" : "msg");
                JsonObject target = new JsonObject();
                target.add("board_id", board.get("id"));
                target.add("post_id", (parent == null ? p : parent).get("id"));
                action.add("vars", target);
                n.add("action", action);
                n.addProperty("viewed", false);
                s.insert("notifications", n);
            }
        }
        return postView(s, p);
    }

    // ---- referrals, payroll, reports, quizzes, disclaimers, galleries, uploads, static files ----

    static void misc(StubBackend s) {
        // Referral rewards become available 30 days after they are earned; a withdrawal pays
        // out the available balance less the fee.
        s.on("GET", "/v3/user/referral/summary", r -> {
            double available = 0, pending = 0, earned = 0;
            String lastWithdrawal = null;
            for (JsonObject t : referrals(s, r.user)) {
                double amount = t.get("amount").getAsDouble();
                if ("debit".equals(str(t, "type"))) {
                    available -= amount + t.get("fee").getAsDouble();
                    lastWithdrawal = str(t, "created_at");
                } else if (str(t, "available_at").compareTo(now()) <= 0) {
                    available += amount;
                    earned += amount;
                } else {
                    pending += amount;
                    earned += amount;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("available_balance", available);
            o.addProperty("pending_balance", pending);
            o.addProperty("total_earnings", earned);
            o.addProperty("last_withdrawal", lastWithdrawal);
            o.add("withdrawal_fee", s.db.getAsJsonObject("referral").get("withdrawal_fee"));
            return o;
        });
        s.on("GET", "/v3/user/referral/transactions", r -> page("transactions", referrals(s, r.user), r));
        s.on("POST", "/v3/user/referral/withdraw", r -> {
            double available = 0;
            for (JsonObject t : referrals(s, r.user)) {
                double amount = t.get("amount").getAsDouble();
                if ("debit".equals(str(t, "type"))) {
                    available -= amount + t.get("fee").getAsDouble();
                } else if (str(t, "available_at").compareTo(now()) <= 0) {
                    available += amount;
                }
            }
            double fee = s.db.getAsJsonObject("referral").get("withdrawal_fee").getAsDouble();
            if (available <= fee) {
                throw new Fail(400, "errors.nothing_to_withdraw");
            }
            JsonObject t = new JsonObject();
            t.add("user_id", r.user.get("id"));
            t.addProperty("type", "debit");
            t.addProperty("status", "processing");
            t.addProperty("amount", available - fee);
            t.addProperty("fee", fee);
            t.addProperty("available_at", now());
            s.insert("referral_transactions", t);
            return null;
        });

        s.on("GET", "/payroll/employee/workhistory", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.all("companies")) {
                if (c.get("id").getAsString().equals(str(r.user, "company_id")) && bool(c, "payroll_enabled")) {
                    JsonObject entry = new JsonObject();
                    JsonObject company = new JsonObject();
                    company.add("company_id", c.get("id"));
                    company.add("company_name", c.get("name"));
                    company.add("company_logo", c.get("avatar_url"));
                    entry.add("company", company);
                    JsonObject employee = new JsonObject();
                    employee.add("id", r.user.get("id"));
                    employee.addProperty("active", true);
                    employee.add("start_date", r.user.get("created_at"));
                    entry.add("employee", employee);
                    JsonObject last = null;
                    for (JsonObject p : s.all("paystubs")) {
                        if (str(c, "id").equals(str(p, "company_id")) && str(r.user, "id").equals(str(p, "user_id"))
                                && (last == null || str(p, "payday").compareTo(str(last, "payday")) > 0)) {
                            last = p;
                        }
                    }
                    entry.add("last_paystub", last);
                    out.add(entry);
                }
            }
            return wrap("companies", out);
        });
        s.on("GET", "/payroll/employee/workhistory/{company}/onboard/link", r -> {
            s.find("companies", r.p.get("company"));
            JsonObject o = new JsonObject();
            o.addProperty("url", s.url() + "payroll/onboard/" + r.p.get("company") + "/" + str(r.user, "id"));
            return o;
        });
        s.on("GET", "/payroll/employee/workhistory/{company}/paystubs", r -> page("paystubs", payroll(s, r, "paystubs"), r));
        s.on("GET", "/payroll/employee/workhistory/{company}/documents", r -> page("documents", payroll(s, r, "tax_forms"), r));
        s.on("GET", "/payroll/employee/workhistory/{company}/paystubs/{doc}", r -> pdf(s, r, "paystubs"));
        s.on("GET", "/payroll/employee/workhistory/{company}/documents/{doc}", r -> pdf(s, r, "tax_forms"));

        s.on("GET", "/v3/reports", r -> Reports.labourAgainstSales(s, r));
        s.on("GET", "/v3/pos/{id}/integrations", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : s.all("integrations")) {
                if (r.p.get("id").equals(str(i, "location_id"))) {
                    out.add(i);
                }
            }
            return page("integrations", out, r);
        });
        s.on("GET", "/v3/ical", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", s.url() + "ical/" + str(r.user, "id") + ".ics");
            return o;
        });
        s.on("GET", "/v3/quizzes", r -> ownedBy(s, r, "quizzes"));
        s.on("GET", "/v3/disclaimers", r -> ownedBy(s, r, "disclaimers"));

        for (String kind : new String[]{"users", "companies"}) {
            s.on("GET", "/v2/" + kind + "/{id}/gallery", r -> wrap("galleries", gallery(s, r.p.get("id"))));
            s.on("POST", "/v2/" + kind + "/{id}/gallery", r -> {
                JsonObject g = r.obj().has("gallery") ? r.obj().getAsJsonObject("gallery") : r.obj();
                g.addProperty("owner_id", r.p.get("id"));
                g.addProperty("id", s.ids.incrementAndGet());
                return picture(s, s.insert("galleries", g));
            });
            s.on("DELETE", "/v2/" + kind + "/{id}/gallery/{item}", r -> {
                s.remove("galleries", r.p.get("item"));
                return null;
            });
        }

        // Upload signatures: the app's second server (SERVER_URL) signs one upload request at
        // a time (/s/cl); the API signs a list of them (s/oss under the base URL).
        s.open("POST", "/s/cl", r -> signUpload(s, r.obj()));
        s.open("POST", "/v2/s/oss", r -> {
            JsonArray images = new JsonArray();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject one = signUpload(s, e.getAsJsonObject());
                one.addProperty("target", str(e.getAsJsonObject(), "id"));
                one.addProperty("type", str(e.getAsJsonObject(), "type"));
                one.addProperty("expires", System.currentTimeMillis() / 1000 + 3600);
                images.add(one);
            }
            JsonObject out = wrap("images", images);
            out.addProperty("base_api_url", s.url() + "upload/");
            out.add("api_key", s.db.getAsJsonObject("uploads").get("api_key"));
            return out;
        });

        s.open("POST", "/s/referral", r -> {
            JsonObject b = r.obj();
            for (String k : new String[]{"email", "business_name", "contact_name", "phone_number"}) {
                if (str(b, k) == null || str(b, k).trim().isEmpty()) {
                    throw new Fail(400, "errors." + k + "_required");
                }
            }
            if (userByLogin(s, str(b, "email")) == null) {
                throw new Fail(404, "errors.user_not_found");
            }
            b.addProperty("status", "received");
            s.insert("referrals", b);
            return 201;
        });
        s.open("GET", "/assets/global.json", r -> s.db.get("global"));
        // The locale files are the app's own language files (src/main/assets): one copy for both.
        s.open("GET", "/locales/{lang}/generic.json", r -> {
            String file = Map.of("en-US", "lang_en.json", "es-US", "lang_es.json", "fr-CA", "lang_fr.json").get(r.p.get("lang"));
            if (file == null || !java.nio.file.Files.exists(java.nio.file.Paths.get("src/main/assets", file))) {
                return 404; // as a file host: no body
            }
            return com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("src/main/assets", file)));
        });
    }

    /** Signs one upload the way the image host checks it: SHA-1 of the sorted parameters and the secret. */
    static JsonObject signUpload(StubBackend s, JsonObject req) throws Exception {
        JsonObject cfg = s.db.getAsJsonObject("uploads");
        String kind = str(req, "type") != null ? str(req, "type") : str(req, "folder") != null ? str(req, "folder") : str(req, "category");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("public_id", (kind != null ? kind : "upload") + "/" + s.ids.incrementAndGet());
        JsonArray tags = req.has("tags") && req.get("tags").isJsonArray() ? req.getAsJsonArray("tags") : new JsonArray();
        if (tags.size() > 0) {
            List<String> list = new ArrayList<>();
            tags.forEach(t -> list.add(t.getAsString()));
            params.put("tags", String.join(",", list));
        }
        JsonObject out = new JsonObject();
        out.addProperty("timestamp", params.get("timestamp"));
        out.addProperty("public_id", params.get("public_id"));
        out.add("tags", tags);
        out.addProperty("signature", StubBackend.sign(params, str(cfg, "api_secret")));
        out.add("api_key", cfg.get("api_key"));
        out.add("cloud_name", cfg.get("cloud_name"));
        out.addProperty("base_api_url", s.url() + "upload/");
        return out;
    }

    static List<JsonObject> referrals(StubBackend s, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("referral_transactions")) {
            if (str(user, "id").equals(str(t, "user_id"))) {
                out.add(t);
            }
        }
        return out;
    }

    static List<JsonObject> payroll(StubBackend s, Req r, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : s.all(kind)) {
            if (r.p.get("company").equals(str(d, "company_id")) && str(r.user, "id").equals(str(d, "user_id"))) {
                out.add(d);
            }
        }
        return out;
    }

    /** A document as a one-page PDF whose text is built from its record. */
    static Object pdf(StubBackend s, Req r, String kind) {
        for (JsonObject d : payroll(s, r, kind)) {
            if (r.p.get("doc").equals(str(d, "id"))) {
                String text = (str(d, "title") + " " + str(d, "period_start") + " " + str(d, "period_end") + " " + str(d, "date"))
                        .replace("null", "").replaceAll("[()\\\\]", "");
                String stream = "BT /F1 12 Tf 50 750 Td (" + text + ") Tj ET";
                return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                        + "4 0 obj<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream endobj\n"
                        + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
            }
        }
        throw new Fail(404, "errors.not_found");
    }

    static Object ownedBy(StubBackend s, Req r, String kind) {
        String owner = r.q("owner_id", str(r.user, "company_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : s.all(kind)) {
            if (owner.equals(str(q, "owner_id")) && (r.q("type", null) == null || r.q("type", "").equals(str(q, "type")))) {
                out.add(q);
            }
        }
        return page(kind, out, r);
    }

    static JsonArray gallery(StubBackend s, String owner) {
        JsonArray out = new JsonArray();
        for (JsonObject g : s.all("galleries")) {
            if (owner.equals(str(g, "owner_id"))) {
                out.add(picture(s, g));
            }
        }
        return out;
    }

    /** A gallery picture is the image host's upload named by its public id. */
    static JsonObject picture(StubBackend s, JsonObject g) {
        if (str(g, "public_id") != null) {
            g.addProperty("large_url", s.url() + "upload/" + str(g, "public_id"));
            g.addProperty("thumb_url", s.url() + "upload/" + str(g, "public_id"));
        }
        return g;
    }
}
