/*
 * Handles taps in a board's option list, where the tapped row's icon resource decides the action.
 * Two rows open a new screen in mainFrameLayout with a slide-up animation and a back-stack entry.
 * The other rows build a fresh Board holding only the changed field and pass it, with the row
 * position, to BoardFragment's update or confirm-then-update methods. Renaming first asks for the
 * new title in a dialog whose buttons use RenameBoardListener and CancelDialogListener.
 */
package app.chat.board;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.camera.util.FragmentTransactions;
import app.model.User2;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.BoardSetting;

public final class BoardMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Fragment whose options list, board and update methods every case uses.
     */
    public final BoardFragment fragment;

    public BoardMenuItemClickListener(BoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long rowId) {
        // A new empty Board is built on each tap; each case sets only the field it changes, so the
        // update object carries nothing else.
        Board board = new Board();
        // items are matched by their drawable resource id
        switch (fragment.options.get(i).iconRes) {
            case 2131231439:
                // Opens participant selection with the current followers, minus the user, and the
                // board id.
                FragmentManager fragmentManager = fragment.getFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.stay_put, 0, 0);
                ParticipantSelectFragment_ addParticipantsFragment = new ParticipantSelectFragment_();
                Bundle bundle = new Bundle();
                Board b = fragment.board;
                String id = SessionManager.getInstance().user.id;
                // Same removal as removeFollowerFromBoard, written inline. It works on a copy of
                // the followers, so fragment.board keeps its followers and follower_count.
                ArrayList<User2> followers = b != null && b.followers != null ? new ArrayList<>(b.followers) : null;
                if (followers != null) {
                    for (int i2 = 0; i2 < followers.size(); i2++) {
                        User2 follower = followers.get(i2);
                        if (follower.userId.equals(id)) {
                            followers.remove(i2);
                            i2--;
                        }
                    }
                }
                // Null when the board or its followers are missing.
                bundle.putSerializable("existingParticipants", followers);
                bundle.putString("boardId", fragment.board.id);
                addParticipantsFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.mainFrameLayout, addParticipantsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            case 2131230881:
                fragmentManager = fragment.getFragmentManager();
                fragmentTransaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.stay_put, 0, 0);
                // Opens the participants screen with the board passed as its "board" argument.
                BoardInfoFragment b2 = new BoardInfoFragment();
                bundle = new Bundle();
                bundle.putSerializable("board", fragment.board);
                b2.setArguments(bundle);
                fragmentTransaction.replace(R.id.mainFrameLayout, b2);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 2131230886:
                // Leaving is confirmed first; confirmAndUpdate receives the prompt text and the
                // row position.
                board.settings = new BoardSetting();
                board.settings.leave = Boolean.TRUE;
                fragment.confirmAndUpdate(board, LocaleManager.translate("Chat.Messages.LeaveConfirmation"), i);
                break;
            case 2131230891:
                board.settings = new BoardSetting();
                BoardSetting settings = fragment.board.settings;
                // New mute value is true when the board has no settings or no mute value, and
                // otherwise the opposite of the current value. So null gives true, true gives
                // false and false gives true.
                board.settings.mute = !(settings != null && settings.mute != null) || !fragment.board.settings.mute;
                fragment.updateBoard(board, i);
                break;
            case 2131230882:
                // Flips allow_posts and sends the change without asking for confirmation.
                board.allow_posts = !fragment.board.allow_posts;
                fragment.updateBoard(board, i);
                break;
            case 2131230895:
                board.settings = new BoardSetting();
                // Clearing asks for confirmation, like leaving.
                board.settings.clear = Boolean.TRUE;
                fragment.confirmAndUpdate(board, LocaleManager.translate("Chat.Messages.DeleteConfirmation"), i);
                break;
            case 2131230892:
                androidx.appcompat.app.AlertDialog.Builder aVar = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
                // The title is the translated rename prompt, wrapped in a font tag by
                // FragmentTransactions.wrapTranslation.
                aVar.setTitle(FragmentTransactions.wrapTranslation(new StringBuilder("<font color='#434D53'>"), "Chat.MessageOptions.RenameConversation", "</font>"));
                EditText editText = new EditText(fragment.getActivity());
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // The field sits inside a FrameLayout so that its margin layout params take
                // effect.
                FrameLayout frameLayout = new FrameLayout(fragment.getContext());
                // dialog_margin is applied on both sides.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.dialog_margin);
                layoutParams.rightMargin = fragment.getResources().getDimensionPixelSize(R.dimen.dialog_margin);
                editText.setLayoutParams(layoutParams);
                frameLayout.addView(editText);
                aVar.setView(frameLayout);
                // Prefills the current title with the cursor at its end; with no title, the field
                // starts empty.
                if (fragment.board.title != null) {
                    editText.setText(fragment.board.title);
                    editText.setSelection(fragment.board.title.length());
                    editText.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getContext(), R.color.colorPrimary));
                }
                // Yes sends the typed title through RenameBoardListener; No only cancels the
                // dialog.
                aVar.setPositiveButton(LocaleManager.translate("Common.Yes"), new RenameBoardListener(fragment, editText));
                aVar.setNegativeButton(LocaleManager.translate("Common.No"), new CancelDialogListener());
                aVar.show();
                break;
            // Rows with any other icon do nothing.
            default:
                break;
        }
    }
}
