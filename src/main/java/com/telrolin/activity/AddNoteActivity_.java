/*
 * Screen where the user types a note and hands it back to the caller. The save button returns the
 * trimmed text as the "MESSAGE" extra with RESULT_OK, while cancel and back return
 * RESULT_CANCELED. Callers build the launch intent with IntentBuilder, and readIntentExtras copies
 * its extras into fields before the superclass onCreate runs. For binding, onCreate registers the
 * activity while helper is the current binder; each setContentView overload then calls
 * helper.notifyListeners with this activity as the ViewFinder that onViewReady reads its views
 * from. Most superclass UI callbacks are re-dispatched through TaskRunner or MainThreadExecutor
 * rather than run in place.
 */
package com.telrolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import base.LoadingActivity;

import app.runnables.DelayedRunnable;

import events.EventHandler;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import ui.ScreenHelper;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import intents.ActivityIntentBuilder;

import results.ActivityResult;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class AddNoteActivity_ extends LoadingActivity implements ViewFinder, ViewReadyListener {
	/**
	 * Set to 0 by the static initializer; showSoftKeyboard is its only reader in this class.
	 */
	public static final int REQUEST_CODE;
	/**
	 * Binder made current during onCreate and notified by every setContentView overload.
	 */
	public final MultiTypeHandler helper = new MultiTypeHandler(13);
	/** Lets AddNoteRunnable reach the superclass onUserAuthenticated. */
	public static void invokeSuperUserAuthenticated(AddNoteActivity_ activity, OSSUser user, OSSAuthResponse response) {
		// Passes the arguments in the reversed order the private helper takes them.
		activity.callSuperUserAuthenticated(response, user);
	}
	/**
	 * Calls the superclass directly, bypassing this class's onUserAuthenticated override, which
	 * would only post the call to MainThreadExecutor.
	 */
	private void callSuperUserAuthenticated(OSSAuthResponse response, OSSUser user) {
		super.onUserAuthenticated(response, user);
	}

	static {
		REQUEST_CODE = 0;
	}

	/**
	 * Collects extras for launching this activity. Only "screenTitle" and "description" are set
	 * here, while readIntentExtras also accepts "charLimit", "isOptional" and "message".
	 */
	public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
		public final void setDescription(String description) {
			this.intent.putExtra("description", description);
		}

		public final void setScreenTitle(String screenTitle) {
			this.intent.putExtra("screenTitle", screenTitle);
		}

		/** The names the availability screens call setScreenTitle and setDescription by. */
		public final IntentBuilder title(String screenTitle) {
			setScreenTitle(screenTitle);
			return this;
		}

		public final IntentBuilder subtitle(String description) {
			setDescription(description);
			return this;
		}

		/**
		 * With an Activity context, the launch reports back to that activity under requestCode.
		 * With any other context, the activity is started plainly and requestCode is ignored, so
		 * no result comes back. The returned ActivityResult is built the same way in both cases.
		 */
		public final ActivityResult startForResult(int requestCode) {
			Context context = this.context;
			boolean isActivity = context instanceof Activity;
			Intent intent = this.intent;
			if (isActivity) {
				((Activity) context).startActivityForResult(intent, requestCode, null);
			} else {
				context.startActivity(intent);
			}
			return new ActivityResult(8);
		}

		public IntentBuilder(Context context, Class clazz) {
			super(context,clazz);
		}
	}

	public static IntentBuilder intent(final Context context) {
		return intentBuilder(context);
	}

	/**
	 * Same as intent(context); both build an IntentBuilder aimed at this class.
	 */
	public static IntentBuilder intentBuilder(final Context context) {
		return new IntentBuilder(context, AddNoteActivity_.class);
	}

	@Override
	public final void hideLoading() {
		// The superclass call is handed to TaskRunner, and any Throwable it throws goes to the
		// current default uncaught exception handler instead of propagating; after
		// TelrolinApplication.onCreate that is its CrashHandler.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.hideLoading();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});

	}

	@Override
	public final void showLoading() {
		// Same TaskRunner hand-off and error routing as hideLoading.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.showLoading();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void onAuthSuccess(final OSSAuthResponse auth) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.onAuthSuccess(auth);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void onUserAuthenticated(final OSSAuthResponse auth, final OSSUser user) {
		// Posted to MainThreadExecutor without a try/catch, so this class does not route an
		// exception here to the uncaught handler.
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				AddNoteActivity_.super.onUserAuthenticated(auth, user);
			}
		});
	}

	@Override
	public final void showMessage(final String message, final String callFrom) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.showMessage(message, callFrom);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void showRetry() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.showRetry();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void setBusy(final int irc, final boolean toast) {
		// Like onUserAuthenticated, posted to the main-thread executor, with irc and toast
		// captured as they were at call time.
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				AddNoteActivity_.super.setBusy(irc, toast);
			}
		});
	}

	@Override
	public final void dismissDialog() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.dismissDialog();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void showEmptyState() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_.super.showEmptyState();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void showSoftKeyboard() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public void execute() {
				try {
					AddNoteActivity_ activity = AddNoteActivity_.this;
					int requestCode = AddNoteActivity_.REQUEST_CODE;
					// Unlike the other TaskRunner overrides, this one does not call the superclass
					// method; it calls ScreenHelper.apply with this activity and 0.
					ScreenHelper.apply(activity, 0);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String idToken) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AddNoteActivity_.super.showSnackbar(coordinatorLayout,idToken);
            }
        });
    }

	@Override
	@EventHandler
	public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
		// Event deliveries are re-posted to the main-thread executor before the superclass handles
		// them.
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				AddNoteActivity_.super.getPushNotificationMessage(pushMessage);
			}
		});
	}

	@Override
	@EventHandler
	public void handleInvalidAccessToken(final ApiError apiError) {
		MainThreadExecutor.post(new Runnable() {

			@Override
			public void run() {
				AddNoteActivity_.super.handleInvalidAccessToken(apiError);
			}
		});
	}

	@Override
	public final void onViewReady(ViewFinder viewFinder) {
		// Every view is looked up through the given ViewFinder, and a click listener is attached
		// to the save, cancel and back views only when that lookup returned a view.
		CoordinatorLayout coordinatorlayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.mainView);
		titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.scrnTitle);
		descriptionText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.messageTitle);
		cancelButton = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.cancelBtn);
		footerText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.footerItem);
		noteInput = (EditText) viewFinder.findViewById2(R.id.englishEditText);
		saveButton = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.okBtn);
		View view2 = viewFinder.findViewById2(R.id.backBtn);
		View view = saveButton;
		if (view != null) {
			view.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View onClick) {

					AppUtils.hideKeyboard(AddNoteActivity_.this);
					Intent intent = new Intent();
					// The input is trimmed, so "  buy milk " comes back to the caller as "buy
					// milk".
					intent.putExtra("MESSAGE",noteInput.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					// setResult runs before onBackPressed closes the screen, so the OK result and
					// its data are what the caller receives.
					onBackPressed();
				}

			});
		}
		View view1 = cancelButton;
		if (view1 != null) {
			view1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View onClick) {

					// Cancel finishes directly, while the back view goes through onBackPressed;
					// both report RESULT_CANCELED with no data.
					setResult(Activity.RESULT_CANCELED);
					finish();
				}

			});
		}
		if (view2 != null) {
			view2.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View onClick) {
					setResult(Activity.RESULT_CANCELED);
					onBackPressed();
				}

			});
		}
	}

	/**
	 * Each field is overwritten only when its key is present, so missing extras, or no extras
	 * bundle at all, leave the current values untouched.
	 */
	public final void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("screenTitle")) {
				screenTitle = extras.getString("screenTitle");
			}
			if (extras.containsKey("description")) {
				description = extras.getString("description");
			}
			if (extras.containsKey("charLimit")) {
				charLimit = extras.getInt("charLimit");
			}
			if (extras.containsKey("isOptional")) {
				isOptional = extras.getBoolean("isOptional");
			}
			if (extras.containsKey("message")) {
				message = extras.getString("message");
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The previous binder is saved and restored after super.onCreate, so this activity's
		// helper is current only while its own creation runs. readIntentExtras runs before
		// super.onCreate so the superclass sees the extras.
		MultiTypeHandler previous = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = this.helper;
		MultiTypeHandler.registerListener(this);
		readIntentExtras();
		super.onCreate(savedInstanceState);
		MultiTypeHandler.currentBinder = previous;
	}

	@Override
	public final void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Notified after the superclass has set the layout, so lookups made through this
		// ViewFinder can reach the new views.
		this.helper.notifyListeners(this);
	}

	@Override
	public final void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Extras are re-read so the fields follow the new intent; this method does not update
		// views already bound.
		readIntentExtras();
	}

	@Override
	public final void refresh() {
		// The refresh is deferred by posting a DelayedRunnable for this activity to the
		// main-thread executor.
		MainThreadExecutor.post(new DelayedRunnable(this, 3));
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.helper.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.helper.notifyListeners(this);
	}
}
