/*
 * Base activity holding the toolbar, icon, title view and the current timecard. It adds thin
 * wrappers over BaseActivity's loading overlay and progress, toolbar menu enabling, and finishing.
 */
package app.schedule;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class TimecardActivityBase extends BaseActivity {
    public Toolbar toolbar;
    public ImageView iconView;
    public OSSCustomFontTextView titleView;
    public OSSTimecard timecard;

    public void showLoading() {
        showLoadingOverlay();
    }

    public void startLoading() {
        // startLoading and resumeLoading make the same call, so both show progress 0 with the same
        // flag.
        setLoadingProgress(0, true);
    }

    public void resumeLoading() {
        setLoadingProgress(0, true);
    }

    /** Enables or disables the toolbar menu item at the given index. */
    public void setItemEnabled(int index, boolean enabled) {
        // index is a position in the toolbar menu, not a menu item id.
        toolbar.getMenu().getItem(index).setEnabled(enabled);
    }

    public void navigateBack() {
        finish();
    }
}
