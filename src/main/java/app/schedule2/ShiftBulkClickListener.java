/*
 * When the view with id id_7f0a00d3 is clicked, sends the ids of the given shifts to
 * markShiftsViewed as {"shifts":[{"id":...},...]}, sets progress to 0 and enqueues a
 * TypedRetrofitCallback with mode 5. Any click, matched or not, then removes the dialog's
 * transaction from the fragment's queue.
 */
package app.schedule2;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;


import app.di.TypedRetrofitCallback;
import app.dialogs.BaseDialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.rest.model.Shift;

import java.util.ArrayList;

import retrofit2.Call;

public final class ShiftBulkClickListener implements BaseDialogFragment.ViewClickListener {
    public final FragmentTransaction transaction;
    public final ScheduleFragment fragment;
    /**
     * Raw list whose elements are cast to Shift while the payload is built; any other element type
     * throws ClassCastException there.
     */
    public final ArrayList shifts;

    public ShiftBulkClickListener(ScheduleFragment fragment2, ArrayList arrayList, FragmentTransaction transaction) {
        this.fragment = fragment2;
        this.shifts = arrayList;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        ScheduleFragment fragment2 = this.fragment;
        if (id == R.id.id_7f0a00d3) {
            JsonObject jsonPayload = new JsonObject();
            JsonArray shiftArray = new JsonArray();
            ArrayList arrayList = this.shifts;
            // Two shifts with ids "a" and "b" give {"shifts":[{"id":"a"},{"id":"b"}]}; an empty
            // list still sends an empty array.
            for (int i = 0; i < arrayList.size(); i++) {
                Shift shift = (Shift) arrayList.get(i);
                JsonObject jsonPayload2 = new JsonObject();
                jsonPayload2.addProperty("id", shift.id);
                shiftArray.add(jsonPayload2);
            }
            jsonPayload.add("shifts", shiftArray);
            fragment2.updateProgress(0, true);
            Call call = fragment2.apiService.getService().markShiftsViewed(jsonPayload);
            // The request is kept as the fragment's activeCall before it is enqueued.
            fragment2.activeCall = call;
            call.enqueue(new TypedRetrofitCallback(fragment2, 5));
        }
        ScheduleFragment.removeDialogFromQueue(fragment2, this.transaction);
    }
}
