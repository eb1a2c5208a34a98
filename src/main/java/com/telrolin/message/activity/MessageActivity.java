package com.telrolin.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.chat.board.NewMessageFragment;
import app.chat.board.ParticipantSelectFragment_;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.message.Board;

import delayed.ActionRunnable;

/**
 * Host of the chat screens: a new conversation (participant selection first) or the thread of
 * one board, shown in the screen's fragment frame under a toolbar that the fragments retitle and
 * recolour. The generated subclass reads board and messageOptions from the intent and moves the
 * hooks below onto the main thread or a background task.
 */
public class MessageActivity extends BaseActivity implements ActionRunnable.Target {

    /** What the screen opens with, passed as the "messageActivityOptions" extra. */
    public enum Options {
        NEW_MESSAGE_ENTRY,
        MESSAGE_THREAD_DISPLAY
    }

    public Board board;
    public Options messageOptions;
    /** True while the thread shown was started here and has no message yet. */
    public boolean newThread;

    /** Shows the thread of board, or the participant selection of a new conversation. */
    public void init() {
        setupToolbar();
        if (messageOptions == Options.NEW_MESSAGE_ENTRY) {
            showFragment(new ParticipantSelectFragment_());
        } else {
            NewMessageFragment fragment = new NewMessageFragment();
            Bundle args = new Bundle();
            args.putSerializable("board", board);
            fragment.setArguments(args);
            showFragment(fragment);
        }
    }

    public void setupToolbar() {
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The options screen shows its page in its main frame, where its pages (Participants, Add people)
     * replace it: on Back the page is built again, hides the toolbar and loads the board anew.
     */
    @Override
    public void showFragment(Fragment fragment) {
        if (findViewById(R.id.mainFrameLayout) == null) {
            super.showFragment(fragment);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, fragment).commitAllowingStateLoss();
        }
    }

    public void setToolbarTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /** A page's title, in the toolbar's label: the action bar's own title is hidden. The toolbar shows with it. */
    public void setTitle(String title) {
        toolbar.setVisibility(View.VISIBLE);
        setToolbarTitle(title);
    }

    public void setToolbarVisible(boolean isVisible) {
        toolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarColor(int colorRes) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public void setBackVisible(boolean visible) {
        if (getSupportActionBar() != null && visible) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only the arrow's button hides: the toolbar keeps its navigation icon, which screens recolour.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                toolbar.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showBackButton() {
        setBackVisible(true);
    }

    /** While the participant search has the focus the toolbar makes room for it (the options screen reverses setToolbarVisible). */
    public void setSearchActive(boolean active) {
        toolbar.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    public void showProgress() {
        updateState(0, true);
    }

    public void hideProgress() {
        updateState(100, true);
    }

    public void showErrorDialog(String title, String message) {
        showAlert(title, message);
    }

    public void finishScreen() {
        finish();
    }

    /** Hooks of the generated subclass; the fragments shown do this work themselves. */
    public void reloadMessages() {
    }

    public void refreshMessages() {
    }

    public void onMessagesRefreshed() {
    }

    public void refreshBoardDetails() {
    }

    public void clearMessages() {
    }

    public void openAttachmentPicker() {
    }

    public void onPageChanged(int index, boolean animate) {
    }

    public void resetView() {
    }

    public void scrollToBottom() {
    }

    /** Step 1 is the refresh that the subclass posts from refreshUi. */
    @Override
    public void runAction(int type) {
        if (type == 1) {
            super.refreshUi();
        }
    }
}
