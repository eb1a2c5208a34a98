/*
 * Decides which schedule the fragment shows once the employer and site list has been loaded into
 * SessionManager. In portrait, where viewPager exists, it works out whether the sites changed
 * since the last display. It then reloads the stored site or falls back to the first employer's
 * first site, and ShiftReloadCallback continues the chain. In landscape it flattens all sites into
 * the employer picker, picks the site in force, and rebuilds the week pager. Each path shows an
 * empty state when there is nothing to show.
 */
package app.schedule.employer;

import android.view.View;

import callbacks.ResultCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;

import util.DateUtils2;

import employers.EmployerList;

import installations.PageScrollRunnable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang3.builder.EqualsBuilder;

public final class ScheduleShiftsCallback implements ResultCallback<Serializable> {
    public final ScheduleFragment fragment;

    public ScheduleShiftsCallback(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Serializable serializable) {
        String result = (String) serializable;
        ScheduleFragment fragment = this.fragment;
        // Progress is stopped before the isAdded check, so it is stopped even when the fragment is
        // detached.
        fragment.updateProgress(100, true);
        // A detached fragment has no views or activity to update, so the rest is skipped.
        if (fragment.isAdded()) {
            if (fragment.viewPager != null) {
                // No employers at all: the no-access state is shown, the schedule is cleared, the
                // toolbar is refreshed, and the method returns before any reload.
                if (SessionManager.getInstance().menuItems.size() <= 0) {
                    fragment.emptyView14.setVisibility(View.VISIBLE);
                    fragment.emptyView14.setIconAndContent(2131231557, LocaleManager.translate("Scheduler.Empty.NoAccess"));
                    fragment.scheduleId = null;
                    fragment.configureToolbar();
                    fragment.viewPager.setVisibility(View.GONE);
                    return;
                }
                fragment.viewPager.setVisibility(View.VISIBLE);
                fragment.emptyView14.setVisibility(View.INVISIBLE);
                // A stored schedule id overrides the one held in memory; a null stored id leaves
                // the field as it was.
                if (fragment.dataRepository.getScheduleId(fragment.getActivity()) != null) {
                    fragment.scheduleId = fragment.dataRepository.getScheduleId(fragment.getActivity());
                }
                // Both lists collect site ids in employer order, so their equality below also
                // compares order.
                ArrayList<String> siteIds = new ArrayList<>();
                ArrayList<String> previousSiteIds = new ArrayList<>();
                boolean sitesChanged;
                Iterator<EmployerList> iterator = SessionManager.getInstance().menuItems.iterator();
                while (iterator.hasNext()) {
                    EmployerList employer = iterator.next();
                    if (employer.sites != null) {
                        for (EmployerList.CurrentSite site : employer.sites) {
                            siteIds.add(site.id);
                        }
                    }
                }
                if (fragment.schedules != null) {
                    Iterator<EmployerList> previousIterator = fragment.schedules.iterator();
                    while (previousIterator.hasNext()) {
                        EmployerList previous = previousIterator.next();
                        if (previous.sites != null) {
                            for (EmployerList.CurrentSite site : previous.sites) {
                                previousSiteIds.add(site.id);
                            }
                        }
                    }
                    // List equals is ordered, so previous [a, b] against current [b, a] gives
                    // sitesChanged true even though the set of ids is the same.
                    sitesChanged = !previousSiteIds.equals(siteIds);
                } else {
                    sitesChanged = false;
                }
                // Reload while no schedule is shown (the locations may have come in before this
                // view, or a stored schedule isn't loaded yet in this start), or when the employers
                // or their sites differ from the ones shown before
                if (fragment.scheduleId == null || SessionManager.getInstance().selectedMenuItem == null || !EqualsBuilder.reflectionEquals((Object) fragment.schedules, (Object) SessionManager.getInstance().menuItems) || sitesChanged) {
                    // The value -1 is treated as "no employer qualifies" by the check below.
                    int indexOfFirstWithEmployers = ScheduleFragment.indexOfFirstWithEmployers(SessionManager.getInstance().menuItems);
                    // If this is false, the site ids don't contain the schedule and the index is
                    // -1, so the else branch runs and get(-1) is never reached.
                    if ((fragment.scheduleId != null && siteIds.contains(fragment.scheduleId)) || indexOfFirstWithEmployers != -1) {
                        fragment.emptyView14.setVisibility(View.INVISIBLE);
                        fragment.viewPager.setVisibility(View.VISIBLE);
                        // Here the stored schedule is missing or no longer among the sites, so the
                        // first qualifying employer's first site is used instead.
                        if (fragment.scheduleId == null || !siteIds.contains(fragment.scheduleId)) {
                            EmployerList employerList = SessionManager.getInstance().menuItems.get(indexOfFirstWithEmployers);
                            // This takes the first site of that employer, so it needs the
                            // employer's sites list to be non-empty.
                            String siteId = employerList.sites.get(0).id;
                            fragment.updateProgress(0, true);
                            ServerDataManager.instance.loadUserProfile(siteId, new ShiftReloadCallback(fragment));
                            // Persisting the fallback means the next getScheduleId call returns
                            // this site, and later runs take the else branch.
                            fragment.dataRepository.saveSchedule(fragment.getActivity(), employerList.sites.get(0).id, employerList.sites.get(0).name, employerList.id);
                        } else {
                            String scheduleId = fragment.scheduleId;
                            fragment.updateProgress(0, true);
                            ServerDataManager.instance.loadUserProfile(scheduleId, new ShiftReloadCallback(fragment));
                        }
                    } else {
                        fragment.emptyView14.setVisibility(View.VISIBLE);
                        fragment.emptyView14.setIconAndContent(2131231557, LocaleManager.translate("Scheduler.Empty.NoAccess"));
                        fragment.scheduleId = null;
                        fragment.configureToolbar();
                        fragment.viewPager.setVisibility(View.GONE);
                    }
                }
            } else {
                // Landscape path: every site of every employer goes into one list, and each site
                // is tagged with its employer's name for the picker.
                ArrayList<EmployerList.CurrentSite> sites = new ArrayList<>();
                Iterator<EmployerList> it = SessionManager.getInstance().menuItems.iterator();
                while (it.hasNext()) {
                    EmployerList next = it.next();
                    if (next.sites != null) {
                        for (EmployerList.CurrentSite currentSite : next.sites) {
                            currentSite.employerName = next.name;
                            sites.add(currentSite);
                        }
                    }
                }
                fragment.employers = sites;
                // With no sites, nothing can be selected, so the picker selection is cleared.
                if (sites.size() < 1) {
                    fragment.selectedEmployer = null;
                } else {
                    fragment.selectedEmployer = SessionManager.getInstance().selectedMenuItem;
                    // Opened in landscape, no schedule is loaded yet: the one in force is the
                    // stored (or given) schedule among the sites, else the first site, as the day
                    // view falls back to.
                    String inForce = fragment.dataRepository.getScheduleId(fragment.getActivity()) != null
                            ? fragment.dataRepository.getScheduleId(fragment.getActivity()) : fragment.scheduleId;
                    // A session selection takes precedence; the search below runs only when there
                    // is none.
                    if (fragment.selectedEmployer == null) {
                        fragment.selectedEmployer = sites.get(0);
                        // The loop doesn't break, so the last matching site wins; with sites [s1,
                        // s2] and inForce "s2", s2 is chosen, and with no match s1 stays.
                        for (EmployerList.CurrentSite site : sites) {
                            if (site.id.equals(inForce)) {
                                fragment.selectedEmployer = site;
                            }
                        }
                        // The schedule id is replaced only when a site was chosen here; a
                        // selection from the session leaves it unchanged.
                        fragment.scheduleId = fragment.selectedEmployer.id;
                    }
                }
                fragment.dismissEmployerPicker(null);
                // This method only ever turns paging off, when no schedule is known.
                if (fragment.scheduleId == null) {
                    fragment.landscapePager.setPagingEnabled(false);
                }
                // A fresh inner adapter is created on each success and stored on the fragment,
                // replacing any earlier one.
                ScheduleFragment.IndicatorPagerAdapter adapter = fragment.new IndicatorPagerAdapter(fragment.getChildFragmentManager());
                fragment.indicatorAdapter = adapter;
                fragment.landscapePager.setAdapter(adapter);
                fragment.landscapePager.setOffscreenPageLimit(1);
                String normalizeDate = DateUtils2.normalizeDate(fragment.currentDate);
                // A missing start_day_of_week falls back to 0.
                int intValue = SessionManager.getInstance().company.start_day_of_week != null ? SessionManager.getInstance().company.start_day_of_week.intValue() : 0;
                Date parseWeekStart = DateUtils2.parseWeekStart(intValue, normalizeDate);
                fragment.currentDateString = DateUtils2.normalizeDate(fragment.currentDate);
                // Page 500 is the current week and each page is 7 days; currentPage 502 gives a
                // week start 14 days later, and 498 gives one 14 days earlier.
                Date pageWeekStart = DateUtils2.addDays(parseWeekStart, (fragment.currentPage - 500) * 7);
                // Posting queues the scroll on the pager's message queue, so it runs after the new
                // adapter is in place.
                fragment.landscapePager.post(new PageScrollRunnable(2, fragment, pageWeekStart));
            }
        }
    }

    @Override
    public final void onError(String message) {
        ScheduleFragment fragment = this.fragment;
        // Errors are shown only while attached, and then progress is stopped as well.
        if (fragment.isAdded()) {
            fragment.updateProgress(100, true);
            fragment.showError(fragment.coordinatorLayout, message);
        }
    }
}
