/*
 * Handles the response listing skills for the new-timecard screen. On success it replaces
 * skillSetItems with the body's skills, finds the selected user's default skill title, sorts the
 * items and builds skillNames from their display names, setting tId to the entry matching the
 * default. It then shows the chosen name and makes the position row tappable only when there is
 * more than one skill, or shows a translated "none" text when there are none. Both outcomes end
 * the progress display.
 */
package app.timecard.handlers;

import android.view.View;

import sorting.ArraySortComparator;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.timecard.employer.activity.NewTimecardActivity;

import network.ApiCallback;


import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Response;

public final class SkillsLoadCallback extends ApiCallback<OSSSkillList>
{
    public final NewTimecardActivity activity;

    public SkillsLoadCallback(NewTimecardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Response<OSSSkillList> response)
    {
        // Progress is ended before any handling, so it stops even when the body is empty.
        activity.updateProgress(100, true);

        String defaultSkill = null;

        // If the body is null, the old list is cleared but kept, so the names below become an
        // empty array and the "none" branch runs. If there was no list and no body, skillNames
        // becomes null.
        if (activity.skillSetItems != null) {
            activity.skillSetItems.clear();
        }

        if (response.body() != null) {
            // Copies the body list, so the sort below does not reorder the response's own list.
            activity.skillSetItems = new ArrayList<OSSSkillSetItem>(response.body().skills);
        }

        activity.setBreakRowsVisible(true);

        // Get default skill title for selected user
        ArrayList<OSSSkillSetItem> userSkills = activity.selectedUser.skills;

        if (userSkills != null) {

            // If several user skills are marked default and have a title, the last one in the list
            // wins.
            for (int i = 0; i < userSkills.size(); i++) {
                if (userSkills.get(i).is_default != null &&
                    userSkills.get(i).is_default &&
                    userSkills.get(i).title != null &&
                    !userSkills.get(i).title.isEmpty())
                {
                    defaultSkill = userSkills.get(i).title;
                }
            }
        }

        ArrayList<OSSSkillSetItem> items = activity.skillSetItems;

        String[] typeNames = null;

        if (items != null)
        {
            // Sorting happens before names are built, so tId indexes the sorted order.
            Collections.sort(items, new ArraySortComparator(4));

            // Sized from skillSetItems, which at this point is the same list as items.
            typeNames = new String[activity.skillSetItems.size()];

            if (items != null && items.size() > 0)
            {
                int i = 0;

                for (OSSSkillSetItem item : activity.skillSetItems)
                {
                    // Matching compares display names with the title. If two items share that
                    // name, the later one sets tId.
                    if (defaultSkill != null && item.getDisplayName().equals(defaultSkill))
                    {
                        activity.tId = i;
                    }

                    typeNames[i++] = item.getDisplayName();
                }
            }
        }

        activity.skillNames = typeNames;

        // Select default skill
        if (activity.skillNames != null && activity.skillNames.length > 0)
        {
            // tId keeps its previous value when no name matched the default, unless that
            // value is past the end of the new list, in which case the first skill is used.
            if (activity.tId >= activity.skillNames.length)
            {
                activity.tId = 0;
            }
            activity.positionView.setText(activity.skillNames[activity.tId]);

            // The row is tappable only when there is more than one choice. workerArrow is the
            // position row's arrow (R.id.arrow).
            if (activity.skillNames.length > 1)
            {
                activity.workerArrow.setVisibility(View.VISIBLE);
                activity.positionRow.setClickable(true);
            }
            else
            {
                activity.workerArrow.setVisibility(View.INVISIBLE);
                activity.positionRow.setClickable(false);
            }
        }
        else
        {
            // In this branch, positionRow's clickable state is left as it was.
            activity.positionView.setText(LocaleManager.translate("Common.None"));
            activity.workerArrow.setVisibility(View.INVISIBLE);
            // Also sets selectedScheduleIndex to -1, which the branch with skills does not do.
            activity.selectedScheduleIndex = -1;
        }

        // Recomputed after skillNames and tId have their new values.
        activity.updateSaveButton();
    }

    @Override
    public final void onFailure(ApiError error)
    {
        // Only the progress ends. skillSetItems, skillNames and the position row keep their
        // earlier values.
        activity.updateProgress(100, true);
    }

}
