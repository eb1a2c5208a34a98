/*
 * When an animation it listens to ends, zeroes the shift reminder panel's height and hides it,
 * finishing a collapse. Start and repeat need no action.
 */
package app.profile2;

import android.view.View;
import android.view.animation.Animation;

public final class ReminderAnimationListener implements Animation.AnimationListener {
    public final ShiftReminderBase reminder;

    public ReminderAnimationListener(ShiftReminderBase reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        reminder.reminderLayout.getLayoutParams().height = 0;
        reminder.reminderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
