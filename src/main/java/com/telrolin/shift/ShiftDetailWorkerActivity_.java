/*
 * A shift-detail screen for a worker that adds three things on top of ShiftDetailsActivity: it
 * reads intent extras into inherited fields, binds inherited view fields once a layout is set, and
 * re-dispatches inherited work. In onCreate the extras are loaded and MultiTypeHandler is set up
 * before the superclass runs. Every setContentView variant then calls injector.notifyListeners,
 * and onViewReady looks up each view by id. Most overridden callbacks do not run the inherited
 * body directly: network and lifecycle work is wrapped in a TaskRunner.BackgroundTask, and UI work
 * is handed to MainThreadExecutor.post. The nested builder starts this screen from a fragment, an
 * activity or a plain context.
 */
package com.telrolin.shift;

import events.EventHandler;
import app.shift.callbacks.ShiftDetailsActivity;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import intents.ActivityIntentBuilder;
import results.ActivityResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ShiftDetailWorkerActivity_
    extends ShiftDetailsActivity
    implements ViewFinder, ViewReadyListener
{
    /**
     * Handler that this activity installs as MultiTypeHandler.currentBinder during onCreate and
     * notifies from each setContentView override; the value 13 is passed through unexplained.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);
    public static final int NO_POSITION = 0;

    /**
     * Copies up to four extras into inherited state, one key at a time. A key that is absent
     * leaves the field at its previous value, so a later intent without "interactionId" keeps the
     * earlier one.
     */
    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // A null bundle is skipped, so an intent with no extras changes no field.
        if (extras!= null) {
            if (extras.containsKey("guid")) {
                this.shiftId = extras.getString("guid");
            }
            if (extras.containsKey("interactionId")) {
                this.interactionId = extras.getString("interactionId");
            }
            // The cast throws ClassCastException if "ossShift" holds another Serializable type; a
            // missing key is already filtered out above.
            if (extras.containsKey("ossShift")) {
                this.initialShift = ((OSSShift) extras.getSerializable("ossShift"));
            }
            if (extras.containsKey("selectedSwapShiftPosition")) {
                this.swapIndex = extras.getInt("selectedSwapShiftPosition");
            }
        }
    }

    /**
     * The builder takes the fragment's host activity as its context and keeps the fragment, so
     * start later routes through fragment.startActivityForResult and the result comes back to that
     * fragment, not only to its activity.
     */
    public static ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builderFor(final Fragment fragment) {
        ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builder = new ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder(fragment.getActivity(), ShiftDetailWorkerActivity_.class);
        builder.fragment = fragment;
        return builder;
    }

    /** Bridge for WorkerDetailLoader: the inherited onUserAuthenticated, with the user first. */
    public static void callSuperOnUserAuth(ShiftDetailWorkerActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // Passes the arguments on in the (response, user) order the superclass expects, swapping
        // the (user, response) order of this bridge.
        activity.superOnUserAuthenticated(response, user);
    }

    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        // Calls the superclass method directly and so skips this class's onUserAuthenticated
        // override: the inherited logic runs on the caller's thread instead of going through
        // MainThreadExecutor.post.
        super.onUserAuthenticated(response, user);
    }

    /** Bridge for ActivityActionRunnable (step 11): the inherited refreshUi, on the main thread. */
    public static void invokeSuperUiTask(ShiftDetailWorkerActivity_ activity) {
        // Same bypass as the auth bridge: the inherited refreshUi runs at once in the caller's
        // thread, without the post done by the refreshUi override below.
        activity.superRefreshUi();
    }

    private void superRefreshUi() {
        super.refreshUi();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's handler the active one while the views are created, then restore the previous one.
        MultiTypeHandler current = MultiTypeHandler.currentBinder;
        // The handler is swapped in before super.onCreate, so any binding the superclass triggers
        // through setContentView happens while this activity's handler is current.
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so that shiftId, interactionId, initialShift and
        // swapIndex are already set when the superclass's onCreate reads them.
        loadExtras();
        super.onCreate(savedInstanceState);
        // Restores whatever handler was current on entry, even if that was null; the swap lasts
        // only for this onCreate call.
        MultiTypeHandler.currentBinder = current;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The worker menu is inflated first, then the superclass may add its own items; its return
        // value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.activity_shift_detail_worker, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notification follows super.setContentView so the views exist before onViewReady looks
        // them up; calling it first would bind fields against an empty window.
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        // Same order as the resource-id variant; unlike the other two setContentView overrides
        // this one is not final.
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // A replacement intent is parsed at once, so getIntent() and the extra fields agree; keys
        // missing from the new intent keep their old values, as loadExtras shows.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public final void onBackgroundStart() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // The qualified ShiftDetailWorkerActivity_.super form is needed inside the
                    // anonymous class; a plain call to onBackgroundStart() would re-enter this
                    // wrapper and submit another task without end.
                    ShiftDetailWorkerActivity_.super.onBackgroundStart();
                } catch (Throwable _e) {
                    // A throw inside the task is not passed back to this method's caller; it goes
                    // to the default uncaught-exception handler for the thread running the task.
                    // The same pattern repeats in every TaskRunner wrapper below.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void onForeground() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // Same dispatch as onBackgroundStart: the inherited body runs as a TaskRunner
                    // task, with failures sent to the uncaught-exception handler.
                    ShiftDetailWorkerActivity_.super.onForeground();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // The response is captured as a final parameter so the task can still use it
                    // after this method has returned.
                    ShiftDetailWorkerActivity_.super.onAuthSuccess(response);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse authResponse, final OSSUser user) {
        // Unlike the TaskRunner wrappers, the posted Runnable has no try/catch, so an exception
        // from the inherited method is handled however MainThreadExecutor handles it.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ShiftDetailWorkerActivity_.super.onUserAuthenticated(authResponse, user);
            }
        });
    }

    @Override
    public final void showAlert(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // Even the alert is dispatched through TaskRunner here rather than
                    // MainThreadExecutor, so any view work it does depends on how the inherited
                    // showAlert handles threads.
                    ShiftDetailWorkerActivity_.super.showAlert(title, message);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void onBackgroundStop() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    ShiftDetailWorkerActivity_.super.onBackgroundStop();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void setLoadingProgress(final int position, final boolean loading) {
        // Both arguments are captured as finals and applied by the inherited method only when the
        // posted Runnable runs, not at the time of this call.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ShiftDetailWorkerActivity_.super.setLoadingProgress(position, loading);
            }
        });
    }

    @Override
    public final void onBackgrounded() {
        // onBackgrounded and onForegrounded follow the same TaskRunner wrapping as
        // onBackgroundStart and onBackgroundStop.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    ShiftDetailWorkerActivity_.super.onBackgrounded();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void onForegrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    ShiftDetailWorkerActivity_.super.onForegrounded();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    public final void openNavigator() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // ShiftDetailWorkerActivity_.this names the activity, because a bare this here
                    // would be the anonymous task; the 0 is passed through as given.
                    ActivityNavigator.open(ShiftDetailWorkerActivity_.this, 0);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        // Both snackbar variants defer the inherited call through MainThreadExecutor.post,
        // carrying the layout, message and callback along unchanged.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ShiftDetailWorkerActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    public final void showSnackbarAction(final CoordinatorLayout coordinatorLayout, final String message, final Snackbar.Callback action) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ShiftDetailWorkerActivity_.super.showSnackbarAction(coordinatorLayout, message, action);
            }
        });
    }

    @Override
    public final void sendAction(final String shiftId) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // Requests to the server (sendAction, sendInteractionAction, sendSwapRequest)
                    // each run as their own TaskRunner task, so two quick calls give two separate
                    // tasks with no ordering shown here between them.
                    ShiftDetailWorkerActivity_.super.sendAction(shiftId);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void sendInteractionAction(final String shiftId, final OSSInteractions action) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // The interaction value is captured as a final and forwarded unchanged
                    // together with the shift id.
                    ShiftDetailWorkerActivity_.super.sendInteractionAction(shiftId, action);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void sendSwapRequest(final String swapShiftId) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // The swap shift id is forwarded as given; this wrapper does not read
                    // swapIndex, which loadExtras filled.
                    ShiftDetailWorkerActivity_.super.sendSwapRequest(swapShiftId);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void loadShift() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // Loading runs through TaskRunner, while renderShift and refreshUi go through
                    // MainThreadExecutor, so any code that loads and then renders crosses between
                    // the two dispatchers.
                    ShiftDetailWorkerActivity_.super.loadShift();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }
        });
    }

    @Override
    public final void renderShift() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The inner post is issued only once the outer Runnable runs, so the inherited
                // renderShift runs two hand-offs after this call, behind anything queued in
                // between.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ShiftDetailWorkerActivity_.super.renderShift();
                    }
                });
            }
        });
    }

    @Override
    public final void refreshUi() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // refreshUi goes through a single post; only the static bridge above reaches the
                // inherited body without it.
                ShiftDetailWorkerActivity_.super.refreshUi();
            }
        });
    }

    /**
     * Marked as an event subscriber and left non-final; the notification is handed to the
     * main-thread executor before the inherited handling runs.
     */
    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ShiftDetailWorkerActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The API error is handed to the inherited handler inside a posted Runnable, so
                // this subscriber returns before that handling runs.
                ShiftDetailWorkerActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(final ViewFinder viewFinder) {
        // Each lookup is cast to the type of its inherited field, so a layout whose view under
        // that id has another class throws ClassCastException here. These fields are assigned only
        // in this method.
        this.toolbar = ((Toolbar) viewFinder.findViewById2(R.id.toolbar));
        this.titleView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.title_view));
        this.coordinatorLayout = ((CoordinatorLayout) viewFinder.findViewById2(R.id.coordinator_layout));
        this.offsiteLayout = ((LinearLayout) viewFinder.findViewById2(R.id.offsite_container));
        this.shiftOffsiteLayout = ((LinearLayout) viewFinder.findViewById2(R.id.offsite_container_shift));
        this.swapOffsiteLayout = ((LinearLayout) viewFinder.findViewById2(R.id.offsite_container_swap));
        this.offsiteView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.offsite_view));
        this.shiftOffsiteView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.offsite_view_shift));
        this.swapOffsiteView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.offsite_view_swap));
        this.summaryView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.summary_view));
        this.positionView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.position_view));
        this.startDateView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.start_day_view));
        this.startDayView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.start_dayofweek_view));
        this.startAmPmView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.start_ampm_view));
        this.startsView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.start_time_view));
        this.endTimeView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.end_time_view));
        this.endAmPmView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.end_ampm_view));
        this.endsView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.ends_view));
        this.postedByLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.posted_by_view));
        this.companyView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.company_view));
        this.breaksLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.breaks_label_view));
        this.paidBreakLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.paid_break_label_view));
        this.unpaidBreaksView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.unpaid_breaks_view));
        this.paidBreaksView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.paid_breaks_view));
        this.locationLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.location_label_view));
        this.addressView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.address_view));
        this.detailsLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.label_details));
        this.acceptLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.label_accept_area));
        this.sectionsLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.label_section));
        this.sectionsView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.section_view));
        this.noteLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.label_note));
        this.notesView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.note_view));
        this.overlayTitleView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.overlay_view));
        this.overlayMessageView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.overlay_message_view));
        this.workerNameView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.worker_name_view));
        this.myShiftLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.my_shift_label));
        this.swapLocationLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.location_label_swap_view));
        this.shiftAddressView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.address_view_shift));
        this.shiftLocationLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.location_label_shift_view));
        this.swapAddressView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.address_view_swap));
        this.shiftSectionsLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.label_section_shift));
        this.shiftSectionsView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.section_view_shift));
        this.swapSectionsLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.label_section_swap));
        this.swapSectionsView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.section_view_swap));
        this.positionLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.position_label_view));
        this.shiftPositionLabel = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.position_label_shift_view));
        this.shiftPositionView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.position_view_shift));
        this.swapPositionView = ((OSSCustomFontTextView) viewFinder.findViewById2(R.id.position_view_swap));
        this.actionsLayout = ((LinearLayout) viewFinder.findViewById2(R.id.actions_layout));
        this.primaryActionLayout = ((LinearLayout) viewFinder.findViewById2(R.id.primary_action_layout));
        this.notesLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.note_layout));
        this.overlayLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.actions_overlay_layout));
        this.overlayTapLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.overlay_tap_layout));
        this.swapInfoLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.swap_info_layout));
        this.sectionsLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.section_layout));
        this.unpaidBreaksLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.unpaid_breaks_layout));
        this.paidBreaksLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.paid_breaks_layout));
        this.breaksLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.breaks_layout));
        this.swapDetailsLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.swap_details_layout));
        // Only the decline button is bound as a Button here; the accept area is reached through
        // acceptLabel, primaryActionLayout and actionsLayout.
        this.declineButton = ((Button) viewFinder.findViewById2(R.id.decline_button));
        this.statusImage = ((ImageView) viewFinder.findViewById2(R.id.status_image));
        this.autoAcceptImage = ((ImageView) viewFinder.findViewById2(R.id.auto_accept_image));
        this.noteIcon = ((ImageView) viewFinder.findViewById2(R.id.note_info_icon_image_view));
        this.userIcon = ((OSSUserIcon) viewFinder.findViewById2(R.id.user_icon));
        // contentLayout is bound last; the order of the lookups has no effect, since each one only
        // reads a view and sets a field.
        this.contentLayout = ((RelativeLayout) viewFinder.findViewById2(R.id.content_layout));
    }

    /**
     * Typed on itself, so that setters inherited from ActivityIntentBuilder can return this
     * builder for chaining.
     */
    public static final class ShiftDetailIntentBuilder
        extends ActivityIntentBuilder<ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder>
    {
        /**
         * Set only by builderFor; when it is null, start falls back to the context.
         */
        public Fragment fragment;

        public ShiftDetailIntentBuilder(Context context, Class activityClass) {
            super(context, activityClass);
        }

        public final void putGuid(final String guid) {
            // Stored under the same "guid" key that loadExtras reads into shiftId.
            intent.putExtra("guid", guid);
        }

        public final ActivityResult start(int requestCode) {
            // Choice of launcher: a fragment, if present, gets the result; otherwise an Activity
            // context uses startActivityForResult with a null options Bundle.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity originatingActivity = ((Activity) context);
                    originatingActivity.startActivityForResult(intent, requestCode, null);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is ignored
                    // and a plain startActivity is used.
                    context.startActivity(intent);
                }
            }
            // A new ActivityResult built with 8 is returned in every branch, whichever launcher
            // was used.
            return new ActivityResult(8);
        }
    }
}
