/*
 * Binds a list of connections to RecyclerView rows. Each row shows a name, an avatar, an optional
 * role badge and a background chosen by the connection's status. onCreateViewHolder inflates a
 * row, and its holder caches the child views and the name's layout colours. onBindViewHolder
 * resets every view it touches before applying per-connection state, because holders are reused
 * across positions. A tap on a row's container passes the row's layout position to the listener
 * field, which must be a ConnectionsFragment.
 */
package app.adapters;

import app.camera.util.ViewInflater;

import androidx.core.content.ContextCompat;

import app.connections.ui.ConnectionsFragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

/**
 * items, listener and activity are public fields set after the no-argument constructor.
 * getItemCount and onBindViewHolder dereference items and activity, so both must be set
 * before the first layout.
 */
public final class ConnectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<OSSConnection> items;
    public ConnectionClickListener listener;
    public Context activity;

    /**
     * Declares no methods. The click path casts the listener to ConnectionsFragment instead of
     * calling through this type.
     */
    public interface ConnectionClickListener {

    }

    public ConnectionAdapter() {

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.layout_connection_list_item, parent, false);
        return new ConnectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConnectionViewHolder recyclerHolder = (ConnectionViewHolder) holder;
        OSSConnection connection = items.get(position);

        // These defaults undo whatever an earlier binding of this recycled holder left, so each
        // branch below only sets what differs.
        recyclerHolder.container.setVisibility(View.VISIBLE);
        recyclerHolder.nameView.setText(connection.name);
        recyclerHolder.nameView.setTextColor(recyclerHolder.defaultNameColors);
        recyclerHolder.divider.setVisibility(View.VISIBLE);
        recyclerHolder.avatarIcon.setBackground(ContextCompat.getColor(activity, R.color.ossBluePrimary));
        recyclerHolder.avatarIcon.bindUser(connection.name, connection.avatar_url);
        // The badge starts hidden, and only the admin and manager cases show it.
        recyclerHolder.roleView.setVisibility(View.GONE);

        String role = connection.role;
        if (role != null) {
            // Matching is exact and case-sensitive. "admin" gives the A badge and "manager" the M
            // badge. Any other value, such as "Admin", leaves the badge hidden with empty text.
            switch (role) {
                case "admin":
                    recyclerHolder.roleView.setVisibility(View.VISIBLE);
                    recyclerHolder.roleView.setBackground(ContextCompat.getDrawable(recyclerHolder.roleView.getContext(), R.drawable.bg_badge_admin));
                    recyclerHolder.roleView.setText((CharSequence) "A");
                    break;
                case "manager":
                    recyclerHolder.roleView.setVisibility(View.VISIBLE);
                    recyclerHolder.roleView.setBackground(ContextCompat.getDrawable(recyclerHolder.roleView.getContext(), R.drawable.bg_badge_manager));
                    recyclerHolder.roleView.setText((CharSequence) "M");
                    break;
                default:
                    recyclerHolder.roleView.setText((CharSequence) "");
            }
        } else {
            recyclerHolder.roleView.setText((CharSequence) "");
        }

        // status must be non-null because equals is called on it. Only the last branch sets the
        // name colour; the other branches keep the layout's default colour restored above.
        if (connection.status.equals(OSSConnection.INVITED_STATUS) || connection.status.equals(OSSConnection.REQUESTED_STATUS)) {
            recyclerHolder.container.setBackgroundColor(Color.TRANSPARENT);
        } else if (connection.status.equals(OSSConnection.PENDING_STATUS)) {
            // Pending rows are the only ones given a coloured background.
            recyclerHolder.container.setBackgroundColor(ContextCompat.getColor(recyclerHolder.container.getContext(), R.color.pending));
        } else {
            recyclerHolder.container.setBackgroundColor(Color.TRANSPARENT);
            recyclerHolder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.text_dark));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed above it.
        return position;
    }

    public final class ConnectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameView;
        public final OSSUserIcon avatarIcon;
        public final OSSCustomFontTextView roleView;
        public final LinearLayout container;
        public final View divider;
        /**
         * Captured once from the inflated layout so that a rebind can restore the default name
         * colour after a row that set the darker one.
         */
        private final ColorStateList defaultNameColors;

        public ConnectionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textView_msgboardItem_ownerName);
            defaultNameColors = nameView.getTextColors();
            avatarIcon = itemView.findViewById(R.id.connection_rounded_avatar_imageview);
            roleView = itemView.findViewById(R.id.user_role_textview);
            container = itemView.findViewById(R.id.connection_list_container);
            divider = itemView.findViewById(R.id.divider);
            // Only the container is clickable, and the holder handles the click itself.
            container.setOnClickListener(this);
        }

        /**
         * getLayoutPosition is the row's position in the current layout and can be NO_POSITION
         * (-1) while the row is being removed. listener must be a ConnectionsFragment, or the cast
         * throws ClassCastException.
         */
        @Override
        public void onClick(View v) {
            ((ConnectionsFragment) listener).openConnection(getLayoutPosition());
        }
    }
}
