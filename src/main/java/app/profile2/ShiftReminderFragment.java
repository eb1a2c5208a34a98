/*
 * Runs the shift reminder settings screen on top of ShiftReminderBase, moving base work onto the
 * right threads: saving runs on a TaskRunner background task, while redirect and showError are
 * posted to the main thread. In onCreate, the fragment installs its own MultiTypeHandler as the
 * current binder, registers itself, and only then lets the base class initialise. onCreateView
 * keeps the root view so findViewById2 can serve lookups. onViewReady binds every widget, fills
 * the hour and minute pickers from the saved offset, and then attaches the change listeners.
 * onDestroyView drops every view reference again.
 */
package app.profile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.di.MultiTypeHandler;

import app.sdk.SdkState;

import com.facebook.H_2;
import com.facebook.x_2;

import com.google.gson.JsonObject;

import com.telrolin.R;
import com.telrolin.activity.profile.NotificationSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSUserNotificationSetting;

import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.HashSet;

import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class ShiftReminderFragment extends ShiftReminderBase implements ViewFinder, ViewReadyListener {

    public View rootView;

    /**
     * The handler is notified from onViewCreated once the root view exists.
     */
    public final MultiTypeHandler lifecycleObserver = new MultiTypeHandler(13);

    @Override
    public final <T extends View> T findViewById2(int id) {
        // Returns null before onCreateView and after onDestroyView, when rootView is unset.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void saveSettings(final String key, final JsonObject body, final boolean enabled) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    // Because this runs inside the background task, the base save never runs on
                    // the caller's thread.
                    ShiftReminderFragment.super.saveSettings(key, body, enabled);
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught-exception handler on the
                    // background thread instead of propagating out of the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void redirect(final int i, final boolean z) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                // Posting defers the base redirect to the main thread, since UI work must run
                // there.
                ShiftReminderFragment.super.redirect(i, true);
            }
        });
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String str) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                // Showing the error touches views, so it is posted to the main thread even when
                // the caller is on a background thread.
                ShiftReminderFragment.super.showError(coordinatorLayout, str);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder provider) {
        // Every lookup goes through findViewById2, so this only works after onCreateView has
        // stored rootView.
        coordinatorLayout = (CoordinatorLayout) provider.findViewById2(R.id.coordinator_layout);
        reminderLayout = (LinearLayout) provider.findViewById2(R.id.reminder_layout);
        timeLayout = (LinearLayout) provider.findViewById2(R.id.time_layout);
        titleText = (OSSCustomFontTextView) provider.findViewById2(R.id.title_text);
        descriptionText = (OSSCustomFontTextView) provider.findViewById2(R.id.description_text);
        offsetText = (OSSCustomFontTextView) provider.findViewById2(R.id.offset_text);
        hintText = (OSSCustomFontTextView) provider.findViewById2(R.id.hint_time_text);
        saveButton = (Button) provider.findViewById2(R.id.done);
        enableToggle = (ToggleButton) provider.findViewById2(R.id.enable_toggle);
        hourPicker = (NumberPicker) provider.findViewById2(R.id.hour_label);
        minutePicker = (NumberPicker) provider.findViewById2(R.id.minutes_label);
        View view = saveButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ShiftReminderFragment.this.saveReminder(true);
                }
            });
        }
        setHasOptionsMenu(true);
        ((NotificationSettingsBaseActivity) getActivity()).setTitle(LocaleManager.translate("Reminders.ShiftReminders"));
        titleText.setText(LocaleManager.translate("Profile.NotificationSettings.Employee.ReceiveShiftReminder"));
        saveButton.setText(LocaleManager.translate("Common.Save"));
        // The dimension is a float in pixels and is truncated by the int cast.
        expandedHeight = (int) getResources().getDimension(R.dimen.shift_reminder_height);
        // The reminder section starts collapsed; the loaded animations are used to show and hide
        // it.
        reminderLayout.setVisibility(View.GONE);
        HashSet<H_2> sdkSet = x_2.a;
        // SdkState.ensureInitialized is called before each read of x_2.i.
        SdkState.ensureInitialized();
        slideInAnimation = AnimationUtils.loadAnimation(x_2.i, R.anim.slide_down);
        SdkState.ensureInitialized();
        slideOutAnimation = AnimationUtils.loadAnimation(x_2.i, R.anim.slide_up);
        slideInAnimation.setAnimationListener(new ReminderAnimationListener(this));
        // Any non-zero shift_reminder shows the time section, but only exactly 1 checks the toggle
        // further down.
        if (notificationSetting.shift_reminder.intValue() == 0) {
            timeLayout.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
        }
        // The offset is in minutes; for 95 this gives hour 1 and minute 35.
        int hour = notificationSetting.shift_reminder_offset.intValue() / 60;
        int minute = notificationSetting.shift_reminder_offset.intValue() % 60;
        descriptionText.setText(LocaleManager.translate("Reminders.Desc"));
        offsetText.setText(LocaleManager.translate("Common.Hours.Short.Many"));
        hintText.setText(LocaleManager.translate("Common.Mins.Short.Many"));
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourOptions = new ArrayList<>();
        for (int k = 0; k < 24; k++) {
            hourOptions.add(String.valueOf(k));
        }
        hourPicker.setMinValue(0);
        // The hour picker has 24 entries and index equals hour, so the value can be set directly.
        hourPicker.setMaxValue(hourOptions.size() - 1);
        hourPicker.setDisplayedValues(hourOptions.toArray(new String[hourOptions.size()]));
        hourPicker.setValue(hour);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minuteOptions = new ArrayList<>();
        // This yields the 12 labels 0, 5, …, 55.
        for (int j = 0; j < 60; j = j + 5) {
            minuteOptions.add(String.valueOf(j));
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteOptions.size() - 1);
        minutePicker.setDisplayedValues(minuteOptions.toArray(new String[minuteOptions.size()]));
        // the minute picker steps in 5-minute slots
        minutePicker.setValue(minute / 5);
        if (notificationSetting.shift_reminder.intValue() == 1) {
            enableToggle.setChecked(true);
        } else {
            enableToggle.setChecked(false);
        }
        // Listeners are attached only after the initial values are set, so the initial setChecked
        // does not trigger the toggle listener.
        hourPicker.setOnValueChangedListener(new HourChangeListener(this));
        minutePicker.setOnValueChangedListener(new MinuteChangeListener(this));
        enableToggle.setOnCheckedChangeListener(new ReminderToggleListener(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // this fragment's handler is current while the base class registers itself
        MultiTypeHandler holder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = lifecycleObserver;
        MultiTypeHandler.registerListener(this);
        Bundle arguments = getArguments();
        // notificationSetting must be present by the time onViewReady runs, which dereferences it
        // without a null check.
        if (arguments != null && arguments.containsKey("userNotificationSetting")) {
            notificationSetting = (OSSUserNotificationSetting) arguments.getSerializable("userNotificationSetting");
        }
        if (bundle != null) {
            // Restores the request code that onSaveInstanceState stored under "fragmentIndex".
            requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        // Puts back the binder that was current before this fragment's setup.
        MultiTypeHandler.currentBinder = holder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Falls back to this fragment's own layout when the base class supplies no view.
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (onCreateView == null) {
            onCreateView = layoutInflater.inflate(R.layout.notification_shift_reminder, viewGroup, false);
        }
        rootView = onCreateView;
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This fragment registered itself as a listener in onCreate, and onViewReady's lookups
        // depend on the rootView stored just before.
        lifecycleObserver.notifyListeners(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the same key that onCreate reads back.
        bundle.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops the fragment holding the destroyed view hierarchy and
        // makes findViewById2 return null until a new view is created.
        rootView = null;
        coordinatorLayout = null;
        reminderLayout = null;
        timeLayout = null;
        titleText = null;
        descriptionText = null;
        offsetText = null;
        hintText = null;
        saveButton = null;
        enableToggle = null;
        hourPicker = null;
        minutePicker = null;
    }
}
