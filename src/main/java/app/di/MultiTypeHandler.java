/*
 * Each constructor fixes a role number and fills the shared target field, and most methods cast
 * target to the class their role needs. A method is therefore only meaningful on an instance built
 * for its role; a mismatch fails on the cast or on a null target. Roles span Facebook login
 * callbacks, Firebase session meta-data reads, a cached Crashlytics settings file, app-event
 * batches keyed by app id pair, a scheduling config provider, task and future completion, window
 * insets, a biometric icon observer and phone-pattern matching. The batch map methods synchronize
 * on the instance, and the static currentBinder lets registerListener reach one type-13 instance's
 * listener set, which notifyListeners later walks.
 */
package app.di;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.bootstrap.Bootstrap;
import app.bundle.ConnectionFailure;
import app.dialogs.SelectionListener;
import app.providers.ClockProvider;
import app.providers.ExecutorProvider;
import app.recaptcha.RecaptchaContinuation;
import app.sessions.config.SettingsProvider;
import app.shift.create.CreateShiftActivity;

import apis.ApiInstance;

import appevents.AppIdPair;
import appevents.AppIdentity;
import appevents.EventBatch;
import appevents.EventLogger;

import auth.AuthInstance;
import auth.RecaptchaCall;

import callbacks.ResultCallback;

import camerasession.CaptureSessionBase;
import camerasession.SessionRepository;
import camerasession.SyncCaptureSession;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.internal.j0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import viewcompat.InsetsLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.RegexCache;
import com.telrolin.activity.EmployerHost;
import com.telrolin.fcm.RegistrationIntentService;
import com.telrolin.manager.AppUtils;
import com.telrolin.sign_up_login.activity.AccountNotFoundActivity;
import com.telrolin.sign_up_login.activity.FacebookLoginActivity;
import com.telrolin.sign_up_login.activity.SignUpBaseActivity;

import androidx.core.content.ContextCompat;

import fbinternal.AttributionIds;
import fbinternal.ScreenHelper;

import fblogin.LoginOutcome;

import futures.FutureListener;

import javax.inject.Provider;

import ioutil.StreamUtils;

import scheduling.AutoSchedulingConfig;
import scheduling.ScheduleConfigValue;
import scheduling.SchedulingConfig;

import storage.SettingsFileStore;

import timeutil.TimeSpanMath;

import timing.TimeSpan;
import timing.TimeSpanUnit;

import transport.EventPriority;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.regex.Matcher;

import org.json.JSONObject;

// One handler class serving many callback roles; "type" selects the role and "target" holds its state.
public final class MultiTypeHandler implements SelectionListener, Continuation, OnCompleteListener, OnApplyWindowInsetsListener, Provider, ResultCallback, androidx.lifecycle.Observer, j0_2, OnSuccessListener, com.facebook.n_2, FutureListener, SettingsProvider, com.google.gson.internal.ObjectConstructor {
   /**
    * registerListener adds to this instance's target, which must then be the LinkedHashSet of a
    * type-13 instance; while this is null, listeners are dropped without error.
    */
   public static MultiTypeHandler currentBinder;
   /**
    * Among methods, only onResult, onError, onComplete, onSuccess, then and toString read this to
    * pick a branch; the others rely on target's runtime class.
    */
   public final int type;
   public Object target;
   public Context context;

   /**
    * Sets only type and leaves target null, unlike the int-only constructor, which gives every
    * type a target.
    */
   public MultiTypeHandler(int type, boolean flag) {
      this.type = type;
   }

   /**
    * The LinkedHashSet keeps registration order and ignores a listener added twice, so
    * notifyListeners calls each one once, in that order.
    */
   public static void registerListener(ViewReadyListener listener) {
      MultiTypeHandler binder = currentBinder;
      if (binder != null) {
         ((LinkedHashSet) binder.target).add(listener);
      }
   }

   @Override
   public void a() {
      boolean enabled = AppUtils.useAltPrefKey;
      Log.i("oss", "Cancelled..");
   }

   /**
    * Preconditions.checkNotNull throws NullPointerException for a null caller, so construction
    * fails rather than storing null.
    */
   public MultiTypeHandler(AuthInstance caller) {
      this.type = 3;
      com.google.android.gms.common.internal.Preconditions.checkNotNull(caller);
      this.target = caller;
   }

   /**
    * Type 23: logEvent forwards to this EventLogger built for the given user id.
    */
   public MultiTypeHandler(Context context, String userId) {
      this.type = 23;
      this.target = new EventLogger(context, userId);
   }

   public MultiTypeHandler(ApiInstance caller) {
      this.type = 7;
      com.google.android.gms.common.internal.Preconditions.checkNotNull(caller);
      this.target = caller;
   }

   public MultiTypeHandler(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   /**
    * Sets q to ConnectionFailure.SUCCESS and calls v_2.m while holding lock s; the finally block
    * releases the lock even if m throws. e follows the same steps with the given reason.
    */
   @Override
   public void b(Bundle hint) {
      com.google.android.gms.common.api.internal.v_2 self = (com.google.android.gms.common.api.internal.v_2) this.target;
      self.s.lock();
      try {
         self.q = ConnectionFailure.SUCCESS;
         com.google.android.gms.common.api.internal.v_2.m(self);
      } finally {
         self.s.unlock();
      }
   }

   /**
    * Types 11, 13, 22 and 27 get dedicated targets. Any other type gets a fresh RegexCache for
    * matchesPattern. Type 13's set backs the listener methods, and type 22's map backs the session
    * methods.
    */
   public MultiTypeHandler(int type) {
      this.type = type;
      switch(type) {
         case 11:
            {
               this.target = ExecutorProvider.ExecutorProviderHolder.INSTANCE;
               return;
            }
         case 13:
            this.target = new LinkedHashSet<>();
            return;
         case 22:
            this.target = new HashMap<>();
            return;
         case 27:
            this.target = (ExtraSupportedSurfaceCombinationsQuirk) (Object) Bootstrap.settings.findInstanceOf(ExtraSupportedSurfaceCombinationsQuirk.class);
            return;
         default:
            // libphonenumber's RegexCache compiles each pattern once and keeps up to 100 compiled
            // patterns for matchesPattern.
            this.target = new RegexCache(100);
      }
   }

   /**
    * Target is the meta-data Bundle from the type-26 constructor. Returns null, not false, when
    * the key is absent, so callers can tell an unset flag from a disabled one.
    */
   @Override
   public Boolean sessionsEnabled() {
      Bundle metaData = (Bundle) this.target;
      String key = "firebase_sessions_enabled";
      if (!metaData.containsKey(key)) return null;
      return metaData.getBoolean(key);
   }

   /**
    * Type 10: readCachedSettings reads this file inside the store's filesDir.
    */
   public MultiTypeHandler(SettingsFileStore config) {
      this.type = 10;
      this.target = new File(config.filesDir, "com.crashlytics.settings.json");
   }

   /**
    * Same absent-key rule as sessionsEnabled: no key gives null rather than 0.0.
    */
   @Override
   public Double samplingRate() {
      Bundle metaData = (Bundle) this.target;
      String key = "firebase_sessions_sampling_rate";
      if (!metaData.containsKey(key)) return null;
      return metaData.getDouble(key);
   }

   @Override
   public void e(ConnectionFailure reason) {
      com.google.android.gms.common.api.internal.v_2 self = (com.google.android.gms.common.api.internal.v_2) this.target;
      self.s.lock();
      try {
         self.q = reason;
         com.google.android.gms.common.api.internal.v_2.m(self);
      } finally {
         self.s.unlock();
      }
   }

   /**
    * Records new insets only when the view fits system windows, otherwise null, and requests
    * layout only when that value changes, so repeated identical insets cause no relayout. It
    * always returns the insets with system window insets consumed.
    */
   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      InsetsLayout toolbar = (InsetsLayout) this.target;
      WindowInsetsCompat newInsets;
      if (toolbar.getFitsSystemWindows()) newInsets = insets;
      else newInsets = null;
      if (!Objects.equals(toolbar.lastInsets, newInsets)) {
         toolbar.lastInsets = newInsets;
         toolbar.requestLayout();
      }
      return insets.consumeSystemWindowInsets();
   }

   /**
    * Finishes closing the failed session, then every session listed before it in the repository
    * snapshot, stopping when it reaches it: for [A, B, holder, C], A and B finish closing and C is
    * left. If holder is absent from the snapshot, all listed sessions finish. Finally removes it
    * from closingSessions under the repository lock.
    */
   @Override
   public void onFailure(Throwable error) {
      SyncCaptureSession holder = (SyncCaptureSession) this.target;
      holder.finishClose();
      SessionRepository repository = holder.repository;
      for (CaptureSessionBase ancestor : (ArrayList<CaptureSessionBase>) repository.snapshotSessions()) {
         if (ancestor == holder) break;
         ancestor.finishClose();
      }
      synchronized (repository.lock) {
         repository.closingSessions.remove(holder);
      }
   }

   /**
    * Builds the scheduling config from the clock supplied by the target Provider. DEFAULT events
    * use a delta of 30000 and HIGHEST a delta of 1000, while VERY_LOW uses one day and requires
    * DEVICE_IDLE. All three cap their maximum delay at DateUtils.DAY_IN_MILLIS.
    */
   @Override
   public Object get() {
      ClockProvider clock = (ClockProvider) ((Provider) this.target).get();
      HashMap map = new HashMap<>();
      EventPriority defaultPriority = EventPriority.DEFAULT;
      Set defaultFlags = Collections.emptySet();
      if (defaultFlags == null) {
         throw new NullPointerException("Null flags");
      }
      Long defaultDelta = 30000L;
      Long defaultMaxDelay = DateUtils.DAY_IN_MILLIS;
      map.put(defaultPriority, new ScheduleConfigValue(defaultDelta, defaultMaxDelay, defaultFlags));
      EventPriority highestPriority = EventPriority.HIGHEST;
      Set highestFlags = Collections.emptySet();
      if (highestFlags == null) {
         throw new NullPointerException("Null flags");
      }
      Long highestDelta = 1000L;
      Long highestMaxDelay = DateUtils.DAY_IN_MILLIS;
      map.put(highestPriority, new ScheduleConfigValue(highestDelta, highestMaxDelay, highestFlags));
      EventPriority veryLowPriority = EventPriority.VERY_LOW;
      if ((Set) Collections.emptySet() == null) {
         throw new NullPointerException("Null flags");
      }
      Long veryLowDelta = DateUtils.DAY_IN_MILLIS;
      Long veryLowMaxDelay = DateUtils.DAY_IN_MILLIS;
      SchedulingConfig.Flag[] flagArray = {SchedulingConfig.Flag.DEVICE_IDLE};
      Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flagArray)));
      if (veryLowFlags == null) {
         throw new NullPointerException("Null flags");
      }
      map.put(veryLowPriority, new ScheduleConfigValue(veryLowDelta, veryLowMaxDelay, veryLowFlags));
      if (clock == null) {
         throw new NullPointerException("missing required property: clock");
      }
      // Throws once EventPriority has more values than the three keys put above.
      if (map.keySet().size() < EventPriority.values().length) {
         throw new IllegalStateException("Not all priorities have been configured");
      }
      new HashMap<>();
      return new AutoSchedulingConfig(clock, map);
   }

   @Override
   public void i(LoginOutcome result) {
      com.facebook.a_2 token = (com.facebook.a_2) result.accessToken;
      String accessToken = token.e;
      // The Facebook sign-in of FacebookLoginActivity, or of AccountNotFoundActivity (its number could not be verified).
      SignUpBaseActivity activity = (SignUpBaseActivity) this.target;
      // The login type is saved before signIn is called. Any activity other than
      // FacebookLoginActivity is cast to AccountNotFoundActivity, so a different subclass throws
      // ClassCastException.
      activity.preferences.saveLoginType(activity, 202);
      String phoneNumber = activity instanceof FacebookLoginActivity ? ((FacebookLoginActivity) activity).phoneNumber : ((AccountNotFoundActivity) activity).phone;
      activity.signIn(token.o, phoneNumber, accessToken);
   }

   @Override
   public TimeSpan sessionRestartTimeout() {
      Bundle metaData = (Bundle) this.target;
      String key = "firebase_sessions_sessions_restart_timeout";
      if (metaData.containsKey(key)) {
         long duration = TimeSpanMath.of(metaData.getInt(key), TimeSpanUnit.SECONDS);
         return new TimeSpan(duration);
      } else return null;
   }

   /**
    * Type 12 only dismisses the host's progress. Any other type treats target as a
    * CreateShiftActivity, marks a refresh as needed and rebuilds its rows. onError matches this
    * except that it never sets the refresh flag.
    */
   @Override
   public void onResult(Serializable serializable) {
      switch(this.type) {
         case 12:
            {
               EmployerHost host = (EmployerHost) this.target;
               host.dismissProgress(100, false);
               return;
            }
         default:
            {
               CreateShiftActivity activity = (CreateShiftActivity) this.target;
               activity.dismissProgress(100, true);
               activity.preferences.setRefreshNeeded(activity, true);
               activity.buildRows();
               return;
            }
      }
   }

   /**
    * Under lock s, calls alternate. A call with r false sets r and passes code to d.b; the next
    * call clears r, forwards code and fromSignOut to b.k and resets q and p to null.
    */
   @Override
   public void k(int code, boolean fromSignOut) {
      com.google.android.gms.common.api.internal.v_2 self = (com.google.android.gms.common.api.internal.v_2) this.target;
      Lock lock = self.s;
      lock.lock();
      try {
         if (self.r) {
            self.r = false;
            self.b.k(code, fromSignOut);
            self.q = null;
            self.p = null;
            return;
         }
         self.r = true;
         self.d.b(code);
      } finally {
         lock.unlock();
      }
   }

   /**
    * Returns Unit.INSTANCE at once without suspending, so an awaiting caller continues
    * immediately.
    */
   @Override
   public Object updateSettings(kotlin.coroutines.Continuation<? super Unit> completion) {
      return Unit.INSTANCE;
   }

   @Override
   public void onError(String message) {
      switch(this.type) {
         case 12:
            {
               EmployerHost host = (EmployerHost) this.target;
               host.dismissProgress(100, false);
               return;
            }
         default:
            {
               CreateShiftActivity activity = (CreateShiftActivity) this.target;
               activity.dismissProgress(100, true);
               activity.buildRows();
               return;
            }
      }
   }

   /**
    * Positions are one-based: position 1 shows dayNames[0], yet the position itself, not position
    * - 1, goes to setStartDayOfWeek or updateStartDayOfWeek.
    */
   @Override
   public void onSelected(int position) {
      AccountSettingsFragment fragment = (AccountSettingsFragment) this.target;
      fragment.startDayValue.setText(fragment.dayNames[position - 1]);
      if (AppUtils.useAltPrefKey) fragment.setStartDayOfWeek(position);
      else fragment.updateStartDayOfWeek(position);
   }

   /**
    * Target is the declared EnumSet type. EnumSet<Color> yields an empty
    * EnumSet.noneOf(Color.class), while a raw EnumSet, or an element that is not a Class such as a
    * type variable, throws JsonParseException.
    */
   @Override
   public Object construct() {
      Type enumSetType = (Type) this.target;
      if (!(enumSetType instanceof ParameterizedType)) {
         throw new com.google.gson.JsonParseException("Invalid EnumSet type: " + enumSetType.toString());
      }
      Type elementType = ((ParameterizedType) enumSetType).getActualTypeArguments()[0];
      if (!(elementType instanceof Class)) {
         throw new com.google.gson.JsonParseException("Invalid EnumSet type: " + enumSetType.toString());
      }
      return EnumSet.noneOf((Class) elementType);
   }

   /**
    * Each change first cancels the pending runnable x and reposts it 2000 ms later, so it runs
    * only after changes stop for that long.
    */
   @Override
   public void onChanged(Object value) {
      Integer selection = (Integer) value;
      androidx.biometric.q_2 fragment = (androidx.biometric.q_2) this.target;
      Handler handler = fragment.w;
      Runnable lockoutReset = fragment.x;
      handler.removeCallbacks(lockoutReset);
      int newState = selection;
      // Picks an icon from the previous state y.v and the new state. The pairs 0 to 1, 2 to 1 and
      // 1 to 3 use the first drawable id, 1 to 2 uses the second, and any other pair sets no icon.
      if (fragment.B != null) {
         int lastState = fragment.y.v;
         Context context = fragment.getContext();
         Drawable icon = null;
         if (context == null) {
            Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
         } else {
            int id = 2131231249;
            if (lastState != 0 || newState != 1) {
               if (lastState == 1 && newState == 2) {
                  id = 2131231248;
                  icon = ContextCompat.getDrawable(context, id);
               } else if (lastState == 2 && newState == 1 || lastState == 1 && newState == 3) {
                  icon = ContextCompat.getDrawable(context, id);
               }
            } else {
               icon = ContextCompat.getDrawable(context, id);
            }
         }
         // The new state is stored only when an icon was set. For 1 to 2 or 2 to 1, c_2.a is also
         // called on the icon; other pairs leave y.v unchanged.
         if (icon != null) {
            fragment.B.setImageDrawable(icon);
            if ((lastState != 0 || newState != 1) && (lastState == 1 && newState == 2 || lastState == 2 && newState == 1)) {
               androidx.biometric.q_2.c_2.a(icon);
            }
            fragment.y.v = newState;
         }
      }
      // Text uses color z for state 2 and A for any other state, whether or not an icon was set.
      int colorState = selection;
      TextView textView = fragment.C;
      if (textView != null) {
         int color;
         if (colorState == 2) color = fragment.z;
         else color = fragment.A;
         textView.setTextColor(color);
      }
      fragment.w.postDelayed(lockoutReset, 2000L);
   }

   /**
    * Type 8 resumes the continuation. An exception takes precedence and resumes it with a failure,
    * a cancelled task without an exception cancels it, and otherwise the result resumes it. Any
    * other type counts down the latch whatever the outcome, releasing a waiting thread.
    */
   @Override
   public void onComplete(Task task) {
      switch(this.type) {
         case 8:
            {
               Exception failure = task.getException();
               RecaptchaContinuation continuation = (RecaptchaContinuation) this.target;
               if (failure == null) {
                  if (task.isCanceled()) continuation.cancel(null);
                  else continuation.resumeWith(task.getResult());
               } else {
                  continuation.resumeWith(ResultKt.createFailure(failure));
               }
               return;
            }
         default:
            {
               CountDownLatch latch = (CountDownLatch) this.target;
               latch.countDown();
               return;
            }
      }
   }

   @Override
   public void onSuccess(Object object) {
      // Type 16 sends the new instance-id token through registerDevice as {"token": token, "type":
      // "GCM"}, with a type-7 MultiTargetCallback handling the reply. Exceptions from building or
      // enqueueing the call are logged, not rethrown. Other types ignore the success.
      switch(this.type) {
         case 16:
            {
               String token = ((com.google.firebase.iid.InstanceIdResult) object).getToken();
               int startId = RegistrationIntentService.NO_FLAGS;
               RegistrationIntentService service = (RegistrationIntentService) this.target;
               try {
                  com.google.gson.JsonObject obj = new com.google.gson.JsonObject();
                  obj.addProperty("token", token);
                  obj.addProperty("type", "GCM");
                  service.apiClient.getService().registerDevice(obj).enqueue(new MultiTargetCallback(token, 7));
               } catch(Exception e) {
                  Log.e("OSS", e.getMessage());
               }
               return;
            }
         default:
            return;
      }
   }

   @Override
   public void p(com.facebook.p_2 error) {
      AppUtils.logError("Error:------------------------".concat(error.toString()));
   }

   /**
    * The batch methods synchronize on this instance and use the type-22 map; returns null when the
    * pair has no batch yet.
    */
   public synchronized EventBatch getSession(AppIdPair accessTokenAppIdPair) {
      return (EventBatch) ((HashMap) this.target).get(accessTokenAppIdPair);
   }

   public MultiTypeHandler(Context context, int type) {
      // sneakyThrow rethrows the checked exception from getApplicationInfo without declaring it.
      try {
         this.type = type;
         switch(type) {
            case 26:
               {
                  Intrinsics.checkNotNullParameter(context, "context");
                  Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                  // Apps without meta-data get Bundle.EMPTY, so the session getters return null
                  // instead of failing.
                  if (metaData == null) metaData = Bundle.EMPTY;
                  this.target = metaData;
                  return;
               }
            default:
               this.target = new EventLogger(context, null);
               return;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Sums eventCount over all batches; an empty map gives 0.
    */
   public synchronized int totalSessionCount() {
      int totalCount = 0;
      Iterator iterator = ((HashMap) this.target).values().iterator();
      while (iterator.hasNext()) totalCount += ((EventBatch) iterator.next()).eventCount();
      return totalCount;
   }

   /**
    * After ScreenHelper.validate runs, a missing batch is created with empty event and in-flight
    * lists, plus attribution ids and an anonymous app id taken from the context in x_2.i. The
    * batch is stored under the pair either way, so the next getSession returns it.
    */
   public synchronized EventBatch getOrCreateSession(AppIdPair accessTokenAppIdPair) {
      EventBatch session = (EventBatch) ((HashMap) this.target).get(accessTokenAppIdPair);
      if (session == null) {
         HashSet<com.facebook.H_2> loggingBehaviors = com.facebook.x_2.a;
         ScreenHelper.validate();
         Context context = com.facebook.x_2.i;
         AttributionIds attributionIds = AttributionIds.fromContext(context);
         String anonymousAppId = AppIdentity.anonymousId(context);
         session = new EventBatch();
         session.events = new ArrayList<>();
         session.inFlightEvents = new ArrayList<>();
         session.attributionIds = attributionIds;
         session.anonymousAppId = anonymousAppId;
      }
      ((HashMap) this.target).put(accessTokenAppIdPair, session);
      return session;
   }

   /**
    * Returns the HashMap's live key-set view, not a copy, so later additions show up in it.
    */
   public synchronized Set keys() {
      return ((HashMap) this.target).keySet();
   }

   /**
    * Type 1 copies the task's Location or exception into the TaskCompletionSource with trySet
    * calls, which leave an already completed source unchanged, and returns null. Other types
    * always call execute: with the token on success, or with "NO_RECAPTCHA" after logging the
    * failure, and return that Task.
    */
   @Override
   public Object then(Task task) {
      switch(this.type) {
         case 1:
            {
               final boolean successful = task.isSuccessful();
               TaskCompletionSource source = (TaskCompletionSource) this.target;
               if (successful) source.trySetResult((Location) task.getResult());
               else {
                  Exception failure = task.getException();
                  com.google.android.gms.common.internal.Preconditions.checkNotNull(failure);
                  source.trySetException(failure);
               }
               return null;
            }
         default:
            {
               final boolean successful = task.isSuccessful();
               RecaptchaCall wrapper = (RecaptchaCall) this.target;
               Task result;
               if (successful) result = wrapper.execute((String) task.getResult());
               else {
                  Exception failure = task.getException();
                  com.google.android.gms.common.internal.Preconditions.checkNotNull(failure);
                  Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + failure.getMessage() + "\n\n Failing open with a fake token.");
                  result = wrapper.execute("NO_RECAPTCHA");
               }
               return result;
            }
      }
   }

   /**
    * Type 6 wraps the string target in angle brackets: "abc" becomes "<abc>".
    */
   @Override
   public String toString() {
      switch(this.type) {
         case 6:
            return "<" + (String) this.target + ">";
         default:
            return super.toString();
      }
   }

   /**
    * Forwards to the EventLogger only when Q_2.a() returns true; otherwise the event is dropped.
    */
   public void logEvent(String eventName, Bundle parameters) {
      HashSet<com.facebook.H_2> loggingBehaviors = com.facebook.x_2.a;
      if (com.facebook.Q_2.a()) ((EventLogger) this.target).logEvent(eventName, parameters);
   }

   /**
    * An empty pattern never matches. lookingAt only tests a prefix, so true comes back only when
    * matches also succeeds on the whole text: pattern \d{3} with "1234" passes lookingAt but
    * returns false.
    */
   public boolean matchesPattern(CharSequence otpText, Phonemetadata.PhoneNumberDesc patternData) {
      final String pattern = patternData.getNationalNumberPattern();
      boolean matches = false;
      if (pattern.length() != 0) {
         RegexCache patternRepo = (RegexCache) this.target;
         Matcher matcher = patternRepo.getPatternForRegex(pattern).matcher(otpText);
         if (matcher.lookingAt()) matches = matcher.matches();
      }
      return matches;
   }

   /**
    * Walks the type-13 set in registration order, passing the same finder to each listener.
    */
   public void notifyListeners(ViewFinder finder) {
      Iterator iterator = ((LinkedHashSet) this.target).iterator();
      while (iterator.hasNext()) ((ViewReadyListener) iterator.next()).onViewReady(finder);
   }

   /**
    * Returns null when the file is absent, unreadable or not valid JSON. Errors are logged, not
    * thrown, and the stream is passed to closeOrLog in every case.
    */
   public JSONObject readCachedSettings() {
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
         Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
      }
      JSONObject settingsJson = null;
      FileInputStream stream = null;
      try {
         File cacheFile = (File) this.target;
         // When the file is missing nothing is opened, and stream is still null when closeOrLog
         // receives it.
         if (cacheFile.exists()) {
            stream = new FileInputStream(cacheFile);
            String contents = StreamUtils.readFully(stream);
            settingsJson = new JSONObject(contents);
         } else if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
         }
      } catch (Exception e) {
         Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
      } finally {
         StreamUtils.closeOrLog(stream, "Error while closing settings cache file.");
      }
      return settingsJson;
   }

   // Rethrows any throwable without wrapping it or declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased and unchecked, so the throwable leaves unchanged; the
      // RuntimeException return type lets callers write throw sneakyThrow(...) where a throw
      // statement is needed.
      throw (T) thrown;
   }
}
