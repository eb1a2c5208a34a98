/*
 * Click handler that passes the fragment's currentDate to parentHost.showDate, and ignores the
 * click while parentHost is null.
 */
package app.schedule.employer;

import android.view.View;

public final class ScheduleReloadListener implements View.OnClickListener {

    public final EmployerScheduleFragment fragment;

    public ScheduleReloadListener(EmployerScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.parentHost != null) {
            fragment.parentHost.showDate(fragment.currentDate);
        }
    }
}
