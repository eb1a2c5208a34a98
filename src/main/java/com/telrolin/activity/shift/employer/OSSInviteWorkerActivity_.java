/*
 * Wraps the inherited invite-worker screen so that most of its callbacks run on a chosen thread:
 * lifecycle, auth, loading and navigation work is submitted to TaskRunner as background tasks,
 * while alerts, snackbars, state updates and event handlers are posted to the main thread, each
 * then calling the parent implementation. In the wrappers that catch, a Throwable goes to the
 * thread's default uncaught-exception handler. onCreate reads the launch extras, runs the parent's
 * onCreate with hookHelper installed as the current binder, and sets the layout, and every
 * setContentView overload then notifies hookHelper's listeners with the activity. onViewReady
 * binds the views, wires the select-all toggle and the action button, and calls init(). The button
 * sends either a shift interaction or an invitation, and each path marks the screen as loading and
 * stores its request in currentCall.
 */
package com.telrolin.activity.shift.employer;

import app.actions.TaskRunnable;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;
import app.di.TypedRetrofitCallback;
import dialogs.ActivityNavigator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Arrays;

public final class OSSInviteWorkerActivity_ extends InviteWorkerActivity
	implements ViewFinder, ViewReadyListener {

    /**
     * Passed as the progress argument to updateState by both sendInteraction and sendInvitation
     * when they switch the loading state on.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Installed as MultiTypeHandler.currentBinder only while the parent's onCreate runs, and
     * notified with this activity after every setContentView overload.
     */
    public final MultiTypeHandler hookHelper = new MultiTypeHandler(13);

    @Override
    public final void onBackgrounded() {
	// Runs the inherited onBackgrounded as a background task instead of on the calling thread, so
	// the caller returns at once.
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    // The qualified super call reaches the parent's method from the anonymous class; a
		    // plain onBackgrounded() call would re-enter this override and submit a new task every
		    // time, forever.
		    OSSInviteWorkerActivity_.super.onBackgrounded();
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void onForeground() {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.onForeground();
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.onAuthSuccess(response);
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
	// The runnable gets the arguments as user then response, the reverse of this method's order;
	// superOnUserAuthorized takes them in that same order and swaps them back before calling the
	// parent.
	MainThreadExecutor.post(new InviteAuthRunnable(this, user, response));
    }

    @Override
    public final void showAlert(final String title, final String message) {
	// Alerts are UI work, so the inherited showAlert is posted to the main thread, and unlike
	// updateState a failure here is still forwarded to the uncaught-exception handler.
	MainThreadExecutor.post(new Runnable() {

	    @Override
	    public final void run() {
		try {
		    OSSInviteWorkerActivity_.super.showAlert(title, message);
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void onForegrounded() {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.onForegrounded();
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void updateState(final int progress, final boolean loading) {
	MainThreadExecutor.post(new Runnable() {

	    @Override
	    public final void run() {
		// Without a try block, an exception from the parent's updateState propagates on the main
		// thread.
		OSSInviteWorkerActivity_.super.updateState(progress, loading);
	    }
	});
    }

    @Override
    public final void onBackgroundStart() {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.onBackgroundStart();
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void onBackgroundStop() {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.onBackgroundStop();
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void navigateToHome() {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    {
			// The parent's navigateToHome is not called; this task navigates directly through
			// ActivityNavigator with this activity.
			ActivityNavigator.navigate(OSSInviteWorkerActivity_.this, 0);
		    }
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message) {
	MainThreadExecutor.post(new Runnable() {

	    @Override
	    public final void run() {
		OSSInviteWorkerActivity_.super.showSnackbar(layout, message);
	    }
	});
    }

    @Override
    public final void refreshUi() {
	// The parent's refreshUi is not called here; a TaskRunnable built from this activity is posted
	// to the main thread instead, and afterPublishSuccessfully is the entry that reaches the
	// inherited method.
	MainThreadExecutor.post(new TaskRunnable(this, 3));
    }

    @Override
    public final void loadMatchingWorkers() {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.loadMatchingWorkers();
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void loadSchedule(final Integer shiftIdValue) {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    OSSInviteWorkerActivity_.super.loadSchedule(shiftIdValue);
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void updateMatchText() {
	MainThreadExecutor.post(new Runnable() {

	    @Override
	    public final void run() {
		// The inherited updateMatchText runs only after two main-thread posts, so it comes after
		// whatever was queued when the inner runnable was posted.
		MainThreadExecutor.post(new Runnable() {

		    @Override
		    public final void run() {
			OSSInviteWorkerActivity_.super.updateMatchText();
		    }
		});
	    }
	});
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
	// The inherited handler runs on the main thread whatever thread delivers the notification
	// event.
	MainThreadExecutor.post(new Runnable() {

	    @Override
	    public final void run() {
		OSSInviteWorkerActivity_.super.getPushNotificationMessage(message);
	    }
	});
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
	MainThreadExecutor.post(new Runnable() {

	    @Override
	    public final void run() {
		OSSInviteWorkerActivity_.super.handleInvalidAccessToken(error);
	    }
	});
    }

    @Override
    public final void onViewReady(final ViewFinder finder) {
	{
	    // All view fields are assigned before any listener is attached or init() runs, so the
	    // click handlers and init() can read them.
	    this.swipeRefresh = (SwipeRefreshLayout) finder.findViewById(2131363229);
	    this.coordinatorLayout = (CoordinatorLayout) finder.findViewById(2131362159);
	    this.listView = (ListView) finder.findViewById(2131363535);
	    this.matchText = (OSSCustomFontTextView) finder.findViewById(2131363531);
	    this.inviteAllText = (OSSCustomFontTextView) finder.findViewById(2131363089);
	    this.actionButton = (Button) finder.findViewById(2131363104);
	    this.toolbar = (Toolbar) finder.findViewById(2131363338);
	    this.titleText = (OSSCustomFontTextView) finder.findViewById(2131363318);
	    this.emptyView = (OSSEmptyView) finder.findViewById(2131362325);
	    this.icon = (ImageView) finder.findViewById(2131363283);
	    View v2131363092 = finder.findViewById(2131363092);
	    // The select-all toggle is optional in the layout, so a listener is attached only if the
	    // view is found.
	    if (v2131363092 != null) {
		v2131363092.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public final void onClick(View v) {
			// Toggles between selecting all workers and clearing the selection
			if (workers.size() > 0) {
			    // The icon's tag records which image it shows; this branch sets a different tag
			    // from the one it tests, so clicks alternate between select-all and clear, and
			    // nothing happens while workers is empty.
			    if (((Integer) icon.getTag()).intValue() == 2131230850) {
				icon.setImageDrawable(null);
				icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
				icon.setImageResource(2131231291);
				icon.setBackgroundResource(2131230847);
				icon.setTag(Integer.valueOf(2131230847));
				setActionEnabled(true);
				Arrays.fill(adapter.selected, true);
				// Keeps the count in step with the filled array; a selected array of length 5
				// gives selectedCount 5.
				adapter.selectedCount = adapter.selected.length;
				// Redraws the rows so each checkbox shows the new selection.
				adapter.notifyDataSetChanged();
			    } else {
				icon.clearColorFilter();
				icon.setBackgroundColor(Color.TRANSPARENT);
				icon.setImageResource(2131230850);
				icon.setTag(Integer.valueOf(2131230850));
				setActionEnabled(false);
				Arrays.fill(adapter.selected, false);
				// Clearing also resets the auto-accept flags, which select-all leaves unchanged.
				Arrays.fill(adapter.autoAccept, false);
				adapter.selectedCount = 0;
				adapter.notifyDataSetChanged();
			    }
			}
		    }
		});
	    }
	    if (this.actionButton != null) {
		this.actionButton.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public final void onClick(View v) {
			// shiftInteraction comes from the ossShiftActionInteraction extra; the collected
			// invites go into a new OSSInteraction, which replaces any interactions the object
			// already held.
			if (shiftInteraction != null) {
			    OSSInteraction interactions = new OSSInteraction();
			    interactions.invite = adapter.collectInvites();
			    shiftInteraction.interactions = interactions;
			    sendInteraction(shiftInteraction);
			} else {
			    // A null request from the adapter means nothing can be sent; the user sees a
			    // translated snackbar and no request is made.
			    JsonObject inviteRequest = adapter.buildInviteRequest();
			    if (inviteRequest != null) {
				sendInvitation(inviteRequest);
			    } else {
				showSnackbar(coordinatorLayout, LocaleManager.translate("Shifts.SendInvitationSelectionError"));
			    }
			}
		    }
		});
	    }
	}
	// init() comes last so that it runs with every view and listener already bound.
	init();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	// The previous binder is saved and put back after the parent's onCreate, so hookHelper is
	// current only during that call.
	MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
	MultiTypeHandler.currentBinder = hookHelper;
	MultiTypeHandler.registerListener(this);
	// Extras are read before the parent's onCreate, so shiftId, the times and shiftInteraction are
	// set by the time it runs.
	readIntentExtras();
	super.onCreate(savedInstanceState);
	MultiTypeHandler.currentBinder = previousBinder;
	setContentView(2131558461);
    }

    @Override
    public final void setContentView(int layoutResID) {
	super.setContentView(layoutResID);
	// Listeners are notified only after the parent has inflated the layout, so the views they look
	// up exist.
	hookHelper.notifyListeners(this);
    }

    @Override
    public final void setIntent(final Intent newIntent) {
	super.setIntent(newIntent);
	// Only keys present in the new intent overwrite fields; any field whose key is missing keeps
	// its previous value.
	readIntentExtras();
    }

    public final void readIntentExtras() {
	Bundle bundle = getIntent().getExtras();
	// With no extras at all, none of the fields change.
	if (bundle != null) {
	    if (bundle.containsKey("guid")) {
		this.shiftId = bundle.getString("guid");
	    }
	    if (bundle.containsKey("startTime")) {
		this.startTime = bundle.getString("startTime");
	    }
	    if (bundle.containsKey("endTime")) {
		this.endTime = bundle.getString("endTime");
	    }
	    if (bundle.containsKey("ossShiftActionInteraction")) {
		this.shiftInteraction = (OSSShiftActionInteraction) bundle.getSerializable("ossShiftActionInteraction");
	    }
	}
    }

    public final void sendInteraction(final OSSShiftActionInteraction interaction) {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    {
			// updateState posts to the main thread, so the loading state can still be queued before
			// the request is enqueued.
			updateState(DEFAULT_VALUE, true);
			// The whole interaction goes to createShift, and the call replaces any earlier one
			// held in currentCall.
			currentCall = api.getApi().createShift(interaction);
			currentCall.enqueue(new TypedRetrofitCallback(OSSInviteWorkerActivity_.this, 3));
		    }
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    public final void sendInvitation(final JsonObject payload) {
	TaskRunner.submit(new BackgroundTask(0L, "", "") {

	    @Override
	    public final void execute() {
		try {
		    {
			updateState(DEFAULT_VALUE, true);
			// Invites go to the shift identified by the guid extra, using the invite action and
			// the adapter's JSON payload.
			currentCall = api.getApi().applyShiftAction(shiftId, "invite", payload);
			currentCall.enqueue(new MultiTargetCallback(OSSInviteWorkerActivity_.this, 8));
		    }
		} catch (Throwable t) {
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	    }
	});
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
	super.setContentView(view, params);
	// Every overload notifies listeners, so binding happens whichever setContentView form is used.
	hookHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
	super.setContentView(view);
	hookHelper.notifyListeners(this);
    }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void superOnUserAuthorized(OSSInviteWorkerActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        // Static so the posted runnable can reach the private helper; the helper takes the auth
        // response first.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        // Exposes the parent's onUserAuthenticated, which the override in this class no longer
        // calls directly.
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void afterPublishSuccessfully(OSSInviteWorkerActivity_ activity) {
        activity.superRefreshUi();
    }

    private void superRefreshUi() {
        // Exposes the parent's refreshUi, which the override in this class replaces with a posted
        // runnable.
        super.refreshUi();
    }
}
