package app.schedule;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Declares shared fields only; nothing here assigns them, so they stay null until set.
 */
public class TimecardActivityBase extends BaseActivity {
    public Toolbar toolbar;
    public ImageView iconView;
    public OSSCustomFontTextView titleView;
    public OSSTimecard timecard;
}
