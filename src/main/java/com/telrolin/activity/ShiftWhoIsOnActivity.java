/*
 * Shows a schedule fragment under a toolbar with a translated title. init creates the fragment,
 * makes this screen its date listener and passes it the current dateText, scheduleId and
 * positionTitle as arguments before showing it. When the fragment reports a new date,
 * onDateChanged keeps it as formatted text in dateText.
 */
package com.telrolin.activity;

import android.os.Bundle;

import com.telrolin.R;

import androidx.appcompat.widget.Toolbar;

import app.schedule.employer.ScheduleFragment;
import util.DateUtils2;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Date;

@EActivity(R.layout.activity_shift_who_is_on)
public class ShiftWhoIsOnActivity extends BaseActivity implements ScheduleFragment.DateListener {

    @ViewById(R.id.toolbarWhoIsOn)
    public Toolbar toolbar;

    @ViewById(R.id.textViewWhoIsOnTitle)
    public OSSCustomFontTextView titleText;

    public String dateText;
    public String scheduleId;
    public String positionTitle;

    @Override
    public void onDateChanged(Date date) {
        // Only the field changes here; the arguments already handed to the fragment are not
        // updated.
        dateText = DateUtils2.formatDate(date);
    }

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        titleText.setText(LocaleManager.translate("Shifts.WhoIsOn.Title"));

        ScheduleFragment fragment = new ScheduleFragment();
        // Set before the fragment is shown so its date callbacks reach onDateChanged.
        fragment.listener = this;
        Bundle b = new Bundle();
        // The keys come from string resources, so the fragment must read them under the same
        // resource names; null field values are stored as null.
        b.putString(getString(R.string.EXTRA_START_DATE), dateText);
        b.putString(getString(R.string.EXTRA_TEAM_ID), scheduleId);
        b.putString(getString(R.string.EXTRA_TEAM_NAME), positionTitle);
        fragment.setArguments(b);

        showFragment(fragment);
    }
}
