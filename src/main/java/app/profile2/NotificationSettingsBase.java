/*
 * Fetches the signed-in user's notification settings each time the fragment resumes, keeps the
 * result in notificationSetting, and fills the labels, toggle and row visibility from it.
 * loadNotificationSettings and updateNotificationSettings both send their request through
 * apiClient and store it in activeCall. Both open progress at 0 and close it at 100. Only the load
 * path rebinds the views. bindSettings reads nothing but the stored settings object, so it gives a
 * filled screen only after a successful load, and every view field it touches must be assigned
 * before then.
 */
package app.profile2;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import network.ApiCallback;
import app.notifications.BaseFragment;
import util.DateUtils2;

import com.google.gson.JsonObject;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationSettingsBase extends BaseFragment {

    /**
     * Last settings body returned by the server. It stays null until a load succeeds, and
     * bindSettings leaves every text untouched while it is null.
     */
    public OSSUserNotificationSetting notificationSetting;

    public ScrollView scrollView;
    public View emptyStateView;

    public CoordinatorLayout coordinatorLayout;
    public final ApiClient2 apiClient = new ApiClient2();

    /**
     * None of these row and text fields are assigned in this class, yet bindSettings dereferences
     * each of them once settings arrive, so all must be set before a load completes.
     */
    public LinearLayout subscriptionsLayout, scheduleUpdatesRow, messagesRow, shiftReminderRow, subscriptionRow, timeoffRow, shiftRequestsRow;
    public OSSCustomFontTextView employeeText, managerText, scheduleUpdatesText, schedulePushText, messagesText, chatPushText,
        shiftReminderLabel, shiftReminderValue, newsAndUpdatesText, newsAndUpdatesDescText, notificationFeedText, scheduleDescText,
        timeoffTypeLabel, timeoffTypeText, shiftRequestsText, shiftsTypeText, availabilityText, availabilityTypeText;
    public ToggleButton newsletterToggle;

    /**
     * Home goes back one step, as Back does, and is taken here: a page shown over these rows is
     * gone by then, so that its own handler does not get the item too.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Settings are reloaded on every resume, so returning to the fragment shows changes made
     * elsewhere. The user id comes from the session, which must hold a user by this point.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadNotificationSettings(SessionManager.getInstance().user.id);
    }

    /**
     * Sends the changed fields as a JSON payload. On success only the progress is closed and the
     * views are not rebound, so the screen keeps whatever state the caller already set.
     */
    public void updateNotificationSettings(String userId, JsonObject jsonPayload) {
        updateProgress(0, true);
        // The call is kept in the inherited activeCall field, replacing whatever call was stored
        // there before.
        Call<Void> call = activeCall =
                apiClient.getApi().updateNotificationSettings(userId, jsonPayload);
        call.enqueue(new ApiCallback<Void>() {
            @Override public void onSuccess(Response<Void> response) {
                updateProgress(100, true);
            }

            @Override public void onError(ApiError error) {
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                updateProgress(100, true);
            }
        });
    }

    public void loadNotificationSettings(String userId) {
        updateProgress(0, true);
        Call<OSSUserNotificationSetting> call = activeCall =
                apiClient.getApi().getNotificationSettings(userId);
        call.enqueue(new ApiCallback<OSSUserNotificationSetting>() {
            @Override public void onSuccess(Response<OSSUserNotificationSetting> response) {

                // Retrofit can hand back a null body on a response the callback treats as success.
                // bindSettings then shows the scroll view but fills nothing.
                OSSUserNotificationSetting settings = response.body();
                notificationSetting = settings;
                updateProgress(100, true);

                bindSettings();
            }

            @Override public void onError(ApiError error) {
                // The server message is used as a translation key. Progress is closed in both
                // callbacks so the indicator does not stay open after a failure.
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                updateProgress(100, true);
            }
        });
    }

    public void bindSettings() {
        // The scroll view is shown before the null check, so it becomes visible even when no
        // settings arrived.
        scrollView.setVisibility(View.VISIBLE);

        if (null != notificationSetting) {

            employeeText.setText(LocaleManager.translate("Profile.NotificationSettings.Employee"));
            managerText.setText(LocaleManager.translate("Profile.NotificationSettings.Manager"));

            scheduleUpdatesText.setText(LocaleManager.translate("Profile.NotificationSettings.ScheduleUpdates"));
            messagesText.setText(LocaleManager.translate("Profile.NotificationSettings.MessageUpdates"));

            shiftReminderLabel.setText(LocaleManager.translate("Profile.NotificationSettings.Employee.ShiftReminder"));
            newsAndUpdatesText.setText(LocaleManager.translate("Profile.NotificationSettings.Employee.NewsAndUpdates"));
            newsAndUpdatesDescText.setText(LocaleManager.translate("Profile.NotificationSettings.Employee.NewsAndUpdates.Desc"));

            notificationFeedText.setText(LocaleManager.translate("Profile.NotificationSettings.Manager.NotificationFeed"));

            timeoffTypeLabel.setText(LocaleManager.translate("Profile.NotificationSettings.TimeoffRequests"));
            shiftRequestsText.setText(LocaleManager.translate("Profile.NotificationSettings.Manager.ShiftRequests"));

            availabilityText.setText(LocaleManager.translate("Availability Updates"));

            // show/hide subscriptions/all notifications off
            if (null != notificationSetting.subscriptions
                    && notificationSetting.subscriptions.length > 0) {

                subscriptionsLayout.setVisibility(View.VISIBLE);
                emptyStateView.setVisibility(View.GONE);
            } else {
                subscriptionsLayout.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            }

            schedulePushText.setText(LocaleManager.translate(
                    notificationSetting.schedule_push ? "Common.Push" :
                            "Common.None"
            ));

            chatPushText.setText(LocaleManager.translate(
                    notificationSetting.chat_push ? "Common.Push" :
                            "Common.None"
            ));

            // Two flags map to four labels: both on gives the push-and-email text, push only gives
            // Push, email only gives Email, and neither gives None. The shifts and availability
            // blocks below follow the same table.
            if (notificationSetting.timeoff_push && notificationSetting.timeoff_email) {
                timeoffTypeText.setText(LocaleManager.translate("Profile.NotificationSettings.Type.PushEmail"));
            } else {

                if (notificationSetting.timeoff_push && !notificationSetting.timeoff_email) {
                    timeoffTypeText.setText(LocaleManager.translate("Common.Push"));
                }
                else if (!notificationSetting.timeoff_push && notificationSetting.timeoff_email) {
                    timeoffTypeText.setText(LocaleManager.translate("Common.Email"));
                }
                else {
                    timeoffTypeText.setText(LocaleManager.translate("Common.None"));
                }
            }

            if (notificationSetting.shifts_push && notificationSetting.shifts_email) {
                shiftsTypeText.setText(LocaleManager.translate("Profile.NotificationSettings.Type.PushEmail"));
            } else {

                if (notificationSetting.shifts_push && !notificationSetting.shifts_email) {
                    shiftsTypeText.setText(LocaleManager.translate("Common.Push"));
                }
                else if (!notificationSetting.shifts_push && notificationSetting.shifts_email) {
                    shiftsTypeText.setText(LocaleManager.translate("Common.Email"));
                }
                else {
                    shiftsTypeText.setText(LocaleManager.translate("Common.None"));
                }
            }

            if (notificationSetting.avail_push && notificationSetting.avail_email) {
                availabilityTypeText.setText(LocaleManager.translate("Profile.NotificationSettings.Type.PushEmail"));
            } else {

                if (notificationSetting.avail_push && !notificationSetting.avail_email) {
                    availabilityTypeText.setText(LocaleManager.translate("Common.Push"));
                }
                else if (!notificationSetting.avail_push && notificationSetting.avail_email) {
                    availabilityTypeText.setText(LocaleManager.translate("Common.Email"));
                }
                else {
                    availabilityTypeText.setText(LocaleManager.translate("Common.None"));
                }
            }

            newsletterToggle.setChecked(notificationSetting.newsletter_email);

            // The offset is formatted even when the reminder is off, but the text is shown only
            // when shift_reminder is non-zero.
            String durationText =
                    DateUtils2.formatDuration(notificationSetting.shift_reminder_offset);

            if (notificationSetting.shift_reminder == 0) {
                shiftReminderValue.setText(LocaleManager
                        .translate("Profile.NotificationSettings.Employee.ShiftReminder.Off"));
            }
            else {
                shiftReminderValue.setText(LocaleManager
                        .translateWithParams("Profile.NotificationSettings.Employee.ShiftReminder.Duration",
                                new String[]{"time"},
                                new String[]{durationText}));
            }

            // The loop walks subscriptions, then their locations, then their schedules, skipping
            // any null or empty array at each level. scheduleCount counts every schedule reached;
            // notifScheduleCount counts those with notify set.
            int scheduleCount = 0;
            int notifScheduleCount = 0;

            String desc = "";
            if (null != notificationSetting.subscriptions
                    && notificationSetting.subscriptions.length > 0) {

                for (OSSUserNotificationSetting.Subscription subscription : notificationSetting.subscriptions) {
                    if (null != subscription.locations
                            && subscription.locations.length > 0) {

                        for (OSSUserNotificationSetting.Location location : subscription.locations) {
                            if (null != location.schedules &&
                                    location.schedules.length > 0) {

                                for (OSSUserNotificationSetting.Schedule schedule : location.schedules) {

                                    scheduleCount++;

                                    if (schedule.notify) {
                                        notifScheduleCount++;

                                        // Overwritten on each match, so desc ends as the name of
                                        // the last notifying schedule in traversal order. That
                                        // name is kept only when exactly one schedule matches.
                                        desc = schedule.name;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // check if no schedule has notifications turned on
            if (notifScheduleCount == 0) {

                // With no notifying schedule the time-off and shift-request rows are hidden, which
                // also happens when there are no subscriptions at all.
                timeoffRow.setVisibility(View.GONE);
                shiftRequestsRow.setVisibility(View.GONE);

                desc = LocaleManager.translate("Common.None");
            }
            else {
                timeoffRow.setVisibility(View.VISIBLE);
                shiftRequestsRow.setVisibility(View.VISIBLE);

                // if only 1, then that schedule name is used as desc
                if (notifScheduleCount == 1) {
                }
                // if only some, show the multiple schedules desc
                else if (notifScheduleCount < scheduleCount) {
                    // Example with 3 schedules: 1 notifying keeps that schedule's name, 2
                    // notifying lands here, and 3 notifying takes the all-schedules text below.
                    desc = LocaleManager
                            .translate("Profile.NotificationSettings.Manager.NotificationFeed.MultipleSchedules.Desc");
                }
                // if all, show all
                else {
                    desc = LocaleManager
                            .translate("Profile.NotificationSettings.Manager.NotificationFeed.AllSchedules.Desc");
                }
            }

            // set the desc text
            scheduleDescText.setText(desc);
        }
    }
}
