/*
 * Stores the picked index in tId, shows the skill name at that index in the position row and
 * recomputes the save button's state.
 */
package app.timecard.handlers;

import app.dialogs.BaseDialogFragment;

import com.telrolin.timecard.employer.activity.NewTimecardActivity;

public final class ItemSelectListener implements BaseDialogFragment.IntSelectedListener
{
    public final NewTimecardActivity activity;


    public ItemSelectListener(NewTimecardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onIndexSelected(int index)
    {
        // index selects from skillNames, so it must be below that array's length.
        activity.tId = index;
        activity.positionView.setText(activity.skillNames[index]);
        activity.updateSaveButton();
    }
}
