/*
 * Handles the skill-set API result. Both success and failure call updateState(100, true) first. On
 * success it replaces the activity's skill list, shows the schedule fields and finds the worker's
 * default skill title. It then sorts the skills case-insensitively into positionNames, picks the
 * selected index and sets up the position picker before refreshing the clock-in button.
 */
package app.schedule;

import network.ApiCallback;

import android.view.View;

import androidx.annotation.NonNull;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.schedule.activity.ClockInWorkerActivity;

import employers.EmployerList;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Response;

public final class SkillSetLoadCallback extends ApiCallback<OSSSkillList> {
    public final ClockInWorkerActivity activity;

    public SkillSetLoadCallback(ClockInWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull ApiError error) {
        activity.updateState(100, true);
    }

    @Override
    public void onResponse(@NonNull Response<OSSSkillList> response) {
        activity.updateState(100, true);
        // With a null body the old list is only emptied. positionNames then becomes a zero-length
        // array, and the "None" branch below runs.
        if (activity.skillSetItems != null)
            activity.skillSetItems.clear();
        if (response.body() != null)
            activity.skillSetItems = new ArrayList<OSSSkillSetItem>(response.body().skills);
        activity.showScheduleFields();

        ArrayList<OSSSkillSetItem> skills = activity.worker.skills;
        String defaultSkill = null;
        if (skills != null) {
            for (int i = 0; i < skills.size(); i++) {
                // When several worker skills are flagged default with a non-empty title, the last
                // one in the list wins.
                if (skills.get(i).is_default != null && skills.get(i).is_default && skills.get(i).title != null && !skills.get(i).title.isEmpty()) {
                    defaultSkill = skills.get(i).title;
                }
            }
        }

        activity.positionNames = null;
        if (activity.skillSetItems != null) {
            // Mode 0 orders OSSSkillSetItem by display name, ignoring case. Sorting before filling
            // the array keeps positionNames indices aligned with skillSetItems.
            Collections.sort(activity.skillSetItems, new SortComparator(0));
            activity.positionNames = new String[activity.skillSetItems.size()];

            int counter = 0;
            if (activity.skillSetItems != null && activity.skillSetItems.size() > 0) {
                for (OSSSkillSetItem item : activity.skillSetItems) {
                    // The default title is matched against display names; with no match,
                    // retryCount keeps its previous value while it is still in range.
                    if (defaultSkill != null && item.getDisplayName().equals(defaultSkill)) {
                        activity.retryCount = counter;
                    }

                    activity.positionNames[counter++] = item.getDisplayName();
                }
            }
        }

        if (activity.positionNames == null || activity.positionNames.length <= 0) {
            activity.positionName.setText(LocaleManager.translate("Common.None"));
            activity.positionArrow.setVisibility(View.INVISIBLE);
            activity.scheduleIndex = -1;
        } else {
            // Clamps a stale selection. For example, retryCount 3 with only 2 names becomes 0, so
            // the lookup on the next line stays in range.
            if (activity.retryCount >= activity.positionNames.length)
                activity.retryCount = 0;
            activity.positionName.setText(activity.positionNames[activity.retryCount]);
            // A single position leaves nothing to choose, so the arrow is hidden and the row stops
            // responding to taps.
            if (activity.positionNames.length > 1) {
                activity.positionArrow.setVisibility(View.VISIBLE);
                activity.positionLayout.setClickable(true);
            } else {
                activity.positionArrow.setVisibility(View.INVISIBLE);
                activity.positionLayout.setClickable(false);
            }
        }
        // Runs last so the button state reflects the final selection and list contents.
        activity.updateClockInButtonState();
    }
}
