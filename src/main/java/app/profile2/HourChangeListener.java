/*
 * Reacts to the hour picker on the shift reminder screen. It keeps the two pickers from both
 * resting at index 0, and it expands the reminder panel if the panel is hidden.
 */
package app.profile2;

import android.view.View;
import android.widget.NumberPicker;

public final class HourChangeListener implements NumberPicker.OnValueChangeListener {
    public final ShiftReminderBase reminder;

    public HourChangeListener(ShiftReminderBase reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Picker values are indexes into the option lists. When both sit at index 0, the minute
        // picker is moved to index 1.
        if (newVal == 0 && reminder.minutePicker.getValue() == 0) {
            reminder.minutePicker.setValue(1);
        }
        // The panel expands only when it is not visible, so further scrolling does not restart the
        // animation.
        if (reminder.reminderLayout.getVisibility() != View.VISIBLE) {
            reminder.reminderLayout.startAnimation(reminder.slideOutAnimation);
            reminder.reminderLayout.getLayoutParams().height = reminder.expandedHeight;
            reminder.reminderLayout.setVisibility(View.VISIBLE);
        }
    }
}
