package com.telrolin.activity.availability.activity.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import actions.ActivityAction;
import app.annotations.Produce;
import availability.AvailabilityTabs.AvailabilityState;
import app.availability.dialog.PendingChangesDialog;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import options.OptionItem;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.camera.util.FragmentTransactions;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.activity.AddNoteActivity_;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

/**
 * Wires views, intent extras and thread hops around the base activity; every override either
 * defers to the base class or schedules it on a background task or the main thread.
 */
public final class AvailabilityDetailActivity_ extends AvailabilityDetailActivity implements ViewFinder, ViewReadyListener, ActivityAction.Target {
    /**
     * Request code for opening the dashboard from openAvailabilityDashboard.
     */
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public final MultiTypeHandler lifecycleHandler;

    /**
     * Each instance owns its own handler, which onCreate installs as the shared instance for the
     * duration of base creation.
     */
    public AvailabilityDetailActivity_() {
        MultiTypeHandler multiTypeHandler = new MultiTypeHandler(13);
        this.lifecycleHandler = multiTypeHandler;
    }

    /**
     * A missing bundle or missing key leaves the matching field as it was, so a later intent
     * without "tab" keeps the earlier tab.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("availability")) {
                this.currentAvailability = (Availability) extras.getSerializable("availability");
            }
            if (extras.containsKey("tab")) {
                this.availabilityStatus = (AvailabilityState) extras.getSerializable("tab");
            }
            if (extras.containsKey("availId")) {
                this.availabilityId = extras.getString("availId");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous shared handler is saved so it can be restored once creation is done.
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        // The shared handler is swapped in before the listener is registered and before base
        // creation runs, so both go to this activity's handler rather than another screen's.
        MultiTypeHandler.currentBinder = this.lifecycleHandler;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so the base class already sees the availability,
        // tab and id when it builds the screen.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // Restored even though base creation may have changed it; this screen must not leave its
        // handler as the shared one.
        MultiTypeHandler.currentBinder = multiTypeHandler;
    }

    /**
     * Every setContentView variant notifies listeners after the layout is set, which is what
     * triggers onViewReady and binds the view fields.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.lifecycleHandler.notifyListeners(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.lifecycleHandler.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lifecycleHandler.notifyListeners(this);
    }

    /**
     * A replacement intent re-reads the extras, so fields track the newest intent; keys it lacks
     * keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * The base work runs on a background task; any Throwable goes to the default
     * uncaught-exception handler instead of escaping execute(). The other background overrides
     * below follow the same pattern.
     */
    @Override
    public void reloadAvailabilityDetails() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.reloadAvailabilityDetails();
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void loadAvailabilityData() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.loadAvailabilityData();
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void applyAuthResponse(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.applyAuthResponse(response);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    /**
     * Posts the update to the main thread, so it must not assume it runs before this method
     * returns.
     */
    @Override
    public void applyUserAuthentication(final OSSAuthResponse response, final OSSUser user) {
        MainThreadExecutor.run(new AvailabilityDetailRunnable(this, user, response));
    }

    public static void applyUserAuthentication(AvailabilityDetailActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superApplyUserAuthentication(response, user);
    }

    private void superApplyUserAuthentication(OSSAuthResponse response, OSSUser user) {
        super.applyUserAuthentication(response, user);
    }

    /** Step 25 of ActivityAction: the base's reloadAvailabilityFromServer. */
    @Override
    public void runActivityAction(int type) {
        super.reloadAvailabilityFromServer();
    }

    @Override
    public void showErrorMessage(final String title, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.showErrorMessage(title, message);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void clearCachedAvailability() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.clearCachedAvailability();
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    /**
     * UI changes such as tab selection, snackbars and load callbacks are posted to the main thread
     * whichever thread calls them.
     */
    @Override
    public void updateSelectedTab(final int position, final boolean smoothScroll) {
        MainThreadExecutor.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AvailabilityDetailActivity_.super.updateSelectedTab(position, smoothScroll);
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.dismissProgressDialog();
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void navigateToDetailsScreen() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.navigateToDetailsScreen();
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    /**
     * Navigation starts from a background task using DEFAULT_CODE as the request code.
     */
    @Override
    public void openAvailabilityDashboard() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ActivityNavigator.open(AvailabilityDetailActivity_.this, AvailabilityDetailActivity_.DEFAULT_CODE);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void showSnackbarMessage(final CoordinatorLayout layout, final String message) {
        MainThreadExecutor.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AvailabilityDetailActivity_.super.showSnackbarMessage(layout, message);
            }
        });
    }

    @Override
    public void showSnackbarWithAction(final CoordinatorLayout layout, final String message, final Snackbar.Callback action) {
        MainThreadExecutor.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AvailabilityDetailActivity_.super.showSnackbarWithAction(layout, message, action);
            }
        });
    }

    @Override
    public void deleteAvailability(final String availabilityId, final String reason) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.deleteAvailability(availabilityId, reason);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void loadAvailability(final String availId) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.loadAvailability(availId);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void onAvailabilityLoaded() {
        MainThreadExecutor.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AvailabilityDetailActivity_.super.onAvailabilityLoaded();
            }
        });
    }

    @Override
    public void deleteChangeRequest(final String availabilityId) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.deleteChangeRequest(availabilityId);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    public void submitDecision(final String availabilityId, final String action, final boolean hasNote) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    AvailabilityDetailActivity_.super.submitDecision(availabilityId, action, hasNote);
                } catch (Throwable uncaughtException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), uncaughtException);
                }
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AvailabilityDetailActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError invalidTokenError) {
        MainThreadExecutor.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AvailabilityDetailActivity_.super.handleInvalidAccessToken(invalidTokenError);
            }
        });
    }

    @Override
    public void reloadAvailabilityFromServer() {
        MainThreadExecutor.run(new ActivityAction(this, 25));
    }

    /**
     * Any lookup can yield null when the layout lacks that id; each click listener below is
     * attached only when its view was found.
     */
    @Override
    public void onViewReady(final ViewFinder finder) {
        this.rootLayout = (CoordinatorLayout) finder.findView(R.id.main_layout);
        this.contentLayout = (LinearLayout) finder.findView(R.id.content);
        this.companyNameText = (OSSCustomFontTextView) finder.findView(R.id.availCompanyName);
        this.pendingHintText = (OSSCustomFontTextView) finder.findView(R.id.availPendingHint);
        this.approveButton = (Button) finder.findView(R.id.approveAction);
        this.declineButton = (OSSCustomFontTextView) finder.findView(R.id.declineAction);
        this.companyIcon = (OSSUserIcon) finder.findView(R.id.companyIcon);
        this.availabilityIcon = (ImageView) finder.findView(R.id.availabilityIcon);
        this.availabilityIconView = (CircularImageView) finder.findView(R.id.availabilityIconView);
        this.editIcon = (ImageView) finder.findView(R.id.editIcon);
        this.ownerActions = (ImageView) finder.findView(R.id.availOwnerActions);
        this.dayList = (LinearLayout) finder.findView(R.id.dayList);
        this.pendingIcon = (ImageView) finder.findView(R.id.pendingIcon);
        this.startIcon = (ImageView) finder.findView(R.id.startIcon);
        this.endIcon = (ImageView) finder.findView(R.id.endIcon);
        this.repeatIcon = (ImageView) finder.findView(R.id.repeatIcon);
        this.messageIcon = (ImageView) finder.findView(R.id.messageIcon);
        this.statusText = (OSSCustomFontTextView) finder.findView(R.id.availStatusText);
        this.dateRangeText = (OSSCustomFontTextView) finder.findView(R.id.availDateRange);
        this.requestedByText = (OSSCustomFontTextView) finder.findView(R.id.availRequestedBy);
        this.repeatText = (OSSCustomFontTextView) finder.findView(R.id.availRepeat);
        this.messageText = (OSSCustomFontTextView) finder.findView(R.id.availMessage);
        this.messageContainer = (RelativeLayout) finder.findView(R.id.availMessageContainer);
        this.requestedByContainer = (RelativeLayout) finder.findView(R.id.requestedByContainer);
        this.companyIconsContainer = (LinearLayout) finder.findView(R.id.companyIconsContainer);
        this.singleCompanyContainer = (FrameLayout) finder.findView(R.id.singleCompanyContainer);
        this.dayListContainer = (LinearLayout) finder.findView(R.id.dayListContainer);
        this.pendingBadge = (ImageView) finder.findView(R.id.pending_badge);
        View view = this.declineButton;
        if (view != null) {
            // Opens the note screen with request code 500, so the result must be matched on 500.
            view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    AddNoteActivity_.IntentBuilder intentBuilder = AddNoteActivity_.intentBuilder(AvailabilityDetailActivity_.this);
                    intentBuilder.setScreenTitle("M.Avail.Confirm.Title.DeclineChanges");
                    intentBuilder.setDescription(null);
                    intentBuilder.startForResult(500);
                }
            });
        }
        View view2 = this.approveButton;
        if (view2 != null) {
            // When the approve button's label equals the translated decline-changes text, it
            // behaves like the decline button and opens the same note screen with code 500; any
            // other label submits the decision straight away with no note.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvailabilityDetailActivity_ activity = AvailabilityDetailActivity_.this;
                    if (activity.approveButton.getText().toString().equalsIgnoreCase(LocaleManager.translate("M.Avail.Action.DeclineChanges"))) {
                        AddNoteActivity_.IntentBuilder intentBuilder = AddNoteActivity_.intentBuilder(activity);
                        intentBuilder.setScreenTitle("M.Avail.Confirm.Title.DeclineChanges");
                        intentBuilder.setDescription(null);
                        intentBuilder.startForResult(500);
                        return;
                    }
                    activity.submitDecision("accept", "", false);
                }
            });
        }
        View view3 = this.pendingBadge;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    AvailabilityDetailActivity_.this.confirmDeleteAvailability();
                }
            });
        }
        View view4 = this.requestedByText;
        if (view4 != null) {
            // Does nothing unless the current tab is PENDING.
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvailabilityDetailActivity_ activity = AvailabilityDetailActivity_.this;
                    if (activity.availabilityStatus == AvailabilityState.PENDING) {
                        // The dialog gets originalAvailability, not currentAvailability, under the
                        // "AVAILABILITY" key.
                        Availability availability = activity.originalAvailability;
                        PendingChangesDialog pendingChangesDialog = new PendingChangesDialog();
                        Bundle arguments= new Bundle();
                        arguments.putSerializable("AVAILABILITY", availability);
                        pendingChangesDialog.setArguments(arguments);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
                        // Any dialog already shown under the same tag is looked up first and
                        // handled within the transaction before the new one is shown, so repeated
                        // taps do not stack copies.
                        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_PENDING_DIALOG");
                        if (fragment != null) {
                            fragmentTransaction.remove(fragment);
                        }
                        fragmentTransaction.addToBackStack(null);
                        // The dialog gets a listener that does nothing on click.
                        pendingChangesDialog.clickListener = new NoOpViewClickListener();
                        FragmentManager fragmentManager2 = activity.getSupportFragmentManager();
                        pendingChangesDialog.show(fragmentTransaction, "AVAILABILITY_PENDING_DIALOG");
                    }
                }
            });
        }
        View view5 = this.ownerActions;
        if (view5 != null) {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvailabilityDetailActivity_ activity = AvailabilityDetailActivity_.this;
                    // The option list is built only on the first tap while it is empty and reused
                    // after, so a later change of availabilityStatus does not change the labels
                    // until the list is cleared.
                    ArrayList<OptionItem> arrayList = activity.menuOptions;
                    if (arrayList.size() == 0) {
                        if (activity.availabilityStatus == AvailabilityState.PENDING) {
                            // Both branches use the keys "edit availability" and "delete
                            // availability"; only the translated label differs between pending
                            // changes and a set availability.
                            arrayList.add(new OptionItem(LocaleManager.translate("M.Avail.Action.EditChanges"), "edit availability", Integer.valueOf(R.drawable.icon_edit_nav)));
                            arrayList.add(new OptionItem(LocaleManager.translate("M.Avail.Action.DeleteChanges"), "delete availability", Integer.valueOf(R.drawable.icon_delete)));
                        } else {
                            arrayList.add(new OptionItem(LocaleManager.translate("M.Avail.Action.EditSet"), "edit availability", Integer.valueOf(R.drawable.icon_edit_nav)));
                            arrayList.add(new OptionItem(LocaleManager.translate("M.Avail.Action.DeleteSet"), "delete availability", Integer.valueOf(R.drawable.icon_delete)));
                        }
                    }
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                    // Same tag lookup as the pending dialog, so only one options dialog is shown
                    // at a time.
                    Fragment fragmentWithTag = activity.getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
                    if (fragmentWithTag != null) {
                        transaction.remove(fragmentWithTag);
                    }
                    transaction.addToBackStack(null);
                    // The activity is passed to the dialog together with the shared option list,
                    // and the cancel label is translated.
                    ContextMenuDialog.newInstanceWithTitle(null, arrayList, activity, LocaleManager.translate("Common.Cancel")).show(transaction, "OPTION_DIALOG");

                }
            });
        }
        View view6 = this.editIcon;
        if (view6 != null) {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Tapping the edit icon goes back through the normal back handling.
                    AvailabilityDetailActivity_.this.onBackPressed();
                }
            });
        }
    }
}
