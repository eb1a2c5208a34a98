package com.telrolin.activity;

/**
 * The logbook screen (message boards): the toolbar screen that shows the board list, or the
 * thread of the board and post whose ids the intent carries. The generated subclass moves the
 * hooks below onto the main thread or a background task.
 */
public class MessageBoardActivity extends ToolbarFragmentActivity {

    public void onProgressChanged(int progress, boolean show) {
        updateState(progress, show);
    }

    /** Hooks of the generated subclass; the fragments shown do this work themselves. */
    public void refreshPosts() {
    }

    public void refreshComments() {
    }

    public void onMessageReceived(String boardId, String postId) {
    }

    public void onResumeData() {
    }

    public void onErrorShown() {
    }

    public void onLoadFinished() {
    }

    public void onShareRequested() {
    }
}
