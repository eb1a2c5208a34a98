package contacts;

import android.widget.Button;

import app.notifications.BaseFragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Base of ReferThankYouFragment. It holds the views of the thank-you screen.
 *
 */
public class ReferFormViewsBase extends BaseFragment
{
    /**
     * Assigned in ReferThankYouFragment.onViewReady and cleared in its onDestroyView.
     */
    public OSSCustomFontTextView titleLabel, subtitleLabel, referAgainLabel;
    public Button doneButton;

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void showState(int a, boolean b) {
        updateProgress(a, b);
    }
}
