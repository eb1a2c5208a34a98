/*
 * Wraps CreateTimeOffActivity so that its setup and most UI calls are routed through a
 * per-activity MultiTypeHandler, TaskRunner or MainThreadExecutor. onCreate reads the time-off
 * record from the intent and makes handler the current binder while the superclass is created. It
 * then sets the layout, and each setContentView variant passes this activity, which is both a
 * ViewFinder and a ViewReadyListener, to the handler's listeners. onViewReady binds the views and
 * the date, employer and send click handlers. Most overrides wrap a super call in a queued task,
 * and static invoke and OnSuper helpers let outside runnables reach superclass bodies. Sending
 * trims the note into timeOff and enqueues a create call with SubmitTimeOffCallback.
 */
package com.telrolin.timeoff.activity.worker;

import com.telrolin.R;

import actions.ActivityAction;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import util.DateUtils2;
import app.datepicker.DatePickerDialogFragment;
import app.datetime.DateTimePickerFragment;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.WorkerEndDateListener;
import app.listeners.WorkerEndTimeListener;
import app.listeners.WorkerStartDateListener;
import app.listeners.WorkerStartTimeListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.camera.util.FragmentTransactions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Date;

/**
 * Implementing both ViewFinder and ViewReadyListener lets the same object supply findViewById2
 * lookups and receive onViewReady.
 */
public final class CreateTimeOffActivity_ 
	extends CreateTimeOffActivity
	implements ViewFinder, ViewReadyListener
{
	public static final int defaultValue;
	/**
	 * Per-instance handler that onCreate makes current during super.onCreate and that each
	 * setContentView variant notifies.
	 */
	public final MultiTypeHandler handler = new MultiTypeHandler(13);
    
	// Makes this activity's handler current while the superclass is created, then restores the previous one.
	@Override
	public final void onCreate(Bundle savedInstanceState) {
        // Saved so the static currentBinder can be put back after super.onCreate; without the
        // restore, any later reader of the static field would keep seeing this activity's handler.
        MultiTypeHandler oldInstance = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = handler;
        // Runs while handler is current and before setContentView below calls
        // handler.notifyListeners.
        MultiTypeHandler.registerListener(this);
        Bundle extras = getIntent().getExtras();
        // The extra is optional; without it timeOff keeps its existing value. It is read before
        // super.onCreate, so superclass setup already sees the passed record.
        if (extras != null && extras.containsKey("ossTimeOff")) {
            timeOff = (OSSTimeOff) extras.getSerializable("ossTimeOff");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = oldInstance;
		// Called after the binder is restored; the setContentView(int) override below then
		// notifies the handler's listeners.
		setContentView(R.layout.activity_create_time_off);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifies only after the layout is inflated, so listeners looking up views through this
		// ViewFinder can find them.
		handler.notifyListeners(this);
	}

	@Override
	public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		// Same notification as the resource-id variant, for a layout given as a view with params.
		handler.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Same again for a view passed without layout params.
		handler.notifyListeners(this);
	}

	@Override
	public final void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
        // Keeps timeOff in step with a replacement intent, as onCreate does; an intent without the
        // extra leaves the current record unchanged.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ossTimeOff")) {
            timeOff = (OSSTimeOff) extras.getSerializable("ossTimeOff");
        }
	}

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each result is cast to the widget type of the superclass field, so a view of another
        // type under that id throws ClassCastException here.
        toolbar = (Toolbar) viewFinder.findViewById2(R.id.add_event_toolbar);
        titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.titleText);
        coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinator);
        forLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_for_placeholder);
        employerText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_employer);
        periodLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_period_placeholder);
        allDayLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_all_day_placeholder);
        startLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_start_placeholder);
        startDateText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_date_start);
        startTimeText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_time_start);
        endsLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_ends_placeholder);
        endDateText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_date_end);
        endTimeText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_time_end);
        messageLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_message_placeholder);
        employerArrow = (ImageView) viewFinder.findViewById2(R.id.iv_employer_arrow);
        employerLayout = (LinearLayout) viewFinder.findViewById2(R.id.ll_employer);
        messageEditText = (EditText) viewFinder.findViewById2(R.id.et_message);
        allDayToggle = (ToggleButton) viewFinder.findViewById2(R.id.tb_all_day);
        sendButton = (Button) viewFinder.findViewById2(R.id.btn_send);
        // The start and end rows are needed only for their click handlers, so they stay local.
        View startLayout = viewFinder.findViewById2(R.id.ll_start);
        View endLayout = viewFinder.findViewById2(R.id.ll_end);
        View employerLayout = this.employerLayout;
        // Each row is wired only if it was found, so a layout lacking one simply skips that
        // handler.
        if (employerLayout != null) {
            employerLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                	CreateTimeOffActivity_ activity = CreateTimeOffActivity_.this;
                	// Opens the employer picker with the current selection; its result comes back
                	// through the activity's result callback under request code 101.
                	Intent intent = new Intent(activity, SelectEmployerActivity_.class);
                	intent.putExtra("selectedCompany", activity.selectedConnection);
                	activity.startActivityForResult(intent, 101, null);
                }
            });
        }        
        if (startLayout != null) {
            startLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                	CreateTimeOffActivity_ activity = CreateTimeOffActivity_.this;
                	// The all-day toggle is read at click time and chooses between a date-only
                	// picker and a date-and-time picker.
                	if (activity.allDayToggle.isChecked()) {
                		String startDate = activity.startDateTime;
                		// Seeds the picker from startDateTime in yyyy-MM-dd form; a null or empty
                		// value falls back to the current date. The second argument is null here,
                		// unlike the end picker.
                		DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(
                				startDate != null && !startDate.isEmpty() ? DateUtils2.parse(activity.startDateTime, "yyyy-MM-dd") : new Date(),
                				null);
                		FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                		androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(supportFragmentManager, supportFragmentManager);
                		// A dialog tagged DATE_TIME_OPTION_DIALOG is removed in the same
                		// transaction that adds the new one, so two such pickers do not stack.
                		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                		if (previous != null) {
                			transaction.remove(previous);
                		}
                		// Putting the transaction on the back stack lets Back dismiss the dialog
                		// and undo the removal together.
                		transaction.addToBackStack(null);
                		// Set before show, so a picked date reaches the activity through
                		// WorkerStartDateListener.
                		dialog.dateListener = new WorkerStartDateListener(activity);
                		dialog.show(transaction, "DATE_OPTION_DIALOG");
                	} else {
                		String startDate = activity.startDateTime;
                		// In timed mode the same field is parsed as yyyy-MM-dd HH:mm:ss; only null
                		// falls back to DateUtils2.defaultStart of now, so an empty string still
                		// goes to the parser.
                		Date date = startDate != null ? DateUtils2.parse(startDate, "yyyy-MM-dd HH:mm:ss") : DateUtils2.defaultStart(new Date());
                		DateTimePickerFragment dialog = DateTimePickerFragment.newInstance(LocaleManager.translate("Common.Save"),
                				LocaleManager.translate("Common.Cancel"), date, null, null, 15);
                		FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                		androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(supportFragmentManager, supportFragmentManager);
                		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                		if (previous != null) {
                			transaction.remove(previous);
                		}
                		transaction.addToBackStack(null);
                		dialog.dateTimeListener = new WorkerStartTimeListener(activity);
                		// Shown under the tag the removal step searches for, so a later tap
                		// replaces this dialog.
                		dialog.show(transaction, "DATE_TIME_OPTION_DIALOG");
                	}
                }
            });
        }        
        if (endLayout != null) {
            endLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                	CreateTimeOffActivity_ activity = CreateTimeOffActivity_.this;
                	// Mirrors the start row, using endDateTime, the end listeners and
                	// DateUtils2.defaultEnd.
                	if (activity.allDayToggle.isChecked()) {
                		String endDate = activity.endDateTime;
                		// Unlike the start picker, this passes the current date as the second
                		// argument.
                		DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(
                				endDate != null && !endDate.isEmpty() ? DateUtils2.parse(activity.endDateTime, "yyyy-MM-dd") : new Date(),
                				new Date());
                		FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                		androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(supportFragmentManager, supportFragmentManager);
                		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                		if (previous != null) {
                			transaction.remove(previous);
                		}
                		transaction.addToBackStack(null);
                		dialog.dateListener = new WorkerEndDateListener(activity);
                		// The date-only dialog uses DATE_OPTION_DIALOG, which the lookup above
                		// does not search for.
                		dialog.show(transaction, "DATE_OPTION_DIALOG");
                	} else {
                		String endDate = activity.endDateTime;
                		Date date = endDate != null ? DateUtils2.parse(endDate, "yyyy-MM-dd HH:mm:ss") : DateUtils2.defaultEnd(new Date());
                		DateTimePickerFragment dialog = DateTimePickerFragment.newInstance(LocaleManager.translate("Common.Save"),
                				LocaleManager.translate("Common.Cancel"), date, null, null, 15);
                		FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                		androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.begin(supportFragmentManager, supportFragmentManager);
                		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                		if (previous != null) {
                			transaction.remove(previous);
                		}
                		transaction.addToBackStack(null);
                		dialog.dateTimeListener = new WorkerEndTimeListener(activity);
                		dialog.show(transaction, "DATE_TIME_OPTION_DIALOG");
                	}
                }
            });
        }        
        View sendButton = this.sendButton;
        if (sendButton != null) {
            sendButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                	CreateTimeOffActivity_ activity = CreateTimeOffActivity_.this;
                	// Copies the trimmed message into timeOff before submitting; this dereferences
                	// timeOff, so it must already be set when the button is tapped.
                	activity.timeOff.notes = activity.messageEditText.getText().toString().trim();
                	activity.submitForm();
                }
            });
        }
        // Runs after every view and handler is bound, so init can rely on them.
        init();
    }
    
	@Override
	public final void refreshData() {
        // Hands the inherited refreshData to TaskRunner instead of running it inline. Any
        // Throwable is given to the default uncaught-exception handler with the running thread, so
        // a failure is reported rather than lost inside the task. The other TaskRunner-based
        // overrides below follow the same pattern.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	// The qualified super reaches CreateTimeOffActivity's body; an unqualified
                	// call would hit this override and queue yet another task.
                	CreateTimeOffActivity_.super.refreshData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void showLoadError() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.super.showLoadError();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void handleAuthResponse(final OSSAuthResponse authorization) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.super.handleAuthResponse(authorization);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void handleUserAuth(final OSSAuthResponse authorization, final OSSUser ossUser) {
		// The runnable is built with the user before the response; invokeUserAuth below puts them
		// back into the superclass parameter order.
		MainThreadExecutor.post(new CreateTimeOffAuthRunnable(this, ossUser, authorization));
	}

	@Override
	public final void showMessage(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.super.showMessage(title, message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void hideLoading() {
		// Queues an ActivityAction for this activity; the inherited hideLoading body is not called
		// directly here.
		MainThreadExecutor.post(new ActivityAction(this, 3));
	}

	@Override
	public final void hideProgress() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.super.hideProgress();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void showProgress(final int progress, final boolean indeterminate) {
		// Posted rather than run inline; progress and indeterminate are captured as finals for the
		// runnable.
		MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
            	CreateTimeOffActivity_.super.showProgress(progress, indeterminate);
            }
        });
	}

	@Override
	public final void refreshUi() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.super.refreshUi();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void clearData() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.super.clearData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void openMainScreen() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	// Navigation is delegated to ActivityNavigator rather than to the inherited
                	// openMainScreen.
                	ActivityNavigator.open(CreateTimeOffActivity_.this, 0);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
	}

	@Override
	public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
		// Like showErrorSnackbar, this queues a helper object instead of calling super directly.
		MainThreadExecutor.post(new BackgroundTaskRunnable(this, message, coordinatorLayout, 0));
	}

	@Override
	public final void showErrorSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
		// CoordinatorRunnable later calls showErrorSnackbarOnSuper with these same values.
		MainThreadExecutor.post(new CoordinatorRunnable(coordinatorLayout, this, message));
	}

	// Lets CoordinatorRunnable reach the inherited implementation instead of this override.
	public static void showErrorSnackbarOnSuper(CoordinatorLayout coordinatorLayout, CreateTimeOffActivity_ activity, String message) {
		activity.superShowErrorSnackbar(coordinatorLayout, message);
	}

	/**
	 * Static entry point for outside code to run the inherited showSnackbar; calling
	 * activity.showSnackbar instead would reach this class's override and post again.
	 */
	public static void invokeShowSnackbar(CoordinatorLayout coordinatorLayout, CreateTimeOffActivity_ activity, String message) {
		activity.superShowSnackbar(coordinatorLayout, message);
	}

	/**
	 * Private instance bridges are needed because super can only be used from this class's own
	 * instance code.
	 */
	private void superShowSnackbar(CoordinatorLayout coordinatorLayout, String message) {
		super.showSnackbar(coordinatorLayout, message);
	}

	/**
	 * Takes the user before the response and passes them on in the superclass order.
	 */
	public static void invokeUserAuth(CreateTimeOffActivity_ activity, OSSUser user, OSSAuthResponse response) {
		activity.superHandleUserAuth(response, user);
	}

	private void superHandleUserAuth(OSSAuthResponse response, OSSUser user) {
		super.handleUserAuth(response, user);
	}

	private void superShowErrorSnackbar(CoordinatorLayout coordinatorLayout, String message) {
		super.showErrorSnackbar(coordinatorLayout, message);
	}

    @Override
    public final void showSnackbarWithCallback(final CoordinatorLayout coordinatorLayout, final String message, Snackbar.Callback actionCallback) {
		// The cast runs on the calling thread before posting: a callback of any other type throws
		// ClassCastException here, while null passes through.
		final SubmitSnackbarCallback submitCallback = (SubmitSnackbarCallback) actionCallback;
		MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
            	CreateTimeOffActivity_.super.showSnackbarWithCallback(coordinatorLayout, message, submitCallback);
            }
        });
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
    	// Both event handlers queue the inherited body through MainThreadExecutor instead of
    	// running it inside the event call.
    	MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
            	CreateTimeOffActivity_.super.getPushNotificationMessage(message);
            }
        });
    }  
	
    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
    	MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
            	CreateTimeOffActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }
    
    public final void submitForm() {
        // Queued through TaskRunner like the other deferred methods; the request itself is built
        // in sendTimeOffRequest.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                	CreateTimeOffActivity_.sendTimeOffRequest(CreateTimeOffActivity_.this);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
    
    public static void sendTimeOffRequest(CreateTimeOffActivity_ self){
        // Requests indeterminate progress first; showProgress only posts, so the indicator appears
        // through MainThreadExecutor while the call is built.
        self.showProgress(0, true);
		// Keeps the call in the call field; the request sends timeOff as the send button left it,
		// with notes already trimmed.
		self.call = self.apiClient.service().createTimeOff(self.timeOff);
		// Enqueued rather than executed in place; SubmitTimeOffCallback receives the outcome for
		// this activity.
		self.call.enqueue(new SubmitTimeOffCallback(self));
    }
    
    /**
     * defaultValue gets its value here instead of in its declaration, so it is not a compile-time
     * constant and is read from the field at run time.
     */
    static
	{
		defaultValue = 0;
	}
}
