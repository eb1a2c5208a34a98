/*
 * Backs the shift give-away / invite screen as a final subclass of GiveAwayInviteBase that reads
 * its launch extras, binds its views and moves base-class callbacks onto the right thread.
 * onCreate installs this activity's injector while the base class is created, then sets the
 * layout; each setContentView overload notifies the injector, which leads to onViewReady, where
 * the views are bound and init() runs. Most overrides either post the super call to the main
 * thread through MainThreadExecutor or run it as a TaskRunner background task. The static bridge
 * methods let helper runnables and callbacks outside this class reach the superclass
 * implementations.
 */
package com.telrolin.activity.shift.worker;

import app.actions.TaskRunnable;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import app.listeners.BackgroundTaskRunnable;
import app.shift.giveaway.GiveAwayInviteTask;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSGiveAwayInviteActivity_ extends GiveAwayInviteBase implements ViewFinder, ViewReadyListener {
    /**
     * Passed as the flags argument to ActivityNavigator.navigate in openDetails.
     */
    public static final int NO_FLAGS = 0;
    /**
     * Made the current MultiTypeHandler binder only for the length of super.onCreate, and notified
     * after every setContentView so that onViewReady can bind views.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    /**
     * Overwrites a field only when its key is present, so a null bundle or a missing key keeps the
     * earlier value; for example, an intent carrying only "isForInviteOnly" leaves guid unchanged.
     * Note that "isForInviteOnly" is stored into isGiveaway.
     */
    public final void readIntentExtras() {
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("guid")) {
                this.guid = extras.getString("guid");
            }
            if (extras.containsKey("isForInviteOnly")) {
                this.isGiveaway = extras.getBoolean("isForInviteOnly");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's injector current while the base class is created, then restore the previous one
        MultiTypeHandler parentInjector = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        // Extras are read before super.onCreate so that guid and isGiveaway are already set while
        // the base class initialises.
        MultiTypeHandler.registerListener(this);
        readIntentExtras();
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = parentInjector;
        // Goes through the overridden setContentView, so the injector notification, onViewReady
        // and init() all run before onCreate returns.
        setContentView(R.layout.activity_giveaway_invite);
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(ApiError apiError) {
        // The call returns at once and the superclass handler runs later on the main thread, so
        // callers cannot depend on its effects having happened on return.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSGiveAwayInviteActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSGiveAwayInviteActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
	}

    @Override
    public final void onBackground() {
        // Runs the superclass method in a TaskRunner background task; any Throwable goes to the
        // default uncaught-exception handler so it is reported rather than lost inside the
        // executor. The same pattern is used by the other background overrides below.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.onBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void onBackgrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.onBackgrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void onAuthSuccess(OSSAuthResponse resp) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    final OSSAuthResponse authResponse = resp;
                    OSSGiveAwayInviteActivity_.super.onAuthSuccess(authResponse);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void onUserAuthenticated(OSSAuthResponse accessToken, OSSUser user) {
        // The posted runnable gets this activity, the user and the token; callSuperOnUserResponse
        // exists because code outside this class cannot call super.onUserAuthenticated directly.
        MainThreadExecutor.post(new UserResponseRunnable(this, user, accessToken));
	}

    @Override
	public final void showAlert(String title, String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.showAlert(title, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void onForeground() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.onForeground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void updateState(final int progress, final boolean isLoading) {
        // Posted to the main thread; sendInteractions uses this path to show loading with progress
        // 0 before its request starts.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSGiveAwayInviteActivity_.super.updateState(progress, isLoading);
            }
        });
	}

    @Override
	public final void onForegrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.onForegrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void onBackgroundStart() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.onBackgroundStart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void refreshUi() {
        // Calling this.refreshUi from the posted runnable would only post another runnable, so the
        // static afterFinishWithSuccess reaches super.refreshUi through superRefreshUi instead.
        MainThreadExecutor.post(new TaskRunnable(this, 6));
	}
	/**
	 * Navigation is started from a background task with no extra flags; exceptions are routed to
	 * the default uncaught-exception handler in the same way as the other background overrides.
	 */
	public final void openDetails() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    int flags = OSSGiveAwayInviteActivity_.NO_FLAGS;
                    ActivityNavigator.navigate(OSSGiveAwayInviteActivity_.this, flags);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void showSnackbar(final CoordinatorLayout container, final String message) {
        // The runnable is given the message and container; invokeSuperShowSnackbar is the matching
        // static bridge to super.showSnackbar, since this override only posts.
        MainThreadExecutor.post(new BackgroundTaskRunnable(this, message, container, 5));
	}

    @Override
	public final void showSuccessSnackbar(final CoordinatorLayout container, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSGiveAwayInviteActivity_.super.showSuccessSnackbar(container, message);
            }
        });
	}

    @Override
	public final void loadApplicants() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    OSSGiveAwayInviteActivity_.super.loadApplicants();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
	}

    @Override
	public final void refreshApplicantList() {
        // Posts twice, so the superclass refresh runs on a later main-thread pass, after whatever
        // was queued ahead of the inner post.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        OSSGiveAwayInviteActivity_.super.refreshApplicantList();
                    }
                });
            }
        });
	}

	/**
	 * Static bridge to the superclass onUserAuthenticated, reached through a private instance
	 * method because super can only be named inside this class.
	 */
	public static void callSuperOnUserResponse(OSSGiveAwayInviteActivity_ activity, OSSUser user, OSSAuthResponse response) {
		activity.superOnUserAuthorized(response, user);
	}

	private void superOnUserAuthorized(OSSAuthResponse response, OSSUser user) {
		super.onUserAuthenticated(response, user);
	}

	public static void afterFinishWithSuccess(OSSGiveAwayInviteActivity_ activity) {
		activity.superRefreshUi();
	}

	private void superRefreshUi() {
		super.refreshUi();
	}

	public static void invokeSuperShowSnackbar(CoordinatorLayout container, OSSGiveAwayInviteActivity_ activity, String message) {
		activity.superShowSnackbar(container, message);
	}

	private void superShowSnackbar(CoordinatorLayout container, String message) {
		super.showSnackbar(container, message);
	}

	/**
	 * Marks the screen as loading, builds the interaction update call for the current guid with
	 * the given code, stores it in the shared call field and enqueues it asynchronously with a
	 * MultiTargetCallback for this activity. guid is passed exactly as read from the extras, so it
	 * must be set by then.
	 */
	public static void sendInteractions(OSSGiveAwayInviteActivity_ activity, String code, OSSInteractions interactions) {
        activity.updateState(0, true);
        activity.call = activity.apiClient.getService().updateShiftInteraction(activity.guid, code, interactions);
        activity.call.enqueue(new MultiTargetCallback(activity, 9));
	}

    @Override
	public final void onSwapSuccess() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSGiveAwayInviteActivity_.super.onSwapSuccess();
            }
        });
	}

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public final void onViewReady(ViewFinder binder) {
        // Assigns each view field from the finder. Only requestButton is null-checked, so its
        // click listener is attached only when the button is found.
        this.refreshLayout = (SwipeRefreshLayout) binder.findViewById2(R.id.refresh_layout);
        this.coordinatorLayout = (CoordinatorLayout) binder.findViewById2(R.id.coordinator_layout);
        this.applicantList = (ListView) binder.findViewById2(R.id.applicants_list);
        this.matchingCountText = (OSSCustomFontTextView) binder.findViewById2(R.id.matching_count_text);
        this.requestButton = (Button) binder.findViewById2(R.id.request_button);
        this.toolbar = (Toolbar) binder.findViewById2(R.id.toolbar);
        this.titleText = (OSSCustomFontTextView) binder.findViewById2(R.id.header_text);
        this.emptyView = (OSSEmptyView) binder.findViewById2(R.id.empty_view);
        if (this.requestButton != null) {
            this.requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The interactions are built from the adapter at click time, so they reflect
                    // its current state. When isGiveaway is true the task runs with "invite";
                    // otherwise it runs with "give_away", and each task runs on TaskRunner.
                    if (OSSGiveAwayInviteActivity_.this.isGiveaway) {
                        OSSInteractions interactions = OSSGiveAwayInviteActivity_.this.applicantAdapter.buildInteractions();
                        TaskRunner.execute(new GiveAwayInviteTask(OSSGiveAwayInviteActivity_.this, "invite", interactions));
                        return;
                    }
                    OSSInteractions interactions = OSSGiveAwayInviteActivity_.this.applicantAdapter.buildInteractions();
                    TaskRunner.execute(new GiveAwayInviteTask(OSSGiveAwayInviteActivity_.this, "give_away", interactions));
                }
            });
        }
        // Runs last, after every view field is assigned and the click listener is attached.
        init();
    }
}
