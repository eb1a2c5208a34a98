/*
 * Wraps callbacks inherited from ProfileEditBaseActivity so that each one runs on a chosen thread,
 * and hooks view binding into activity creation. Refresh, save start, auth success, two-string
 * result, cancel, resume, stop and default-screen navigation are queued on TaskRunner.
 * Authenticated user, request result, snackbar, push message, invalid token and clock refresh are
 * posted through MainThreadExecutor. Each wrapper then calls the superclass version. onCreate
 * points the shared static MultiTypeHandler binder at this instance's viewInjector while
 * super.onCreate runs, and every setContentView overload calls notifyListeners with this activity,
 * which is both ViewFinder and ViewReadyListener. Static bridge methods let outside code reach two
 * superclass methods directly.
 */
package com.telrolin.activity.profile.worker;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSProfileEditActivity_ extends ProfileEditBaseActivity implements ViewFinder, ViewReadyListener {

	/**
	 * Screen type that openDefaultScreen passes to ActivityNavigator.navigate; it is the only
	 * value used there.
	 */
	public static final int DEFAULT_ACTION = 0;
	/**
	 * Per-instance binder that is installed as MultiTypeHandler.currentBinder during onCreate and
	 * notified after each setContentView.
	 */
	public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

	@Override
	public final void onProfileRefresh() {

		// The superclass call runs later on TaskRunner's thread, so this method returns before the
		// refresh work happens and callers cannot rely on its effects on return.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onProfileRefresh();
				} catch (Throwable th) {
					// Any Throwable, Errors included, is handed to the process-wide default
					// handler instead of being thrown on TaskRunner's thread; every background
					// wrapper below repeats this pattern.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onSaveStarted() {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onSaveStarted();
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onAuthSuccess(final OSSAuthResponse ar) {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onAuthSuccess(ar);
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {

		// Posted to the main thread with no try/catch, so a failure here surfaces on the main
		// thread itself; the parameters are final so the runnable can capture them.
		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileEditActivity_.super.onUserAuthenticated(response, user);
			}
		});
	}

	@Override
	public final void onTwoStringResult(final String action, final String message) {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onTwoStringResult(action, message);
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onCancelled() {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onCancelled();
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onRequestResult(final int requestCode, final boolean successful) {

		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileEditActivity_.super.onRequestResult(requestCode, successful);
			}
		});

	}

	@Override
	public final void onResumeTask() {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onResumeTask();
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onStopTask() {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_.super.onStopTask();
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void openDefaultScreen() {

		// Navigation is started from a background task, not from the main thread, and it always
		// uses DEFAULT_ACTION (0).
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileEditActivity_ ossProfileEditActivity_ = OSSProfileEditActivity_.this;
					int screenType = DEFAULT_ACTION;
					ActivityNavigator.navigate(ossProfileEditActivity_, screenType);
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void showSnackbar(final CoordinatorLayout view, final String message) {

		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileEditActivity_.super.showSnackbar(view, message);
			}
		});

	}

	@Produce
	@Override public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {

		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileEditActivity_.super.getPushNotificationMessage(pushMessage);

			}
		});
	}

	@Produce
	@Override public void handleInvalidAccessToken(final ApiError apiError) {

		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileEditActivity_.super.handleInvalidAccessToken(apiError);

			}
		});
	}

	@Override
	public final void onViewReady(final ViewFinder viewFinder) {

		// Both casts throw ClassCastException if the found view has a different type.
		toolbar = (Toolbar)viewFinder.findViewById2(R.id.toolbar);
		titleView = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.title);
		// init runs only after toolbar and titleView are both assigned, so it can use them.
		init();
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		// Saves the current static binder so it can be put back; while super.onCreate runs, any
		// code that reads MultiTypeHandler.currentBinder gets this activity's viewInjector.
		final MultiTypeHandler onBinderChanged = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = viewInjector;
		// Registration happens before super.onCreate, so this activity is already known to
		// MultiTypeHandler for anything the superclass does during creation.
		MultiTypeHandler.registerListener(this);
		super.onCreate(bundle);
		// Restored before setContentView, so setting the content runs with the previous binder in
		// place again.
		MultiTypeHandler.currentBinder = onBinderChanged;
		// Goes through this class's int overload, which notifies viewInjector once the layout is
		// set.
		setContentView(2131558481);

	}

	@Override
	public final void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		// Notification follows the superclass call so that the new content is already attached
		// when listeners receive this activity as the ViewFinder.
		viewInjector.notifyListeners(this);
	}

	@Override public final void refreshTimeClock() {
		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileEditActivity_.super.refreshTimeClock();
			}
		});
	}

	@Override
	public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
		// Same set-then-notify order as the int overload.
		super.setContentView(view, layoutParams);
		viewInjector.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		// Same set-then-notify order; each call to any overload notifies viewInjector again.
		super.setContentView(view);
		viewInjector.notifyListeners(this);
	}

    /** Bridge for ActivityActionRunnable (step 2): the inherited applyStatusBarStyle, on the main thread. */
    public static void invokeSuperUiTask(OSSProfileEditActivity_ activity) {
        // A static method cannot use super, so it delegates to a private instance method that can.
        activity.superApplyStatusBarStyle();
    }

    private void superApplyStatusBarStyle() {
        super.applyStatusBarStyle();
    }

    /** Lets the posted runnable reach the superclass onUserAuthenticated. */
    public static void callSuperHandleUserResponse(OSSProfileEditActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The parameters are reordered here: the bridge takes user then response, but the
        // superclass takes response then user. Using the private bridge reaches
        // super.onUserAuthenticated directly and skips this class's final override, which would
        // post the call to the main thread again.
        activity.superonUserAuthenticatedBridge(response, user);
    }

    private void superonUserAuthenticatedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(response, user);
    }
}
