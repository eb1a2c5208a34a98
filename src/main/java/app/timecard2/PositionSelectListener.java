/*
 * Handles a pick from a position list: if the index differs from host.positionIndex, it submits
 * the position_id of host.skillSetItems at that index and shows the matching entry of
 * host.positionNames.
 */
package app.timecard2;

import app.dialogs.BaseDialogFragment;

import com.google.gson.JsonObject;

public final class PositionSelectListener implements BaseDialogFragment.IntSelectedListener {
    public final TimecardFragment host;

    public PositionSelectListener(final TimecardFragment timecardFragment) {
        this.host = timecardFragment;
    }

    @Override
    public final void onIndexSelected(final int positionIndex) {
        final TimecardFragment host = this.host;
        if (host.positionIndex != positionIndex) {
            final JsonObject payload = new JsonObject();
            payload.addProperty("position_id", host.skillSetItems.get(positionIndex).id);
            host.submit(payload);
            host.positionView.setText((CharSequence)host.positionNames[positionIndex]);
        }
    }
}
