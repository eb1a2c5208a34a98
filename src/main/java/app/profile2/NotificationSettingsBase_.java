/*
 * Runs the notification settings screen on top of NotificationSettingsBase: it looks up the
 * layout's views, opens a detail fragment for each category row, and moves the inherited load,
 * update, bind, progress and error steps onto the right thread. The lifecycle order matters:
 * onCreate registers this fragment with its own MultiTypeHandler, onCreateView sets rootView, and
 * onViewCreated notifies the handler so onViewReady can resolve views under rootView.
 * onDestroyView clears those view fields again. loadNotificationSettings and
 * updateNotificationSettings run their inherited bodies on a TaskRunner task, while bindSettings,
 * updateProgress and showError post theirs to the main thread.
 */
package app.profile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.profile.NotificationSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;

/**
 * Concrete settings screen. It looks views up from rootView, runs network calls as background
 * tasks, and posts UI work to the main thread.
 */
public final class NotificationSettingsBase_ extends NotificationSettingsBase implements ViewFinder, ViewReadyListener {

    /**
     * Installed as the static MultiTypeHandler instance only for the duration of onCreate.
     */
    public final MultiTypeHandler multiTypeHandler = new MultiTypeHandler(13);

    /**
     * Root of the inflated layout and the only place findViewById2 searches; it is set in
     * onCreateView and nulled in onDestroyView.
     */
    public View rootView;

    /**
     * onViewCreated hands this fragment to notifyListeners, and findViewById2 below resolves ids
     * under rootView.
     */
    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Runs once rootView is set, so findViewById2 finds the inflated views. Rows missing from
        // the layout stay null and get no listener.
        coordinatorLayout = viewFinder.findViewById2(R.id.coordinatorLayout);
        subscriptionsLayout = viewFinder.findViewById2(R.id.subscriptionsLayout);

        // The row fields are the click targets wired below; the text fields are only stored here,
        // and nothing in this method writes to them.
        employeeText = viewFinder.findViewById2(R.id.employeeText);
        managerText = viewFinder.findViewById2(R.id.managerText);
        scheduleUpdatesRow = viewFinder.findViewById2(R.id.scheduleUpdatesRow);
        messagesRow = viewFinder.findViewById2(R.id.messagesRow);
        shiftReminderRow = viewFinder.findViewById2(R.id.shiftReminderRow);
        subscriptionRow = viewFinder.findViewById2(R.id.subscriptionRow);
        timeoffRow = viewFinder.findViewById2(R.id.timeoffRow);
        shiftRequestsRow = viewFinder.findViewById2(R.id.shiftRequestsRow);

        scheduleUpdatesText = viewFinder.findViewById2(R.id.scheduleUpdatesText);
        schedulePushText = viewFinder.findViewById2(R.id.schedulePushText);
        messagesText = viewFinder.findViewById2(R.id.messagesText);
        chatPushText = viewFinder.findViewById2(R.id.chatPushText);
        shiftReminderLabel = viewFinder.findViewById2(R.id.shiftReminderLabel);
        shiftReminderValue = viewFinder.findViewById2(R.id.shiftReminderValue);
        newsAndUpdatesText = viewFinder.findViewById2(R.id.newsAndUpdatesText);
        newsAndUpdatesDescText = viewFinder.findViewById2(R.id.newsAndUpdatesDescText);
        notificationFeedText = viewFinder.findViewById2(R.id.notificationFeedText);
        scheduleDescText = viewFinder.findViewById2(R.id.scheduleDescText);
        timeoffTypeLabel = viewFinder.findViewById2(R.id.timeoffTypeLabel);
        timeoffTypeText = viewFinder.findViewById2(R.id.timeoffTypeText);
        shiftRequestsText = viewFinder.findViewById2(R.id.shiftRequestsText);
        shiftsTypeText = viewFinder.findViewById2(R.id.shiftsTypeText);

        availabilityText = viewFinder.findViewById2(R.id.availabilityText);
        availabilityTypeText = viewFinder.findViewById2(R.id.availabilityTypeText);

        // scrollView and newsletterToggle are used further down without a null check, so unlike
        // the rows, the layout must contain both ids.
        scrollView = viewFinder.findViewById2(R.id.scrollView);
        emptyStateView = viewFinder.findViewById2(R.id.emptyStateView);

        newsletterToggle = viewFinder.findViewById2(R.id.newsletterToggle);

        // Kept in a local rather than a field, so onDestroyView has nothing of it to clear and it
        // is reachable only through the view tree.
        View availabilityRow = viewFinder.findViewById2(R.id.availabilityRow);

        // Each row pushes a detail fragment into R.id.contentPanel. It passes whatever
        // notificationSetting holds at click time, which is null if the load has not completed.
        if (null != scheduleUpdatesRow) {
            // The row listeners share one shape: build the arguments, create the detail fragment,
            // replace it into contentPanel, add to the back stack, commit.
            scheduleUpdatesRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // getFragmentManager is read at click time, so the manager this fragment is
                    // attached to at that moment is used, and it is passed to FragmentTransactions
                    // as both arguments.
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    Bundle args = new Bundle();
                    // In NotificationCategoryFragment this type shows schedule_email and
                    // schedule_push and hides the options layout.
                    args.putString("type", "NOTIF_SCHEDULE_UPDATES");
                    // The detail screen dereferences this setting for every known type, so clicks
                    // rely on the load having filled notificationSetting first.
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    Fragment fragment = new NotificationCategoryFragment();
                    fragment.setArguments(args);

                    // replace swaps out whatever fragment holds contentPanel; with addToBackStack,
                    // popping the stack, as NotificationCategoryBase does for the home item,
                    // brings it back.
                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    // commit is asynchronous: the new fragment is created and shown on a later
                    // pass of the main loop, not inside this click.
                    fragmentTransaction.commit();
                }
            });
        }

        if (null != messagesRow) {
            messagesRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    Bundle args = new Bundle();
                    // Mapped to case 3 there, which reads chat_email and chat_push and, as for
                    // schedule updates, hides the options layout.
                    args.putString("type", "NOTIF_MESSAGES");
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    Fragment fragment = new NotificationCategoryFragment();
                    fragment.setArguments(args);

                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        // Rows missing from the layout get no click handler, and nothing else in this method
        // depends on them being present.
        if (null != shiftReminderRow) {
            shiftReminderRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    // Unlike the other rows, no "type" argument is passed here.
                    Bundle args = new Bundle();
                    // The setting is the only argument ShiftReminderFragment receives from this
                    // screen.
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    Fragment fragment = new ShiftReminderFragment();
                    fragment.setArguments(args);

                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        if (null != subscriptionRow) {
            subscriptionRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    Bundle args = new Bundle();
                    // Passes the setting with no type, the same as the shift reminder row.
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    // This row opens the notification feed screen rather than
                    // NotificationCategoryFragment.
                    Fragment fragment = new NotificationFeedFragment();
                    fragment.setArguments(args);

                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        if (null != timeoffRow) {
            timeoffRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    Bundle args = new Bundle();
                    // Case 0 in NotificationCategoryFragment, shown from timeoff_email and
                    // timeoff_push.
                    args.putString("type", "NOTIF_TIMEOFF");
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    Fragment fragment = new NotificationCategoryFragment();
                    fragment.setArguments(args);

                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        if (null != shiftRequestsRow) {
            shiftRequestsRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    Bundle args = new Bundle();
                    // Case 2 there, shown from shifts_email and shifts_push.
                    args.putString("type", "NOTIF_SHIFT_REQUESTS");
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    Fragment fragment = new NotificationCategoryFragment();
                    fragment.setArguments(args);

                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        if (null != availabilityRow) {
            availabilityRow.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FragmentManager fragmentManager =
                            getFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                    Bundle args = new Bundle();
                    // Case 1 there, shown from avail_email and avail_push.
                    args.putString("type", "NOTIF_AVAILABILITY_UPDATES");
                    args.putSerializable("userNotificationSetting", notificationSetting);
                    Fragment fragment = new NotificationCategoryFragment();
                    fragment.setArguments(args);

                    fragmentTransaction.replace(
                            R.id.contentPanel,
                            fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        // Needed so the base onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);

        ((NotificationSettingsBaseActivity) getActivity())
                .setTitle(LocaleManager.translate("Profile.NotificationSettings"));

        // Kept hidden until bindSettings reveals it, so labels are not shown before data arrives.
        scrollView.setVisibility(View.GONE);

        // bindSettings later calls setChecked on this toggle. That invokes the listener whenever
        // the checked state actually changes.
        newsletterToggle.setOnCheckedChangeListener(new NewsletterToggleListener(NotificationSettingsBase_.this));
    }

    /**
     * Returns null whenever there is no root view, which is before onCreateView and after
     * onDestroyView.
     */
    @Override
    public final <T extends View> T findViewById2(int id) {
        // Reading the field into a local means the null check and the lookup use the same root.
        View view = rootView;
        if (view == null) {
            return null;
        }

        // View.findViewById searches the root and its descendants and returns null for an id it
        // does not find, which is how rows absent from the layout stay null.
        return view.findViewById(id);
    }

    /**
     * Posted to the main thread because it is called from request callbacks. The flag is not
     * forwarded; super always receives true.
     */
    @Override
    public final void updateProgress(final int progress, final boolean flag) {
        // Whatever thread calls this, the base progress update is run through runOnMainThread with
        // the captured progress value.
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override public void run() {
                NotificationSettingsBase_.super.updateProgress(progress, true);
            }
        });
    }

    /**
     * Runs before onCreateView and onViewCreated, so this fragment is registered with its handler
     * before that handler is notified.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // The static instance is swapped only while super.onCreate runs, then the previous handler
        // is restored.
        MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
        // registerListener is static and is called only after currentBinder points at this
        // fragment's handler, the one onViewCreated notifies.
        MultiTypeHandler.currentBinder = this.multiTypeHandler;
        MultiTypeHandler.registerListener(this);
        // With no saved state, requestCode keeps whatever value it already had.
        if (null != bundle) {
            // Restores the value saved under "fragmentIndex" in onSaveInstanceState, before
            // super.onCreate runs.
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        // Puts back whatever handler was current on entry, null included.
        MultiTypeHandler.currentBinder = previousHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        // Reuses the view from super if it produced one; otherwise inflates this screen's layout.
        // rootView must be set before onViewCreated triggers the lookups.
        View view2 = (this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle));
        if (null != view2) {
            view = this.rootView;
        }
        else {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself, and inflating it attached would try to add it a second time.
            view = layoutInflater.inflate(R.layout.oss_f_notification_settings_1, viewGroup, false);
        }
        this.rootView = view;
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // super runs first, so the base teardown still sees every view field set.
        super.onDestroyView();
        // Every view reference is cleared once the view is gone. notificationSetting is kept.
        this.rootView = null;
        // The fields are written through super, but they are the same inherited fields, since this
        // class declares only rootView and multiTypeHandler.
        super.subscriptionsLayout = null;
        super.employeeText = null;
        super.managerText = null;
        super.scheduleUpdatesRow = null;
        super.messagesRow = null;
        super.shiftReminderRow = null;
        super.subscriptionRow = null;
        super.timeoffRow = null;
        super.shiftRequestsRow = null;
        super.scheduleUpdatesText = null;
        super.schedulePushText = null;
        super.messagesText = null;
        super.chatPushText = null;
        super.shiftReminderLabel = null;
        super.shiftReminderValue = null;
        super.newsAndUpdatesText = null;
        super.newsAndUpdatesDescText = null;
        super.notificationFeedText = null;
        super.scheduleDescText = null;
        super.timeoffTypeLabel = null;
        super.timeoffTypeText = null;
        super.shiftRequestsText = null;
        super.shiftsTypeText = null;
        super.availabilityText = null;
        super.availabilityTypeText = null;
        super.coordinatorLayout = null;
        super.scrollView = null;
        super.emptyStateView = null;
        super.newsletterToggle = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // super saves its own state first, and the fragmentIndex entry is then added to the same
        // bundle.
        super.onSaveInstanceState(bundle);
        // Read back in onCreate under the same key.
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    /**
     * notifyListeners is called on each onViewCreated, not only the first, so a recreated view is
     * handed to the listeners again.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after super so the view exists when listeners registered in onCreate are notified.
        this.multiTypeHandler.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String s) {
        // The coordinatorLayout is captured as an argument when showError is called, so the posted
        // runnable uses that view even if the field has been cleared by then.
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override public void run() {
                NotificationSettingsBase_.super.showError(coordinatorLayout, s);
            }
        });
    }

    /**
     * The base request is started from a background task. Any throwable goes to the default
     * uncaught exception handler.
     */
    @Override
    public final void updateNotificationSettings(final String str, final JsonObject jsonPayload) {
        // Returns at once; the inherited update starts later on the task's thread, so callers
        // cannot assume it has started or finished.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override public void execute() {
                try {
                    NotificationSettingsBase_.super.updateNotificationSettings(str, jsonPayload);
                }
                catch (final Throwable t) {
                    // The throwable is passed to the default handler with the worker thread as its
                    // source, and the task's execute then returns normally.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Same background wrapping as updateNotificationSettings.
     */
    @Override
    public final void loadNotificationSettings(final String str) {
        // Any UI work the load triggers through bindSettings, updateProgress or showError is
        // re-posted to the main thread by the overrides in this class.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override public void execute() {
                try {
                    NotificationSettingsBase_.super.loadNotificationSettings(str);
                }
                catch (final Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public final void bindSettings() {
        // Posted so that a call from a background task binds the views on the main thread, where
        // Android requires view changes.
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override public void run() {
                NotificationSettingsBase_.super.bindSettings();
            }
        });
    }
}
