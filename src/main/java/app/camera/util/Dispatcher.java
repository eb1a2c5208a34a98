/*
 * Implements many unrelated callback, provider and factory interfaces in one final class, choosing
 * behavior from two fields: an int kind and an untyped owner that each method casts to the type it
 * expects. Constructors fix kind, and some also build owner, such as a copied quirk list or a
 * quirk looked up from one; otherwise callers pass owner in or assign it. Several methods branch
 * on kind, while others assume a single owner type whatever kind holds.
 */
package app.camera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CaptureRequest;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.lifecycle.Observer;

import app.analytics.AnalyticsConnector;
import app.appcheck.TokenResult;
import app.appcompat.CompatDelegate;
import app.async.PendingResult;
import app.authlog.AuthLogger;
import app.camera2.AeModeHelper;
import app.cameracore.CameraLogger;
import util.DateUtils2;
import fblogin.LoginOutcome;
import app.concurrent.Sequencer;
import androidx.core.content.ContextCompat;
import app.country.CountryLoadCallback;
import app.dialogs.SelectionListener;
import app.events.BundleListener;
import app.functions.Mapper;
import app.futures.AsyncFunction;
import app.futures.FutureUtils;
import app.inject.Provider;
import app.modules.ContextHolder;
import app.notifications.MorePageFragment;
import app.quirks.DeviceQuirks;
import contacts.ReferContactFormBase;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.ObjectConstructor;
import callbacks.ResultCallback;
import app.runnables.DelayedRunnable;
import signup.SignUpActivity;
import telemetry.TelemetryServiceClient;
import telemetry.TelemetryClient;
import app.telemetry.TelemetryService;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import app.widget.ViewFitHelper;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSGlobal;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class Dispatcher implements Continuation, AsyncFunction, BundleListener, Provider, ResultCallback, DelayedRunnable.Target,
        CountryLoadCallback, Observer, com.google.android.gms.common.internal.D_2, SelectionListener,
        OnApplyWindowInsetsListener, com.facebook.n_2, com.google.android.gms.common.api.internal.RemoteCall, ObjectConstructor {

    /**
     * Selects the branch in the methods that switch on it; values handled here are 6, 7, 8, 9, 14,
     * 16 and 23, and the constructors also set 0, 19, 21 and 22.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast made by whichever method is called, or that method
     * throws ClassCastException.
     */
    public Object owner;

    /**
     * Sets only kind; owner stays null until a caller assigns it, so any method that dereferences
     * owner fails before then.
     */
    public Dispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Maps the input through owner as a Mapper and wraps the value in a PendingResult that is
     * already complete, so no work is deferred.
     */
    @Override
    public PendingResult apply(Object input) {
        return FutureUtils.immediate(((Mapper) owner).map(input));
    }

    /**
     * With kind 16, owner is the login activity: it saves login type 202 and signs in with the
     * token fields and its stored phone number. Any other kind treats owner as SignUpActivity and
     * stores o into facebookId first, because the sign-up call then reads that field back.
     */
    @Override
    public void i(LoginOutcome loginResult) {
        switch (kind) {
            case 16: {
                com.facebook.a_2 accessToken = (com.facebook.a_2) loginResult.accessToken;
                String token = accessToken.e;
                com.telrolin.sign_up_login.activity.FacebookLoginActivity login = (com.telrolin.sign_up_login.activity.FacebookLoginActivity) owner;
                login.preferences.saveLoginType(login, 202);
                String phone = login.phoneNumber;
                login.signIn(accessToken.o, phone, token);
                break;
            }
            default: {
                com.facebook.a_2 accessToken = (com.facebook.a_2) loginResult.accessToken;
                String token = accessToken.e;
                SignUpActivity signUpActivity = (SignUpActivity) owner;
                signUpActivity.facebookId = accessToken.o;
                signUpActivity.preferences.saveLoginType(signUpActivity, 202);
                signUpActivity.signUpWithFacebook(token, signUpActivity.facebookId);
                break;
            }
        }
    }

    /**
     * Both branches do the same thing: they log a cancel message at info level, and nothing else
     * changes.
     */
    @Override
    public void a() {
        switch (kind) {
            case 16: {
                boolean debug = AppUtils.isDebug;
                Log.i("oss", "Cancelled..");
                break;
            }
            default: {
                boolean debug = AppUtils.isDebug;
                Log.i("oss", "Cancelled..");
                break;
            }
        }
    }

    /**
     * Both kinds log the exception's text as an error; no state is changed.
     */
    @Override
    public void p(com.facebook.p_2 exception) {
        switch (kind) {
            case 16:
                AppUtils.logError("Error:------------------------" + exception.toString());
                break;
            default:
                AppUtils.logError("Error:------------------------" + exception.toString());
                break;
        }
    }

    /**
     * Kind 23 allocates an instance of the Class held in owner through UnsafeAllocator, which does
     * not run a constructor; any failure is wrapped in a RuntimeException that names the type.
     * Every other kind builds an empty EnumMap from the Type held in owner.
     */
    @Override
    public Object construct() {
        switch (kind) {
            case 23: {
                Class type = (Class) owner;
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(type);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + type
                            + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            e);
                }
            }
            default: {
                Type type = (Type) owner;
                if (!(type instanceof ParameterizedType)) {
                    throw new com.google.gson.JsonParseException("Invalid EnumMap type: " + type.toString());
                }
                // For a type such as EnumMap<Color, String>, the first argument Color.class
                // becomes the map's key class; a raw EnumMap or a type-variable key throws
                // JsonParseException instead.
                Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(keyType instanceof Class)) {
                    throw new com.google.gson.JsonParseException("Invalid EnumMap type: " + type.toString());
                }
                return new EnumMap<>((Class) keyType);
            }
        }
    }

    /**
     * Returns the simple class names of all held quirks, separated by " | ".
     */
    public static String describeClasses(Dispatcher dispatcher) {
        // Owner must hold an ArrayList of Quirk, as set by the List constructor.
        ArrayList<String> classNames = new ArrayList<>();
        for (Quirk quirk : (ArrayList<Quirk>) dispatcher.owner) {
            classNames.add(quirk.getClass().getSimpleName());
        }

        StringBuilder format = new StringBuilder();
        // The separator goes only between names: a list of A, B, C gives "A | B | C", one quirk
        // gives just its name, and an empty list gives "".
        for (Iterator<String> iterator = classNames.iterator(); iterator.hasNext(); ) {
            format.append(iterator.next());
            if (iterator.hasNext()) format.append(" | ");
        }
        return format.toString();
    }

    /**
     * Uses isAssignableFrom, so a held subclass of the requested class also counts as a match.
     */
    public boolean hasInstanceOf(Class quirk) {
        for (Quirk q : (ArrayList<Quirk>) owner) {
            if (quirk.isAssignableFrom(q.getClass())) return true;
        }
        return false;
    }

    /**
     * Unlike hasInstanceOf, this needs the exact class, so a subclass is not found; it returns the
     * first match, or null when none matches.
     */
    public Quirk findInstanceOf(Class quirkClass) {
        for (Quirk q : (ArrayList<Quirk>) owner) {
            if (q.getClass() == quirkClass) {
                return q;
            }
        }
        return null;
    }

    /**
     * Writes the TelemetryData held in owner into a parcel from the service, sends it as one-way
     * transaction 1, and only then completes the task source with null. If anything throws
     * earlier, the source is left unset and the throwable propagates unchanged.
     */
    @Override
    public void accept(Object client, Object completion) {
        try {
            com.google.android.gms.common.internal.BaseGmsClient telemetryClient = (TelemetryServiceClient) client;
            TaskCompletionSource source = (TaskCompletionSource) completion;
            com.google.android.gms.common.api.Api<com.google.android.gms.common.internal.TelemetryLoggingOptions> api = TelemetryClient.API;
            TelemetryService service = (TelemetryService) telemetryClient.getService();
            Parcel parcel = service.obtainParcel();
            zac.zac(parcel, (com.google.android.gms.common.internal.TelemetryData) owner);
            service.transactOneway(1, parcel);
            source.setResult(null);
        } catch (Throwable thrown) {
            // rethrow never returns; the throw statement only tells the compiler that this path
            // ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * On failure the form's progress is still finished with 100 and true, the same call the
     * success path makes.
     */
    @Override
    public void onFailure() {
        ((ReferContactFormBase) owner).updateProgress(100, true);
    }

    /**
     * Logs the bundle through owner as an AnalyticsConnector, with "clx" and "_ae" as the first
     * two arguments.
     */
    @Override
    public void onEvent(Bundle bundle) {
        ((AnalyticsConnector) owner).logEvent("clx", "_ae", bundle);
    }

    /**
     * The steps run in order: progress is finished, the loaded list is appended to the form's
     * countries, and then a DelayedRunnable with type 7 is posted on the UI thread, which calls
     * runDelayed here to refresh the adapter. The object must be an ArrayList.
     */
    @Override
    public void onSuccess(Object object) {
        ArrayList list = (ArrayList) object;
        ReferContactFormBase referContactFormBase = (ReferContactFormBase) owner;
        referContactFormBase.updateProgress(100, true);
        referContactFormBase.countries.addAll(list);
        referContactFormBase.getActivity().runOnUiThread(new DelayedRunnable(this, 7));
    }

    /**
     * The argument is never read; only kind decides the action. Kind 7 restores the splash
     * session, kind 8 finishes the tabbed progress, and any other kind finishes the fragment's
     * progress with false.
     */
    @Override
    public void onResult(Serializable callback) {
        switch (kind){
            case 7:
                ((com.telrolin.activity.SplashActivity)owner).restoreSession();
                break;
            case 8:
                ((com.telrolin.activity.TabbedActivity)owner).updateProgress(100, true);
                break;
            default:
                ((MorePageFragment)owner).updateProgress(100, false);
                break;
        }
    }

    /** ResultCallback's names for the same two outcomes (kind 8: the skill sets are loaded). */
    @Override
    public void onSuccess(Serializable result) {
        onLoaded(result);
    }

    /**
     * Failure routes to onResult, which ignores the message, so every failure takes the same path
     * for the current kind.
     */
    @Override
    public void onFailure(String message) {
        onResult(message);
    }

    /** Step 7, posted by onSuccess(Object) on the main thread: the loaded countries are shown. */
    @Override
    public void runDelayed(int type) {
        ((ReferContactFormBase) owner).countryAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to owner's q(); owner must be a Q_2.
     */
    @Override
    public boolean isConnected() {
        return ((com.google.android.gms.common.api.internal.Q_2) owner).q();
    }

    /**
     * Handles a loaded JSON string; for kind 7 it decides what the splash screen does next, and
     * for other kinds it only updates progress. A null string with kind 7 does nothing at all.
     */
    public void onLoaded(Serializable t) {
        String jsonState;
        switch (kind){
            case 7:
                jsonState = (String) t;
                com.telrolin.activity.SplashActivity SplashActivity = (com.telrolin.activity.SplashActivity) owner;
                if (jsonState != null) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    OSSGlobal globalDetails = gson.fromJson(jsonState, OSSGlobal.class);
                    SessionManager.getInstance().colorHexes = globalDetails.position_colors;
                    PreferenceStore preferencesManager = SplashActivity.preferencesManager;
                    // The expiry is read under a resource-id key; a missing value is treated like
                    // an expired session. A stored value must follow the "yyyy-MM-dd HH:mm:ss"
                    // pattern used below.
                    String session_expires = preferencesManager.preferences.getString(SplashActivity.getString(2131886119), null);
                    Date now = new Date();
                    if (session_expires == null || now.after(DateUtils2.parse(session_expires, "yyyy-MM-dd HH:mm:ss"))) {
                        // When the session is expired but the JSON has no Android platform entry,
                        // no navigation call is made.
                        if (globalDetails.platforms != null && globalDetails.platforms.android != null) {
                            try {
                                String currentVersion = SplashActivity.getPackageManager().getPackageInfo(SplashActivity.getPackageName(), 0).versionName;
                                OSSGlobal.AndroidPlatForm androidVersions = globalDetails.platforms.android;
                                // Any status other than UP_TO_DATE shows the update dialog and
                                // stops there. When up to date, isLoaded picks between finishing
                                // the login with the stored auth response and restoring the
                                // session.
                                com.telrolin.activity.EmployerHost.UpdateStatus result = AppUtils.compareVersions(androidVersions.min_build, androidVersions.latest_build, currentVersion);
                                if (result != com.telrolin.activity.EmployerHost.UpdateStatus.UP_TO_DATE) {
                                    SplashActivity.showUpdateDialog(result);
                                } else {
                                    if (SplashActivity.isLoaded) {
                                        gson = new com.google.gson.Gson();
                                        PreferenceStore store = SplashActivity.preferencesManager;
                                        String authKey = SplashActivity.getString(2131886082);
                                        OSSAuthResponse authResponse = gson.fromJson(store.preferences.getString(authKey, null), OSSAuthResponse.class);
                                        SplashActivity.finishLogin(authResponse);
                                    } else {
                                        SplashActivity.restoreSession();
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException exception) {
                                // A missing package only prints a stack trace, so the splash
                                // screen makes no navigation call.
                                exception.printStackTrace();
                            }
                        }
                    } else {
                        SplashActivity.restoreSession();
                    }
                }
                // The JSON is parsed a second time so that locales are stored in every non-null
                // case, including after the update dialog or a restore has been started.
                if (jsonState != null) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    OSSGlobal globalDetails = gson.fromJson(jsonState, OSSGlobal.class);
                    SessionManager.getInstance().locales = globalDetails.locales;
                }
                break;
            // Kind 8 ignores the string and only marks the tabbed activity's progress as done.
            case 8:
                jsonState = (String) t;
                ((com.telrolin.activity.TabbedActivity) owner).updateProgress(100, true);
                break;
            // The fragment's progress is finished before its row visibility is updated.
            default:
                jsonState = (String) t;
                MorePageFragment morePageFragment = (MorePageFragment) owner;
                morePageFragment.updateProgress(100, false);
                morePageFragment.updateRowVisibility();
                break;
        }
    }

    /**
     * Sets the label to the translated name at the chosen position, then maps the position to a
     * repeat type with an offset of one: position 0 gives fromIndex(1). Submit visibility is
     * refreshed last, after the repeat type has changed.
     */
    @Override
    public void onSelected(int position) {
        com.telrolin.activity.availability.activity.worker.AvailabilityEditActivity activity = (com.telrolin.activity.availability.activity.worker.AvailabilityEditActivity) owner;
        activity.employersLabelText.setText(LocaleManager.translate(activity.tempNames.get(position)));
        activity.repeatType = ViewInflater.fromIndex(position + 1);
        activity.updateSubmitVisibility();
    }

    /**
     * Kind 14 places the action mode view below the status area and keeps a guard view sized to
     * match. The top it captures is compared with newTop at the end, so the insets passed on
     * change only when the guard takes over the top inset.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (kind) {
            case 14: {
                int top = insets.getSystemWindowInsetTop();
                CompatDelegate delegate = (CompatDelegate) owner;
                int newTop = insets.getSystemWindowInsetTop();
                View actionModeView = delegate.actionModeView;
                boolean showGuard;
                // Without an action mode view that has margin params, the guard is simply hidden
                // and the insets pass through unchanged.
                if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) delegate.actionModeView.getLayoutParams();
                    boolean changed;
                    if (delegate.actionModeView.isShown()) {
                        if (delegate.insetsRect == null) {
                            delegate.insetsRect = new Rect();
                            delegate.localInsetsRect = new Rect();
                        }
                        Rect insetsRect = delegate.insetsRect;
                        Rect localInsetsRect = delegate.localInsetsRect;
                        insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                        ViewGroup decorView = delegate.decorView;
                        Method fitMethod = ViewFitHelper.computeFitSystemWindows;
                        // When no fit method was found, insetsRect keeps the raw window insets; an
                        // invocation failure is only logged, with the same effect.
                        if (fitMethod != null) {
                            try {
                                fitMethod.invoke(decorView, insetsRect, localInsetsRect);
                            } catch (Exception e) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                            }
                        }
                        int guardTop = insetsRect.top;
                        int guardLeft = insetsRect.left;
                        int guardRight = insetsRect.right;
                        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(delegate.decorView);
                        int rootLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                        int rootRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();
                        // The margins are written only when they differ, so setLayoutParams, and
                        // the layout pass it triggers, runs only on a real change.
                        if (layoutParams.topMargin == guardTop && layoutParams.leftMargin == guardLeft
                                && layoutParams.rightMargin == guardRight) {
                            changed = false;
                        } else {
                            layoutParams.topMargin = guardTop;
                            layoutParams.leftMargin = guardLeft;
                            layoutParams.rightMargin = guardRight;
                            changed = true;
                        }
                        Context context = delegate.context;
                        // The guard is created once, hidden, and appended to the decor view. It
                        // matches parent width and its height equals the top margin.
                        if (guardTop > 0 && delegate.statusGuard == null) {
                            delegate.statusGuard = new View(context);
                            delegate.statusGuard.setVisibility(View.GONE);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    layoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                            params.leftMargin = rootLeft;
                            params.rightMargin = rootRight;
                            delegate.decorView.addView(delegate.statusGuard, -1, params);
                        } else {
                            // Keeps an existing guard's height equal to the current top margin and
                            // its side margins equal to the root insets, again setting params only
                            // on a change.
                            View statusGuard = delegate.statusGuard;
                            if (statusGuard != null) {
                                ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) statusGuard.getLayoutParams();
                                int height = guardParams.height;
                                int topMargin = layoutParams.topMargin;
                                if (height != topMargin || guardParams.leftMargin != rootLeft
                                        || guardParams.rightMargin != rootRight) {
                                    guardParams.height = topMargin;
                                    guardParams.leftMargin = rootLeft;
                                    guardParams.rightMargin = rootRight;
                                    delegate.statusGuard.setLayoutParams(guardParams);
                                }
                            }
                        }
                        View statusGuard = delegate.statusGuard;
                        showGuard = statusGuard != null;
                        // The color is chosen only while the guard isn't visible yet.
                        if (showGuard && statusGuard.getVisibility() != View.VISIBLE) {
                            statusGuard.setBackgroundColor((statusGuard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                                    ? ContextCompat.getColor(context, 2131099654) : ContextCompat.getColor(context, 2131099653));
                        }
                        // A present guard with overlay disabled consumes the top inset: with a top
                        // of 63 px, children receive 0 instead of 63.
                        if (!delegate.overlayEnabled && showGuard) {
                            newTop = 0;
                        }
                    } else if (layoutParams.topMargin != 0) {
                        layoutParams.topMargin = 0;
                        showGuard = false;
                        changed = true;
                    } else {
                        showGuard = false;
                        changed = false;
                    }
                    if (changed) {
                        delegate.actionModeView.setLayoutParams(layoutParams);
                    }
                } else {
                    showGuard = false;
                }
                // Guard visibility is applied after every branch, so a guard from an earlier call
                // is hidden whenever showGuard ends up false.
                View guard = delegate.statusGuard;
                if (guard != null) {
                    guard.setVisibility(showGuard ? View.VISIBLE : View.GONE);
                }
                // The default view handling runs with the rewritten insets only when newTop
                // differs; otherwise the original object is passed on.
                return ViewCompat.onApplyWindowInsets(v, top != newTop
                        ? insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), newTop, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()) : insets);
            }
            // Forwards the insets to the bar's view so its own listener can adjust the margins,
            // and returns them unconsumed.
            default: {
                int bottom = insets.getSystemWindowInsetBottom();
                BaseTransientBottomBar baseTransientBottomBar = (BaseTransientBottomBar) owner;
                // The bar keeps its extra bottom, left and right margins private: its own insets
                // listener on its view stores them and updates the margins.
                ViewCompat.dispatchApplyWindowInsets(baseTransientBottomBar.getView(), insets);
                return insets;
            }
        }
    }

    /**
     * Owner is the quirk or null, as set by the quirks constructor. Without the quirk the result
     * is false. Below Android P it is true, and from P on it is true unless the corrected AE mode
     * equals CONTROL_AE_MODE_ON_EXTERNAL_FLASH.
     */
    public boolean shouldUseFlashTorch() {
        TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk) owner;
        boolean should = false;
        if (quirk != null) {
            boolean aeModeMatches;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                aeModeMatches = false;
            } else {
                int value = AeModeHelper.getCorrectedAeMode(quirk.a, CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH);
                aeModeMatches = value == CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH;
            }
            should = !aeModeMatches;
        }
        CameraLogger.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + should);
        return should;
    }

    /**
     * Kind 6 returns owner as is. Kind 9 resolves a Context from the Provider in owner and returns
     * its package name, throwing NullPointerException on null. Any other kind builds a new
     * PreferenceStore over the default shared preferences of the held context on every call.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 6:
                return owner;
            case 9: {
                String packageName = ((Context) ((Provider) owner).get()).getPackageName();
                if (packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageName;
            }
            default: {
                PreferenceStore store = new PreferenceStore();
                store.preferences = PreferenceManager.getDefaultSharedPreferences(((ContextHolder) owner).value);
                return store;
            }
        }
    }

    /**
     * Returns a copy of the Uri in owner. On success it adds a "fac=" fragment carrying the token,
     * even when the token reports an error, which is only logged as a warning. On failure the Uri
     * is returned without a fragment.
     */
    @Override
    public Object then(Task task) {
        AuthLogger logger = GenericIdpActivity.c;
        Uri clientReceiverUrl = (Uri) owner;

        Uri.Builder clientReceiverUrlBuilder = clientReceiverUrl.buildUpon();
        if (task.isSuccessful()) {
            TokenResult token = (TokenResult) task.getResult();
            if (token.getError() != null) {
                Log.w(
                        "GenericIdpActivity",
                        "Error getting App Check token; using placeholder token instead. Error: "
                                + token.getError());
            }
            clientReceiverUrlBuilder.fragment("fac=" + token.getToken());
        } else {
            Exception e = task.getException();
            Log.e("GenericIdpActivity", "Unexpected error getting App Check token: " + e.getMessage());
        }

        return clientReceiverUrlBuilder.build();
    }

    /**
     * Removing x before posting it again means each change restarts the 2000 ms delay, so x runs
     * only after the text has stayed unchanged for that long. A null TextView skips the text but
     * still reschedules x.
     */
    @Override
    public void onChanged(Object charSequence) {
        CharSequence tran = (CharSequence) charSequence;
        androidx.biometric.q_2 fragment = (androidx.biometric.q_2) owner;
        fragment.w.removeCallbacks(fragment.x);
        TextView textView = fragment.C;
        if (textView != null) {
            textView.setText(tran);
        }
        fragment.w.postDelayed(fragment.x, 2000L);
    }

    public Dispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Kind 19 starts with a new AtomicInteger at zero as owner.
     */
    public Dispatcher(Sequencer sequencer) {
        this.kind = 19;
        this.owner = new AtomicInteger(0);
    }

    /**
     * Kind 22 takes the exact TorchFlashRequiredFor3aUpdateQuirk from the given quirk Dispatcher;
     * null when it is absent, which shouldUseFlashTorch treats as false.
     */
    public Dispatcher(Dispatcher quirks) {
        this.kind = 22;
        this.owner = (TorchFlashRequiredFor3aUpdateQuirk) quirks.findInstanceOf(TorchFlashRequiredFor3aUpdateQuirk.class);
    }

    /**
     * Kind 0 copies the list, so later changes to the caller's list do not affect the lookups.
     */
    public Dispatcher(List quirks) {
        this.kind = 0;
        this.owner = new ArrayList<>(quirks);
    }

    /**
     * Kind 21 holds the SmallDisplaySizeQuirk from the global DeviceQuirks list, or null when the
     * device does not have it.
     */
    public Dispatcher() {
        this.kind = 21;
        this.owner = (SmallDisplaySizeQuirk) DeviceQuirks.QUIRKS.findInstanceOf(SmallDisplaySizeQuirk.class);
    }

    // Rethrows any exception, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure this cast does nothing at runtime; the call site infers T as
        // RuntimeException, so checked exceptions pass without a throws clause.
        throw (T) thrown;
    }
}
