package com.telrolin;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.activity.payroll.PayrollCompaniesActivity_;
import com.telrolin.activity.payroll.PayrollCompanyDetailsActivity_;
import com.telrolin.activity.payroll.PaystubDetailsActivity_;
import com.telrolin.activity.payroll.PaystubsActivity_;
import com.telrolin.activity.payroll.TaxFormsActivity_;
import com.telrolin.calendarsync.OSSCalendarSyncActivity_;
import com.telrolin.disclaimers.DisclaimerActivity_;
import com.telrolin.referandearn.ReferAndEarnActivity_;
import com.telrolin.refer.activity.ReferralActivity_;
import com.telrolin.reports.activity.DailyReportActivity_;
import com.telrolin.reports.activity.OSSReportsActivity_;
import com.telrolin.reports.activity.ReportDataSettingsActivity_;
import com.telrolin.rest.model.disclaimers.Disclaimer;
import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.payroll.PayrollFragment;
import app.payroll.PaystubsFragment;
import app.payroll.TaxFormsListFragment;
import app.referral.ReferralHistoryFragment;
import app.report.ScheduleFragment;
import contacts.ReferContactFragment;
import contacts.ReferThankYouFragment;
import testsupport.AppLauncher;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.shown;
import static org.robolectric.Shadows.shadowOf;

/**
 * The More page's payroll, reports, refer-and-earn and calendar rows, and the disclaimers of a
 * clock action, run from the app's start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuJobsTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in, starts the app at its launcher, and lets the home settle. */
    private void start(String login, String password, boolean manager) throws Exception {
        launchAs(login, password, manager);
        settle();
    }

    /** Runs the app's queued work until it is quiet; returns the screens it asked to start. */
    private static List<Intent> settle() {
        List<Intent> started = new ArrayList<>();
        AppLauncher.settle(started::add);
        return started;
    }

    /** Opens the screen of the intent and lets it load. */
    @SuppressWarnings("unchecked")
    private <A extends Activity> A open(Intent intent) throws Exception {
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A screen = Robolectric.buildActivity(type, intent).setup().get();
        List<Intent> started = settle();
        assertTrue("unexpected screens: " + names(started), started.isEmpty());
        return screen;
    }

    /** The one screen that the last step asked to start. */
    private Intent startedNow() {
        List<Intent> started = settle();
        assertEquals(names(started), 1, started.size());
        return started.get(0);
    }

    private static String names(List<Intent> intents) {
        StringBuilder out = new StringBuilder();
        for (Intent i : intents) {
            out.append(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction()).append(' ');
        }
        return out.toString();
    }

    /** The shown texts under a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachRowOfTheMorePageShowsItsOwnCaption() throws Exception {
        // The manager in her worker's home: she has companies to switch to.
        Activity home = launchAs("manager@example.com", "manager-pass", false);
        settle();
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        settle();
        app.notifications.DashboardFragment more = shown(home, app.notifications.DashboardFragment.class);
        List<String> captions = new ArrayList<>();
        for (View row : new View[]{more.timeOffRow, more.reportsRow, more.messageBoardRow, more.ownSkillsRow,
                more.workerTimecardRow, more.timecardsRow, more.payrollRow, more.switchAccountRow, more.accountSettingsRow,
                more.privacyRow, more.notificationSettingsRow, more.logoutRow, more.profileRow, more.availabilityRow,
                more.referAndEarnRow, more.opportunityRow, more.networkRow2, more.calendarSyncRow2}) {
            if (row.getVisibility() == View.VISIBLE) {
                List<String> words = texts(row);
                assertEquals(words.toString(), 1, words.size());
                assertFalse(captions.toString(), captions.contains(words.get(0)));
                captions.add(words.get(0));
            }
        }
        assertTrue(captions.toString(), captions.contains("Log out") && captions.contains("Switch company"));
    }

    @Test
    public void workerOpensPayrollCompanyPaystubAndItsTotals() throws Exception {
        start("worker@example.com", "worker-pass", false);
        Activity companies = open(new Intent(app, PayrollCompaniesActivity_.class));
        PayrollFragment list = shown(companies, PayrollFragment.class);
        assertEquals(1, list.adapter.getItemCount());
        row(list.recyclerView, 0).findViewById(R.id.clickableView).performClick();

        Intent toDetails = startedNow();
        assertEquals(PayrollCompanyDetailsActivity_.class.getName(), toDetails.getComponent().getClassName());
        Activity details = open(toDetails);
        List<String> texts = AppLauncher.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("Harbor Cafe"));
        // The last paystub's net pay comes in cents from the server: 81240 is $812.40.
        assertTrue(texts.toString(), texts.contains("Paid: $812.40"));

        details.findViewById(R.id.btn_paystubs).performClick();
        Activity paystubs = open(startedNow());
        PaystubsFragment stubs = shown(paystubs, PaystubsFragment.class);
        assertEquals(1, stubs.getAdapter().getItemCount());
        // The list shows its paystub row, and no button under it that does nothing.
        assertTrue(row(stubs.getRecyclerView(), 0).getHeight() > 0);
        assertFalse(AppLauncher.visibleTexts(paystubs).toString(), AppLauncher.visibleTexts(paystubs).contains("Cancel"));
        row(stubs.getRecyclerView(), 0).findViewById(R.id.clickableView).performClick();

        Activity paystub = open(startedNow());
        assertEquals(PaystubDetailsActivity_.class, paystub.getClass());
        List<String> lines = AppLauncher.visibleTexts(paystub);
        // Net pay, then the breakdown of the period's totals: gross 95000 and taxes 13760 cents.
        assertTrue(lines.toString(), lines.contains("$812.40"));
        assertTrue(lines.toString(), lines.indexOf("Gross earnings") >= 0 && lines.contains("$950.00"));
        assertTrue(lines.toString(), lines.contains("Employee taxes withheld") && lines.contains("$137.60"));
    }

    @Test
    public void payrollWhileOfflineToastsTheMessageNotItsKey() throws Exception {
        Activity home = launchAs("worker@example.com", "worker-pass", false);
        settle();
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        settle();
        server.close();
        shown(home, app.notifications.DashboardFragment.class).payrollRow.performClick();
        open(startedNow());
        assertEquals("You appear to be offline. Check your connection and try again.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workerDownloadsATaxFormOfTheCompany() throws Exception {
        FragmentActivity home = (FragmentActivity) launchAs("worker@example.com", "worker-pass", false);
        answerOffers(home, true);
        AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
        AppLauncher.follow(home);
        AppLauncher.tap(shown(home, app.notifications.DashboardFragment.class).payrollRow);
        Activity companies = AppLauncher.follow(home);
        RecyclerView rows = shown(companies, PayrollFragment.class).recyclerView;
        AppLauncher.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickableView));
        Activity details = AppLauncher.follow(companies);
        AppLauncher.tap(details.findViewById(R.id.btn_tax_forms));
        Activity forms = AppLauncher.follow(details);
        assertEquals(TaxFormsActivity_.class, forms.getClass());
        TaxFormsListFragment list = shown(forms, TaxFormsListFragment.class);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> texts = AppLauncher.visibleTexts(forms);
        assertTrue(texts.toString(), texts.contains("W-2"));

        // FileProvider keeps the folders it shares in a static cache; a test process holds the
        // temporary folders of earlier tests there, a device process only its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A form is downloaded as a PDF and handed to a viewer, an outside app: the forms stay in front.
        AppLauncher.tap(list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row));
        assertEquals(forms, AppLauncher.follow(forms));
        Intent view = shadowOf(forms).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        java.io.File pdf = new java.io.File(app.getExternalFilesDir("directory"), "W-2.pdf");
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "UTF-8").startsWith("%PDF"));
    }

    @Test
    public void managerOpensTheLabourAgainstSalesReport() throws Exception {
        start("manager@example.com", "manager-pass", true);
        // The report's first opening: its location is the schedule's, which the home chose.
        Activity menu = open(new Intent(app, OSSReportsActivity_.class));
        menu.findViewById(R.id.one_column_view).performClick();
        Intent toReport = startedNow();
        assertEquals(DailyReportActivity_.class.getName(), toReport.getComponent().getClassName());
        Activity report = open(toReport);
        // The manager's locations are loaded: the report shows its pages, not the no-access panel.
        ScheduleFragment pages = shown(report, ScheduleFragment.class);
        assertEquals(View.GONE, pages.noAccessLayout.getVisibility());
        assertEquals(java.util.Arrays.asList("Calendar"), texts(pages.calendarButton));

        assertEquals("Harbor Cafe Downtown", ((DailyReportActivity_) report).titleView.getText().toString());

        // The first page is today's: the day's shift with its worker (scheduled labour, the
        // default with net sales) and three sales at the location's two tills.
        app.report.LaborSalesFragment day = page(pages, stubserver.StubBackend.shift("2026-12-15"));
        // Total row: net sales 380 + 550 + 270 dollars; the all-day shift's paid hours at $16.50.
        assertEquals("$1,200.00", day.netSalesText.getText().toString());
        assertEquals("$387.75", day.laborCostText.getText().toString());
        assertEquals("32.3%", day.laborPercentText.getText().toString());
        List<String> tills = texts(day.integrationRows);
        assertEquals(tills.toString(), java.util.Arrays.asList("Counter till", "$930.00", "Online orders", "$270.00"), tills);

        // The day before has a sale but no shift with a worker: sales without labour.
        day.headerIcon.performClick();
        settle();
        app.report.LaborSalesFragment before = page(pages, stubserver.StubBackend.shift("2026-12-14"));
        assertEquals("$450.00", before.netSalesText.getText().toString());
        assertEquals("$0.00", before.laborCostText.getText().toString());
        // A day picked on the calendar with neither: zero totals, a single no-data row.
        java.time.LocalDate empty = java.time.LocalDate.parse(stubserver.StubBackend.shift("2026-12-10"));
        pickOnCalendar(before, empty);
        settle();
        app.report.LaborSalesFragment after = page(pages, stubserver.StubBackend.shift("2026-12-10"));
        assertEquals("$0.00", after.laborCostText.getText().toString());
        assertEquals(1, after.laborRows.getChildCount());
        assertTrue(texts(after.laborRows).toString(), texts(after.laborRows).contains("$0.00"));
    }

    /** The report page of the day. */
    private static app.report.LaborSalesFragment page(ScheduleFragment pages, String date) {
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof app.report.LaborSalesFragment && date.equals(((app.report.LaborSalesFragment) f).selectedDate)) {
                return (app.report.LaborSalesFragment) f;
            }
        }
        throw new AssertionError("no report page of " + date);
    }

    /** Taps the page's date, then the day's cell on the calendar that opens, at the day's month. */
    private static void pickOnCalendar(app.report.LaborSalesFragment page, java.time.LocalDate day) {
        AppLauncher.tap(page.headerSection);
        android.widget.ListView months = page.parentReport.listView;
        int position = (day.getYear() - 1970) * 12 + day.getMonthValue() - 1;
        months.setSelection(position);
        AppLauncher.await(() -> months.getChildCount() > 0 && months.getFirstVisiblePosition() == position);
        app.calendar.CalendarView month = (app.calendar.CalendarView) months.getChildAt(0);
        AppLauncher.tap(month.gridView.getChildAt(month.firstDayOffset + day.getDayOfMonth() - 1));
    }

    /** Opens the More tab of the home and taps its row; returns the screen the row opens. */
    private static Activity moreRow(Activity home, int tab, java.util.function.Function<app.notifications.DashboardFragment, View> row) {
        AppLauncher.tap(home.findViewById(tab));
        AppLauncher.follow(home);
        AppLauncher.tap(row.apply(shown(home, app.notifications.DashboardFragment.class)));
        return AppLauncher.follow(home);
    }

    @Test
    public void reportDataSettingsSwapSalesAndLabourChoicesAndKeepThemOnApply() throws Exception {
        Activity menu = moreRow(launchAs("manager@example.com", "manager-pass", true), 2131362673, more -> more.reportsRow);
        AppLauncher.tap(menu.findViewById(R.id.one_column_view)); // Labour against sales
        Activity report = AppLauncher.follow(menu);
        shadowOf(report).clickMenuItem(2131362978); // the report's settings
        ReportDataSettingsActivity_ settings = (ReportDataSettingsActivity_) AppLauncher.follow(report);
        // The manager's location, picked through the picker.
        AppLauncher.tap(settings.locationRow);
        settle();
        AppLauncher.tap(((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("LOCATION_DIALOG"))
                .getDialog().findViewById(2131362259));
        settle();
        assertEquals("l-1", settings.locationId);
        // Net sales and scheduled labour are the defaults; each pair holds one choice.
        AppLauncher.tap(settings.grossSalesOption);
        AppLauncher.tap(settings.actualLaborOption);
        AppLauncher.tap(settings.applyButton);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        java.util.Map<?, ?> stored = settings.preferenceStore.getStoredMap(settings.storageKey);
        assertEquals(true, stored.get("GROSS_SALES"));
        assertEquals(false, stored.get("NET_SALES"));
        assertEquals(true, stored.get("ACTUAL_LABOR"));
        assertEquals(false, stored.get("SCHEDULED_LABOR"));
        assertEquals("l-1", stored.get("LOCATION_ID"));
        // The report shown again totals today's gross sales (420 + 610 + 300 dollars).
        app.report.LaborSalesFragment day = page(shown(report, ScheduleFragment.class), stubserver.StubBackend.shift("2026-12-15"));
        assertTrue(AppLauncher.await(report, () -> "$1,330.00".equals(day.netSalesText.getText().toString())));
    }

    @Test
    public void workerSeesReferralBalanceWithdrawsItAndSeesTheWithdrawal() throws Exception {
        Activity screen = moreRow(launchAs("worker@example.com", "worker-pass", false), 0x7f0a0371, more -> more.referAndEarnRow);
        assertEquals(ReferAndEarnActivity_.class, screen.getClass());
        // The balance comes in cents: the reward of 2500 that has become available is $25.00.
        TextView balance = screen.findViewById(2131363366);
        assertEquals("$25.00", balance.getText().toString());
        // Both rewards count to the total earnings, whose text shows the figure.
        assertEquals("Total earnings: $35.00", ((TextView) screen.findViewById(2131363458)).getText().toString());

        // How it works opens its help page.
        AppLauncher.tap(screen.findViewById(2131363001));
        settle();
        assertEquals("https://help.service.example/refer-and-earn",
                shadowOf(shown(screen, app.referral.ReferAndEarnWebFragment.class).getWebView()).getLastLoadedUrl());
        screen.onBackPressed();
        settle();

        // The history lists the reward that is available and the one still pending.
        AppLauncher.tap(screen.findViewById(2131363003));
        settle();
        assertEquals(2, shown(screen, ReferralHistoryFragment.class).transactions.size());
        screen.onBackPressed();
        settle();

        Button withdraw = screen.findViewById(2131362025);
        assertTrue(withdraw.isEnabled());
        AppLauncher.tap(withdraw);
        settle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("CONFIRM_WITHDRAW_DIALOG");
        assertEquals("Withdraw $25.00", ((TextView) dialog.getDialog().findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("Fee: $1.50", ((TextView) dialog.getDialog().findViewById(R.id.tv_fee)).getText().toString());
        AppLauncher.tap(dialog.getDialog().findViewById(R.id.withdraw));
        settle();
        // The whole available balance is paid out (less the fee): the summary shows nothing left
        // to withdraw, the server holds the withdrawal and refuses a second one.
        assertEquals(View.GONE, screen.findViewById(2131362025).getVisibility());
        testsupport.StubCalls calls = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        com.google.gson.JsonObject debit = calls.call("GET", "/v3/user/referral/transactions", null).getAsJsonObject().getAsJsonArray("transactions").get(2).getAsJsonObject();
        assertEquals("debit", debit.get("type").getAsString());
        assertEquals(2350, debit.get("amount").getAsInt());
        try {
            calls.call("POST", "/v3/user/referral/withdraw", null);
            throw new AssertionError("a second withdrawal was paid");
        } catch (java.io.IOException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("400"));
        }
    }

    @Test
    public void workersWithdrawDialogClosesWithoutWithdrawing() throws Exception {
        Activity screen = moreRow(launchAs("worker@example.com", "worker-pass", false), 0x7f0a0371, more -> more.referAndEarnRow);
        AppLauncher.tap(screen.findViewById(2131362025));
        settle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("CONFIRM_WITHDRAW_DIALOG");
        AppLauncher.tap(dialog.getDialog().findViewById(R.id.close_button));
        settle();
        // The dialog closes and the balance stays as it was, on the screen and on the server.
        assertFalse(dialog.isAdded());
        assertEquals("$25.00", ((TextView) screen.findViewById(2131363366)).getText().toString());
        testsupport.StubCalls calls = new testsupport.StubCalls(server, "worker@example.com", "worker-pass");
        assertEquals(2, calls.call("GET", "/v3/user/referral/transactions", null).getAsJsonObject().getAsJsonArray("transactions").size());
    }

    @Test
    public void workerSharesTheReferralLink() throws Exception {
        start("worker@example.com", "worker-pass", false);
        Activity screen = open(new Intent(app, ReferAndEarnActivity_.class));
        // The row tapped shows its caption.
        assertTrue(texts(screen.findViewById(2131363002)).toString(), texts(screen.findViewById(2131363002)).contains("Share your link"));
        screen.findViewById(2131363002).performClick();
        Intent chooser = startedNow();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the user's own link, with the user's referral code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(server.root + "r/WENDY1"));
    }

    @Test
    public void workerRefersAContactAndIsThankedThenReferAgain() throws Exception {
        start("worker@example.com", "worker-pass", false);
        // Nothing in the app starts this screen: it is opened by its intent.
        Activity screen = open(new Intent(app, ReferralActivity_.class));
        ReferContactFragment form = shown(screen, ReferContactFragment.class);
        form.nameField.setText("Bo Baker");
        form.businessNameField.setText("Bo's Bagels");
        form.phoneField.setText("+12075550123");
        assertTrue(form.sendButton.isEnabled());
        form.sendButton.performClick();
        settle();
        // The server took the referral: the thank-you page takes the form's place.
        ReferThankYouFragment thanks = shown(screen, ReferThankYouFragment.class);
        assertTrue(thanks.isResumed());
        assertFalse(form.isAdded());

        // Back from it offers a new, empty form.
        screen.onBackPressed();
        settle();
        assertFalse(screen.isFinishing());
        ReferContactFragment again = shown(screen, ReferContactFragment.class);
        assertEquals("", again.nameField.getText().toString());
    }

    @Test
    public void workerCopiesTheCalendarLink() throws Exception {
        start("worker@example.com", "worker-pass", false);
        OSSCalendarSyncActivity_ screen = open(new Intent(app, OSSCalendarSyncActivity_.class));
        Button copy = screen.findViewById(R.id.copyLink);
        assertTrue(AppLauncher.visibleTexts(screen).toString(), copy.isEnabled());
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.root + "ical/u-worker.ics", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private Activity disclaimers(Disclaimer disclaimer) throws Exception {
        ArrayList<Disclaimer> ask = new ArrayList<>();
        ask.add(disclaimer);
        return open(new Intent(app, DisclaimerActivity_.class).putExtra("disclaimersToAsk", ask));
    }

    private static Disclaimer disclaimer(boolean mandatory) {
        Disclaimer d = new Disclaimer();
        d.id = "d-1";
        d.name = "Safety";
        d.disclaimer = "I confirm I am fit to work.";
        d.mandatory = mandatory;
        return d;
    }

    /** The page's accept (0) or decline (1) button: the last two views under the disclaimer's text. */
    private static View answer(Activity screen, int which) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "I confirm I am fit to work.", View.FIND_VIEWS_WITH_TEXT);
        android.view.ViewGroup page = (android.view.ViewGroup) found.get(0).getParent();
        return page.getChildAt(page.getChildCount() - 2 + which);
    }

    @Test
    public void acceptedDisclaimerGoesBackToTheClockScreenDeclinedMandatoryOneCancels() throws Exception {
        start("worker@example.com", "worker-pass", false);
        Activity screen = disclaimers(disclaimer(true));
        assertTrue(AppLauncher.visibleTexts(screen).contains("I confirm I am fit to work."));
        answer(screen, 0).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<?> answers = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("disclaimers");
        assertEquals("accepted", ((DisclaimerStatus) answers.get(0)).status);

        Activity again = disclaimers(disclaimer(true));
        answer(again, 1).performClick();
        settle();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertFalse(shadowOf(again).getResultIntent() != null
                && shadowOf(again).getResultIntent().hasExtra("disclaimers"));
    }
}
