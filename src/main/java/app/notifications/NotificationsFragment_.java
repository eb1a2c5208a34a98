/*
 * Adds view binding, option-menu setup and thread routing on top of NotificationsFragment.
 * onCreate registers this fragment with its own MultiTypeHandler and restores the saved request
 * code. onCreateView sets rootView, which findViewById2 reads, and onViewCreated then notifies the
 * handler's listeners. onViewReady stores the looked-up views in inherited fields, wires the
 * rate-app prompt and, for a logged-in user, builds the adapter and starts loading. markViewed,
 * fetchManagerThenLoad, deleteAllNotifications, deleteNotification, openShift and
 * loadNotifications run the superclass versions as TaskRunner background tasks. onItemChecked,
 * showError and updateView are posted through MainThreadExecutor instead.
 */
package app.notifications;

import util.DateUtils2;

import app.di.MultiTypeHandler;

import app.adapters.NotificationAdapter;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.anim.ExpandAnimation;

import app.itemmanager.SelectionCallback;
import app.swipe.SwipeItemAdapter;

import mode.SelectionMode;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.TabbedActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Date;

public final class NotificationsFragment_ extends NotificationsFragment implements ViewFinder, ViewReadyListener {
    /**
     * Each instance owns its handler. onCreate installs it as MultiTypeHandler.currentBinder only
     * briefly, and onViewCreated notifies its listeners.
     */
    public final MultiTypeHandler handler = new MultiTypeHandler(13);
    @Override
    public void markViewed(final String id) {
        // The superclass call runs inside a TaskRunner task, so it completes after this method has
        // returned; any Throwable goes to the default uncaught-exception handler rather than
        // stopping inside the task.
        TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") { @Override public void run() { try { NotificationsFragment_.super.markViewed(id); } catch (Throwable t) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); } } });
    }

    @Override
    public void onViewReady(ViewFinder finder) {
        // findViewById2 returns null whenever rootView is unset, so every field assigned here can
        // be null if this runs before onCreateView or after onDestroyView.
        swipeRefreshLayout = (SwipeRefreshLayout) finder.findViewById2(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) finder.findViewById2(R.id.recyclerView);
        emptyTitleText = (OSSCustomFontTextView) finder.findViewById2(R.id.emptyText);
        RelativeLayout layout = (RelativeLayout) finder.findViewById2(R.id.relativeLayout);
        contentLayout = (RelativeLayout) finder.findViewById2(R.id.contentLayout);
        coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);
        emptyView20 = (OSSEmptyView) finder.findViewById2(R.id.emptyView);
        emptyImage = (ImageView) finder.findViewById2(R.id.emptyImage);
            // The listeners below are attached only when their view was found; the handlers
            // themselves still use contentLayout and emptyImage without checking them.
            if (emptyImage != null) {
                emptyImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Remind later" stores now plus seven days; if tapped at time T, the
                        // check further down keeps the prompt hidden until the current time is
                        // after T plus seven days.
                        java.util.Calendar c = java.util.Calendar.getInstance();
                        c.add(java.util.Calendar.DATE, 7);
                        // The format pattern must match the one used by the parseDate call further
                        // down, or the stored time can't be read back.
                        dataRepository.preferences.edit().putString(getActivity().getString(R.string.RemindLaterTimeKey), DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm:ss")).apply();
                        // Runs a 300 ms ExpandAnimation on contentLayout, passing its current
                        // measured height and 0.
                        Animation a = new ExpandAnimation(contentLayout, contentLayout.getMeasuredHeight(), 0);
                        a.setDuration(300);
                        contentLayout.startAnimation(a);
                    }
                });
            }
            if (contentLayout != null) {
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Acts only while emptyImage is visible, which the setup further down
                        // makes true only while the rate prompt is showing.
                        if (emptyImage.getVisibility() == View.VISIBLE) {
                            contentLayout.setVisibility(View.GONE);
                            // Writes Integer.MAX_VALUE under RateNowClickedKey, the same key the
                            // open counter further down reads and increments.
                            dataRepository.preferences.edit().putInt(getActivity().getString(R.string.RateNowClickedKey), Integer.MAX_VALUE).apply();
                            final String appPackageName = getActivity().getPackageName();
                            try {
                                // Opens the app's page through the market scheme using its own
                                // package name.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                // If no activity handles the market URI, the same details page is
                                // opened as a web URL instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }

                    }
                });
            }
        dismissProgressDialog();
        // Everything below, including the adapter and the first load, happens only while a session
        // user exists; otherwise only the view lookups and click listeners above take effect.
        if (SessionManager.getInstance().user != null) {
            setHasOptionsMenu(true);
            if (getActivity() != null) {
                // Any host that is not a TabbedActivity is cast to EmployerHost, so the host must
                // be one of these two types. In either case both tabs lose their click listeners
                // and are hidden, and the notification tab is selected.
                if (getActivity() instanceof TabbedActivity) {
                    ((TabbedActivity)getActivity()).clearTabs();
                    ((TabbedActivity) getActivity()).selectTab(TabbedActivity.TabPosition.toIndex(TabbedActivity.TabPosition.TAB_POSITION_NOTIFICATION));
                    ((TabbedActivity) getActivity()).firstTab.setOnClickListener(null);
                    ((TabbedActivity) getActivity()).secondTab.setOnClickListener(null);
                    ((TabbedActivity) getActivity()).secondTab.setVisibility(View.INVISIBLE);
                    ((TabbedActivity) getActivity()).firstTab.setVisibility(View.GONE);
                } else {
                    ((EmployerHost)getActivity()).clearTabs();
                    ((EmployerHost) getActivity()).selectTab(TabbedActivity.TabPosition.toIndex(TabbedActivity.TabPosition.TAB_POSITION_NOTIFICATION));
                    ((EmployerHost) getActivity()).firstTab.setOnClickListener(null);
                    ((EmployerHost) getActivity()).secondTab.setOnClickListener(null);
                    ((EmployerHost) getActivity()).secondTab.setVisibility(View.INVISIBLE);
                    ((EmployerHost) getActivity()).firstTab.setVisibility(View.GONE);
                }
            }
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification this app has posted, since the user is now on the screen
            // that lists them.
            notificationManager.cancelAll();
            // Count how often this screen has been opened
            Context context = getActivity();
            SharedPreferences preferences = dataRepository.preferences;
            // apply() updates the in-memory preferences at once, so the read further down already
            // sees the incremented value: a stored 20 becomes 21 and passes the check there.
            int appUsage = preferences.getInt(context.getString(R.string.RateNowClickedKey), 0);
            preferences.edit().putInt(context.getString(R.string.RateNowClickedKey), appUsage + 1).apply();
            // A host opened from a notification never shows the rate prompt; the empty text shows
            // the new-notification message instead.
            if ((getActivity() instanceof TabbedActivity && ((TabbedActivity) getActivity()).fromNotification) || (getActivity() instanceof EmployerHost && ((EmployerHost) getActivity()).fromNotification)) {
                contentLayout.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                emptyTitleText.setText(LocaleManager.translate("Notifications.NewNotification"));
            } else {
                // The prompt needs more than 20 recorded opens and either no remind-later time or
                // a remind-later time already in the past.
                if (dataRepository.preferences.getInt(getActivity().getString(R.string.RateNowClickedKey), 0) > 20) {
                    Date time = new Date();
                    String rateNowTimeString = dataRepository.preferences.getString(getActivity().getString(R.string.RemindLaterTimeKey), null);
                    if (rateNowTimeString == null || time.after(DateUtils2.parseDate(rateNowTimeString, "yyyy-MM-dd HH:mm:ss"))) {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        emptyTitleText.setText(LocaleManager.translate("RateApp.Notifications.Generic"));
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }
            // The loading text stays visible and the list stays invisible until a load shows the
            // results.
            emptyView = emptyView20;
            emptyView20.setContent(LocaleManager.translate("Common.Loading"));
            emptyView20.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            NotificationAdapter notificationAdapter = new NotificationAdapter();
            // -1 marks that no row is selected, both on the adapter and on its item manager just
            // below.
            notificationAdapter.selectedPosition = -1;
            notificationAdapter.notifications = notifications;
            notificationAdapter.activity = getActivity();
            notificationAdapter.selectionCallback = new SelectionCallback(notificationAdapter);
            SwipeItemAdapter.ItemManager selectionState = notificationAdapter.itemManager;
            // Single mode, with the selection sets emptied, starts the list with nothing checked.
            selectionState.mode = SelectionMode.Single;
            selectionState.selectedPositions.clear();
            selectionState.selectedViews.clear();
            selectionState.selectedPosition = -1;
            notificationAdapter.listener = this;
            adapter = notificationAdapter;
            recyclerView.setAdapter(notificationAdapter);

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Fixed size lets RecyclerView skip re-measuring itself when items change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            // scrollListener and the refresh listener are inherited; this only attaches them to
            // the new views.
            recyclerView.addOnScrollListener(scrollListener);
            swipeRefreshLayout.setOnRefreshListener(this);
            adapter.listener = this;
            // Resetting fromNotification makes later openings take the normal branch above, not
            // the new-notification one.
            if (getActivity() instanceof TabbedActivity) {
                ((TabbedActivity) getActivity()).fromNotification = false;
                ((TabbedActivity) getActivity()).selectTab(TabbedActivity.TabPosition.toIndex(TabbedActivity.TabPosition.TAB_POSITION_NOTIFICATION));
            } else {
                ((EmployerHost) getActivity()).fromNotification = false;
                ((EmployerHost) getActivity()).selectTab(TabbedActivity.TabPosition.toIndex(TabbedActivity.TabPosition.TAB_POSITION_NOTIFICATION));
            }
            // With no skill-set items cached, the superclass fetch runs first; otherwise
            // notifications load at once with no page.
            if (SessionManager.getInstance().skillSetItems == null) {
                fetchManagerThenLoad();
            } else {
                loadNotifications(null);
            }
        }
    }

    public View rootView;

    @Override
    public <T extends View> T findViewById2(int id) {
        // Returns null before onCreateView and after onDestroyView; the unchecked cast lets
        // callers assign the result to any View subtype.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onItemChecked(final int position, final boolean checked) {
        // The superclass handling is posted to the main thread, so it runs after this call returns
        // even when the caller is already on that thread.
        MainThreadExecutor.post(new Runnable() { @Override public void run() { NotificationsFragment_.super.onItemChecked(position, checked); } });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's handler current while listeners register
        MultiTypeHandler prev = MultiTypeHandler.currentBinder;
        // The previous binder is kept in prev so that it can be put back afterward.
        MultiTypeHandler.currentBinder = handler;
        // Registration happens while this fragment's handler is current.
        MultiTypeHandler.registerListener(this);

        if (savedInstanceState != null) {
            // Restores the request code saved by onSaveInstanceState under the same key.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }

        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Put back only after super.onCreate, so currentBinder points to this handler for all of
        // the superclass's creation work.
        MultiTypeHandler.currentBinder = prev;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.main_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The superclass's view is used if it supplies one; otherwise the layout is inflated
        // without attaching, since the fragment framework adds the returned view to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields drops references to the destroyed hierarchy and makes
        // findViewById2 return null until the next onCreateView.
        rootView = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyTitleText = null;
        contentLayout = null;
        coordinatorLayout = null;
        emptyView20 = null;
        emptyImage = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the listeners are notified once rootView is set.
        handler.notifyListeners(this);
    }

    @Override
    public void showError(final CoordinatorLayout coordinatorLayout, final String message) { MainThreadExecutor.post(new Runnable() { @Override public void run() { NotificationsFragment_.super.showError(coordinatorLayout, message); } }); }
    @Override
    public void fetchManagerThenLoad() { TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") { @Override public void run() { try { NotificationsFragment_.super.fetchManagerThenLoad(); } catch (Throwable t) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); } } }); }
    @Override
    public void deleteAllNotifications() { TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") { @Override public void run() { try { NotificationsFragment_.super.deleteAllNotifications(); } catch (Throwable t) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); } } }); }
    @Override
    public void deleteNotification(final String id) { TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") { @Override public void run() { try { NotificationsFragment_.super.deleteNotification(id); } catch (Throwable t) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); } } }); }
    @Override
    public void openShift(final String id) { TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") { @Override public void run() { try { NotificationsFragment_.super.openShift(id); } catch (Throwable t) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); } } }); }
    @Override
    public void loadNotifications(final Integer page) { TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") { @Override public void run() { try { NotificationsFragment_.super.loadNotifications(page); } catch (Throwable t) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t); } } }); }
    @Override
    public void updateView() { MainThreadExecutor.post(new Runnable() { @Override public void run() { NotificationsFragment_.super.updateView(); } }); }
}
