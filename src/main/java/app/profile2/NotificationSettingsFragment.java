/*
 * Shows a user's notification schedules in a RecyclerView whose rows are either category headers
 * or schedules with an on/off toggle. Flipping a toggle builds a JSON body naming that one
 * schedule and its new state, then sends it through updateSchedule for the session user. The
 * request is asynchronous: UpdateSubscriptionsCallback copies the new state into the schedule
 * model only on success, and on failure shows a translated error in the coordinator layout if the
 * fragment is still attached. The schedule objects are shared between the adapter's list items and
 * the pending callbacks.
 */
package app.profile2;

import app.camera.util.ViewInflater;

import app.notifications.BaseFragment;

import network.ApiCallback;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUserNotificationSetting;

import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class NotificationSettingsFragment extends BaseFragment {

    /**
     * Each fragment instance owns its own API client.
     */
    public final ApiClient2 restClient = new ApiClient2();

    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;
    public OSSCustomFontTextView title;
    public OSSUserNotificationSetting notificationSetting;

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button pops the back stack, but the call still falls through to super and
        // returns its result.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses view type 0 for headers and 1 for schedule rows, taken from ListItem.isHeader.
     */
    public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<ListItem> items;

        public ScheduleAdapter(ArrayList<ListItem> list) {
            this.items = list;
        }

        @Override
        public final long getItemId(int i) {
            // The id is simply the position, so it identifies a row only while the list stays
            // unchanged.
            return (long) i;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;
            // Child views are looked up once here and cached in the holder, so binding avoids
            // repeated findViewById calls.
            if (viewType == 0) {
                view = ViewInflater.inflate(viewGroup, R.layout.notification_category_item, viewGroup, false);
                viewHolder = new HeaderViewHolder(view);
                ((HeaderViewHolder) viewHolder).titleText = (OSSCustomFontTextView) view.findViewById(R.id.category_text);
                return viewHolder;
            }
            view = ViewInflater.inflate(viewGroup, R.layout.notification_item, viewGroup, false);
            viewHolder = new ScheduleViewHolder(view);
            ((ScheduleViewHolder) viewHolder).titleText = (OSSCustomFontTextView) view.findViewById(R.id.title_text);
            ((ScheduleViewHolder) viewHolder).notifyToggle = (ToggleButton) view.findViewById(R.id.notify_switch);
            return viewHolder;
        }

        public final class ScheduleViewHolder extends RecyclerView.ViewHolder  {
            public ToggleButton notifyToggle;
            public OSSCustomFontTextView titleText;

            public ScheduleViewHolder(View view) {
                super(view);
            }
        }

        public final class HeaderViewHolder extends RecyclerView.ViewHolder  {
            public OSSCustomFontTextView titleText;

            public HeaderViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            super.onViewRecycled(viewHolder);
            if (viewHolder instanceof ScheduleViewHolder) {
                ((ScheduleViewHolder) viewHolder).notifyToggle.setOnCheckedChangeListener(null);
            }
        }

        @Override
        public final int getItemViewType(int i) {
            // The super result is discarded; only isHeader decides the type.
            super.getItemViewType(i);
            return this.items.get(i).isHeader ? 0 : 1;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ListItem listItem = this.items.get(i);
            // Headers only need their title; they have no toggle.
            if (listItem.isHeader) {
                ((HeaderViewHolder) viewHolder).titleText.setText(listItem.headerTitle);
                return;
            }
            ScheduleViewHolder holder = (ScheduleViewHolder) viewHolder;
            final OSSUserNotificationSetting.Schedule schedule = listItem.schedule;
            holder.titleText.setText(schedule.name);
            // detach the listener so restoring the state doesn't send an update
            holder.notifyToggle.setOnCheckedChangeListener(null);

            // The toggle shows the model's current flag; because the listener was removed just
            // above, this setChecked sends no request.
            if (schedule.notify) {
                holder.notifyToggle.setChecked(true);
            } else {
                holder.notifyToggle.setChecked(false);
            }
            // The listener captures this row's schedule, so a later flip updates the right entry
            // even though holders are reused.
            holder.notifyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    JsonObject jsonObject = new JsonObject();
                    JsonArray subscriptions = new JsonArray();
                    JsonObject jsonObject2 = new JsonObject();
                    // For a schedule with id 7 switched on, the body becomes
                    // {"subscriptions":[{"id":7,"notify":true}]}.
                    jsonObject2.addProperty("id", schedule.id);
                    jsonObject2.addProperty("notify", z);
                    subscriptions.add(jsonObject2);
                    jsonObject.add("subscriptions", subscriptions);
                    // The model is not changed here; schedule.notify only follows the toggle once
                    // the server reports success.
                    updateSchedule(jsonObject, schedule, z);
                }
            });
        }

        @Override
        public final int getItemCount() {
            ArrayList arrayList = this.items;
            // A null list is treated as empty, giving zero rows.
            return arrayList != null ? arrayList.size() : 0;
        }
    }

    /**
     * A row is either a header using headerTitle or a schedule row using schedule, as isHeader
     * selects.
     */
    public final class ListItem {
        public boolean isHeader;
        public String headerTitle;
        public OSSUserNotificationSetting.Schedule schedule;

    }

    final class UpdateSubscriptionsCallback extends ApiCallback<Void> {
        private final boolean notify;
        private final OSSUserNotificationSetting.Schedule schedule;

        UpdateSubscriptionsCallback(OSSUserNotificationSetting.Schedule schedule, boolean notify) {
            this.schedule = schedule;
            this.notify = notify;
        }

        @Override
        public final void onSuccess(Response<Void> response) {
            // Runs only after a successful response, so the local model mirrors what the server
            // accepted.
            this.schedule.notify = this.notify;

        }

        @Override
        public final void onFailure(ApiError apiError) {
            NotificationSettingsFragment notificationSettingsFragment = NotificationSettingsFragment.this;
            // The response can arrive after the fragment has been detached, and showError needs
            // the fragment's views, so the error is skipped when not added.
            if (notificationSettingsFragment.isAdded()) {
                notificationSettingsFragment.showError(
                        notificationSettingsFragment.coordinatorLayout,
                        LocaleManager.translate(apiError.getMessage())
                );
            }
        }
    }

    /**
     * Sends the update for the user held by SessionManager and keeps the pending call in
     * activeCall before enqueueing it.
     */
    public void updateSchedule(JsonObject requestBody, OSSUserNotificationSetting.Schedule schedule, boolean enable) {
        (this.activeCall = this.restClient.getApi().updateNotificationSettings(
                SessionManager.getInstance().user.id,
                requestBody
        )).enqueue(
                new UpdateSubscriptionsCallback(schedule, enable)
        );
    }
}
