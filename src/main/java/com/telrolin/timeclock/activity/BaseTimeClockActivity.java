/*
 * State is the loaded timecard plus one pending action: a click records pendingAction and opens
 * the location screen, and each result comes back through onActivityResult, leading on to
 * performAction, the question or photo screens, the photo upload and finally postEvent. After a
 * successful update the pending action and both locations are cleared and updatesAnswered grows,
 * so a read started earlier discards its reply. While resumed, the timecard is read again and the
 * elapsed time is redrawn each minute on timerHandler; pausing removes that timer. Each request is
 * kept in currentCall, and the timecard reads and updates show a failure as a translated snackbar.
 */
package com.telrolin.timeclock.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import chart.Segment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.quizzes.QuizzesActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.quizzes.Quiz;
import com.telrolin.rest.model.quizzes.QuizList;
import com.telrolin.rest.model.rules.Rules;
import com.telrolin.rest.model.timecard.OSSSegment;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.timeclock.views.GradientProgressView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import network.ApiCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import retrofit2.Response;
import upload.UploadRequest;
import util.DateUtils2;

/**
 * The running timecard of a worker: status, time worked and breaks, notes, and the buttons that
 * start a break, end it and finish the shift. Each action first confirms the location on
 * WorkerLocationActivity_; finishing asks the company's clock-out questions (QuizzesActivity_)
 * and takes the photo its rules ask for, then the new status goes to PUT /v2/timecards/{id}.
 */
public class BaseTimeClockActivity extends BaseActivity {

    /** What a clock button does; WorkerLocationActivity_ gets it as the "action" extra. */
    public enum ButtonTag {
        /**
         * ACTION_BREAK is resolved by statusFor from the rules' break type; refreshViews tags the
         * buttons with the other four.
         */
        ACTION_BREAK,
        ACTION_PAID_BREAK,
        ACTION_UNPAID_BREAK,
        ACTION_CLOCK_BACK_IN,
        ACTION_FINISH
    }

    /** The clock step that the disclaimer and question screens serve (ordinal 1 is clock-out). */
    public enum ClockAction {
        CLOCK_IN_SCHEDULED_SHIFT,
        /**
         * The question screen gets this constant itself and the photo screen its ordinal, so
         * reordering changes the number the photo screen receives.
         */
        CLOCK_OUT
    }

    /**
     * Request codes matched in onActivityResult; question and photo results are handled alike.
     */
    public static final int REQUEST_LOCATION = 10;
    public static final int REQUEST_QUIZZES = 11;
    public static final int REQUEST_PHOTO = 12;

    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * Runs on the main thread; scheduleRefresh posts the minute timer here and onPause removes
     * everything it holds.
     */
    public final Handler timerHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until set from outside or by setTimecard; refreshTimecard and refreshViews do nothing
     * while it is null, and the action methods read it without a check.
     */
    public OSSTimecard timecard;
    public OSSShift shift;
    /**
     * Set by onButtonClicked and cleared by clearState; onActivityResult ignores every result
     * while it is null.
     */
    public ButtonTag pendingAction;
    /** The timecard updates answered so far: a refresh sent before the last of them shows nothing over it. */
    public int updatesAnswered;
    /**
     * Where the location screen confirmed the worker; sent as lat, lng and rad.
     */
    public Location lastLocation;
    /**
     * Set by acceptLocation and sent as location_id.
     */
    public String acceptedLocationId;
    /**
     * The last dialog shown here, kept so dismissDialogs can close it.
     */
    public AlertDialog dialog;

    public ImageButton closeButton, clockInButton, cancelButton;
    public Button breakButton, lunchButton, endButton, doneButton;
    public OSSCustomFontTextView statusText, timerText, dateText, titleText, subtitleText, elapsedLabel, totalLabel,
            startLabel, endLabel, breakLabel, lunchLabel, clockOutButton, notesSubmitText, footerText, helpText,
            tertiaryText, quaternaryText;
    public GradientProgressView progressView;
    public CoordinatorLayout coordinatorLayout;
    public LinearLayout actionContainer, notesContainer;
    public ImageView iconImage, logoImage;
    public RelativeLayout topLayout, bottomLayout;
    public EditText notesField;
    public PulsatorLayout pulsator;
    public View dividerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_timeclock);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reads the timecard again and restarts the minute timer that onPause stopped.
        refreshData();
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending callback on timerHandler, so the elapsed time stops updating while
        // paused.
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void init() {
        notesField.setHint(LocaleManager.translate("TA.Card.AddNote"));
        notesSubmitText.setText(LocaleManager.translate("Common.Save"));
        reloadTimecard();
    }

    /** Minutes of the segments of one type; a null list counts as none. */
    public static long segmentMinutes(OSSSegment[] segments, String type) {
        // Adds up duration for each segment whose type equals the given one; type must not be
        // null. For example, work 120, unpaid break 30 and work 60 give 180 for the work type.
        long minutes = 0;
        if (segments != null) {
            for (OSSSegment segment : segments) {
                if (type.equals(segment.type)) {
                    minutes += segment.duration;
                }
            }
        }
        return minutes;
    }

    /** The status that a button's action puts the timecard in. */
    public final String statusFor(ButtonTag tag) {
        // tag must not be null, since a switch on a null enum throws NullPointerException.
        switch (tag) {
            case ACTION_PAID_BREAK:
                return Timecard.STATUS_PAID_BREAK;
            case ACTION_UNPAID_BREAK:
                return Timecard.STATUS_UNPAID_BREAK;
            case ACTION_BREAK:
                // The schedule's break type decides; without one a break is unpaid.
                return timecard.rules != null && "paid".equals(timecard.rules.break_type)
                        ? Timecard.STATUS_PAID_BREAK : Timecard.STATUS_UNPAID_BREAK;
            case ACTION_CLOCK_BACK_IN:
                return Timecard.STATUS_WORKING;
            // ACTION_FINISH ends up here and completes the timecard.
            default:
                return Timecard.STATUS_COMPLETED;
        }
    }

    public void refreshViews() {
        // Nothing is drawn until a timecard is loaded and the views are bound.
        if (timecard == null || statusText == null) {
            return;
        }
        boolean onBreak = Timecard.STATUS_PAID_BREAK.equals(timecard.status) || Timecard.STATUS_UNPAID_BREAK.equals(timecard.status);
        if (onBreak) {
            statusText.setText(LocaleManager.translate("TimeClock.OnBreak"));
            // During a break the break button turns into clock back in, and the other two buttons
            // are hidden.
            breakButton.setTag(ButtonTag.ACTION_CLOCK_BACK_IN);
            breakButton.setText(LocaleManager.translate("TimeClock.ClockBackIn"));
            lunchButton.setVisibility(View.GONE);
            endButton.setVisibility(View.GONE);
        } else {
            statusText.setText(LocaleManager.translate("TA.Live.Attendance.LiveTimecard"));
            // At work the break button starts a paid break and the lunch button an unpaid one.
            breakButton.setTag(ButtonTag.ACTION_PAID_BREAK);
            breakButton.setText(LocaleManager.translate("TA.Card.Break.PaidBreak"));
            lunchButton.setTag(ButtonTag.ACTION_UNPAID_BREAK);
            lunchButton.setText(LocaleManager.translate("TA.Card.Break.UnpaidBreak"));
            lunchButton.setVisibility(View.VISIBLE);
            endButton.setTag(ButtonTag.ACTION_FINISH);
            endButton.setText(LocaleManager.translate("TimeClock.ClockOut.FinishShift"));
            endButton.setVisibility(View.VISIBLE);
        }
        // Without a recorded start time the start and date labels keep their earlier text.
        if (timecard.actual != null && timecard.actual.start_time != null) {
            startLabel.setText(DateUtils2.formatDate(timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            dateText.setText(DateUtils2.formatDate(timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM"));
        }
        // The three sums go to formatDuration the same way refreshStatus gives it whole minutes.
        long work = segmentMinutes(timecard.segments, OSSSegment.TYPE_WORK);
        long paidBreak = segmentMinutes(timecard.segments, OSSSegment.TYPE_PAID_BREAK);
        long unpaidBreak = segmentMinutes(timecard.segments, OSSSegment.TYPE_UNPAID_BREAK);
        breakLabel.setText(DateUtils2.formatDuration(paidBreak));
        lunchLabel.setText(DateUtils2.formatDuration(unpaidBreak));
        totalLabel.setText(DateUtils2.formatDuration(work));
        // The ring shows the shares of work and of each kind of break.
        ArrayList<Segment> arcs = new ArrayList<>();
        // Each arc carries its minutes and passes the same color twice.
        arcs.add(new Segment(work, ContextCompat.getColor(this, R.color.green), ContextCompat.getColor(this, R.color.green)));
        arcs.add(new Segment(paidBreak, ContextCompat.getColor(this, R.color.app_blue_dark), ContextCompat.getColor(this, R.color.app_blue_dark)));
        arcs.add(new Segment(unpaidBreak, ContextCompat.getColor(this, R.color.orange), ContextCompat.getColor(this, R.color.orange)));
        progressView.segments = arcs;
        // invalidate makes the view redraw with the new arcs.
        progressView.invalidate();
    }

    public void refreshNotes() {
        if (timecard != null && notesField != null) {
            // Missing notes clear the field rather than leave older text in it.
            notesField.setText(timecard.worker_notes == null ? "" : timecard.worker_notes);
        }
    }

    /** Shows the loaded timecard. */
    public void reloadTimecard() {
        refreshViews();
        refreshNotes();
    }

    /** Reads the timecard from the server and shows it. */
    public void refreshTimecard() {
        if (timecard == null) {
            return;
        }
        // A snapshot of updatesAnswered: if an update succeeds while this read is pending, say 2
        // becomes 3, the reply predates that update and is dropped.
        final int answered = updatesAnswered;
        (currentCall = apiClient.getApi().getTimecard(timecard.id)).enqueue(new ApiCallback<OSSTimecard>() {
            @Override
            public void onSuccess(Response<OSSTimecard> response) {
                if (answered != updatesAnswered) {
                    return;
                }
                // setTimecard keeps the earlier rules when the reply has none.
                setTimecard(response.body());
                reloadTimecard();
            }

            @Override
            public void onFailure(ApiError error) {
                // The error message is a key, translated before it is shown.
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /** Shows the elapsed time since the timecard started; runs again each minute while shown. */
    public void refreshStatus() {
        // Needs a start time and a bound timerText; otherwise the timer text is left as it is.
        if (timecard == null || timecard.actual == null || timecard.actual.start_time == null || timerText == null) {
            return;
        }
        final long started = DateUtils2.parseDate(timecard.actual.start_time, "yyyy-MM-dd HH:mm:ss").getTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer division truncates to whole minutes: 5,430,000 ms since the start shows
                // as 90 minutes.
                timerText.setText(DateUtils2.formatDuration((System.currentTimeMillis() - started) / 60000));
            }
        });
    }

    public void refreshData() {
        refreshTimecard();
    }

    public void reloadData() {
        // Drops the pending action and both locations before reading the timecard again.
        clearState();
        refreshTimecard();
    }

    public void clearState() {
        pendingAction = null;
        lastLocation = null;
        acceptedLocationId = null;
    }

    public void dismissDialogs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a dialog that is still showing is dismissed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void scheduleRefresh() {
        refreshStatus();
        // Removing earlier posts keeps a single chain pending; it repeats every 60000 ms, one
        // minute, until the screen is finishing or paused.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    scheduleRefresh();
                }
            }
        }, 60000);
    }

    public void showError(String message) {
        showSnackbar(coordinatorLayout, message);
    }

    public void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new dialog replaces the reference, so dismissDialogs closes only the latest
                // one.
                dialog = new AlertDialog.Builder(BaseTimeClockActivity.this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public final void setTimecard(OSSTimecard response) {
        // The server wraps the timecard; the rules stay those of the shift.
        Rules rules = timecard != null ? timecard.rules : null;
        // A reply with a nested timecard gives that one, otherwise the reply itself; response must
        // not be null.
        OSSTimecard loaded = response.timecard != null ? response.timecard : response;
        if (loaded.rules == null) {
            loaded.rules = rules;
        }
        timecard = loaded;
    }

    /** A clock button: the location is confirmed first. */
    public void onButtonClicked(ButtonTag tag) {
        // A null tag starts nothing and leaves any earlier pending action in place.
        if (tag == null) {
            return;
        }
        pendingAction = tag;
        WorkerLocationActivity_.IntentBuilder builder = WorkerLocationActivity_.newIntentBuilder(this);
        builder.setTimecard(timecard);
        builder.setShift(shift);
        builder.setAction(tag);
        // The outcome arrives in onActivityResult under REQUEST_LOCATION.
        builder.startForResult(REQUEST_LOCATION);
    }

    public void onClockButtonClicked() {
        // This button always finishes the shift.
        onButtonClicked(ButtonTag.ACTION_FINISH);
    }

    /** Goes on with the pending action at the timecard's own location. */
    public void acceptLocation(String locationId) {
        // The timecard's location id stands in for a confirmed position; lastLocation stays as it
        // was.
        acceptedLocationId = locationId;
        performAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing; pendingAction stays until a new click, reloadData or a
        // successful update.
        if (resultCode != RESULT_OK || pendingAction == null) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            // Only an explicit IS_CONFIRMED of true goes on with the action at the current
            // location.
            if (data != null && data.getBooleanExtra("IS_CONFIRMED", false)) {
                lastLocation = data.getParcelableExtra("CURRENT_LOCATION");
                performAction();
            } else if (timecard.location != null) {
                dialog = new AlertDialog.Builder(this)
                        .setMessage(LocaleManager.translate("TimeClock.Location.NoAccess.Desc"))
                        .setPositiveButton(timecard.location.name, new LocationDialogClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        } else if (requestCode == REQUEST_QUIZZES || requestCode == REQUEST_PHOTO) {
            // The question and photo screens answer alike; any of the answers, disclaimers and
            // photo may be missing.
            ArrayList answers = data == null ? null : (ArrayList) data.getSerializableExtra("quiz_answers");
            ArrayList disclaimers = data == null ? null : (ArrayList) data.getSerializableExtra("disclaimers");
            byte[] photo = data == null ? null : data.getByteArrayExtra("photo");
            String notes = notesField == null ? "" : notesField.getText().toString().trim();
            // A photo is uploaded first and the upload callback submits afterwards; otherwise the
            // action is sent with no image id.
            if (photo != null) {
                uploadPhoto(photo, answers, disclaimers, notes);
            } else {
                submitWithPhoto(null, notes, answers, disclaimers);
            }
        }
    }

    /** Finishing asks the clock-out questions first, or takes the photo the rules ask for. */
    public void performAction() {
        final String notes = notesField == null ? "" : notesField.getText().toString().trim();
        // Breaks and clocking back in skip the questions and the photo and are sent at once.
        if (pendingAction != ButtonTag.ACTION_FINISH) {
            submitWithPhoto(null, notes, null, null);
            return;
        }
        // Quizzes are listed for the shift's owner; the id is null when the timecard has no shift.
        String ownerId = timecard.shift != null ? timecard.shift.owner_id : null;
        // Progress 0 starts the busy state and 100 ends it in each callback.
        updateState(0, true);
        (currentCall = apiClient.getApi().listQuizzes(ownerId)).enqueue(new ApiCallback<QuizList>() {
            @Override
            public void onSuccess(Response<QuizList> response) {
                updateState(100, true);
                Quiz[] quizzes = response.body() == null ? null : response.body().quizzes;
                // Questions come first when any exist; otherwise a photo is taken if
                // mobile_photo_co is set; otherwise the clock-out is sent directly. For example,
                // no quizzes and mobile_photo_co true opens CapturePhotoActivity_.
                if (quizzes != null && quizzes.length > 0) {
                    Intent intent = new Intent(BaseTimeClockActivity.this, QuizzesActivity_.class);
                    intent.putExtra("quizzes", new ArrayList<>(Arrays.asList(quizzes)));
                    // The question screen starts with an empty disclaimer list; onActivityResult
                    // reads quiz_answers and disclaimers from its result.
                    intent.putExtra("disclaimers", new ArrayList<>());
                    intent.putExtra("timecard", timecard);
                    intent.putExtra("lastLocation", lastLocation);
                    intent.putExtra("action", ClockAction.CLOCK_OUT);
                    startActivityForResult(intent, REQUEST_QUIZZES);
                } else if (timecard.rules != null && timecard.rules.mobile_photo_co) {
                    Intent intent = new Intent(BaseTimeClockActivity.this, CapturePhotoActivity_.class);
                    intent.putExtra("clockAction", ClockAction.CLOCK_OUT.ordinal());
                    intent.putExtra("lastLocation", lastLocation);
                    startActivityForResult(intent, REQUEST_PHOTO);
                } else {
                    submitWithPhoto(null, notes, null, null);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                updateState(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /** Asks for an upload signature, then PhotoUploadThenSubmitCallback uploads and submits. */
    public void uploadPhoto(byte[] photo, ArrayList answers, ArrayList disclaimers, String notes) {
        UploadRequest request = new UploadRequest();
        // Each upload gets a fresh random id and is tagged with the status the pending action
        // leads to.
        request.id = UUID.randomUUID().toString();
        request.source = "mobile";
        request.tags = new ArrayList<>();
        request.tags.add(statusFor(pendingAction));
        ArrayList<UploadRequest> requests = new ArrayList<>();
        requests.add(request);
        updateState(0, true);
        (currentCall = apiClient.getApi().uploadSignatures(requests)).enqueue(new PhotoUploadThenSubmitCallback(this, photo, answers, disclaimers, notes));
    }

    /** Sends the pending action with where it happened, the notes, the photo id and the answers. */
    public void submitWithPhoto(String imageId, String notes, ArrayList selectedAnswers, ArrayList extraAnswers) {
        String status = statusFor(pendingAction);
        JsonObject body = new JsonObject();
        // A paid break with no location, photo or answers sends only status, source and
        // worker_notes.
        body.addProperty("status", status);
        body.addProperty("source", "mobile");
        body.addProperty("worker_notes", notes);
        // Position fields are sent only with a confirmed location; rad is the fix's accuracy in
        // meters.
        if (lastLocation != null) {
            body.addProperty("lat", lastLocation.getLatitude());
            body.addProperty("lng", lastLocation.getLongitude());
            body.addProperty("rad", lastLocation.getAccuracy());
        }
        if (acceptedLocationId != null) {
            body.addProperty("location_id", acceptedLocationId);
        }
        if (imageId != null) {
            body.addProperty("image_id", imageId);
        }
        // Gson turns the answer lists into JSON arrays inside the body.
        Gson gson = new Gson();
        if (selectedAnswers != null) {
            body.add("quizzes", gson.toJsonTree(selectedAnswers));
        }
        if (extraAnswers != null) {
            body.add("disclaimers", gson.toJsonTree(extraAnswers));
        }
        postEvent(status, body);
    }

    /** PUT /v2/timecards/{id} with the new status; a completed timecard closes this screen. */
    public void postEvent(final String status, JsonObject payload) {
        updateState(0, true);
        (currentCall = apiClient.getApi().updateTimecard(timecard.id, payload)).enqueue(new ApiCallback<OSSTimecard>() {
            @Override
            public void onSuccess(Response<OSSTimecard> response) {
                updateState(100, true);
                // Success clears the pending action and locations and counts the update, so reads
                // started before it drop their replies.
                clearState();
                updatesAnswered++;
                setTimecard(response.body());
                // The status sent, not the one in the reply, decides: a completed timecard returns
                // RESULT_OK and closes the screen.
                if (Timecard.STATUS_COMPLETED.equals(status)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    reloadTimecard();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                updateState(100, true);
                // On failure the pending action and location are kept.
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /**
     * Posts the photo with its signature fields to the upload URL; returns the reply body, or null
     * when the upload fails.
     */
    public class UploadPhotoTask extends AsyncTask<Void, Void, String> {
        /**
         * An inner class, so each task holds a reference to its activity.
         */
        public final byte[] photoBytes;
        public final String serverUrl;
        public final Map<String, String> formFields;

        public UploadPhotoTask(byte[] photoBytes, String serverUrl, HashMap<String, String> formFields) {
            this.photoBytes = photoBytes;
            this.serverUrl = serverUrl;
            this.formFields = formFields;
        }

        @Override
        protected String doInBackground(Void... params) {
            Request.Builder request = new Request.Builder().url(serverUrl);
            // Each field is sent as a request header; the body is the raw photo with type
            // image/jpeg.
            for (Map.Entry<String, String> field : formFields.entrySet()) {
                request.header(field.getKey(), field.getValue());
            }
            request.post(RequestBody.create(MediaType.parse("image/jpeg"), photoBytes));
            // A new client per upload, and try-with-resources closes the reply. Any reply that
            // arrives returns its body text whatever its status; a missing body gives an empty
            // string and a network error gives null.
            try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
                return response.body() == null ? "" : response.body().string();
            } catch (IOException e) {
                Log.e("Photo", "Error: " + e.getLocalizedMessage());
                return null;
            }
        }
    }
}
