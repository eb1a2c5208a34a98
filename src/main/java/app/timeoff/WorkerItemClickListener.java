/*
 * Closes the worker picker when a row is tapped: the check mark shows at once, and a tap on a
 * different row than the one already selected hands that row's worker back to the calling screen
 * as the result.
 */
package app.timeoff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrolin.manager.AppUtils;

public final class WorkerItemClickListener implements View.OnClickListener {
    public final WorkerSearchActivity.WorkerAdapter.WorkerViewHolder holder;

    public WorkerItemClickListener(WorkerSearchActivity.WorkerAdapter.WorkerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.checkIcon.setVisibility(View.VISIBLE);

        // A tap on the row that is already selected changes nothing beyond the check icon, so the
        // result is set at most once per new selection.
        if( holder.adapter.selectedPosition !=
                holder.getAdapterPosition() ) {
            // Deselect old position
            this.holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
            this.holder.adapter.selectedPosition = this.holder.getAdapterPosition();
            AppUtils.hideKeyboard(holder.adapter.activity);
            Intent intent = new Intent();
            // The worker is read from the adapter list after selectedPosition is updated, so it is
            // the tapped row's worker that goes back under this key.
            intent.putExtra("WORKER_SELECTED",
                    this.holder.adapter.workers.get(
                            this.holder.adapter.selectedPosition));
            holder.adapter.activity.setResult(Activity.RESULT_OK, intent);
            holder.adapter.activity.finish();
        }
    }
}
