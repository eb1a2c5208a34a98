/*
 * Wraps ManagerNotesActivity so its callbacks run on a chosen thread. Request, auth, error,
 * session and permission callbacks run as TaskRunner background tasks that pass any Throwable to
 * the default uncaught exception handler. Visibility changes, snackbars and event handlers are
 * posted to the main thread. onCreate and setIntent read the shift and the unread notes from the
 * intent, and onCreate installs this activity's MultiTypeHandler as the static current binder only
 * while the base onCreate runs. onViewReady binds the views and wires the next button, which pages
 * through the notes and, on the last page, marks them read and opens ClockInActivity_ with the
 * same shift.
 */
package com.telrolin.timeclock.activity;

import actions.ActivityAction;
import events.EventHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public final class ManagerNotesActivity_ extends ManagerNotesActivity implements ViewFinder, ViewReadyListener, ActivityAction.Target {

    /**
     * Per-activity binder, current only during super.onCreate; every setContentView overload
     * notifies its listeners.
     */
    private final MultiTypeHandler injector = new MultiTypeHandler(13);

    /**
     * Code that onPermissionRequested hands to ActivityNavigator.navigate.
     */
    public static final int NO_RESULT_CODE = 0;

    /**
     * Like the other TaskRunner wrappers here, the base method runs in a background task and any
     * Throwable is handed to the default uncaught exception handler rather than thrown out of run.
     */
    @Override
    public final void onRequestStarted() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onRequestStarted();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onRequestFinished() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onRequestFinished();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onAuthResponse(response);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * The runnable is built with the user before the response, the order callSuperE expects, and
     * is posted to the main thread.
     */
    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        MainThreadExecutor.post(new ManagerNotesAuthRunnable(this, user, response));
    }

    @Override
    public final void onErrorMessage(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onErrorMessage(title, message);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onRequestFailed() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onRequestFailed();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Posted to the main thread, with no catch block, unlike the background wrappers.
     */
    @Override
    public final void onVisibilityChanged(final int i, final boolean z) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerNotesActivity_.super.onVisibilityChanged(i, z);
            }
        });
    }

    @Override
    public final void onSessionLoaded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onSessionLoaded();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onSessionUpdated() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_.super.onSessionUpdated();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * The background task never calls the base onPermissionRequested; it goes straight to
     * ActivityNavigator.navigate with NO_RESULT_CODE.
     */
    @Override
    public final void onPermissionRequested() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    ManagerNotesActivity_ managerNotesActivity_ = ManagerNotesActivity_.this;
                    ActivityNavigator.navigate(managerNotesActivity_, NO_RESULT_CODE);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String text) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerNotesActivity_.super.showSnackbar(layout, text);
            }
        });
    }

    @EventHandler
    @Override
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerNotesActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @EventHandler
    @Override
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                ManagerNotesActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    /**
     * Fills the base view fields by id; a null lookup leaves its field null, so each button is
     * checked before its listener is attached.
     */
    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        titleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.notes_title_textview);
        subtitleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.notes_subtitle_textview);
        extraText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.extra_textview);
        nextButton = (Button) viewFinder.findViewById2(R.id.next_button);
        viewPager = (ViewPager) viewFinder.findViewById2(R.id.viewpager);
        backButton = (ImageButton) viewFinder.findViewById2(R.id.button_back);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        pageIndicator = (CirclePageIndicator) viewFinder.findViewById2(R.id.indicator);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Activity activity = ManagerNotesActivity_.this;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ManagerNotesActivity_ managerNotesActivity_ = ManagerNotesActivity_.this;
                    // lastPageReached, held by the base class, chooses between finishing and
                    // paging. On the last page, the notes are marked read for the session user,
                    // which must be set, the result is set to RESULT_OK, this activity finishes,
                    // and ClockInActivity_ is started with the same shift under request code 4.
                    if (managerNotesActivity_.lastPageReached) {
                        managerNotesActivity_.markNotesAsRead(SessionManager.getInstance().user.id);
                        managerNotesActivity_.setResult(Activity.RESULT_OK);
                        managerNotesActivity_.finish();
                        Intent intent = new Intent(managerNotesActivity_, ClockInActivity_.class);
                        intent.putExtra("ossShift", managerNotesActivity_.shift);
                        managerNotesActivity_.startActivityForResult(intent, 4, null);
                    } else {
                        // Otherwise the pager advances one page with smooth scrolling while a next
                        // page exists, and the label switches to the GotIt text once none is left.
                        // Example: with 3 notes at item 1, nextItem is 2, below 3, so the pager
                        // moves to item 2. On the next press, nextItem is 3, equal to the size, so
                        // only the label changes. An empty list also takes the label branch.
                        int nextItem = managerNotesActivity_.viewPager.getCurrentItem() + 1;
                        if (nextItem < managerNotesActivity_.pagerAdapter.notes.size()) {
                            ViewPager pager = managerNotesActivity_.viewPager;
                            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        } else if (managerNotesActivity_.pagerAdapter.notes.size() == 0
                                || managerNotesActivity_.pagerAdapter.notes.size() == nextItem) {
                            managerNotesActivity_.nextButton.setText(LocaleManager.translate("TimeClock.ManagerNotes.GotIt"));
                        }
                    }
                }
            });
        }
        // init runs after all fields are bound and both listeners are attached.
        init();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The binder is swapped and the listener registered before the extras are read and
        // super.onCreate runs; the earlier binder is restored once super.onCreate returns.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate, so shift and notes are already set when the base
        // onCreate runs.
        readIntentExtras();
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previous;
    }

    /**
     * Notifies the injector's listeners after the base call, passing this activity as the
     * ViewFinder; the other two overloads do the same.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyListeners(this);
    }

    /**
     * Re-reads both extras from the replacement intent, since getIntent now returns it.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * The base onRefresh does not run here; it is left to the ActivityAction posted to the main
     * thread with this activity as its Target.
     */
    @Override
    public final void onRefresh() {
        MainThreadExecutor.post(new ActivityAction(this, 28));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /**
     * Each extra replaces its field only when its key is present, so a missing key or a missing
     * bundle keeps the earlier value. The unreadMessages value is cast to a raw ArrayList with no
     * check on its element type.
     */
    public final void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ossShift")) {
                shift = (OSSShift) bundle.getSerializable("ossShift");
            }
            if (bundle.containsKey("unreadMessages")) {
                notes = (ArrayList) bundle.getSerializable("unreadMessages");
            }
        }
    }

    /**
     * The mark-as-read work runs as a ManagerNotesSafeTask on TaskRunner, built with this activity
     * and the user id.
     */
    public final void markNotesAsRead(final String userId) {
        TaskRunner.execute(new ManagerNotesSafeTask(this, userId));
    }

    /**
     * Enqueues the listPublishNotes call with a MarkMessagesReadCallback; unlike requestClockIn,
     * the call is not kept in a field.
     */
    public static void requestMarkAsRead(ManagerNotesActivity_ managerNotesActivity_, String str) {
        managerNotesActivity_.restClient.getApi().listPublishNotes(str, true).enqueue(new MarkMessagesReadCallback());
    }

    /** Runs the base login completion for ManagerNotesAuthRunnable, which cannot call super. */
    public static void callSuperE(ManagerNotesActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // Arguments arrive as (user, response) and are reordered to (response, user) for the base
        // signature.
        activity.userAuthenticatedNow(response, user);
    }

    /**
     * Calls the base onUserAuthenticated directly, bypassing this class's override, which would
     * only post another runnable.
     */
    private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** The base onRefresh, for the ActivityAction (type 28) that onRefresh posts. */
    @Override
    public void runActivityAction(int type) {
        // The type argument is ignored: every call runs the base onRefresh, not this class's
        // override, which would only post again.
        super.onRefresh();
    }
}
