/*
 * Checks how ServerDataManager.refreshIfExpired chooses between the global JSON cached in shared
 * preferences and a fresh download, based on an expiry text stored beside it. The test builds its
 * own PreferenceStore on the default preferences and installs it both through the application's
 * component holder and on the manager's instance. It then runs the refresh twice: once with an
 * expiry far ahead, and once with one long past against a stub server.
 */
package com.telrolin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import callbacks.ResultCallback;

import com.telrolin.R;
import com.telrolin.TelrolinApplication;

import components.ComponentHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.StubServer;

/** global.json is kept for a day: before the stored expiry the cached text is used, after it the server is asked again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerDataManagerTest {

    /**
     * Blocks until the refresh reports, for up to ten seconds; an error comes back prefixed with
     * "error: " so it fails the later comparisons with a readable value.
     */
    private static String refresh(Context context) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ServerDataManager.instance.refreshIfExpired(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                result.set(json);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                result.set("error: " + message);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void cachedGlobalJsonIsUsedUntilItExpiresThenFetchedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore();
        store.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ComponentHolder holder = new ComponentHolder(24, false);
        holder.preferenceStoreProvider = (javax.inject.Provider<PreferenceStore>) () -> store;
        TelrolinApplication.componentHolder = holder;
        // The manager may have been made with an earlier test's store.
        ServerDataManager.instance.storage = store;
        String expiryKey = context.getString(R.string.pref_device_token_expire_date);

        // The cached text goes under the key named pref_language_id and the expiry under
        // pref_device_token_expire_date, the two keys the refresh is expected to read.
        store.preferences.edit().putString(context.getString(R.string.pref_language_id), "{\"cached\":true}")
                .putString(expiryKey, "2999-01-01 00:00:00").commit();
        assertEquals("{\"cached\":true}", refresh(context));

        store.preferences.edit().putString(expiryKey, "2000-01-01 00:00:00").commit();
        try (StubServer server = StubServer.start(context)) {
            SessionManager.globalResourcesUrl = server.root + "assets/global.json";
            String fetched = refresh(context);
            assertNotEquals("{\"cached\":true}", fetched);
            assertTrue(fetched, fetched.startsWith("{"));
            // The downloaded text replaces the cache, so getGlobalJson returns it afterwards.
            assertEquals(fetched, store.getGlobalJson(context));
            // Compared as text, the new expiry sorts below the far-future value and above the year
            // bound, which shows a fresh expiry replaced the past one.
            assertTrue(store.preferences.getString(expiryKey, "").compareTo("2999") < 0);
            assertTrue(store.preferences.getString(expiryKey, "").compareTo("2026") > 0);
        }
    }
}
