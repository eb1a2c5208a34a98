/*
 * Lists recipients for selection, where rows whose selected flag is true act as section headers
 * and every other row is a pickable user. selectedKeys holds the userIds that are checked:
 * toggleSelection adds or removes a row's id and redraws that row, and onBindViewHolder shows the
 * check mark from the set. getItemViewType returns 0 for header rows and 1 for user rows, and
 * onCreateViewHolder inflates the matching layout for that type. rows and selectedKeys are public
 * and must be assigned before the list is shown.
 */
package app.messageboard.ui;

import app.camera.util.ViewInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.UserItem;

import com.telrolin.R;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;

public final class RecipientSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<UserItem> rows;
    /**
     * Being a set, each userId is held at most once, so every row sharing a userId shows as
     * checked together.
     */
    public HashSet<String> selectedKeys;

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public OSSCustomFontTextView nameView;
        public OSSUserIcon avatarView;
        public ImageView checkView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public OSSCustomFontTextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header rows are ignored; for a user row the id is added if absent or removed if present, so
     * two calls restore the original state.
     */
    public void toggleSelection(int position) {
        if(this.rows.get(position).selected == false) {
            if(this.selectedKeys.contains(this.rows.get(position).user.userId)) {
                this.selectedKeys.remove(this.rows.get(position).user.userId);
            } else {
                this.selectedKeys.add(this.rows.get(position).user.userId);
            }

            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // The flag marks header rows here, so headers get type 0 and user rows type 1.
        if(this.rows.get(position).selected) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserItem item = this.rows.get(position);

        // The flag checked here decides the holder class, in step with getItemViewType, so each
        // cast below matches the holder built for that type.
        if(item.selected) {
            ((HeaderViewHolder) holder).titleView.setText(item.label);
        } else {
            ((ItemViewHolder) holder).nameView.setText(item.user.name);

            // user.type must be non-null; "loc" and "sched" rows get a fixed icon on a fixed
            // colour instead of a photo, "user" rows bind the name and avatar URL, and any other
            // type only clears the background.
            if (item.user.type.equals("loc")) {
                ((ItemViewHolder) holder).avatarView.bindUser("", null);
                ((ItemViewHolder) holder).avatarView.showCenterImage(ContextCompat.getDrawable(((ItemViewHolder) holder).avatarView.getContext(), R.drawable.calendar_green));
                ((ItemViewHolder) holder).avatarView.setBackground(ContextCompat.getColor(((ItemViewHolder) holder).avatarView.getContext(), R.color.oscar));
            } else if (item.user.type.equals("sched")) {
                ((ItemViewHolder) holder).avatarView.bindUser("", null);
                ((ItemViewHolder) holder).avatarView.showCenterImage(ContextCompat.getDrawable(((ItemViewHolder) holder).avatarView.getContext(), R.drawable.schedule_blue));
                ((ItemViewHolder) holder).avatarView.setBackground(ContextCompat.getColor(((ItemViewHolder) holder).avatarView.getContext(), R.color.seaBlue));
            } else if (item.user.type.equals("user")) {
                ((ItemViewHolder) holder).avatarView.setBackground(ContextCompat.getColor(((ItemViewHolder) holder).avatarView.getContext(), R.color.sand));
                ((ItemViewHolder) holder).avatarView.clearTint();
                ((ItemViewHolder) holder).avatarView.bindUser(item.user.name, item.user.avatarUrl);
            } else {
                ((ItemViewHolder) holder).avatarView.setBackground(null);
            }

            ((ItemViewHolder) holder).avatarView.setTag(item.user.userId);

            // INVISIBLE rather than GONE keeps the check mark's space, so row layout does not
            // shift when selection changes.
            if(this.selectedKeys.contains(item.user.userId)) {
                ((ItemViewHolder)holder).checkView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder)holder).checkView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header type from getItemViewType; everything else is built as a user row.
        if(viewType == 0) {
            View view = ViewInflater.inflate(parent, R.layout.recipient_header_row, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            holder.titleView = (OSSCustomFontTextView) view.findViewById(R.id.headerTitleText);
            return holder;
        }

        View view = ViewInflater.inflate(parent, R.layout.message_board_select_recipient, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.nameView = (OSSCustomFontTextView) view.findViewById(R.id.recipientNameText);
        OSSCustomFontTextView occupationText = (OSSCustomFontTextView) view.findViewById(R.id.recipientOccupationText);
        holder.avatarView = (OSSUserIcon) view.findViewById(R.id.recipientImageView);
        holder.checkView = (ImageView) view.findViewById(R.id.checkImage);
        return holder;
    }
}
