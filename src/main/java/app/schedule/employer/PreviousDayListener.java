/*
 * Click handler that calls offsetDay(-1) on the fragment's parentHost; the click is ignored while
 * parentHost is null.
 */
package app.schedule.employer;

import android.view.View;

public final class PreviousDayListener implements View.OnClickListener {

    public final EmployerScheduleFragment fragment;

    public PreviousDayListener(EmployerScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.parentHost != null) {
            fragment.parentHost.offsetDay(-1);
        }
    }
}
