package app.timecard2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.timecard.employer.activity.OSSTimecardActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J36: the manager opens the timecards to approve, sees the completed one and approves it. */
@RunWith(RobolectricTestRunner.class)
public class TimecardApprovalJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppLauncher.startServer();
        AppLauncher.storeSession(server, "manager@example.com", "manager-pass", true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static TimecardApprovalsFragment approvals(OSSTimecardActivity_ screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimecardApprovalsFragment) {
                return (TimecardApprovalsFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void managerApprovesACompletedTimecardFromTheList() throws Exception {
        Activity home = AppLauncher.launch();
        OSSTimecardActivity_ screen = Robolectric.buildActivity(OSSTimecardActivity_.class,
                new Intent(home, OSSTimecardActivity_.class)).setup().get();
        TimecardApprovalsFragment list = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && (list == null || list.timecards.isEmpty())) {
            AppLauncher.follow(screen);
            list = approvals(screen);
        }
        // The seed's completed, unapproved timecard, under its date header.
        assertEquals("tc-1", list.timecards.get(0).id);
        assertEquals(2, list.adapter.getItemCount());

        RecyclerView rows = list.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.approve_button).performClick();
        AppLauncher.follow(screen);

        JsonObject stored = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard");
        assertTrue(stored.get("approved").getAsBoolean());
        assertTrue(list.timecards.isEmpty());
    }

    @Test
    public void managerCreatesATimecardByHandThatShowsInTheList() throws Exception {
        Activity home = AppLauncher.launch();
        com.telrolin.rest.model.timecard.OSSSearchUser worker = new com.google.gson.Gson().fromJson(
                "{id:'u-worker',name:'Wendy Walker',schedules:[{id:'s-1',name:'Front of house'}]}",
                com.telrolin.rest.model.timecard.OSSSearchUser.class);
        com.telrolin.timecard.employer.activity.CreateTimecardActivity_ form = Robolectric.buildActivity(
                com.telrolin.timecard.employer.activity.CreateTimecardActivity_.class,
                new Intent(home, com.telrolin.timecard.employer.activity.CreateTimecardActivity_.class)
                        .putExtra("ossConnection", worker)).setup().get();
        AppLauncher.follow(form);
        String day = java.time.LocalDate.now().minusDays(1).toString();
        form.startRow.performClick();
        new app.timecard.handlers.InTimeChangeListener(form).onSelected(day + " 09:00:00");
        new app.timecard.handlers.OutTimeChangeListener(form).onSelected(day + " 17:00:00");
        form.createButton.performClick();
        AppLauncher.follow(form);

        OSSTimecardActivity_ screen = Robolectric.buildActivity(OSSTimecardActivity_.class,
                new Intent(home, OSSTimecardActivity_.class)).setup().get();
        TimecardApprovalsFragment list = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && (list == null || list.timecards.size() < 2)) {
            AppLauncher.follow(screen);
            list = approvals(screen);
        }
        // The seed's timecard and the new one, the worker's, made by hand.
        assertEquals(2, list.timecards.size());
        assertEquals("u-worker", list.timecards.get(list.timecards.get(0).id.equals("tc-1") ? 1 : 0).worker.id);
    }
}
