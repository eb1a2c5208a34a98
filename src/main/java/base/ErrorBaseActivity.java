package base;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.activity.BaseActivity;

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
    public void onRetry() {
        refreshUi();
    }
}
