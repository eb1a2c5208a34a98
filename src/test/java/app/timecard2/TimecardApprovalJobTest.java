package app.timecard2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import static org.junit.Assert.assertFalse;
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

    /** The manager's timecards to approve, opened by a tap on the More tab's Timecards row, once the list holds count of them. */
    private static TimecardApprovalsFragment tapTimecards(Activity home, int count) throws Exception {
        AppLauncher.tap(AppLauncher.shown(home, app.notifications.DashboardFragment.class).timecardsRow);
        Activity screen = AppLauncher.follow(home);
        return await(screen, () -> {
            TimecardApprovalsFragment list = AppLauncher.shown(screen, TimecardApprovalsFragment.class);
            return list != null && list.timecards.size() == count ? list : null;
        });
    }

    /** The ids of the cards the list holds, in its order. */
    private static java.util.List<String> ids(TimecardApprovalsFragment list) {
        return list.timecards.stream().map(t -> t.id).collect(java.util.stream.Collectors.toList());
    }

    /** Swipes the row to the left as a finger does, uncovering its actions. */
    private static void swipe(View row) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        float[] xs = {at[0] + row.getWidth() * 0.9f, at[0] + row.getWidth() * 0.5f, at[0] + row.getWidth() * 0.1f};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 50, actions[i], xs[i], y, 0));
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Sets the open date-and-time dialog to the time ("yyyy-MM-dd HH:mm:ss") and taps its save button. */
    private static void pick(String time) {
        android.app.Dialog dialog = null;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            dialog = shown.isShowing() && shown.findViewById(R.id.dateTimeOptionSave) != null ? shown : dialog;
        }
        java.time.LocalDateTime t = java.time.LocalDateTime.parse(time.replace(' ', 'T'));
        ((android.widget.DatePicker) dialog.findViewById(R.id.dateTimeOptionDate)).updateDate(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth());
        android.widget.TimePicker clock = dialog.findViewById(R.id.dateTimeOptionTime);
        clock.setHour(t.getHour());
        clock.setMinute(t.getMinute());
        AppLauncher.tap(dialog.findViewById(R.id.dateTimeOptionSave));
    }

    /** The list's row at the position, as the screen has laid it out. */
    private static View row(TimecardApprovalsFragment list, int position) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Flags the seed's tc-1 and makes a completed card by hand for Wendy and one for Sam: their ids. */
    private static java.util.List<String> cardsByHand(StubCalls manager) throws Exception {
        String day = stubserver.StubBackend.shift("2026-12-13");
        java.util.List<String> cards = new java.util.ArrayList<>();
        for (String worker : new String[]{"u-worker", "u-worker2"}) {
            cards.add(manager.call("POST", "/v2/timecards", com.google.gson.JsonParser.parseString("{\"worker_id\":\"" + worker + "\",\"schedule_id\":\"s-1\",\"status\":\"completed\","
                    + "\"segments\":[{\"type\":\"work\",\"start_at\":\"" + day + " 09:00:00\",\"end_at\":\"" + day + " 17:00:00\"}]}").getAsJsonObject())
                    .getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString());
        }
        manager.call("PUT", "/v2/timecards/tc-1", com.google.gson.JsonParser.parseString("{\"flagged\":true}").getAsJsonObject());
        return cards;
    }

    /** Taps the menu's "Approve all": the dialog that chooses the cards. */
    private static android.app.Dialog approveAll(TimecardApprovalsFragment list) throws Exception {
        AppLauncher.tap(list.getActivity().findViewById(R.id.menu_workers));
        androidx.fragment.app.DialogFragment options = (androidx.fragment.app.DialogFragment) list.getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        androidx.recyclerview.widget.RecyclerView rows = options.getDialog().findViewById(R.id.rv_sample);
        await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        AppLauncher.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        AppLauncher.follow(list.getActivity());
        return ((androidx.fragment.app.DialogFragment) list.getFragmentManager().findFragmentByTag("APPROVE_ALL_OPTION_DIALOG")).getDialog();
    }

    /** Taps the chooser's approve button, then Yes on the confirmation. */
    private static void confirm(TimecardApprovalsFragment list, android.widget.Button approve) {
        AppLauncher.tap(approve);
        AppLauncher.follow(list.getActivity());
        AppLauncher.tap(((androidx.fragment.app.DialogFragment) list.getFragmentManager().findFragmentByTag("APPROVE_ALL_CONFIRM_OPTION_DIALOG")).getDialog().findViewById(R.id.btnYes));
        AppLauncher.follow(list.getActivity());
    }

    @Test
    public void managerApprovesACompletedTimecardFromTheList() throws Exception {
        TimecardApprovalsFragment list = approvals(launchAs("manager@example.com", "manager-pass", true), 1);
        // The seed's completed, unapproved timecard, under its date header.
        assertEquals("tc-1", list.timecards.get(0).id);
        assertEquals(2, list.adapter.getItemCount());

        View row = row(list, 1);
        swipe(row);
        AppLauncher.tap(row.findViewById(R.id.approve_button));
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
        AppLauncher.tap(row(list, 1).findViewById(R.id.action_button));
        Activity detail = AppLauncher.follow(list.getActivity());
        TimecardFragment tc1 = await(detail, () -> card(((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments(), "tc-1"));
        assertTrue(AppLauncher.visibleTexts(detail).contains("7:02 AM"));
        // The clock-in row that the manager taps to edit the start shows its word and time.
        assertEquals(tc1.sectionClockInRow, tc1.headerView.getParent());
        assertEquals(tc1.sectionClockInRow, tc1.startTimeView.getParent());
        assertEquals("7:02 AM", tc1.startTimeView.getText().toString());
        // Paid time, 7:02 AM to 3:01 PM less the 30-minute unpaid break, here and on its clock events.
        assertEquals("Total 7h 29m", tc1.totalView.getText().toString());
        AppLauncher.tap(tc1.rowClockEvents);
        Activity events = AppLauncher.follow(detail);
        assertTrue(AppLauncher.shownTexts(events.getWindow().getDecorView()).contains("Total 7h 29m"));
        events.finish();
        AppLauncher.follow(detail);

        String start = stubserver.StubBackend.shift("2026-12-14 06:30:00");
        AppLauncher.tap(tc1.sectionClockInRow);
        pick(start);
        AppLauncher.follow(detail);
        JsonObject adjusted = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard").getAsJsonObject("adjusted");
        assertEquals(start, adjusted.get("start_time").getAsString());
        assertEquals(stubserver.StubBackend.shift("2026-12-14 15:01:00"), adjusted.get("end_time").getAsString());
        assertEquals(start, tc1.timecard.adjusted.start_time);
    }

    @Test
    public void aPercentageWarningWithNothingAfterItsColonShowsZeroPercentOnTheCard() throws Exception {
        // The server's warning for tc-1 carries a percentage with no value after the colon.
        new StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v2/timecards/tc-1", com.google.gson.JsonParser.parseString(
                "{\"warnings\":[{\"label\":\"Common.Warnings\",\"value\":\"overtime_percentage:\",\"warn_lvl\":1}]}").getAsJsonObject());
        TimecardApprovalsFragment list = approvals(launchAs("manager@example.com", "manager-pass", true), 1);
        AppLauncher.tap(row(list, 1).findViewById(R.id.action_button));
        Activity detail = AppLauncher.follow(list.getActivity());
        TimecardFragment tc1 = await(detail, () -> card(((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments(), "tc-1"));
        android.widget.TextView value = tc1.extraContainer.getChildAt(tc1.extraContainer.getChildCount() - 1).findViewById(R.id.textViewValue);
        assertEquals("0%", value.getText().toString());
    }

    @Test
    public void managerCreatesATimecardByHandThatShowsInTheList() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        com.telrolin.rest.model.timecard.OSSSearchUser worker = new com.google.gson.Gson().fromJson(
                "{id:'u-worker',name:'Wendy Walker',schedules:[{id:'s-1',name:'Front of house'}]}",
                com.telrolin.rest.model.timecard.OSSSearchUser.class);
        // Two and three days back: each card comes under a date header of its own, below the seed's card.
        for (int back = 2; back <= 3; back++) {
            com.telrolin.timecard.employer.activity.CreateTimecardActivity_ form = Robolectric.buildActivity(
                    com.telrolin.timecard.employer.activity.CreateTimecardActivity_.class,
                    new Intent(home, com.telrolin.timecard.employer.activity.CreateTimecardActivity_.class)
                            .putExtra("ossConnection", worker)).setup().get();
            AppLauncher.follow(form);
            String day = java.time.LocalDate.now().minusDays(back).toString();
            AppLauncher.tap(form.startRow);
            pick(day + " 09:00:00");
            AppLauncher.tap(form.endRow);
            pick(day + " 17:00:00");
            assertEquals("Total 8h", form.totalView.getText().toString());
            AppLauncher.tap(form.createButton);
            AppLauncher.follow(form);
        }

        TimecardApprovalsFragment list = approvals(home, 3);
        // The seed's timecard and the two new ones, the worker's, made by hand.
        assertEquals(3, list.timecards.size());
        // The third, the list's last row, opens from its row, with the position it was made for.
        int row = list.adapter.getItemCount() - 1;
        String made = list.adapter.items.get(row).timecard.id;
        assertEquals("u-worker", list.adapter.items.get(row).timecard.worker.id);
        AppLauncher.tap(row(list, row).findViewById(R.id.action_button));
        Activity detail = AppLauncher.follow(list.getActivity());
        TimecardFragment card = await(detail, () -> card(((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().getFragments(), made));
        assertEquals("Barista", card.positionView.getText().toString());
    }

    /** Writes the text in the open note dialog and taps its Done button. */
    private static void note(androidx.fragment.app.FragmentActivity form, String text) {
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("ADD_NOTE_OPTION_DIALOG")).getDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.etNote)).setText(text);
        AppLauncher.tap(dialog.findViewById(R.id.btnDone));
        AppLauncher.follow(form);
    }

    @Test
    public void aNoteTheManagerEmptiesIsNotSavedWithTheTimecardHeMakesByHand() throws Exception {
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        com.telrolin.timecard.employer.activity.CreateTimecardActivity_ form = Robolectric.buildActivity(
                com.telrolin.timecard.employer.activity.CreateTimecardActivity_.class,
                new Intent(home, com.telrolin.timecard.employer.activity.CreateTimecardActivity_.class).putExtra("ossConnection",
                        new com.google.gson.Gson().fromJson("{id:'u-worker',name:'Wendy Walker',schedules:[{id:'s-1',name:'Front of house'}]}",
                                com.telrolin.rest.model.timecard.OSSSearchUser.class))).setup().get();
        AppLauncher.follow(form);
        String day = java.time.LocalDate.now().minusDays(2).toString();
        AppLauncher.tap(form.startRow);
        pick(day + " 09:00:00");
        AppLauncher.tap(form.endRow);
        pick(day + " 17:00:00");
        // The menu's "Add note" with a note, then the note tapped and emptied.
        AppLauncher.tap(form.findViewById(R.id.menu_context));
        androidx.recyclerview.widget.RecyclerView rows = ((androidx.fragment.app.DialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag("OPTION_DIALOG")).getDialog().findViewById(R.id.rv_sample);
        View add = await(form, () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppLauncher.shownTexts(rows.getChildAt(i)).contains(com.telrolin.manager.LocaleManager.translate("TA.Card.AddNote"))) {
                    return rows.getChildAt(i);
                }
            }
            return null;
        });
        AppLauncher.tap(add);
        AppLauncher.follow(form);
        note(form, "Left early");
        AppLauncher.tap(form.notesText);
        AppLauncher.follow(form);
        note(form, "");
        AppLauncher.tap(form.createButton);
        AppLauncher.follow(form);

        TimecardApprovalsFragment list = approvals(home, 2);
        String made = ids(list).stream().filter(id -> !id.equals("tc-1")).findFirst().get();
        JsonObject stored = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/" + made, null).getAsJsonObject().getAsJsonObject("timecard");
        // No note: manager_notes is sent unset (null).
        assertTrue(String.valueOf(stored.get("manager_notes")), stored.get("manager_notes") == null || stored.get("manager_notes").isJsonNull());
    }

    @Test
    public void managerFlagsATimecardFromTheList() throws Exception {
        TimecardApprovalsFragment list = approvals(launchAs("manager@example.com", "manager-pass", true), 1);
        View row = row(list, 1);
        // A closed row's surface covers its actions.
        assertTrue(row.findViewById(R.id.action_button).getBackground() != null);
        swipe(row);
        AppLauncher.tap(row.findViewById(R.id.flag_button));
        AppLauncher.follow(list.getActivity());
        // The flagged card shows its red flag on its closed row, and its flag action now removes it.
        row = row(list, 1);
        View flag = row.findViewById(R.id.flag_imageview);
        assertTrue(flag.isShown() && flag.getWidth() > 0 && flag.getHeight() > 0);
        assertTrue(flag.getParent() == row.findViewById(R.id.action_button));
        assertEquals(com.telrolin.manager.LocaleManager.translate("TA.Card.FlagRemove"), ((android.widget.TextView) row.findViewById(R.id.flag_textview)).getText().toString());
        JsonObject stored = new StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard");
        assertTrue(stored.get("flagged").getAsBoolean());
    }

    @Test
    public void approveAllWithTheFlaggedCardsLeftOutApprovesTheOthersOnly() throws Exception {
        // Three pending cards: the seed's, flagged, and two made by hand.
        StubCalls manager = new StubCalls(server, "manager@example.com", "manager-pass");
        cardsByHand(manager);
        // Sam is clocked in today: a running card, not one to approve yet.
        StubCalls sam = new StubCalls(server, "sam@example.com", "sam-pass");
        String running = sam.call("POST", "/v2/timecards", com.google.gson.JsonParser.parseString("{\"schedule_id\":\"s-2\"}").getAsJsonObject())
                .getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        // Wendy is clocked in on sh-1; she clocks out once Mark's list has loaded, before he confirms.
        StubCalls wendy = new StubCalls(server, "worker@example.com", "worker-pass");
        String late = wendy.call("POST", "/v2/timecards", com.google.gson.JsonParser.parseString("{\"shift_id\":\"sh-1\"}").getAsJsonObject())
                .getAsJsonObject().getAsJsonObject("timecard").get("id").getAsString();
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
        AppLauncher.follow(home);
        TimecardApprovalsFragment list = tapTimecards(home, 3);
        Activity screen = list.getActivity();

        // The menu's "Approve all", the flag let go, then the confirmation.
        android.app.Dialog choice = approveAll(list);
        AppLauncher.tap(choice.findViewById(R.id.imgFlag));
        android.widget.Button approve = choice.findViewById(R.id.btnDone);
        assertEquals("Approve 2 timecards", approve.getText().toString());
        wendy.call("PUT", "/v2/timecards/" + late, com.google.gson.JsonParser.parseString("{\"status\":\"completed\"}").getAsJsonObject());
        confirm(list, approve);

        // The flagged card stays to approve, and Wendy's, completed after the list loaded, stays for review.
        assertFalse(manager.call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard").get("approved").getAsBoolean());
        assertEquals(java.util.Arrays.asList(late, "tc-1"), ids(list));
        // Once the success snackbar has gone, Mark is told of Wendy's card; his OK closes the notice.
        androidx.fragment.app.Fragment told = list.getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        assertTrue(told instanceof app.dialogs.ConfirmDialogFragment);
        android.app.Dialog notice = ((app.dialogs.ConfirmDialogFragment) told).getDialog();
        assertEquals("New timecards", ((android.widget.TextView) notice.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals("1 timecards waiting for approval", ((android.widget.TextView) notice.findViewById(R.id.tvDialogMessage)).getText().toString());
        AppLauncher.tap(notice.findViewById(R.id.btnNo));
        AppLauncher.follow(screen);
        // Sam's running card stays unapproved; once he clocks out it is Mark's to approve beside the other two.
        assertFalse(manager.call("GET", "/v2/timecards/" + running, null).getAsJsonObject().getAsJsonObject("timecard").get("approved").getAsBoolean());
        sam.completeTimecard(running, stubserver.StubBackend.shift("2026-12-15"));
        screen.onBackPressed();
        AppLauncher.follow(screen);
        TimecardApprovalsFragment shown = tapTimecards(home, 3);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(running, late, "tc-1")), new java.util.HashSet<>(ids(shown)));
    }

    @Test
    public void approveAllTakesTheCardsWhoseFlagTheManagerChangedInTheList() throws Exception {
        // tc-1, flagged, and a card of Wendy's and one of Sam's, made by hand.
        StubCalls manager = new StubCalls(server, "manager@example.com", "manager-pass");
        java.util.List<String> cards = cardsByHand(manager);
        cards.add("tc-1");
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
        AppLauncher.follow(home);
        TimecardApprovalsFragment list = tapTimecards(home, 3);
        Activity screen = list.getActivity();

        // A swipe on tc-1, then Remove flag; a swipe on Sam's card, then Flag timecard.
        for (String id : new String[]{"tc-1", cards.get(1)}) {
            View row = row(list, list.adapter.items.stream().map(e -> e.isTimecard ? e.timecard.id : "").collect(java.util.stream.Collectors.toList()).indexOf(id));
            swipe(row);
            AppLauncher.tap(row.findViewById(R.id.flag_button));
            AppLauncher.follow(screen);
        }
        assertFalse(manager.call("GET", "/v2/timecards/tc-1", null).getAsJsonObject().getAsJsonObject("timecard").get("flagged").getAsBoolean());
        assertTrue(manager.call("GET", "/v2/timecards/" + cards.get(1), null).getAsJsonObject().getAsJsonObject("timecard").get("flagged").getAsBoolean());

        // The menu's "Approve all" with the flagged cards included, then the confirmation.
        android.widget.Button approve = approveAll(list).findViewById(R.id.btnDone);
        assertEquals("Approve 3 timecards", approve.getText().toString());
        confirm(list, approve);

        // All three are approved: none is left for review.
        for (String id : cards) {
            assertTrue(id, manager.call("GET", "/v2/timecards/" + id, null).getAsJsonObject().getAsJsonObject("timecard").get("approved").getAsBoolean());
        }
        assertTrue(ids(list).isEmpty());
    }
}
