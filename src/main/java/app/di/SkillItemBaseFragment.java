/*
 * Holds the skill item and four views for screens that show one skill; SkillDetailFragment binds,
 * fills and clears them.
 */
package app.di;

import android.widget.ImageView;

import app.notifications.BaseFragment;

import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class SkillItemBaseFragment extends BaseFragment {
    public OSSSkillSetItem skillItem;
    public OSSCustomFontTextView descriptionView;
    public ImageView iconView;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView rateView;
}
