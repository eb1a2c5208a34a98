/*
 * Screen listing connections in a RecyclerView, where at most one can be selected.
 * ConnectionAdapter binds each connection to a ConnectionViewHolder, shows the check icon only on
 * the row at selectedPosition and sets the shared footer's visibility. Clicks go through
 * ConnectionItemClickListener, which moves selectedPosition, and ConnectionsCallback refills the
 * connection list and preselects the row matching selectedConnection.
 */
package app.listeners;

import app.camera.util.ViewInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public class ConnectionListActivity extends BaseActivity {
    /**
     * Refilled by ConnectionsCallback with only the session connections whose status is connected.
     */
    public final ArrayList<OSSConnection> connections = new ArrayList<>();
    /**
     * When set, ConnectionsCallback selects the list row whose id equals this connection's id.
     */
    public OSSConnection selectedConnection;
    public RecyclerView recyclerView;
    public OSSCustomFontTextView subtitleText;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView footerText;
    public CoordinatorLayout rootLayout;
    public ImageButton closeButton;
    public ConnectionAdapter adapter;

    public final class ConnectionAdapter extends RecyclerView.Adapter {
        /**
         * -1 means no row is selected; any other value is the adapter position of the checked row.
         */
        public int selectedPosition;
        public final ArrayList<OSSConnection> connections;
        // Enclosing activity, reachable from listeners outside this class.
        public final ConnectionListActivity connectionListActivity = ConnectionListActivity.this;

        public ConnectionAdapter(ArrayList connections) {
            this.connections = connections;
            // Starts with nothing selected, so the check icon and footer stay hidden until a click
            // or preselection.
            this.selectedPosition = -1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflated = ViewInflater.inflate(parent, R.layout.item_connection_switch, parent, false);
            return new ConnectionViewHolder(inflated);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ConnectionViewHolder holderSelf = (ConnectionViewHolder) holder;
            OSSConnection connection = connections.get(position);
            ConnectionAdapter owner = holderSelf.connectionAdapter;
            int selected = owner.selectedPosition;
            ConnectionListActivity activity = owner.connectionListActivity;
            // With no selection, every row hides its check and the footer is hidden too.
            if (selected == -1) {
                holderSelf.checkIcon.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else if (selected == holderSelf.getAdapterPosition()) {
                holderSelf.checkIcon.setVisibility(View.VISIBLE);
                activity.footerText.setVisibility(View.VISIBLE);
            } else {
                holderSelf.checkIcon.setVisibility(View.GONE);
            }
            holderSelf.nameText.setText(connection.name);
            OSSUserIcon iconView = holderSelf.avatarIcon;
            // Holders are reused across positions, so the background and tint are reset before the
            // new user is bound, clearing the previous row's look.
            iconView.setBackground(ContextCompat.getColor(iconView.getContext(), R.color.oss_gray_1));
            iconView.clearTint();
            iconView.bindUser(connection.name, connection.avatar_url);
            iconView.setTag(connection.id);
            // The listener keeps the holder rather than the position and reads
            // getAdapterPosition() at click time, so it stays right after items move.
            holderSelf.itemView.setOnClickListener(new ConnectionItemClickListener(holderSelf));
        }

        @Override
        public final int getItemCount() {
            return connections.size();
        }

        public final class ConnectionViewHolder extends RecyclerView.ViewHolder {
            public final OSSCustomFontTextView nameText;
            public final OSSUserIcon avatarIcon;
            public final ImageView checkIcon;
            // Enclosing adapter, reachable from listeners outside this class.
            public final ConnectionAdapter connectionAdapter = ConnectionAdapter.this;

            public ConnectionViewHolder(View itemView) {
                super(itemView);
                nameText = (OSSCustomFontTextView) itemView.findViewById(R.id.textview_connection_item_name);
                OSSCustomFontTextView roleTextView = (OSSCustomFontTextView) itemView.findViewById(R.id.textview_connection_item_role);
                avatarIcon = (OSSUserIcon) itemView.findViewById(R.id.ossuser_icon_connection);
                checkIcon = (ImageView) itemView.findViewById(R.id.imageview_connection_item_check);
            }
        }
    }
}
