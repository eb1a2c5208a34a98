/*
 * Extends BaseTimeClockActivity and reroutes each overridden action before it reaches the base
 * implementation. Some calls are posted through MainThreadExecutor. Others are wrapped in a
 * TaskRunner BackgroundTask that forwards any Throwable to the default uncaught-exception handler.
 * onCreate makes the injector the current MultiTypeHandler binder, registers this activity as a
 * listener and reads the timecard and shift from the intent extras, all before the base onCreate
 * runs. Each setContentView overload then notifies the injector, and onViewReady fills the view
 * fields, attaches click handlers and calls init last. Login completion and delayed refresh return
 * to the base class through ViewTimeClockAuthRunnable and a DelayedRunnable.
 */
package com.telrolin.timeclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.DispatchCallback;
import app.di.MultiTypeHandler;
import app.runnables.DelayedRunnable;
import com.google.gson.JsonObject;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.R;
import com.telrolin.timeclock.views.GradientProgressView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import dialogs.ActivityNavigator;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import threading.MainThreadExecutor;
import threading.TaskRunner;

/** Generated Class to Hold the Timeclock Data + Method Invocation */
public final class ViewTimeClockActivity_ extends BaseTimeClockActivity implements ViewFinder, ViewReadyListener, DelayedRunnable.Target {

	/**
	 * Passed as the second argument to ActivityNavigator.open in showHelp; nothing else in this
	 * class reads it.
	 */
	public static final int LAUNCH_MODE = 0;

	/**
	 * Made the current static binder for the duration of onCreate, and notified with this activity
	 * after every setContentView overload.
	 */
	public final MultiTypeHandler injector = new MultiTypeHandler(13);

	@Override
	@Produce
	public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
		// The base handler is deferred rather than run inline. The qualified super call inside the
		// Runnable reaches the base method; an unqualified call would re-enter this override and
		// post again without end.
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				ViewTimeClockActivity_.super.getPushNotificationMessage(message);
			}
		});
	}

	@Override
	public void refreshStatus() {
		// The task is built with the fixed arguments shown and runs the base method. Any
		// Throwable, Errors included, goes to the thread's default uncaught-exception handler
		// instead of escaping the task. The other TaskRunner overrides below follow this same
		// pattern.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					// As in every wrapper here, the super call is what keeps this from recursing
					// into the override.
					ViewTimeClockActivity_.super.refreshStatus();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Same background wrapping as refreshStatus; only the base method called differs.
	 */
	@Override
	public void refreshTimecard() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.refreshTimecard();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void clearState() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.clearState();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Posted, not run in a task, like getPushNotificationMessage and showProgress.
	 */
	@Override
	public void reloadTimecard() {
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				ViewTimeClockActivity_.super.reloadTimecard();
			}
		});
	}

	@Override
	public void refreshData() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.refreshData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void reloadData() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.reloadData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Both arguments are final so the anonymous task can capture them; the base postEvent receives
	 * them unchanged.
	 */
	@Override
	public void postEvent(final String eventName, final JsonObject payload) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.postEvent(eventName, payload);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void dismissDialogs() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.dismissDialogs();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showHelp() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					// Unlike its neighbours, this task never calls the base showHelp; it opens
					// navigation directly with LAUNCH_MODE, which is 0.
					ActivityNavigator.open(ViewTimeClockActivity_.this, LAUNCH_MODE);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void scheduleRefresh() {
		// Posts a DelayedRunnable with type 19 whose target is this activity. runDelayed, the
		// DelayedRunnable.Target method, then runs the base scheduleRefresh, so this override
		// never calls itself.
		MainThreadExecutor.post(new DelayedRunnable(ViewTimeClockActivity_.this, 19));
	}

	@Override
	public void showProgress(final int counter, final boolean status) {
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				// clockOutWithNotes calls showProgress on the activity, so that call also lands in
				// this override and is posted rather than run on the task's thread.
				ViewTimeClockActivity_.super.showProgress(counter, status);
			}
		});
	}

	@Override
	public void showAlert(final String title, final String message) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					// title and message pass through unchanged; the base method receives them
					// inside the background task.
					ViewTimeClockActivity_.super.showAlert(title, message);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showError(final String message) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					ViewTimeClockActivity_.super.showError(message);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showSnackbar(final CoordinatorLayout layout, final String message) {
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				// The layout is captured at call time, so the base method uses whichever
				// CoordinatorLayout the caller passed, not necessarily the coordinatorLayout
				// field.
				ViewTimeClockActivity_.super.showSnackbar(layout, message);
			}
		});
	}

	/**
	 * Not an override. The notes-submit click handler calls it with the current timecard id and
	 * the trimmed text of the notes field.
	 */
	public void clockOutWithNotes(final String timecardId, final String notes) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					// Sends the worker notes of the timecard and shows progress until the callback runs
					ViewTimeClockActivity_ activity = ViewTimeClockActivity_.this;
					// The request body carries a single property, worker_notes. A blank field
					// trims to an empty string, and that empty string is still sent.
					JsonObject body = new JsonObject();
					body.addProperty("worker_notes", notes);
					// Progress is requested before the request is built, so the indicator goes up
					// while the call is pending. currentCall is assigned before enqueue, so the
					// field refers to the in-flight call from the moment it starts.
					activity.showProgress(0, true);
					(activity.currentCall = activity.apiClient.getApi().updateTimecard(timecardId, body)).enqueue(new DispatchCallback(2, activity, notes));
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onAuthSuccess(final OSSAuthResponse response) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					// The response is handed to the base method unchanged, inside the same
					// background wrapping.
					ViewTimeClockActivity_.super.onAuthSuccess(response);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
		// The runnable receives this activity, the user and the response, and handleAuthResponse
		// is its static way back to the base onUserAuthenticated.
		MainThreadExecutor.post(new ViewTimeClockAuthRunnable(ViewTimeClockActivity_.this, user, response));
	}

	@Override
	@Produce
	public void handleInvalidAccessToken(final ApiError error) {
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				// The ApiError is captured final and passed to the base handler when the posted
				// Runnable runs.
				ViewTimeClockActivity_.super.handleInvalidAccessToken(error);
			}
		});
	}

	@Override
	public void showErrorDialog(final String message) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					// Same background wrapping as showError; the message is forwarded untouched.
					ViewTimeClockActivity_.super.showErrorDialog(message);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Each view is looked up through the given finder rather than through this activity, and cast
	 * to its field's type. A view whose id resolves to another class throws ClassCastException
	 * here. Null results are stored as they are, which is why each listener below is attached only
	 * when its field is non-null.
	 */
	@Override
	public void onViewReady(ViewFinder finder) {
		// Field Injection - closeButton
		this.closeButton = (ImageButton) finder.findViewById2(R.id.closeButton);

		// Field Injection - clockInButton
		this.clockInButton = (ImageButton) finder.findViewById2(R.id.clockInButton);

		// Field Injection - cancelButton
		this.cancelButton = (ImageButton) finder.findViewById2(R.id.cancelButton);

		// Field Injection - breakButton
		this.breakButton = (Button) finder.findViewById2(R.id.breakButton);

		// Field Injection - lunchButton
		this.lunchButton = (Button) finder.findViewById2(R.id.lunchButton);

		// Field Injection - endButton
		this.endButton = (Button) finder.findViewById2(R.id.endButton);

		// Field Injection - statusText
		this.statusText = (OSSCustomFontTextView) finder.findViewById2(R.id.statusText);

		// Field Injection - timerText
		this.timerText = (OSSCustomFontTextView) finder.findViewById2(R.id.timerText);

		// Field Injection - dateText
		this.dateText = (OSSCustomFontTextView) finder.findViewById2(R.id.dateText);

		// Field Injection - progressView
		this.progressView = (GradientProgressView) finder.findViewById2(R.id.progressView);

		// Field Injection - coordinatorLayout
		this.coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);

		// Field Injection - titleText
		this.titleText = (OSSCustomFontTextView) finder.findViewById2(R.id.titleText);

		// Field Injection - subtitleText
		this.subtitleText = (OSSCustomFontTextView) finder.findViewById2(R.id.subtitleText);

		// Field Injection - actionContainer
		this.actionContainer = (LinearLayout) finder.findViewById2(R.id.actionContainer);

		// Field Injection - iconImage
		this.iconImage = (ImageView) finder.findViewById2(R.id.iconImage);

		// Field Injection - notesContainer
		this.notesContainer = (LinearLayout) finder.findViewById2(R.id.notesContainer);

		// Field Injection - elapsedLabel
		this.elapsedLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.elapsedLabel);

		// Field Injection - totalLabel
		this.totalLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.totalLabel);

		// Field Injection - startLabel
		this.startLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.startLabel);

		// Field Injection - endLabel
		this.endLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.endLabel);

		// Field Injection - breakLabel
		this.breakLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.breakLabel);

		// Field Injection - lunchLabel
		this.lunchLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.lunchLabel);

		// Field Injection - topLayout
		this.topLayout = (RelativeLayout) finder.findViewById2(R.id.topLayout);

		// Field Injection - bottomLayout
		this.bottomLayout = (RelativeLayout) finder.findViewById2(R.id.bottomLayout);

		// Field Injection - notesField
		this.notesField = (EditText) finder.findViewById2(R.id.notesField);

		// Field Injection - clockOutButton
		this.clockOutButton = (OSSCustomFontTextView) finder.findViewById2(R.id.clockOutButton);

		// Field Injection - notesSubmitText
		this.notesSubmitText = (OSSCustomFontTextView) finder.findViewById2(R.id.notesSubmitText);

		// Field Injection - footerText
		this.footerText = (OSSCustomFontTextView) finder.findViewById2(R.id.footerText);

		// Field Injection - helpText
		this.helpText = (OSSCustomFontTextView) finder.findViewById2(R.id.helpText);

		// Field Injection - tertiaryText
		this.tertiaryText = (OSSCustomFontTextView) finder.findViewById2(R.id.tertiaryText);

		// Field Injection - quaternaryText
		this.quaternaryText = (OSSCustomFontTextView) finder.findViewById2(R.id.quaternaryText);

		// Field Injection - pulsator
		this.pulsator = (PulsatorLayout) finder.findViewById2(R.id.pulsator);

		// Field Injection - logoImage
		this.logoImage = (ImageView) finder.findViewById2(R.id.logoImage);

		// Field Injection - dividerView
		this.dividerView = finder.findViewById2(R.id.dividerView);

		// Field Injection - doneButton
		this.doneButton = (Button) finder.findViewById2(R.id.doneButton);

		// Method Bind Injection - breakButton
		if (this.breakButton != null) {
			this.breakButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The tag is cast to BaseTimeClockActivity.ButtonTag at click time, so the
					// break, lunch and end buttons must carry a ButtonTag or null as their tag.
					// The tag is read on each click, so changing it later changes what is passed.
					onButtonClicked((BaseTimeClockActivity.ButtonTag) breakButton.getTag());
				}
			});
		}

		// Method Bind Injection - lunchButton
		if (this.lunchButton != null) {
			this.lunchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onButtonClicked((BaseTimeClockActivity.ButtonTag) lunchButton.getTag());
				}
			});
		}

		// Method Bind Injection - endButton
		if (this.endButton != null) {
			this.endButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onButtonClicked((BaseTimeClockActivity.ButtonTag) endButton.getTag());
				}
			});
		}

		// Method Bind Injection - notesSubmitText
		if (this.notesSubmitText != null) {
			this.notesSubmitText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The field is read when clicked, and leading and trailing whitespace is
					// dropped. For example, "  late  " becomes "late".
					String notes = notesField.getText().toString().trim();
					AppUtils.hideKeyboard(ViewTimeClockActivity_.this);
					// timecard must be non-null here, or reading its id throws
					// NullPointerException. loadExtras sets it only when the ossTimecard extra is
					// present.
					clockOutWithNotes(timecard.id, notes);
				}
			});
		}

		// Method Bind Injection - clockOutButton
		if (this.clockOutButton != null) {
			this.clockOutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onClockButtonClicked();
				}
			});
		}

		// Method Bind Injection - closeButton
		if (this.closeButton != null) {
			this.closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Close and cancel behave identically: both report RESULT_OK to the caller,
					// then finish.
					setResult(RESULT_OK);
					finish();
				}
			});
		}

		// Method Bind Injection - cancelButton
		if (this.cancelButton != null) {
			this.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setResult(RESULT_OK);
					finish();
				}
			});
		}

		// Method Bind Injection - clockInButton
		if (this.clockInButton != null) {
			// The clock-in and clock-out buttons share one handler, onClockButtonClicked, so that
			// handler must tell the two states apart itself.
			this.clockInButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onClockButtonClicked();
				}
			});
		}

		// init runs only after every field is assigned and every listener attached, so it can rely
		// on both.
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// currentBinder is static. The previous value is saved here and restored after the base
		// onCreate; without the restore it would keep pointing at this activity's injector.
		MultiTypeHandler bak = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = injector;
		MultiTypeHandler.registerListener(this);
		// Extras are read before the base onCreate, so timecard and shift are already set for
		// anything that method does. That includes a setContentView call, which notifies the
		// injector.
		loadExtras();
		super.onCreate(savedInstanceState);
		MultiTypeHandler.currentBinder = bak;
	}

	/**
	 * The base layout is set first and the notification follows, so the views exist by the time
	 * the notification carries this activity as the ViewFinder. The other two overloads keep the
	 * same order.
	 */
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		injector.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.notifyListeners(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.notifyListeners(this);
	}

	/**
	 * Re-reads the extras so timecard and shift follow the new intent. Keys absent from it leave
	 * the earlier values in place.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		loadExtras();
	}

	public void loadExtras() {
		Bundle extras = getIntent().getExtras();
		// With no extras bundle, both fields stay as they were.
		if (extras == null) {
			return;
		}
		// Each key is checked separately, so an intent may carry just one of the two. The cast
		// assumes the stored Serializable has the expected type; any other type throws
		// ClassCastException.
		if (extras.containsKey("ossTimecard")) {
			this.timecard = (OSSTimecard) extras.getSerializable("ossTimecard");
		}
		if (extras.containsKey("ossShift")) {
			this.shift = (OSSShift) extras.getSerializable("ossShift");
		}
	}

	/** Runs the base login completion for ViewTimeClockAuthRunnable, which cannot call super. */
	public static void handleAuthResponse(ViewTimeClockActivity_ activity, OSSUser user, OSSAuthResponse response) {
		// The argument order changes here: response comes first for the private helper and for the
		// base method.
		activity.userAuthenticatedNow(response, user);
	}

	/**
	 * Private, so the only route into the base onUserAuthenticated from the posted runnable is
	 * handleAuthResponse.
	 */
	private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user) {
		super.onUserAuthenticated(response, user);
	}

	/** The base scheduleRefresh, for the DelayedRunnable (type 19) that scheduleRefresh posts. */
	@Override
	public void runDelayed(int type) {
		// The type argument is not checked. Any type delivered to this target runs the base
		// scheduleRefresh.
		super.scheduleRefresh();
	}
}
