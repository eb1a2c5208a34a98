/*
 * Holds session-wide state in one lazily created instance: the signed-in user, company,
 * permissions list, menu items, cached lists and lookup maps, all as public fields that other code
 * reads and writes directly. Static fields carry flags and server URLs; PreferenceStore.getBaseUrl
 * returns baseUrl from here. The helpers find the company's permission record, decide attendance
 * access, pick palette colours by index and create the overrides and integrations maps on first
 * write.
 */
package com.telrolin.manager;

import androidx.fragment.app.FragmentActivity;

import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSGlobal;
import com.telrolin.rest.model.OSSIndustry;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserFeatures;
import com.telrolin.rest.model.permissions.Permissions;
import com.telrolin.rest.model.permissions.PermissionsList;
import com.telrolin.rest.model.reports.OSSIntegration;
import com.telrolin.rest.model.rules.SchedulesRuleList;
import com.telrolin.rest.model.timecard.OSSTimecard;

import employers.EmployerList;
import app.annotations.SessionLock;
import app.shift.ScheduleFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SessionManager {

    /**
     * Null until the first getInstance call.
     */
    public static SessionManager instance;

    public boolean dirty;
    public PermissionsList permissionsList;

    public ArrayList<String> colorHexes;

    public String sessionId;
    public String sessionToken;
    public OSSUser user;
    public List<EmployerList> menuItems;
    public EmployerList.CurrentSite selectedMenuItem;
    public OSSCompany company;
    public String sessionKey;
    public ArrayList<OSSIndustry> industries;
    public OSSSkillSetItem[] skillSetItems;
    public OSSConnection[] connections;
    public int loadState;
    public ArrayList<ScheduleFilter> extraItems;
    public ArrayList<OSSTimecard> timecards;
    public SchedulesRuleList schedulesRules;
    public static boolean syncInProgress = false;
    public ArrayList<OSSGlobal.Locale> locales;
    public int selectedIndex;
    public String currentUrl;

    /**
     * Returned by every PreferenceStore.getBaseUrl call, so reassigning it changes what later
     * callers get.
     */
    public static String baseUrl = "https://go.example/v2/";
    public static String globalResourcesUrl = "https://resources.example/assets/global.json";

    public static boolean initialized = false;

    public static final SessionLock lock = new SessionLock();

    public static boolean canAccessAttendance(FragmentActivity activity, PreferenceStore preferenceStore) {
        Permissions permissions = getInstance().getCompanyPermissions();
        OSSCompany company = getInstance().company;
        boolean enabled;
        if (company != null) {
            enabled = company.attendance_enabled;
        } else {
            // Without a loaded company the stored flag decides
            String key = activity.getString(2131886123);
            enabled = preferenceStore.preferences.getBoolean(key, false);
        }
        // permissions is non-null only when a company is loaded, because getCompanyPermissions
        // returns null otherwise, so the stored flag alone never grants access and company is set
        // wherever its role is read. Managers also need timecard_approve, while every other role
        // passes.
        if (enabled && permissions != null) {
            if (company.role.equals("manager")) {
                if (permissions.timecard_approve) {
                    return true;
                }
                return false;
            }
            return true;
        }

        return false;
    }

    public static boolean dataLoaded = false;
    // Set by the language settings; nothing reads them yet.
    public static boolean localeChanged;
    public Object cachedData;
    public HashMap<String, ArrayList<OSSIntegration>> integrations;
    public HashMap<String, String> overrides;
    public OSSUserFeatures userFeatures;

    /**
     * Creates the instance with loadState 0 on the first call and returns that same one
     * afterwards.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            SessionManager manager = new SessionManager();
            manager.loadState = 0;
            instance = manager;
        }
        return instance;
    }

    /**
     * Colours are built on first use. Indices 0 to 11 return their palette entry, so 3 gives
     * "#6A7A8B"; 12 or more logs an error and returns "#99C8DF", the same colour as index 0.
     */
    public final String getColor(int colorId) {
        if (colorHexes == null) {
            initColors();
        }
        if (colorHexes != null && colorId < colorHexes.size()) {
            return colorHexes.get(colorId);
        } else {
            AppUtils.logError("Invalid color index:"  + colorId);
            return "#99C8DF";
        }
    }

    // Other names that callers use for getColor.
    public final String getColorAt(int colorId) {
        return getColor(colorId);
    }

    public final String colorForIndex(Integer colorId) {
        // A null colorId throws NullPointerException when unboxed for getColor.
        return getColor(colorId);
    }

    /**
     * Returns the first record of type "company" whose id equals the current company's id. It
     * returns null when no company, company id or permissions list is loaded, or when nothing
     * matches; the company comes from the shared instance and the list from this object.
     */
    public final Permissions getCompanyPermissions() {
        if (getInstance().company != null) {
            String id = getInstance().company.id;
            if (id != null && permissionsList != null) {
                for (Permissions record : permissionsList.permissions) {
                    if (record.type.equals("company")) {
                        if (record.id.equals(getInstance().company.id)) {
                            return record;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * The map is created on the first call. A null or empty value removes the key instead of
     * storing it, so the overrides never hold empty strings.
     */
    public final void setOverride(String key, String value) {
        if (this.overrides == null) {
            this.overrides = new HashMap<>();
        }

        if (value != null && !value.isEmpty()) {
            this.overrides.put(key, value);
        } else if (this.overrides.containsKey(key)) {
            overrides.remove(key);
        }
    }

    /**
     * Creates the map on first use; a second call with the same key replaces the earlier list.
     */
    public final void putIntegrations(String key, ArrayList<OSSIntegration> value) {
        if (this.integrations == null) {
            this.integrations = new HashMap<String, ArrayList<OSSIntegration>>();
        }

        integrations.put(key, value);
    }


    /**
     * Replaces any existing list with twelve colours, and their order fixes which colour getColor
     * returns for each index.
     */
    public final void initColors() {
        this.colorHexes = new ArrayList<>();
        this.colorHexes.add("#99C8DF");
        this.colorHexes.add("#9B94C1");
        this.colorHexes.add("#779AA4");
        this.colorHexes.add("#6A7A8B");
        this.colorHexes.add("#D7C689");
        this.colorHexes.add("#C0D887");
        this.colorHexes.add("#B0C67C");
        this.colorHexes.add("#78A38F");
        this.colorHexes.add("#ECCC74");
        this.colorHexes.add("#EEAF74");
        this.colorHexes.add("#ED9074");
        this.colorHexes.add("#ED7375");
    }
}
