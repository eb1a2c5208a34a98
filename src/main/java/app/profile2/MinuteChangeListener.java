/*
 * Does the same job as the hour listener, for the minute picker. It stops both pickers resting at
 * index 0 and expands the reminder panel if it is hidden.
 */
package app.profile2;

import android.view.View;
import android.widget.NumberPicker;

public final class MinuteChangeListener implements NumberPicker.OnValueChangeListener {
    public final ShiftReminderBase reminder;

    public MinuteChangeListener(ShiftReminderBase reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Here the picker that just reached index 0 is the one reset. Scrolling minutes to index 0
        // while hours are at index 0 snaps minutes back to index 1.
        if (newVal == 0 && reminder.hourPicker.getValue() == 0) {
            reminder.minutePicker.setValue(1);
        }
        // The height is set to the stored expandedHeight before the panel is made visible,
        // matching the hour listener.
        if (reminder.reminderLayout.getVisibility() != View.VISIBLE) {
            reminder.reminderLayout.startAnimation(reminder.slideOutAnimation);
            reminder.reminderLayout.getLayoutParams().height = reminder.expandedHeight;
            reminder.reminderLayout.setVisibility(View.VISIBLE);
        }
    }
}
