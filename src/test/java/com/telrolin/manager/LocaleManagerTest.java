/*
 * Exercises LocaleManager, which keeps its singleton, loaded strings and language id in static
 * fields that each test resets first. Strings load either from the bundled English file or from a
 * stub server. Lookups then resolve keys, fill {{name}} placeholders from parallel name and value
 * arrays, and hand the key back when nothing matches. A load reports through a callback that
 * records its message and releases a latch.
 */
package com.telrolin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.StubServer;

/** Strings come from the locale JSON; without one the bundled lang_en.json stands in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocaleManagerTest {
    private final List<String> results = new ArrayList<>();
    private final CountDownLatch loaded = new CountDownLatch(1);
    /**
     * Records every success message in order, so a test can read the first and second load
     * results; the latch only waits for the first.
     */
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String result) {
            results.add(result);
            loaded.countDown();
        }
    };

    @Before
    public void reset() {
        // Static state survives between tests in the same JVM; without this reset, strings from an
        // earlier test would make a later load report them as already available.
        LocaleManager.instance = null;
        LocaleManager.localeStrings = null;
        LocaleManager.languageId = 0;
    }

    @Test
    public void fallbackLoadsTheBundledEnglishFileAndTranslatesWithParameters() throws Exception {
        LocaleManager manager = LocaleManager.getInstance(RuntimeEnvironment.getApplication());
        // The result is read right after this call, so the fallback must report through the
        // callback before it returns.
        LocaleManager.loadLocalFallback(manager, callback);

        assertEquals("Successfully loaded From Local JSON.", results.get(0));
        assertEquals("Inbox", LocaleManager.translate("Chat.Inbox.Title"));
        // Names and values pair by index, so count takes 7 and position takes Cook.
        assertEquals("Matching shifts for Cook: 7", LocaleManager.translateWithParams(
                "Shift.Applicants.MatchingShifts.ForPosition", new String[]{"count", "position"}, new String[]{"7", "Cook"}));
        // The same language with strings loaded is not fetched again.
        manager.loadLanguage(0, callback);
        assertEquals("Already Available", results.get(1));
    }

    @Test
    public void missingKeyOrNoStringsGiveTheKeyBack() throws Exception {
        assertEquals("Common.Yes", LocaleManager.translate("Common.Yes"));
        LocaleManager.localeStrings = new JSONObject("{\"Found\":\"Found {{count}}\"}");
        assertEquals("Not.There", LocaleManager.translate("Not.There"));
        assertEquals("Found 3", LocaleManager.translateWithParams("Found", new String[]{"count"}, new String[]{"3"}));
    }

    @Test
    public void languageIdsFollowTheLocaleNames() {
        assertEquals(1, LocaleManager.languageIdFor("es-US"));
        assertEquals(2, LocaleManager.languageIdFor("fr-CA"));
        assertEquals(0, LocaleManager.languageIdFor("en-GB"));
        assertEquals(0, LocaleManager.languageIdFor(null));
    }

    @Test
    public void languageIsDownloadedFromTheLocalesServer() throws Exception {
        LocaleManager manager = LocaleManager.getInstance(RuntimeEnvironment.getApplication());
        // With id 1 set beforehand, and no strings loaded, the load is expected to come from the
        // server rather than the bundled file.
        LocaleManager.languageId = 1;
        try (StubServer server = StubServer.start(RuntimeEnvironment.getApplication())) {
            LocaleManager.localesUrl = server.root + "locales/";
            manager.loadLanguage(0, callback);
            // The download reports asynchronously, so the test blocks on the latch for up to ten
            // seconds and fails if no answer comes.
            assertTrue(loaded.await(10, TimeUnit.SECONDS));
        }
        assertEquals("Language JSON loaded from Server.", results.get(0));
        assertEquals("Wrong login or password.", LocaleManager.translate("errors.invalid_credentials"));
    }
}
