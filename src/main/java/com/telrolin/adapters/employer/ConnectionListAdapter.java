/*
 * Binds OSSConnection records to RecyclerView rows that show a name, an avatar and a small status
 * or role label, and passes row taps back to the hosting fragment. The caller sets context,
 * listener and connections before binding. onBindViewHolder first picks the avatar and label from
 * the onboard flag and the status string. A second pass then uses status and mergeAccount to set
 * the row background, and it may replace the label. applyRoleBadge is the shared helper that turns
 * a role into a one-letter badge.
 */
package com.telrolin.adapters.employer;

import com.telrolin.R;
import app.connections.ui.ConnectionsFragment;
import app.camera.util.ViewInflater;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class ConnectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Declares no methods; a click reaches the listener only after it is cast to
     * ConnectionsFragment.
     */
    public interface ConnectionClickListener {
    }

    public ConnectionClickListener listener;

    public ArrayList<OSSConnection> connections;

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return connections.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row uses the same layout, so viewType is ignored.
    return new ConnectionViewHolder(ViewInflater.inflate(parent, R.layout.layout_connection_row, parent, false));
}

    public final class ConnectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final OSSCustomFontTextView nameText;
        public final OSSCustomFontTextView statusText;
        public final OSSUserIcon avatar;
        public final RelativeLayout rowContainer;

        public ConnectionViewHolder(View itemView) {
            super(itemView);
            this.nameText = (OSSCustomFontTextView) itemView.findViewById(R.id.name);
            this.statusText = (OSSCustomFontTextView) itemView.findViewById(2131363004);
            this.avatar = (OSSUserIcon) itemView.findViewById(R.id.avatar);
            this.rowContainer = (RelativeLayout) itemView.findViewById(R.id.line);
            itemView.findViewById(2131362255);
            // Only the row container receives taps, not the whole item view.
            this.rowContainer.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The listener must be a ConnectionsFragment, or the cast throws ClassCastException.
            // getLayoutPosition reports the row as it is currently laid out.
            ConnectionClickListener clickListener = ConnectionListAdapter.this.listener;
            ((ConnectionsFragment) clickListener).openConnection(getLayoutPosition());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // status must be non-null, because a switch on a null String throws NullPointerException.
        OSSConnection item = connections.get(i);
        ConnectionViewHolder holder = (ConnectionViewHolder) viewHolder;
        holder.nameText.setText(item.name);
        // For onboarded connections, only "requested" gets the invited look; every other status
        // falls to the role badge and grey avatar.
        if (item.onboard) {
            switch (item.status) {
                case "requested":
                    holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(context, R.color.SkyBlue));
                    holder.avatar.setImage(R.drawable.add_user_icon);
                    holder.statusText.setText(LocaleManager.translate("Label.Invited"));
                    holder.statusText.setVisibility(View.VISIBLE);
                    break;
                default:
                    applyRoleBadge(holder.statusText, item.role);
                    holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(context, R.color.Grey));
                    // The avatar uses the name when it is non-empty and otherwise falls back to
                    // detail.
                    if (item.name != null && !item.name.equals("")) {
                        holder.avatar.bindUser(item.name, item.avatar_url);
                        break;
                    }
                    holder.avatar.bindUser(item.detail, item.avatar_url);
            }
        } else {
            // For connections that are not onboard, "pending" and "requested" share the invited
            // look. "connected" keeps the sky-blue add-user avatar but shows the role badge
            // instead of the invited label.
            switch (item.status) {
                case "pending":
                case "requested":
                    holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(context, R.color.SkyBlue));
                    holder.avatar.setImage(R.drawable.add_user_icon);
                    holder.statusText.setText(LocaleManager.translate("Label.Invited"));
                    holder.statusText.setVisibility(View.VISIBLE);
                    break;
                case "connected":
                    holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(context, R.color.SkyBlue));
                    holder.avatar.setImage(R.drawable.add_user_icon);
                    applyRoleBadge(holder.statusText, item.role);
                    break;
                default:
                    applyRoleBadge(holder.statusText, item.role);
                    holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(context, R.color.Grey));
                    if (item.name != null && !item.name.equals("")) {
                        holder.avatar.bindUser(item.name, item.avatar_url);
                        break;
                    }
                    holder.avatar.bindUser(item.detail, item.avatar_url);
            }
        }
        // In the second pass, a status other than OSSConnection.PENDING_STATUS with no
        // mergeAccount clears the background. It also replaces null daily and weekly minute limits
        // with 0 on the model object itself, so later readers of that object see 0.
        if (!item.status.equals(OSSConnection.PENDING_STATUS) && item.mergeAccount == null) {
            holder.rowContainer.setBackgroundColor(Color.TRANSPARENT);
            if (item.max_daily_minutes == null) {
                item.max_daily_minutes = 0;
            }
            if (item.max_weekly_minutes == null) {
                item.max_weekly_minutes = 0;
            }
        } else if (item.mergeAccount == null) {
            applyRoleBadge(holder.statusText, item.role);
            holder.rowContainer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.rowContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.Red2));
            holder.statusText.setText("");
        }
    }

    /**
     * Hides the label first, so a recycled row keeps no earlier badge. Only "admin" and "manager"
     * make it visible, each as a letter on a circle drawable. A null role or any other role leaves
     * it hidden and empty.
     */
    public static void applyRoleBadge(TextView statusText, String role) {
        statusText.setVisibility(View.GONE);
        if (role == null) {
            statusText.setText("");
            return;
        }
        switch (role) {
            case "admin":
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackground(androidx.core.content.ContextCompat.getDrawable(statusText.getContext(), R.drawable.circle_red));
                statusText.setText("A");
                return;
            case "manager":
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackground(androidx.core.content.ContextCompat.getDrawable(statusText.getContext(), R.drawable.circle_dark_blue));
                statusText.setText("M");
                return;
            default:
                statusText.setText("");
        }
    }
}
