/*
 * Base for a board participant list. It keeps the board, the followers shown, the list views and
 * the owner flag, and offers the owner an add-participants screen. It removes a participant by
 * sending the board's follower update request and handing the reply to RemoveFollowerCallback,
 * which updates the lists. removeFollowerFromBoard drops a user from a board object locally.
 */
package app.chat.board;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.util.FragmentTransactions;
import app.messageboard.ui.FollowerListAdapter;
import app.model.User2;
import app.notifications.BaseFragment;
import listeners.FollowerListListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.message.Board;

import java.util.ArrayList;

public class ParticipantsFragment extends BaseFragment implements FollowerListListener {

    public Board board;
    public ArrayList<User2> followers;
    public RecyclerView participantsList;
    public CoordinatorLayout layout;
    public FollowerListAdapter adapter;
    /**
     * Set by subclasses; decides whether the add-participants item is visible.
     */
    public boolean isOwner = false;
    public final ApiClient2 api = new ApiClient2();

    /**
     * Removes every follower with that userId and lowers follower_count once per removal. After a
     * removal, i steps back so the element that shifted into slot i is checked. With followers A,
     * B, B, C and id B, both Bs are removed and the count falls by 2. A null board, a null list or
     * a null id removes nothing.
     */
    public static void removeFollowerFromBoard(String removeUserId, Board board) {
        if (board != null && board.followers != null) {
            for (int i = 0; i < board.followers.size(); i++) {
                User2 follower = board.followers.get(i);
                if (follower.userId.equals(removeUserId)) {
                    board.followers.remove(i);
                    board.follower_count--;
                    i--;
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        Drawable drawable = menu.findItem(R.id.action_add_participants).getIcon();
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(getContext(), R.color.black));
        MenuItem item = menu.findItem(R.id.action_add_participants).setIcon(drawable);
        // Visible only to the owner, using isOwner as it stands when the menu is created.
        if (isOwner) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_add_participants) {
            FragmentManager fragmentManager = getFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.stay_put, 0, 0);
            ParticipantSelectFragment_ addParticipantsFragment = new ParticipantSelectFragment_();
            Bundle bundle = new Bundle();
            // Passes board.followers as the existing participants, along with the board id.
            bundle.putSerializable("existingParticipants", board.followers);
            bundle.putString("boardId", board.id);
            addParticipantsFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.mainFrameLayout, addParticipantsFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        // Returns true for every item.
        return true;
    }

    /**
     * The body is {"followers":[{"id": removeUserId}]}. Progress starts at 0 before the call, and
     * the call is kept in activeCall. position is the row index in followers that the callback
     * removes on success.
     */
    public void removeFollowerRemotely(int position, String removeUserId) {
        JsonObject followerJsonObject = new JsonObject();
        JsonArray followerArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", removeUserId);
        followerArray.add(jsonObject);
        followerJsonObject.add("followers", followerArray);
        updateProgress(0, true);
        activeCall = api.getApi().updateBoardFollowers(board.id, followerJsonObject);
        activeCall.enqueue(new RemoveFollowerCallback(this, removeUserId, position));
    }
}
