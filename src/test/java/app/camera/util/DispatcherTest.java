/*
 * Exercises the roles of one Dispatcher class, each picked by its constructor arguments. Given a
 * ContextHolder and 20, it is a provider that yields a PreferenceStore. Given a list of quirks, it
 * answers lookups by class. Given a type and 24, it constructs objects the way Gson does. The
 * tests also check the quirk list that Bootstrap holds. Robolectric supplies the Application
 * context used throughout.
 */
package app.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import app.bootstrap.Bootstrap;
import app.modules.ContextHolder;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telrolin.manager.PreferenceStore;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start's PreferenceStore provider, the camera quirk lists and Gson's EnumMap creator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatcherTest {
    /**
     * A two-level quirk hierarchy, so that exact-class and subclass lookups give different
     * answers.
     */
    static class BaseQuirk implements Quirk {
    }

    static final class SubQuirk extends BaseQuirk {
    }

    @Test
    public void preferenceStoreProviderReadsTheDefaultPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder holder = new ContextHolder();
        holder.value = context;
        PreferenceStore store = (PreferenceStore) new Dispatcher(holder, 20).get();
        // The value is written after the store is built, so the test passes only if the store
        // reads the default preferences as they stand, not as they were when it was made.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("k", "v").commit();
        assertEquals("v", store.preferences.getString("k", null));
    }

    @Test
    public void findInstanceOfNeedsTheExactClassAndHasInstanceOfTakesSubclasses() {
        SubQuirk sub = new SubQuirk();
        Dispatcher quirks = new Dispatcher(Arrays.asList(sub));
        assertTrue(quirks.hasInstanceOf(BaseQuirk.class));
        // findInstanceOf matches the class exactly, so asking for the base class finds nothing,
        // while hasInstanceOf also accepts the subclass instance.
        assertNull(quirks.findInstanceOf(BaseQuirk.class));
        assertSame(sub, quirks.findInstanceOf(SubQuirk.class));
        // describeClasses gives simple class names; an empty quirk list gives an empty string.
        assertEquals("SubQuirk", Dispatcher.describeClasses(quirks));
        assertEquals("", Dispatcher.describeClasses(new Dispatcher(Arrays.asList())));
    }

    @Test
    public void bootstrapKeepsTheEnabledDeviceQuirksOnceLoaded() {
        assertNotNull(Bootstrap.settings);
        // Bootstrap.settings must already be set when this runs, and under this device its quirks
        // must not include this one.
        assertFalse(Bootstrap.settings.hasInstanceOf(ExtraSupportedSurfaceCombinationsQuirk.class));
    }

    @Test
    public void enumMapCreatorNeedsAnEnumKeyType() {
        // The anonymous TypeToken subclass keeps the generic argument, so the key type TimeUnit
        // that an EnumMap needs is known.
        Dispatcher creator = new Dispatcher(new TypeToken<EnumMap<TimeUnit, String>>() { }.getType(), 24);
        assertTrue(creator.construct() instanceof EnumMap);
        try {
            // A raw EnumMap.class carries no key type, so construct must throw JsonParseException;
            // if the next line is reached, the test fails.
            new Dispatcher(EnumMap.class, 24).construct();
            throw new AssertionError("a raw EnumMap type was accepted");
        } catch (JsonParseException expected) {
        }
    }
}
