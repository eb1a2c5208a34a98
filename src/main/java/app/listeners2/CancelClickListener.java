/*
 * When a dialog button is clicked, wraps the id of the one stored interaction in a new
 * OSSInteractions and asks the activity to apply the "cancel" update to it.
 */
package app.listeners2;

import android.content.DialogInterface;

import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.shift.activity.ShiftApplicantsActivity;

import java.util.ArrayList;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final ShiftApplicantsActivity activity;
    public final OSSInteraction interaction;

    public CancelClickListener(ShiftApplicantsActivity activity, OSSInteraction interaction) {
        this.activity = activity;
        this.interaction = interaction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        OSSInteractions interactions = new OSSInteractions();
        // Every click builds a fresh list holding only this interaction's id.
        interactions.interactions = new ArrayList<>();
        interactions.interactions.add(interaction.id);

        activity.updateInteractions("cancel", interactions);
    }
}
