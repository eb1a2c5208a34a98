/*
 * Swap-request screen built on ShiftSwapActivity. It reads the "guid" extra into workerId, binds
 * views through its own MultiTypeHandler when the content view is set, and then runs init from
 * onViewReady. Many inherited steps are rerouted: some run on a TaskRunner background task, with
 * any throwable passed to the default uncaught-exception handler, and others are posted to the
 * main thread through MainThreadExecutor. The send button gathers the adapter's shifts and, if
 * there are any, sends them with updateShiftAction(workerId, "swap", ...). Static helpers and
 * private super-callers let posted tasks reach the inherited code without going back through these
 * overrides.
 */
package com.telrolin.activity.shift.worker;

import app.actions.TaskRunnable;
import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;
import app.shifts.ShiftListAdapter;

import dialogs.ActivityNavigator;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class OSSShiftSwapList_ extends ShiftSwapActivity implements ViewFinder, ViewReadyListener {

	public static final int DEFAULT_PAGE = 0;
	/**
	 * Per-activity binder, made current only while super.onCreate runs and notified whenever a
	 * content view is set.
	 */
	public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);

	// Static entry points to the inherited implementations.
	public static void callSuperOnUserResponse(OSSShiftSwapList_ activity, OSSUser user, OSSAuthResponse response) {
		// The arguments are reordered to (response, user) to match the inherited
		// onUserAuthenticated.
		activity.superOnUserResponse(response, user);
	}

	public static void afterReloadShiftMarketplaceShifts(OSSShiftSwapList_ activity) {
		// Calls the inherited refreshUi directly, skipping the override below that would post it
		// again.
		activity.superUpdateUi();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Install this activity's binder while the superclass is created, then restore the previous one.
		MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = viewBinder;
		MultiTypeHandler.registerListener(this);

		// workerId is set before super.onCreate, so it is already in place for the inherited
		// creation code. A missing bundle or key leaves workerId unchanged.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("guid")) {
				this.workerId = extras.getString("guid");
			}
		}
		super.onCreate(savedInstanceState);
		MultiTypeHandler.currentBinder = previousBinder;
		// This runs after the previous binder is restored. The override then notifies viewBinder,
		// which leads to onViewReady and init only once the layout exists.
		setContentView(R.layout.activity_shiftlistview2);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each of the three setContentView overloads notifies listeners after inflating, so view
		// lookups find the new layout.
		viewBinder.notifyListeners(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewBinder.notifyListeners(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewBinder.notifyListeners(this);
	}

	@Override
	public final void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A new intent with "guid" replaces workerId; without that key the old value stays.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("guid")) {
				this.workerId = extras.getString("guid");
			}
		}
	}

	@Override
	public final void refreshUi() {
		// Hands the refresh to the main thread as a TaskRunnable rather than running it inline.
		MainThreadExecutor.post(new TaskRunnable(this, 7));
	}

	@Override
	public final void onBackground() {
		// Runs the inherited method on a background task. A throwable is passed to the default
		// uncaught-exception handler, because it would not reach the caller's thread.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.onBackground();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void onBackgrounded() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.onBackgrounded();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void onAuthSuccess(final OSSAuthResponse response) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.onAuthSuccess(response);
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
		// Posted to the main thread; the static callSuperOnUserResponse above reaches the
		// inherited version without going back through this posting override.
		MainThreadExecutor.post(new AuthRunnable(this, user, response));
	}

	@Override
	public final void showAlert(final String title, final String message) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.showAlert(title, message);
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void onForeground() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.onForeground();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void authenticateAndLoad() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.authenticateAndLoad();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void loadShifts() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.loadShifts();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void onForegrounded() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.onForegrounded();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void onBackgroundStart() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_.super.onBackgroundStart();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	public final void updateAdapter() {
		// Posted twice so the update runs after anything already queued on the main thread.
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				MainThreadExecutor.post(new Runnable() {
					@Override
					public final void run() {
						OSSShiftSwapList_.super.updateAdapter();
					}
				});
			}
		});
	}

	@Override
	@EventHandler
	public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
		// Event handlers may be called off the main thread, so the inherited handler is posted to
		// the main thread.
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				OSSShiftSwapList_.super.getPushNotificationMessage(message);
			}
		});
	}

	@Override
	@EventHandler
	public void handleInvalidAccessToken(final ApiError error) {
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				OSSShiftSwapList_.super.handleInvalidAccessToken(error);
			}
		});
	}

	@Override
	public final void onViewReady(ViewFinder finder) {
		// Each field must be assigned before init below, because init uses these views.
		refreshLayout = (SwipeRefreshLayout) finder.findViewById2(R.id.swipe_container);
		coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.mainContent);
		recyclerView = (RecyclerView) finder.findViewById2(R.id.my_shiftlist_recycler_view);
		sendButton = (Button) finder.findViewById2(R.id.sendButton);
		toolbar = (Toolbar) finder.findViewById2(R.id.toolbar);
		titleView = (OSSCustomFontTextView) finder.findViewById2(R.id.toolbar_title);
		emptyView = (OSSEmptyView) finder.findViewById2(2131362325);
		{
			View view = this.sendButton;
			// The click listener is added only if the layout has a send button.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						// Copies the adapter's shifts into a new OSSShiftList. With 2 shifts the
						// array has length 2 and the request is sent; with none, shifts is never
						// assigned, so the error snackbar is shown.
						ShiftListAdapter adapter = OSSShiftSwapList_.this.adapter;
						OSSShiftList list = new OSSShiftList();
						ArrayList adapterShifts = adapter.shifts;
						if (adapterShifts.size() > 0) {
							list.shifts = (OSSShift[]) (adapterShifts.toArray(new OSSShift[adapterShifts.size()]));
						}
						if (list.shifts != null && list.shifts.length > 0) {
							OSSShiftSwapList_.this.sendSwapRequest(list);
						} else {
							OSSShiftSwapList_.this.showSnackbar(OSSShiftSwapList_.this.coordinatorLayout, LocaleManager.translate("Shifts.Swap.SendRequestSelectionError"));
						}
					}
				});
			}
		}
		// Runs last so that every view field above is set first.
		this.init();
	}

	@Override
	public final void updateState(int progress, boolean visible) {
		// Copied into finals so the posted Runnable can capture them.
		final int i = progress;
		final boolean b = visible;
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				OSSShiftSwapList_.super.updateState(i, b);
			}
		});
	}

	@Override
	public final void showSnackbar(final CoordinatorLayout layout, final String message) {
		MainThreadExecutor.post(new Runnable() {
			@Override
			public final void run() {
				OSSShiftSwapList_.super.showSnackbar(layout, message);
			}
		});
	}
	/**
	 * Opens the navigator at page DEFAULT_PAGE (0) from a background task.
	 */
	public final void onSwapRequested() {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					OSSShiftSwapList_ activity = OSSShiftSwapList_.this;
					int page = DEFAULT_PAGE;
					ActivityNavigator.navigate(activity, page);
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	public final void sendSwapRequest(final OSSShiftList list) {
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
			@Override
			public final void execute() {
				try {
					// This is the overridden updateState, so calling it from the background task
					// posts the change to the main thread.
					updateState(0, true);
					currentCall = shiftApi.getService().updateShiftAction(workerId, "swap", list);
					// The response goes to MultiTargetCallback with this activity as its target.
					currentCall.enqueue(new MultiTargetCallback(OSSShiftSwapList_.this, 10));
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	/**
	 * Reaches the inherited onUserAuthenticated, bypassing this class's override, which would post
	 * again.
	 */
	private void superOnUserResponse(OSSAuthResponse response, OSSUser user) {
		super.onUserAuthenticated(response, user);
	}

	private void superUpdateUi() {
		super.refreshUi();
	}
}
