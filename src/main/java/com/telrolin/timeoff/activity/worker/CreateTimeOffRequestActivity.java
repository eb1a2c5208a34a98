/*
 * Holds the screen state and setup for composing a time-off request. init sets up the toolbar and
 * the translated labels, builds a default all-day period starting tomorrow, and takes the employer
 * choice from the session's connected connections. It then attaches the all-day and message
 * listeners, which edit the same timeOff object. The employer picker returns through
 * onActivityResult, and updateSubmitEnabled enables the send button only when start, end and
 * company are all present. timeOff, startDateTime and endDateTime are shared with the listener
 * classes and must stay in the "yyyy-MM-dd HH:mm:ss" form they all parse.
 */
package com.telrolin.timeoff.activity.worker;

import android.app.Activity;
import util.DateUtils2;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CreateTimeOffRequestActivity extends BaseActivity {
    public Toolbar toolbar;
    public OSSCustomFontTextView titleText;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView forLabel;
    public OSSCustomFontTextView employerText;
    public OSSCustomFontTextView periodLabel;
    public OSSCustomFontTextView allDayLabel;
    public OSSCustomFontTextView startLabel;
    public OSSCustomFontTextView startDateText;
    public OSSCustomFontTextView startTimeText;
    public OSSCustomFontTextView endsLabel;
    public OSSCustomFontTextView endDateText;
    public OSSCustomFontTextView endTimeText;
    public OSSCustomFontTextView messageLabel;
    public ImageView employerArrow;
    public LinearLayout employerLayout;
    public EditText messageEditText;
    public ToggleButton allDayToggle;
    public Button sendButton;
    /**
     * Null until init builds a default request; init creates one only while this is still null, so
     * a value set earlier is kept.
     */
    public OSSTimeOff timeOff = null;
    /**
     * Mirrors of the start and end strings. The checked branch of AllDayCheckedListener changes
     * only timeOff, so these can lag behind it.
     */
    public String startDateTime = null;
    public String endDateTime = null;
    public String companyId = null;
    /**
     * Filled by init with the connected entries. It is final and never cleared, so a second call
     * to init would append duplicates.
     */
    public final ArrayList<OSSConnection> connections = new ArrayList<>();

    public OSSConnection selectedConnection = null;
    public final ApiClient2 apiClient = new ApiClient2();

    /** Dark status bar icons over the light toolbar colour. */
    public void applyStatusBarStyle() {
        // setSystemUiVisibility replaces the whole flag set, so any system UI flags set earlier
        // are dropped.
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Requires a non-null timeOff, which init provides. The button is enabled only when start_at
     * and end_at are non-empty and at least one company id is set; any one missing piece keeps it
     * disabled.
     */
    public final void updateSubmitEnabled() {
        String str = this.timeOff.start_at;
        boolean enable = str != null && !str.isEmpty();
        String str2 = this.timeOff.end_at;
        if (str2 == null || str2.isEmpty()) {
            enable = false;
        }
        ArrayList<String> arrayList = this.timeOff.company_ids;
        if (arrayList == null || arrayList.size() == 0) {
            enable = false;
        }
        this.sendButton.setEnabled(enable);
    }

    public final void init() {
        // Stays disabled until a company is known, since a new request has no company_ids yet.
        this.sendButton.setEnabled(false);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
        this.toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
        this.titleText.setTextColor(ContextCompat.getColor(this, 2131100439));
        setStatusBarColor(2131100537);
        applyStatusBarStyle();
        String title = LocaleManager.translate("M.TimeOff.Request.Title");
        this.titleText.setText(title);
        this.forLabel.setText(LocaleManager.translate("Common.For"));
        this.periodLabel.setText(LocaleManager.translate("Common.Period"));
        this.startLabel.setText(LocaleManager.translate("Common.Start"));
        this.endsLabel.setText(LocaleManager.translate("Common.Ends"));
        this.messageLabel.setText(LocaleManager.translate("Common.Message"));
        this.sendButton.setText(LocaleManager.translate("M.TimeOff.Request.Send"));
        this.messageEditText.setHint(LocaleManager.translate("M.TimeOff.AddMessage.Hint"));
        // Caps the message at 100 characters.
        this.messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        this.allDayLabel.setText(LocaleManager.translate("Common.AllDay"));
        // The default start is the day after today at 00:00:00, and end_at is the midnight after
        // that, giving a one-day exclusive range.
        if (this.timeOff == null) {
            this.timeOff = new OSSTimeOff();
            // new requests default to an all-day period starting tomorrow
            String tomorrow = DateUtils2.addDays(DateUtils2.getCurrentDate("yyyy-MM-dd HH:mm:ss"), 1, "yyyy-MM-dd") + " 00:00:00";
            this.startDateTime = tomorrow;
            this.endDateTime = tomorrow;
            OSSTimeOff newTimeOff = this.timeOff;
            newTimeOff.start_at = tomorrow;
            newTimeOff.end_at = DateUtils2.addDays(tomorrow, 1, "yyyy-MM-dd HH:mm:ss");
            this.startDateText.setText(DateUtils2.convertFormat(this.startDateTime, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
            // Both date labels show the start date, because for an all-day period the stored end
            // is the exclusive midnight after the last day.
            this.endDateText.setText(DateUtils2.convertFormat(this.startDateTime, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
            // This runs before the listener is attached below, so checking the toggle here does
            // not trigger AllDayCheckedListener and add another day to end_at.
            this.allDayToggle.setChecked(true);
        }
        OSSConnection[] connectionArray = SessionManager.getInstance().connections;
        ArrayList<OSSConnection> list = this.connections;
        if (connectionArray != null) {
            for (OSSConnection connection : SessionManager.getInstance().connections) {
                // Only connections whose status equals CONNECTED_STATUS are offered; each entry's
                // status must be non-null.
                if (connection.status.equals(OSSConnection.CONNECTED_STATUS)) {
                    list.add(connection);
                }
            }
        }
        // With zero or several connected employers the row stays clickable so the user can pick
        // one; the picker result arrives in onActivityResult.
        if (list == null || list.size() != 1) {
            this.employerArrow.setVisibility(View.VISIBLE);
            this.employerText.setText(LocaleManager.translate("M.TimeOff.Create.SelectEmployer"));
            this.employerLayout.setClickable(true);
        } else {
            // a single connected employer is selected automatically
            String id = list.get(0).id;
            this.companyId = id;
            this.timeOff.company_ids = new ArrayList<>();
            this.timeOff.company_ids.add(this.companyId);
            this.employerText.setText(list.get(0).name);
            this.employerArrow.setVisibility(View.INVISIBLE);
            this.employerLayout.setClickable(false);
            // This is the only path in init that can enable the send button, because it is the
            // only one that sets company_ids.
            updateSubmitEnabled();
        }
        // The cast requires the running instance to be a CreateTimeOffActivity_; otherwise it
        // throws ClassCastException.
        CreateTimeOffActivity_ activity = (CreateTimeOffActivity_) this;
        this.allDayToggle.setOnCheckedChangeListener(new AllDayCheckedListener(activity));
        this.messageEditText.setOnFocusChangeListener(new NotesFocusListener(activity));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the employer picker result, with request code 101 and a SELECTED_COMPANY extra, is
        // handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && intent != null && intent.hasExtra("SELECTED_COMPANY")) {
            OSSConnection connection = (OSSConnection) intent.getSerializableExtra("SELECTED_COMPANY");
            this.selectedConnection = connection;
            if (connection != null) {
                String id = this.selectedConnection.id;
                this.companyId = id;
                this.employerText.setText(this.selectedConnection.name);

                if (this.timeOff.company_ids == null) {
                    this.timeOff.company_ids = new ArrayList<>();
                }

                // Replaces any earlier choice, so company_ids holds exactly the latest selected
                // id.
                this.timeOff.company_ids.clear();
                this.timeOff.company_ids.add(this.companyId);
            }
            // Runs even when the extra held null, re-checking the button against whatever
            // company_ids already contains.
            updateSubmitEnabled();
        }
    }



    /**
     * Accepts startAt only when it is at or before the current start_at; a later value changes
     * nothing. For a timed request, the accepted value is moved 15 minutes earlier (09:30:00
     * becomes 09:15:00) before the time label, startDateTime and date label are updated. A string
     * that fails to parse is logged, and all state stays as it was.
     */
    public static void applyStartAt(CreateTimeOffRequestActivity activity, String startAt) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = dateFormat.parse(activity.timeOff.start_at);
            Date newTime = dateFormat.parse(startAt);

            if (newTime.before(startTime) || startTime.equals(newTime)) {
                activity.timeOff.start_at = startAt;

                if (!activity.allDayToggle.isChecked()) {
                    activity.timeOff.start_at = DateUtils2.addMinutes(activity.timeOff.start_at, -15, "yyyy-MM-dd HH:mm:ss");
                    activity.startTimeText.setText(DateUtils2.convertFormat(activity.timeOff.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
                }
                activity.startDateTime = activity.timeOff.start_at;
                activity.startDateText.setText(DateUtils2.convertFormat(activity.timeOff.start_at, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only when the current start is at or after the current end; endAt itself is never
     * compared. The date label shows endAt as given. The stored end is then moved one day later
     * for an all-day request, or 15 minutes later for a timed one (17:00:00 becomes 17:15:00).
     * Parse failures are logged and change nothing.
     */
    public static void applyEndAt(CreateTimeOffRequestActivity activity, String endAt) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startTime = dateFormat.parse(activity.timeOff.start_at);
            Date endTime = dateFormat.parse(activity.timeOff.end_at);

            if (startTime.after(endTime) || startTime.equals(endTime)) {
                activity.timeOff.end_at = endAt;
                activity.endDateText.setText(DateUtils2.convertFormat(endAt, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));

                if (activity.allDayToggle.isChecked()) {
                    activity.timeOff.end_at = DateUtils2.addDays(activity.timeOff.end_at, 1, "yyyy-MM-dd HH:mm:ss");
                    activity.endDateTime = activity.timeOff.end_at;
                } else {
                    activity.timeOff.end_at = DateUtils2.addMinutes(activity.timeOff.end_at, 15, "yyyy-MM-dd HH:mm:ss");
                    activity.endTimeText.setText(DateUtils2.convertFormat(activity.timeOff.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
                    activity.endDateTime = activity.timeOff.end_at;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
