package base;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.OSSAuthResponse;

/**
 * The screen that tells that a resource was not found: a title and the message it was opened with
 * (extra "message"). The generated subclass (OSSResourceNotFoundActivity_) reads the extra, binds
 * the views and runs the steps below on the main thread or in the background.
 */
public class ErrorBaseActivity extends BaseActivity {
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView messageView;
    public String message;

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void onAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void onLoadingChanged(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void onLayoutReady(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }

    public void loadDocument() {
        refreshUi();
    }

    public void reloadContent() {
        refreshUi();
    }

    public void refreshContent() {
        refreshUi();
    }

    public void refreshActivity() {
        refreshUi();
    }

    public void onCancelled() {
        refreshUi();
    }

    public void onRetry() {
        refreshUi();
    }

    public void openSettings() {
    }
}
