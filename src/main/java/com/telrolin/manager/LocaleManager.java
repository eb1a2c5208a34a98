/*
 * Loads the string table for one of three languages and answers lookups from it, all through
 * static state shared by every caller. loadLanguage downloads the table over HTTP and, on a
 * network or parse failure, reads a bundled asset for the same id. translate and its parameter
 * forms then read the stored table and fall back to the key itself.
 */
package com.telrolin.manager;

import util.DateUtils2;

import callbacks.ResultCallback;

import android.content.Context;
import android.content.res.AssetManager;

import com.telrolin.rest.model.OSSSkillList;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocaleManager {
   /**
    * Id of the current table: 0 for en-US, 1 for es-US, 2 for fr-CA, as chosen in loadLanguage and
    * languageIdFor.
    */
   public static int languageId;
   public Context context;
   public static JSONObject localeStrings;
   public static LocaleManager instance;
   // Where the locale files are downloaded from; the LOCALES_URL setting (read by SplashActivity)
   // can point it at another server.
   public static String localesUrl = "https://resources.app.example/locales/";

   public final void loadLanguage(int languageId, ResultCallback callback) throws IOException {
      // Skips the download only when the same id is asked for and a table is already held.
      if (languageId == LocaleManager.languageId && localeStrings != null) {
         callback.onSuccess("Already Available");
      } else {
         // A cached value in DateUtils2 is dropped before the new language loads.
         DateUtils2.cache = null;
         // Only ids 0, 1 and 2 get a URL. The static id is set before the request, so a failed
         // request falls back to the matching asset.
         String url = "";
         if (languageId == 0) {
            LocaleManager.languageId = 0;
            url = localesUrl + "en-US/generic.json";
         } else if (languageId == 1) {
            LocaleManager.languageId = 1;
            url = localesUrl + "es-US/generic.json";
         } else if (languageId == 2) {
            LocaleManager.languageId = 2;
            url = localesUrl + "fr-CA/generic.json";
         }

         // OkHttp runs these callbacks on a background thread, so the ResultCallback is called off
         // the main thread.
         Callback responseCallback = new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
               AppUtils.logError("error downloading Language JSON:" + e.getLocalizedMessage());
               LocaleManager.loadLocalFallback(LocaleManager.this, callback);
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
               try {
                  LocaleManager.languageId = languageId;
                  // Any failure while reading or parsing the body switches to the bundled asset
                  // instead.
                  LocaleManager.localeStrings = new JSONObject(response.body().string());
                  callback.onSuccess("Language JSON loaded from Server.");
                  AppUtils.logInfo("successfully init language json from server");
               } catch (JSONException e) {
                  AppUtils.logError("failure to parse json. error: " + e.getLocalizedMessage());
                  LocaleManager.loadLocalFallback(LocaleManager.this, callback);
               } catch (Exception e) {
                  AppUtils.logError("exception: " + e.getLocalizedMessage());
                  LocaleManager.loadLocalFallback(LocaleManager.this, callback);
               }

            }
         };
         boolean useAltPrefKey = AppUtils.useAltPrefKey;
         Request.Builder builder = new Request.Builder();
         builder.url(url);
         Request request = builder.build();
         OkHttpClient client = AppUtils.sharedLock;
         client.newCall(request).enqueue(responseCallback);
      }
   }

   /**
    * Picks the asset from the static languageId; any id other than 1 or 2 reads the English file.
    * A parse error is only logged, and in that case the callback is not called.
    */
   public static void loadLocalFallback(LocaleManager manager, ResultCallback callback) {
      AppUtils.logError("Can't load from Server...");
      AssetManager assets = manager.context.getAssets();
      String json = "";
      if (languageId == 1) {
         json = AppUtils.readAssetText(assets, "lang_es.json");
      } else if (languageId == 2) {
         json = AppUtils.readAssetText(assets, "lang_fr.json");
      } else {
         json = AppUtils.readAssetText(assets, "lang_en.json");
      }

      try {
         JSONObject parsed = new JSONObject(json);
         localeStrings = parsed;
         callback.onSuccess("Successfully loaded From Local JSON.");
         AppUtils.logInfo("successfully init language json from local file");
      } catch (JSONException e) {
         AppUtils.logError("failure to parse json. error: " + e.getLocalizedMessage());
      } catch (Exception e) {
         callback.onError("exception: " + e.getLocalizedMessage());
      }

   }

   /**
    * Lazy singleton without locking; only the context from the first call is kept, and later
    * contexts are ignored.
    */
   public static LocaleManager getInstance(Context context) {
      if (instance == null) {
         LocaleManager manager = new LocaleManager();
         manager.context = context;
         instance = manager;
      }

      return instance;
   }

   /**
    * Example: "es-US" gives 1, "fr-CA" gives 2, and null or any other tag gives 0.
    */
   public static int languageIdFor(String language) {
      if (language == null) {
         return 0;
      } else if (language.equals("es-US")) {
         return 1;
      } else {
         return language.equals("fr-CA") ? 2 : 0;
      }
   }

   public static String translate(String key) {
      try {
         // If no table has loaded yet, localeStrings is null; the NullPointerException is then
         // logged and the key is returned unchanged.
         key = localeStrings.getString(key);
      } catch (JSONException e) {
         // Missing key: the key itself is returned.
      } catch (Exception e) {
         AppUtils.logError(e.getMessage());
      }

      return key;
   }

   /**
    * Replaces every {{name}} placeholder with the value at the same index, so params must be at
    * least as long as paramsKeys. For skill_set_id, the value is parsed as an int and replaced by
    * that skill's name. Example: the text "{{count}} shifts" with keys [count] and params [3]
    * becomes "3 shifts".
    */
   public static String translateWithParams(String key, String[] paramsKeys, String[] params) {
      String translatedValue = translate(key);

      for (int i = 0; i < paramsKeys.length; ++i) {
         if ("skill_set_id".equals(paramsKeys[i])) {
            translatedValue = translatedValue.replace("{{" + paramsKeys[i] + "}}", OSSSkillList.getSkillName(Integer.parseInt(params[i])));
         } else {
            translatedValue = translatedValue.replace("{{" + paramsKeys[i] + "}}", params[i]);
         }
      }

      return translatedValue;
   }

   // Other names that callers use for translateWithParams.
   public static String translateWithArgs(String key, String[] paramsKeys, String[] params) {
      return translateWithParams(key, paramsKeys, params);
   }

   public static String format(String key, String[] paramsKeys, String[] params) {
      return translateWithParams(key, paramsKeys, params);
   }
}
