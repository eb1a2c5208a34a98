/*
 * Persists login, tenant, company and schedule state in SharedPreferences under keys taken from
 * string resources. Auth responses and the company are stored as Gson JSON strings and parsed back
 * on read, and arbitrary maps are kept as JSON under a caller-given key. Tenant-scoped settings
 * append the current tenant, with '+' stripped, to the resource key, so they follow whatever
 * saveTenant stored last. Every instance method goes through the preferences field, which no
 * method here assigns, so it must be set before use; only the static saveAuthResponse opens the
 * default preferences itself. Several methods are second names that delegate to others.
 */
package com.telrolin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSCompany;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;
import util.DateUtils2;

public final class PreferenceStore {
    /**
     * Writes go through apply(), which updates this in-memory view at once and saves to disk in
     * the background.
     */
    public SharedPreferences preferences;

    /**
     * Writes to the default shared preferences, not the preferences field, so instance readers see
     * these values only when that field holds the default file. TERMS_ACCEPTED receives the
     * current AppUtils.useAltPrefKey value, not a fixed true.
     */
    public static void saveAuthResponse(Context context, OSSAuthResponse response) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor  = prefs.edit();
        String data = new Gson().toJson(response);
        editor.putString(context.getString(R.string.SAVED_RESPONSE), data);
        editor.putBoolean(context.getString(R.string.TERMS_ACCEPTED), AppUtils.useAltPrefKey);
        editor.apply();
    }

    public final void saveFlag(Context context, boolean value) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        Gson gson = new Gson();
        editor.putBoolean(context.getString(R.string.LOAD_FIRST_TENANT), value);
        editor.apply();
    }

    /**
     * Same JSON format as saveAuthResponse, but under SAVED_USER_RESPONSE and through the
     * preferences field.
     */
    public final void saveAuthResponseForUser(Context context, OSSAuthResponse response) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        Gson gson = new Gson();
        String data = gson.toJson(response);
        editor.putString(context.getString(R.string.SAVED_USER_RESPONSE), data);
        editor.putBoolean(context.getString(R.string.TERMS_ACCEPTED), AppUtils.useAltPrefKey);
        editor.apply();
    }

    /**
     * The key depends on AppUtils.useAltPrefKey at call time: true stores under SESSION_TOKEN2,
     * false under SESSION_TOKEN3, so a reader must check the same flag to find the token.
     */
    public final void saveAccessToken(Context context, String token) {
        SharedPreferences.Editor editor = this.preferences.edit();
        if (AppUtils.useAltPrefKey) {
            editor.putString(context.getString(R.string.SESSION_TOKEN2), token).apply();
        } else {
            editor.putString(context.getString(R.string.SESSION_TOKEN3), token).apply();
        }
    }

    /**
     * Returns null when saveCompany never stored anything; otherwise Gson rebuilds the OSSCompany
     * from the stored JSON.
     */
    public final OSSCompany getCompany(Context context) {
        OSSCompany company;
        String key = context.getString(R.string.SAVED_COMPANY);
        String data = this.preferences.getString(key, null);
        if (data != null) {
            company = new Gson().fromJson(data, OSSCompany.class);
        } else {
            company = null;
        }

        return company;
    }

    // Tenant-scoped keys use the tenant without any '+' characters
    public final String getTenantLabel(Context context) {
        // Example: tenant "+44 20" gives TENANT_LABEL's text followed by "44 20"; with no tenant
        // stored, the suffix is the string "null".
        String tenant = getTenant(context);
        String tenantKey = (tenant != null && tenant.contains("+"))
                ? tenant.replace("+", "")
                : tenant;
        String key = context.getString(R.string.TENANT_LABEL) + tenantKey;
        return this.preferences.getString(key, null);
    }

    /** The global.json text that ServerDataManager.fetchAndCache stored, or null before the first fetch. */
    public final String getGlobalJson(Context context) {
        // Reads the string stored under the pref_language_id key, or null if it was never written.
        return this.preferences.getString(context.getString(R.string.pref_language_id), null);
    }

    public final String getDeviceToken(Context context) {
        String key = context.getString(R.string.DEVICE_TOKEN);
        return this.preferences.getString(key, null);
    }

    public final String getTenantCode(Context context) {
        String tenant = getTenant(context);
        String tenantKey = (tenant != null && tenant.contains("+"))
                ? tenant.replace("+", "")
                : tenant;
        String key = context.getString(R.string.TENANT_CODE) + tenantKey;
        return this.preferences.getString(key, null);
    }

    /**
     * Returns -1 both when context is null and when no position was saved.
     */
    public final int getSelectedPosition(Context context) {
        String savedTag = null;
        int savedPos = -1;
        if (context != null) {
            savedTag = context.getString(R.string.SELECTED_TENANT);
            savedPos = this.preferences.getInt(savedTag, -1);
            return savedPos;
        } else {
            return savedPos;
        }
    }

    /**
     * This TENANT value feeds every tenant-scoped key, so changing it through saveTenant switches
     * all of those settings at once.
     */
    public final String getTenant(Context context) {
        String key = context.getString(R.string.TENANT);
        return this.preferences.getString(key, null);
    }

    /** The server the app's requests go to, as ApiClient2 reads it. */
    public final String getBaseUrl(Context context) {
        // Ignores context and the stored preferences and returns the static
        // SessionManager.baseUrl, so an assignment to that field shows on the next call.
        return SessionManager.baseUrl;
    }

    public final String getServerUrl(Context context) {
        // Falls back to a built-in default address when no SERVER_URL is stored.
        return this.preferences.getString(context.getString(R.string.SERVER_URL), "https://links.example/");
    }

    /**
     * id is itself the preferences key, not a resource id. Gson reads JSON numbers into Object
     * slots as Double, so putMapEntry(5, "m", "k") reads back as 5.0; returns null when the key is
     * absent.
     */
    public final HashMap getStoredMap(String id) {
        Gson gson = new Gson();
        String data = this.preferences.getString(id, null);

        if (data != null) {
            TypeToken typeToken = new MapTypeToken();
            return (HashMap) gson.fromJson(data, typeToken.getType());
        } else {
            return null;
        }
    }

    public final String getUsername(Context context) {
        String key = context.getString(R.string.USERNAME);
        return this.preferences.getString(key, null);
    }

    // The phone number a user signs in with, stored when it was verified (saveTenant).
    public final String getPhoneNumber(Context context) {
        // Returns the same TENANT string as getTenant and reads no key of its own.
        return getTenant(context);
    }

    public final String getSavedPassword(Context context) {
        return this.preferences.getString(context.getString(R.string.PASSWORD), null);
    }

    // Fingerprint login is on for the stored tenant (the login screen reads getTenantFlag).
    public final void setFingerprintEnabled(Context context, boolean enabled) {
        // Writes the tenant-scoped TENANT_FREE flag, the one that getTenantFlag and
        // isFingerprintEnabled read.
        setTenantFlag(context, enabled);
    }

    public final boolean isFingerprintEnabled(Context context) {
        // context must be a FragmentActivity, or the cast throws ClassCastException.
        return getTenantFlag((FragmentActivity) context);
    }

    // The password and login kept for fingerprint sign-in.
    public final void setStoredPassword(Context context, String password) {
        this.preferences.edit().putString(context.getString(R.string.PASSWORD), password).apply();
    }

    public final void setStoredLogin(Context context, String login) {
        this.preferences.edit().putString(context.getString(R.string.USERNAME), login).apply();
    }

    // Whether the user was already asked to turn fingerprint sign-in on.
    public final void setLoginMethodAsked(Context context, boolean asked) {
        this.preferences.edit().putBoolean(context.getString(R.string.LOGIN_METHOD_ASKED), asked).apply();
    }

    public final boolean isFingerprintDeclined(Context context) {
        // Reads the LOGIN_METHOD_ASKED flag written by setLoginMethodAsked; false until first set.
        return this.preferences.getBoolean(context.getString(R.string.LOGIN_METHOD_ASKED), false);
    }

    // How the user signs in: 201 with a password, 202 with Facebook.
    public final void saveLoginType(Context context, int type) {
        this.preferences.edit().putInt(context.getString(R.string.LOGIN_TYPE), type).apply();
    }

    public final int getAuthState(Context context) {
        // Returns whatever saveLoginType stored, or 0 when nothing was.
        return this.preferences.getInt(context.getString(R.string.LOGIN_TYPE), 0);
    }

    // Other names that callers of other versions use for the members above.
    public final void setPasswordSaved(Context context, boolean enabled) {
        setFingerprintEnabled(context, enabled);
    }

    public final boolean isNetworkAvailable(Context context) {
        // Returns the tenant's TENANT_FREE flag through isFingerprintEnabled; no network state is
        // inspected.
        return isFingerprintEnabled(context);
    }

    public final void clearSessionToken(Context context, String password) {
        // Stores the given password under PASSWORD; nothing is removed.
        setStoredPassword(context, password);
    }

    public final void clearLoginState(Context context, String login) {
        // Stores login under USERNAME, as setStoredLogin does.
        setStoredLogin(context, login);
    }

    public final void setBusy(Context context, boolean asked) {
        setLoginMethodAsked(context, asked);
    }

    public final void promptSaveCredentials(Context context, int type) {
        saveLoginType(context, type);
    }

    public final int getLoginMethod(Context context) {
        return getAuthState(context);
    }

    public final void setBiometricEnabled(Context context, boolean enabled) {
        setFingerprintEnabled(context, enabled);
    }

    public final void setStoredUsername(Context context, String login) {
        setStoredLogin(context, login);
    }

    // Set when the schedule must be loaded again, e.g. after a shift was created.
    public final void setRefreshNeeded(Context context, boolean needed) {
        // This flag is global, not scoped to a tenant.
        this.preferences.edit().putBoolean(context.getString(R.string.REFRESH_NEEDED), needed).apply();
    }

    /**
     * Returns false for a null activity or when the flag was never set for the current tenant.
     */
    public final boolean getTenantFlag(FragmentActivity activity) {
        if (activity != null) {
            String tenant = this.getTenant(activity);
            String tenantKey = (tenant != null && tenant.contains("+"))
                    ? tenant.replace("+", "")
                    : tenant;
            String key = activity.getString(R.string.TENANT_FREE) + tenantKey;
            return this.preferences.getBoolean(key, false);
        } else {
            return false;
        }
    }

    public final boolean getTenantNotice(Context context) {
        String tenant = getTenant(context);
        String tenantKey = (tenant != null && tenant.contains("+"))
                ? tenant.replace("+", "")
                : tenant;
        String key = context.getString(R.string.TENANT_NOTICE) + tenantKey;
        return this.preferences.getBoolean(key, false);
    }

    /**
     * Putting null into an editor removes the key, so later reads of either auth response get
     * their default.
     */
    public final void clearAuthResponses(Context context) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        editor.putString(context.getString(R.string.SAVED_RESPONSE), null);
        editor.putString(context.getString(R.string.SAVED_USER_RESPONSE), null);
        editor.apply();
    }

    /**
     * Read-modify-write of the whole map: the stored JSON is parsed, entryId is added or
     * overwritten, and the full map is written back. Because apply updates memory at once, a
     * following call already sees this entry.
     */
    public final void putMapEntry(Object value, String mapId, String entryId) {
        HashMap<String, Object> map = getStoredMap(mapId);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(entryId, value);
        Gson gson = new Gson();
        String data = gson.toJson(map);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(mapId, data);
        editor.apply();
    }

    public final void saveLastSyncTime(FragmentActivity activity, Calendar last) {
        Date time = null;
        if (last != null) {
            time = last.getTime();
        }

        // A null Calendar stores null, which removes the key; otherwise the time is formatted with
        // the pattern yyyy-MM-dd HH:mm:ss.
        String text = time == null ? null : DateUtils2.formatDate(time, "yyyy-MM-dd HH:mm:ss");
        this.preferences.edit().putString(activity.getString(R.string.LAST_SYNC_TIME_FMT), text).apply();
    }

    /**
     * Pairs with getCompany, which parses this JSON back.
     */
    public final void saveCompany(Context context, OSSCompany company) {
        SharedPreferences.Editor editor = this.preferences.edit();
        Gson gson = new Gson();
        String data = gson.toJson(company);
        editor.putString(context.getString(R.string.SAVED_COMPANY), data);
        editor.apply();
    }

    public final void saveTermsAccepted(FragmentActivity activity) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // As in saveAuthResponse, the value written is the current AppUtils.useAltPrefKey.
        editor.putBoolean(activity.getString(R.string.TERMS_ACCEPTED), AppUtils.useAltPrefKey);
        editor.apply();
    }

    public final void setTenantLabel(Context context, String value) {
        String tenant = getTenant(context);
        String tenantKey = (tenant != null && tenant.contains("+"))
                ? tenant.replace("+", "")
                : tenant;
        this.preferences.edit().putString(context.getString(R.string.TENANT_LABEL) + tenantKey, value).apply();
    }

    public final void setTenantFlag(Context context, boolean value) {
        // A null context makes this a no-op, matching getTenantFlag, which returns false for null.
        if (context != null) {
            String tenant = getTenant(context);
            String tenantKey = (tenant != null && tenant.contains("+"))
                    ? tenant.replace("+", "")
                    : tenant;
            this.preferences.edit().putBoolean(context.getString(R.string.TENANT_FREE) + tenantKey, value).apply();
        }
    }

    public final void setTenantNotice(Context context, boolean value) {
        String tenant = getTenant(context);
        String tenantKey = (tenant != null && tenant.contains("+"))
                ? tenant.replace("+", "")
                : tenant;
        this.preferences.edit().putBoolean(context.getString(R.string.TENANT_NOTICE) + tenantKey, value).apply();
    }

    /**
     * id is a string resource id; its text, not the number, becomes the key.
     */
    public final void putBooleanById(Context context, int id, boolean value) {
        this.preferences.edit().putBoolean(context.getString(id), value).apply();
    }

    public final void setTenantCode(Context context, String value) {
        String tenant = getTenant(context);
        String tenantKey = (tenant != null && tenant.contains("+"))
                ? tenant.replace("+", "")
                : tenant;
        this.preferences.edit().putString(context.getString(R.string.TENANT_CODE) + tenantKey, value).apply();
    }

    public final void markFirstRun(Context context) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        // Only ever sets true; no method here writes false.
        editor.putBoolean(context.getString(R.string.FIRST_RUN), true);
        editor.apply();
    }

    /**
     * Tenant and position go through one apply, so readers never see one updated without the
     * other. Call this before the tenant-scoped setters, since they key on the tenant stored at
     * call time.
     */
    public final void saveTenant(int selectedPos, Context context, String tenant) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        editor.putString(context.getString(R.string.TENANT), tenant);
        editor.putInt(context.getString(R.string.SELECTED_TENANT), selectedPos);
        editor.apply();
    }

    /**
     * value is unboxed, so null throws NullPointerException.
     */
    public final void setSelectedPosition(Context context, Integer value) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        editor.putInt(context.getString(R.string.SELECTED_TENANT), value);
        editor.apply();
    }

    /**
     * All three keys share one editor and are committed by the single apply at the end; PASSWORD
     * and USERNAME are the keys that getSavedPassword and getUsername read.
     */
    public final void saveCredentials(Context context, String username, String password, String authHeader) {
        SharedPreferences.Editor editor  = this.preferences.edit();
        editor.putString(context.getString(R.string.PASSWORD), password);
        editor.putString(context.getString(R.string.USERNAME), username);
        editor.putString(context.getString(R.string.AUTH_HEADER), authHeader).apply();
    }

    // The schedule chosen on the schedule screen: its id, name and location.
    public final void saveSchedule(Context context, String scheduleId, String scheduleName, String locationId) {
        // The three schedule values are written together in one apply; only the id has a getter
        // here.
        this.preferences.edit().putString(context.getString(R.string.SCHEDULE_ID), scheduleId)
                .putString(context.getString(R.string.SCHEDULE_NAME), scheduleName)
                .putString(context.getString(R.string.SCHEDULE_LOCATION_ID), locationId).apply();
    }

    public final String getScheduleId(Context context) {
        return this.preferences.getString(context.getString(R.string.SCHEDULE_ID), null);
    }
}
