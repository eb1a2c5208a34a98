/*
 * Base screen for availability activities. It reports RESULT_OK to the caller both when it resumes
 * and when it is destroyed, and on each resume it tints the toolbar's navigation icon with the
 * header text colour. Subclasses fill in toolbar, titleText and user.
 */
package com.telrolin.activity.availability.activity.employer;

import android.app.Activity;
import android.graphics.PorterDuff;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

public class AvailabilityBaseActivity extends BaseActivity {
    public OSSCustomFontTextView titleText;
    public Toolbar toolbar;

    @Override
    public final void onResume() {
        super.onResume();
        setResult(Activity.RESULT_OK);

        // toolbar must already be set, with a navigation icon, by the time onResume runs. SRC_IN
        // replaces the icon's colour but keeps its shape.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.header_text), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }

    public OSSUser user;
}
