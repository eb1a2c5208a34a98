/*
 * Loads one time-off request by id through ApiClient2 and renders it: company, date range, a
 * computed duration, notes, a creation line and the approval status. init() first copies views
 * held under the bound names (coordinatorLayout, deleteButton and the rest) into the fields
 * showTimeOff writes. It takes timeOffGuid when timeOffId is null, then sets the status bar and
 * toolbar and calls loadTimeOff. loadTimeOff and deleteTimeOff each keep their pending call in
 * activeCall and report progress 0 before and 100 after through onResultChanged. A successful load
 * stores timeOff and calls showTimeOff; a successful delete sets RESULT_OK and finishes.
 */
package com.telrolin.timeoff.activity.worker;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import network.ApiCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.HtmlSpanBuilder;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.ActionBy;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import util.DateUtils2;

import app.camera.util.FragmentTransactions;

import java.util.Date;

import retrofit2.Response;

public class TimeOffDetailBase extends BaseActivity {

    /**
     * One client per activity instance, shared by the load and delete calls.
     */
    public final ApiClient2 api = new ApiClient2();
    public CoordinatorLayout rootLayout;
    public OSSCustomFontTextView subtitleText;
    public RelativeLayout footerLayout;
    public ImageView headerImage;
    public OSSCustomFontTextView companyName;
    public OSSUserIcon companyIcon;
    public ImageView categoryIcon;
    public TextView dateRangeText;
    public ImageView categoryIconTwo;
    public OSSCustomFontTextView durationText;
    public ImageView bannerImage;
    public LinearLayout contentLayout;
    public ImageView typeIcon;
    public OSSCustomFontTextView statusText;
    public ImageView statusIconOne;
    public ImageView statusIconTwo;
    public OSSCustomFontTextView createdText;
    public RelativeLayout notesLayout;
    public OSSCustomFontTextView notesText;

    /**
     * Server id of the request; both API calls read it, and init fills it from timeOffGuid when it
     * is still null.
     */
    public String timeOffId;
    /**
     * Null until the first successful load; showTimeOff reads every displayed value from it.
     */
    public OSSTimeOff timeOff;

    // The views and guid under the names the generated subclass binds; init() hands them on.
    public CoordinatorLayout coordinatorLayout;
    public ImageView deleteButton, backButton, statusIcon, actionIcon, editIcon, removeIcon, shareIcon;
    public OSSUserIcon userIcon;
    public TextView labelText;
    public OSSCustomFontTextView detailText, dateText, reasonText, amountText;
    public RelativeLayout headerLayout;
    public String timeOffGuid;
    /**
     * Holds whichever call was started last, load or delete.
     */
    public retrofit2.Call activeCall;

    /**
     * Every call site passes show true, with 0 before a request and 100 after it on both success
     * and failure; the pair goes unchanged to the inherited setLoadingProgress.
     */
    public void onResultChanged(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    /**
     * Resolves the color resource against this activity with ContextCompat and applies the
     * resulting color to the window's status bar.
     */
    public void setStatusBarColorRes(int colorRes) {
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, colorRes));
    }

    public void setupToolbar() {
        // Sets the inherited titleText, which init also assigns to companyName, so a loaded
        // company name later replaces this title.
        titleText.setText(LocaleManager.translate("M.TimeOff.Request.Title"));
    }

    /**
     * refreshData, reloadData, refreshList and loadData each just rerun loadTimeOff, which fetches
     * timeOffId again and redraws on success.
     */
    public void refreshData() {
        loadTimeOff();
    }

    public void reloadData() {
        loadTimeOff();
    }

    public void refreshList() {
        loadTimeOff();
    }

    public void showLoading() {
        setLoadingProgress(0, true);
    }

    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Passes the response and user through in the same order to the inherited onUserAuthenticated.
     */
    public void updateUserSession(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public final void loadData() {
        loadTimeOff();
    }

    /**
     * Deletes the request named by timeOffId; on failure the screen stays open with an error, on
     * success it confirms, sets RESULT_OK and closes.
     */
    public void deleteTimeOff() {

        onResultChanged(0, true);

        this.activeCall = api.getApi().deleteTimeOff(this.timeOffId);

        this.activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onFailure(ApiError error) {
                // The error message is used as a translation key rather than shown as is.
                showErrorSnackbar(rootLayout, LocaleManager.translate(error.getMessage()));
                // Progress reaches 100 on failure as well, so the indicator finishes whichever way
                // the call ends.
                onResultChanged(100, true);
            }

            @Override
            public void onSuccess(Response<Void> response) {
                onResultChanged(100, true);
                String message = LocaleManager.translate("M.TimeOff.Request.Delete.Success.Worker");
                showSnackbar(rootLayout, message);
                // The list that opened this screen reloads on RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

        });
    }

    /**
     * Fetches the request for timeOffId; nothing is drawn until the response arrives, and a
     * failure leaves timeOff and the current content as they were.
     */
    public void loadTimeOff() {

        // Call the API and activate the callback.
        onResultChanged(0, true);

        this.activeCall = api.getApi().getTimeOff(timeOffId);

        this.activeCall.enqueue(new ApiCallback<OSSTimeOff>() {
            @Override
            public void onFailure(ApiError error) {
                showErrorSnackbar(rootLayout, LocaleManager.translate(error.getMessage()));
                onResultChanged(100, true);
            }

            @Override
            public void onSuccess(Response<OSSTimeOff> response) {
                // Stored before showTimeOff runs, since that method reads only from this field.
                timeOff = response.body();
                onResultChanged(100, true);
                showTimeOff();
            }
        });
    }

    /**
     * Expects timeOff to be loaded with status set, created_by set whenever created_at is, and
     * authorized_at set whenever authorizer is, since each of these is read directly.
     */
    public void showTimeOff() {

        contentLayout.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.VISIBLE);

        // Set color
        FragmentTransactions.tint(companyIcon, 2131099756);

        // Company
        if (timeOff.company != null) {

            // Name and avatar URL go to the icon; the name also goes to companyName, which is
            // titleText after init.
            companyIcon.bindUser(timeOff.company.name, timeOff.company.avatar_url);
            companyName.setText(timeOff.company.name);
        }

        // Details
        subtitleText.setText(LocaleManager.translate("M.TimeOff.Detail.Subtitle"));

        // Details
        categoryIcon.setImageResource(2131231361);
        categoryIconTwo.setImageResource(2131231366);
        typeIcon.setImageResource(2131231364);
        statusIconOne.setImageResource(2131231362);
        statusIconTwo.setImageResource(2131231365);

        dateRangeText.setText(DateUtils2.formatRange(timeOff.start_at, timeOff.end_at, true));

        // Hide the footer section.
        footerLayout.setVisibility(View.GONE);

        // Duration
        String time_off_duration = "";

        Date start = DateUtils2.parseDate(timeOff.start_at, "yyyy-MM-dd HH:mm:ss");
        Date finish = DateUtils2.parseDate(timeOff.end_at, "yyyy-MM-dd HH:mm:ss");

        // If either end fails to parse, the duration text stays empty.
        if (start != null && finish != null) {

            long difference = finish.getTime() - start.getTime();

            // A negative difference, end before start, also leaves it empty.
            if (difference >= 0) {

                // Worked example: 1 day 2 h 30 min is 95,400,000 ms, giving diffDay 95,400,000 /
                // 86,400,000 = 1, diffHours 26 % 24 = 2 and diffMinutes 1590 % 60 = 30; leftover
                // seconds are dropped.
                long diffDay = difference / (24 * 60 * 60 * 1000);
                long diffHours = difference / (60 * 60 * 1000) % 24;
                long diffMinutes = difference / (60 * 1000) % 60;

                // Stays true when there are neither hours nor minutes.
                boolean daysOnly = true;

                // The day count starts the string; each later part gets a leading space only when
                // an earlier part is present.
                if (diffDay > 0) {
                    time_off_duration = FragmentTransactions.appendTranslated(new StringBuilder().append(diffDay), "Common.Duration.Day.Short");
                }

                if (diffHours > 0) {

                    daysOnly = false;

                    if (diffDay > 0) {
                        time_off_duration = FragmentTransactions.appendTranslated(new StringBuilder().append(time_off_duration).append(" ").append(diffHours), "Common.Duration.Hour.Short");
                    } else {
                        time_off_duration = FragmentTransactions.appendTranslated(new StringBuilder().append(time_off_duration).append(diffHours), "Common.Duration.Hour.Short");
                    }
                }

                if (diffMinutes > 0) {

                    daysOnly = false;

                    // Minutes need a separator when either hours or days came before them.
                    if (diffHours > 0 || diffDay > 0) {
                        time_off_duration = FragmentTransactions.appendTranslated(new StringBuilder().append(time_off_duration).append(" ").append(diffMinutes), "Common.Duration.Minute.Short");
                    } else {
                        time_off_duration = FragmentTransactions.appendTranslated(new StringBuilder().append(time_off_duration).append(diffMinutes), "Common.Duration.Minute.Short");
                    }
                }

                // A whole number of days with no hours or minutes swaps the short day unit for a
                // spaced singular or plural word: exactly 1 day takes the One key, 2 days the Many
                // key.
                if (diffDay > 0 && daysOnly) {
                    if (diffDay > 1) {
                        time_off_duration = time_off_duration.replace(LocaleManager.translate("Common.Duration.Day.Short"), " " + LocaleManager.translate("Common.Days.Short.Many"));
                    } else {
                        time_off_duration = time_off_duration.replace(LocaleManager.translate("Common.Duration.Day.Short"), " " + LocaleManager.translate("Common.Days.Short.One"));
                    }
                }
            }
        }

        // Empty when parsing failed, the end precedes the start, or the span is under one minute.
        durationText.setText(time_off_duration);

        // -----------------> Notes <----------------- //

        if (timeOff.notes != null && !timeOff.notes.isEmpty()) {

            notesLayout.setVisibility(View.VISIBLE);
            // Notes are shown wrapped in double quotes; null or empty notes hide the whole
            // section.
            notesText.setText("\"" + timeOff.notes + "\"");

        } else {
            notesLayout.setVisibility(View.GONE);
        }


        // -----------------> Created <----------------- //

        if (timeOff.created_at != null) {

            StringBuilder builder;

            builder = new StringBuilder();

            // The creation time is converted to a local time string in the same pattern used by
            // the comparisons below.
            String time = DateUtils2.toLocalTime(timeOff.created_at, "yyyy-MM-dd HH:mm:ss");

            ActionBy builtBy;

            builtBy = (ActionBy) timeOff.created_by;

            // The creator id is matched case-insensitively against the signed-in user; a match
            // gives the RequestedBy wording with the translated you, anyone else the CreatedBy
            // wording with their name.
            if (builtBy.id.equalsIgnoreCase(SessionManager.getInstance().user.id)) {

                String you = LocaleManager.translate("Common.You");
                String userText = LocaleManager.translateWithParams("M.TimeOff.RequestedBy", new String[]{"name"}, new String[]{you});

                builder.append(userText);

            } else {

                // The creator's name is itself passed through translate before it is substituted.
                String builtByName = LocaleManager.translate(builtBy.name);
                String userText = LocaleManager.translateWithParams("M.TimeOff.CreatedBy", new String[]{"name"}, new String[]{builtByName});

                builder.append(userText);
            }

            builder.append(", ");

            long lastSeconds = DateUtils2.getDifference(time, DateUtils2.format("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

            // Cases are tried in order, below 1 giving just now, then today, then yesterday, then
            // a time-ago phrase, so only the first match is appended.
            if (lastSeconds < 1) {
                builder.append(LocaleManager.translate("Common.JustNow"));

            } else if (DateUtils2.isToday(time, "yyyy-MM-dd HH:mm:ss")) {
                // Lowercased because it follows the comma inside the sentence.
                builder.append(LocaleManager.translate("Time.Today").toLowerCase());

            } else if (DateUtils2.isYesterday(time)) {
                builder.append(LocaleManager.translate("Common.Yesterday").toLowerCase());

            } else {
                builder.append(DateUtils2.formatTimeAgo(time)).append(" ").append(LocaleManager.translate("Common.Ago"));
            }

            // Display the text
            createdText.setText(builder);

        }

        // -----------------> Show the Status <----------------- //

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Pending takes this branch even when an authorizer is set, and uses the long pending text
        // styled by HtmlSpanBuilder.
        if (timeOff.status.equalsIgnoreCase("pending")) {

            String status = LocaleManager.translate("M.TimeOff.Status.Pending.Long");
            SpannableStringBuilder htmlContent = HtmlSpanBuilder.toStyledText(
                    getApplicationContext(),
                    status,
                    "TimeOff"
            );
            statusText.setText(htmlContent);

        } else if (timeOff.authorizer == null) {

            // Without an authorizer only declined and approved get text, each with its own text
            // appearance; any other status leaves the builder empty and blanks statusText.
            if (timeOff.status.equalsIgnoreCase("declined")) {

                builder.append(LocaleManager.translate("M.TimeOff.Status.Declined"));
                statusText.setTextAppearance(2131952175);

            } else if (timeOff.status.equalsIgnoreCase("approved")) {

                builder.append(LocaleManager.translate("M.TimeOff.Status.Approved"));
                statusText.setTextAppearance(2131952173);
            }

            statusText.setText(builder);

        } else {

            // With an authorizer the text names who declined or approved, using you when it is the
            // signed-in user; for any other status approvedBy stays empty and the line starts with
            // the comma.
            String approvedBy = "";

            if (timeOff.status.equalsIgnoreCase("declined")) {

                if (timeOff.authorizer.id.equalsIgnoreCase(SessionManager.getInstance().user.id)) {

                    String you = LocaleManager.translate("Common.You");
                    approvedBy = LocaleManager.translateWithParams("M.TimeOff.Status.DeclinedBy", new String[]{"name"}, new String[]{you});

                } else {

                    approvedBy = LocaleManager.translateWithParams("M.TimeOff.Status.DeclinedBy", new String[]{"name"}, new String[]{timeOff.authorizer.name});
                }

            } else if (timeOff.status.equalsIgnoreCase("approved")) {

                if (timeOff.authorizer.id.equalsIgnoreCase(SessionManager.getInstance().user.id)) {

                    String you = LocaleManager.translate("Common.You");
                    approvedBy = LocaleManager.translateWithParams("M.TimeOff.Status.ApprovedBy", new String[]{"name"}, new String[]{you});

                } else {

                    approvedBy = LocaleManager.translateWithParams("M.TimeOff.Status.ApprovedBy", new String[]{"name"}, new String[]{timeOff.authorizer.name});
                }
            }

            builder.append(approvedBy);

            // Add the time
            builder.append(", ");

            // authorized_at is cast to String and converted to local time in the same pattern as
            // the creation time.
            String timeApproved = DateUtils2.toLocalTime((String) timeOff.authorized_at, "yyyy-MM-dd HH:mm:ss");

            // Same relative-time ladder as the creation line, measured from the authorization
            // time.
            long lastSeconds = DateUtils2.getDifference(timeApproved, DateUtils2.format("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

            if (lastSeconds < 1) {
                builder.append(LocaleManager.translate("Common.JustNow"));

            } else if (DateUtils2.isToday(timeApproved, "yyyy-MM-dd HH:mm:ss")) {
                builder.append(LocaleManager.translate("Time.Today").toLowerCase());

            } else if (DateUtils2.isYesterday(timeApproved)) {
                builder.append(LocaleManager.translate("Common.Yesterday").toLowerCase());

            } else {
                builder.append(DateUtils2.formatTimeAgo(timeApproved)).append(" ").append(LocaleManager.translate("Common.Ago"));
            }

            // Unlike the no-authorizer branch, the whole line goes through HtmlSpanBuilder with
            // the TimeOff style instead of a text appearance.
            statusText.setText(HtmlSpanBuilder.toStyledText(
                    getApplicationContext(),
                    builder.toString(),
                    "TimeOff"
            ));
        }
    }

    /**
     * Must run after the bound view fields and timeOffId or timeOffGuid are set, because it copies
     * them before anything reads them and ends by starting the load.
     */
    public final void init() {
        rootLayout = coordinatorLayout;
        headerImage = deleteButton;
        bannerImage = backButton;
        companyName = titleText;
        companyIcon = userIcon;
        statusIconOne = statusIcon;
        dateRangeText = labelText;
        categoryIcon = actionIcon;
        durationText = detailText;
        categoryIconTwo = editIcon;
        statusText = dateText;
        typeIcon = removeIcon;
        createdText = reasonText;
        statusIconTwo = shareIcon;
        notesText = amountText;
        notesLayout = headerLayout;
        // An id already set wins; the guid is only a fallback.
        if (timeOffId == null) {
            timeOffId = timeOffGuid;
        }

        // Defines the status bar.
        setStatusBarColorRes(2131100537);
        setupToolbar();

        // Started last, so showTimeOff runs only once the views above are assigned and the
        // response has arrived.
        loadTimeOff();
    }
}
