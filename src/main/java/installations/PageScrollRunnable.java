package installations;

import app.schedule.employer.ScheduleFragment;

import java.util.Date;

/**
 * Posted to the weekly pager once its adapter is set: turns the pager to the fragment's current
 * page, the week that starts on weekStart.
 */
public final class PageScrollRunnable implements Runnable {
    public final int mode;
    public final ScheduleFragment fragment;
    public final Date weekStart;

    public PageScrollRunnable(int mode, ScheduleFragment fragment, Date weekStart) {
        this.mode = mode;
        this.fragment = fragment;
        this.weekStart = weekStart;
    }

    @Override
    public void run() {
        if (fragment.landscapePager != null) {
            fragment.landscapePager.setCurrentItem(fragment.currentPage);
        }
    }
}
