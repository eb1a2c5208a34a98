/*
 * Extends ActivityWithSingleFragment with view binding and thread dispatch. onCreate installs this
 * activity's notifier as the current MultiTypeHandler binder while the base onCreate runs, and
 * every setContentView overload then tells registered listeners that views exist. The overridden
 * callbacks forward to the base versions. setLoading, showSnackbar, reloadData, the event handlers
 * and onUserLoggedIn are posted to the main thread through MainThreadExecutor. The rest run as
 * TaskRunner background tasks, which send any Throwable to the default uncaught exception handler.
 * The static bridges let helper runnables reach the base versions directly.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import events.EventHandler;
import app.di.MultiTypeHandler;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

public final class ActivityWithSingleFragment_ extends ActivityWithSingleFragment implements ViewFinder, ViewReadyListener {

	public static final int initialStep = 0;
	/**
	 * Notifier fired after each setContentView. It is the current binder only during onCreate.
	 */
	public final MultiTypeHandler onViewChangedNotifier_ = new MultiTypeHandler(13);
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The previous binder is saved and restored after super.onCreate, so the swap affects only
		// bindings made while this activity is being created.
		MultiTypeHandler previousNotifier = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = onViewChangedNotifier_;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		readSignUpExtras();
		// Registers this activity while onViewChangedNotifier_ is still the current binder.
		MultiTypeHandler.registerListener(this);
		super.onCreate(savedInstanceState);
		MultiTypeHandler.currentBinder = previousNotifier;
		// Runs after the binder is restored. This goes through the override below, which notifies
		// listeners once the layout is inflated.
		setContentView(R.layout.activity_fragment_container_with_switch);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyListeners(this);
	}

	@Override
	public final void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras so signUpOptions follows the new intent. The old value is kept when
		// the new intent lacks the key.
		readSignUpExtras();
	}

	public final void readSignUpExtras() {
		Bundle args = this.getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("sign_up_options")) {
				signUpOptions = ((ActivityWithSingleFragment.SignUpOption) args.getSerializable("sign_up_options"));
			}
			if (args.containsKey("phoneNumber")) {
				String phoneNumber = args.getString("phoneNumber");
			}
		}
	}

	@Override
	public final void reloadData() {
		// Method reference to the base reloadData, so the posted task skips this override and does
		// not post again.
		Runnable runnable = ActivityWithSingleFragment_.super::reloadData;
		MainThreadExecutor.post(runnable);
	}

	@Override
	public final void openMainScreen() {
		// Runs the base openMainScreen as a TaskRunner task. Any Throwable is handed to the
		// default uncaught exception handler along with the current thread.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.openMainScreen();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void showErrorDialog() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.showErrorDialog();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void showSnackbar(CoordinatorLayout layout, String message) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ActivityWithSingleFragment_.super.showSnackbar(layout, message);
			}
		};
		MainThreadExecutor.post(runnable);
	}

	@Override
	public final void showMessage(String title, String message) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.showMessage(title, message);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void hideKeyboard() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.hideKeyboard();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void setLoading(final int progress, final boolean show) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ActivityWithSingleFragment_.super.setLoading(progress, show);
			}
		};
		MainThreadExecutor.post(runnable);
	}

	@Override
	public final void dismissDialog() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.dismissDialog();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void onAuthResponse(OSSAuthResponse authResponse) {
		final OSSAuthResponse authResponse_ = authResponse;
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.onAuthResponse(authResponse_);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void onUserLoggedIn(OSSAuthResponse authResponse, OSSUser user) {
		// UserAuthRunnable takes the user before the response, the reverse of this method's
		// parameter order.
		Runnable runnable = new UserAuthRunnable(this, user, authResponse);
		MainThreadExecutor.post(runnable);
	}

	@Override
	public final void onRefresh() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.onRefresh();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public final void onRetry() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public void run() {
				try {
					ActivityWithSingleFragment_.super.onRetry();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	@EventHandler
	public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent message) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ActivityWithSingleFragment_.super.getPushNotificationMessage(message);
			}
		};
		MainThreadExecutor.post(runnable);
	}

	@Override
	@EventHandler
	public void handleInvalidAccessToken(ApiError error) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ActivityWithSingleFragment_.super.handleInvalidAccessToken(error);
			}
		};
		MainThreadExecutor.post(runnable);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyListeners(this);
	}

	/** Runs the base reloadData. */
	public static void afterCreateAccountSuccess(ActivityWithSingleFragment_ activity) {
		// Static entry that reaches the base reloadData directly, skipping the override that posts
		// to the main thread.
		activity.superReloadData();
	}

	/**
	 * A super call can only be made from inside the instance, so the static bridge goes through
	 * this private helper.
	 */
	private void superReloadData() {
		super.reloadData();
	}

	/** Runs the base onUserLoggedIn; UserAuthRunnable calls it on the main thread. */
	public static void onAuthenticated2(ActivityWithSingleFragment_ activity, OSSUser user, OSSAuthResponse response) {
		activity.superOnUserLoggedIn(response, user);
	}

	private void superOnUserLoggedIn(OSSAuthResponse response, OSSUser user) {
		// Calls the base version directly. Calling onUserLoggedIn here would go through the
		// override, which would post a new UserAuthRunnable instead of running the base login
		// handling.
		super.onUserLoggedIn(response, user);
	}
}
