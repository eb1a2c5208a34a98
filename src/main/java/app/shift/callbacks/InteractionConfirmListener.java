/*
 * Handles the confirm click of an interactions dialog by turning the first listed interaction into
 * an acceptance payload and passing it to ShiftDetailsActivity.acceptShift.
 */
package app.shift.callbacks;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.shift.ShiftDetailsActivity;

import app.dialogs.BaseDialogFragment;

public final class InteractionConfirmListener implements BaseDialogFragment.ViewClickListener {
    public final ShiftDetailsActivity shiftScreen;
    public final OSSInteractions interactions;

    public InteractionConfirmListener(final ShiftDetailsActivity shiftScreen, final OSSInteractions interactions) {
        this.shiftScreen = shiftScreen;
        this.interactions = interactions;
    }

    @Override
    public final void onClick(final View v) {
        // Only the first entry is read, so any further interactions in the list are never sent.
        final String interaction = interactions.interactions.get(0);

        JsonObject payload = new JsonObject();

        // An empty interaction is accepted without a payload.
        if (interaction != null && !interaction.equals("")) {
            // A value s becomes {"interactions":[s],"confirmed":true}. A null entry takes the else
            // branch just as an empty one does, so acceptShift receives null.
            final JsonArray interactionList = new JsonArray();
            interactionList.add(new JsonPrimitive(interaction));
            payload.add("interactions", interactionList);
            payload.addProperty("confirmed", Boolean.TRUE);
        } else {
            payload = null;
        }

        shiftScreen.acceptShift(payload);
    }
}
