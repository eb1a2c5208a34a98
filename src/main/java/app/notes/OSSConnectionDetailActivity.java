package app.notes;

import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Base of the connection detail screen (OSSConnectionDetailActivity_): the connection's notes as
 * NotesActivity keeps them, with this screen's title, remove link and hint views, and the steps
 * the generated subclass runs on the main thread or in the background under its own names.
 */
public class OSSConnectionDetailActivity extends NotesActivity {
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView subtitleView;
    public OSSCustomFontTextView statusView;
    public OSSCustomFontTextView hintView;

    /** Saves the typed notes of the connection. */
    public void updateConnection(String connectionId, String notes) {
        saveNotes();
    }

    public void removeConnection(String connectionId) {
        deleteConnection(connectionId);
    }

    public void refreshView() {
        showNotes();
    }

    public void loadUserProfile() {
        loadConnection();
    }

    public void fetchUserData() {
        loadConnection();
    }

    public void syncUserSettings() {
        refreshUi();
    }

    public void registerPushToken() {
        refreshUi();
    }

    public void postDelayedAction() {
        refreshUi();
    }

    public void showSubscriptionOffer(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void openStartScreen() {
        navigateToHome();
    }
}
