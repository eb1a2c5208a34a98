/*
 * Fetches server data for the signed-in session and stores each result on the SessionManager
 * singleton, reporting to a ResultCallback when done. Most loaders are static: each one builds an
 * ApiClient2, enqueues one call, writes the body into a SessionManager field and calls onSuccess,
 * or passes the error message to onError. The instance half keeps a global JSON document in
 * preferences with a one-day expiry, which refreshIfExpired checks before calling fetchAndCache.
 * Some loaders need the user that loadUser sets, so loadUser must succeed first.
 */
package com.telrolin.manager;

import util.DateUtils2;

import app.di.MultiTargetResultCallback;

import callbacks.ResultCallback;

import network.ApiCallback;

import employers.EmployerList;

import android.content.Context;

import app.analytics.ReporterHolder;

import core.ComponentHost;

import installations.UserMetadata;

import com.telrolin.TelrolinApplication;
import com.telrolin.R;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSIndustryList;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserFeaturesList;
import com.telrolin.rest.model.permissions.PermissionsList;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicMarkableReference;

import javax.inject.Provider;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;

/**
 * Singleton. The static initializer reads TelrolinApplication.componentHolder, so the holder
 * must be ready before this class is first used.
 */
public final class ServerDataManager {
   public static final ServerDataManager instance;
   /**
    * Preference store that holds the cached global JSON and its expiry stamp.
    */
   public PreferenceStore storage;

   static {
      ServerDataManager manager = new ServerDataManager();
      // The store comes from the application's component holder through its Provider.
      manager.storage = (PreferenceStore) ((Provider) TelrolinApplication.componentHolder.preferenceStoreProvider).get();
      instance = manager;
   }

   /** Hands a screen or action event of the availability screens to the app's event bus. */
   public static void post(Object event) {
      // Events go to the shared bus in AppState, so delivery depends on whoever subscribed there.
      com.telrolin.util.AppState.eventBus.post(event);
   }

   public static void loadSkillSets(ResultCallback callback) {
      // Skill sets are fetched only once per session; a list already held answers at once.
      if (SessionManager.getInstance().skillSetItems == null) {
         new ApiClient2().getApi().listSkillSets().enqueue(new ApiCallback<OSSSkillList>() {
            @Override
            public final void onError(ApiError error) {
               callback.onError(error.getMessage());
            }

            @Override
            public final void onSuccess(Response<OSSSkillList> response) {
               OSSSkillList skillList = response.body();
               SessionManager.getInstance().skillSetItems = skillList.skillsets;
               callback.onSuccess("Skill set has been fetched");
            }
         });
      } else {
         callback.onSuccess("Skill set available");
      }
   }

   public static void loadConnections(ResultCallback callback) {
      OSSConnection[] ossConnections = SessionManager.getInstance().connections;
      // Always fetches, even when connections are already held; the result is handled by
      // MultiTargetResultCallback.
      new ApiClient2().getApi().listConnections("true", null).enqueue(new MultiTargetResultCallback(callback, 4));
   }

   public static void loadIndustries(ResultCallback callback) {
      // Same once-per-session rule as skill sets.
      if (SessionManager.getInstance().industries == null) {
         new ApiClient2().getApi().listIndustries().enqueue(new ApiCallback<OSSIndustryList>() {
            @Override
            public final void onError(ApiError error) {
               callback.onError(error.getMessage());
            }

            @Override
            public final void onSuccess(Response<OSSIndustryList> response) {
               SessionManager.getInstance().industries = response.body().industries;
               callback.onSuccess("Industry list has been fetched");
            }
         });
      } else {
         callback.onSuccess("Industry list set available");
      }
   }

   public static void loadPermissions(ResultCallback callback) {
      // Without a loaded user this returns with no callback at all, so callers must run loadUser
      // first.
      if (SessionManager.getInstance().user == null) {
         return;
      }

      new ApiClient2().getApi().listPermissions(SessionManager.getInstance().user.id).enqueue(new ApiCallback<PermissionsList>() {
         @Override
         public final void onError(ApiError error) {
            callback.onError(error.getMessage());
         }

         @Override
         public final void onSuccess(Response<PermissionsList> response) {
            SessionManager.getInstance().permissionsList = response.body();
            callback.onSuccess("success");
         }
      });
   }

   public static void loadCompany(ResultCallback callback) {
      // Company info is fetched again on every call, with "skills" passed to the request.
      new ApiClient2().getApi().getCompanyInfo("skills").enqueue(new ApiCallback<OSSCompany>() {
         @Override
         public final void onError(ApiError error) {
            callback.onError(error.getMessage());
         }

         @Override
         public final void onSuccess(Response<OSSCompany> response) {
            SessionManager.getInstance().company = response.body();
            callback.onSuccess("success");
         }
      });
   }

   public static void loadUserSkills(ResultCallback callback) {
      // The list from listLocations(true) is stored as menuItems.
      new ApiClient2().getApi().listLocations(true).enqueue(new ApiCallback<List<EmployerList>>() {
         @Override
         public final void onError(ApiError error) {
            callback.onError(error.getMessage());
         }

         @Override
         public final void onSuccess(Response<List<EmployerList>> response) {
            SessionManager.getInstance().menuItems = response.body();
            callback.onSuccess("success");
         }
      });
   }

   public static void loadUserProfile(String userId, ResultCallback callback) {
      // A null id fails at once with a translated message and makes no request.
      if (userId == null) {
         callback.onError(LocaleManager.translate("Scheduler.Empty.NoAccess"));
      } else {
         new ApiClient2().getApi().getScheduleNew(userId).enqueue(new ApiCallback<EmployerList.CurrentSite>() {
            @Override
            public final void onError(ApiError error) {
               callback.onError(error.getMessage());
            }

            @Override
            public final void onSuccess(Response<EmployerList.CurrentSite> response) {
               // The schedule reply is stored as selectedMenuItem.
               SessionManager.getInstance().selectedMenuItem = response.body();
               callback.onSuccess("success");
            }
         });
      }
   }

   public static void loadUser(ResultCallback callback) {
      new ApiClient2().getApi().getCurrentUser("companies,skills").enqueue(new ApiCallback<OSSUser>() {
         @Override
         public final void onError(ApiError error) {
            callback.onError(error.getMessage());
         }

         @Override
         public final void onSuccess(Response<OSSUser> response) {
            SessionManager.getInstance().user = response.body();
            // The user is stored before crash reporting is updated. If the reporting component is
            // missing, the NullPointerException is thrown and the callback never runs.
            ReporterHolder crashlytics = ComponentHost.getComponents().get(ReporterHolder.class);
            if (crashlytics == null) {
               throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            // Report the signed-in user's id to crash reporting
            String id = SessionManager.getInstance().user.id;
            UserMetadata userMetadata = crashlytics.reporter.userMetadata;
            // The id is cut to 1024 characters before it is stored.
            String sanitizedId = UserMetadata.sanitize(1024, id);
            AtomicMarkableReference<String> userIdReference;
            userIdReference = userMetadata.userId;
            // The id is set, and marked as changed, under the reference's lock only when it
            // differs from the stored one. Persisting then runs on the metadata writer outside the
            // lock, and an unchanged id skips both steps.
            updated: {
               synchronized (userIdReference) {
                  String currentId = userMetadata.userId.getReference();
                  if (sanitizedId == null ? currentId == null : sanitizedId.equals(currentId)) {
                     break updated;
                  }
                  userMetadata.userId.set(sanitizedId, true);
               }
               userMetadata.writer.execute(userMetadata::persistUserId);
            }
            callback.onSuccess("success");
         }
      });
   }

   public static void loadUserFeatures(ResultCallback callback) {
      // Needs the user from loadUser, like loadPermissions; otherwise it returns without calling
      // back.
      if (SessionManager.getInstance().user == null) {
         return;
      }

      new ApiClient2().getApi().getUserFeatures(SessionManager.getInstance().user.id).enqueue(new ApiCallback<OSSUserFeaturesList>() {
         @Override
         public final void onError(ApiError error) {
            callback.onError(error.getMessage());
         }

         @Override
         public final void onSuccess(Response<OSSUserFeaturesList> response) {
            SessionManager.getInstance().userFeatures = response.body().features;
            callback.onSuccess("success");
         }
      });
   }

   public static void login(ResultCallback callback, String loginId, String pass) {
      OSSAuthRequest auth = new OSSAuthRequest(loginId, pass);
      new ApiClient2().getApi().login(auth).enqueue(new ApiCallback<OSSAuthResponse>() {
         @Override
         public final void onError(ApiError error) {
            callback.onError(error.getMessage());
         }

         @Override
         public final void onSuccess(Response<OSSAuthResponse> response) {
            OSSAuthResponse authResponse = response.body();
            // The access token becomes sessionToken, and the refresh token is kept in currentUrl.
            SessionManager.getInstance().sessionToken = authResponse.access_token;
            SessionManager.getInstance().currentUrl = authResponse.refresh_token;
            callback.onSuccess("success");
         }
      });
   }

   /**
    * Downloads the document at SessionManager.globalResourcesUrl with the shared OkHttpClient. On
    * a 2xx reply it stores the body and a new expiry, then hands the body to onSuccess. Failures
    * and non-2xx codes go to onError, for example "HTTP 404".
    */
   public final void fetchAndCache(Context appContext, String currentToken, ResultCallback<String> callback) {
      try {
         String url = SessionManager.globalResourcesUrl;
         Callback responseCallback = new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
               callback.onError(e.getMessage());
            }

            @Override
            public final void onResponse(Call call, okhttp3.Response response) throws IOException {
               if (!response.isSuccessful()) {
                  // The response is closed here because its body is never read on this path.
                  response.close();
                  callback.onError("HTTP " + response.code());
                  return;
               }
               String responseBody = response.body().string();
               Calendar instance = Calendar.getInstance();
               // Field 5 is the day of the month, so the expiry is now plus one day: a fetch at
               // 10:00 stays fresh until 10:00 the next day.
               instance.add(5, 1);
               ServerDataManager manager = ServerDataManager.this;
               // The body is written only when it differs from the stored copy, under the key
               // named by pref_language_id; the expiry is written every time.
               if (currentToken == null || !responseBody.equals(currentToken)) {
                  manager.storage.preferences.edit().putString(appContext.getString(R.string.pref_language_id), responseBody).apply();
               }
               manager.storage.preferences.edit()
                       .putString(appContext.getString(R.string.pref_device_token_expire_date), DateUtils2.format(instance.getTime(), "yyyy-MM-dd HH:mm:ss"))
                       .apply();
               callback.onSuccess(responseBody);
            }
         };
         boolean useAltPrefKey = AppUtils.useAltPrefKey;
         Request.Builder builder = new Request.Builder();
         builder.url(url);
         Request request = builder.build();
         OkHttpClient client = AppUtils.sharedLock;
         client.newCall(request).enqueue(responseCallback);
      } catch (Exception e) {
         AppUtils.logError("Error in JSON Parsing for global:" + e.getLocalizedMessage());
         callback.onError(e.getMessage());
      }
   }

   /**
    * Returns the stored document without a request while an expiry exists and the current time is
    * not after it. A missing or past expiry triggers fetchAndCache, which gets the stored copy to
    * compare against.
    */
   public final void refreshIfExpired(Context appContext, ResultCallback<String> callback) {
      PreferenceStore store = this.storage;
      String expireDateKey = appContext.getString(R.string.pref_device_token_expire_date);
      String currentTokenExpireDate = store.preferences.getString(expireDateKey, null);
      String currentToken = this.storage.getGlobalJson(appContext);
      Date today = new Date();
      // The date pattern must match the one fetchAndCache writes.
      if (currentTokenExpireDate != null && !today.after(DateUtils2.parse(currentTokenExpireDate, "yyyy-MM-dd HH:mm:ss"))) {
         callback.onSuccess(currentToken);
      } else {
         this.fetchAndCache(appContext, currentToken, callback);
      }
   }
}
