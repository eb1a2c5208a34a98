/*
 * Shows the user's notifications in a paged, pull-to-refresh list and opens the screen each
 * notification points to. loadNotifications fetches a page into the shared notifications list, and
 * updateView redraws it. A refresh or retry asks for page null, which replaces the list, while the
 * scroll listener asks for metaData.page + 1 and appends. Tapping a row marks it viewed locally,
 * reports that to the server, and then dispatches on its actionUri, reading ids from actionVars.
 * The apiService calls other than markViewed are held in activeCall and wrap their work in
 * updateProgress(0, …) and updateProgress(100, …).
 */
package app.notifications;

import util.DateUtils2;

import network.ApiCallback;

import app.adapters.NotificationAdapter;

import availability.AvailabilityTabs;

import callbacks.ResultCallback;

import app.schedule.employer.ScheduleFragment;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.MessageBoardActivity_;
import com.telrolin.activity.NetworkActivity_;
import com.telrolin.activity.availability.activity.employer.AvailabilityDetailWorkerActivity_;
import com.telrolin.activity.availability.activity.worker.AvailabilityDetailActivity_;
import com.telrolin.activity.TabbedActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.profile.ProfileActivity_;
import com.telrolin.referandearn.ReferAndEarnActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSNotification;
import com.telrolin.rest.model.OSSNotifications;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.telrolin.rest.model.Shift;
import com.telrolin.rest.model.permissions.Permissions;
import com.telrolin.rest.model.permissions.PermissionsList;
import com.telrolin.shift.ShiftDetailEmployerActivity_;
import com.telrolin.shift.ShiftDetailWorkerActivity_;
import com.telrolin.shift.ShiftSwapInviteActivity_;
import com.telrolin.timeoff.activity.employer.OSSEmployerTimeOffDetailActivity_;
import com.telrolin.timeoff.activity.worker.OSSTimeOffDetailActivity_;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class NotificationsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    public ImageView emptyImage;

    public OSSCustomFontTextView emptyTitleText;

    public OSSEmptyView emptyView20;

    public CoordinatorLayout coordinatorLayout;

    public RelativeLayout contentLayout;

    public NotificationAdapter adapter;
    /**
     * Paging info from the most recent page that loaded. The scroll listener reads page and
     * has_next from it to decide whether there is a next page to ask for.
     */
    public MetaData metaData;
    public LinearLayoutManager layoutManager;
    /**
     * Sum of first visible position and visible row count at the last time the end of the list was
     * reached. It stops the same end-of-list position from asking for the next page twice; a full
     * reload resets it to 0.
     */
    public int lastTotalItemCount;

    public final ApiClient2 apiService = new ApiClient2();
    /**
     * Backing data for the adapter. It is cleared on a full reload, appended to by later pages and
     * emptied after delete-all, and each change is followed by an adapter notify.
     */
    public final ArrayList<OSSNotification> notifications = new ArrayList<>();

    /**
     * Set when a tap marks an unread row viewed, so the list is redrawn when the user comes back
     * from the screen that the tap opened.
     */
    public boolean needsRefresh = false;

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete action opens a confirmation dialog. The method returns true for every
        // item, so the menu event counts as handled here whatever item it was.
        if (item.getItemId() == R.id.action_delete) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            String message = LocaleManager.translate("Notifications.Delete.AllNotification.ConfirmationText");
            // dialog message
            alert.setTitle(message);
            alert.setPositiveButton(LocaleManager.translate("Common.Yes"), (dialog, which) -> {
                deleteAllNotifications();
            });
            // A null listener on No simply closes the dialog and keeps the notifications.
            alert.setNegativeButton(LocaleManager.translate("Common.No"), null);
            alert.show();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The tapped row was already redrawn at tap time. This full redraw on return catches
        // changes made while the other screen was open, then clears the flag so later resumes skip
        // it.
        if (needsRefresh) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    public final void retry() {
        // Skill sets must be in the session before notifications load. If they are missing they
        // are fetched first and the first page loads after that; otherwise the first page reloads
        // straight away.
        if (SessionManager.getInstance().skillSetItems == null)
            fetchManagerThenLoad();
        else
            loadNotifications(null);
    }

    public void fetchManagerThenLoad() {
        ServerDataManager.loadSkillSets(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadNotifications(null);
            }

            @Override
            public void onFailure(String error) {
                // If skill sets fail to load, no notification request is made; only the error and
                // the end of progress are shown.
                showError(coordinatorLayout, LocaleManager.translate(error));
                updateProgress(100, true);
            }
        });

    }

    /** Hook of the generated subclass for a row's check state; the list shows no checks here. */
    public void onItemChecked(int position, boolean checked) {
    }

    public void markViewed(String notificationId) {
        // The outcome is ignored. The item was already flagged viewed in the local list before
        // this call. It is not the active call, so leaving the tab (onPause) doesn't cancel it.
        apiService.getApi().updateNotification(notificationId, "").enqueue(new EmptyApiCallback());
    }

    public void deleteAllNotifications() {
        // Progress starts before the request and ends in both callbacks, so the indicator is never
        // left running after the call returns.
        updateProgress(0, true);
        activeCall = apiService.getApi().clearNotifications();
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onError(ApiError error) {
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                updateProgress(100, true);
            }

            @Override
            public void onSuccess(Response<Void> response) {
                updateProgress(100, true);
                // Only 200 and 204 clear the local list and show the done message. Any other
                // success code ends progress but leaves the list as it was.
                if (response.code() == 200 || response.code() == 204) {
                    showError(coordinatorLayout, LocaleManager.translate("Notifications.Delete.AllMessage"));
                    notifications.clear();
                    updateView();
                }
            }
        });
    }

    /**
     * Removes one notification on the server. The local list and adapter are left unchanged, so
     * the row stays on screen until the next reload.
     */
    public void deleteNotification(String notificationId) {
        activeCall = apiService.getApi().deleteNotification(notificationId);
        // The second argument is false here, unlike the full-list calls, and each callback ends
        // progress with the same false.
        updateProgress(0, false);
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onError(ApiError error) {
                updateProgress(100, false);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<Void> response) {
                updateProgress(100, false);
            }
        });
    }

    /**
     * Fetches the shift to choose between the swap-invite screen and the plain worker detail
     * screen. Progress runs while the fetch is in flight.
     */
    public void openShift(String shiftID) {
        updateProgress(0, true);
        activeCall = apiService.getApi().getShift(shiftID, null);
        activeCall.enqueue(new ApiCallback<OSSShift>() {
            @Override
            public void onError(ApiError error) {
                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<OSSShift> response) {

                OSSShift shift2 = response.body();
                Shift shift = shift2.shift;
                updateProgress(100, true);
                if (shift != null) {
                    // check if request for shift swap or simple shift accept
                    OSSShiftSwap[] swaps = shift.swaps;
                    // More than one swap opens the swap-invite screen with the fetched shift
                    // object. A null shift, a null swaps array, or a single swap (length 1) all
                    // fall through to the worker detail screen, which is given only the id.
                    if (swaps != null && swaps.length > 1) {
                        Intent intent = new Intent(getActivity(), ShiftSwapInviteActivity_.class);
                        intent.putExtra("guid", shift.id);
                        intent.putExtra("ossShift", shift);
                        startActivityForResult(intent, 1);
                        return;
                    }
                }

                ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builder = ShiftDetailWorkerActivity_.builderFor(NotificationsFragment.this);
                builder.putGuid(shiftID);
                builder.start(1);

            }
        });
    }

    /**
     * A null page means a full reload that replaces the list; a number means that page is
     * appended. Progress starts here and ends in both callbacks.
     */
    public void loadNotifications(final Integer page) {
        updateProgress(0, true);
        activeCall = apiService.getApi().listNotifications(page);
        activeCall.enqueue(new ApiCallback<OSSNotifications>() {
            @Override
            public void onError(ApiError error) {
                // The response can arrive after the fragment has left its activity. Returning
                // early avoids touching views and resources that are no longer attached.
                if (!isAdded())
                    return;
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                updateProgress(100, true);
            }

            @Override
            public void onSuccess(Response<OSSNotifications> response) {
                OSSNotifications body = response.body();
                // Progress ends before the isAdded check, so it still stops when the fragment is
                // already detached.
                updateProgress(100, true);
                if (!isAdded())
                    return;

                // The list is cleared here, inside the callback, not when the request is sent, so
                // the old rows stay visible until the new first page arrives.
                if (page == null) {
                    notifications.clear();
                    lastTotalItemCount = 0;
                }

                metaData = body.meta;
                notifications.addAll(body.notifications);

                // The empty view is only hidden here and never shown again in this method;
                // updateView fills its icon and text on every call.
                if (notifications.size() > 0) {
                    emptyView20.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                }
                updateView();
            }
        });
    }

    /**
     * Redraws the list and sets the empty view's content. It also tells the host activity there is
     * nothing new to see by swapping the bell icon to notification_white and clearing
     * hasNewNotifications. Hosts other than TabbedActivity and EmployerHost are left alone.
     */
    public void updateView() {
        if (!isAdded())
            return;

        adapter.notifyDataSetChanged();

        String emptyMessage = LocaleManager.translate("Notifications.Empty.Text");
        emptyView20.setIconAndContent(R.drawable.emptyview_icon_notification, emptyMessage);

        if (getActivity() instanceof TabbedActivity) {
            TabbedActivity tabbedActivity = (TabbedActivity) getActivity();
            tabbedActivity.notificationsButton.setImageResource(R.drawable.notification_white);
            tabbedActivity.hasNewNotifications = false;
        }
        else if (getActivity() instanceof EmployerHost) {
            EmployerHost employerHost = (EmployerHost) getActivity();
            employerHost.notifyButton.setImageResource(R.drawable.notification_white);
            employerHost.hasNewNotifications = false;
        }
    }

    public final void onNotificationClick(int position) {

        // An empty list returns before get(position) is called, so a tap that arrives after the
        // list was cleared opens nothing.
        if (notifications == null || notifications.size() <= 0) {
            return;
        }

        // An unread row is flagged viewed and redrawn at once, and only then reported to the
        // server, so the list updates without waiting for the call.
        if (!notifications.get(position).viewed)
        {
            needsRefresh = true;
            notifications.get(position).viewed = true;
            adapter.notifyItemChanged(position);
            markViewed(notifications.get(position).id);
        }

        OSSNotification notification = notifications.get(position);

        // Notifications without an actionUri only get marked viewed. Any value not matched below
        // also opens nothing, because the switch has no default.
        if (notification.actionUri == null)
            return;
        switch (notification.actionUri) {
            case "profile": {
                // Request code -1 is negative, so Android starts the activity without delivering a
                // result back to onActivityResult; the same holds for every startForResult(-1)
                // below.
                startActivityForResult(new Intent(getActivity(), ProfileActivity_.class), -1);
                break;
            }
            case "msg": {
                if (!notification.actionVars.has("board_id")) {
                    MessageBoardActivity_.createIntentBuilder(this).startForResult(-1);
                } else {
                    String boardID = notification.actionVars.get("board_id").getAsString();
                    MessageBoardActivity_.IntentBuilder builder = MessageBoardActivity_.createIntentBuilder(this);
                    builder.intent.putExtra("boardID", boardID);
                    builder.startForResult(-1);
                }

                break;
            }
            case "log": {
                // A post is only opened when both board_id and post_id are present. If either is
                // missing, the board list opens with no extras, not the board alone.
                if (!notification.actionVars.has("board_id") || !notification.actionVars.has("post_id")) {
                    MessageBoardActivity_.createIntentBuilder(this).startForResult(-1);
                } else {
                    String boardID = notification.actionVars.get("board_id").getAsString();
                    String postID = notification.actionVars.get("post_id").getAsString();
                    MessageBoardActivity_.IntentBuilder builder = MessageBoardActivity_.createIntentBuilder(this);
                    builder.intent.putExtra("boardID", boardID);
                    builder.intent.putExtra("postID", postID);
                    builder.startForResult(-1);
                }
                break;
            }
            case "shift_details": {
                String shiftID = notification.actionVars.get("shift_id").getAsString();
                String interactionID = null;
                if (notification.actionVars.has("interaction_id"))
                    interactionID = notification.actionVars.get("interaction_id").getAsString();
                // useAltPrefKey picks the employer detail screen. Otherwise a swap invite goes
                // through openShift, which fetches the shift first, and any other message type
                // opens the worker detail screen directly. interactionId is put even when it is
                // null.
                if (AppUtils.useAltPrefKey) {
                    Intent intent = new Intent(getActivity(), ShiftDetailEmployerActivity_.class);
                    intent.putExtra("guid", shiftID);
                    intent.putExtra("interactionId", interactionID);
                    startActivityForResult(intent, 1);
                }
                else {
                    if (notification.message_type.equals("shift_swap_invite"))
                        openShift(shiftID);
                    else {
                        ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builder = ShiftDetailWorkerActivity_.builderFor(this);
                        builder.putGuid(shiftID);
                        builder.intent.putExtra("interactionId", interactionID);
                        builder.start(1);
                    }
                }
                break;
            }
            case "shift_applications": {
                String shiftID = notification.actionVars.get("shift_id").getAsString();
                String interactionID = null;
                if (notification.actionVars.has("interaction_id"))
                    interactionID = notification.actionVars.get("interaction_id").getAsString();
                if (AppUtils.useAltPrefKey) {
                    Intent intent = new Intent(getActivity(), ShiftDetailEmployerActivity_.class);
                    intent.putExtra("guid", shiftID);
                    intent.putExtra("interactionId", interactionID);
                    startActivityForResult(intent, 1);
                }
                else {
                    ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builder = ShiftDetailWorkerActivity_.builderFor(this);
                    builder.putGuid(shiftID);
                    builder.intent.putExtra("interactionId", interactionID);
                    builder.start(1);
                }
                break;
            }
            case "availability": {
                String availabilityID = notification.actionVars.get("id").getAsString();

                String status = notification.actionVars.get("status").getAsString();
                JsonObject templateJsonObject = notification.actionVars.getAsJsonObject("pending_template");

                String pendingScheduledStatus = null;
                if (templateJsonObject != null) {
                    pendingScheduledStatus = templateJsonObject.get("status").getAsString();
                }
                // The PENDING tab is chosen when either the item's own status or its
                // pending_template status is pending, ignoring case. For example, status "active"
                // with template status "Pending" gives PENDING and isPending true.
                AvailabilityTabs.AvailabilityState tabPosition = AvailabilityTabs.AvailabilityState.ACTIVE;
                boolean isPending = false;
                if (status.equalsIgnoreCase("pending") || (pendingScheduledStatus != null && pendingScheduledStatus.equalsIgnoreCase("pending"))) {
                    tabPosition = AvailabilityTabs.AvailabilityState.PENDING;
                    isPending = true;
                }

                // The two detail screens take the state in different forms: the useAltPrefKey
                // screen gets the boolean isPending, and the other gets the tab enum.
                if (AppUtils.useAltPrefKey) {
                    Intent intent = new Intent(getActivity(), AvailabilityDetailWorkerActivity_.class);
                    intent.putExtra("availId", availabilityID);
                    intent.putExtra("isPending", isPending);
                    startActivityForResult(intent, -1);
                } else {
                    Intent intent = new Intent(getActivity(), AvailabilityDetailActivity_.class);
                    intent.putExtra("availId", availabilityID);
                    intent.putExtra("tab", tabPosition);
                    startActivityForResult(intent, -1);
                }

                break;
            }
            case "timeoff": {
                String timeOffID = notification.actionVars.get("timeoff_id").getAsString();
                // A TabbedActivity host opens the worker time-off screen; any other host opens the
                // employer one. The same guid extra is passed either way.
                if (getActivity() instanceof TabbedActivity) {
                    Intent intent = new Intent(getActivity(), OSSTimeOffDetailActivity_.class);
                    intent.putExtra("guid", timeOffID);
                    startActivityForResult(intent, -1);
                }
                else {
                    Intent intent = new Intent(getActivity(), OSSEmployerTimeOffDetailActivity_.class);
                    intent.putExtra("guid", timeOffID);
                    startActivityForResult(intent, -1);
                }
                break;
            }
            case "schedule_day":
            case "schedule_week": {
                // The converted date is only used by the EmployerHost branch. The TabbedActivity
                // branch switches to the schedule tab without passing a date.
                String dateString = DateUtils2.convertDateFormat(notification.actionVars.get("date").getAsString(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
                if (getActivity() instanceof TabbedActivity) {
                    TabbedActivity tabbedActivity = (TabbedActivity) getActivity();
                    // currentTab is set before clearTabs and selectTab. The tab index is taken
                    // from the same value, so the selected tab and the stored tab agree.
                    TabbedActivity.TabPosition tab = tabbedActivity.currentTab = TabbedActivity.TabPosition.TAB_POSITION_SCHEDULE;
                    tabbedActivity.clearTabs();
                    tabbedActivity.selectTab(TabbedActivity.TabPosition.indexOf(tab));
                    tabbedActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    tabbedActivity.showFragment(new app.schedule2.ScheduleFragment());
                }
                else {
                    EmployerHost employerHost = ((EmployerHost) getActivity());

                    // The menu indices are set before updateTabs, so the tabs are drawn with
                    // schedule (main index 1) selected and no sub-menu.
                    employerHost.subMenuIndex = null;
                    EmployerHost.mainMenuIndex = 1;

                    employerHost.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                    employerHost.updateTabs();

                    ScheduleFragment fragment = new ScheduleFragment();
                    // The host is set as the listener before the fragment is shown, and the date
                    // goes in its arguments under the a_date string key.
                    fragment.listener = employerHost;
                    Bundle args = new Bundle();
                    args.putString(employerHost.getString(R.string.a_date), dateString);
                    fragment.setArguments(args);
                    employerHost.showFragment(fragment);
                }
                break;
            }
            case "connections": {
                if (AppUtils.useAltPrefKey) {
                     // Managers need a company permission entry for the current company with
                     // manage_network set; if no entry matches, or the list is null, nothing
                     // opens. Any other role opens the network screen directly.
                     if (SessionManager.getInstance().company.role.equals("manager")) {
                         PermissionsList permissionsList = SessionManager.getInstance().permissionsList;
                         Permissions permissions = null;
                         if (permissionsList != null) {
                             // find the permissions for the current company
                             for (Permissions item : permissionsList.permissions) {
                                 if (item.type.equals("company")) {
                                     if (item.id.equals(SessionManager.getInstance().company.id)) {
                                         permissions = item;
                                         break;
                                     }
                                 }
                             }

                         }
                         if (permissions != null && permissions.manage_network) {
                             NetworkActivity_.createIntentBuilder(this).startForResult(-1);
                         }


                    } else {
                        NetworkActivity_.createIntentBuilder(this).startForResult(-1);
                    }

                }
                else
                    NetworkActivity_.createIntentBuilder(this).startForResult(-1);
                break;
            }
            case "refer_summary": {
                Context context = getContext();
                Intent intent = new Intent(context, ReferAndEarnActivity_.class);
                // The referral screen is started from the hosting activity itself rather than the
                // fragment, with request code -1, so no result comes back. A plain Context falls
                // back to startActivity.
                if (context instanceof Activity)
                    ((Activity) context).startActivityForResult(intent, -1, null);
                else
                    context.startActivity(intent);
                break;
            }
            case "connection_chat": {
                // the id is read, but no screen is opened
                notification.actionVars.get("id").getAsString();
                break;
            }
        }

    }

    @Override
    public final void onRefresh() {
        // Posting defers the work to a later pass of the handler's message loop. The swipe spinner
        // is stopped first, and then a full reload runs with the fragment's own progress
        // indicator.
        new Handler().post(() -> {
            stopRefreshing(swipeRefreshLayout);
            loadNotifications(null);
        });
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int topRowVerticalPosition =
                    (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
            int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            int visibleItemCount = layoutManager.getChildCount();
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            // load the next page once the end of the list is reached
            if (visibleItemCount + lastVisibleItemPosition == totalItemCount) {
                // For example, with first visible position 15, 5 rows visible and 20 items, the
                // sum is 20 and the end is reached. The first time, lastTotalItemCount becomes 20
                // and the next page is requested; later scroll events at 20 return here until more
                // items arrive.
                if (lastTotalItemCount == visibleItemCount + lastVisibleItemPosition)
                    return;
                lastTotalItemCount = visibleItemCount + lastVisibleItemPosition;
                // Without meta from a loaded page, or when has_next is false, reaching the end
                // loads nothing more.
                if (metaData != null && metaData.has_next) {
                    int currentPage = metaData.page;
                    loadNotifications(currentPage + 1);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the progress dialog when the view is destroyed, so it does not remain showing
        // after the view is gone.
        dismissProgressDialog();
    }
}
