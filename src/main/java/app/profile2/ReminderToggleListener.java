/*
 * Shows or hides the reminder time controls when the shift reminder toggle changes. Turning it on
 * only expands the panel and leaves saving for later. Turning it off collapses the panel at once
 * and saves the reminder as disabled without closing the screen.
 */
package app.profile2;

import android.view.View;
import android.widget.CompoundButton;

public final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ShiftReminderBase reminder;

    public ReminderToggleListener(ShiftReminderBase reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            reminder.timeLayout.setVisibility(View.VISIBLE);
            reminder.reminderLayout.startAnimation(reminder.slideOutAnimation);
            // The height is set to the stored expandedHeight, because the off branch and
            // ReminderAnimationListener leave it at 0.
            reminder.reminderLayout.getLayoutParams().height = reminder.expandedHeight;
            reminder.reminderLayout.setVisibility(View.VISIBLE);
            return;
        }
        reminder.reminderLayout.setAnimation(reminder.slideInAnimation);
        reminder.reminderLayout.getLayoutParams().height = 0;
        reminder.reminderLayout.setVisibility(View.GONE);
        reminder.timeLayout.setVisibility(View.GONE);
        // Passing false keeps the screen open after the save succeeds.
        reminder.saveReminder(false);
    }
}
