/*
 * Opens the tapped board in a BoardThreadFragment. It marks the board as viewed, passes the Board
 * as a serializable argument and replaces the container's content, adding the transaction to the
 * back stack.
 */
package app.logbook2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class BoardItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseBoardListFragment owner;

    public BoardItemClickListener(BaseBoardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseBoardListFragment owner = this.owner;
        // position is used directly as an index into owner.boards, the list the adapter shows.
        owner.boards.get(position).viewed = Boolean.TRUE;
        Fragment fragment = new BoardThreadFragment();
        Bundle bundle = new Bundle();
        // BoardThreadFragment.onViewReady reads the Board back under this same key when its
        // arguments hold no board key.
        bundle.putSerializable(
                owner.getString(2131886258), owner.boards.get(position)
        );
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = owner.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(2131362400, fragment);
        // Back returns to the list; its view is rebuilt then, and onViewReady reloads from a null
        // page.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
