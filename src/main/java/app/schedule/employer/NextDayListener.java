/*
 * Click handler that calls offsetDay(1) on the fragment's parentHost and does nothing while that
 * host is null.
 */
package app.schedule.employer;

import android.view.View;

public final class NextDayListener implements View.OnClickListener {

    public final EmployerScheduleFragment fragment;

    public NextDayListener(EmployerScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.parentHost != null) {
            fragment.parentHost.offsetDay(1);
        }
    }
}
