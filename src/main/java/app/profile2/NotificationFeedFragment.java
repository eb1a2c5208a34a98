/*
 * Lists the schedules of a user's notification setting, grouped under headers, on top of
 * NotificationSettingsFragment. onCreate reads the setting from the "userNotificationSetting"
 * argument. After the view exists, the binder notifies listeners with this fragment as the
 * ViewFinder, and onViewReady finds the title, container and list through findViewById2 and then
 * builds the rows. rootView is the only source for view lookups and is cleared in onDestroyView
 * together with the other view fields. Progress and errors are posted to the main thread, and
 * updateSchedule runs the parent's work as a background task.
 */
package app.profile2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import com.google.gson.JsonObject;
import com.telrolin.activity.profile.NotificationSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class NotificationFeedFragment extends NotificationSettingsFragment implements ViewFinder, ViewReadyListener {
    public View rootView;
    /**
     * The binder that onCreate installs as the current binder and that onViewCreated uses to
     * notify view-ready listeners.
     */
    public final MultiTypeHandler binder = new MultiTypeHandler(13);

    @Override
    public final <T extends View> T findViewById2(int viewId) {
        // Returns null before onCreateView and after onDestroyView, because lookups go only
        // through rootView.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(viewId);
    }

    @Override
    public final void showProgress(final int progress, final boolean isComplete) {
        // Posting to the main thread lets code off the UI thread, such as the background
        // updateSchedule task, report progress.
        threading.MainThreadExecutor.execute(() -> super.showProgress(progress, isComplete));
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // The static current binder points at this fragment's binder only while super.onCreate
        // runs, and the previous binder is put back afterwards. Other fragments therefore keep the
        // binder they had.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.binder;
        MultiTypeHandler.registerListener(this);
        android.os.Bundle args = getArguments();
        // The setting is read before super.onCreate, so the parent already sees it during its own
        // onCreate.
        if (args != null && args.containsKey("userNotificationSetting")) {
            this.notificationSetting = (OSSUserNotificationSetting) args.getSerializable("userNotificationSetting");
        }
        if (savedInstanceState != null) {
            // Restores the requestCode that onSaveInstanceState stored under "fragmentIndex".
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used when it supplies one; otherwise this fragment inflates its own
        // layout without attaching it, and the container attaches it.
        if (view == null) {
            this.rootView = inflater.inflate(0x7f0d00e6, container, false);
        } else {
            this.rootView = view;
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released and makes
        // findViewById2 return null until a new view is created.
        this.rootView = null;
        this.title = null;
        this.coordinatorLayout = null;
        this.recyclerView = null;
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment, as the ViewFinder, to the binder's listeners; onViewReady is this
        // fragment's listener callback.
        this.binder.notifyListeners(this);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.title = (OSSCustomFontTextView) viewFinder.findViewById2(0x7f0a05f6); // R.id.title
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(0x7f0a016f); // R.id.container
        this.recyclerView = (RecyclerView) viewFinder.findViewById2(0x7f0a048b); // R.id.recyclerView

        // The host activity must be a NotificationSettingsBaseActivity, or the cast on the next
        // line throws.
        setHasOptionsMenu(true);
        ((NotificationSettingsBaseActivity) getActivity()).setToolbarTitle(LocaleManager.translate("Profile.NotificationSettings.Manager.NotificationFeed"));
        this.title.setText(LocaleManager.translate("Profile.NotificationSettings.NotificationFeed.Desc"));

        ArrayList<ListItem> items = new ArrayList<>();
        OSSUserNotificationSetting setting = this.notificationSetting;
        // A null setting, a null subscription array or an empty one leaves items empty, and the
        // adapter then shows no rows.
        if (setting != null && setting.subscriptions != null && setting.subscriptions.length > 0) {
            OSSUserNotificationSetting.Subscription[] subs = setting.subscriptions;
            // Each location of each subscription gets a "subscription / location" header followed
            // by its schedules. For example, subscription A with locations X and Y and
            // subscription B with location Z give the headers "A / X", "A / Y" and "B / Z".
            // Subscriptions with null locations add nothing.
            if (subs.length > 1) {
                // Multiple subscriptions - show subscription/location headers
                for (OSSUserNotificationSetting.Subscription subscription : subs) {
                    if (subscription.locations == null) continue;
                    for (OSSUserNotificationSetting.Location location : subscription.locations) {
                        ListItem header = new ListItem();
                        header.isHeader = true;
                        header.headerTitle = subscription.name + " / " + location.name;
                        items.add(header);
                        if (location.schedules != null) {
                            for (OSSUserNotificationSetting.Schedule schedule : location.schedules) {
                                ListItem item = new ListItem();
                                item.isHeader = false;
                                item.schedule = schedule;
                                items.add(item);
                            }
                        }
                    }
                }
            } else {
                // Single subscription
                OSSUserNotificationSetting.Location[] locs = subs[0].locations;
                // With one subscription, null or empty locations produce no rows at all.
                if (locs != null && locs.length > 0) {
                    // A single location gets one translated "Common.Schedules" header instead of
                    // its own name.
                    if (locs.length == 1) {
                        // Single location - combine into one "Schedules" header
                        ListItem header = new ListItem();
                        header.isHeader = true;
                        header.headerTitle = LocaleManager.translate("Common.Schedules");
                        items.add(header);
                        // This reads the same schedules array as locs[0].schedules, reached
                        // through the field.
                        OSSUserNotificationSetting.Schedule[] schedules = this.notificationSetting.subscriptions[0].locations[0].schedules;
                        if (schedules != null) {
                            for (OSSUserNotificationSetting.Schedule schedule : schedules) {
                                ListItem item = new ListItem();
                                item.isHeader = false;
                                item.schedule = schedule;
                                items.add(item);
                            }
                        }
                    } else {
                        // Multiple locations
                        for (OSSUserNotificationSetting.Location location : locs) {
                            ListItem header = new ListItem();
                            header.isHeader = true;
                            header.headerTitle = location.name;
                            items.add(header);
                            if (location.schedules != null) {
                                for (OSSUserNotificationSetting.Schedule schedule : location.schedules) {
                                    ListItem item = new ListItem();
                                    item.isHeader = false;
                                    item.schedule = schedule;
                                    items.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }

        ScheduleAdapter adapter = new ScheduleAdapter(items);
        this.recyclerView.setAdapter(adapter);
        // The adapter is set before the fixed-size flag and the layout manager, and nested
        // scrolling is turned off for this list.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()); // VERTICAL
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final void showError(CoordinatorLayout coordinatorLayout, final String errorMessage) {
        // Like showProgress, this is posted to the main thread so that callers off the UI thread
        // can show errors.
        threading.MainThreadExecutor.execute(() -> super.showError(coordinatorLayout, errorMessage));
    }

    @Override
    public final void updateSchedule(final JsonObject payload, final OSSUserNotificationSetting.Schedule schedule, final boolean isUpdate) {
        threading.TaskRunner.BackgroundTask task = new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    // The parent's update runs on a TaskRunner background task instead of the
                    // calling thread.
                    NotificationFeedFragment.super.updateSchedule(payload, schedule, isUpdate);
                } catch (Throwable throwable) {
                    // Any throwable from the update is handed to the default uncaught-exception
                    // handler, with the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), throwable
                    );
                }
            }
        };
        threading.TaskRunner.execute(task);
    }
}
