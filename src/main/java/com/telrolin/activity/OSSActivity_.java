/*
 * Routes BaseActivity callbacks onto threads. The UI-facing ones are posted to
 * threading.MainThreadExecutor. The lifecycle, navigation, alert and auth-success ones are handed
 * to threading.TaskRunner, wrapped so that any Throwable goes to the default uncaught-exception
 * handler. The per-instance bindHelper is made the static MultiTypeHandler.currentBinder only
 * while super.onCreate runs. It is then told about the activity after every setContentView
 * overload, so its listeners see the newly set content.
 */
package com.telrolin.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Subclass of {@link BaseActivity} that runs selected methods on a background task or on the
 * main thread and notifies the view listeners whenever the content view is set.
 */
public final class OSSActivity_ extends BaseActivity implements app.binding.ViewFinder {

	/**
	 * Flag value passed to ActivityNavigator.navigate by navigateToHome; with 0 no flag bits are
	 * set.
	 */
	public static final int defaultFlags = 0;
	/**
	 * One instance per activity, shared by onCreate, which installs it as the current binder, and
	 * by the three setContentView overloads, which notify its listeners.
	 */
	public final app.di.MultiTypeHandler bindHelper = new app.di.MultiTypeHandler(13);

	@Override
	public final void updateState(final int progress, final boolean show) {
		threading.MainThreadExecutor.execute(new Runnable() {

			@Override
			public final void run() {
				// The qualified OSSActivity_.super form is required inside the anonymous Runnable;
				// a plain super call there would refer to the Runnable's own superclass, not
				// BaseActivity.
				OSSActivity_.super.updateState(progress, show);
			}

		});
	}

	@Override
	public final void onBackgrounded() {
		// The try/catch hands any Throwable from super.onBackgrounded to
		// Thread.getDefaultUncaughtExceptionHandler() with the worker thread, so failures reach
		// the process-wide handler instead of stopping inside the task. The same pattern repeats
		// in every TaskRunner override below.
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					OSSActivity_.super.onBackgrounded();
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	@Override
	public final void onForegrounded() {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					OSSActivity_.super.onForegrounded();
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	@Override
	public final void navigateToHome() {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					// The component captured here is the outer activity, not the anonymous task
					// object, which is what ActivityNavigator.navigate receives.
					final OSSActivity_ component = OSSActivity_.this;
					dialogs.ActivityNavigator.navigate(component, defaultFlags);
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	@Override
	public final void showSnackbar(final androidx.coordinatorlayout.widget.CoordinatorLayout layout, final String message) {
		threading.MainThreadExecutor.execute(new Runnable() {

			@Override
			public final void run() {
				OSSActivity_.super.showSnackbar(layout, message);
			}
		});
	}

	@Override
	@app.annotations.Produce
	public void getPushNotificationMessage(final com.telrolin.fcm.OSSFirebaseMsgService.NotificationEvent message) {
		threading.MainThreadExecutor.execute(new Runnable() {

			@Override
			public final void run() {
				OSSActivity_.super.getPushNotificationMessage(message);
			}
		});
	}

	@Override
	@app.annotations.Produce
	public void handleInvalidAccessToken(final com.telrolin.rest.ApiError error) {
		threading.MainThreadExecutor.execute(new Runnable() {

			@Override
			public final void run() {
				OSSActivity_.super.handleInvalidAccessToken(error);
			}
		});
	}

	@Override
	public final void showAlert(final String title, final String description) {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					OSSActivity_.super.showAlert(title, description);
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	@Override
	public final void onCreate(final android.os.Bundle savedInstanceState) {
		// Saves the binder that was current before this activity, so nested or later creations see
		// it again once this onCreate finishes.
		final app.di.MultiTypeHandler helper = app.di.MultiTypeHandler.currentBinder;
		app.di.MultiTypeHandler.currentBinder = bindHelper;
		// The swap must wrap exactly this call: whatever super.onCreate does that reads
		// MultiTypeHandler.currentBinder gets this activity's bindHelper.
		super.onCreate(savedInstanceState);
		// Restored only when super.onCreate returns normally.
		app.di.MultiTypeHandler.currentBinder = helper;
	}

	@Override
	public final void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		// Listeners are notified after super.setContentView, so they run once the new content has
		// been set.
		bindHelper.notifyListeners(this);
	}

	@Override
	public final void refreshUi() {
		threading.MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSActivity_.super.refreshUi();
			}
		});
	}

	@Override
	public final void onBackgroundStop() {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					OSSActivity_.super.onBackgroundStop();
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	@Override
	public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindHelper.notifyListeners(this);
	}

	@Override
	public void setContentView(final View view) {
		// Unlike the other two setContentView overloads this one is not final, but it keeps the
		// same set-then-notify order.
		super.setContentView(view);
		bindHelper.notifyListeners(this);
	}

	@Override
	public final void onUserAuthenticated(final com.telrolin.rest.model.OSSAuthResponse token, final com.telrolin.rest.model.OSSUser user) {
		// Uses the named AuthCallbackTask instead of an anonymous Runnable; the token and user are
		// copied into its fields here and read when it runs.
		threading.MainThreadExecutor.execute(new AuthCallbackTask(token, user));
	}

	@Override
	public final void onBackgroundStart() {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					OSSActivity_.super.onBackgroundStart();
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	@Override
	public final void onForeground() {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					OSSActivity_.super.onForeground();
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

	/**
	 * Inner (non-static) class, so run can reach OSSActivity_.super; its fields hold the token and
	 * user between posting and execution.
	 */
	private class AuthCallbackTask implements Runnable {
		private com.telrolin.rest.model.OSSAuthResponse token;
		private com.telrolin.rest.model.OSSUser user;

		AuthCallbackTask(final com.telrolin.rest.model.OSSAuthResponse token, final com.telrolin.rest.model.OSSUser user) {
			this.token = token;
			this.user = user;
		}

		@Override
		public final void run() {
			OSSActivity_.super.onUserAuthenticated(token, user);
		}

	}

	@Override
	public final void onAuthSuccess(final com.telrolin.rest.model.OSSAuthResponse token) {
		threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {

			@Override
			public final void run() {
				try {
					// Runs on the TaskRunner thread, unlike onUserAuthenticated, which is posted
					// to the main-thread executor.
					OSSActivity_.super.onAuthSuccess(token);
				} catch (final Throwable error) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
				}
			}
		});
	}

}
