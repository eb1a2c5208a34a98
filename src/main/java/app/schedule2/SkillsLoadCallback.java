package app.schedule2;

import callbacks.ResultCallback;
import employers.EmployerList;

import com.telrolin.manager.SessionManager;

import java.util.ArrayList;

/**
 * The weekly layout waits for the user's locations: their schedules become the employers the
 * week pager shows, the first one selected, and the pager is set up.
 */
public final class SkillsLoadCallback implements ResultCallback<String> {
    public final ScheduleFragment fragment;

    public SkillsLoadCallback(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        fragment.updateProgress(100, true);
        ArrayList<EmployerList.CurrentSite> sites = new ArrayList<>();
        if (SessionManager.getInstance().menuItems != null) {
            for (EmployerList location : SessionManager.getInstance().menuItems) {
                if (location.sites != null) {
                    sites.addAll(location.sites);
                }
            }
        }
        fragment.employers = sites;
        if (fragment.selectedEmployer == null && !sites.isEmpty()) {
            fragment.selectedEmployer = sites.get(0);
        }
        fragment.setupPager();
    }

    @Override
    public void onError(String message) {
        fragment.updateProgress(100, true);
    }
}
