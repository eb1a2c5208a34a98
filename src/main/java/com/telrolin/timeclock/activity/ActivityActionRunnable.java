/*
 * Runs one of many small deferred actions, chosen by an integer id, against a stored target
 * object. The constructor stores the target and the id. run casts the target to the type that the
 * id expects and calls into it, so a mismatched pair throws ClassCastException. Most ids forward
 * to a static helper on a generated activity subclass. A few do the work inline: restoring a pager
 * page, offering a fingerprint dialog, failing a pending task on timeout, or simulating a tap.
 */
package com.telrolin.timeclock.activity;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.camera.util.FragmentTransactions;
import device.DeviceUtils;
import app.dialogs.TouchIdDialog;
import app.schedule2.ScheduleFragment;
import app.schedule2.PasswordClickListener;
import app.signin.ApiCallbackAdapter;
import app.timecard2.TimecardPagerFragment;
import app.logbook2.MessageBoardFragment;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.telrolin.activity.profile.worker.OSSProfileEditActivity_;
import com.telrolin.activity.shift.OSSMapActivity_;
import com.telrolin.activity.shift.employer.OSSCompanyShiftsListViewActivity_;
import com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_;
import com.telrolin.activity.shift.employer.create.CreateShiftActivity_;
import com.telrolin.activity.signup.OSSSContactSelectListActivity_;
import com.telrolin.schedule.activity.SectionActivity_;
import com.telrolin.shift.ShiftDetailWorkerActivity_;
import com.telrolin.shift.activity.WorkerShiftSwapList_;
import com.telrolin.sign_up_login.activity.LoginActivity_;
import com.telrolin.sign_up_login.activity.LoginFacebookActivity_;
import com.telrolin.sign_up_login.activity.RegisterEmployerActivity_;
import com.telrolin.timecard.employer.activity.CreateTimecardActivity_;
import com.telrolin.timecard.employer.activity.SearchWorkerActivity_;
import com.telrolin.timecard.employer.activity.TimecardDetailActivity_;
import com.telrolin.timecard.worker.activity.WorkerTimecardActivity_;
import com.telrolin.timecard.worker.activity.WorkerTimecardQuizDetailActivity_;

import java.io.IOException;

import s1.e_2;

public final class ActivityActionRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 24 each have their own case, and every other value,
     * including negatives, reaches the default branch.
     */
    public final int actionId;
    /**
     * Receiver of the action. Its runtime type must match what the chosen case casts it to.
     */
    public final Object target;

    public ActivityActionRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                CapturePhotoActivity_.invokeSuperUiTask((CapturePhotoActivity_) this.target);
                break;
            case 1:
                WorkerLocationActivity_.superRefreshView((WorkerLocationActivity_) this.target);
                break;
            case 2:
                OSSProfileEditActivity_.invokeSuperUiTask((OSSProfileEditActivity_) this.target);
                break;
            case 3:
                OSSMapActivity_.callSuperOnRetry((OSSMapActivity_) this.target);
                break;
            case 4:
                SectionActivity_.invokeSuperReloadData((SectionActivity_) this.target);
                break;
            case 5:
                OSSCompanyShiftsListViewActivity_.invokeSuperUiTask((OSSCompanyShiftsListViewActivity_) this.target);
                break;
            case 6:
                OSSShiftSwapPendingActivity_.onResumeRefresh((OSSShiftSwapPendingActivity_) this.target);
                break;
            case 7:
                CreateShiftActivity_.callSuperRefresh((CreateShiftActivity_) this.target);
                break;
            case 8:
                app.schedule.employer.ScheduleFragment scheduleFragment = (app.schedule.employer.ScheduleFragment) this.target;
                // When viewPager is null, the stored currentPage is dropped; it is not retried
                // later.
                if (scheduleFragment.viewPager != null) {
                    scheduleFragment.viewPager.setCurrentItem(scheduleFragment.currentPage);
                    break;
                }
                break;
            case 9:
                // The target is a callback adapter whose delegate holds the schedule fragment that
                // decides whether to offer the fingerprint prompt.
                ApiCallbackAdapter callback = (ApiCallbackAdapter) this.target;
                ScheduleFragment fragment = (ScheduleFragment) callback.delegate;
                // The prompt is offered only while the fragment is attached to a live activity,
                // the auth state is not 202, the device reports fingerprint support, and the user
                // has neither enabled nor declined fingerprint sign-in. If any check fails, the
                // case ends without doing anything.
                if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()

                        && fragment.dataRepository.getAuthState(fragment.getActivity()) != 202
                        && DeviceUtils.isFingerprintAvailable(fragment.getActivity())
                        && !fragment.dataRepository.isFingerprintEnabled(fragment.getActivity())
                        && !fragment.dataRepository.isFingerprintDeclined(fragment.getActivity())) {

                    if (fragment.titleText != null && fragment.isAdded() && !fragment.getActivity().isFinishing()) {

                        TouchIdDialog touchIdDialog = TouchIdDialog.newInstance();
                        androidx.fragment.app.FragmentManager fmgr = ((ScheduleFragment) callback.delegate).getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fmgr, fmgr);
                        // Removing a dialog already registered under the same tag stops a second
                        // copy from stacking up when this action runs again.
                        Fragment prev = ((ScheduleFragment) callback.delegate).getParentFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG");
                        if (prev != null) transaction.remove(prev);
                        // Putting the transaction on the back stack lets the Back button pop the
                        // dialog again.
                        transaction.addToBackStack(null);
                        touchIdDialog.clickListener = new PasswordClickListener((ScheduleFragment) callback.delegate, touchIdDialog, transaction);

                        // Show the dialog.
                        transaction.add(touchIdDialog, "ENABLE_FINGERPRINT_DIALOG");
                        ((ScheduleFragment) callback.delegate).enqueueDialog(transaction);
                    }
                    break;
                }
                break;
            case 10:
                OSSSContactSelectListActivity_.invokeSuperUiTask((OSSSContactSelectListActivity_) this.target);
                break;
            case 11:
                ShiftDetailWorkerActivity_.invokeSuperUiTask((ShiftDetailWorkerActivity_) this.target);
                break;
            case 12:
                WorkerShiftSwapList_.invokeSuperUiTask((WorkerShiftSwapList_) this.target);
                break;
            case 13:
                // trySetException succeeds only if the task has not already completed. The warning
                // is therefore logged only when the timeout actually ends the task, and a result
                // that arrived first is never overwritten.
                if (((TaskCompletionSource) this.target).trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                break;
            case 14:
                l2.n_2 connection = (l2.n_2) this.target;
                // Holding the target's monitor makes the state check and the follow-up call one
                // step with respect to other code synchronized on the same object.
                synchronized (connection) {
                    if (connection.a == 1) {
                        connection.a(1, "Timed out while binding");
                    }
                }
                break;
            case 15:
                LoginActivity_.invokeSuperUiTask((LoginActivity_) this.target);
                break;
            case 16:
                LoginFacebookActivity_.invokeSuperUiTask((LoginFacebookActivity_) this.target);
                break;
            case 17:
                RegisterEmployerActivity_.callSuperReloadData((RegisterEmployerActivity_) this.target);
                break;

            case 18:
                e_2 gmsCore =  (e_2)this.target;
                gmsCore.c();
                break;
            case 19:
                CreateTimecardActivity_.callSuperRefresh((CreateTimecardActivity_) this.target);
                break;
            case 20:
                SearchWorkerActivity_.invokeSuperUiTask((SearchWorkerActivity_) this.target);
                break;
            case 21:
                TimecardDetailActivity_.invokeSuperUiTask((TimecardDetailActivity_) this.target);
                break;
            case 22:
                TimecardPagerFragment timecardPagerFragment = (TimecardPagerFragment) this.target;
                if (timecardPagerFragment.viewPager != null) {
                    // The second argument requests a smooth scroll to initialIndex rather than a
                    // jump.
                    timecardPagerFragment.viewPager.setCurrentItem(timecardPagerFragment.initialIndex, true);
                }
                break;
            case 23:
                WorkerTimecardActivity_.invokeSuperOnClose((WorkerTimecardActivity_) this.target);
                break;
            case 24:
                WorkerTimecardQuizDetailActivity_.invokeSuperUiTask((WorkerTimecardQuizDetailActivity_) this.target);
                break;
            default:
                // Any unmatched id, for example 25 or -1, treats the target as the message board
                // fragment. Its input view is fed a synthetic down event and then an up event at
                // (0, 0) with matching timestamps, which the view handles like a tap.
                MessageBoardFragment messageFragment = (MessageBoardFragment) this.target;
                messageFragment.messageInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));
                messageFragment.messageInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0));
                break;
        }
    }
}
