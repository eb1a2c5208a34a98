/*
 * Toggles a participant's selection when a row in the participant list is tapped and mirrors the
 * change in the search adapter's chip list. Deselecting removes the matching userId from that list
 * and clears the search. Selecting appends the user, scrolls to it and resets any active search
 * text. It reads and updates shared state on the fragment, the two adapters and the activity's
 * search mode.
 */
package app.chat.board;

import com.telrolin.R;

import android.view.View;

import com.telrolin.message.activity.MessageActivity;

import java.util.ArrayList;

import listeners.RecyclerItemClickListener;
import app.messageboard.ui.RecipientSelectAdapter;
import app.messageboard.ui.SelectedUserAdapter;
import app.model.User2;

/**
 * Listener triggered when clicking an item in the participant selection screen
 */
public final class ParticipantSelectListener implements RecyclerItemClickListener.OnItemClickListener {
    public final ParticipantSelectFragment fragment;

    public ParticipantSelectListener(ParticipantSelectFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(View childView, int position) {
        // -1 marks a tap that maps to no adapter position.
        if (position == -1) {
            return;
        }
        // Disabled rows cannot be toggled.
        if (fragment.selectedItems.get(position).disabled) {
            return;
        }
        RecipientSelectAdapter selectAdapter = fragment.selectedAdapter;
        String userId = selectAdapter.rows.get(position).user.userId;
        if (selectAdapter.selectedKeys.contains(userId)) {
            // if plain message (not group message), cannot remove users from the list
            if (fragment.isCreatingMessage || fragment.selectedParticipants.size() != 1) {
                fragment.selectedAdapter.toggleSelection(position);
                SelectedUserAdapter userAdapter = fragment.searchAdapter;
                User2 user = fragment.selectedItems.get(position).user;
                ArrayList<User2> users = userAdapter.items;
                // Finds the user by userId, not by reference; if none matches, index stays -1 and
                // nothing is removed.
                int index = -1;
                for (int j = 0; j < users.size(); j++) {
                    if (users.get(j).userId.equals(user.userId)) {
                        index = j;
                        break;
                    }
                }
                if (index > -1) {
                    users.remove(index);
                    userAdapter.composer.updateVisibility();
                    userAdapter.notifyItemRemoved(index);
                    // Refreshes the rows after the removed one, which all shifted down by one
                    // position.
                    userAdapter.notifyItemRangeChanged(index, users.size() - index);
                }
                // With one item left and no single-item divider, the first row is redrawn so its
                // divider updates.
                if (!userAdapter.showSingleItemDivider && users.size() == 1) {
                    userAdapter.notifyItemChanged(0);
                }
                fragment.clearSearch();
            } else {
                return;
            }
        } else {
            fragment.selectedAdapter.toggleSelection(position);
            SelectedUserAdapter userAdapter = fragment.searchAdapter;
            User2 user = fragment.selectedItems.get(position).user;
            ArrayList<User2> users = userAdapter.items;
            users.add(user);
            userAdapter.composer.updateVisibility();
            // The user is appended, so the new row is the last one.
            userAdapter.notifyItemInserted(users.size() - 1);
            // Going past one item redraws the first row so its divider updates.
            if (!userAdapter.showSingleItemDivider && users.size() > 1) {
                userAdapter.notifyItemChanged(0);
            }
            fragment.searchResults.smoothScrollToPosition(fragment.searchAdapter.items.size() - 1);
            // Leaving search mode after a pick restores the selected list, the normal status bar
            // and an empty search box.
            if (fragment.searchInput.getText().length() > 0) {
                if (!fragment.searchInput.getText().toString().isEmpty()) {
                    fragment.selectedContainer.setVisibility(View.VISIBLE);
                    ((MessageActivity) fragment.getActivity()).setSearchActive(false);
                    ((MessageActivity) fragment.getActivity()).setStatusBarColor(R.color.message_activity_color);
                    fragment.searchInput.setText("");
                }
            }
        }
        // Reached after every toggle that went through; the early returns above skip it.
        fragment.cancelButton.setVisibility(View.GONE);
    }


}
