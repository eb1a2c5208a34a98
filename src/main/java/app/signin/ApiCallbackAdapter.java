/*
 * Adapts one object to many callback interfaces: each instance holds a fixed int kind and an
 * untyped delegate, and each callback casts delegate to the type it needs and acts on it. The
 * constructor used decides both fields, so an instance must only be handed to the callback that
 * fits its delegate; a wrong pairing fails with ClassCastException. kind picks the branch in
 * logEvent, onResult, onError and then, where one interface serves several screens or services.
 * Shared state is the static sInstance, built once by getInstance, and lastInsets, which only
 * onApplyWindowInsets reads and writes.
 */
package app.signin;

import app.camera.util.StringUtils;
import app.camera.util.ViewInflater;

import app.dialogs.SelectionListener;

import firebaseauth.TokenRefreshOwner;
import firebaseauth.TokenRefresher;

import callbacks.ResultCallback;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import remotecalls.RemoteDelegate;

import analytics.AnalyticsClient;
import analytics.AnalyticsEventSink;
import analytics.AnalyticsLogger;
import analytics.AnalyticsService;
import analytics.EventDispatchTask;

import listeners.ListenerHandle;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;

import app.appcheck.TokenResult;

import app.authlog.AuthLogger;

import com.google.firebase.FirebaseNetworkException;

import app.bundle.ConnectionFailure;

import app.fido.Fido2Client;
import app.fido.Fido2ResultCallback;

import app.runnables.DelayedRunnable;


import cropping.ImagePicker;


import transport.EventPriority;
import transport.PayloadEncoding;
import transport.TransportEvent;
import transport.TransportRegistry;

import dispatch.IndexedCallback;

import javax.inject.Provider;

import sessions.SessionEvent;

import com.google.firebase.iid.GmsRpc;

import lifecycle.DeferredLifecycle;
import lifecycle.PendingAction;
import lifecycle.ViewDeferredLifecycle;

import com.google.android.gms.dynamic.LifecycleDelegate;

import jsonencoding.JsonEncoderConfig;
import jsonencoding.JsonEncoderContext;

import timing.TimeWindow;

import app.quirks.DeviceQuirks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.j0_2;
import com.google.android.gms.common.api.internal.v_2;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.internal.RecaptchaActivity;
import com.telrolin.activity.availability.activity.employer.CreateEditAvailabilityActivity;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.timeclock.activity.ActivityActionRunnable;

import app.adapters.SkillSetAdapter;
import app.di.LanguageSettingsFragment;
import app.notifications.MorePageFragment;
import app.dialogs.ConnectionRequestDialogFragment;
import app.schedule2.ConnectionClickListener;
import app.schedule2.ScheduleFragment;
import picker.SkillPickerActivity;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

public final class ApiCallbackAdapter
        implements ResultCallback,
        OnFailureListener,
        Continuation,
        OnApplyWindowInsetsListener,
        j0_2,
        SelectionListener,
        ImagePicker.Listener,
        OnCompleteListener,
        Provider,
        RemoteCall,
        DelayedRunnable.Target {
    /**
     * Set only by getInstance under the class lock; once set, later context arguments are ignored.
     */
    public static ApiCallbackAdapter sInstance;
    /**
     * Fixed at construction: 0 from the Context constructor, 2 from the ViewDeferredLifecycle one,
     * 22 from the Bundle one, 27 from the FIDO one, otherwise the caller's value. Branches read 7
     * in logEvent, 1, 18 and 19 in onResult and onError, and 5 in then.
     */
    public final int kind;
    /**
     * Cast by every callback to its own expected type; it stays null after the (int, boolean)
     * constructor.
     */
    public Object delegate;
    /** The insets last applied to the AppBarLayout delegate (the layout keeps its own copy private). */
    private WindowInsetsCompat lastInsets;

    /**
     * Wraps the shared Storage for the context, then calls its two read methods and drops their
     * results.
     */
    public ApiCallbackAdapter(Context context) {
        this.kind = 0;
        Storage adapter = Storage.getInstance(context);
        this.delegate = adapter;
        adapter.getSavedDefaultGoogleSignInAccount();
        adapter.getSavedDefaultGoogleSignInOptions();
    }

    /**
     * Needs the LinkedHashSet delegate made by the int constructor with kind 12; removing a
     * listener not present leaves the set unchanged.
     */
    public synchronized void removeListener(ListenerHandle listener) {
        ((LinkedHashSet) this.delegate).remove(listener);
    }

    /**
     * Needs the Storage delegate from the Context constructor.
     */
    public synchronized void clearPreferences() {
        Storage holder = (Storage) this.delegate;
        // Holds the storage's own lock during the clear, so it cannot interleave with other code
        // that takes that lock.
        holder.clear();
    }

    /**
     * Lazy singleton: the first caller's context builds the instance and every later call returns
     * it; static synchronized keeps two threads from building two.
     */
    public static synchronized ApiCallbackAdapter getInstance(Context context) {
        ApiCallbackAdapter adapter;
        adapter = sInstance;
        if (adapter != null) {
            return adapter;
        }
        ApiCallbackAdapter newAdapter = new ApiCallbackAdapter(context);
        sInstance = newAdapter;
        return newAdapter;
    }

    public static synchronized ApiCallbackAdapter fromAppContext(Context context) {
        // Passes the application context, so the singleton is built from it whatever context the
        // caller holds; the nested static synchronized call takes the same class lock again, which
        // Java allows.
        return getInstance(context.getApplicationContext());
    }

    /**
     * Needs a JsonEncoderConfig delegate; a fresh encoder writes obj into an in-memory writer with
     * the config's encoders and null handling.
     */
    public String toJsonString(Object obj) {
        StringWriter sw = new StringWriter();
        try {
            JsonEncoderConfig config = (JsonEncoderConfig) this.delegate;
            JsonEncoderContext writer = new JsonEncoderContext(sw, config.objectEncoders, config.valueEncoders,
                    config.fallbackEncoder, config.ignoreNullValues);
            writer.add(obj);
            writer.close();
            writer.jsonWriter.flush();
        } catch (IOException e) {
            // ignored
        }
        return sw.toString();
    }

    /**
     * True for "1" or a case-insensitive "true"; a missing key gives null, which parseBoolean
     * turns into false.
     */
    public boolean getBoolean(String s) {
        String str = getParam(s);
        return "1".equals(str) || Boolean.parseBoolean(str);
    }

    /**
     * Lookup order: the key's own value; else key plus "_loc_key" names a string resource in
     * packageName, formatted with the JSON array under key plus "_loc_args". Example: no value for
     * "gcm.n.title", "gcm.n.title_loc_key" is "greet" and the args are ["5"], so the result is the
     * greet string formatted with "5". Returns null when neither key is set, the resource is
     * missing or the arguments don't fit.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String s2 = getParam(key);
        if (!TextUtils.isEmpty(s2)) {
            return s2;
        }
        String key_loc_key = key.concat("_loc_key");
        s2 = getParam(key_loc_key);
        if (TextUtils.isEmpty(s2)) {
            return null;
        }
        // getIdentifier returns 0 when no string resource of that name exists in the package.
        int l = resources.getIdentifier(s2, "string", packageName);
        if (l == 0) {
            Log.w("NotificationParams", stripNotificationPrefix(key_loc_key) + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        String key_loc_args = key.concat("_loc_args");
        JSONArray jsonarray = getJsonArray(key_loc_args);
        String[] as;
        if (jsonarray == null) {
            as = null;
        } else {
            // Each element is read with optString into a string argument.
            int i1 = jsonarray.length();
            as = new String[i1];
            for (i1 = 0; i1 < as.length; i1++) {
                as[i1] = jsonarray.optString(i1);
            }
        }
        // Only a missing or malformed args array gives the plain string; an empty array still goes
        // through the formatting call.
        if (as == null) {
            return resources.getString(l);
        }
        try {
            return resources.getString(l, (Object[]) as);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(as) + " Default value will be used.", e);
        }
        return null;
    }

    /**
     * Needs a Bundle delegate (the Bundle constructor). A key that is present, or that lacks the
     * "gcm.n." prefix, is read directly; otherwise the long form is tried. Example: "gcm.n.title"
     * absent but "gcm.notification.title" present returns the latter's value; if neither exists
     * the result is null.
     */
    public String getParam(String key) {
        Bundle b = (Bundle) this.delegate;
        if (b.containsKey(key) || !key.startsWith("gcm.n.")) {
            return b.getString(key);
        }
        String gcmNotificationKey;
        if (!key.startsWith("gcm.n.")) {
            gcmNotificationKey = key;
        } else {
            gcmNotificationKey = key.replace("gcm.n.", "gcm.notification.");
        }
        if (b.containsKey(gcmNotificationKey)) {
            key = gcmNotificationKey;
        }
        return b.getString(key);
    }

    /**
     * Returns null for a missing or empty value and, after logging, for text that does not parse
     * as a JSON array.
     */
    public JSONArray getJsonArray(String key) {
        String paramValue = getParam(key);
        if (!TextUtils.isEmpty(paramValue)) {
            try {
                return new JSONArray(paramValue);
            } catch (JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + paramValue + ", falling back to default");
                return null;
            }
        }
        return null;
    }

    /**
     * The flag counts as set when either the short or the long form of the key holds exactly "1".
     */
    public static boolean isNotificationFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public static String stripNotificationPrefix(String key) {
        // The prefix is six characters, so "gcm.n.title" becomes "title"; any other key, including
        // a "gcm.notification." one, is returned as is.
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * Example: "12" gives 12, while "1.5" is logged and gives null, as do a missing or empty
     * value.
     */
    public Integer getInteger(String key) {
        String paramValue = getParam(key);
        if (!TextUtils.isEmpty(paramValue)) {
            try {
                return Integer.parseInt(paramValue);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + paramValue + ") into an int");
            }
        }
        return null;
    }

    /**
     * Returns a copy holding only keys starting with "google.c.a." plus "from"; the delegate
     * itself is left unchanged.
     */
    public Bundle extractPublicExtras() {
        Bundle original = (Bundle) this.delegate;
        Bundle copy = new Bundle(original);
        // Iterates the original's keys while removing from the copy, so the set being walked is
        // never modified.
        for (String key : original.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                copy.remove(key);
            }
        }
        return copy;
    }

    /**
     * Returns how many leading bytes of the JPEG data to keep. Without a matching quirk it is the
     * full length; otherwise it walks the segments to the start-of-scan marker, finds the end
     * marker after it and returns the index just past that, or the full length if either is not
     * found.
     */
    public int jpegSafeLength(byte[] jpegBytes) {
        LargeJpegImageQuirk quirk = (LargeJpegImageQuirk) this.delegate;
        // quirk is null when the int constructor's lookup found none; then nothing is trimmed.
        // Otherwise trimming applies when the brand check passes and a contains the upper-cased
        // model, when b() is true, or when the data exceeds 10,000,000 bytes.
        boolean skip = quirk != null
                && (("Samsung".equalsIgnoreCase(Build.BRAND)
                    && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)))
                        || LargeJpegImageQuirk.b()
                        || jpegBytes.length > 10000000);
        if (!skip) {
            return jpegBytes.length;
        }
        // Offset 2 skips the two-byte start-of-image marker at the front.
        int offset = 2;
        boolean found = false;
        int length;

        while (true) {
            // Stops when fewer than four bytes remain for a marker and its length.
            if (offset + 4 > jpegBytes.length) {
                break;
            }
            // A byte other than 0xFF (-1 as a signed byte) where a marker should sit ends the walk
            // with found false, so the full length is returned.
            if (jpegBytes[offset] != -1) {
                break;
            }
            int i1 = offset + 2;
            // big-endian segment length
            length = ((jpegBytes[i1] & 0xFF) << 8) | (jpegBytes[i1 + 1] & 0xFF);
            // check for SOS marker
            if (jpegBytes[offset] == -1 && jpegBytes[offset + 1] == -38) {
                found = true;
                break;
            }
            // The length counts its own two bytes but not the two marker bytes, hence the extra 2;
            // a marker at offset 2 with length 16 puts the next one at 20.
            offset += length + 2;
        }

        int end = -1;
        if (found) {
            // look for the EOI marker after the SOS marker
            for (int offsetIdx = offset + 2; offsetIdx + 2 <= jpegBytes.length; offsetIdx++) {
                if (jpegBytes[offsetIdx] == -1 && jpegBytes[offsetIdx + 1] == -39) {
                    // The end index includes both end-marker bytes.
                    end = offsetIdx + 2;
                    break;
                }
            }
        }
        if (end == -1) {
            end = jpegBytes.length;
        }
        return end;
    }

    /**
     * With kind 7 the delegate is an AnalyticsEventSink: an empty app id logs an "_err" event with
     * origin "auto" and the current time, while any app id throws IllegalStateException. Other
     * kinds use an AnalyticsClient: an empty app id is only logged as an error, and only if the
     * service exists; otherwise an EventDispatchTask carrying this adapter and the arguments is
     * posted through zzl().
     */
    public void logEvent(String appId, String eventName, Bundle extras) {
        switch (this.kind) {
            case 7: {
                if (TextUtils.isEmpty(appId)) {
                    AnalyticsService a = ((AnalyticsEventSink) this.delegate).service;
                    a.clock.getClass();
                    ((AnalyticsEventSink) this.delegate).logEvent("auto", "_err", extras, true, true, System.currentTimeMillis());
                    return;
                }
                AnalyticsService svc = ((AnalyticsEventSink) this.delegate).service;
                svc.getClass();
                throw new IllegalStateException("Unexpected call on client side");
            }
            default: {
                if (TextUtils.isEmpty(appId)) {
                    AnalyticsService svc2 = ((AnalyticsClient) this.delegate).service;
                    if (svc2 != null) {
                        AnalyticsLogger logger = svc2.logger;
                        // Checked before the logger's error channel is used.
                        AnalyticsService.checkInitialized(logger);
                        logger.errors.log("AppId not known when logging event", eventName);
                    }
                    return;
                }
                ((AnalyticsClient) this.delegate).zzl().post(new EventDispatchTask(this, appId, eventName, extras));
                return;
            }
        }
    }

    public void sendSessionEvent(SessionEvent event) {
        ((TransportRegistry) ((Provider) this.delegate).get())
                .getTransport("FIREBASE_APPQUALITY_SESSION", new PayloadEncoding("json"), new IndexedCallback(this, 22))
                .schedule(new TransportEvent<>(event, EventPriority.DEFAULT, null), error -> { });
    }

    @Override
    public Object get() {
        return this.delegate;
    }

    @Override
    public void accept(Object client, Object result) throws RemoteException {
        BaseGmsClient fidoClient = (zzp) client;
        TaskCompletionSource completionSource = (TaskCompletionSource) result;
        Fido2ResultCallback callback = new Fido2ResultCallback(completionSource);
        ((zzs) fidoClient.getService()).zzc(callback, (PublicKeyCredentialCreationOptions) this.delegate);
    }

    @Override
    public void b(Bundle bundle) {
        v_2 authManager = (v_2) this.delegate;
        authManager.s.lock();
        try {
            Bundle existing = authManager.o;
            if (existing == null) {
                authManager.o = bundle;
            } else {
                if (bundle != null) {
                    existing.putAll(bundle);
                }
            }
            authManager.p = ConnectionFailure.SUCCESS;
            v_2.m(authManager);
        } finally {
            authManager.s.unlock();
        }
    }

    @Override
    public void onPickCancelled() {
        CropImageActivity activity = (CropImageActivity) this.delegate;
        // A null uri from the picker is treated the same way.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onImagePicked(Uri uri) {
        CropImageActivity activity = (CropImageActivity) this.delegate;
        if (uri == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        // The library keeps its own uri field private; the crop view records the uri it loads.
        // Only an existing view starts loading it.
        CropImageView cropView = activity.findViewById(com.canhub.cropper.R.id.cropImageView);
        if (cropView != null) {
            cropView.setImageUriAsync(uri);
        }
    }

    @Override
    public void e(ConnectionFailure failure) {
        v_2 authManager = (v_2) this.delegate;
        authManager.s.lock();
        try {
            authManager.p = failure;
            v_2.m(authManager);
        } finally {
            authManager.s.unlock();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat ci) {
        AppBarLayout appBarLayout = (AppBarLayout) this.delegate;
        // getClass fails fast with NullPointerException if the delegate is null.
        appBarLayout.getClass();
        WindowInsetsCompat newInsets = null;
        if (appBarLayout.getFitsSystemWindows()) {
            newInsets = ci;
        }
        // Objects.equals treats two nulls as equal, so repeated identical insets skip the
        // relayout.
        if (!Objects.equals(this.lastInsets, newInsets)) {
            this.lastInsets = newInsets;
            boolean shouldDraw = appBarLayout.getStatusBarForeground() != null && newInsets != null && newInsets.getSystemWindowInsetTop() > 0;
            appBarLayout.setWillNotDraw(!shouldDraw);
            appBarLayout.requestLayout();
        }
        return ci;
    }

    @Override
    public void onResult(Serializable serializable) {
        switch (this.kind) {
            // Maps the fragment's stored locale tag to a Locale, with any unknown tag falling back
            // to en-US, makes it the JVM default and then refreshes the session.
            case 1: {
                String localeCode = (String) serializable;
                LanguageSettingsFragment fragment = (LanguageSettingsFragment) this.delegate;
                Locale newLocale;
                if (fragment.locale.equals("en-US")) {
                    newLocale = new Locale("en", "US");
                } else if (fragment.locale.equals("es-US")) {
                    newLocale = new Locale("es", "US");
                } else if (fragment.locale.equals("fr-CA")) {
                    newLocale = new Locale("fr", "CA");
                } else {
                    newLocale = new Locale("en", "US");
                }
                Locale.setDefault(newLocale);
                fragment.refreshSession();
                return;
            }
            // Rebuilds the fragment's connections list from the session's connections whose status
            // matches the pending status, ignoring case. Step 25 (runDelayed) is posted only when
            // some are pending; step 9 is posted every time. new Handler() binds to the calling
            // thread's looper.
            case 18: {
                String replyOriginMsgTitle = (String) serializable;
                ScheduleFragment fragment18 = (ScheduleFragment) this.delegate;
                if (fragment18.connections == null) {
                    fragment18.connections = new ArrayList<>();
                } else {
                    fragment18.connections.clear();
                }
                for (OSSConnection connection : SessionManager.getInstance().connections) {
                    if (connection.status.equalsIgnoreCase(OSSConnection.PENDING_STATUS)) {
                        fragment18.connections.add(connection);
                    }
                }
                ArrayList<OSSConnection> pending = fragment18.connections;
                if (pending != null && pending.size() > 0) {
                    new Handler().post(new DelayedRunnable(this, 25));
                }
                new Handler().post(new ActivityActionRunnable(this, 9));
                return;
            }
            // Loads the session's skills into a new adapter, sets it on the list, marks
            // preselected skills and then ends loading.
            case 19: {
                String shiftId = (String) serializable;
                SkillPickerActivity picker = (SkillPickerActivity) this.delegate;
                picker.allSkills = SessionManager.getInstance().skillSetItems;
                SkillSetAdapter adapter = picker.adapter = new SkillSetAdapter(picker, picker.allSkills);
                picker.listView.setAdapter(adapter);
                picker.preselectSkills();
                picker.finishLoading(100, true);
                return;
            }
            // Does nothing when the fragment is not attached. Otherwise it shows the timecards row
            // if that feature is on, and when companies exist replaces the fragment's list with
            // them and updates the switcher with their count.
            default: {
                String eventId = (String) serializable;
                MorePageFragment more = (MorePageFragment) this.delegate;
                if (!more.isAdded()) {
                    return;
                }
                if (SessionManager.getInstance().userFeatures.timecards && more.isAdded()) {
                    more.timecardsRow.setVisibility(View.VISIBLE);
                }
                if (SessionManager.getInstance().userFeatures.companies != null) {
                    ArrayList list = more.companies;
                    list.clear();
                    list.addAll(new ArrayList(SessionManager.getInstance().userFeatures.companies));
                    more.updateAccountSwitcher(SessionManager.getInstance().userFeatures.companies.size());
                }
                return;
            }
        }
    }

    /**
     * Under lock s: when r is false and q needs resolution, it sets r, calls d.b(i) and returns
     * without clearing anything; in every other case it clears r, forwards to b.k(i, b) and clears
     * q and p. The finally block unlocks on the early return too.
     */
    @Override
    public void k(int i, boolean b) {
        v_2 authManager = (v_2) this.delegate;
        Lock lock = authManager.s;
        lock.lock();
        try {
            if (!authManager.r) {
                ConnectionFailure cf = authManager.q;
                if (cf != null) {
                    if (cf.requiresResolution()) {
                        authManager.r = true;
                        authManager.d.b(i);
                        return;
                    }
                }
            }
            authManager.r = false;
            authManager.b.k(i, b);
            authManager.q = null;
            authManager.p = null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onError(String cause) {
        switch (this.kind) {
            case 1: {
                LanguageSettingsFragment fragment1 = (LanguageSettingsFragment) this.delegate;
                fragment1.finishLoading(100, true);
                return;
            }
            case 18: {
                String causeMessage = cause;
                ScheduleFragment fragment18 = (ScheduleFragment) this.delegate;
                fragment18.showSnackbar(fragment18.coordinatorLayout, LocaleManager.translate(causeMessage));
                fragment18.finishLoading(100, true);
                return;
            }
            case 19: {
                String causeMessage = cause;
                SkillPickerActivity picker = (SkillPickerActivity) this.delegate;
                picker.showSnackbar(picker.coordinatorLayout, LocaleManager.translate(causeMessage));
                picker.finishLoading(100, true);
                return;
            }
            default: {
                String causeMessage = cause;
                MorePageFragment more = (MorePageFragment) this.delegate;
                more.finishLoading(100, false);
                return;
            }
        }
    }

    @Override
    public void onSelected(int i) {
        CreateEditAvailabilityActivity editAvailabilityActivity = (CreateEditAvailabilityActivity) this.delegate;
        editAvailabilityActivity.endText.setText(editAvailabilityActivity.selectedIds.get(i));
        editAvailabilityActivity.repeatMode = ViewInflater.fromIndex(i + 1);
        editAvailabilityActivity.updateSaveButtonVisibility();
    }

    @Override
    public void onComplete(Task task) {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        if (exception instanceof FirebaseNetworkException) {
            AuthLogger e = TokenRefresher.LOG;
            e.log("Failure to refresh token; scheduling refresh after failure");
            TokenRefresher refresher = ((TokenRefreshOwner) this.delegate).refresher;
            int backoff = (int) refresher.backoffSeconds;
            long seconds;
            if (backoff != 30 && backoff != 60 && backoff != 120 && backoff != 240 && backoff != 480) {
                if (backoff == 960) {
                    seconds = 960L;
                } else {
                    seconds = 30L;
                }
            } else {
                seconds = 2L * refresher.backoffSeconds;
            }
            refresher.backoffSeconds = seconds;
            long now = System.currentTimeMillis();
            refresher.nextRefreshMillis = refresher.backoffSeconds * 1000L + now;
            e.log(StringUtils.withPrefix(refresher.nextRefreshMillis, "Scheduling refresh for "));
            refresher.handler.postDelayed(refresher.refreshRunnable, refresher.backoffSeconds * 1000L);
        }
    }

    @Override
    public Object then(Task continuation) {
        try {
            switch (this.kind) {
                case 5:
                    // delegate is Uri
                    AuthLogger holder = RecaptchaActivity.c;
                    Uri.Builder builder = ((Uri) this.delegate).buildUpon();
                    if (continuation.isSuccessful()) {
                        TokenResult appCheckToken;
                        appCheckToken = (TokenResult) continuation.getResult();
                        if (appCheckToken.getError() != null) {
                            Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: " + appCheckToken.getError());
                        }
                        builder.fragment("fac=" + appCheckToken.getToken());
                    } else {
                        Exception e = continuation.getException();
                        Log.e("RecaptchaActivity", "Unexpected error getting App Check token: " + e.getMessage());
                    }
                    return builder.build();
                default:
                    // delegate is the instance ID RPC client
                    ((GmsRpc) this.delegate).getClass();
                    // getResult with IOException.class rethrows a task failure of that type
                    // directly.
                    Bundle result = (Bundle) continuation.getResult(IOException.class);
                    if (result != null) {
                        String registrationId = result.getString("registration_id");
                        if (registrationId == null) {
                            registrationId = result.getString("unregistered");
                            if (registrationId == null) {
                                String error = result.getString("error");
                                if ("RST".equals(error)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                }
                                if (error != null) {
                                    throw new IOException(error);
                                }
                                String valueOf = String.valueOf(result);
                                int len = valueOf.length();
                                Log.w("FirebaseInstanceId",
                                        StringUtils.concat("Unexpected response: ", valueOf),
                                        new Throwable());
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        }
                        return registrationId;
                    }
                    throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, checked ones included.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The created delegate is stored before the queued actions run, so they can use it; the queue
     * is cleared afterwards so each action runs only once, and the saved state is dropped.
     */
    public void onDelegateCreated(LifecycleDelegate createdDelegate) {
        DeferredLifecycle lifecycle = (DeferredLifecycle) this.delegate;
        lifecycle.delegate = createdDelegate;
        Iterator iterator = lifecycle.pendingActions.iterator();
        while (iterator.hasNext()) {
            ((PendingAction) iterator.next()).run();
        }
        lifecycle.pendingActions.clear();
        lifecycle.savedState = null;
    }

    /**
     * Turns the checked RemoteException into the unchecked RuntimeRemoteException, keeping it as
     * the cause.
     */
    public void invokeRemote() {
        try {
            ((RemoteDelegate) this.delegate).invoke();
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
     * return type only lets callers write throw rethrowUnchecked(t), and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public ApiCallbackAdapter(ViewDeferredLifecycle lifecycle) {
        this.kind = 2;
        // Rejects a null lifecycle here rather than at first use.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(lifecycle);
        this.delegate = lifecycle;
    }

    public ApiCallbackAdapter(Bundle bundle) {
        this.kind = 22;
        // Keeps its own copy, so later puts or removes on the caller's bundle are not seen.
        this.delegate = new Bundle(bundle);
    }

    public ApiCallbackAdapter(int outerKind) {
        this.kind = outerKind;
        // Kind 9 gets a minute-based TimeWindow, kind 12 the listener set for removeListener, and
        // any other kind the LargeJpegImageQuirk lookup, which may be null.
        switch (outerKind) {
            case 9: {
                this.delegate = new TimeWindow(TimeUnit.MINUTES);
                return;
            }
            case 12:
                this.delegate = new LinkedHashSet<>();
                return;
            default:
                this.delegate = (LargeJpegImageQuirk) DeviceQuirks.QUIRKS.findInstanceOf(LargeJpegImageQuirk.class);
                return;
        }
    }

    public ApiCallbackAdapter(Fido2Client deviceClient, PublicKeyCredentialCreationOptions registeredDevice) {
        // Only the options are kept; the client argument is not stored.
        this.kind = 27;
        this.delegate = registeredDevice;
    }

    public ApiCallbackAdapter(int outerKind, boolean dummy) {
        // The boolean only selects this overload; with delegate null, only callbacks that never
        // touch it fit.
        this.kind = outerKind;
        // delegate remains null
    }

    /**
     * Stores the given object as the delegate for whatever callback the kind is meant for.
     */
    public ApiCallbackAdapter(Object previous, int outerKind) {
        this.kind = outerKind;
        this.delegate = previous;
    }

    /**
     * Step 25 of kind 18, posted once the schedule's connections loaded with some pending: a
     * request dialog for each, waiting its turn in the schedule's dialog queue under the
     * connection's id.
     */
    @Override
    public void runDelayed(int type) {
        ScheduleFragment schedule = (ScheduleFragment) this.delegate;
        // Runs later via a Handler, so the fragment may have been detached in the meantime.
        if (!schedule.isAdded()) {
            return;
        }
        for (OSSConnection connection : schedule.connections) {
            ConnectionRequestDialogFragment dialog = new ConnectionRequestDialogFragment();
            Bundle args = new Bundle();
            args.putInt("DIALOG_LAYOUT", R.layout.dialog_connection_request);
            args.putSerializable("CONNECTION", connection);
            dialog.setArguments(args);
            // The transaction is not committed here; it goes to the click listener and to
            // enqueueDialog.
            androidx.fragment.app.FragmentTransaction transaction = schedule.getParentFragmentManager().beginTransaction();
            transaction.add(dialog, connection.id);
            dialog.clickListener = new ConnectionClickListener(schedule, connection, dialog, transaction);
            schedule.enqueueDialog(transaction);
        }
    }
}
