package app.di;

import android.widget.ImageView;

import app.notifications.BaseFragment;

import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Shared state for fragments that show a single skill item. Subclasses bind the views.
 */
public class SkillItemBaseFragment extends BaseFragment {
    public OSSSkillSetItem skillItem;
    public OSSCustomFontTextView descriptionView;
    public ImageView iconView;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView rateView;

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void setProgress(int a, boolean b) {
        updateProgress(a, b);
    }
}
