package app.timecard2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.timecard.employer.activity.OSSTimecardActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.await;

/**
 * J36: the manager opens the timecards to approve, sees the completed one and approves it, opens
 * one and edits its start, and creates one by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class TimecardApprovalJobTest extends JobTest {
    /** The manager's timecards to approve, opened from the home, once the list holds count of them. */
    private static TimecardApprovalsFragment approvals(Activity home, int count) throws Exception {
        Activity screen = Robolectric.buildActivity(OSSTimecardActivity_.class, new Intent(home, OSSTimecardActivity_.class)).setup().get();
        return await(screen, () -> {
            TimecardApprovalsFragment list = AppLauncher.shown(screen, TimecardApprovalsFragment.class);
            return list != null && list.timecards.size() >= count ? list : null;
        });
    }

    @Test
    public void managerApprovesACompletedTimecardFromTheList() throws Exception {
        TimecardApprovalsFragment list = approvals(launchAs("manager@example.com", "manager-pass", true), 1);
        // The seed's completed, unapproved timecard, under its date header.
        assertEquals("tc-1", list.timecards.get(0).id);
        assertEquals(2, list.adapter.getItemCount());

        RecyclerView rows = list.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.approve_button).performClick();
        AppLauncher.follow(list.getActivity());

        JsonObject stored = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard");
        assertTrue(stored.get("approved").getAsBoolean());
        assertTrue(list.timecards.isEmpty());
    }

    /** The timecard fragments the screen shows, in its pages too. */
    private static TimecardFragment card(java.util.List<androidx.fragment.app.Fragment> fragments, String id) {
        for (androidx.fragment.app.Fragment f : fragments) {
            if (f instanceof TimecardFragment && id.equals(((TimecardFragment) f).timecard.id)) {
                return (TimecardFragment) f;
            }
            TimecardFragment inner = f.isAdded() ? card(f.getChildFragmentManager().getFragments(), id) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void managerOpensATimecardAndTheEditedStartBecomesItsAdjustedStart() throws Exception {
        TimecardApprovalsFragment list = approvals(launchAs("manager@example.com", "manager-pass", true), 1);
        list.openTimecardDetail("tc-1");
        Activity detail = AppLauncher.follow(list.getActivity());
        TimecardFragment tc1 = await(detail, () -> card(((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments(), "tc-1"));
        assertTrue(AppLauncher.visibleTexts(detail).contains("7:02 AM"));
        // The clock-in row that the manager taps to edit the start shows its word and time.
        assertEquals(tc1.sectionClockInRow, tc1.headerView.getParent());
        assertEquals(tc1.sectionClockInRow, tc1.startTimeView.getParent());
        assertEquals("7:02 AM", tc1.startTimeView.getText().toString());
        // Paid time, 7:02 AM to 3:01 PM less the 30-minute unpaid break, here and on its clock events.
        assertEquals("Total 7h 29m", tc1.totalView.getText().toString());
        tc1.rowClockEvents.performClick();
        Activity events = AppLauncher.follow(detail);
        assertEquals("Total 7h 29m", ((com.telrolin.timecard.employer.activity.ClockEventsBaseActivity) events).totalText.getText().toString());

        String start = stubserver.StubBackend.shift("2026-12-14 06:30:00");
        TimecardFragment.setStartTime(tc1, start);
        AppLauncher.follow(detail);
        JsonObject adjusted = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard").getAsJsonObject("adjusted");
        assertEquals(start, adjusted.get("start_time").getAsString());
        assertEquals(stubserver.StubBackend.shift("2026-12-14 15:01:00"), adjusted.get("end_time").getAsString());
        assertEquals(start, tc1.timecard.adjusted.start_time);
    }

    @Test
    public void managerCreatesATimecardByHandThatShowsInTheList() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", true);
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
        assertEquals("Total 8h", form.totalView.getText().toString());
        form.createButton.performClick();
        AppLauncher.follow(form);

        TimecardApprovalsFragment list = approvals(home, 2);
        // The seed's timecard and the new one, the worker's, made by hand.
        assertEquals(2, list.timecards.size());
        String made = list.timecards.get(list.timecards.get(0).id.equals("tc-1") ? 1 : 0).id;
        assertEquals("u-worker", list.timecards.get(list.timecards.get(0).id.equals("tc-1") ? 1 : 0).worker.id);
        // It opens, with the position it was made for.
        list.openTimecardDetail(made);
        Activity detail = AppLauncher.follow(list.getActivity());
        TimecardFragment card = await(detail, () -> card(((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments(), made));
        assertEquals("Barista", card.positionView.getText().toString());
    }

    @Test
    public void managerFlagsATimecardFromTheList() throws Exception {
        TimecardApprovalsFragment list = approvals(launchAs("manager@example.com", "manager-pass", true), 1);
        RecyclerView rows = list.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flag_button).performClick();
        AppLauncher.follow(list.getActivity());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // The flagged card shows its red flag, and its flag action now removes it.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        View flag = row.findViewById(R.id.flag_imageview);
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertTrue(flag.getWidth() > 0 && flag.getHeight() > 0);
        assertEquals(com.telrolin.manager.LocaleManager.translate("TA.Card.FlagRemove"), ((android.widget.TextView) row.findViewById(R.id.flag_textview)).getText().toString());
        JsonObject stored = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard");
        assertTrue(stored.get("flagged").getAsBoolean());
    }
}
