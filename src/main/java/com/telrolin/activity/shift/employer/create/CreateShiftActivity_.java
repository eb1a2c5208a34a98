/*
 * Extends the create-or-edit shift screen by binding its views and routing many inherited methods
 * onto other threads. onCreate installs viewHelper as the current binder only around
 * super.onCreate, reads intent extras before it, then sets the layout. Each setContentView
 * overload notifies listeners, which leads to onViewReady: it binds views, sets up the toolbar,
 * builds the unpaid-break choices, sections and save-menu options, then either calls showError or
 * buildRows. Most overrides run the inherited method inside a TaskRunner background task or post
 * it through MainThreadExecutor, so callers return before the work is done. The inherited fields
 * (shift, title, defaultDate, option lists) are the shared state between these steps.
 */
package com.telrolin.activity.shift.employer.create;

import app.di.MultiTypeHandler;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.shift.create.CreateShiftActivity;
import app.shift.create.CreateShiftTask;
import dialogs.ActivityNavigator;
import employers.EmployerList;
import options.OptionItem;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class CreateShiftActivity_ extends CreateShiftActivity implements ViewFinder, ViewReadyListener {
    /**
     * Serves both as the index of the "no unpaid break" entry and as the progress value that
     * loadSession passes to updateState.
     */
    public static final int DEFAULT_FLAG = 0;
    public final MultiTypeHandler viewHelper = new MultiTypeHandler(13);

    public static void loadSession(CreateShiftActivity_ activity, String credentialsCache) {
        // updateState is overridden to post to the main thread, so this state change is queued
        // before the profile load starts.
        activity.updateState(DEFAULT_FLAG, true);
        ServerDataManager.loadUserProfile(credentialsCache, new MultiTypeHandler((Object) activity, 18));
    }

    @Override
    public final void onCreate(Bundle instance) {
        // The previous binder is saved and restored, so viewHelper is current only while
        // super.onCreate runs.
        MultiTypeHandler oldBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = viewHelper;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so the parent already sees shift, title and
        // defaultDate.
        readIntentExtras();
        super.onCreate(instance);
        MultiTypeHandler.currentBinder = oldBinder;
        // Called after the binder is restored; this overload notifies listeners, which triggers
        // onViewReady.
        setContentView(2131558444);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent apc) {
        super.setIntent(apc);
        // Extras from the new intent overwrite only the keys they contain; fields for absent keys
        // keep their old values.
        readIntentExtras();
    }

    @Override
    public final void onViewReady(ViewFinder finder) {
        titleView = (OSSCustomFontTextView) finder.findViewById2(2131363318);
        rootLayout = (CoordinatorLayout) finder.findViewById2(2131362159);
        rowList = (ListView) finder.findViewById2(2131362582);
        toolbar = (Toolbar) finder.findViewById2(2131363338);
        saveButton = (Button) finder.findViewById2(2131361883);

        // Only the save button is null-checked; the toolbar, title view and save button are
        // dereferenced later in this method without checks.
        if (saveButton != null)
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateShiftActivity_ activity = CreateShiftActivity_.this;
                    // Editing an existing shift saves at once; creating a new one opens the option
                    // menu (assign worker or post as opportunity) instead.
                    if (activity.shift != null) {
                        activity.saveShift(activity.buildInteraction());
                    } else {
                        // Replace any option dialog already showing with a fresh one
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        // Any dialog already tagged "OPTION_DIALOG" is removed in the same
                        // transaction, so only one is ever shown, and back dismisses it.
                        FragmentTransaction transaction = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
                        if (previous != null) {
                            transaction.remove(previous);
                        }
                        transaction.addToBackStack(null);
                        ContextMenuDialog.newInstance(activity.menuOptions, activity, LocaleManager.translate("Common.Cancel"))
                                .show(transaction, "OPTION_DIALOG");
                    }
                }
            });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_IN recolours the icon's visible pixels with white.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // Thirteen slots: index 0 is "None" with 0 minutes, then indexes 1 to 12 hold 5 to 60
        // minutes in steps of 5. Trace: index 1 gets 5, index 12 gets 60, and the loop stops when
        // minutes reaches 65.
        unpaidBreakLabels = new String[13];
        unpaidBreakMinutesById = new HashMap<Integer, Integer>();
        unpaidBreakLabels[DEFAULT_FLAG] = LocaleManager.translate("Shifts.UnpaidBreak.None");
        unpaidBreakMinutesById.put(DEFAULT_FLAG, 0);
        int index = 1;
        int minutes = 5;
        while (minutes <= 60) {
            // The "minute" placeholder in the translated pattern is replaced by the current minute
            // count.
            unpaidBreakLabels[index] = LocaleManager.format("Shifts.UnpaidBreak.InMinute", new String[]{"minute"}, new String[]{String.valueOf(minutes)});
            unpaidBreakMinutesById.put(index, (minutes));
            index++;
            minutes += 5;
        }
        if (shift != null) {
            saveButton.setText(LocaleManager.translate("Create.Shift.SaveNotify"));
            String editShift = LocaleManager.translate("Shifts.Options.Edit");
            titleView.setText(editShift);
        } else {
            saveButton.setText(LocaleManager.translate("Common.Next"));
            String createShift = LocaleManager.translate("Create.Shift.Title");
            titleView.setText(createShift);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sections of the site selected in the session are offered first; with no selection or
        // null sections, the list starts from whatever it already holds.
        EmployerList.CurrentSite selectedMenuItem = SessionManager.getInstance().selectedMenuItem;
        if (selectedMenuItem != null && SessionManager.getInstance().selectedMenuItem.sections != null)
            sectionOptions.addAll(SessionManager.getInstance().selectedMenuItem.sections);

        if (shift != null && shift.sections != null) {
            // StringTokenizer treats each character of the separator string as a delimiter. Tokens
            // not yet offered are added to both lists, but a token already present is not marked
            // selected. Example: offered [A] and tokens A then B give offered [A, B] and selected
            // [B].
            StringTokenizer tok = new StringTokenizer(shift.sections, getString(R.string.firestore_field_separator));
            while (tok.hasMoreTokens()) {
                String section = tok.nextToken();
                if (sectionOptions.indexOf(section) == -1) {
                    sectionOptions.add(section);
                    selectedSections.add(section);
                }
            }
        }
        if (shift != null && shift.worker != null && shift.worker.id.length() > 0)
            saveButton.setText(LocaleManager.translate("Create.Shift.SaveNotify"));

        // The menu is cleared first, so a second onViewReady does not duplicate the two options.
        menuOptions.clear();
        menuOptions.add(new OptionItem(LocaleManager.translate("Create.Shift.Assign.Title"), "assign worker", 2131230976));
        menuOptions.add(new OptionItem(LocaleManager.translate("Create.Shift.Post.As.Opportunity"), "opportunity", 2131230966));
        // When the boolean preference is false or missing, showError receives title, which holds
        // the scheduleId extra; otherwise the rows are built.
        if (!preferenceStore.preferences.getBoolean(getString(2131886334), false))
            showError(title);
        else
            buildRows();
    }

    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is read only when its key is present, so a missing key leaves the field
            // as it was.
            if (extras.containsKey("editShiftModel"))
                shift = ((OSSShift) extras.getSerializable("editShiftModel"));
            if (extras.containsKey("scheduleId"))
                title = (extras.getString("scheduleId"));
            if (extras.containsKey("currentDate"))
                defaultDate = ((Date) extras.getSerializable("currentDate"));
        }
    }

    @Override
    public final void loadSkills() {
        // The inherited method runs on a background task; any Throwable is handed to the default
        // uncaught exception handler with the current thread instead of leaving the task. The
        // overrides below that use TaskRunner follow the same pattern.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.loadSkills();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void showAlert(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.showAlert(title, message);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void onBackgrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.onBackgrounded();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void navigateToHome() {
        // Does not call the inherited method; it navigates with flags 0 from a background task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_ _this = CreateShiftActivity_.this;
                    int flags = 0;
                    ActivityNavigator.navigate(_this, flags);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void onForeground() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.onForeground();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void populateForm() {
        // Posted to the main thread without a try/catch, unlike the background-task overrides.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateShiftActivity_.super.populateForm();
            }
        });
    }

    @Override
    public final void onSaveError(final ApiError apiError, final OSSShiftActionInteraction interaction) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateShiftActivity_.super.onSaveError(apiError, interaction);
            }
        });
    }

    @Override
    public final void onForegrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.onForegrounded();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.onAuthSuccess(authResponse);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateShiftActivity_.super.showSnackbar(layout, message);
            }
        });
    }

    @Override
    public final void onBackgroundStart() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.onBackgroundStart();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void saveShift(final OSSShiftActionInteraction interaction) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.saveShift(interaction);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    @Override
    public final void onBackgroundStop() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void doInBackground() {
                try {
                    CreateShiftActivity_.super.onBackgroundStop();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }

            }
        });
    }

    public final void showError(final String errorText) {
        // The error text goes into a CreateShiftTask, which runs through TaskRunner.
        TaskRunner.execute(new CreateShiftTask(this, errorText));
    }

    @Override
    public final void refreshUi() {
        MainThreadExecutor.post(() -> super.refreshUi());
    }

    @Override
    public final void updateState(final int progress, final boolean show) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateShiftActivity_.super.updateState(progress, show);
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse authResponse, final OSSUser authenticatedUser) {
        // The inherited handler runs later on the main thread, with arguments in the order (auth
        // response, user).
        MainThreadExecutor.post(() -> super.onUserAuthenticated(authResponse, authenticatedUser));
    }

    @Override
    @events.EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        // Event handler whose work is posted to the main thread, so a caller's thread never runs
        // the inherited handler directly.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateShiftActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @events.EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                CreateShiftActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void callSuperOnAuthResult(CreateShiftActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        // The static bridge takes (user, auth response) but passes them on as (auth response,
        // user).
        activity.superOnUserAuthenticated(authResponse, user);
    }

    /**
     * A static method cannot call super on another instance, so this private instance method makes
     * that call for the bridge.
     */
    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void callSuperRefresh(CreateShiftActivity_ activity) {
        activity.superRefreshUi();
    }

    /**
     * Like superOnUserAuthenticated, this exists so the static bridge can reach the inherited
     * refreshUi.
     */
    private void superRefreshUi() {
        super.refreshUi();
    }
}
