package com.telrolin.activity.shift.employer;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.Intent;

import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSShift;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.schedule.employer.TeamScheduleJobsTest;

import testsupport.AppLauncher;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Managing shifts from the manager's session: creating, editing, deleting and posting them, inviting
 * workers, approving applicants and finding replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageShiftJobsTest extends JobTest {
    @Before
    public void storeManagerSession() throws Exception {
        AppLauncher.storeSession(server, "manager@example.com", "manager-pass", true);
    }

    @Test
    public void findingAReplacementPutsTheChosenWorkerOnTheShift() throws Exception {
        Activity home = AppLauncher.launch();
        Intent intent = new Intent(home, OSSFindReplacementWorkerActivity_.class).putExtra("guid", "sh-1");
        final OSSFindReplacementWorkerActivity_ screen = Robolectric.buildActivity(OSSFindReplacementWorkerActivity_.class, intent).setup().get();
        // Every worker of the company but the one on the shift may replace them.
        await(screen, () -> screen.workers.size() > 0);
        assertEquals("u-worker2", screen.workers.get(0).id);
        TeamScheduleJobsTest.tapRow(screen.listView, 0);
        AppLauncher.tap(screen.submitButton);
        assertTrue(await(screen, screen::isFinishing));
        OSSShift shift = new ApiClient2().getApi().getShift("sh-1", null).execute().body().shift;
        assertEquals("u-worker2", shift.accepted_id);
        // Its details show Sam on it; the finished assignment asks for no applicant.
        final com.telrolin.shift.ShiftDetailEmployerActivity_ details = shiftDetails(home, "sh-1");
        await(details, () -> details.shift != null);
        assertEquals("Sam Stone", details.stateDetail.getText().toString());
        assertFalse(AppLauncher.visibleTexts(details).contains("Accept applicants"));
    }

    @Test
    public void editingAShiftSavesItsNewHours() throws Exception {
        // The open sh-2, two days on: its details' options offer to edit it.
        Activity home = AppLauncher.launch();
        com.telrolin.shift.ShiftDetailEmployerActivity_ details = open(home, dayCard(home, "s-1", "Front of house", 2, "sh-2"));
        TeamScheduleJobsTest.tapMenu(details, com.telrolin.R.id.options_button);
        tapOption(details, com.telrolin.manager.LocaleManager.translate("Shifts.Options.Edit"));
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ screen =
                (com.telrolin.activity.shift.employer.create.CreateShiftActivity_) AppLauncher.follow(details);
        // The form is filled once the company's positions are in.
        await(screen, () -> screen.skillItems != null);
        pickTimes(screen, 12, 1, 8, 1);
        AppLauncher.tap(screen.saveButton);
        assertTrue(await(screen, screen::isFinishing));
        OSSShift saved = new ApiClient2().getApi().getShift("sh-2", null).execute().body().shift;
        assertEquals(stubserver.StubBackend.shift("2026-12-17 12:00:00"), saved.start_at);
        assertEquals(stubserver.StubBackend.shift("2026-12-17 20:00:00"), saved.end_at);
    }

    @Test
    public void aNoteAddedByAnEditShowsOnTheReloadedDetails() throws Exception {
        // sh-2 has no note, so its details hide the note; the edit's comments row adds one.
        Activity home = AppLauncher.launch();
        final com.telrolin.shift.ShiftDetailEmployerActivity_ details = open(home, dayCard(home, "s-1", "Front of house", 2, "sh-2"));
        assertFalse(details.notesSection.isShown());
        TeamScheduleJobsTest.tapMenu(details, com.telrolin.R.id.options_button);
        tapOption(details, com.telrolin.manager.LocaleManager.translate("Shifts.Options.Edit"));
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ screen =
                (com.telrolin.activity.shift.employer.create.CreateShiftActivity_) AppLauncher.follow(details);
        await(screen, () -> screen.skillItems != null);
        tapRow(screen, 8);
        android.app.AlertDialog box = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) org.robolectric.Shadows.shadowOf(box).getView()).setText("Bring the winter menu");
        AppLauncher.tap(box.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppLauncher.follow(screen);
        AppLauncher.tap(screen.saveButton);
        assertTrue(await(screen, screen::isFinishing));
        // Back on the details, reloaded, the note shows under its label.
        await(details, () -> "Bring the winter menu".equals(details.notesText.getText().toString()));
        java.util.List<String> texts = AppLauncher.visibleTexts(details);
        assertEquals(texts.indexOf("Note") + 1, texts.indexOf("Bring the winter menu"));
    }

    /** The manager's details of a shift, opened as the schedule opens them. */
    private static com.telrolin.shift.ShiftDetailEmployerActivity_ shiftDetails(Activity home, String guid) {
        Intent intent = new Intent(home, com.telrolin.shift.ShiftDetailEmployerActivity_.class).putExtra("guid", guid);
        return Robolectric.buildActivity(com.telrolin.shift.ShiftDetailEmployerActivity_.class, intent).setup().get();
    }

    /** The card of the shift on the schedule's day that many days from today. */
    private static schedule.employer.ScheduleAdapter.EventViewHolder dayCard(Activity home, String siteId, String name, int days, String shiftId) throws Exception {
        app.schedule.employer.ScheduleFragment schedule = TeamScheduleJobsTest.openSchedule(home, siteId, name);
        TeamScheduleJobsTest.moveDays(home, schedule, days);
        return TeamScheduleJobsTest.card(home, schedule, shiftId);
    }

    /** The manager's details of the shift, opened by a tap on its card. */
    private static com.telrolin.shift.ShiftDetailEmployerActivity_ open(Activity home, schedule.employer.ScheduleAdapter.EventViewHolder card) throws Exception {
        AppLauncher.tap(card.itemView.findViewById(2131363112));
        final com.telrolin.shift.ShiftDetailEmployerActivity_ details = (com.telrolin.shift.ShiftDetailEmployerActivity_) AppLauncher.follow(home);
        await(details, () -> details.shift != null);
        return details;
    }

    @Test
    public void aShiftEndingTodayOffersToClockItsWorkerIn() throws Exception {
        Activity home = AppLauncher.launch();
        // Wendy's sh-6 ends today, within 24 hours.
        com.telrolin.shift.ShiftDetailEmployerActivity_ details = open(home, dayCard(home, "s-1", "Front of house", 0, "sh-6"));
        assertEquals("Wendy Walker", details.stateDetail.getText().toString());
        assertEquals("CLOCK IN", details.clockInButton.getText().toString());
        // CLOCK IN asks the time (now), and Save clocks her in on the shift.
        AppLauncher.tap(details.clockInButton);
        AppLauncher.follow(details);
        AppLauncher.tap(((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG"))
                .getDialog().findViewById(com.telrolin.R.id.positiveButton));
        await(details, () -> details.actionBar.getVisibility() == android.view.View.GONE);
        assertFalse(details.clockInButton.isShown());
        assertTrue(new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("GET", "/v2/timecards", null).toString().contains("\"sh-6\""));
        // Reopened from its card, the details offer no second clock-in.
        details.onBackPressed();
        com.telrolin.shift.ShiftDetailEmployerActivity_ again = open(home, TeamScheduleJobsTest.card(home, AppLauncher.shown(home, app.schedule.employer.ScheduleFragment.class), "sh-6"));
        assertFalse(again.clockInButton.isShown());
    }

    @Test
    public void anOpenShiftWithOneWorkerInvitedShowsTheInvitation() throws Exception {
        Activity home = AppLauncher.launch();
        // The Kitchen's sh-4, three days on, is open; Wendy is invited to take it at once.
        com.telrolin.shift.ShiftDetailEmployerActivity_ details = open(home, dayCard(home, "s-2", "Kitchen", 3, "sh-4"));
        assertEquals("Invited (1)", details.stateTitle.getText().toString());
    }

    @Test
    public void anOpportunityPostedWithACommentShowsOnTheDayWithItsNote() throws Exception {
        com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form = newShiftForm(AppLauncher.launch(), "s-1", "Front of house");
        // The comments row opens a text box; Done puts the comment on the form.
        tapRow(form, 8);
        android.app.AlertDialog box = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) org.robolectric.Shadows.shadowOf(box).getView()).setText("Bring the winter menu");
        AppLauncher.tap(box.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppLauncher.follow(form);
        assertEquals("Bring the winter menu", form.findRowById(8).value);
        OSSInviteWorkerActivity_ invite = postAsOpportunity(form);
        AppLauncher.tap(invite.actionButton);
        assertTrue(await(invite, invite::isFinishing));
        String id = workersView("sam@example.com", "sam-pass", form.dateText + " 09:00:00").get("id").getAsString();
        // Started again (its schedule stored), the day lists it as an opportunity; its details read it open and show the note under its label.
        Activity home = launchAs("manager@example.com", "manager-pass", true);
        schedule.employer.ScheduleAdapter.EventViewHolder card = dayCard(home, "s-1", "Front of house", 0, id);
        assertEquals("Opportunity", card.workerName.getText().toString());
        com.telrolin.shift.ShiftDetailEmployerActivity_ details = open(home, card);
        assertEquals("Invite sent", details.hoursText.getText().toString());
        java.util.List<String> texts = AppLauncher.visibleTexts(details);
        assertEquals(texts.indexOf("Note") + 1, texts.indexOf("Bring the winter menu"));
        // It has no breaks or sections: their labels don't show.
        for (String label : new String[] {"Paid break", "Unpaid break", "Sections"}) {
            assertFalse(texts.contains(label));
        }
    }

    @Test
    public void deletingAShiftFromItsDetailsRemovesIt() throws Exception {
        Activity home = AppLauncher.launch();
        final com.telrolin.shift.ShiftDetailEmployerActivity_ screen = open(home, dayCard(home, "s-1", "Front of house", 2, "sh-2"));
        TeamScheduleJobsTest.tapMenu(screen, com.telrolin.R.id.options_button);
        tapOption(screen, com.telrolin.manager.LocaleManager.translate("ShiftOpportunity.Manage.Action.CancelShift"));
        AppLauncher.follow(screen);
        AppLauncher.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(await(screen, screen::isFinishing));
        assertEquals(404, new ApiClient2().getApi().getShift("sh-2", null).execute().code());
    }

    @Test
    public void approvingAnApplicantPutsThemOnTheShift() throws Exception {
        final com.telrolin.shift.ShiftDetailEmployerActivity_ details = detailsOfAShiftTheWorkerAppliedFor();
        // Both applicants show in the strip; ticking Sam, the second, brings up "Accept applicant".
        assertEquals(2, details.applicantsGrid.getChildCount());
        // "Show all" lists them; the list's up arrow leads back to the details.
        AppLauncher.tap(details.showAllText);
        Activity list = AppLauncher.follow(details);
        TeamScheduleJobsTest.tapUp(list);
        assertTrue(list.isFinishing());
        TeamScheduleJobsTest.tapRow(details.applicantsGrid, 1);
        AppLauncher.drawFrames(details.getWindow().getDecorView(), 500);
        AppLauncher.tap(details.acceptButton);
        await(details, () -> "u-worker2".equals(new ApiClient2().getApi().getShift("sh-2", null).execute().body().shift.accepted_id));
        assertEquals("u-worker2", new ApiClient2().getApi().getShift("sh-2", null).execute().body().shift.accepted_id);
    }

    @Test
    public void acceptingBothApplicantsOfAShiftOfTwoGivesEachAPlace() throws Exception {
        new testsupport.StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v2/shifts/sh-2",
                com.google.gson.JsonParser.parseString("{\"slots\":2}").getAsJsonObject());
        final com.telrolin.shift.ShiftDetailEmployerActivity_ details = detailsOfAShiftTheWorkerAppliedFor();
        TeamScheduleJobsTest.tapRow(details.applicantsGrid, 0);
        TeamScheduleJobsTest.tapRow(details.applicantsGrid, 1);
        AppLauncher.drawFrames(details.getWindow().getDecorView(), 500);
        assertEquals("Accept applicants", details.acceptButton.getText().toString());
        AppLauncher.tap(details.acceptButton);
        assertTrue(await(details, details::isFinishing));
        // Wendy and Sam each have the shift on their schedules.
        String start = stubserver.StubBackend.shift("2026-12-17 11:00:00");
        for (String[] login : new String[][] {{"worker@example.com", "worker-pass"}, {"sam@example.com", "sam-pass"}}) {
            assertTrue(new testsupport.StubCalls(server, login[0], login[1]).call("GET", "/v3/schedule/upcoming", null).toString().contains(start));
        }
    }

    @Test
    public void assigningOneWorkerTwiceGivesHerOnePlace() throws Exception {
        // A shift of two: the manager's assign names Wendy twice, as the assign screen sends its selection.
        testsupport.StubCalls manager = new testsupport.StubCalls(server, "manager@example.com", "manager-pass");
        testsupport.StubCalls wendy = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        manager.call("PUT", "/v2/shifts/sh-2", com.google.gson.JsonParser.parseString("{\"slots\":2}").getAsJsonObject());
        manager.call("PUT", "/v2/shifts/sh-2/assign", com.google.gson.JsonParser.parseString("{\"interactions\":[\"u-worker\",\"u-worker\"]}").getAsJsonObject());
        // She holds one place: her schedule lists the shift once, and the other place stays open.
        String start = stubserver.StubBackend.shift("2026-12-17 11:00:00");
        assertEquals(1, java.util.stream.StreamSupport.stream(wendy.call("GET", "/v3/schedule/upcoming", null).getAsJsonObject().getAsJsonArray("shifts").spliterator(), false)
                .filter(shift -> start.equals(shift.getAsJsonObject().get("start_at").getAsString())).count());
        assertTrue(manager.call("GET", "/v2/shifts/sh-2", null).getAsJsonObject().getAsJsonObject("shift").get("accepted_id").isJsonNull());
    }

    @Test
    public void acceptingWithNoApplicantTickedLeavesTheShiftOpen() throws Exception {
        // "Show all" beside the strip lists the applicants.
        com.telrolin.shift.ShiftDetailEmployerActivity_ details = detailsOfAShiftTheWorkerAppliedFor();
        AppLauncher.tap(details.showAllText);
        final com.telrolin.shift.activity.OSSShiftApplicantActivity_ screen = (com.telrolin.shift.activity.OSSShiftApplicantActivity_) AppLauncher.follow(details);
        await(screen, () -> screen.adapter != null && screen.applicants != null);
        // The list stands under the toolbar and its title, Accept under it on the page.
        inOrder(screen.toolbar, screen.titleText, screen.listView, screen.acceptButton);
        AppLauncher.tap(screen.acceptButton);
        assertTrue(await(screen, screen::isFinishing));
        // The manager accepted no one: nobody holds the shift.
        OSSShift after = new ApiClient2().getApi().getShift("sh-2", null).execute().body().shift;
        assertEquals(null, after.accepted_id);
        assertEquals(OSSShift.STATUS_PENDING, after.status);
        // The details' up arrow leads back to the schedule.
        TeamScheduleJobsTest.tapUp(details);
        assertTrue(details.isFinishing());
    }

    @Test
    public void creatingAShiftForAnAssignedWorkerPutsItOnTheSchedule() throws Exception {
        // The "Front of house" schedule's day three days on (the seed's 2026-12-18): Add, "Add shift", 9 to 5.
        com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form = newShiftForm(AppLauncher.launch(), "s-1", "Front of house", 3);
        // "Next", then "Assign worker": Wendy.
        AppLauncher.tap(form.saveButton);
        tapOption(form, form.menuOptions.get(0).title);
        final com.telrolin.activity.shift.employer.create.OSSAssignWorkerActivity_ assign =
                (com.telrolin.activity.shift.employer.create.OSSAssignWorkerActivity_) AppLauncher.follow(form);
        await(assign, () -> assign.users.size() > 0);
        int wendy = 0;
        while (!assign.users.get(wendy).id.equals("u-worker")) {
            wendy++;
        }
        TeamScheduleJobsTest.tapRow(assign.listView, wendy);
        AppLauncher.tap(assign.findReplacementButton);
        assertTrue(await(assign, assign::isFinishing));
        // The team schedule's next load of that day holds the new shift, Wendy's.
        com.google.gson.JsonArray shifts = new testsupport.StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v2/schedule/s-1/roster?start_at=" + stubserver.StubBackend.shift("2026-12-18") + "&end_at=" + stubserver.StubBackend.shift("2026-12-19"), null).getAsJsonObject().getAsJsonArray("shifts");
        assertEquals(1, shifts.size());
        assertEquals(stubserver.StubBackend.shift("2026-12-18 09:00:00"), shifts.get(0).getAsJsonObject().get("start_at").getAsString());
        assertEquals("u-worker", shifts.get(0).getAsJsonObject().get("accepted_id").getAsString());
    }

    private static com.telrolin.activity.shift.employer.create.CreateShiftActivity_ newShiftForm(Activity home, String siteId, String name) throws Exception {
        return newShiftForm(home, siteId, name, 0);
    }

    /** The create form as the schedule tab's Add opens it on that schedule's day so many days on, from 9 to 5. */
    private static com.telrolin.activity.shift.employer.create.CreateShiftActivity_ newShiftForm(Activity home, String siteId, String name, int days) throws Exception {
        app.schedule.employer.ScheduleFragment tab = TeamScheduleJobsTest.openSchedule(home, siteId, name);
        TeamScheduleJobsTest.moveDays(home, tab, days);
        TeamScheduleJobsTest.tapMenu(home, com.telrolin.R.id.add);
        tapOption((androidx.fragment.app.FragmentActivity) home, tab.optionItems.get(0).title);
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form =
                (com.telrolin.activity.shift.employer.create.CreateShiftActivity_) AppLauncher.follow(home);
        await(form, () -> form.skillItems != null);
        pickTimes(form, 9, 0, 5, 1);
        return form;
    }

    /** The form's time row: its picker's wheels turned to the hours (on the hour; AM 0, PM 1), then Save. */
    private static void pickTimes(com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form, int start, int startAmPm, int end, int endAmPm) {
        tapRow(form, 3);
        android.app.Dialog picker = optionDialog(form);
        int[] wheels = {com.telrolin.R.id.startHour, com.telrolin.R.id.startMinute, com.telrolin.R.id.startAmPm, com.telrolin.R.id.endHour, com.telrolin.R.id.endMinute, com.telrolin.R.id.endAmPm};
        int[] values = {start, 0, startAmPm, end, 0, endAmPm};
        for (int i = 0; i < wheels.length; i++) {
            ((android.widget.NumberPicker) picker.findViewById(wheels[i])).setValue(values[i]);
        }
        AppLauncher.tap(picker.findViewById(com.telrolin.R.id.btDone));
    }

    /** The dialog that the screen opens (under its tag OPTION_DIALOG), once shown. */
    private static android.app.Dialog optionDialog(androidx.fragment.app.FragmentActivity screen) {
        AppLauncher.follow(screen);
        return ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG")).getDialog();
    }

    /** Taps the row of the screen's open options dialog that reads the title. */
    private static void tapOption(androidx.fragment.app.FragmentActivity screen, String title) {
        androidx.recyclerview.widget.RecyclerView rows = optionDialog(screen).findViewById(com.telrolin.R.id.rv_sample);
        int row = 0;
        while (!AppLauncher.shownTexts(rows.getChildAt(row)).contains(title)) {
            row++;
        }
        AppLauncher.tap(rows.getChildAt(row));
    }

    /** Taps the caption of the form's row of that type, once the list is scrolled to it as a finger scrolls it; the screen it then shows. */
    private static Activity tapRow(com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form, int rowType) {
        int row = 0;
        while (form.rows.get(row).rowType != rowType) {
            row++;
        }
        while (row > form.rowList.getLastVisiblePosition()) {
            form.rowList.scrollListBy(form.rowList.getHeight() / 2);
            AppLauncher.follow(form);
        }
        AppLauncher.tap(form.rowList.getChildAt(row - form.rowList.getFirstVisiblePosition()).findViewById(com.telrolin.R.id.tv_label));
        // The list acts on the tap once the row's pressed state has shown.
        return AppLauncher.follow(form);
    }

    /** "Next", then "Post as opportunity": the workers who may be invited to the new shift. */
    private static OSSInviteWorkerActivity_ postAsOpportunity(com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form) throws Exception {
        AppLauncher.tap(form.saveButton);
        tapOption(form, form.menuOptions.get(1).title);
        final OSSInviteWorkerActivity_ invite = (OSSInviteWorkerActivity_) AppLauncher.follow(form);
        await(invite, () -> invite.workers.size() > 0 && invite.adapter.selected.length == invite.workers.size());
        return invite;
    }

    /** Fails unless the screen reads from the top: the toolbar and its title, the list under them, then the button, on the page. */
    private static void inOrder(android.view.View toolbar, android.view.View title, android.view.View list, android.view.View button) {
        int[] bar = new int[2], listAt = new int[2], buttonAt = new int[2];
        toolbar.getLocationOnScreen(bar);
        list.getLocationOnScreen(listAt);
        button.getLocationOnScreen(buttonAt);
        assertTrue(bar[1] + toolbar.getHeight() + title.getHeight() <= listAt[1] && listAt[1] + list.getHeight() <= buttonAt[1]
                && buttonAt[1] + button.getHeight() <= button.getRootView().getHeight());
    }

    /** Ticks the worker's row on the invite screen. */
    private static void tick(OSSInviteWorkerActivity_ invite, String userId) {
        int row = 0;
        while (!invite.workers.get(row).id.equals(userId)) {
            row++;
        }
        invite.listView.setSelection(row);
        AppLauncher.follow(invite);
        AppLauncher.tap(invite.listView.getChildAt(row - invite.listView.getFirstVisiblePosition()).findViewById(com.telrolin.R.id.select));
    }

    /** The shift starting then, as the worker's next load of their shifts shows it. */
    private com.google.gson.JsonObject workersView(String login, String password, String startAt) throws Exception {
        for (com.google.gson.JsonElement e : new testsupport.StubCalls(server, login, password)
                .call("GET", "/v3/shifts", null).getAsJsonObject().getAsJsonArray("shifts")) {
            if (startAt.equals(e.getAsJsonObject().get("start_at").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void postingANewShiftInvitesTheTickedWorker() throws Exception {
        Activity home = AppLauncher.launch();
        com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form = newShiftForm(home, "s-1", "Front of house");
        OSSInviteWorkerActivity_ invite = postAsOpportunity(form);
        inOrder(invite.toolbar, invite.titleText, invite.listView, invite.actionButton);
        tick(invite, "u-worker");
        AppLauncher.tap(invite.actionButton);
        assertTrue(await(invite, invite::isFinishing));
        // The shift is open: Wendy sees her invitation, Sam an opportunity.
        String start = form.dateText + " 09:00:00";
        assertEquals("invited", workersView("worker@example.com", "worker-pass", start).get("status").getAsString());
        assertEquals("opportunity", workersView("sam@example.com", "sam-pass", start).get("status").getAsString());
    }

    @Test
    public void anOpportunityPostedWithARecentAddressIsOpenAtThatAddress() throws Exception {
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form = newShiftForm(AppLauncher.launch(), "s-1", "Front of house");
        final com.telrolin.activity.shift.employer.create.OSSSearchAddressActivity_ search = addressSearch(form);
        // The schedule's recent sites: the Downtown address of its shifts.
        await(search, () -> search.recyclerView.getChildCount() > 0);
        AppLauncher.tap(search.recyclerView.getChildAt(0));
        assertTrue(search.isFinishing());
        AppLauncher.follow(form);
        assertEquals("Downtown", form.findRowById(10).value);
        // Posted with nobody invited.
        OSSInviteWorkerActivity_ invite = postAsOpportunity(form);
        AppLauncher.tap(invite.actionButton);
        assertTrue(await(invite, invite::isFinishing));
        com.google.gson.JsonObject shift = workersView("sam@example.com", "sam-pass", form.dateText + " 09:00:00");
        assertEquals("opportunity", shift.get("status").getAsString());
        assertEquals(1, shift.get("address_type").getAsInt());
        assertEquals("Downtown", shift.getAsJsonObject("address").get("label").getAsString());
        // Its details open the map at that place.
        final com.telrolin.shift.ShiftDetailEmployerActivity_ details = shiftDetails(form, shift.get("id").getAsString());
        await(details, () -> details.shift != null);
        AppLauncher.tap(details.addressText);
        com.telrolin.activity.shift.OSSMapActivity_ map = (com.telrolin.activity.shift.OSSMapActivity_) AppLauncher.follow(details);
        map.onMapReady(testsupport.FakeMap.create());
        assertEquals("Downtown", map.labelText.getText().toString());
        assertEquals(43.6591, map.latitude, 0.0001);
    }

    @Test
    public void anAddressFoundByItsTypedNameIsPickedForTheNewShift() throws Exception {
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form = newShiftForm(AppLauncher.launch(), "s-1", "Front of house");
        final com.telrolin.activity.shift.employer.create.OSSSearchAddressActivity_ search = addressSearch(form);
        await(search, () -> search.recentAddresses != null);
        // Places suggests the places whose name or address holds the typed words.
        search.searchField.setText("monument congress");
        await(search, () -> search.adapter.items.size() == 1 && !search.adapter.items.get(0).isRecent
                && search.recyclerView.getChildCount() == 1);
        assertEquals("Monument Square", search.adapter.items.get(0).primaryText);
        AppLauncher.tap(search.recyclerView.getChildAt(0));
        assertTrue(await(search, search::isFinishing));
        com.telrolin.rest.model.OSSAddress picked = (com.telrolin.rest.model.OSSAddress)
                org.robolectric.Shadows.shadowOf(search).getResultIntent().getSerializableExtra("ADDRESS_SELECTED");
        assertEquals("456 Congress Street, Portland, ME 04101, USA", picked.address);
        assertEquals(43.6578, picked.lat, 1e-6);
        assertEquals("Monument Square", form.findRowById(10).value);
    }

    @Test
    public void invitingWorkersToAnOpenShiftFromItsDetails() throws Exception {
        Activity home = AppLauncher.launch();
        final com.telrolin.shift.ShiftDetailEmployerActivity_ screen = open(home, dayCard(home, "s-1", "Front of house", 2, "sh-2"));
        // Its 30-minute unpaid break shows under its label.
        java.util.List<String> texts = AppLauncher.shownTexts(screen.getWindow().getDecorView());
        assertEquals(texts.indexOf("Unpaid break") + 1, texts.indexOf("1 x 30" + com.telrolin.manager.LocaleManager.translate("Common.Duration.Minute.Short")));
        // An open shift nobody applied to offers "Invite workers".
        assertEquals(com.telrolin.manager.LocaleManager.translate("ShiftOpportunity.Manage.Action.InviteWorkers"), screen.acceptButton.getText().toString());
        assertFalse(screen.clockInButton.isShown());
        AppLauncher.tap(screen.acceptButton);
        final OSSInviteWorkerActivity_ invite = (OSSInviteWorkerActivity_) AppLauncher.follow(screen);
        await(invite, () -> invite.workers.size() > 0 && invite.adapter.selected.length == invite.workers.size());
        assertEquals(2, invite.workers.size());
        inOrder(invite.toolbar, invite.titleText, invite.listView, invite.actionButton);
        // The invite-all row shows its word.
        assertEquals(0x7f0a0514, ((android.view.View) invite.inviteAllText.getParent()).getId());
        assertEquals(com.telrolin.manager.LocaleManager.translate("ShiftOpportunity.Invite.InviteAll"), invite.inviteAllText.getText().toString());
        tick(invite, "u-worker2");
        AppLauncher.tap(invite.actionButton);
        assertTrue(await(invite, invite::isFinishing));
        assertEquals("invited", workersView("sam@example.com", "sam-pass", stubserver.StubBackend.shift("2026-12-17 11:00:00")).get("status").getAsString());
        // The next load of the invite list leaves out who is invited already.
        assertEquals(1, new ApiClient2().getApi().listShiftInvites("sh-2").execute().body().users.size());
        // Reopened from its card, the details list Sam's invitation; Yes on his row withdraws it.
        TeamScheduleJobsTest.tapUp(screen);
        com.telrolin.shift.ShiftDetailEmployerActivity_ again = open(home, TeamScheduleJobsTest.card(home, AppLauncher.shown(home, app.schedule.employer.ScheduleFragment.class), "sh-2"));
        AppLauncher.tap(again.showAllText);
        final com.telrolin.shift.activity.OSSShiftApplicantActivity_ list = (com.telrolin.shift.activity.OSSShiftApplicantActivity_) AppLauncher.follow(again);
        await(list, () -> list.adapter != null);
        // His row, under the "Invited (1)" header; the list acts on the tap once the row's pressed state has shown.
        AppLauncher.tap(((se.emilsjolander.stickylistheaders.WrapperView) list.listView.getWrappedList().getChildAt(0)).getItem());
        AppLauncher.follow(list);
        AppLauncher.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(await(list, list::isFinishing));
        // Sam is no longer invited: his app shows an opportunity, and the open shift's details offer "Invite workers" again.
        assertEquals("opportunity", workersView("sam@example.com", "sam-pass", stubserver.StubBackend.shift("2026-12-17 11:00:00")).get("status").getAsString());
        TeamScheduleJobsTest.tapUp(again);
        com.telrolin.shift.ShiftDetailEmployerActivity_ after = open(home, TeamScheduleJobsTest.card(home, AppLauncher.shown(home, app.schedule.employer.ScheduleFragment.class), "sh-2"));
        assertEquals(com.telrolin.manager.LocaleManager.translate("ShiftOpportunity.Manage.Action.InviteWorkers"), after.acceptButton.getText().toString());
    }

    @Test
    public void aSectionPickedOnTheCreateFormIsSavedWithTheShift() throws Exception {
        Activity home = AppLauncher.launch();
        // The Kitchen schedule has the sections Grill and Prep.
        final com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form = newShiftForm(home, "s-2", "Kitchen");
        // A kitchen position (Line cook) puts the shift on the Kitchen schedule.
        tapRow(form, 1);
        int cook = 0;
        while (!"sk-2".equals(form.skillItems[cook].id)) {
            cook++;
        }
        android.app.Dialog positions = optionDialog(form);
        ((android.widget.NumberPicker) positions.findViewById(com.telrolin.R.id.dateTimePicker)).setValue(cook);
        AppLauncher.tap(positions.findViewById(com.telrolin.R.id.btDone));
        com.telrolin.schedule.activity.SectionActivity_ sections = (com.telrolin.schedule.activity.SectionActivity_) tapRow(form, 9);
        TeamScheduleJobsTest.tapRow(sections.sectionList, 0);
        AppLauncher.tap(sections.saveButton);
        assertTrue(sections.isFinishing());
        AppLauncher.follow(form);
        assertEquals("Grill", form.findRowById(9).value);
        // Two places: the count row's wheel turned to 2.
        tapRow(form, 5);
        android.app.Dialog count = optionDialog(form);
        ((android.widget.NumberPicker) count.findViewById(com.telrolin.R.id.dateTimePicker)).setValue(1);
        AppLauncher.tap(count.findViewById(com.telrolin.R.id.btDone));
        OSSInviteWorkerActivity_ invite = postAsOpportunity(form);
        AppLauncher.tap(invite.actionButton);
        assertTrue(await(invite, invite::isFinishing));
        // The invite's result closes the form, back to the home.
        AppLauncher.follow(form);
        // The kitchen's day narrowed to the Grill section holds the new shift.
        com.google.gson.JsonArray grill = new testsupport.StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v3/schedule/s-2/roster?date=" + form.dateText + "&sections=Grill", null).getAsJsonObject().getAsJsonArray("events");
        assertEquals(1, grill.size());
        assertEquals(form.dateText + " 09:00:00", grill.get(0).getAsJsonObject().get("start_at").getAsString());
        String id = grill.get(0).getAsJsonObject().get("id").getAsString();
        new testsupport.StubCalls(server, "sam@example.com", "sam-pass").call("PUT", "/v2/shifts/" + id + "/accept", new com.google.gson.JsonObject());
        // Its card on the day opens its details, which name its section.
        com.telrolin.shift.ShiftDetailEmployerActivity_ details = open(home, TeamScheduleJobsTest.card(home, TeamScheduleJobsTest.openSchedule(home, "s-2", "Kitchen"), id));
        assertEquals("Grill", details.sectionsValue.getText().toString());
        // Sam, who applied, is accepted: the day shows one place filled by him and one still open.
        TeamScheduleJobsTest.tapRow(details.applicantsGrid, 0);
        AppLauncher.drawFrames(details.getWindow().getDecorView(), 500);
        AppLauncher.tap(details.acceptButton);
        assertTrue(await(details, details::isFinishing));
        app.schedule.employer.ScheduleFragment day = TeamScheduleJobsTest.openSchedule(home, "s-2", "Kitchen");
        assertEquals("Opportunity", TeamScheduleJobsTest.card(home, day, id).workerName.getText().toString());
        grill = new testsupport.StubCalls(server, "manager@example.com", "manager-pass")
                .call("GET", "/v3/schedule/s-2/roster?date=" + form.dateText + "&sections=Grill", null).getAsJsonObject().getAsJsonArray("events");
        assertEquals(2, grill.size());
        String place = grill.get(grill.get(0).getAsJsonObject().get("id").getAsString().equals(id) ? 1 : 0).getAsJsonObject().get("id").getAsString();
        assertEquals("Sam Stone", TeamScheduleJobsTest.card(home, day, place).workerName.getText().toString());
    }

    /** Wendy, then Sam, apply for sh-2; the manager's details of that shift, opened from its card two days on. */
    private com.telrolin.shift.ShiftDetailEmployerActivity_ detailsOfAShiftTheWorkerAppliedFor() throws Exception {
        new testsupport.StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/shifts/sh-2/accept", new com.google.gson.JsonObject());
        new testsupport.StubCalls(server, "sam@example.com", "sam-pass").call("PUT", "/v2/shifts/sh-2/accept", new com.google.gson.JsonObject());
        Activity home = AppLauncher.launch();
        return open(home, dayCard(home, "s-1", "Front of house", 2, "sh-2"));
    }

    /** The new shift form's address row opens the address search. */
    private static com.telrolin.activity.shift.employer.create.OSSSearchAddressActivity_ addressSearch(
            com.telrolin.activity.shift.employer.create.CreateShiftActivity_ form) {
        return (com.telrolin.activity.shift.employer.create.OSSSearchAddressActivity_) tapRow(form, 10);
    }
}
