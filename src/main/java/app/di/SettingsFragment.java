/*
 * Drives the account settings screen, extending AccountSettingsFragment with view binding and
 * thread handoff. In onCreate the fragment registers itself with viewBinder. onCreateView then
 * supplies the layout and onViewCreated notifies the binder. onViewReady binds the rows, wires
 * each click handler to open a picker or a new screen, fills the day names and starts loading
 * profile and locale. Superclass operations are run as TaskRunner background tasks, while
 * hideProgress, showError and refreshProfileViews are posted to the main thread through
 * MainThreadExecutor. Tasks reach the superclass versions through static callSuper methods and
 * private super wrappers, which skip these overrides; onDestroyView drops every view reference.
 */
package app.di;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.datetime.NumberPickerFragment;
import app.dialogs.NumberPickerDialog;
import app.profile.phone.ProfilePhoneFragment;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;

import com.telrolin.R;
import com.telrolin.activity.profile.AccountSettingsBaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class SettingsFragment extends AccountSettingsFragment implements ViewFinder, ViewReadyListener {
    /**
     * Becomes MultiTypeHandler.currentBinder only while onCreate runs, so the registerListener
     * call there attaches this fragment to it; onViewCreated then notifies it.
     */
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);
    /**
     * Holds the view returned from onCreateView. findViewById2 searches it, so every lookup
     * returns null before onCreateView and after onDestroyView clears it.
     */
    public View rootView;
    /** The settings screen's views, bound in onViewReady. */
    public OSSCustomFontTextView loginMethodText;
    public OSSCustomFontTextView passwordText;
    public OSSCustomFontTextView startDayText;
    public OSSCustomFontTextView timezoneText;
    public OSSCustomFontTextView integrationsText;
    public OSSCustomFontTextView emailText;
    public OSSCustomFontTextView aboutText;
    public OSSCustomFontTextView supportText;
    public OSSCustomFontTextView privacyText;
    public OSSCustomFontTextView termsText;
    public OSSCustomFontTextView languageText;
    public OSSCustomFontTextView unitsText;
    public OSSCustomFontTextView notificationText;
    public OSSCustomFontTextView reminderText;
    public OSSCustomFontTextView logoutText;
    public OSSCustomFontTextView deleteAccountText;
    public OSSCustomFontTextView versionText;
    public OSSCustomFontTextView buildText;
    public OSSCustomFontTextView licenseText;
    public OSSCustomFontTextView feedbackText;
    public OSSCustomFontTextView helpText;
    public RelativeLayout loginMethodRow;
    public RelativeLayout changePasswordRow;
    public RelativeLayout accountRow;
    public RelativeLayout passwordRow2;
    public RelativeLayout changePasswordDialogRow;
    public RelativeLayout integrationsRow;
    public RelativeLayout exportRow;
    public RelativeLayout startDayRow2;
    public RelativeLayout timezoneRow2;
    public LinearLayout logoutRow;
    public ToggleButton notificationToggle;

    // Entry points that let the background and UI tasks reach the superclass implementations.
    public static void callSuperHideProgress(SettingsFragment fragment, int delay) {
        // Every hideProgress passed through this entry point uses true as the second argument.
        fragment.superHideProgress(delay, true);
    }

    public static void callSuperFetchLocaleThenTimezones(SettingsFragment fragment) {
        fragment.superFetchLocaleThenTimezones();
    }

    public static void callSuperFetchTimezoneList(SettingsFragment fragment) {
        fragment.superFetchTimezoneList();
    }

    /**
     * UpdateTimezoneTask calls this on a TaskRunner thread.
     */
    public static void callSuperUpdateTimezone(SettingsFragment fragment, String timeZone) {
        fragment.superUpdateTimezone(timeZone);
    }

    public static void callSuperUpdateStartDayOfWeek(SettingsFragment fragment, int startDayOfWeek) {
        fragment.superUpdateStartDayOfWeek(startDayOfWeek);
    }

    public static void callSuperSetTimezone(SettingsFragment fragment, String timeZone) {
        fragment.superSetTimezone(timeZone);
    }

    public static void callSuperSetStartDayOfWeek(SettingsFragment fragment, int dayOfWeek) {
        fragment.superSetStartDayOfWeek(dayOfWeek);
    }

    public static void callSuperLoadTimezones(SettingsFragment fragment) {
        fragment.superLoadTimezones();
    }

    public static void callSuperUpdateAccount(SettingsFragment fragment, com.google.gson.JsonObject jsonModel) {
        fragment.superUpdateAccount(jsonModel);
    }

    public static void callSuperChangePassword(SettingsFragment fragment, String currentPassword, String newPassword) {
        fragment.superChangePassword(currentPassword, newPassword);
    }

    public static void callSuperShowError(SettingsFragment fragment, CoordinatorLayout coordinatorLayout, String message) {
        fragment.superShowError(coordinatorLayout, message);
    }

    public static void callSuperRefreshProfileViews(SettingsFragment fragment) {
        fragment.superRefreshProfileViews();
    }

    public static void callSuperLoadLocale(SettingsFragment fragment) {
        fragment.superLoadLocale();
    }

    /**
     * Returns at once after handing SetStartDayOfWeekTask to TaskRunner, so the change is not
     * finished when this returns. setTimezone, updateAccount and updateStartDayOfWeek below follow
     * the same pattern, each with its own task class.
     */
    @Override
    public void setStartDayOfWeek(final int dayOfWeek) {
        TaskRunner.submit(new SetStartDayOfWeekTask(this, dayOfWeek));
    }

    @Override
    public void setTimezone(final String timeZone) {
        TaskRunner.submit(new SetTimezoneTask(this, timeZone));
    }

    @Override
    public void updateAccount(final com.google.gson.JsonObject jsonModel) {
        TaskRunner.submit(new UpdateAccountTask(this, jsonModel));
    }

    @Override
    public void updateStartDayOfWeek(final int startDayOfWeek) {
        TaskRunner.submit(new UpdateStartDayOfWeekTask(this, startDayOfWeek));
    }

    /**
     * UpdateTimezoneTask calls callSuperUpdateTimezone, which reaches super.updateTimezone through
     * superUpdateTimezone. If the task called updateTimezone itself, it would submit another task
     * every time.
     */
    @Override
    public void updateTimezone(final String timeZone) {
        TaskRunner.submit(new UpdateTimezoneTask(this, timeZone));
    }

    @Override
    public void changePassword(final String currentPassword, final String newPassword) {
        // An anonymous task can name SettingsFragment.super directly, so no static entry point is
        // needed. Any Throwable goes to the default uncaught exception handler instead of being
        // lost on the worker thread.
        TaskRunner.submit(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SettingsFragment.super.changePassword(currentPassword, newPassword);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Binds views from the given finder and wires the click handlers. It then reads the login
     * method, fills dayNames and starts the profile refresh and the locale load.
     */
    @Override
    public void onViewReady(ViewFinder viewFinder) {
        // The inherited bindAccountViews gets the same finder before the settings views are bound.
        bindAccountViews(viewFinder);
        // Each text view is looked up by id; an id missing from the layout leaves its field null.
        this.loginMethodText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_login_method);
        this.passwordText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_password);
        this.startDayText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_start_day);
        this.timezoneText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_timezone);
        this.integrationsText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_integrations);
        this.emailText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_email);
        this.aboutText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_about);
        this.supportText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_support);
        this.privacyText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_privacy);
        this.termsText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_terms);
        this.languageText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_language);
        this.unitsText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_units);
        this.notificationText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_notifications);
        this.reminderText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_reminder);
        this.logoutText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_logout);
        this.deleteAccountText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_delete_account);
        this.versionText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_version);
        this.buildText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_build);
        this.licenseText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_license);
        this.feedbackText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_feedback);
        this.helpText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.tv_settings_help);
        // rootLayout and coordinatorLayout both point at the same view, and callbacks pass
        // coordinatorLayout to showError.
        this.rootLayout = this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        this.loginMethodRow = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_login_method);
        this.changePasswordRow = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_password);
        this.accountRow = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_account);
        this.passwordRow2 = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_language);
        this.changePasswordDialogRow = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_change_password);
        this.integrationsRow = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_integrations);
        this.exportRow = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_export);
        this.startDayRow2 = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_start_day);
        this.timezoneRow2 = (RelativeLayout) viewFinder.findViewById2(R.id.rl_settings_timezone);
        this.logoutRow = (LinearLayout) viewFinder.findViewById2(R.id.ll_logout);
        this.notificationToggle = (ToggleButton) viewFinder.findViewById2(R.id.toggle_reminder);
        // Each listener is attached only if its row was found, since findViewById2 returns null
        // for a missing id or an absent root view.
        RelativeLayout relativeLayout = this.loginMethodRow;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Preselect the password entry (1) only when that is the current login method.
                    int selected;
                    int currentMethod = loginMethod;
                    // 202 maps to 0, and any method other than 201 also maps to 0.
                    if (currentMethod == 202) {
                        selected = 0;
                    } else if (currentMethod == 201) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    // The picker lists loginMethodNames starting at the preselected index, and the
                    // chosen index goes to LoginMethodListener.
                    NumberPickerFragment picker = NumberPickerFragment.newInstance(SettingsFragment.this.loginMethodNames, LocaleManager.translate("Profile.AccountSettings.LoginMethod"), LocaleManager.translate("Common.Save"), selected);
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    // Any picker already shown under this tag is removed in the same transaction,
                    // so repeated taps do not stack dialogs. The back-stack entry lets back
                    // dismiss the picker.
                    Fragment existing = SettingsFragment.this.getFragmentManager().findFragmentByTag("PICKER_DIALOG");
                    if (existing != null) {
                        transaction.remove(existing);
                    }
                    transaction.addToBackStack(null);
                    // The listener is set before show, so the picker already has it when a choice
                    // is made.
                    picker.listener = new LoginMethodListener(SettingsFragment.this);
                    picker.show(transaction, "PICKER_DIALOG");
                }
            });
        }
        RelativeLayout relativeLayout2 = this.startDayRow2;
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NumberPickerDialog numberPickerDialog;
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    Fragment existing = SettingsFragment.this.getFragmentManager().findFragmentByTag("START_DAY_DIALOG");
                    if (existing != null) {
                        transaction.remove(existing);
                    }
                    transaction.addToBackStack(null);
                    boolean z;
                    // z copies AppUtils.useAltPrefKey. When it is set the picker starts at the
                    // company's start day, otherwise at the session user's.
                    if (AppUtils.useAltPrefKey) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (!z) {
                        // Both branches pass the same dialog arguments except for where the
                        // preselected day comes from.
                        numberPickerDialog = NumberPickerDialog.newInstance(2131558579, SessionManager.getInstance().user.start_day_of_week, SettingsFragment.this.dayNames, "Profile.AccountSettings.StartDayOfWeek", true);
                    } else {
                        numberPickerDialog = NumberPickerDialog.newInstance(2131558579, SessionManager.getInstance().company.start_day_of_week, SettingsFragment.this.dayNames, "Profile.AccountSettings.StartDayOfWeek", true);
                    }
                    // The dialog's selection listener is a MultiTypeHandler built for this
                    // fragment with type 0.
                    numberPickerDialog.selectionListener = new MultiTypeHandler(SettingsFragment.this, 0);
                    numberPickerDialog.show(transaction, "START_DAY_DIALOG");
                }
            });
        }
        RelativeLayout relativeLayout3 = this.timezoneRow2;
        if (relativeLayout3 != null) {
            relativeLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Nothing opens until timezoneNames has been loaded, so a tap before then is
                    // ignored.
                    if (SettingsFragment.this.timezoneNames != null) {
                        FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                        Fragment existing = SettingsFragment.this.getFragmentManager().findFragmentByTag("TIMEZONE_DIALOG");
                        if (existing != null) {
                            transaction.remove(existing);
                        }
                        transaction.addToBackStack(null);
                        int findTimezoneIndex;
                        // As with the start day, useAltPrefKey chooses between the company's
                        // timezone and the user's.
                        if (AppUtils.useAltPrefKey) {
                            findTimezoneIndex = SettingsFragment.this.findTimezoneIndex(SessionManager.getInstance().company.timezone);
                        } else {
                            findTimezoneIndex = SettingsFragment.this.findTimezoneIndex(SessionManager.getInstance().user.timezone);
                        }
                        // An unknown timezone falls back to 0, and the dialog is given index + 1.
                        // So no match opens at 1, and a match at 4 opens at 5.
                        if (findTimezoneIndex == -1) {
                            findTimezoneIndex = 0;
                        }
                        NumberPickerDialog newInstance = NumberPickerDialog.newInstance(2131558579, findTimezoneIndex + 1, SettingsFragment.this.timezoneNames, "Common.Timezone", true);
                        // The timezone choice goes to a FacebookLoginListener on this fragment.
                        newInstance.selectionListener = new FacebookLoginListener(SettingsFragment.this);
                        newInstance.show(transaction, "TIMEZONE_DIALOG");
                    }
                }
            });
        }
        // This handler and the ones after it each replace fragment_container with a new fragment
        // and put the transaction on the back stack, so back returns to settings.
        RelativeLayout relativeLayout4 = this.changePasswordDialogRow;
        if (relativeLayout4 != null) {
            relativeLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    transaction.replace(R.id.fragment_container, new ProfileEmailEditFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
        RelativeLayout relativeLayout5 = this.exportRow;
        if (relativeLayout5 != null) {
            relativeLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    transaction.replace(R.id.fragment_container, new ProfilePhoneFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
        RelativeLayout relativeLayout6 = this.integrationsRow;
        if (relativeLayout6 != null) {
            relativeLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    transaction.replace(R.id.fragment_container, new NameFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
        RelativeLayout relativeLayout7 = this.changePasswordRow;
        if (relativeLayout7 != null) {
            relativeLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    PasswordChangeFragment_ passwordChangeFragment = new PasswordChangeFragment_();
                    Bundle bundle = new Bundle();
                    // This is false here; LoginMethodListener passes true when switching the login
                    // method to 201.
                    bundle.putBoolean("change_login_with_password", false);
                    passwordChangeFragment.setArguments(bundle);
                    transaction.replace(R.id.fragment_container, passwordChangeFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
        // This row is bound to R.id.rl_settings_language and opens LanguageFragment.
        RelativeLayout relativeLayout8 = this.passwordRow2;
        if (relativeLayout8 != null) {
            relativeLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentManager fragmentManager = SettingsFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    transaction.replace(R.id.fragment_container, new LanguageFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
        // The title line's cast requires the host activity to be an AccountSettingsBaseActivity.
        setHasOptionsMenu(true);
        ((AccountSettingsBaseActivity) getActivity()).setTitle(LocaleManager.translate("Profile.Settings.Title"));
        // The picker uses this value for its preselection, and LoginMethodListener compares it
        // against 201 and 202.
        this.loginMethod = dataRepository.getLoginMethod(getContext());
        // Index 0 is Monday and 6 is Sunday; the start-day picker shows this array.
        this.dayNames[0] = LocaleManager.translate("Day.Monday");
        this.dayNames[1] = LocaleManager.translate("Day.Tuesday");
        this.dayNames[2] = LocaleManager.translate("Day.Wednesday");
        this.dayNames[3] = LocaleManager.translate("Day.Thursday");
        this.dayNames[4] = LocaleManager.translate("Day.Friday");
        this.dayNames[5] = LocaleManager.translate("Day.Saturday");
        this.dayNames[6] = LocaleManager.translate("Day.Sunday");
        // Both calls reach this class's overrides: the refresh is posted to the main thread and
        // the locale load is submitted as a background task. Each time a view is created, a new
        // locale load starts.
        refreshProfileViews();
        loadLocale();
    }

    /**
     * Implements ViewFinder over this fragment's own root view.
     */
    @Override
    public final <T extends View> T findViewById2(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so null is returned
        // without searching.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void hideProgress(final int delay, final boolean z) {
        // Posted to the main thread so background tasks and API callbacks can hide progress
        // without touching views off the UI thread. Those callbacks reach this fragment as an
        // AccountSettingsFragment.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SettingsFragment.super.hideProgress(delay, z);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // currentBinder is global. The previous value is saved, viewBinder is installed while
        // registration and super.onCreate run, and the old value is restored afterwards.
        MultiTypeHandler prev = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            // requestCode comes back from the value that onSaveInstanceState stores under the same
            // key.
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        // viewBinder is still current here, so any registerListener call made inside
        // super.onCreate also goes to it.
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = prev;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The superclass view is used when it returns one. Otherwise fragment_settings is inflated
        // without attaching, because the fragment manager adds the returned view to the container.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields lets the old view hierarchy be freed while the fragment
        // instance is kept, for example on the back stack behind another screen.
        super.onDestroyView();
        // With rootView cleared, findViewById2 returns null until a new view is created.
        this.rootView = null;
        this.loginMethodText = null;
        this.passwordText = null;
        this.startDayText = null;
        this.timezoneText = null;
        this.integrationsText = null;
        this.emailText = null;
        this.aboutText = null;
        this.supportText = null;
        this.privacyText = null;
        this.termsText = null;
        this.languageText = null;
        this.unitsText = null;
        this.notificationText = null;
        this.reminderText = null;
        this.logoutText = null;
        this.deleteAccountText = null;
        this.versionText = null;
        this.buildText = null;
        this.licenseText = null;
        this.feedbackText = null;
        this.helpText = null;
        this.coordinatorLayout = null;
        this.loginMethodRow = null;
        this.changePasswordRow = null;
        this.accountRow = null;
        this.passwordRow2 = null;
        this.changePasswordDialogRow = null;
        this.integrationsRow = null;
        this.exportRow = null;
        this.startDayRow2 = null;
        this.timezoneRow2 = null;
        this.logoutRow = null;
        this.notificationToggle = null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The request code is written after the superclass state, under the key that onCreate
        // reads back.
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the listeners registered in onCreate, this fragment among
        // them, get a finder whose root view is set.
        this.viewBinder.notifyListeners(this);
    }

    @Override
    public void showError(final CoordinatorLayout coordinatorLayout, final String message) {
        // Posted to the main thread for the same reason as hideProgress.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SettingsFragment.super.showError(coordinatorLayout, message);
            }
        });
    }

    @Override
    public void fetchTimezoneList() {
        // The timezone list request runs as a background task that calls the superclass directly
        // and forwards failures to the default uncaught exception handler. The locale and timezone
        // loads below follow the same pattern.
        TaskRunner.submit(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SettingsFragment.super.fetchTimezoneList();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public void fetchLocaleThenTimezones() {
        TaskRunner.submit(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SettingsFragment.super.fetchLocaleThenTimezones();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public void loadTimezones() {
        TaskRunner.submit(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SettingsFragment.super.loadTimezones();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public void loadLocale() {
        TaskRunner.submit(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    SettingsFragment.super.loadLocale();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public void refreshProfileViews() {
        // Posted to the main thread, so callers on background tasks can request a refresh.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                SettingsFragment.super.refreshProfileViews();
            }
        });
    }

    /**
     * These private wrappers are called only from the static callSuper methods. Each one invokes
     * the superclass method directly, skipping this class's override, which would otherwise hand
     * the work to another task or post it again.
     */
    private void superHideProgress(int delay, boolean z) {
        super.hideProgress(delay, z);
    }

    private void superFetchLocaleThenTimezones() {
        super.fetchLocaleThenTimezones();
    }

    private void superFetchTimezoneList() {
        super.fetchTimezoneList();
    }

    private void superUpdateTimezone(String timeZone) {
        super.updateTimezone(timeZone);
    }

    private void superUpdateStartDayOfWeek(int startDayOfWeek) {
        super.updateStartDayOfWeek(startDayOfWeek);
    }

    private void superSetTimezone(String timeZone) {
        super.setTimezone(timeZone);
    }

    private void superSetStartDayOfWeek(int dayOfWeek) {
        super.setStartDayOfWeek(dayOfWeek);
    }

    private void superLoadTimezones() {
        super.loadTimezones();
    }

    private void superUpdateAccount(com.google.gson.JsonObject jsonModel) {
        super.updateAccount(jsonModel);
    }

    private void superChangePassword(String currentPassword, String newPassword) {
        super.changePassword(currentPassword, newPassword);
    }

    private void superShowError(CoordinatorLayout coordinatorLayout, String message) {
        super.showError(coordinatorLayout, message);
    }

    private void superRefreshProfileViews() {
        super.refreshProfileViews();
    }

    private void superLoadLocale() {
        super.loadLocale();
    }
}
