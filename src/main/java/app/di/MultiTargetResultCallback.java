/*
 * Delivers the result of one API call to the object that made it, chosen by an integer kind set in
 * the constructor. onFailure and onResponse both switch on the kind, cast the stored target to the
 * matching screen, ResultCallback or String, and update it. Kinds 0 to 7 each name one target
 * type, and any other kind means a security code screen. Failures show a translated message or
 * forward the raw one. Successes save data into SessionManager or preferences, then close, refresh
 * or advance the screen. The geofence clock-in kind chains further steps: it stores the fetched
 * disclaimers, then asks for matching disclaimers, opens photo capture, or sends the clock-in
 * payload.
 */
package app.di;

import android.content.Intent;
import android.util.Log;

import network.ApiCallback;
import callbacks.ResultCallback;
import app.profile.RateChangeBaseFragment;
import contacts.ReferContactFormBase;
import app.schedule.employer.WhoIsOnFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.disclaimers.DisclaimerActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSConnections;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.telrolin.rest.model.Rule;
import com.telrolin.rest.model.Shift;
import com.telrolin.rest.model.disclaimers.Disclaimer;
import com.telrolin.rest.model.disclaimers.DisclaimerList;
import com.telrolin.rest.model.schedule.OSSSchedule;
import com.telrolin.sign_up_login.activity.LocationSearchActivity;
import com.telrolin.sign_up_login.activity.SecurityCodeActivity;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;
import com.telrolin.timeclock.activity.CapturePhotoActivity_;
import com.telrolin.timeclock.activity.GeofenceClockInActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public final class MultiTargetResultCallback extends ApiCallback {
    /**
     * Chooses the branch and the class the target is cast to, so it must agree with the target's
     * type.
     */
    public final int kind;
    /**
     * A screen for most kinds, a ResultCallback for kind 4, and the session key String for kind 3.
     */
    public final Object target;

    /**
     * Target first, then kind.
     */
    public MultiTargetResultCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Unused no-op failure handler.
    private final void ignoreFailure(ApiError apiError) {}

    /**
     * Kind 3 does nothing on failure. Kind 4 forwards the raw, untranslated message to its
     * callback.
     */
    @Override
    public final void onFailure(ApiError apiError) {
        switch (this.kind) {
            case 0:
                ProfileEditBaseFragment profileEditBaseFragment = (ProfileEditBaseFragment) this.target;
                profileEditBaseFragment.setLoadingState(100, true);
                // The rate-changed error code goes to handleRateChanged instead of being shown.
                // Every other code is translated and shown.
                if (apiError.getMessage().equals("errors.skill_rate_changed")) {
                    profileEditBaseFragment.handleRateChanged(apiError);
                    return;
                } else {
                    profileEditBaseFragment.showError(profileEditBaseFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                    return;
                }
            case 1:
                RateChangeBaseFragment rateChangeBaseFragment = (RateChangeBaseFragment) this.target;
                rateChangeBaseFragment.setLoadingState(100, true);
                rateChangeBaseFragment.showError(rateChangeBaseFragment.rootLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 2:
                ReferContactFormBase referContactFormBase = (ReferContactFormBase) this.target;
                referContactFormBase.showProgress(100);
                referContactFormBase.showError(referContactFormBase.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 3:
                return;
            case 4:
                ((ResultCallback) this.target).onError(apiError.getMessage());
                return;
            case 5:
                GeofenceClockInActivity geofenceClockInActivity = (GeofenceClockInActivity) this.target;
                geofenceClockInActivity.setLoading(100, true);
                geofenceClockInActivity.showSnackbar(geofenceClockInActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                int i = GeofenceClockInActivity.DEFAULT_FLAG;
                Log.e("com.telrolin.timeclock.activity.f", "getDisclaimers()::onFailure::" + apiError.getMessage());
                return;
            case 6:
                WhoIsOnFragment whoIsOnFragment = (WhoIsOnFragment) this.target;
                whoIsOnFragment.setLoadingState(100, false);
                whoIsOnFragment.showError(whoIsOnFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 7:
                LocationSearchActivity locationSearchActivity = (LocationSearchActivity) this.target;
                locationSearchActivity.showSnackbar(locationSearchActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                locationSearchActivity.setLoading(100, true);
                return;
            // Any kind other than 0 to 7 ends here.
            default:
                SecurityCodeActivity securityCodeActivity = (SecurityCodeActivity) this.target;
                securityCodeActivity.stopLoading(100);
                securityCodeActivity.showSnackbar(securityCodeActivity.rootView, LocaleManager.translate(apiError.getMessage()));
                return;
        }
    }

    @Override
    public final void onResponse(Response response) {
        switch (this.kind) {
            case 0:
                ProfileEditBaseFragment profileEditBaseFragment = (ProfileEditBaseFragment) this.target;
                profileEditBaseFragment.setLoadingState(100, true);
                profileEditBaseFragment.onSaved();
                return;
            case 1:
                RateChangeBaseFragment rateChangeBaseFragment = (RateChangeBaseFragment) this.target;
                rateChangeBaseFragment.setLoadingState(100, true);
                rateChangeBaseFragment.finishWithResult();
                return;
            case 2:
                ReferContactFormBase referContactFormBase = (ReferContactFormBase) this.target;
                referContactFormBase.showProgress(100);
                referContactFormBase.showThankYou();
                return;
            case 3:
                Log.d("OSSFirebaseMsgService", "GCM Registered Successfully.");
                SessionManager.getInstance().sessionKey = (String) this.target;
                return;
            case 4:
                // Connections from the body replace the session's list before the callback is told
                // of success.
                OSSConnections connections = (OSSConnections) response.body();
                SessionManager.getInstance().connections = connections.connections;
                ((ResultCallback) this.target).onSuccess("connection set has been fetched");
                return;
            case 5:
                GeofenceClockInActivity geofenceClockInActivity = (GeofenceClockInActivity) this.target;
                geofenceClockInActivity.setLoading(100, true);
                PreferenceStore preferenceStore = geofenceClockInActivity.preferenceStore;
                DisclaimerList disclaimerList = (DisclaimerList) response.body();
                // The fetched list is saved as JSON under a key read from a string resource, then
                // read back just below, so filtering works on the stored copy.
                preferenceStore.preferences.edit().putString(geofenceClockInActivity.getString(2131886198), new Gson().toJson(disclaimerList)).apply();
                ArrayList disclaimersToAsk = new ArrayList();
                PreferenceStore preferenceStore2 = geofenceClockInActivity.preferenceStore;
                String json = preferenceStore2.preferences.getString(geofenceClockInActivity.getString(2131886198), null);
                List storedDisclaimers = Arrays.asList(json != null ? new Gson().fromJson(json, DisclaimerList.class).disclaimers : null);
                if (storedDisclaimers != null && storedDisclaimers.size() > 0) {
                    // Keep disclaimers without rules or with a rule matching this shift
                    nextDisclaimer:
                    for (Disclaimer disclaimer : (List<Disclaimer>) storedDisclaimers) {
                        Rule[] rules = disclaimer.rules;
                        if (rules != null && rules.length > 0) {
                            int length = rules.length;
                            int i = 0;
                            while (true) {
                                if (i >= length) {
                                    // All rules were tried without a match, so the labelled
                                    // continue skips this disclaimer without adding it.
                                    continue nextDisclaimer;
                                }
                                Rule rule = rules[i];
                                // A rule matches when it is a position rule with the shift's
                                // position_id, a schedule rule with the shift's owner_entity_id,
                                // or any location rule. Type and id are compared ignoring case.
                                if ((rule.type.equalsIgnoreCase("position") && rule.id.equalsIgnoreCase(geofenceClockInActivity.shift.position_id)) || ((rule.type.equalsIgnoreCase("schedule") && rule.id.equalsIgnoreCase(geofenceClockInActivity.shift.owner_entity_id)) || rule.type.equalsIgnoreCase("location"))) {
                                    break;
                                }
                                i++;
                            }
                        }
                        disclaimersToAsk.add(disclaimer);
                    }
                }
                // Disclaimers come first. When any apply, the disclaimer screen opens with request
                // code 100 and nothing below runs.
                if (disclaimersToAsk.size() > 0) {
                    int i2 = DisclaimerActivity_.FLAG_ACTIVITY_CLEAR_TASK;
                    Intent intent = new Intent(geofenceClockInActivity, DisclaimerActivity_.class);
                    intent.putExtra("action", BaseTimeClockActivity.ClockAction.CLOCK_IN_SCHEDULED_SHIFT);
                    intent.putExtra("disclaimersToAsk", disclaimersToAsk);
                    intent.putExtra("ossShift", geofenceClockInActivity.shift);
                    intent.putExtra("lastLocation", geofenceClockInActivity.lastLocation);
                    intent.putExtra("radius", geofenceClockInActivity.distanceToShift);
                    geofenceClockInActivity.startActivityForResult(intent, 100, null);
                    return;
                }
                Shift shift = geofenceClockInActivity.shift;
                // Without a shift or its rules, neither photo capture nor a direct clock-in is
                // started.
                if (shift == null || shift.rules == null) {
                    return;
                }
                // When the shift's rules require a photo, the capture screen opens with clock
                // action 0 and request code 1, instead of clocking in here.
                if (shift.rules.mobile_photo_ci) {
                    CapturePhotoActivity_.IntentBuilder photoIntentBuilder = CapturePhotoActivity_.builder(geofenceClockInActivity);
                    photoIntentBuilder.clockAction(0);
                    OSSShift shift2 = geofenceClockInActivity.shift;
                    Intent photoIntent = photoIntentBuilder.intent;
                    photoIntent.putExtra("shift", shift2);
                    photoIntentBuilder.lastLocation(geofenceClockInActivity.lastLocation);
                    photoIntent.putExtra("radius", geofenceClockInActivity.distanceToShift);
                    photoIntentBuilder.start(1);
                    return;
                }
                // The payload for a direct clock-in carries the shift id, the source, and the last
                // location's latitude, longitude and accuracy.
                JsonObject jsonPayload = new JsonObject();
                jsonPayload.addProperty("shift_id", geofenceClockInActivity.shift.id);
                jsonPayload.addProperty("worker_notes", "");
                jsonPayload.addProperty("source", "mobile");
                jsonPayload.addProperty("lat", geofenceClockInActivity.lastLocation.getLatitude());
                jsonPayload.addProperty("lng", geofenceClockInActivity.lastLocation.getLongitude());
                jsonPayload.addProperty("rad", geofenceClockInActivity.lastLocation.getAccuracy());
                // A distance strictly greater than ci_radius adds the too-far flag: for example,
                // 150 against a radius of 100. A distance equal to the radius adds none.
                if (geofenceClockInActivity.distanceToShift > geofenceClockInActivity.shift.rules.ci_radius) {
                    JsonArray flags = new JsonArray();
                    flags.add("rule.clock_event_location.too_far_away");
                    jsonPayload.add("flags", flags);
                }
                geofenceClockInActivity.clockIn(jsonPayload);
                return;
            case 6:
                WhoIsOnFragment whoIsOnFragment = (WhoIsOnFragment) this.target;
                whoIsOnFragment.setLoadingState(100, false);
                // Skipped when the fragment is detached, but setLoadingState above has already
                // run.
                if (whoIsOnFragment.isAdded()) {
                    whoIsOnFragment.swipeRefresh.setRefreshing(false);
                    // A new schedule replaces the old one and carries only the fetched shifts.
                    whoIsOnFragment.schedule = new OSSSchedule();
                    whoIsOnFragment.schedule.shifts = ((OSSShiftList) response.body()).shifts;
                    whoIsOnFragment.updateShifts();
                    return;
                }
                return;
            case 7:
                LocationSearchActivity locationSearchActivity = (LocationSearchActivity) this.target;
                // The success message is shown first. The selected address is then stored on the
                // session's company, not the user.
                locationSearchActivity.showSnackbar(locationSearchActivity.coordinatorLayout, LocaleManager.translate("Common.Success"));
                locationSearchActivity.setLoading(100, true);
                SessionManager.getInstance().company.address = locationSearchActivity.selectedAddress;
                locationSearchActivity.navigateNext();
                locationSearchActivity.finish();
                return;
            // Any kind other than 0 to 7 only calls stopLoading on success.
            default:
                ((SecurityCodeActivity) this.target).stopLoading(100);
                return;
        }
    }
}
