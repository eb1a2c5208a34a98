/*
 * Wraps callbacks inherited from PositionWorkerActivity so that each one runs on a chosen thread,
 * and hooks view binding into activity creation. Background work such as refresh, save start, auth
 * success, two-string result, cancel, resume, stop and default-screen navigation goes through
 * TaskRunner. UI-facing callbacks (authenticated user, request result, snackbar, push message,
 * invalid token, clock refresh) are posted through MainThreadExecutor before calling the
 * superclass. onCreate temporarily installs this instance's viewInjector as the static
 * MultiTypeHandler binder, and each setContentView overload then notifies it with this activity as
 * the ViewFinder. Two static bridges give outside callers direct access to superclass
 * onUserAuthenticated and refreshTimeClock.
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

public final class OSSProfileSkillAddActivity_ extends PositionWorkerActivity implements ViewFinder, ViewReadyListener {

	/**
	 * Passed as the screen type by openDefaultScreen; no other value reaches
	 * ActivityNavigator.navigate from this class.
	 */
	public static final int DEFAULT_ACTION = 0;
	/**
	 * Binder owned by this activity; it is made the static current binder only for the duration of
	 * super.onCreate.
	 */
	public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

	@Override
	public final void onProfileRefresh() {

		// Deferred to TaskRunner, so the superclass refresh has not necessarily run when this
		// method returns.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileSkillAddActivity_.super.onProfileRefresh();
				} catch (Throwable th) {
					// Catching Throwable keeps failures off TaskRunner's thread and routes them to
					// the default uncaught-exception handler; the other background wrappers here
					// do the same.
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
					OSSProfileSkillAddActivity_.super.onSaveStarted();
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
					OSSProfileSkillAddActivity_.super.onAuthSuccess(ar);
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {

		// No try/catch on main-thread posts: an exception from the superclass propagates on the
		// main thread.
		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileSkillAddActivity_.super.onUserAuthenticated(response, user);
			}
		});
	}

	@Override
	public final void onTwoStringResult(final String action, final String message) {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileSkillAddActivity_.super.onTwoStringResult(action, message);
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
					OSSProfileSkillAddActivity_.super.onCancelled();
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
				OSSProfileSkillAddActivity_.super.onRequestResult(requestCode, successful);
			}
		});

	}

	@Override
	public final void onResumeTask() {

		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileSkillAddActivity_.super.onResumeTask();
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
					OSSProfileSkillAddActivity_.super.onStopTask();
				} catch (Throwable th) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
				}
			}
		});

	}

	@Override
	public final void openDefaultScreen() {

		// The navigate call is made from a background task rather than the main thread.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void run() {
				try {
					OSSProfileSkillAddActivity_ ossProfileSkillAddActivity_ = OSSProfileSkillAddActivity_.this;
					int screenType = DEFAULT_ACTION;
					ActivityNavigator.navigate(ossProfileSkillAddActivity_, screenType);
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
				OSSProfileSkillAddActivity_.super.showSnackbar(view, message);
			}
		});

	}

	@Produce
	@Override public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {

		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileSkillAddActivity_.super.getPushNotificationMessage(pushMessage);

			}
		});
	}

	@Produce
	@Override public void handleInvalidAccessToken(final ApiError apiError) {

		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileSkillAddActivity_.super.handleInvalidAccessToken(apiError);

			}
		});
	}

	@Override
	public final void onViewReady(final ViewFinder viewFinder) {

		// Both lookups are cast to concrete view types, and a mismatched view type throws
		// ClassCastException.
		toolbar = (Toolbar)viewFinder.findViewById2(R.id.toolbar);
		titleView = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.title);
		// Called last so that init sees both fields already set.
		init();
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		// Keeps the previous static binder; during super.onCreate, MultiTypeHandler.currentBinder
		// refers to this activity's viewInjector.
		final MultiTypeHandler onBinderChanged = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = viewInjector;
		// Done before super.onCreate so that this activity is registered with MultiTypeHandler
		// throughout the superclass's creation steps.
		MultiTypeHandler.registerListener(this);
		super.onCreate(bundle);
		// The previous binder is back in place before the layout is set below.
		MultiTypeHandler.currentBinder = onBinderChanged;
		// Calls this class's int overload, so viewInjector is notified right after the layout is
		// attached.
		setContentView(2131558483);

	}

	@Override
	public final void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		// The superclass sets the content first, so listeners notified here get a ViewFinder whose
		// views already exist.
		viewInjector.notifyListeners(this);
	}

	@Override public final void refreshTimeClock() {
		// Posted to the main thread; afterSkillCreated below is the path that skips this posting.
		MainThreadExecutor.execute(new Runnable() {
			@Override
			public final void run() {
				OSSProfileSkillAddActivity_.super.refreshTimeClock();
			}
		});
	}

	@Override
	public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		// Same set-then-notify order as the int overload.
		viewInjector.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Same order again; notification repeats each time content is set.
		viewInjector.notifyListeners(this);
	}

    /** Lets the posted runnable reach the superclass onUserAuthenticated. */
    public static void callSuperHandleUserResponse(OSSProfileSkillAddActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The static signature takes user before response and swaps them back for the superclass.
        // The private bridge calls super.onUserAuthenticated directly, so this class's final
        // override and its main-thread post are skipped.
        activity.superonUserAuthenticatedBridge(response, user);
    }

    private void superonUserAuthenticatedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** Lets TaskRunnable case 0 run the inherited refreshTimeClock on the main thread. */
    public static void afterSkillCreated(OSSProfileSkillAddActivity_ activity) {
        // The private helper calls super.refreshTimeClock directly, which bypasses this class's
        // override that posts to MainThreadExecutor, so the work runs on whatever thread calls
        // this method.
        activity.superRefreshTimeClock();
    }

    private void superRefreshTimeClock() {
        super.refreshTimeClock();
    }
}
