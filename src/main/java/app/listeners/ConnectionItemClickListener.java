/*
 * Click handler for a connection row that shows its check icon and the activity footer. When the
 * tapped row is not the current selection, it redraws the old row so that row hides its check,
 * then records the new position.
 */
package app.listeners;

import android.view.View;

public final class ConnectionItemClickListener implements View.OnClickListener {
    public final ConnectionListActivity.ConnectionAdapter.ConnectionViewHolder holder;

    public ConnectionItemClickListener(ConnectionListActivity.ConnectionAdapter.ConnectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ConnectionListActivity.ConnectionAdapter.ConnectionViewHolder holder = this.holder;
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.connectionAdapter.connectionListActivity.footerText.setVisibility(View.VISIBLE);
        // Tapping the row that is already selected only makes its views visible again and leaves
        // selectedPosition as is.
        if (holder.connectionAdapter.selectedPosition != holder.getAdapterPosition()) {
            ConnectionListActivity.ConnectionAdapter adapter = holder.connectionAdapter;
            adapter.notifyItemChanged(adapter.selectedPosition);
            holder.connectionAdapter.selectedPosition = holder.getAdapterPosition();
        }
    }
}
