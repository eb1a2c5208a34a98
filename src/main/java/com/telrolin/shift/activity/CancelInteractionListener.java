/*
 * Sends the cancellation after the user confirms in the dialog opened by
 * RemoveApplicantClickListener. onClick wraps the id of the entry of shift.interactions at the
 * stored position in a one-element OSSInteractions and shows loading progress. It then stores the
 * cancel call on the activity and enqueues it with a RemoveInteractionCallback given the same
 * position.
 */
package com.telrolin.shift.activity;

import android.content.DialogInterface;

import app.listeners2.RemoveInteractionCallback;

import com.telrolin.rest.model.OSSInteractions;

import java.util.ArrayList;

public final class CancelInteractionListener
    implements DialogInterface.OnClickListener
{

    public final RemoveApplicantClickListener listener;
    public final int position;

    public CancelInteractionListener(RemoveApplicantClickListener removeapplicantclicklistener, int i)
    {
        super();
        listener = removeapplicantclicklistener;
        position = i;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        OSSInteractions interactions = new OSSInteractions();
        interactions.interactions = new ArrayList<>();
        interactions.interactions.add(listener.activity.shift.interactions.get(position).id);
        listener.activity.setLoadingProgress(0, true);
        listener.activity.call = listener.activity.apiClient.getApi().updateShiftInteraction(listener.activity.shift.id, "cancel", interactions);
        listener.activity.call.enqueue(new RemoveInteractionCallback(listener.activity, position));
    }
}
