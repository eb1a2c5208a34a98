package app.actions;

import util.DateUtils2;

import android.graphics.Typeface;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.viewpager.widget.ViewPager;

import com.telrolin.activity.profile.worker.OSSProfileSkillAddActivity_;
import com.telrolin.activity.shift.employer.OSSFindReplacementWorkerActivity_;
import com.telrolin.activity.shift.employer.OSSInviteWorkerActivity_;
import com.telrolin.activity.shift.employer.ShiftActionActivity_;
import com.telrolin.activity.shift.employer.create.OSSSearchAddressActivity_;
import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.activity.shift.worker.OSSShiftSwapList_;
import com.telrolin.calendarsync.OSSCalendarSyncActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.schedule.activity.TimecardDetailEmployerActivity_;
import com.telrolin.shift.ShiftDetailEmployerActivity_;
import com.telrolin.shift.ShiftSwapInviteActivity_;
import com.telrolin.shift.activity.OSSShiftApplicantActivity_;
import com.telrolin.shift.activity.ShowShiftInteractionsActivity_;
import com.telrolin.sign_up_login.activity.ActivityWithSingleFragment_;
import com.telrolin.sign_up_login.activity.CouldNotVerifyActivity_;
import com.telrolin.sign_up_login.activity.LoginEmailActivity_;
import com.telrolin.sign_up_login.activity.LoginPasswordActivity_;
import com.telrolin.sign_up_login.activity.SignUpWorkerActivationActivity_;
import com.telrolin.timecard.employer.activity.OSSTimecardActivity_;
import com.telrolin.timecard.employer.activity.ClockEventsBaseActivity;

import java.util.Date;

import connection.ConnectionListener;

import action.ActionHelper;
import action.ActionData;

import app.ui.timecard.TimecardPagerActivity;

/**
 * Runs one of several follow-up steps chosen by an integer id, so a single Runnable type can be
 * queued for many different screens and helpers; run casts target to the type its branch needs and
 * hands it over, so a target whose type does not match its id fails with a ClassCastException when
 * the task runs, not when it is built.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run: ids 0 to 22 each have their own case, and any other value, negative
     * ones included, goes to the default branch, which expects a TimecardPagerActivity.
     */
    public final int actionId;

    /**
     * The object the chosen branch acts on; only its runtime type matters, and it must be the type
     * that the case for actionId casts to.
     */
    public final Object target;

    /**
     * The object comes first and the id second; neither is checked here, so a bad pairing only
     * shows up when run executes.
     */
    public TaskRunnable(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Every case returns after its single action, so no case falls through into the next one;
        // most cases pass the cast target to a static method of the same class.
        switch (this.actionId) {
            case 0:
                OSSProfileSkillAddActivity_.afterSkillCreated((OSSProfileSkillAddActivity_) this.target);
                return;
            case 1:
                TimecardDetailEmployerActivity_.afterTimecardCreated((TimecardDetailEmployerActivity_) this.target);
                return;
            case 2:
                OSSFindReplacementWorkerActivity_.afterUpdateList((OSSFindReplacementWorkerActivity_) this.target);
                return;
            case 3:
                OSSInviteWorkerActivity_.afterPublishSuccessfully((OSSInviteWorkerActivity_) this.target);
                return;
            case 4:
                ShiftActionActivity_.afterPublishShift((ShiftActionActivity_) this.target);
                return;
            case 5:
                OSSSearchAddressActivity_.afterCreateNewNote((OSSSearchAddressActivity_) this.target);
                return;
            case 6:
                OSSGiveAwayInviteActivity_.afterFinishWithSuccess((OSSGiveAwayInviteActivity_) this.target);
                return;
            case 7:
                OSSShiftSwapList_.afterReloadShiftMarketplaceShifts((OSSShiftSwapList_) this.target);
                return;
            case 8:
                ShiftDetailEmployerActivity_.afterToggleShiftPublished((ShiftDetailEmployerActivity_) this.target);
                return;
            case 9:
                ShiftSwapInviteActivity_.afterGiveAway((ShiftSwapInviteActivity_) this.target);
                return;
            case 10:
                OSSShiftApplicantActivity_.afterReloadShiftApplicants((OSSShiftApplicantActivity_) this.target);
                return;
            case 11:
                ShowShiftInteractionsActivity_.afterOfferToAnotherWorker((ShowShiftInteractionsActivity_) this.target);
                return;
            case 12:
                ((ConnectionListener) this.target).onError(2, "Service disconnected");
                return;
            case 13:
                ActivityWithSingleFragment_.afterCreateAccountSuccess((ActivityWithSingleFragment_) this.target);
                return;
            case 14:
                CouldNotVerifyActivity_.dispatchRefresh((CouldNotVerifyActivity_) this.target);
                return;
            case 15:
                LoginEmailActivity_.afterRecoverPassword((LoginEmailActivity_) this.target);
                return;
            case 16:
                LoginPasswordActivity_.afterForgotPasswordClick((LoginPasswordActivity_) this.target);
                return;
            case 17:
                SignUpWorkerActivationActivity_.afterActivateWorker((SignUpWorkerActivationActivity_) this.target);
                return;
            case 18:
                // Unlike the activity cases, the target here is an ActionData handed to
                // ActionHelper.
                ActionHelper.afterExecuteBlocking((ActionData) this.target);
                return;
            case 19:
                OSSCalendarSyncActivity_.afterPerformSync((OSSCalendarSyncActivity_) this.target);
                return;
            case 20:
                OSSTimecardActivity_.afterRecordShiftClicked((OSSTimecardActivity_) this.target);
                return;
            case 21:
                // Shows the time elapsed since clock-in and schedules the next refresh in one second.
                ClockEventsBaseActivity clockEventsBaseActivity = (ClockEventsBaseActivity) this.target;
                // With no timecard the label is left as it was and only the next refresh is queued
                // below.
                Timecard timecard = clockEventsBaseActivity.timecard;
                if (timecard != null) {
                    Date startDate = DateUtils2.parseDate(timecard.clock_start.event_time, "yyyy-MM-dd HH:mm:ss");
                    // Now is formatted and parsed again with the same pattern as the start time,
                    // so both sides drop milliseconds and the difference divided by 1000 is a
                    // whole number of seconds; a start of 08:00:00 and a current time of 09:30:15
                    // give 5415.
                    long time = (DateUtils2.parseDate(DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss").getTime() - startDate.getTime()) / 1000;
                    StringBuilder sb = new StringBuilder();
                    sb.append(LocaleManager.translate("Common.Total"));
                    sb.append(" ");
                    // Math.abs keeps the count positive when the start time lies after the current
                    // time, and each %02d field is padded to at least two digits.
                    sb.append(DateUtils2.formatElapsed(Math.abs(time), "%02d:%02d:%02d"));
                    String sb2 = sb.toString();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb2);
                    // Bold over the whole label.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, sb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The text is replaced on every run, so the label never piles up old values.
                    clockEventsBaseActivity.totalText.setText(spannableStringBuilder);
                }
                // Queued whether or not a timecard exists, so the handler keeps receiving
                // refreshTask every second even while there is nothing to show.
                clockEventsBaseActivity.handler.postDelayed(clockEventsBaseActivity.refreshTask, 1000);
                return;
            // The wrapped Runnable comes from target, so whatever it does runs on the thread that
            // executes this task, after the priority change.
            case 22:
                // The default priority is set on the thread running this task
                // before the wrapped Runnable runs, and that thread keeps it afterwards.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                ((Runnable) this.target).run();
                return;
            default:
                // Reached for any id outside 0 to 22, not just for one reserved value.
                TimecardPagerActivity timecardPagerActivity = (TimecardPagerActivity) this.target;
                ViewPager viewPager = timecardPagerActivity.viewPager;
                // If the pager is not set, the task does nothing.
                if (viewPager != null) {
                    // pageCount is used as the page index with a smooth scroll; ViewPager clamps
                    // an index past the end to the last page.
                    viewPager.setCurrentItem(timecardPagerActivity.pageCount, true);
                    return;
                }
                return;
        }
    }
}
