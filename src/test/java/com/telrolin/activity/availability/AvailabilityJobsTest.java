/*
 * Drives the availability screens through Robolectric against the stub server, as a worker and as
 * a manager, and checks both what the screens show and what the server stores. The helpers chain
 * the navigation. myAvailabilityFromTheMorePage signs the worker in and walks to the list,
 * newAvailability opens the form from its add button, and openDays with addTimes fills in the
 * days. stored posts an availability straight to the server through StubCalls, bypassing the UI.
 * Almost every tap that opens a screen or dialog is followed by AppLauncher.follow before the next
 * lookup, and dates go through StubBackend.shift so test dates line up with the server's seed.
 */
package com.telrolin.activity.availability;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.availability.AvailabilityHelper;
import app.datepicker.TimeRangeDialogFragment;
import availability.worker.WorkerAvailabilityFragment;
import availability2.BaseListFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.AddNoteActivity_;
import com.telrolin.activity.availability.activity.DayTimeSelectionActivity_;
import com.telrolin.activity.availability.activity.employer.AvailabilityDetailWorkerActivity_;
import com.telrolin.activity.availability.activity.employer.CreateEditWorkerAvailabilityActivity_;
import com.telrolin.activity.availability.activity.worker.CreateEditAvailabilityActivity_;
import com.telrolin.activity.availability.activity.employer.WorkerAvailabilityActivity_;
import com.telrolin.activity.availability.activity.worker.AvailabilityDetailActivity_;
import com.telrolin.activity.availability.activity.worker.MyAvailabilityActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import options.OptionItem;
import testsupport.AppLauncher;
import testsupport.JobTest;
import testsupport.StubCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.shown;

/**
 * Availability against the stub server: the worker's own list, a set one edited (a change that
 * waits, then reverted) and a new one that conflicts, and a change the manager asks of the worker
 * from the worker's profile, which the worker then accepts (seen on the next load).
 */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityJobsTest extends JobTest {

    /**
     * The list activity is built directly rather than reached by navigation, so tests can call
     * this again after a change and read a fresh load from the server.
     */
    private static BaseListFragment myAvailability() {
        // The activity that follow returns is the one searched for the fragment, whose pending,
        // upcoming and active lists the tests read.
        Activity screen = AppLauncher.follow(Robolectric.buildActivity(MyAvailabilityActivity_.class).setup().get());
        return shown(screen, BaseListFragment.class);
    }

    /** A row of the form: the texts it shows, its caption first. */
    private static String row(Activity form, int id) {
        // The id must name a ViewGroup; any other view fails this assignment with a
        // ClassCastException.
        ViewGroup row = form.findViewById(id);
        StringBuilder texts = new StringBuilder();
        // Only direct children are read, so a TextView nested inside another layout of the row is
        // left out.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                // Each text is followed by " | ", so a caption and value give "For | Harbor Cafe |
                // " with a trailing separator, which is the form the assertions compare against.
                texts.append(((TextView) row.getChildAt(i)).getText()).append(" | ");
            }
        }
        return texts.toString();
    }

    /** From the app's start: the home's offers answered (a company's request unless none is pending), then More and its availability row. */
    private Activity myAvailabilityFromTheMorePage(boolean requestPending) throws Exception {
        // The same home activity is used for both taps that follow, because the More tab and its
        // availability row are both found in it.
        FragmentActivity home = (FragmentActivity) launchAs("worker@example.com", "worker-pass", false);
        // The flag is handed to answerOffers; callers pass false once they have accepted the
        // company's request themselves.
        answerOffers(home, requestPending);
        // Lets the home settle after the offers are answered, before its tab is clicked.
        AppLauncher.follow(home);
        // More, then its availability row.
        home.findViewById(R.id.id_7f0a0371).performClick();
        AppLauncher.follow(home);
        home.findViewById(R.id.id_7f0a0091).performClick();
        // The activity the availability row started is returned, so callers get the worker's list
        // rather than the home.
        return AppLauncher.follow(home);
    }

    /** The add button of the worker's availabilities: the new availability's form. */
    private static CreateEditAvailabilityActivity_ newAvailability(Activity mine) throws Exception {
        // await retries the lookup until it yields the add button, so the click is not made on a
        // null view.
        AppLauncher.await(mine, () -> mine.<View>findViewById(R.id.fab)).performClick();
        // The cast fails the test if the add button opened any screen other than the worker's
        // form.
        return (CreateEditAvailabilityActivity_) AppLauncher.follow(mine);
    }

    /** The day and time screen that the form's days row opens. */
    private static DayTimeSelectionActivity_ openDays(Activity form, View daysRow) {
        AppLauncher.tap(daysRow);
        // The cast fails if the row opened anything but the day and time screen.
        return (DayTimeSelectionActivity_) AppLauncher.follow(form);
    }

    /** On the day and time screen: the day's "add times" row, the time dialog's 9 AM to 5 PM (or all day) confirmed; Back hands the days to the form. */
    private static void addTimes(DayTimeSelectionActivity_ days, View day, boolean allDay) throws Exception {
        // The day row is tapped first, so the slot list shows that day; the list's row at position
        // 0 is the one whose tap opens the time dialog.
        AppLauncher.tap(day);
        AppLauncher.tap(AppLauncher.await(days, () -> days.timeSlotList.findViewHolderForAdapterPosition(0)).itemView);
        // The dialog appears only after the tap, so its lookup is awaited rather than made once.
        TimeRangeDialogFragment times = AppLauncher.await(days, () -> shown(days, TimeRangeDialogFragment.class));
        // Ticking all day before Done sends the whole day; the edit test later finds such a day
        // stored with an end of 23:59.
        if (allDay) {
            AppLauncher.tap(times.getDialog().findViewById(R.id.cb_all_day));
        }
        AppLauncher.tap(times.getDialog().findViewById(R.id.btn_done));
        // Back is what hands the chosen days to the form; follow then returns control to it.
        days.onBackPressed();
        AppLauncher.follow(days);
    }

    @Test
    public void workerFromTheMorePageSetsDaysAndPublishesForTheirEmployer() throws Exception {
        // true: no request has been accepted yet in this test, so the home has one to answer.
        CreateEditAvailabilityActivity_ form = newAvailability(myAvailabilityFromTheMorePage(true));

        // Each row shows the caption the code gives it beside its value; the only employer is chosen.
        assertEquals(LocaleManager.translate("Common.For") + " | Harbor Cafe | ", row(form, R.id.employer_layout));
        // Each row's texts are its caption, then its current value.
        assertEquals(LocaleManager.translate("Common.On") + " | " + LocaleManager.translate("M.Avail.SelectDaysAndTime") + " | ", row(form, R.id.day_time_layout));
        assertEquals(LocaleManager.translate("M.Avail.Repeats") + " | " + LocaleManager.translate("M.Avail.EveryWeek") + " | ", row(form, R.id.repeat_layout));
        // The row with the id note_layout carries the end, "Ends | Indefinitely"; that is why the
        // end dialog is opened below by tapping note_layout.
        assertEquals(LocaleManager.translate("M.Avail.Create.Ends") + " | " + LocaleManager.translate("M.Avail.Indefinitely") + " | ", row(form, R.id.note_layout));
        // Submit stays hidden until days and times are chosen; it is checked as visible again once
        // the day screen hands them back.
        assertEquals(View.GONE, form.submitButton.getVisibility());

        // It starts after the worker's seeded availability, so the two don't overlap.
        AppLauncher.tap(form.findViewById(R.id.start_date_layout));
        AppLauncher.follow(form);
        // The picker is found by its fragment tag only after follow, once the tap has had the
        // chance to attach the dialog.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
        java.time.LocalDate start = java.time.LocalDate.parse(stubserver.StubBackend.shift("2027-01-05"));
        ((DatePicker) picker.getDialog().findViewById(R.id.datePicker)).updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        // The month was given to updateDate as getMonthValue() - 1 because DatePicker counts
        // months from 0: January, value 1, is passed as 0.
        AppLauncher.tap(picker.getDialog().findViewById(R.id.btn_done));
        AppLauncher.follow(form);
        // Only the caption is checked; the text after the separator is the formatted start date,
        // which this test does not pin.
        assertTrue(row(form, R.id.start_date_layout), row(form, R.id.start_date_layout).startsWith(LocaleManager.translate("M.Avail.Create.Starts") + " | "));
        // Its end: the dialog's "Indefinitely" row holds its toggle, which the worker turns off to pick a day.
        AppLauncher.tap(form.findViewById(R.id.note_layout));
        AppLauncher.follow(form);
        // The end dialog is looked up under the same tag as the start's picker.
        DialogFragment ends = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
        // The indefinite row shows its caption and "ON", so the end starts as indefinite.
        assertEquals(Arrays.asList(LocaleManager.translate("M.Avail.Indefinitely"), "ON"), AppLauncher.shownTexts(ends.getDialog().findViewById(R.id.ll_indefinite_row)));
        // Tapping the toggle turns indefinite off; otherwise the date picked below would not
        // become the end.
        AppLauncher.tap(ends.getDialog().findViewById(R.id.cb_indefinte));
        // Four weeks on: a start of 2027-01-05 would give an end of 2027-02-02.
        java.time.LocalDate end = start.plusWeeks(4);
        ((DatePicker) ends.getDialog().findViewById(R.id.datePicker)).updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        AppLauncher.tap(ends.getDialog().findViewById(R.id.btn_done));
        AppLauncher.follow(form);
        // endDate holds the ISO form yyyy-MM-dd, the same text LocalDate.toString produces.
        assertEquals(end.toString(), form.endDate);

        // The days row opens the day and time screen: Tuesday, its "add times" row, then the time
        // dialog's Confirm (9 AM to 5 PM); back hands the choice to the form.
        AppLauncher.tap(form.findViewById(R.id.day_time_layout));
        DayTimeSelectionActivity_ dayScreen = (DayTimeSelectionActivity_) AppLauncher.follow(form);
        AppLauncher.tap(dayScreen.tuesdayLayout);
        // Position 0 of the slot list is the "add times" row.
        AppLauncher.tap(AppLauncher.await(dayScreen, () -> dayScreen.timeSlotList.findViewHolderForAdapterPosition(0)).itemView);
        TimeRangeDialogFragment times = AppLauncher.await(dayScreen, () -> shown(dayScreen, TimeRangeDialogFragment.class));
        // The dialog's all-day row and Cancel button show the translated captions.
        assertEquals(Arrays.asList(LocaleManager.translate("M.Avail.AllDay")), AppLauncher.shownTexts(times.getDialog().findViewById(R.id.ll_all_day_row)));
        assertEquals(Arrays.asList(LocaleManager.translate("Common.Cancel")), AppLauncher.shownTexts(times.getDialog().findViewById(R.id.btn_cancel)));
        AppLauncher.tap(times.getDialog().findViewById(R.id.btn_done));
        // The wait ends only once the first slot reads "9:00 AM - 5:00 PM", so the slot exists
        // before Back hands the days to the form.
        AppLauncher.await(() -> dayScreen.timeSlotList.findViewHolderForAdapterPosition(0) != null && "9:00 AM - 5:00 PM".equals(((TextView)
                dayScreen.timeSlotList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.starttimeText)).getText().toString()));
        dayScreen.onBackPressed();
        AppLauncher.follow(dayScreen);
        // Choosing days is what makes submit visible.
        assertEquals(View.VISIBLE, form.submitButton.getVisibility());

        form.submitButton.performClick();
        AppLauncher.follow(form);
        // Submit opens a confirmation dialog, which is found by its tag.
        DialogFragment confirm = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFIRMATION_DIALOG");
        // The view clicked inside the dialog is found by a numeric id; after this click the
        // availability appears in the pending list.
        confirm.getDialog().findViewById(2131362003).performClick();
        AppLauncher.follow(form);
        // myAvailability reloads from the server; the published availability is the first one
        // pending.
        Availability published = myAvailability().pending.get(0);
        // Start and end are strings that begin with yyyy-MM-dd, so substring(0, 10) keeps the
        // date: "2027-01-05 00:00:00" gives "2027-01-05".
        assertEquals(stubserver.StubBackend.shift("2027-01-05"), published.start.substring(0, 10));
        assertEquals(end.toString(), published.end.substring(0, 10));
        // c-1 is the company the form chose as the only employer.
        assertEquals("c-1", published.companies.get(0).id);
    }

    @Test
    public void workerChangesTheTypeAndPublishesForTheirOneEmployer() throws Exception {
        CreateEditAvailabilityActivity_ form = newAvailability(myAvailabilityFromTheMorePage(true));
        // The type row's dialog: its first row is unavailable. The one employer stays chosen.
        form.findViewById(R.id.avail_name_layout).performClick();
        // The type dialog is looked up by its tag once follow has let it open.
        AppLauncher.follow(form);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_SELECTION_DIALOG")).getDialog().findViewById(R.id.dialog_list_item).performClick();
        // The click above reached the first row because findViewById returns the first matching
        // view in the dialog; the type text then reads Unavailable.
        assertEquals(LocaleManager.translate("M.Avail.Unavailable"), form.availabilityTypeText.getText().toString());
        // With a single employer, the employer row keeps its choice after the type changes.
        assertEquals(LocaleManager.translate("Common.For") + " | Harbor Cafe | ", row(form, R.id.employer_layout));

        DayTimeSelectionActivity_ days = openDays(form, form.findViewById(R.id.day_time_layout));
        addTimes(days, days.tuesdayLayout, false);
        // Once days are added, submit is shown and labelled for publishing.
        assertTrue(form.submitButton.isShown());
        assertEquals(LocaleManager.translate("M.Avail.Action.PublishAvailability"), form.submitButton.getText().toString());
    }

    /** Stores an availability at the server as the user of calls: Mondays (1) or another weekday, from the seed's day. */
    private static String stored(StubCalls calls, String body) throws Exception {
        // The JSON is built by concatenation: a red type, repeat 1, a start at midnight on the
        // shifted seed day, company c-1. body must add valid members, such as templates, or Gson
        // throws.
        JsonObject avail = new Gson().fromJson("{\"avail_type\":\"red\",\"repeat\":1,\"start\":\"" + stubserver.StubBackend.shift("2027-01-11")
                + " 00:00:00\",\"companies\":[{\"id\":\"c-1\"}]," + body + "}", JsonObject.class);
        // The POST is made by the user of calls, so the same helper stores an availability created
        // by the worker or by the manager; the new id is read from the response's avail object.
        return calls.call("POST", "/v3/avails", avail).getAsJsonObject().getAsJsonObject("avail").get("id").getAsString();
    }

    @Test
    public void pendingAvailabilityTellsWhoseApprovalItWaitsFor() throws Exception {
        launchAs("worker@example.com", "worker-pass", false);
        // Created by the worker, for Mondays (day 1).
        String mine = stored(new StubCalls(server, "worker@example.com", "worker-pass"),
                "\"templates\":[{\"day_of_week\":1,\"start_at\":\"09:00\",\"end_at\":\"12:00\"}]");
        // Created by the manager and naming u-worker among its users, for Tuesdays (day 2).
        String asked = stored(new StubCalls(server, "manager@example.com", "manager-pass"),
                "\"users\":[{\"id\":\"u-worker\"}],\"templates\":[{\"day_of_week\":2,\"start_at\":\"09:00\",\"end_at\":\"12:00\"}]");
        AvailabilityDetailActivity_ own = detail(mine);
        assertTrue(own.requestedByText.isShown());
        // The detail's text depends on who created the availability: the worker's own waits for
        // the manager, and the manager's waits for the worker.
        assertEquals("Waiting for the manager's approval", own.requestedByText.getText().toString());
        assertEquals("Waiting for your approval", detail(asked).requestedByText.getText().toString());
    }

    @Test
    public void managerRequestFormShowsEachCaptionInTheRowItOpens() throws Exception {
        launchAs("manager@example.com", "manager-pass", true);
        // Only an id and names are set, which is what the profile and form need here.
        OSSUser worker = new Gson().fromJson("{\"id\":\"u-worker\",\"first_name\":\"Wendy\",\"name\":\"Wendy Walker\"}", OSSUser.class);
        Activity profile = AppLauncher.follow(Robolectric.buildActivity(WorkerAvailabilityActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkerAvailabilityActivity_.class).putExtra("ossUser", worker)).setup().get());
        // The request button shows its icon and opens the request form.
        WorkerAvailabilityFragment availabilities = shown(profile, WorkerAvailabilityFragment.class);
        // The button is awaited until it shows, since the profile loads before showing it.
        AppLauncher.await(() -> availabilities.actionButton.isShown());
        // A non-null drawable is how the test checks that the button has its icon.
        assertTrue(availabilities.actionButton.getDrawable() != null);
        AppLauncher.tap(availabilities.actionButton);
        CreateEditWorkerAvailabilityActivity_ form = (CreateEditWorkerAvailabilityActivity_) AppLauncher.follow(profile);

        // The days row's caption uses the worker's first_name, Wendy.
        assertEquals("Wendy is available on | " + LocaleManager.translate("M.Avail.SelectDaysAndTime") + " | ", row(form, R.id.id_7f0a01ab));
        assertEquals(LocaleManager.translate("M.Avail.Repeats") + " | " + LocaleManager.translate("M.Avail.EveryWeek") + " | ", row(form, R.id.id_7f0a048a));
        // Only the caption is checked; the value is a date the test does not pin.
        assertTrue(row(form, R.id.id_7f0a0567), row(form, R.id.id_7f0a0567).startsWith(LocaleManager.translate("M.Avail.Create.Starts") + " | "));
        assertEquals(LocaleManager.translate("M.Avail.Create.Ends") + " | " + LocaleManager.translate("M.Avail.Indefinitely") + " | ", row(form, R.id.id_7f0a021c));
        // The repeat row opens the repeat choice; the start row the date picker.
        form.findViewById(R.id.id_7f0a048a).performClick();
        AppLauncher.follow(form);
        // The repeat choice opens, and the date picker does not, so each row opens its own dialog.
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("RECURRING_SELECTION_DIALOG") != null);
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG") == null);
    }

    @Test
    public void anotherTypeAsksForTheEmployerAgainBeforePublishShows() throws Exception {
        // Bay Bakery's request accepted before: with two employers the employer row's dialog offers both.
        JsonObject connected = new Gson().fromJson("{\"status\":\"connected\"}", JsonObject.class);
        // Connecting c-2 gives the worker a second employer before the app starts; that is why
        // false is passed below, with no request left to answer.
        new StubCalls(server, "worker@example.com", "worker-pass").call("PUT", "/v2/connections/c-2", connected);
        // false: with c-2 connected above, the home has no pending request to answer.
        CreateEditAvailabilityActivity_ form = newAvailability(myAvailabilityFromTheMorePage(false));
        AppLauncher.tap(form.findViewById(R.id.employer_layout));
        AppLauncher.follow(form);
        DialogFragment employers = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("EMPLOYER_SELECTION_DIALOG");
        // The first child of the dialog's company list is the first employer offered.
        AppLauncher.tap(employers.getDialog().<ViewGroup>findViewById(R.id.company_list).getChildAt(0));
        DayTimeSelectionActivity_ days = openDays(form, form.findViewById(R.id.day_time_layout));
        addTimes(days, days.tuesdayLayout, false);
        // With an employer and days chosen, submit shows.
        assertEquals(View.VISIBLE, form.submitButton.getVisibility());

        // The type row's dialog: its first row is unavailable.
        form.findViewById(R.id.avail_name_layout).performClick();
        AppLauncher.follow(form);
        DialogFragment types = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_SELECTION_DIALOG");
        types.getDialog().findViewById(R.id.dialog_list_item).performClick();
        // Changing the type clears the employer back to its prompt, and submit hides until one is
        // chosen again.
        assertEquals(LocaleManager.translate("M.Avail.Create.SelectEmployer"), form.employersText.getText().toString());
        assertEquals(View.GONE, form.submitButton.getVisibility());
    }

    @Test
    public void workersCardShowsTheTimesOfASectionThatFits() throws Exception {
        // Mondays 6:15 to 10:45 AM: one section, whose times fit the card on a phone.
        stored(new StubCalls(server, "worker@example.com", "worker-pass"), "\"templates\":[{\"day_of_week\":1,\"start_at\":\"06:15\",\"end_at\":\"10:45\"}]");
        Activity mine = myAvailabilityFromTheMorePage(true);
        // An availability the worker creates waits for approval, so its card is under the pending
        // tab.
        AppLauncher.tap(mine.findViewById(R.id.pendingTab));
        // The wait ends when either text shows, and returns null until then; the assert after it
        // then requires the times rather than the duration.
        List<String> shown = AppLauncher.await(mine, () -> {
            List<String> texts = AppLauncher.shownTexts(mine.getWindow().getDecorView());
            return texts.contains("4h") || texts.contains("6:15a-10:45a") ? texts : null;
        });
        assertTrue(String.valueOf(shown), shown.contains("6:15a-10:45a"));
    }

    @Test
    public void myAvailabilityListsTheSeededOneOutsidePending() throws Exception {
        launchAs("worker@example.com", "worker-pass", false);
        // The seeded availability av-1 was already set, so nothing is pending.
        BaseListFragment tabs = myAvailability();
        assertEquals(0, tabs.pending.size());
        // Whether av-1 counts as upcoming or active depends on its dates relative to the current
        // day, so the list that is not empty is the one checked.
        assertEquals("av-1", (tabs.upcoming.isEmpty() ? tabs.active : tabs.upcoming).get(0).id);
    }

    @Test
    public void workerSetsAnAvailabilityThatWaitsForApproval() throws Exception {
        CreateEditAvailabilityActivity_ form = newAvailability(myAvailabilityFromTheMorePage(true));
        // Type and start date are set on the form's fields directly; only the days go through
        // their screen.
        form.setAvailabilityType(AvailabilityHelper.AvailabilityStatus.UNAVAILABLE);
        form.startDate = stubserver.StubBackend.shift("2027-01-05");
        // The one employer stays chosen; the day and time screen hands its days back.
        DayTimeSelectionActivity_ days = openDays(form, form.findViewById(R.id.day_time_layout));
        addTimes(days, days.tuesdayLayout, false);
        form.submitButton.performClick();
        AppLauncher.follow(form);
        DialogFragment confirm = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFIRMATION_DIALOG");
        confirm.getDialog().findViewById(2131362003).performClick();
        AppLauncher.follow(form);
        BaseListFragment tabs = myAvailability();
        assertEquals(1, tabs.pending.size());
        // The pending availability keeps the start date given to the form.
        assertEquals(stubserver.StubBackend.shift("2027-01-05"), tabs.pending.get(0).start.substring(0, 10));
    }

    private static AvailabilityDetailActivity_ detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvailabilityDetailActivity_.class).putExtra("availId", id);
        // The detail is built directly with the id as its availId extra, and follow lets it load
        // before it is returned.
        return (AvailabilityDetailActivity_) AppLauncher.follow(Robolectric.buildActivity(AvailabilityDetailActivity_.class, intent).setup().get());
    }

    /** Taps the tab of my availabilities, then the card it shows; returns the set's detail. */
    private static AvailabilityDetailActivity_ openCard(Activity mine, int tab) throws Exception {
        // The tab is tapped first, so the card awaited belongs to the list that tab shows.
        AppLauncher.tap(mine.findViewById(tab));
        // The lookup returns null until a swipe_ltem is shown, so await keeps trying; the first
        // shown card is then tapped.
        AppLauncher.tap(AppLauncher.await(mine, () -> mine.findViewById(R.id.swipe_ltem) != null && mine.findViewById(R.id.swipe_ltem).isShown() ? mine.findViewById(R.id.swipe_ltem) : null));
        return (AvailabilityDetailActivity_) AppLauncher.follow(mine);
    }

    /** The detail's delete, then the dialog's Delete: the detail closes. */
    private static void delete(AvailabilityDetailActivity_ detail) {
        // The menu item is handed to onItemClick2 directly, and the newest dialog's positive
        // button confirms the delete.
        detail.onItemClick2(new OptionItem("Delete", "delete availability", 0));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.follow(detail);
    }

    /** The tabs of my availabilities, each with its count. */
    private static List<String> tabs(Activity mine) {
        // The parent of the active tab holds all three tabs, so texts such as "Pending (1)" are
        // read together.
        return AppLauncher.shownTexts((View) mine.findViewById(R.id.activeTab).getParent());
    }

    @Test
    public void workerEditsASetAvailabilityAsAChangeThenRevertsIt() throws Exception {
        Activity mine = myAvailabilityFromTheMorePage(true);
        // The seeded set availability is under the upcoming tab.
        AvailabilityDetailActivity_ set = openCard(mine, R.id.upcomingTab);
        // The detail shows its dates as the list's card does.
        String day = java.time.LocalDate.parse(stubserver.StubBackend.shift("2026-12-20")).format(java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy", java.util.Locale.US));
        assertEquals(day + " - " + day, set.dateRangeText.getText().toString());
        set.onItemClick2(new OptionItem("Edit", "edit availability", 0));
        CreateEditAvailabilityActivity_ form = (CreateEditAvailabilityActivity_) AppLauncher.follow(set);
        // Saturdays all day instead of Sundays (their row deleted): the form sends a day's end as 00:00.
        DayTimeSelectionActivity_ days = openDays(form, form.findViewById(R.id.day_time_layout));
        AppLauncher.tap(days.sundayLayout);
        // The Sunday slot at position 0 is deleted through its delete_cal_event view.
        AppLauncher.tap(AppLauncher.await(days, () -> days.timeSlotList.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.delete_cal_event));
        // Saturday is added as all day.
        addTimes(days, days.saturdayLayout, true);
        form.submitButton.performClick();
        AppLauncher.follow(form);
        // follow on the form returns to the set's detail, whose Back then returns to the list.
        AppLauncher.follow(set);
        set.onBackPressed();
        // Back on my availabilities, the set waits with its change.
        assertEquals(Arrays.asList("Active (0)", "Upcoming (0)", "Pending (1)"), tabs(AppLauncher.follow(mine)));

        StubCalls calls = new StubCalls(server, "worker@example.com", "worker-pass");
        JsonObject stored = calls.call("GET", "/v3/avails/av-1", null).getAsJsonObject().getAsJsonObject("avail");
        // The stored set keeps Sunday, day 7.
        assertEquals(7, stored.getAsJsonArray("templates").get(0).getAsJsonObject().get("day_of_week").getAsInt());
        JsonObject change = stored.getAsJsonObject("pending_template").getAsJsonArray("templates").get(0).getAsJsonObject();
        // The change lies under pending_template: Saturday, day 6, ending at 23:59.
        assertEquals(6, change.get("day_of_week").getAsInt());
        assertEquals("23:59", change.get("end_at").getAsString());

        // The detail's delete offers to drop the change, which leaves the set one as it was.
        AvailabilityDetailActivity_ changed = openCard(mine, R.id.pendingTab);
        // Deleting from the pending card drops only the change.
        delete(changed);
        // The pending_template is gone, and the set is back under upcoming.
        assertFalse(calls.call("GET", "/v3/avails/av-1", null).getAsJsonObject().getAsJsonObject("avail").has("pending_template"));
        assertEquals(Arrays.asList("Active (0)", "Upcoming (1)", "Pending (0)"), tabs(AppLauncher.follow(mine)));
        // Deleting the set takes it off the list.
        AvailabilityDetailActivity_ again = openCard(mine, R.id.upcomingTab);
        // A second delete, from the upcoming card, removes the set itself, and all counts drop to
        // 0.
        delete(again);
        assertEquals(Arrays.asList("Active (0)", "Upcoming (0)", "Pending (0)"), tabs(AppLauncher.follow(mine)));
    }

    /** Sends from the worker's availabilities an unavailability from the day of the seed's set one (Sundays) on, on the weekday given, 9 AM to 5 PM. */
    private static CreateEditAvailabilityActivity_ sendUnavailable(Activity mine, java.util.function.Function<DayTimeSelectionActivity_, View> day) throws Exception {
        // Type and start date go straight into the form's fields; the start is the seeded set's
        // day.
        CreateEditAvailabilityActivity_ form = newAvailability(mine);
        form.setAvailabilityType(AvailabilityHelper.AvailabilityStatus.UNAVAILABLE);
        form.startDate = stubserver.StubBackend.shift("2026-12-20");
        DayTimeSelectionActivity_ days = openDays(form, form.findViewById(R.id.day_time_layout));
        addTimes(days, day.apply(days), false);
        form.submitButton.performClick();
        AppLauncher.follow(form);
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFIRMATION_DIALOG")).getDialog().findViewById(2131362003).performClick();
        AppLauncher.follow(form);
        // The form is returned so that callers can look up a conflict dialog on it.
        return form;
    }

    @Test
    public void overlappingAvailabilityOpensTheConflictDialogAndIsSetOnAccept() throws Exception {
        Activity mine = myAvailabilityFromTheMorePage(true);
        // Mondays on the same dates overlap in no weekday: set without a conflict.
        assertTrue(sendUnavailable(mine, days -> days.mondayLayout).getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFLICT_DIALOG") == null);
        assertEquals(1, myAvailability().pending.size());
        // Sundays overlap the set av-1.
        CreateEditAvailabilityActivity_ form = sendUnavailable(mine, days -> days.sundayLayout);

        app.availability.dialog.AvailabilityConflictDialog conflicts = (app.availability.dialog.AvailabilityConflictDialog)
                form.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFLICT_DIALOG");
        // The dialog lists exactly one conflict, av-1.
        assertEquals(1, conflicts.conflict.conflicts.size());
        assertEquals("av-1", conflicts.conflict.conflicts.get(0).avail.id);
        // Accepting the conflict sends the request again, confirmed.
        conflicts.getDialog().findViewById(R.id.edit_button).performClick();
        AppLauncher.follow(form);
        // Both requests are then pending: the Monday one and the accepted Sunday one.
        assertEquals(2, myAvailability().pending.size());
    }

    @Test
    public void managerApprovesAWorkersAvailability() throws Exception {
        launchAs("manager@example.com", "manager-pass", true);
        // av-2 is a seeded worker availability still pending.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvailabilityDetailWorkerActivity_.class).putExtra("availId", "av-2");
        AvailabilityDetailWorkerActivity_ detail = Robolectric.buildActivity(AvailabilityDetailWorkerActivity_.class, intent).setup().get();
        AppLauncher.follow(detail);
        assertEquals("Unavailable", detail.typeText.getText().toString());
        assertEquals("Pending", detail.statusText.getText().toString());
        assertEquals(View.VISIBLE, detail.approveButton.getVisibility());
        detail.approveButton.performClick();
        AppLauncher.follow(detail);
        // A second activity with the same intent reloads av-2 from the server after the approval.
        AvailabilityDetailWorkerActivity_ again = Robolectric.buildActivity(AvailabilityDetailWorkerActivity_.class, intent).setup().get();
        AppLauncher.follow(again);
        assertEquals("accepted", again.availability.status);
        // Once accepted, the approve button hides.
        assertEquals(View.GONE, again.approveButton.getVisibility());
    }

    @Test
    public void managerAsksAChangeThatTheWorkerAccepts() throws Exception {
        launchAs("manager@example.com", "manager-pass", true);
        OSSUser worker = new Gson().fromJson("{\"id\":\"u-worker\",\"first_name\":\"Wendy\",\"name\":\"Wendy Walker\"}", OSSUser.class);
        Activity profile = AppLauncher.follow(Robolectric.buildActivity(WorkerAvailabilityActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkerAvailabilityActivity_.class).putExtra("ossUser", worker)).setup().get());
        WorkerAvailabilityFragment pager = shown(profile, WorkerAvailabilityFragment.class);
        // The failure message names the worker and the profile's user, so a mismatch shows who was
        // loaded.
        assertEquals("worker " + pager.worker.id + " of " + ((WorkerAvailabilityActivity_) profile).user.id, 1, pager.entries.size());
        assertEquals("av-1", pager.entries.get(0).availability.id);

        AppLauncher.tap(pager.actionButton);
        CreateEditWorkerAvailabilityActivity_ form = (CreateEditWorkerAvailabilityActivity_) AppLauncher.follow(profile);
        // The start date is set on the field directly.
        form.startDate = stubserver.StubBackend.shift("2027-01-04");
        // The day and time screen, then the note screen, hand their results back.
        DayTimeSelectionActivity_ days = openDays(form, form.findViewById(R.id.id_7f0a01ab));
        addTimes(days, days.mondayLayout, false);
        assertEquals(View.VISIBLE, form.saveButton.getVisibility());
        // Save opens the note screen first; the request is sent after the note is saved.
        AppLauncher.tap(form.saveButton);
        AddNoteActivity_ note = (AddNoteActivity_) AppLauncher.follow(form);
        note.noteInput.setText("Mondays please");
        AppLauncher.tap(note.saveButton);
        AppLauncher.follow(note);

        // Launching again as the worker switches the session, so the manager's request is read
        // from the worker's side.
        launchAs("worker@example.com", "worker-pass", false);
        // The manager's request is the worker's first pending availability.
        Availability asked = myAvailability().pending.get(0);
        AvailabilityDetailActivity_ detail = Robolectric.buildActivity(AvailabilityDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), AvailabilityDetailActivity_.class).putExtra("availId", asked.id)).setup().get();
        AppLauncher.follow(detail);
        assertEquals(View.VISIBLE, detail.approveButton.getVisibility());
        detail.approveButton.performClick();
        AppLauncher.follow(detail);
        BaseListFragment tabs = myAvailability();
        assertEquals(0, tabs.pending.size());
        // After accepting, av-1 and the accepted request are spread over upcoming and active by
        // their dates, so only their total is checked.
        assertTrue(tabs.upcoming.size() + tabs.active.size() == 2);
    }
}
