package com.telrolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.connection.worker.OSSConnectionDetailActivity_;
import com.telrolin.activity.signup.OSSSkillSelectListActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSSkillSetItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connection notes, skill picker and not-found screens, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class LeftScreensJobsTest {
    private StubServer server;
    private StubCalls calls;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(RuntimeEnvironment.getApplication());
        calls = new StubCalls(server, "worker@example.com", "worker-pass");
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
        home = AppLauncher.launch();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private JsonObject connection(String id) {
        try {
            return calls.call("GET", "/v2/connections/" + id, null).getAsJsonObject().getAsJsonObject("connection");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The worker's connection is its company; the notes typed on its detail screen reach the server. */
    @Test
    public void connectionNotesAreSavedOnTheServer() throws IOException {
        JsonArray all = calls.call("GET", "/v2/connections?scope=all", null).getAsJsonObject().getAsJsonArray("connections");
        String id = all.get(0).getAsJsonObject().get("id").getAsString();
        Intent intent = new Intent(home, OSSConnectionDetailActivity_.class).putExtra("connectionId", id);
        OSSConnectionDetailActivity_ screen = Robolectric.buildActivity(OSSConnectionDetailActivity_.class, intent).setup().get();
        try { await(() -> screen.connection != null); } catch (AssertionError e) {
            org.robolectric.shadows.ShadowLog.getLogs().forEach(l -> { if (l.msg.contains("connections") || l.throwable != null) System.out.println("DBG log " + l.tag + " " + l.msg + " " + l.throwable); });
            System.out.println("DBG body " + calls.call("GET", "/v2/connections/" + id, null));
            System.out.println("DBG cancelled=" + screen.call.isCanceled() + " notes=" + screen.editNotes.getText() + " conn=" + screen.connection);
            android.view.View sb = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            try { retrofit2.Response<?> rr = new com.telrolin.rest.ApiClient2().getApi().getConnection(id).execute(); System.out.println("DBG sync " + rr.code() + " " + rr.body()); } catch (Throwable t) { t.printStackTrace(System.out); }
            final String[] got = new String[2];
            new com.telrolin.rest.ApiClient2().getApi().getConnection(id).enqueue(new network.ApiCallback<com.telrolin.rest.model.OSSConnection>() {
                @Override public void onResponse(retrofit2.Response<com.telrolin.rest.model.OSSConnection> r) { got[0] = "ok " + r.body(); }
                @Override public void onFailure(com.telrolin.rest.ApiError e) { got[0] = "fail " + e.getMessage(); }
            });
            Thread bg = new Thread(() -> new com.telrolin.rest.ApiClient2().getApi().getConnection(id).enqueue(new network.ApiCallback<com.telrolin.rest.model.OSSConnection>() {
                @Override public void onResponse(retrofit2.Response<com.telrolin.rest.model.OSSConnection> r) { got[1] = "ok " + r.body(); }
                @Override public void onFailure(com.telrolin.rest.ApiError e) { got[1] = "fail " + e.getMessage(); }
            }));
            bg.start();
            try { await(() -> got[0] != null && got[1] != null); } catch (AssertionError x) { System.out.println("DBG async timeout"); }
            System.out.println("DBG async main=" + got[0] + " bg=" + got[1] + " conn=" + screen.connection);
            System.out.println("DBG snackbar=" + (sb == null ? null : ((android.widget.TextView) sb).getText()));
            throw e;
        }
        screen.editNotes.setText("Reliable on weekends");
        shadowOf(screen).clickMenuItem(R.id.action_save_items);
        await(() -> connection(id).has("notes") && "Reliable on weekends".equals(connection(id).get("notes").getAsString()));
    }

    @Test
    public void pickedSkillsAreHandedBack() {
        OSSSkillSelectListActivity_ screen = Robolectric.buildActivity(OSSSkillSelectListActivity_.class,
                new Intent(home, OSSSkillSelectListActivity_.class)).setup().get();
        await(() -> screen.adapter != null && screen.adapter.getCount() > 0);
        screen.listView.getWrappedList().performItemClick(null, 0, 0);
        assertEquals(1, screen.selectedSkills.size());
        screen.onBackPressed();
        Intent result = shadowOf(screen).getResultIntent();
        ArrayList<?> picked = (ArrayList<?>) result.getSerializableExtra("SELECTED_SKILLS");
        assertEquals(1, picked.size());
        assertTrue(picked.get(0) instanceof OSSSkillSetItem);
    }

    @Test
    public void notFoundScreenShowsTheMessageItWasOpenedWith() {
        Intent intent = new Intent(home, OSSResourceNotFoundActivity_.class).putExtra("message", "The shift was deleted");
        OSSResourceNotFoundActivity_ screen = Robolectric.buildActivity(OSSResourceNotFoundActivity_.class, intent).setup().get();
        assertEquals("No Resource Found", screen.titleView.getText().toString());
        assertEquals("The shift was deleted", screen.messageView.getText().toString());
    }
}
