/*
 * Shows the users already chosen as recipients, each with a removal control. Tapping a row's
 * divider view removes that user from items, deselects the same user in the composer fragment's
 * recipient list through its selectedAdapter, asks the fragment to update its visibility, and
 * notifies this list of the removal. composer must be set before any tap, since the listener reads
 * its selectedItems and selectedAdapter and calls updateVisibility. showSingleItemDivider decides
 * whether the divider is hidden while exactly one user remains.
 */
package app.messageboard.ui;

import util.BackgroundHelper;
import app.camera.util.ViewInflater;

import app.chat.board.ParticipantSelectFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.User2;

import com.telrolin.R;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;

public final class SelectedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public ArrayList<User2> items;
    public ParticipantSelectFragment composer;
    /**
     * When false, the divider is hidden while only one item is listed and shown otherwise; when
     * true, this adapter never changes the divider's visibility.
     */
    public boolean showSingleItemDivider;

    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public OSSCustomFontTextView nameView;
        public OSSUserIcon avatarView;
        public LinearLayout dividerView;

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((UserViewHolder)holder).nameView.setText(this.items.get(position).name);

        // A null type gets the plain user look, sand background with name and avatar; the three
        // known type strings match the recipient list's styling.
        if(this.items.get(position).type != null) {
            if (this.items.get(position).type.equals("loc")) {
                ((UserViewHolder) holder).avatarView.bindUser("", null);
                ((UserViewHolder) holder).avatarView.showCenterImage(ContextCompat.getDrawable(((UserViewHolder) holder).avatarView.getContext(), R.drawable.calendar_green));
                ((UserViewHolder) holder).avatarView.setBackground(ContextCompat.getColor(((UserViewHolder) holder).avatarView.getContext(), R.color.oscar));
            } else if (this.items.get(position).type.equals("sched")) {
                ((UserViewHolder) holder).avatarView.bindUser("", null);
                ((UserViewHolder) holder).avatarView.showCenterImage(ContextCompat.getDrawable(((UserViewHolder) holder).avatarView.getContext(), R.drawable.schedule_blue));
                ((UserViewHolder) holder).avatarView.setBackground(ContextCompat.getColor(((UserViewHolder) holder).avatarView.getContext(), R.color.seaBlue));
            } else if (this.items.get(position).type.equals("user")) {
                ((UserViewHolder) holder).avatarView.setBackground(ContextCompat.getColor(((UserViewHolder) holder).avatarView.getContext(), R.color.sand));
                ((UserViewHolder) holder).avatarView.clearTint();
                ((UserViewHolder) holder).avatarView.bindUser(this.items.get(position).name, this.items.get(position).avatarUrl);
            }
        } else {
            BackgroundHelper.applyBackgroundColor(((UserViewHolder) holder).avatarView, R.color.sand);
            ((UserViewHolder)holder).avatarView.bindUser(this.items.get(position).name, this.items.get(position).avatarUrl);
        }

        ((UserViewHolder)holder).avatarView.setTag(this.items.get(position).userId);

        // Example with the flag false: one item hides the divider, so it cannot be tapped to
        // remove the last user; two or more show it.
        if(this.showSingleItemDivider == false) {
            if(this.items.size() == 1) {
                ((UserViewHolder)holder).dividerView.setVisibility(View.GONE);
            } else {
                ((UserViewHolder)holder).dividerView.setVisibility(View.VISIBLE);
            }
        }

        ((UserViewHolder)holder).dividerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when this row was bound, which is why the range rebind
                // below is needed to refresh the captured positions of the rows that shift up.
                User2 removedItem = items.get(position);

                // Deselect the matching row in the recipient list.
                for(int z = 0; z < composer.selectedItems.size(); z++) {
                    // Only non-header rows are matched, by userId with Objects.equals so two null
                    // ids also match; only the first match is toggled, and its index in
                    // composer.selectedItems is passed as the position to
                    // composer.selectedAdapter.toggleSelection.
                    if(composer.selectedItems.get(z).selected == false && Objects.equals(composer.selectedItems.get(z).user.userId, removedItem.userId)) {
                        composer.selectedAdapter.toggleSelection(z);
                        break;
                    }
                }

                // The item is removed before updateVisibility so the fragment sees the new count.
                items.remove(position);
                composer.updateVisibility();

                SelectedUserAdapter.this.notifyItemRemoved(position);
                // Example: with four items and position 1 removed, three remain, so rows 1 and 2
                // rebind and their click listeners capture their new positions.
                SelectedUserAdapter.this.notifyItemRangeChanged(position, items.size() - position);

                if(SelectedUserAdapter.this.showSingleItemDivider == false) {
                    // Dropping to one item rebinds row 0 so its divider gets hidden under the
                    // single-item rule.
                    if (items.size() == 1) {
                        notifyItemChanged(0);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row layout is used, so viewType is ignored.
        View view = ViewInflater.inflate(parent, R.layout.recipient_row, parent, false);
        UserViewHolder holder = new UserViewHolder(view);
        holder.nameView = (OSSCustomFontTextView)view.findViewById(R.id.recipientNameText);
        holder.avatarView = (OSSUserIcon)view.findViewById(R.id.recipientImageView);
        holder.dividerView = (LinearLayout)view.findViewById(R.id.divider);
        return holder;
    }
}
