/*
 * A timecard approval screen built on TimecardFragment. Each loading or data-changing base method
 * is overridden to run the base implementation on a background task, and each state or
 * error-display method is overridden to run the base implementation on the main thread. During
 * onCreate it makes its own MultiTypeHandler the current binder, and after the view is created it
 * notifies that handler. onViewReady binds views by id, attaches click handlers for approving,
 * editing clock times, opening clock events and picking a position, then copies views into the
 * base-class fields before initFromArguments runs. onDestroyView releases the bound views.
 */
package app.timecard2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.Event;
import com.telrolin.rest.model.timecard.EventList;
import com.telrolin.rest.model.timecard.OSSSegmentList;
import com.telrolin.rest.model.timecard.TimecardsApproveList;
import com.telrolin.timecard.employer.activity.TimecardClockEventsActivity_;
import com.obvivia.views.imageviews.OSSTimecardIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.di.MultiTypeHandler;
import app.datetime.NumberPickerFragment;
import datetime.DateTimeOptionDialog;
import util.DateUtils2;
import threading.TaskRunner;
import threading.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

public final class TimecardApprovalFragment extends TimecardFragment implements ViewFinder, ViewReadyListener {
    /**
     * Serves as MultiTypeHandler.currentBinder during onCreate, and is notified with this fragment
     * once the view exists.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);
    /**
     * View returned from onCreateView. findViewById2 searches only inside it and returns null
     * while it is null.
     */
    public View rootView;

    @Override
    public final void approveTimecards(TimecardsApproveList timecardsApproveList) {
        // The anonymous task reaches the base method through super, so it skips this override. A
        // direct call to approveTimecards would only queue another task.
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.approveTimecards(timecardsApproveList);
                } catch (Throwable th) {
                    // Errors thrown on the background thread go to the default uncaught-exception
                    // handler, the same path an uncaught exception on that thread would take.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void deleteTimecard() {
        // Like approveTimecards, the base deletion runs on a background task and this call returns
        // after dispatching it.
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.deleteTimecard();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void sendUpdate(com.google.gson.JsonArray json) {
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.sendUpdate(json);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void loadEvents() {
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.loadEvents();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void loadRule(String str) {
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.loadRule(str);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void fetchTimecardById(String str) {
        // Uses the named MessageTask. That task is a separate class and cannot use super on this
        // fragment, so it reaches the base fetch through callSuperFetch.
        TaskRunner.dispatchBackgroundTask(new MessageTask(this, str));
    }

    @Override
    public final void reload() {
        // ReloadTask reaches the base reload through callSuperReload. A task that called reload()
        // on this fragment would only dispatch another ReloadTask.
        TaskRunner.dispatchBackgroundTask(new ReloadTask(this));
    }

    @Override
    public final void revertActuals() {
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.revertActuals();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void updateTimecardFields(com.google.gson.JsonObject json) {
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.updateTimecardFields(json);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void saveAdjustedSegments(OSSSegmentList oSSSegmentList) {
        TaskRunner.dispatchBackgroundTask(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    TimecardApprovalFragment.super.saveAdjustedSegments(oSSSegmentList);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void updateState(int state, boolean force) {
        // The base update is posted to the main thread, so callbacks running on background tasks
        // can call this.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // the superclass is always called with true, whatever the caller passed
                TimecardApprovalFragment.super.updateState(state, true);
            }
        });
    }

    @Override
    public final void showError(CoordinatorLayout coordinatorLayout, String str) {
        // Posted to the main thread like updateState, so failure callbacks from background
        // requests can report errors. The layout and text are captured for the runnable.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TimecardApprovalFragment.super.showError(coordinatorLayout, str);
            }
        });
    }

    @Override
    public final void showErrorWithCallback(CoordinatorLayout coordinatorLayout, String str, Snackbar.Callback callback) {
        // The snackbar callback is passed on unchanged to the base method on the main thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                TimecardApprovalFragment.super.showErrorWithCallback(coordinatorLayout, str, callback);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // make this fragment's notifier the current one while the superclass is created
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        // The handler must be current before the base onCreate runs, because the previous binder
        // is put back right after it.
        MultiTypeHandler.currentBinder = this.injector;
        MultiTypeHandler.registerListener(this);
        // On re-creation, requestCode is read back from the key that onSaveInstanceState writes,
        // before the base onCreate sees the state.
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base class may supply the view. The fixed layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the returned view
        // itself.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = this.rootView;
        if (view == null) {
            this.rootView = layoutInflater.inflate(2131558665, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after the base onViewCreated, once rootView is set, so lookups through this
        // fragment's findViewById2 can find the inflated views.
        this.injector.notifyListeners(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // With rootView cleared, later findViewById2 calls return null. Nulling each bound view
        // stops the fragment from holding the destroyed hierarchy while the fragment itself lives
        // on, for example on the back stack.
        this.rootView = null;
        this.linearLayout_usr_details = null;
        this.txt_name = null;
        this.txt_tc_rate = null;
        this.linearLayout_position = null;
        this.summary_rate = null;
        this.sectionClockInRow = null;
        this.sectionClockOutRow = null;
        this.clockInExtraSection = null;
        this.clockOutExtraSection = null;
        this.total_adj_ind = null;
        this.out_adj_ind = null;
        this.card_total_adj_ind = null;
        this.clockInLabel = null;
        this.clockOutLabel = null;
        this.clockInTime = null;
        this.clockOutTime = null;
        this.rowClockEvents = null;
        this.txtClockEvents = null;
        this.clockEventsIcon = null;
        this.workDuration = null;
        this.txtMealtimeValue = null;
        this.txtBreaktime = null;
        this.outOfRangeTextView = null;
        this.coordinatorLayout = null;
        this.layoutMessage = null;
        this.inTimeMessage = null;
        this.outTimeMessage = null;
        this.mapContainer = null;
        this.approveButton = null;
        this.tvMobileClockout = null;
        this.separatorView = null;
        this.txtFilterType = null;
        this.rowFilterDetails = null;
        this.clockTypeTextView = null;
        this.overlayLayout = null;
        this.linearLayout_card_location = null;
        this.inLocation = null;
        this.txtCardLocation = null;
        this.segmentLocationRL = null;
        this.outLocation = null;
        this.txtSegmentLocation = null;
        this.addNote = null;
        this.detailsContainer = null;
        this.linearLayout_charge_code = null;
        this.lnrLayoutChargeCode = null;
        this.txtChargeCode = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pairs with the restore in onCreate under the same fragmentIndex key.
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each lookup returns null when the id is not inside rootView, so each click handler below
        // is attached only if its view was found.
        this.linearLayout_usr_details = (RelativeLayout) viewFinder.findViewById2(2131362421);
        this.txt_name = (OSSCustomFontTextView) viewFinder.findViewById2(2131362187);
        this.txt_tc_rate = (OSSCustomFontTextView) viewFinder.findViewById2(2131363285);
        this.linearLayout_position = (RelativeLayout) viewFinder.findViewById2(2131362881);
        TextView textView = (TextView) viewFinder.findViewById2(2131361983);
        TextView textView2 = (TextView) viewFinder.findViewById2(2131361979);
        this.summary_rate = (OSSCustomFontTextView) viewFinder.findViewById2(2131362423);
        this.sectionClockInRow = (RelativeLayout) viewFinder.findViewById2(2131362097);
        this.sectionClockOutRow = (RelativeLayout) viewFinder.findViewById2(2131362107);
        this.clockInExtraSection = (ImageView) viewFinder.findViewById2(2131362095);
        this.clockOutExtraSection = (ImageView) viewFinder.findViewById2(2131362105);
        this.total_adj_ind = (ImageView) viewFinder.findViewById2(2131362093);
        this.out_adj_ind = (ImageView) viewFinder.findViewById2(2131362103);
        this.card_total_adj_ind = (ImageView) viewFinder.findViewById2(2131362877);
        this.clockInLabel = (TextView) viewFinder.findViewById2(2131362096);
        this.clockOutLabel = (TextView) viewFinder.findViewById2(2131362106);
        this.clockInTime = (TextView) viewFinder.findViewById2(2131362098);
        this.clockOutTime = (TextView) viewFinder.findViewById2(2131362109);
        this.rowClockEvents = (RelativeLayout) viewFinder.findViewById2(2131362843);
        this.txtClockEvents = (TextView) viewFinder.findViewById2(2131362842);
        this.clockEventsIcon = (OSSTimecardIcon) viewFinder.findViewById2(2131362496);
        this.workDuration = (TextView) viewFinder.findViewById2(2131362880);
        this.txtMealtimeValue = (TextView) viewFinder.findViewById2(2131362887);
        TextView textView3 = (TextView) viewFinder.findViewById2(2131362794);
        this.txtBreaktime = (TextView) viewFinder.findViewById2(2131362796);
        this.outOfRangeTextView = (OSSCustomFontTextView) viewFinder.findViewById2(2131362738);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(2131362159);
        this.layoutMessage = (RelativeLayout) viewFinder.findViewById2(2131362625);
        this.inTimeMessage = (TextView) viewFinder.findViewById2(2131362622);
        this.outTimeMessage = (TextView) viewFinder.findViewById2(2131362623);
        this.mapContainer = (LinearLayout) viewFinder.findViewById2(2131361982);
        NestedScrollView nestedScrollView = (NestedScrollView) viewFinder.findViewById2(2131362716);
        this.approveButton = (Button) viewFinder.findViewById2(2131361997);
        this.tvMobileClockout = (OSSCustomFontTextView) viewFinder.findViewById2(2131363347);
        this.separatorView = viewFinder.findViewById2(2131362839);
        this.txtFilterType = (TextView) viewFinder.findViewById2(2131363509);
        this.rowFilterDetails = (RelativeLayout) viewFinder.findViewById2(2131363510);
        this.clockTypeTextView = (LinearLayout) viewFinder.findViewById2(2131363512);
        this.overlayLayout = viewFinder.findViewById2(2131362108);
        this.linearLayout_card_location = (RelativeLayout) viewFinder.findViewById2(2131362164);
        this.inLocation = (LinearLayout) viewFinder.findViewById2(2131362166);
        this.txtCardLocation = (TextView) viewFinder.findViewById2(2131362163);
        this.segmentLocationRL = (RelativeLayout) viewFinder.findViewById2(2131363526);
        this.outLocation = (LinearLayout) viewFinder.findViewById2(2131363528);
        this.txtSegmentLocation = (TextView) viewFinder.findViewById2(2131363525);
        this.addNote = (LinearLayout) viewFinder.findViewById2(2131362616);
        this.detailsContainer = (LinearLayout) viewFinder.findViewById2(2131362154);
        this.linearLayout_charge_code = (RelativeLayout) viewFinder.findViewById2(2131362100);
        this.lnrLayoutChargeCode = (LinearLayout) viewFinder.findViewById2(2131362102);
        this.txtChargeCode = (TextView) viewFinder.findViewById2(2131362099);
        View view = this.approveButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TimecardApprovalFragment fragment = TimecardApprovalFragment.this;
                    String label = fragment.approveButton.getText().toString();
                    // The action follows the button's current text, compared against the same
                    // translated strings. That text decides between approving and clocking the
                    // worker out, and any other text only logs an error.
                    if (label.equals(LocaleManager.translate("Common.Approve"))) {
                        fragment.approveCurrentTimecard();
                    } else if (label.equals(LocaleManager.translate("TA.Clock.ClockOut"))) {
                        // Fills the user and time placeholders with the worker's name and the
                        // result of DateUtils2.format for the h:mm a pattern, such as 5:07 PM.
                        String message = LocaleManager.format("TA.Live.Attendance.ClockedOut.At",
                                new String[]{"user", "time"},
                                new String[]{fragment.timecard.worker.name, DateUtils2.format("h:mm a")});
                        // The builder takes the hosting activity as its context, so the fragment
                        // is expected to be attached when the button is tapped.
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 2131951619);
                        String title = LocaleManager.translate("TA.Live.Attendance.Confirm.ClockOut");
                        builder.setTitle(title);
                        builder.setMessage(message);
                        // Only the positive button acts, through CompleteConfirmListener. Cancel
                        // has no listener and just closes the dialog.
                        builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new CompleteConfirmListener(fragment));
                        builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
                        builder.show();
                    } else {
                        Log.e("ERROR", "Invalid button click case");
                    }
                }
            });
        }
        View view2 = this.inTimeMessage;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TimecardApprovalFragment.this.showNoteDialog();
                }
            });
        }
        View view3 = this.sectionClockInRow;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TimecardApprovalFragment fragment = TimecardApprovalFragment.this;
                    // The dialog opens on the current startTime, and its result comes back through
                    // the InTimeInputListener set below.
                    DateTimeOptionDialog dialogFragment = DateTimeOptionDialog.newInstance(fragment.startTime,
                            LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.ClockIn"));
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    // Removing an earlier fragment with the same tag in the same transaction
                    // avoids stacking a second date-time dialog. addToBackStack lets Back pop the
                    // dialog and undo that removal.
                    Fragment previous = fragment.getFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    // The listener is set before show, so it is in place before the user can save
                    // a value.
                    dialogFragment.stringListener = new InTimeInputListener(fragment);
                    Dialog dialog = dialogFragment.getDialog();
                    // show is called only when this instance has no dialog on screen yet.
                    if (dialog == null || !dialog.isShowing()) {
                        dialogFragment.show(transaction, "DATE_TIME_OPTION_DIALOG");
                    }
                }
            });
        }
        View view4 = this.sectionClockOutRow;
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TimecardApprovalFragment fragment = TimecardApprovalFragment.this;
                    // Mirrors the clock-in handler with endTime, the clock-out title and
                    // OutTimeInputListener. Both use the same tag, so opening one replaces the
                    // other.
                    DateTimeOptionDialog dialogFragment = DateTimeOptionDialog.newInstance(fragment.endTime,
                            LocaleManager.translate("Common.Save"), LocaleManager.translate("TA.Card.ClockOut"));
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    Fragment previous = fragment.getFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    dialogFragment.stringListener = new OutTimeInputListener(fragment);
                    Dialog dialog = dialogFragment.getDialog();
                    if (dialog == null || !dialog.isShowing()) {
                        dialogFragment.show(transaction, "DATE_TIME_OPTION_DIALOG");
                    }
                }
            });
        }
        View view5 = this.rowClockEvents;
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TimecardApprovalFragment fragment = TimecardApprovalFragment.this;
                    FragmentActivity activity = fragment.getActivity();
                    Intent intent = new Intent(activity, TimecardClockEventsActivity_.class);
                    ArrayList<Event> list = new ArrayList<>();
                    EventList eventList = fragment.events;
                    if (eventList != null) {
                        List<Event> timecard_events = eventList.timecard_events;
                        if (timecard_events != null) {
                            // only events with a photo or a location are shown
                            for (Event event : timecard_events) {
                                String bio_type = event.bio_type;
                                // && binds tighter than ||, so an event passes if it is a pic with
                                // a value, or if both lat and lng are set. For example, a pic with
                                // a null bio_value but with coordinates still passes.
                                if (bio_type != null && bio_type.equals("pic") && event.bio_value != null
                                        || event.lat != null && event.lng != null) {
                                    list.add(event);
                                }
                            }
                        }
                    }
                    // When events or its timecard_events list is null, the activity still receives
                    // an empty list.
                    intent.putExtra("events", list);
                    intent.putExtra("timecard", fragment.timecard);
                    intent.putExtra("workDuration", fragment.paidDuration);
                    // Request code 10 identifies this activity's result when it comes back to the
                    // fragment.
                    fragment.startActivityForResult(intent, 10);
                }
            });
        }
        View view6 = this.linearLayout_position;
        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    TimecardApprovalFragment fragment = TimecardApprovalFragment.this;
                    // The picker opens at positionIndex within positionNames, and
                    // PositionSelectListener receives the chosen entry.
                    NumberPickerFragment picker = NumberPickerFragment.newInstance(fragment.positionNames,
                            LocaleManager.translate("Common.Positions"), LocaleManager.translate("Common.Save"),
                            fragment.positionIndex);
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    // Uses the same replace-by-tag and back-stack steps as the time dialogs, under
                    // PICKER_DIALOG.
                    Fragment previous = fragment.getFragmentManager().findFragmentByTag("PICKER_DIALOG");
                    if (previous != null) {
                        transaction.remove(previous);
                    }
                    transaction.addToBackStack(null);
                    picker.listener = new PositionSelectListener(fragment);
                    picker.show(transaction, "PICKER_DIALOG");
                }
            });
        }
        // The base class fills the same views under its own names.
        this.startIcon = viewFinder.findViewById2(R.id.tc_startIcon);
        this.endIcon = viewFinder.findViewById2(R.id.tc_endIcon);
        this.startIconAlt = viewFinder.findViewById2(R.id.tc_startIconAlt);
        this.endIconAlt = viewFinder.findViewById2(R.id.tc_endIconAlt);
        this.decorIcon = viewFinder.findViewById2(R.id.tc_decorIcon);
        this.topLayout = viewFinder.findViewById2(R.id.tc_topLayout);
        this.clockPanel = viewFinder.findViewById2(R.id.tc_clockPanel);
        this.breakLayout = viewFinder.findViewById2(R.id.tc_breakLayout);
        this.actionsLayout = viewFinder.findViewById2(R.id.tc_actionsLayout);
        this.containerLayout = viewFinder.findViewById2(R.id.tc_containerLayout);
        this.headerLayout = viewFinder.findViewById2(R.id.tc_headerLayout);
        this.noteSectionLayout = viewFinder.findViewById2(R.id.tc_noteSectionLayout);
        this.linkRow = viewFinder.findViewById2(R.id.tc_linkRow);
        this.lowerLayout = viewFinder.findViewById2(R.id.tc_lowerLayout);
        this.wrapperLayout = viewFinder.findViewById2(R.id.tc_wrapperLayout);
        this.footerContainer = viewFinder.findViewById2(R.id.tc_footerContainer);
        this.extraContainer = viewFinder.findViewById2(R.id.tc_extraContainer);
        this.noteContainer = viewFinder.findViewById2(R.id.tc_noteContainer);
        this.breaksContainer = viewFinder.findViewById2(R.id.tc_breaksContainer);
        this.summaryLabel = viewFinder.findViewById2(R.id.tc_summaryLabel);
        this.hintLabel = viewFinder.findViewById2(R.id.tc_hintLabel);
        this.noteLabel = viewFinder.findViewById2(R.id.tc_noteLabel);
        this.noteView = viewFinder.findViewById2(R.id.tc_noteView);
        this.labelView = viewFinder.findViewById2(R.id.tc_labelView);
        this.noteTextView = viewFinder.findViewById2(R.id.tc_noteTextView);
        this.titleView = viewFinder.findViewById2(R.id.tc_titleView);
        this.warningsLabel = viewFinder.findViewById2(R.id.tc_warningsLabel);
        this.dayLabel = viewFinder.findViewById2(R.id.tc_dayLabel);
        this.timeLabel = viewFinder.findViewById2(R.id.tc_timeLabel);
        this.subtitleView = viewFinder.findViewById2(R.id.tc_subtitleView);
        this.divider = viewFinder.findViewById2(R.id.tc_divider);
        this.dividerView = viewFinder.findViewById2(R.id.tc_dividerView);
        this.toolbarLayout = viewFinder.findViewById2(R.id.tc_toolbarLayout);
        this.declarationLayout = viewFinder.findViewById2(R.id.tc_declarationLayout);
        // These base-class names refer to the same view objects as this class's fields, so a
        // change made through either name affects the same view.
        this.actionButton = this.approveButton;
        this.headerView = this.clockInLabel;
        this.hoursView = this.clockOutLabel;
        this.startTimeView = this.clockInTime;
        this.endTimeView = this.clockOutTime;
        this.dateLabel = this.txtClockEvents;
        this.titleLabel = this.workDuration;
        this.positionView = this.txtMealtimeValue;
        this.totalView = this.summary_rate;
        // Runs after every view field is assigned, so any use it makes of them sees the bound
        // views.
        initFromArguments();
    }

    @Override
    public final <T extends View> T findViewById2(int i) {
        View view = this.rootView;
        if (view != null) {
            return (T) view.findViewById(i);
        }
        return null;
    }

    /**
     * These static bridges let MessageTask and ReloadTask, which are other classes, reach the
     * private methods that call the base implementations. Calling reload or fetchTimecardById
     * instead would dispatch a new task each time.
     */
    public static void callSuperReload(TimecardApprovalFragment fragment) {
        fragment.superReload();
    }

    public static void callSuperFetch(TimecardApprovalFragment fragment, String str) {
        fragment.superFetch(str);
    }

    private void superReload() {
        super.reload();
    }

    private void superFetch(String str) {
        super.fetchTimecardById(str);
    }
}
