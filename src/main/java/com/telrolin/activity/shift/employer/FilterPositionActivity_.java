/*
 * Builds the filter screen and moves the inherited activity callbacks onto the thread each one
 * needs. Lifecycle, alert, auth-success and home-navigation callbacks run in TaskRunner background
 * tasks. updateState, showSnackbar, the two event handlers, onUserAuthenticated and refreshUi are
 * posted to the main thread. onCreate reads the off-site location labels from the intent before
 * super.onCreate, then sets the layout, and setContentView hands this activity to the injector's
 * listeners. onViewReady binds the views, flattens the selected menu item's positions, sections
 * and off-site locations into one list of ScheduleFilter rows with running ids, and ticks each row
 * whose id matches a previously selected filter.
 */
package com.telrolin.activity.shift.employer;

import android.app.Activity;
import events.EventHandler;
import dialogs.ActivityNavigator;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.schedule.SortComparator;
import app.shift.ShiftSelectionActivity;
import app.shift.ScheduleFilter;
import app.shift.ShiftSelectionListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.adapters.employer.SkillListAdapter;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The state written here (labels, rawItems, selectedShifts, filteredShifts, tempShifts, adapter
 * and the bound views) is inherited. This class never clears it, so each onViewReady run appends
 * to the lists left by an earlier run.
 */
public final class FilterPositionActivity_
    extends ShiftSelectionActivity
    implements app.runnables.DelayedRunnable.Target, ViewFinder, ViewReadyListener
{

    public static final int DEFAULT_FLAG = 0;
    /**
     * Installed as MultiTypeHandler.currentBinder only while super.onCreate runs, and notified
     * after each setContentView overload.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void onBackgroundStart() {
        // The inherited handler runs in a TaskRunner background task, so this call returns before
        // the handler has run. The same pattern serves the other TaskRunner-wrapped callbacks
        // below.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.onBackgroundStart();
                } catch (Throwable e) {
                    // A throwable from the inherited handler goes to the default
                    // uncaught-exception handler on the worker thread, because the original caller
                    // has already returned and cannot receive it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onForeground() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.onForeground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * response is final so the anonymous task can still read it after this method has returned.
     */
    @Override
    public final void onAuthSuccess(final com.telrolin.rest.model.OSSAuthResponse response) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.onAuthSuccess(response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Lets FilterPositionRunnable run the inherited handler on the main thread.
     */
    public static void callSuperOnUserAuthenticated(FilterPositionActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        // The argument order flips here: the public helper takes user then response, while the
        // private one takes response then user.
        activity.superOnUserAuthenticated(response, user);
    }

    /**
     * Only this instance can call super, so an outside runnable reaches the inherited
     * onUserAuthenticated through this method.
     */
    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /**
     * Unlike the TaskRunner callbacks, this one goes to the main thread, through the named
     * FilterPositionRunnable rather than an anonymous class.
     */
    @Override
    public final void onUserAuthenticated(final com.telrolin.rest.model.OSSAuthResponse response, final com.telrolin.rest.model.OSSUser user) {
        threading.MainThreadExecutor.post(new FilterPositionRunnable(this, user, response));
    }

    /**
     * The inherited showAlert runs in a background task, not on the calling thread, and any
     * throwable it raises goes to the default handler.
     */
    @Override
    public final void showAlert(final String title, final String message) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.showAlert(title, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onForegrounded() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.onForegrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * This is posted without a try/catch, so a throwable from super.updateState escapes the posted
     * runnable on the main thread.
     */
    @Override
    public final void updateState(final int progress, final boolean show) {
        threading.MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                FilterPositionActivity_.super.updateState(progress, show);
            }

        });
    }

    @Override
    public final void onBackgrounded() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.onBackgrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public final void onBackgroundStop() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    FilterPositionActivity_.super.onBackgroundStop();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * This replaces the inherited method: super.navigateToHome is never called. Instead,
     * ActivityNavigator.show runs with this activity and argument 0 inside a background task.
     */
    @Override
    public final void navigateToHome() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void run() {
                try {
                    ActivityNavigator.show(FilterPositionActivity_.this, 0);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Both arguments are final so the posted runnable can use them on the main thread later.
     */
    @Override
    public final void showSnackbar(final androidx.coordinatorlayout.widget.CoordinatorLayout snackbarLayout, final String text) {
        threading.MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                FilterPositionActivity_.super.showSnackbar(snackbarLayout, text);
            }

        });
    }

    /**
     * Posting moves the handling to the main thread, whichever thread calls this event handler.
     */
    @Override
    @EventHandler
    public void getPushNotificationMessage(final com.telrolin.fcm.OSSFirebaseMsgService.NotificationEvent pushMessage) {
        threading.MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                FilterPositionActivity_.super.getPushNotificationMessage(pushMessage);
            }

        });
    }

    /**
     * As with push messages, the inherited handling of an invalid-token error runs later, on the
     * main thread.
     */
    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        threading.MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                FilterPositionActivity_.super.handleInvalidAccessToken(error);
            }

        });
    }

    /**
     * Views are looked up through holder. Only subtitleView is null-checked; toolbar, titleView,
     * listView and emptyView are used below without checks, so the layout must contain those ids.
     */
    @Override
    public final void onViewReady(ViewFinder holder) {
        toolbar = (Toolbar) holder.findViewById(R.id.toolbar);
        titleView = (com.obvivia.views.textviews.OSSCustomFontTextView) holder.findViewById(R.id.title);
        subtitleView = (com.obvivia.views.textviews.OSSCustomFontTextView) holder.findViewById(R.id.subtitle);
        listView = (ListView) holder.findViewById(R.id.positionsLV);
        emptyView = (com.obvivia.views.OSSEmptyView) holder.findViewById(R.id.empty_view);
        if (subtitleView!= null) {
            subtitleView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilterPositionActivity_ activity = FilterPositionActivity_.this;
                    Intent intent = new Intent();
                    // The extra key is the string resource R.string.dismissed, so the caller must
                    // read the result with that same string.
                    intent.putExtra(activity.getString(R.string.dismissed), activity.selectedShifts);
                    activity.setResult(Activity.RESULT_OK, intent);
                    // setResult comes before onBackPressed so the result is already set when the
                    // activity closes.
                    activity.onBackPressed();
                }

            });
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar is used without a null check, so this relies on setSupportActionBar
        // having installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = LocaleManager.translate("Scheduler.Controls.Filter");
        titleView.setText(title);
        subtitleView.setText(LocaleManager.translate("Filter.ShowResult").toUpperCase());
        emptyView.setIconAndContent(2131231574, LocaleManager.translate("Common.EmptyString"));
        // The ListView shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        // selected is the same list object as selectedShifts, so addAll grows the field itself,
        // and every onViewReady run adds the saved filters again.
        ArrayList<ScheduleFilter> savedFilters = SessionManager.getInstance().extraItems;
        ArrayList<ScheduleFilter> selected = selectedShifts;
        if (savedFilters != null) {
            selected.addAll(SessionManager.getInstance().extraItems);
        }
        // This ensures rawItems exists in both branches. With no selected menu item, the screen
        // shows whatever rawItems already holds, which is empty on a first run.
        if (rawItems == null) {
            rawItems = new ArrayList<>();
        }
        List items;
        if (SessionManager.getInstance().selectedMenuItem == null) {
            items = rawItems;
        } else {
            // This is a raw List; its elements are cast to OSSSkillSetItem in the loop below.
            List positions = SessionManager.getInstance().selectedMenuItem.skillSets;
            if (positions != null) {
                // Sorts the lists held by the selected site in place, so every other reader sees
                // the sorted order too.
                Collections.sort(positions);
            }
            List sections = SessionManager.getInstance().selectedMenuItem.sections;
            if (sections != null) {
                Collections.sort(sections);
            }
            // labels holds the off-site names taken from the intent, and it is sorted in place
            // like the lists above.
            ArrayList<String> locations = labels;
            if (locations != null) {
                Collections.sort(locations);
            }
            ScheduleFilter.FilterType header = ScheduleFilter.FilterType.HEADER;
            // Running id shared by headers and entries of all sections
            int id;
            // Example id numbering for 2 positions and 3 sections: the positions header gets 0,
            // the positions get 1 and 2, the sections header gets 3 and the sections get 4 to 6,
            // so off-site ids start at 7.
            if (positions != null && positions.size() > 0) {
                String positionsTitle = LocaleManager.translateWithParams("Common.Positions.Count", new String[]{"count"},
                        new String[]{String.valueOf(positions.size())});
                rawItems.add(new ScheduleFilter(0, header, positionsTitle));
                id = 1;
                for (OSSSkillSetItem item : (List<OSSSkillSetItem>) positions) {
                    ScheduleFilter filter = new ScheduleFilter();
                    filter.id = id;
                    filter.type = ScheduleFilter.FilterType.POSITION;
                    filter.skillSetItem = item;
                    rawItems.add(filter);
                    id++;
                }
            } else {
                // With no positions there is no positions header, so numbering starts at 0 with
                // the sections header.
                id = 0;
            }
            if (sections != null && sections.size() > 0) {
                if (rawItems == null) {
                    rawItems = new ArrayList<>();
                }
                String sectionsTitle = LocaleManager.translateWithParams("Common.Sections.Count", new String[]{"count"},
                        new String[]{String.valueOf(sections.size())});
                rawItems.add(new ScheduleFilter(id, header, sectionsTitle));
                id++;
                for (Object section : sections) {
                    String name = (String) section;
                    // Only the first character is upper-cased. An empty section name makes
                    // charAt(0) throw, and a non-String element fails the cast above.
                    String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    rawItems.add(new ScheduleFilter(id, ScheduleFilter.FilterType.SECTION, capitalized));
                    id++;
                }
            }
            ArrayList<String> locationNames = labels;
            ScheduleFilter.FilterType offsite = ScheduleFilter.FilterType.OFFSITE_LOCATION;
            // Off-site rows go into filteredShifts first, not rawItems, and are merged in after
            // their header.
            ArrayList<ScheduleFilter> offsiteList = filteredShifts;
            if (locationNames != null && locationNames.size() > 0) {
                if (rawItems == null) {
                    rawItems = new ArrayList<>();
                }
                for (String location : labels) {
                    // Continuing the example, two labels get ids 7 and 8, leaving id at 9.
                    offsiteList.add(new ScheduleFilter(id, offsite, location));
                    id++;
                }
            }
            // Selected off-site filters take the id of the matching location, or are kept as extra entries
            ArrayList<ScheduleFilter> extraList = tempShifts;
            if (selected != null && selected.size() > 0) {
                // Only OFFSITE_LOCATION filters are renumbered; other selected filters keep their
                // stored ids and match rows by them later.
                for (ScheduleFilter filter : selected) {
                    if (filter.type == offsite) {
                        boolean found = false;
                        String filterTitle = filter.label;
                        for (ScheduleFilter location : offsiteList) {
                            // The loop does not break, so if several locations share a label, the
                            // last one's id wins.
                            if (location.label.equals(filterTitle)) {
                                filter.id = location.id;
                                found = true;
                            }
                        }
                        // A selected location that is missing from the intent list becomes an
                        // extra row. In the example it takes id 9, and id moves to 10.
                        if (!found) {
                            extraList.add(new ScheduleFilter(id, offsite, filterTitle));
                            filter.id = id;
                            id++;
                        }
                    }
                }
            }
            // The header count covers both lists; for example, 2 locations plus 1 extra gives 3.
            int offsiteCount = extraList.size() + offsiteList.size();
            if (offsiteCount > 0) {
                String offsiteTitle = LocaleManager.translateWithParams("Common.OffSiteAddresses.Count", new String[]{"count"},
                        new String[]{String.valueOf(offsiteCount)});
                // The off-site header takes the next free id after all entries (10 in the example)
                // yet is placed before them, and id is not advanced after it.
                rawItems.add(new ScheduleFilter(id, header, offsiteTitle));
            }
            ArrayList<ScheduleFilter> combined = new ArrayList<>();
            combined.addAll(offsiteList);
            combined.addAll(extraList);
            if (combined.size() > 0) {
                // Only the off-site rows are sorted here, with SortComparator(1); positions and
                // sections keep the order set above.
                Collections.sort(combined, new SortComparator(1));
            }
            if (rawItems == null) {
                rawItems = new ArrayList<>();
            }
            // The off-site rows follow their header at the end of rawItems.
            rawItems.addAll(combined);
            items = rawItems;
        }
        // After construction, the adapter's inflater, items and selected flags are also set
        // directly.
        SkillListAdapter positionAdapter = new SkillListAdapter(this, 2131558692, items);
        positionAdapter.inflater = LayoutInflater.from(this);
        positionAdapter.items = items;
        // One flag per row, in the same order as rawItems, so index j in the loop below refers
        // to the same row.
        positionAdapter.selected = new boolean[items.size()];
        adapter = positionAdapter;
        listView.setAdapter(positionAdapter);
        // With no rows at all, the subtitle that returns the result is disabled.
        ArrayList allItems = rawItems;
        if (allItems != null && allItems.size() > 0) {
            // Restore the checked state of the previously selected filters
            for (int i = 0; i < selected.size(); i++) {
                for (int j = 0; j < rawItems.size(); j++) {
                    // Rows are matched by id alone, whatever their type, so each selected id marks
                    // every row that carries that id.
                    if (((ScheduleFilter) rawItems.get(j)).id == selected.get(i).id) {
                        adapter.selected[j] = true;
                    }
                }
            }
            // Redraws the rows with the restored check marks.
            adapter.notifyDataSetChanged();
        } else {
            subtitleView.setEnabled(false);
        }
        // Row taps go to a ShiftSelectionListener that is given this activity.
        listView.setOnItemClickListener(new ShiftSelectionListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous binder is saved and put back after super.onCreate, so injector is current
        // only during registration and super.onCreate.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        // Extras are read before super.onCreate so that the off-site locations are already set when it
        // runs.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("offsiteLocations")) {
                labels = extras_.getStringArrayList("offsiteLocations");
            }
        }
        // By this point labels already holds the intent's off-site list, if the intent had one.
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
        // This goes through the override below, which notifies the injector's listeners once the
        // layout is set.
        setContentView(R.layout.activity_filter_position);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_options_menu, menu);
        // This screen's menu is inflated first; the inherited method then runs and decides the
        // return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This notifies only after the content is set, so listeners can find views in it; the two
        // other overloads do the same.
        injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads the extras so the off-site locations follow the newest intent. If the new intent has
        // no such key, the old list is kept.
        super.setIntent(newIntent);
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("offsiteLocations")) {
                labels = extras_.getStringArrayList("offsiteLocations");
            }
        }
    }

    @Override
    public final void refreshUi() {
        // Nothing is refreshed now; a DelayedRunnable for step 23 is posted to the main thread,
        // with this activity as its Target.
        threading.MainThreadExecutor.post(new app.runnables.DelayedRunnable(this, 23));
    }

    @Override
    public final void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyListeners(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injector.notifyListeners(this);
    }

    /** Step 23, posted by refreshUi: the inherited refreshUi on the main thread. */
    @Override
    public void runDelayed(int type) {
        // type is not checked, so this call always runs the inherited refreshUi.
        super.refreshUi();
    }
}
