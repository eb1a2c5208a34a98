/*
 * Fills TimecardFragment's list of positions from an API response and decides whether the position
 * row can be tapped to change it. The response is ignored once the fragment is no longer added.
 * Skills are copied, sorted and turned into display names in positionNames, and positionIndex is
 * then set from the shift's position id. The row stays editable only for a completed, unapproved
 * card with more than one position and attendance access; every other case disables it and hides
 * its icon.
 */
package app.timecard2;

import android.view.View;

import sorting.ArraySortComparator;
import network.ApiCallback;
import employers.EmployerList;

import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Response;

public final class PositionListCallback extends ApiCallback<OSSSkillList> {
    public final TimecardFragment fragment;


    public PositionListCallback(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Response<OSSSkillList> response) {
        var timecardFragment = fragment;
        if(fragment.isAdded()) {
            // The old list is cleared before any replacement, so a response with no body leaves
            // skillSetItems empty or null.
            if (timecardFragment.skillSetItems != null) {
                timecardFragment.skillSetItems.clear();
            }
            if (response.body() != null) {
                // The skills are copied into a new ArrayList, so sorting does not reorder the
                // response's own list.
                timecardFragment.skillSetItems = new ArrayList<>(response.body().skills);
                Collections.sort(timecardFragment.skillSetItems, new ArraySortComparator(5));
                timecardFragment.positionNames = new String[timecardFragment.skillSetItems.size()];

                if (timecardFragment.skillSetItems != null && timecardFragment.skillSetItems.size() > 0) {
                    int index = 0;
                    // positionNames follows the sorted order; when several display names equal the
                    // shift's position title, the index of the last match is kept.
                    for (OSSSkillSetItem skillSetItem : timecardFragment.skillSetItems) {
                        if (timecardFragment.timecard.shift.position_title != null) {
                            if (skillSetItem.getDisplayName().equals(timecardFragment.timecard.shift.position_title)) {
                                timecardFragment.positionIndex = index;
                            }
                        }
                        timecardFragment.positionNames[index] = skillSetItem.getDisplayName();
                        index++;
                    }
                }

                timecardFragment.positionNames = timecardFragment.positionNames;


                if (timecardFragment.positionNames != null && timecardFragment.positionNames.length > 0) {
                    // A single position leaves nothing to choose, so the row is made
                    // non-clickable.
                    if (timecardFragment.positionNames.length > 1) {
                        if (timecardFragment.timecard.status != null && timecardFragment.timecard.status.equals("completed")) {
                            // Only editable when the user may manage attendance and the card is not yet approved
                            if (SessionManager.getInstance().canAccessAttendance(fragment.getActivity(), fragment.dataRepository)
                                    && timecardFragment.timecard.approved_by == null) {
                                // The decor icon appears together with clickability to signal that
                                // the position can be changed.
                                timecardFragment.breakLayout.setClickable(true);
                                timecardFragment.decorIcon.setVisibility(View.VISIBLE);
                            } else {
                                timecardFragment.breakLayout.setClickable(false);
                                timecardFragment.decorIcon.setVisibility(View.GONE);
                            }

                        } else {
                            timecardFragment.breakLayout.setClickable(false);
                            timecardFragment.decorIcon.setVisibility(View.GONE);
                        }

                    } else {
                        timecardFragment.breakLayout.setClickable(false);
                        timecardFragment.decorIcon.setVisibility(View.GONE);
                    }
                } else {
                    timecardFragment.breakLayout.setClickable(false);
                    timecardFragment.decorIcon.setVisibility(View.GONE);
                }

                // The final index comes from matching the shift's position id and replaces the
                // index found by display name in the loop.
                timecardFragment.positionIndex = timecardFragment.indexOfSkillSetItem(timecardFragment.timecard.shift.position_id);

            }
        }
    }

    @Override
    public final void onFailure(ApiError error) {

    }
}
