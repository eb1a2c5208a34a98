/*
 * Binds the time-off detail screen's views and sends the base screen's operations onto the right
 * threads. onCreate reads the "guid" extra, swaps in this activity's injector while the base
 * initializes, then sets the layout. Each setContentView variant then notifies the injector's
 * listeners, and this activity registered itself as one. onViewReady binds the views, wires the
 * back and delete buttons and calls init. Loading, deleting, errors and navigation run as
 * TaskRunner background tasks, while UI updates are posted through MainThreadExecutor, and static
 * dispatch methods let posted runnables reach base implementations that the overrides here
 * replace.
 */
package com.telrolin.timeoff.activity.worker;

import actions.ActivityAction;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.WorkerConfirmClickListener;
import dialogs.ActivityNavigator;
import app.camera.util.FragmentTransactions;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSTimeOffDetailActivity_ extends TimeOffDetailBase implements ViewFinder, ViewReadyListener, ActivityAction.Target {

	/**
	 * Per-activity binder; onCreate installs it as MultiTypeHandler.currentBinder only while the
	 * base onCreate runs, and every setContentView override notifies its listeners.
	 */
	public final MultiTypeHandler injector = new MultiTypeHandler(13);

	/** Step 4 of ActivityAction: the base's refreshList. */
	@Override
	public void runActivityAction(int type) {
		// The type argument is ignored, so any ActivityAction aimed at this target, including the
		// type 4 one posted by refreshList, ends in the base refreshList; calling this.refreshList
		// here would only post another action.
		super.refreshList();
	}

	/**
	 * Static route to the base updateUserSession, since the override below only posts a
	 * TimeOffDetailRunnable; the user comes before the response here and the order flips when
	 * passed on.
	 */
	public static void dispatchUpdateUserSession(OSSTimeOffDetailActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
		activity.superUpdateUserSession(response, user);
	}

	/**
	 * Java allows super calls only inside the subclass itself, so this private bridge is how the
	 * static dispatcher reaches the base method.
	 */
	private void superUpdateUserSession(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
		super.updateUserSession(response, user);
	}

	/**
	 * Static route to the base showSnackbar, passing over the override that posts a
	 * BackgroundTaskRunnable to the main thread.
	 */
	public static void dispatchShowSnackbar(CoordinatorLayout layout, OSSTimeOffDetailActivity_ activity, String message) {
		activity.superShowSnackbar(layout, message);
	}

	private void superShowSnackbar(CoordinatorLayout layout, String message) {
		super.showSnackbar(layout, message);
	}

	@Override
	public void onViewReady(final ViewFinder viewFinder) {
		// Each lookup is cast to the type the base fields expect; a view of another type under
		// that id in the layout throws ClassCastException here.
		coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinator_layout);
		deleteButton = (ImageView) viewFinder.findViewById2(R.id.delete_icon);
		backButton = (ImageView) viewFinder.findViewById2(R.id.back_icon);
		titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.header_title);
		subtitleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.header_text);
		userIcon = (OSSUserIcon) viewFinder.findViewById2(R.id.header_user_icon);
		statusIcon = (ImageView) viewFinder.findViewById2(R.id.username_status_icon);
		labelText = (TextView) viewFinder.findViewById2(R.id.label_text);
		actionIcon = (ImageView) viewFinder.findViewById2(R.id.action_icon);

		detailText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.detail_text);
		editIcon = (ImageView) viewFinder.findViewById2(R.id.edit_button);
		dateText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.date_text);
		removeIcon = (ImageView) viewFinder.findViewById2(R.id.approve_button);
		reasonText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.reason_text);
		shareIcon = (ImageView) viewFinder.findViewById2(R.id.share_button);
		amountText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.amount_text);
		headerLayout = (RelativeLayout) viewFinder.findViewById2(R.id.header_layout);
		contentLayout = (LinearLayout) viewFinder.findViewById2(R.id.content_layout);
		footerLayout = (RelativeLayout) viewFinder.findViewById2(R.id.footer_layout);
		{
			// The listener is attached only when the view was found, so a layout without this id
			// leaves the button unwired rather than failing.
			final View view = backButton;
			if(view != null)
				view.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
					// The result is set before onBackPressed so the calling activity receives
					// RESULT_CANCELED when this one finishes.
					OSSTimeOffDetailActivity_.this.setResult(RESULT_CANCELED);
					OSSTimeOffDetailActivity_.this.onBackPressed();
				}});
		}
		{
			final View view = deleteButton;
			if(view != null)
				view.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
					// Ask for confirmation before deleting
					final OSSTimeOffDetailActivity_ activity = OSSTimeOffDetailActivity_.this;
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2131951619);
					// The title is the key text wrapped in bold tags and turned into a Spanned by
					// FragmentTransactions.toHtml.
					final Spanned title = FragmentTransactions.toHtml(new StringBuilder("<b>"), "M.TimeOff.Request.Delete.Confirm.Title", "</b>");
					builder.setTitle(title);
					// Only the positive button acts, through WorkerConfirmClickListener; the
					// negative button has no listener, so Cancel just dismisses the dialog.
					builder.setPositiveButton(LocaleManager.translate("Common.Confirm"), new WorkerConfirmClickListener(activity));
					builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), null);
					builder.show();
				}});
		}
		// init runs last so it sees every field bound above and both click listeners already in
		// place.
		init();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Kept so the global binder can be put back once the base onCreate has finished.
		final MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = injector;
		MultiTypeHandler.registerListener(this);
		// The guid is read before super.onCreate so the base sees timeOffGuid during its own
		// setup; without extras or a "guid" key the field keeps whatever value it had.
		final Bundle extras = getIntent().getExtras();
		if(extras != null) {
			if(extras.containsKey("guid"))
				timeOffGuid = extras.getString("guid");
		}
		super.onCreate(savedInstanceState);
		MultiTypeHandler.currentBinder = previousBinder;
		// The layout is set after the previous binder is restored; the override below then
		// notifies this activity's injector.
		setContentView(R.layout.activity_timeoff_detail_page);
	}

	@Override
	public void setContentView(final int layoutResId) {
		super.setContentView(layoutResId);
		// Notification follows the base call so lookups run against the newly set content; the two
		// variants below do the same.
		injector.notifyListeners(this);
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.notifyListeners(this);
	}

	@Override
	public void setContentView(final View view) {
		super.setContentView(view);
		injector.notifyListeners(this);
	}

	@Override
	public void refreshData() {
		// Background overrides share this pattern: the caller returns at once, the base method
		// runs inside a TaskRunner task, and any Throwable is handed to the default uncaught
		// handler with the running thread instead of reaching the caller.
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.refreshData();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void showLoading() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.showLoading();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void handleAuthResponse(final com.telrolin.rest.model.OSSAuthResponse authResponse) {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.handleAuthResponse(authResponse);
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void refreshList() {
		// Posting an action rather than calling super defers the base refreshList to the main
		// thread, where runActivityAction performs it.
		MainThreadExecutor.post(new ActivityAction(this, 4));
	}

	@Override
	public void updateUserSession(final com.telrolin.rest.model.OSSAuthResponse authResponse, final com.telrolin.rest.model.OSSUser updatedUser) {
		// Posted so the base updateUserSession runs on the main thread through the runnable
		// instead of on the caller's thread.
		MainThreadExecutor.post(new TimeOffDetailRunnable(this, updatedUser, authResponse));
	}

	@Override
	public void showError(final java.lang.String title, final java.lang.String message) {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.showError(title, message);
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void hideLoading() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.hideLoading();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void onResultChanged(final int resultCode, final boolean addOrDeleteMode) {
		// Main-thread overrides like this one post the base call directly, without the try/catch
		// wrapper the background tasks use.
		MainThreadExecutor.post(new Runnable() { @Override public void run() { OSSTimeOffDetailActivity_.super.onResultChanged(resultCode, addOrDeleteMode); }});
	}

	@Override
	public void dismissLoading() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.dismissLoading();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void reloadData() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.reloadData();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void openMainScreen() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			// This override does not run its base method; it only opens navigation through
			// ActivityNavigator from a background task.
			ActivityNavigator.open(OSSTimeOffDetailActivity_.this, 0);
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void showSnackbar(final CoordinatorLayout view, final java.lang.String message) {
		// The runnable carries the message and layout; dispatchShowSnackbar is the static way back
		// to the base implementation.
		MainThreadExecutor.post(new BackgroundTaskRunnable(this, message, view, 1));
	}

	@Override
	public void showErrorSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
		MainThreadExecutor.post(new Runnable() { @Override public void run() { OSSTimeOffDetailActivity_.super.showErrorSnackbar(coordinatorLayout, message); }});
	}

	@Override
	public void deleteTimeOff() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.deleteTimeOff();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void loadTimeOff() {
		TaskRunner.execute(new BackgroundTask(0L, "", "") { @Override public void execute() { try {
			OSSTimeOffDetailActivity_.super.loadTimeOff();
		} catch(final Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}}});
	}

	@Override
	public void showTimeOff() {
		MainThreadExecutor.post(new Runnable() { @Override public void run() {
			// The nested post queues the base showTimeOff behind every task already waiting on the
			// main thread when the outer runnable runs, not just those queued before showTimeOff
			// was called.
			MainThreadExecutor.post(new Runnable() { @Override public void run() {
				OSSTimeOffDetailActivity_.super.showTimeOff();
			}});
		}});
	}

	@Override
	@Produce
	public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
		// Both @Produce handlers, for push messages and invalid tokens, post the base handling to
		// the main thread.
		MainThreadExecutor.post(new Runnable() { @Override public void run() {
			OSSTimeOffDetailActivity_.super.getPushNotificationMessage(message);
		}});
	}

	@Override
	@Produce
	public void handleInvalidAccessToken(final ApiError error) {
		MainThreadExecutor.post(new Runnable() { @Override public void run() {
			OSSTimeOffDetailActivity_.super.handleInvalidAccessToken(error);
		}});
	}

	@Override
	public void setIntent(final Intent newIntent) {
		super.setIntent(newIntent);
		// Mirrors onCreate so a replacement intent updates timeOffGuid; one without a "guid" extra
		// leaves the previous id in place.
		final Bundle extras = getIntent().getExtras();
		if(extras != null) {
			if(extras.containsKey("guid"))
				timeOffGuid = extras.getString("guid");
		}
	}
}
