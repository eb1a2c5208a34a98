/*
 * Shows the shifts for one guid. loadShifts fetches them from the API and replaces the shifts list
 * with the response. showShifts then binds the adapter, sets the empty-view text and makes a row
 * tap open the worker shift detail screen with that shift's id. reload simply calls loadShifts,
 * and errors keep the current list and show a translated snackbar.
 */
package app.shift;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.ApiClient;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.telrolin.manager.LocaleManager;
import com.telrolin.shift.ShiftDetailWorkerActivity_;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.ShiftAdapter;
import network.ApiCallback;

import retrofit2.Response;

public class WorkerShiftListActivity extends BaseActivity {
    /**
     * Passed as the last argument of listShifts, so the request covers only this guid.
     */
    public String guid;
    public String title;
    public final ArrayList<OSSShift> shifts = new ArrayList<>();
    public final ApiClient apiClient = new ApiClient();
    
    public ShiftAdapter adapter;
    
    public CoordinatorLayout coordinator;
    
    public OSSCustomFontTextView titleView;
    
    public Toolbar toolbar;
    
    public ListView listView;

    public TextView messageView;

    public OSSEmptyView emptyView;

    public void showShifts() {
        this.emptyView.set(2131231406, LocaleManager.translate("Opportunities.Shifts.Empty"));
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // A new click listener is set on every load and replaces the previous one.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                int i = ShiftDetailWorkerActivity_.NO_POSITION;
                WorkerShiftListActivity w = WorkerShiftListActivity.this;
                Intent intent = new Intent(w, ShiftDetailWorkerActivity_.class);
                // position indexes shifts, the same list the adapter shows after each load.
                intent.putExtra("guid", shifts.get(position).id);
                if (w instanceof Activity) {
                    // A negative request code means no result is returned to this screen, so
                    // returning from the detail screen does not reload the list.
                    w.startActivityForResult(intent, -1, null);
                } else {
                    w.startActivity(intent);
                }
            }
        });
    }

    public final void reload() {
        loadShifts();
    }

    public void loadShifts() {
        // The enqueued request is stored in the base class's currentCall field.
        this.showProgress(0, true);
        (this.currentCall = this.apiClient.getApi().listShifts("true", null, "30", null, null, null, this.guid)).enqueue(new ApiCallback<OSSShiftList>() {
            @Override
            public final void onResponse(Response<OSSShiftList> response) {
                WorkerShiftListActivity s = WorkerShiftListActivity.this;
                s.showProgress(100, true);
                // Clearing before addAll makes each load replace the list instead of adding to it;
                // there is no paging here.
                s.shifts.clear();
                s.shifts.addAll(new ArrayList(Arrays.asList(response.body().shifts)));
                s.showShifts();
            }

            @Override
            public final void onError(ApiError apiError) {
                WorkerShiftListActivity s = WorkerShiftListActivity.this;
                // On error the snackbar shows first, then progress is set to 100; shifts is left
                // unchanged.
                s.showSnackbar(s.coordinator, LocaleManager.translate(apiError.getMessage()));
                s.showProgress(100, true);
            }
        });
    }
}
