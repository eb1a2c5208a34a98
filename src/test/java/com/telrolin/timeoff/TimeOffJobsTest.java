package com.telrolin.timeoff;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.notifications.DashboardFragment;
import app.runnables.TimeOffListFragment;
import employer.EmployerTimeOffFragment;

import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.timeoff.activity.employer.CreateTimeOffEmployerActivity_;
import com.telrolin.timeoff.activity.employer.OSSEmployerTimeOffDetailActivity_;
import com.telrolin.timeoff.activity.employer.SelectWorkerActivity_;
import com.telrolin.timeoff.activity.worker.BaseTimeOffActivity;
import com.telrolin.timeoff.activity.worker.CreateTimeOffActivity_;
import com.telrolin.timeoff.activity.worker.OSSTimeOffActivity_;
import com.telrolin.timeoff.activity.worker.OSSTimeOffDetailActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppLauncher;
import testsupport.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.shown;

/**
 * Time off against the stub server: my requests, a new request (seen on the next load of my
 * list), the manager's list, an approval and a decline (each told in a snackbar and seen on the next
 * load of the request).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeOffJobsTest extends JobTest {
    /** The time-off screen (More row "Time off") with the worker's or the manager's tabs, loaded. */
    private static Activity requests(BaseTimeOffActivity.TabType tabs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OSSTimeOffActivity_.class).putExtra("timeoff_fragments", tabs);
        return AppLauncher.follow(Robolectric.buildActivity(OSSTimeOffActivity_.class, intent).setup().get());
    }

    /** The seed's request to-1 on the detail screen of the type, loaded. */
    private static <A extends Activity> A request(Class<A> type) {
        A detail = Robolectric.buildActivity(type, new Intent().putExtra("guid", "to-1")).setup().get();
        AppLauncher.follow(detail);
        return detail;
    }

    @Test
    public void myRequestsListsTheSeededRequest() throws Exception {
        launchAs("worker@example.com", "worker-pass", false);
        TimeOffListFragment list = shown(requests(BaseTimeOffActivity.TabType.WORKER_TIMEOFF), TimeOffListFragment.class);
        assertEquals("to-1", list.timeOffs.get(0).id);
        // A filter without requests shows its empty view under the filters, and All brings the request back.
        AppLauncher.tap(list.filterDeclined);
        AppLauncher.follow(list.getActivity());
        assertTrue(list.timeOffs.isEmpty() && list.emptyView3.isShown());
        AppLauncher.tap(list.filterAll);
        AppLauncher.follow(list.getActivity());
        assertEquals("to-1", list.timeOffs.get(0).id);
    }

    /** The button of the dialog shown last that has it. */
    private static android.view.View dialogButton(int id) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View button = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            button = shown.isShowing() && shown.findViewById(id) != null ? shown.findViewById(id) : button;
        }
        return button;
    }

    @Test
    public void workerCancelsAPendingRequest() throws Exception {
        launchAs("worker@example.com", "worker-pass", false);
        TimeOffListFragment list = shown(requests(BaseTimeOffActivity.TabType.WORKER_TIMEOFF), TimeOffListFragment.class);
        AppLauncher.tap(list.recyclerView.getChildAt(0));
        OSSTimeOffDetailActivity_ detail = (OSSTimeOffDetailActivity_) AppLauncher.follow(list.getActivity());
        assertEquals("pending", detail.timeOff.status);
        AppLauncher.tap(detail.deleteButton);
        AppLauncher.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppLauncher.follow(detail);
        // The deleted request's screen closes, and the list it came from no longer shows it.
        assertTrue(detail.isFinishing());
        AppLauncher.follow(list.getActivity());
        for (OSSTimeOff t : list.timeOffs) {
            assertTrue(!"to-1".equals(t.id));
        }
        for (OSSTimeOff t : shown(requests(BaseTimeOffActivity.TabType.WORKER_TIMEOFF), TimeOffListFragment.class).timeOffs) {
            assertTrue(!"to-1".equals(t.id) || "cancelled".equals(t.status));
        }
        assertEquals(null, request(OSSTimeOffDetailActivity_.class).timeOff);
    }

    @Test
    public void sendingARequestStoresItAsPending() throws Exception {
        FragmentActivity home = (FragmentActivity) launchAs("worker@example.com", "worker-pass", false);
        // The home's offers answered (its shift's confirmation, a company's request), the worker's one employer is known.
        answerOffers(home, true);
        CreateTimeOffActivity_ form = (CreateTimeOffActivity_) newRequest(home, 0x7f0a0371);
        // A new request is an all-day period from tomorrow's midnight to the next midnight.
        assertTrue(form.timeOff.end_at.compareTo(form.timeOff.start_at) > 0);
        // The worker confirms the start's day, then, not all day, the end's day and time, on their pickers.
        AppLauncher.tap(form.findViewById(com.telrolin.R.id.ll_start));
        // The date dialog's Done has its full height, and no bare "indefinitely" toggle shows.
        android.view.View done = dialogButton(com.telrolin.R.id.btn_done);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertTrue(done.getHeight() + " px", done.getHeight() >= done.getMinimumHeight());
        assertTrue(!dialogButton(com.telrolin.R.id.cb_indefinte).isShown());
        AppLauncher.tap(done);
        AppLauncher.tap(form.allDayToggle);
        AppLauncher.tap(form.findViewById(com.telrolin.R.id.ll_end));
        AppLauncher.tap(dialogButton(com.telrolin.R.id.positiveButton));
        assertTrue(form.timeOff.end_at.compareTo(form.timeOff.start_at) > 0);
        AppLauncher.tap(form.sendButton);
        // Once its snackbar is gone, the sent request opens in its detail, loaded from the server.
        Activity shown = AppLauncher.follow(AppLauncher.follow(form));
        OSSTimeOffDetailActivity_ detail = (OSSTimeOffDetailActivity_) shown;
        assertEquals(form.timeOff.start_at, detail.timeOff.start_at);
        assertEquals("pending", detail.timeOff.status);
    }

    /** Picks the day (yyyy-MM-dd HH:mm:ss) on the date dialog of the form's row. */
    private static void pickDay(Activity form, int row, String day) {
        AppLauncher.tap(form.findViewById(row));
        android.widget.DatePicker picker = (android.widget.DatePicker) dialogButton(com.telrolin.R.id.datePicker);
        picker.updateDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, Integer.parseInt(day.substring(8, 10)));
        AppLauncher.tap(dialogButton(com.telrolin.R.id.btn_done));
    }

    @Test
    public void anEndBeforeTheStartMovesTheStartForGood() throws Exception {
        FragmentActivity home = (FragmentActivity) launchAs("worker@example.com", "worker-pass", false);
        answerOffers(home, true);
        CreateTimeOffActivity_ form = (CreateTimeOffActivity_) newRequest(home, 0x7f0a0371);
        // All day, the start moves a day on, then the end is put back on the first day, which moves the start back too.
        String first = form.timeOff.start_at;
        pickDay(form, com.telrolin.R.id.ll_start, util.DateUtils2.addDays(first, 1, "yyyy-MM-dd HH:mm:ss"));
        pickDay(form, com.telrolin.R.id.ll_end, first);
        // Not all day, the period still starts on the shown day, before its end.
        AppLauncher.tap(form.allDayToggle);
        assertEquals(first.substring(0, 10), form.timeOff.start_at.substring(0, 10));
        assertTrue(form.timeOff.end_at.compareTo(form.timeOff.start_at) > 0);
    }

    @Test
    public void managerApprovesARequestFromTheList() throws Exception {
        launchAs("manager@example.com", "manager-pass", true);
        Activity screen = requests(BaseTimeOffActivity.TabType.EMPLOYER_TIMEOFF);
        assertEquals(1, shown(screen, EmployerTimeOffFragment.class).timeOffs.size());
        OSSEmployerTimeOffDetailActivity_ detail = request(OSSEmployerTimeOffDetailActivity_.class);
        AppLauncher.tap(detail.approveButton);
        toldInSnackbar(detail, "M.TimeOff.Request.Approved.Success");
        AppLauncher.follow(detail);
        // The screen shows the request as it now stands, with nothing more to approve or decline.
        assertEquals(com.telrolin.manager.LocaleManager.translate("M.TimeOff.Status.Approved"), detail.statusText.getText().toString());
        assertEquals(android.view.View.GONE, detail.declineButton.getVisibility());
        assertEquals("approved", request(OSSEmployerTimeOffDetailActivity_.class).timeOff.status);
    }

    /** The home's More tab (the worker's or the manager's id), its time-off row, then the list's add button: the new request's form. */
    private static Activity newRequest(Activity home, int moreTab) throws Exception {
        AppLauncher.tap(home.findViewById(moreTab));
        AppLauncher.follow(home);
        AppLauncher.tap(shown(home, DashboardFragment.class).timeOffRow);
        Activity list = AppLauncher.follow(home);
        AppLauncher.tap(AppLauncher.await(list, () -> list.findViewById(com.telrolin.R.id.fab)));
        return AppLauncher.follow(list);
    }

    /** The list's row that shows the text, or null. */
    private static android.view.View row(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppLauncher.shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the screen's snackbar shows the key's text. */
    private static void toldInSnackbar(Activity screen, String key) {
        String text = com.telrolin.manager.LocaleManager.translate(key);
        AppLauncher.await(() -> AppLauncher.shownTexts(screen.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void managerDeclinesARequestFromTheList() throws Exception {
        launchAs("manager@example.com", "manager-pass", true);
        EmployerTimeOffFragment list = shown(requests(BaseTimeOffActivity.TabType.EMPLOYER_TIMEOFF), EmployerTimeOffFragment.class);
        AppLauncher.tap(list.recyclerView.getChildAt(0));
        OSSEmployerTimeOffDetailActivity_ detail = (OSSEmployerTimeOffDetailActivity_) AppLauncher.follow(list.getActivity());
        AppLauncher.tap(detail.declineButton);
        toldInSnackbar(detail, "M.TimeOff.Request.Declined.Success");
        assertEquals("declined", request(OSSEmployerTimeOffDetailActivity_.class).timeOff.status);
    }

    @Test
    public void managerSendsARequestForAWorker() throws Exception {
        CreateTimeOffEmployerActivity_ form = (CreateTimeOffEmployerActivity_) newRequest(launchAs("manager@example.com", "manager-pass", true), 2131362673);
        // The worker row opens the worker picker, whose row hands Wendy back.
        AppLauncher.tap(form.optionsLayout);
        SelectWorkerActivity_ picker = (SelectWorkerActivity_) AppLauncher.follow(form);
        AppLauncher.tap(AppLauncher.await(picker, () -> row(picker.list, "Wendy Walker")));
        AppLauncher.follow(picker);
        assertTrue(form.saveButton.isEnabled());
        AppLauncher.tap(form.saveButton);
        // Its conflicts are checked, then the request opens for review and is sent from there.
        OSSEmployerTimeOffDetailActivity_ review = (OSSEmployerTimeOffDetailActivity_) AppLauncher.follow(form);
        AppLauncher.tap(review.approveButton);
        AppLauncher.follow(review);
        Activity screen = requests(BaseTimeOffActivity.TabType.EMPLOYER_TIMEOFF);
        int sent = 0;
        for (OSSTimeOff t : shown(screen, EmployerTimeOffFragment.class).timeOffs) {
            sent += form.timeOff.start_at.equals(t.start_at) && "u-worker".equals(t.worker.id) && "approved".equals(t.status) ? 1 : 0;
        }
        assertEquals(1, sent);
    }
}
