package app.chat.board;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.messageboard.ui.OptionsAdapter;
import app.notifications.BaseFragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.message.Board;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The options of one conversation: the subclass loads the board, MultiTargetCallback builds the
 * rows from it, and a tapped row (BoardMenuItemClickListener) sends the changed board to the
 * server, after a confirmation for leaving and deleting.
 */
public class BoardFragment extends BaseFragment {

    /** The settings rows come first; the conversation's own actions follow under their header. */
    public enum OptionType {
        SETTINGS,
        CONVERSATION
    }

    /** One row: its icon (which also tells the rows apart), its state icon and its text. */
    public static final class OptionItem {
        public int iconRes;
        public int statusIconRes;
        public String title;
        public OptionType type;
    }

    public final ArrayList<OptionItem> options = new ArrayList<>();
    public final ApiClient2 apiClient = new ApiClient2();
    public OptionsAdapter adapter;
    public Board board;
    public String boardId;
    public StickyListHeadersListView listView;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView headerText;

    /** A row with a state icon is a setting; one without is an action on the conversation. */
    public static OptionItem createOption(int iconRes, int statusIconRes, String title) {
        OptionItem item = new OptionItem();
        item.iconRes = iconRes;
        item.statusIconRes = statusIconRes;
        item.title = title;
        item.type = statusIconRes == 0 ? OptionType.CONVERSATION : OptionType.SETTINGS;
        return item;
    }

    public void showLoading(int progress, boolean show) {
        updateProgress(progress, show);
    }

    public void showSnackbar(CoordinatorLayout layout, String message) {
        showError(layout, message);
    }

    /** Sends the changed fields of the board; the row at index shows the outcome. */
    public void updateBoard(Board changes, int index) {
        showLoading(0, true);
        activeCall = apiClient.getApi().updateBoard(board.id, changes);
        activeCall.enqueue(new BoardUpdateCallback(index, this, changes));
    }

    /** Asks before the change is sent. */
    public void confirmAndUpdate(Board changes, String message, int index) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(LocaleManager.translate("Common.Yes"), new ConfirmClickListener(index, this, changes))
                .setNegativeButton(LocaleManager.translate("Common.No"), null)
                .show();
    }

    public void onBoardChanged(Board changes, int index) {
        updateBoard(changes, index);
    }
}
