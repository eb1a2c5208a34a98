package app.profile2;

import android.widget.CompoundButton;

/**
 * Expands or collapses the reminder section.
 */
public final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ShiftReminderFragment2 reminder;

    public ReminderToggleListener(ShiftReminderFragment2 reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Turning the toggle on only shows the pickers. Nothing is saved until a later save.
        if (isChecked) {
            reminder.timeLayout.setVisibility(0);
            reminder.reminderLayout.startAnimation(reminder.slideOutAnimation);
            reminder.reminderLayout.getLayoutParams().height = reminder.expandedHeight;
            reminder.reminderLayout.setVisibility(0);
            return;
        }
        reminder.reminderLayout.setAnimation(reminder.slideInAnimation);
        reminder.reminderLayout.getLayoutParams().height = 0;
        reminder.reminderLayout.setVisibility(8);
        reminder.timeLayout.setVisibility(8);
        // Turning it off saves immediately with close false, so the screen stays open.
        reminder.saveReminder(false);
    }
}
