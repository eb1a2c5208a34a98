/*
 * Turns a view click into an accept request by building the JSON body
 * {"interactions":[id],"confirmed":true} from the first interaction id and passing it to the
 * activity's acceptApplicants.
 */
package app.listeners2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.shift.activity.ShiftApplicantsActivity;

public final class ConfirmCallback implements BaseDialogFragment.ViewClickListener {

    public final ShiftApplicantsActivity activity;
    public final OSSInteractions interactions;

    public ConfirmCallback(ShiftApplicantsActivity activity, OSSInteractions interactions) {
        this.activity = activity;
        this.interactions = interactions;
    }

    @Override
    public void onClick(View v) {
        // get(0) needs at least one entry in the list, and any further entries are ignored.
        String interactionId = interactions.interactions.get(0);
        JsonObject body = null;

        // A null or empty id leaves body null, and acceptApplicants is still called with that
        // null.
        if(interactionId != null && !interactionId.equals("")) {
            body = new JsonObject();
            JsonArray array = new JsonArray();
            array.add(new JsonPrimitive(interactionId));

            body.add("interactions", array);
            body.addProperty("confirmed", true);
        }

        activity.acceptApplicants(body);
    }

}
