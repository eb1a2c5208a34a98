package com.telrolin.activity.shift.employer;

import android.app.Activity;
import android.content.Intent;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSShift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import testsupport.AppLauncher;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Managing a shift from the manager's session: finding a replacement worker for it. */
@RunWith(RobolectricTestRunner.class)
public class ManageShiftJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(RuntimeEnvironment.getApplication());
        AppLauncher.storeSession(server, "manager@example.com", "manager-pass", true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static <T> T await(Activity screen, Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = null;
        while (System.currentTimeMillis() < deadline) {
            AppLauncher.follow(screen);
            result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        return result;
    }

    @Test
    public void findingAReplacementPutsTheChosenWorkerOnTheShift() throws Exception {
        Activity home = AppLauncher.launch();
        Intent intent = new Intent(home, OSSFindReplacementWorkerActivity_.class).putExtra("guid", "sh-1");
        final OSSFindReplacementWorkerActivity_ screen = Robolectric.buildActivity(OSSFindReplacementWorkerActivity_.class, intent).setup().get();
        // Every worker of the company but the one on the shift may replace them.
        await(screen, () -> screen.workers.size() > 0);
        assertEquals("u-worker2", screen.workers.get(0).id);
        screen.adapter.toggleSelection(0);
        screen.submitButton.performClick();
        assertTrue(await(screen, screen::isFinishing));
        OSSShift shift = new ApiClient2().getApi().getShift("sh-1", null).execute().body().shift;
        assertEquals("u-worker2", shift.accepted_id);
    }

    @Test
    public void editingAShiftSavesItsNewHours() throws Exception {
        Activity home = AppLauncher.launch();
        OSSShift shift = new ApiClient2().getApi().getShift("sh-2", null).execute().body().shift;
        Intent intent = new Intent(home, com.telrolin.activity.shift.employer.create.CreateShiftActivity_.class)
                .putExtra("editShiftModel", shift).putExtra("scheduleId", "s-1");
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ screen =
                Robolectric.buildActivity(com.telrolin.activity.shift.employer.create.CreateShiftActivity_.class, intent).setup().get();
        AppLauncher.follow(screen);
        // The time picker hands back the new start and end.
        screen.onPairSelected("12:00 PM", "8:00 PM");
        screen.saveButton.performClick();
        assertTrue(await(screen, screen::isFinishing));
        OSSShift saved = new ApiClient2().getApi().getShift("sh-2", null).execute().body().shift;
        assertEquals("2026-12-17 12:00:00", saved.start_at);
        assertEquals("2026-12-17 20:00:00", saved.end_at);
    }
}
