/*
 * Shows one shift fetched from the server and offers the actions that fit its current state. init
 * prepares the toolbar and the accept-button animations, then calls loadShift. ShiftLoadCallback
 * stores the result in the shared shift field and calls bindShiftDetails, which fills the detail
 * rows and configures the bottom action bar for one state: swap, giveaway, applicants, filled with
 * optional clock-in, or invite. Click listeners and the options menu either open other screens
 * with request codes or send accept, clock-in or delete requests, each starting with
 * setLoadingState(0, true). onActivityResult reloads and rebinds the shift whenever a child screen
 * returns RESULT_OK.
 */
package com.telrolin.shift;

import network.ApiCallback;
import app.anim.ExpandAnimation;
import app.camera.util.FragmentTransactions;
import androidx.core.content.ContextCompat;
import app.di.MultiTargetCallback;
import app.dialogs.WarningsDialogFragment;
import options.OptionItem;
import app.shift.callbacks.InteractionConfirmListener;
import app.ui.applicants.AvatarStripAdapter;
import util.DateUtils2;

import com.google.android.material.snackbar.Snackbar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.profile.employer.OSSUserProfileActivity_;
import com.telrolin.activity.shift.OSSMapActivity_;
import com.telrolin.activity.shift.employer.OSSFindReplacementWorkerActivity_;
import com.telrolin.activity.shift.employer.OSSInviteWorkerActivity_;
import com.telrolin.activity.shift.employer.OSSShiftSwapPendingActivity_;
import com.telrolin.activity.shift.employer.create.CreateShiftActivity_;
import com.telrolin.activity.shift.employer.create.OSSAssignWorkerActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.Cost;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.TimelineEvent;
import com.telrolin.rest.model.Warning;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.schedule.activity.SectionActivity_;
import com.telrolin.shift.activity.OSSShiftApplicantActivity_;
import com.telrolin.shift.activity.WorkerShiftSwapList_;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * The activity itself is passed to ContextMenuDialog.newInstance in onOptionsItemSelected.
 * onItemClick then switches on the action strings of the OptionItems built there.
 */
public class ShiftDetailsActivity
        extends
        BaseActivity
        implements
        OptionsAdapter.OnItemClickListener {

    public Toolbar toolbar;

    public CoordinatorLayout coordinatorLayout;

    public OSSCustomFontTextView titleText;

    public RelativeLayout actionBar;

    /**
     * The tappable row of the action bar. bindShiftDetails clears its click listener on every bind
     * and sets it again for each state, so a listener from an earlier state does not survive a
     * reload.
     */
    public RelativeLayout actionRow;

    /**
     * Shown only in the filled-shift state when clock-in applies. Every other state sets it to
     * INVISIBLE.
     */
    public Button clockInButton;

    /**
     * Collapsed by setting its layout height to 0 and opened by setting buttonHeight or by running
     * the animators. Its click listener depends on the state: accept swaps, accept applicants, or
     * invite workers.
     */
    public Button acceptButton;

    /**
     * Full pixel height of the accept button, read in init. getDimension returns a float, and the
     * int cast truncates it, so a 47.6 px dimension gives 47.
     */
    public int buttonHeight;

    /**
     * Grows acceptButton from 0 to buttonHeight. It is built in init after buttonHeight is read
     * and is started from applicantItemClickListener once at least one applicant is selected.
     */
    public ExpandAnimation expandAnimator;

    /**
     * The reverse of expandAnimator: shrinks the button back to 0 height when the last selected
     * applicant is deselected.
     */
    public ExpandAnimation collapseAnimator;

    // shift layout
    public OSSCustomFontTextView startsLabel;

    public OSSCustomFontTextView startDateText;

    public OSSCustomFontTextView startTimeText;

    public OSSCustomFontTextView startAmPmText;

    public OSSCustomFontTextView endsLabel;

    public OSSCustomFontTextView endTimeText;

    public OSSCustomFontTextView endAmPmText;

    public OSSCustomFontTextView endOptionLabel;

    public OSSCustomFontTextView endOptionValue;

    public OSSCustomFontTextView unpaidBreakLabel;

    public OSSCustomFontTextView paidBreakLabel;

    public OSSCustomFontTextView unpaidBreaksText;

    public OSSCustomFontTextView paidBreaksText;

    public OSSCustomFontTextView locationLabel;

    public OSSCustomFontTextView addressText;

    public OSSCustomFontTextView sectionsLabel;

    public OSSCustomFontTextView sectionsValue;

    public OSSCustomFontTextView noteLabel;

    public OSSCustomFontTextView notesText;

    public OSSCustomFontTextView positionText;

    public OSSCustomFontTextView hoursText;

    public OSSCustomFontTextView slotsText;

    public LinearLayout offsiteRow;

    public OSSCustomFontTextView offsiteText;

    public RelativeLayout unpaidBreaksSection;

    public RelativeLayout paidBreaksSection;

    public RelativeLayout sectionsRow;

    public RelativeLayout costsSection;

    public OSSCustomFontTextView costsTitle;

    public LinearLayout costsList;

    public RelativeLayout notesSection;

    public RelativeLayout warningsSection;

    public OSSCustomFontTextView warningsTitle;

    public LinearLayout warningsList;

    // action bar layout
    public OSSCustomFontTextView stateTitle;

    public OSSCustomFontTextView stateDetail;

    public OSSCustomFontTextView stateSubtext;

    public ImageView arrowIcon;

    public ImageView overlayIcon;

    public OSSCustomFontTextView showAllText;

    /**
     * Shown in the applicant states by showApplicantsGrid. hideApplicantsGrid hides it in every
     * other state.
     */
    public GridView applicantsGrid;

    public OSSUserIcon workerIcon;

    /**
     * Replaced with a new instance on each showApplicantsGrid call, so selections are lost on
     * every rebind. Its selected array is read by both acceptApplicantsClickListener and
     * applicantItemClickListener.
     */
    public AvatarStripAdapter applicantAdapter;

    /**
     * Applied to actionBar when it is hidden after a successful clock-in.
     */
    public Animation fadeOutAnimation;

    /**
     * Set on actionBar each time bindShiftDetails makes it visible.
     */
    public Animation fadeInAnimation;

    /**
     * Kept INVISIBLE by init until the first successful bind makes it visible, so a failed first
     * load leaves the details area hidden.
     */
    public NestedScrollView scrollView;

    // data
    public final ApiClient2 apiClient = new ApiClient2();

    /**
     * Sent with every request here: getShift, deleteShift, applyShiftAction and
     * updateShiftInteraction. It must be set before init runs, because init immediately calls
     * loadShift.
     */
    public String shiftId;

    /**
     * Passed only to getShift. The edit action uses preferenceStore.getScheduleId instead of this
     * field.
     */
    public String scheduleId;

    /**
     * Null until the first successful load. bindShiftDetails and most listeners dereference it
     * directly. Only swapPendingClickListener and the options menu check it for null first.
     */
    public OSSShift shift;

    /**
     * Cleared and rebuilt each time the options button is tapped, so its contents always match the
     * shift as it was at that tap.
     */
    public final ArrayList<OptionItem> menuOptions = new ArrayList<>();

    /**
     * Filled by bindShiftDetails from shift.sections. The same list is sent as both the "sections"
     * and the "selectedSections" extras.
     */
    public final ArrayList<String> sectionNames = new ArrayList<>();

    /**
     * Translated once, when the activity object is constructed. bindShiftDetails maps a null
     * flexi_end_at to index 0, and any other value to flexi_end_at / 2 using integer division. So
     * 0 or 1 selects entry 0, 2 or 3 selects entry 1, and 4 or 5 selects entry 2.
     */
    public final String[] endOptionValues = {
            LocaleManager.translate("Shifts.EndOption.Value.Fixed"),
            LocaleManager.translate("Shifts.EndOption.Value.Flexi.HideEnd"),
            LocaleManager.translate("Shifts.EndOption.Value.Close.HideEnd")
    };

    /**
     * setSupportActionBar must run before getSupportActionBar is used. The scroll view is hidden
     * until data is bound. The animators are created after buttonHeight is read. The fade
     * animations that bindShiftDetails and clockIn's callback use are loaded here, after loadShift
     * has enqueued its request.
     */
    public final void init() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Tints the up arrow white with SRC_IN. onResume applies the same tint again.
        toolbar.getNavigationIcon().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

        scrollView.setVisibility(View.INVISIBLE);

        titleText.setText(LocaleManager.translate("Shift.Details"));

        buttonHeight = (int) getResources().getDimension(R.dimen.card_action_button_height);
        expandAnimator = new ExpandAnimation(acceptButton, 0, buttonHeight);
        collapseAnimator = new ExpandAnimation(acceptButton, buttonHeight, 0);

        loadShift();

        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
    }

    /**
     * First removes any existing "OPTION_DIALOG" fragment, then acts on the chosen option. The
     * request codes are 6 for edit, 3 for invite, 7 for assign and 5 for find replacement.
     * onActivityResult ignores the code and reloads on any RESULT_OK.
     */
    @Override
    public final void onItemClick(OptionItem item) {

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
        Fragment prev = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        // Cases must match, character for character, the action strings added in
        // onOptionsItemSelected. An unmatched action falls to default and does nothing.
        switch (item.action) {
            case "edit shift": {
                Intent goToCreateShiftActivity = new Intent(this, CreateShiftActivity_.class);
                goToCreateShiftActivity.putExtra("editShiftModel", shift);
                // Takes the schedule id from preferenceStore, not from the scheduleId field this
                // screen loaded with.
                goToCreateShiftActivity.putExtra("scheduleId", preferenceStore.getScheduleId(this));
                startActivityForResult(goToCreateShiftActivity, 6);
                break;
            }
            case "invite workers": {
                Intent shiftInteractWorkerActivityIntent = new Intent(this, OSSInviteWorkerActivity_.class);
                shiftInteractWorkerActivityIntent.putExtra("guid", shift.id);
                shiftInteractWorkerActivityIntent.putExtra("startTime", shift.start_at);
                shiftInteractWorkerActivityIntent.putExtra("endTime", shift.end_at);
                startActivityForResult(shiftInteractWorkerActivityIntent, 3);
                break;
            }
            case "assign workers": {
                Intent assignWorkersScreenIntent = new Intent(this, OSSAssignWorkerActivity_.class);
                assignWorkersScreenIntent.putExtra("ossShift", shift);
                startActivityForResult(assignWorkersScreenIntent, 7);
                break;
            }
            case "find replacement": {
                Intent shiftInteractWorkerActivityIntent = new Intent(this, OSSFindReplacementWorkerActivity_.class);
                shiftInteractWorkerActivityIntent.putExtra("guid", shift.id);
                startActivityForResult(shiftInteractWorkerActivityIntent, 5);
                break;
            }
            // Cancelling asks for confirmation first. Only the positive button calls cancelShift.
            // The negative button has a null listener, so it just closes the dialog.
            case "cancel shift":
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialog);
                alertDialogBuilder.setMessage(LocaleManager.translate("Shifts.Options.Delete.ConfirmationText"));
                alertDialogBuilder.setPositiveButton(LocaleManager.translate("Common.Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelShift();
                    }
                });

                alertDialogBuilder.setNegativeButton(LocaleManager.translate("Common.No"), null);
                alertDialogBuilder.show();

                break;
            default:
                // Do nothing
                break;
        }

    }

    /**
     * Attached to sectionsValue only when the shift has a non-empty sections string. It passes the
     * parsed names with "isNotClickable" set to true and starts without expecting a result, so
     * returning from it triggers no reload.
     */
    public final View.OnClickListener sectionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent addSectionIntent = new Intent(ShiftDetailsActivity.this, SectionActivity_.class);
            addSectionIntent.putExtra("sections", sectionNames);
            addSectionIntent.putExtra("selectedSections", sectionNames);
            addSectionIntent.putExtra("isNotClickable", true);
            startActivity(addSectionIntent);
        }
    };

    /**
     * Attached to addressText only when shift.address is not null. It passes the whole shift to
     * the map screen.
     */
    public final View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent map = new Intent(ShiftDetailsActivity.this, OSSMapActivity_.class);
            map.putExtra("currentOSSShift", shift);
            startActivity(map);
        }
    };

    /**
     * Reads shift.worker.id. It is attached only in states that have already read
     * shift.worker.name, so the worker is present there.
     */
    public final View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent profileIntent = new Intent(ShiftDetailsActivity.this, OSSUserProfileActivity_.class);
            profileIntent.putExtra("connectionId", shift.worker.id);
            startActivity(profileIntent);
        }
    };

    /**
     * Used only as the accept button handler in the swap_pending state. It collects the id of
     * every nominated swap and accepts them all in one request. For example, three swaps send
     * three ids.
     */
    public final View.OnClickListener acceptSwapsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OSSInteractions interactions = new OSSInteractions();
            interactions.interactions = new ArrayList<>();
            for (OSSShiftSwap swap :
                    shift.swaps) {
                interactions.interactions.add(swap.id);
            }
            submitInteractions("accept", interactions);
        }
    };

    /**
     * The selected flags are parallel to applicantAdapter.interactions by index. For example,
     * selected [false, true, true] sends the ids of entries 1 and 2. With nothing selected, an
     * empty list is still submitted.
     */
    public final View.OnClickListener acceptApplicantsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OSSInteractions interactions = new OSSInteractions();

            ArrayList<String> selectedIds = new ArrayList<>();
            for (int i = 0; i < applicantAdapter.selected.length; i++) {
                if (applicantAdapter.selected[i]) {
                    selectedIds.add(applicantAdapter.interactions.get(i).id);
                }
            }

            interactions.interactions = selectedIds;
            submitInteractions("accept", interactions);
        }
    };

    /**
     * Posts the "accept" action with the given payload for shiftId. The result goes to a
     * MultiTargetCallback built with this activity and 11.
     */
    public void acceptShift(JsonObject payload) {
        setLoadingState(0, true);
        call = apiClient.getApi().applyShiftAction(shiftId, "accept", payload);
        call.enqueue(new MultiTargetCallback(this, 11));
    }

    /**
     * On a 200 or 204 it sets RESULT_OK and leaves through onBackPressed, so the caller can
     * refresh. Any other successful code only clears the loading state. Errors go to
     * handleAcceptError together with the same interactions, so the compliance dialog can resubmit
     * them.
     */
    public void submitInteractions(final String type, OSSInteractions interactions) {
        setLoadingState(0, true);
        // Overwrites the inherited call field, like every request method here, so only the latest
        // request is held there.
        call = apiClient.getApi().updateShiftInteraction(shiftId, "accept", interactions);
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onLoaded(Response<Void> response) {
                setLoadingState(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiError error) {
                setLoadingState(100, true);

                handleAcceptError(error, interactions);
            }
        });
    }

    /**
     * On success it fades out and hides the action bar and shows a success snackbar. The shift is
     * not reloaded. On error it shows the translated message and clears the loading state.
     */
    public void clockIn(JsonObject payload) {
        setLoadingState(0, true);
        call = apiClient.getApi().createTimecard(payload);
        call.enqueue(new ApiCallback<OSSTimecard>() {
            @Override
            public void onLoaded(Response<OSSTimecard> response) {
                setLoadingState(100, true);
                actionBar.setAnimation(fadeOutAnimation);
                actionBar.setVisibility(View.GONE);
                String message = LocaleManager.translate("Shift.ClockedIn.Worker.Success");
                showSuccessSnackbar(coordinatorLayout, message);
            }

            @Override
            public void onError(ApiError error) {
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                setLoadingState(100, true);
            }
        });
    }

    /**
     * Called from init and again after any child screen returns RESULT_OK. Each call fetches the
     * shift fresh and rebinds every view through ShiftLoadCallback.
     */
    public void loadShift() {
        setLoadingState(0, true);
        call = apiClient.getApi().getShift(shiftId, scheduleId);
        call.enqueue(new ShiftLoadCallback(this));
    }

    /**
     * On a 200 or 204 it sets RESULT_OK and finishes this screen, because the shift no longer
     * exists to show. Errors only show the translated message and keep the screen open.
     */
    public void cancelShift() {
        setLoadingState(0, true);
        call = apiClient.getApi().deleteShift(shiftId);
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onLoaded(Response<Void> response) {
                setLoadingState(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(ApiError error) {
                setLoadingState(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /**
     * Inner class, so onLoaded writes the outer shift field directly. The activity reference is
     * kept only so the nested snackbar callback can finish the screen.
     */
    public final class ShiftLoadCallback extends ApiCallback<OSSShift> {
        public final ShiftDetailsActivity activity;

        public ShiftLoadCallback(ShiftDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoaded(Response<OSSShift> response) {
            // The response body is an OSSShift whose nested shift field carries the data. It is
            // stored before bindShiftDetails runs, because binding reads only the field.
            shift = response.body().shift;
            setLoadingState(100, true);
            bindShiftDetails();
        }

        @Override
        public void onError(ApiError error) {
            setLoadingState(100, true);
            // These two error keys show a snackbar whose dismissal finishes the screen. Any other
            // error leaves the screen open; on a first load that means the details stay hidden.
            if (error.getMessage().equals("errors.shift_unavailable") || error.getMessage().equals("errors.user_not_allowed"))
                showSnackbarAction(coordinatorLayout, LocaleManager.translate(error.getMessage()), new ShiftUnavailableCallback(ShiftLoadCallback.this));
            else
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
        }

        /**
         * Reaches the activity through loadCallback.activity rather than the outer instance, so
         * the finish applies to the activity the load callback was created for.
         */
        public final class ShiftUnavailableCallback extends Snackbar.Callback {
            public final ShiftDetailsActivity.ShiftLoadCallback loadCallback;

            public ShiftUnavailableCallback(ShiftDetailsActivity.ShiftLoadCallback loadCallback) {
                this.loadCallback = loadCallback;
            }

            // closes the screen once the snackbar is dismissed
            @Override
            public final void onDismissed(Snackbar transientBottomBar, int event) {
                this.loadCallback.activity.finish();
            }

            @Override
            public final void onShown(Snackbar transientBottomBar) {
            }
        }
    }

    /**
     * The offline message is checked before error.response is read. A 400 carrying a compliance
     * breach opens the warnings dialog with the same interactions, so the user can confirm them
     * there. If the error body fails to parse, the failure is logged and the message is shown.
     */
    public void handleAcceptError(ApiError error, OSSInteractions interactions) {
        if (error.getMessage().equals("Errors.Network.Offline.Message")) {
            String message = LocaleManager.translate("Errors.Network.Offline.Message");
            showSnackbar(coordinatorLayout, message);
            return;
        }
        try {
            if (error.response.code() == 400) {

                // parseErrorBody can throw IOException, which is caught below.
                ComplianceRuleError complianceRuleError = error.parseErrorBody(ComplianceRuleError.class);

                // A null parse result, or any error key other than the compliance breach, falls
                // back to the plain translated message.
                if (complianceRuleError != null && complianceRuleError.error.equals("errors.shift_compliance_breached")) {
                    showComplianceWarning(complianceRuleError, interactions);
                } else {
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }

            } else {
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
        }
    }

    /**
     * Counts entries whose status is exactly "applied", case-sensitive. A null list gives 0. For
     * example, statuses applied, invited, applied give 2. The result feeds the applied/total
     * title, the giveaway state choice and the applicants screen's showApproveButton extra.
     */
    public final int countAppliedInteractions() {
        int interactedStaffCount = 0;
        if (shift.interactions != null) {
            for (OSSInteraction OSSInteraction : shift.interactions) {
                if (OSSInteraction.status.equals("applied")) {
                    interactedStaffCount += 1;
                }
            }
        }
        return interactedStaffCount;
    }

    /**
     * Runs after every load, including reloads after child results. It therefore resets views an
     * earlier bind may have changed, such as sectionNames, break sections, action bar visibility,
     * accept button height and the row click listener, before it fills them again.
     */
    public void bindShiftDetails() {

        scrollView.setVisibility(View.VISIBLE);
        sectionNames.clear();
        overlayIcon.setVisibility(View.VISIBLE);
        overlayIcon.setColorFilter(Color.WHITE);

        // Basic fields

        startsLabel.setText(LocaleManager.translate("Shift.Starts"));
        endsLabel.setText(LocaleManager.translate("Shift.Ends"));

        endOptionLabel.setText(LocaleManager.translate("Shifts.EndOption.Label"));
        View labelView;
        View divider;
        unpaidBreakLabel.setText(LocaleManager.translate("TA.Card.Break.UnpaidBreak"));
        paidBreakLabel.setText(LocaleManager.translate("TA.Card.Break.PaidBreak"));
        unpaidBreaksSection.setVisibility(View.GONE);
        locationLabel.setText(LocaleManager.translate("Common.Location"));

        // Compares against the enum's ordinal, so the order of OSSAddress.ADDRESS_TYPE must match
        // the numbers the server sends.
        if (shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
            offsiteRow.setVisibility(View.VISIBLE);
            offsiteText.setText(LocaleManager.translate("Common.Offsite"));
        } else {
            offsiteRow.setVisibility(View.GONE);
        }

        sectionsLabel.setText(LocaleManager.translate("Common.Sections"));
        noteLabel.setText(LocaleManager.translate("Common.Note"));

        hoursText.setText(shift.getStatusDescription(AppUtils.useAltPrefKey));

        // A null or empty position title falls back to the skill name looked up by skill_set_id.
        // The text chosen here is reused as stateSubtext further down.
        if (shift.position_title != null && !shift.position_title.equals("")) {
            positionText.setText(shift.position_title);
        } else {
            positionText.setText(OSSSkillList.getSkillName(shift.skill_set_id));
        }

        if (shift.notes != null && shift.notes.length() > 0) {
            notesText.setText(shift.notes);
            notesSection.setVisibility(View.VISIBLE);
        } else {
            notesSection.setVisibility(View.GONE);
        }

        // start_at is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and split into three views: a
        // weekday and date, a 12-hour time, and the AM/PM marker with a leading space. A null
        // start leaves the previous texts in place.
        if (shift.start_at != null) {
            startDateText.setText(DateUtils2.convertFormat(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMMM"));
            startTimeText.setText(DateUtils2.convertFormat(shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm"));
            startAmPmText.setText(DateUtils2.convertFormat(shift.start_at, "yyyy-MM-dd HH:mm:ss", " a"));
        }

        if (shift.end_at != null) {
            endTimeText.setText(DateUtils2.convertFormat(shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm"));
            endAmPmText.setText(DateUtils2.convertFormat(shift.end_at, "yyyy-MM-dd HH:mm:ss", " a"));
        }

        // Integer division maps two raw values to each label. For example, flexi_end_at 3 shows
        // entry 1 and 5 shows entry 2.
        endOptionValue.setText(endOptionValues[(shift.flexi_end_at == null) ? 0 : (shift.flexi_end_at / 2)]);

        // Timeline
        if (shift.timeline != null && !shift.timeline.isEmpty() && (shift.timeline.contains("p") || shift.timeline.contains("u"))) {
            ArrayList<TimelineEvent> timeline = new ArrayList<>();
            // The pipe is escaped because split takes a regex, in which a bare "|" means
            // alternation.
            for (String entry : shift.timeline.split("\\|")) {
                TimelineEvent timelineEvent = new TimelineEvent();
                try {
                    // Everything but the last character is the duration. If that part is not an
                    // integer, the entry is logged and skipped.
                    timelineEvent.duration = Integer.parseInt(entry.substring(0, entry.length() - 1));
                    char eventMarker = entry.charAt(entry.length() - 1);
                    if (eventMarker == 'w') {
                        timelineEvent.event = "work";
                    } else if (eventMarker == 'p') {
                        timelineEvent.event = "paid_break";
                    } else if (eventMarker == 'u') {
                        timelineEvent.event = "unpaid_break";
                    }
                    timeline.add(timelineEvent);
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
            }

            // Maps each break duration to how many times it occurs. LinkedHashMap keeps the
            // durations in the order first seen. For example, "240w|30u|240w|15p|15p" gives unpaid
            // {30=1} and paid {15=2}.
            LinkedHashMap<Integer, Integer> unpaidBreaks = new LinkedHashMap<>();
            LinkedHashMap<Integer, Integer> paidBreaks = new LinkedHashMap<>();
            for (TimelineEvent timelineEvent :
                    timeline) {
                if (timelineEvent.event.equals("unpaid_break")) {
                    // Increments the count for this duration, starting at 1 when the duration is
                    // new. paidBreaks below uses the same rule.
                    unpaidBreaks.put(timelineEvent.duration, (unpaidBreaks.get(timelineEvent.duration) == null) ? 1 : unpaidBreaks.get(timelineEvent.duration) + 1);
                }
                if (timelineEvent.event.equals("paid_break")) {
                    paidBreaks.put(timelineEvent.duration, (paidBreaks.get(timelineEvent.duration) == null) ? 1 : paidBreaks.get(timelineEvent.duration) + 1);
                }
            }

            StringBuilder unpaidBreaksText = new StringBuilder();
            if (unpaidBreaks.size() > 0) {
                // Emits one "count x minutes" line per duration, for example "2 x 15" plus the
                // short minute label. A line separator goes between entries but not after the last
                // one.
                for (Iterator<?> it2 = unpaidBreaks.entrySet().iterator(); it2.hasNext(); ) {
                    Integer timelineEntry = (Integer) ((Map.Entry<?, ?>) it2.next()).getKey();
                    unpaidBreaksText.append(unpaidBreaks.get(timelineEntry) + " x " + timelineEntry + LocaleManager.translate("Common.Duration.Minute.Short"));
                    if (it2.hasNext()) {
                        unpaidBreaksText.append(System.getProperty("line.separator"));
                    }
                }
                // The local StringBuilder shadows the TextView field of the same name, so this. is
                // needed to reach the view.
                this.unpaidBreaksText.setText(unpaidBreaksText);
                unpaidBreaksSection.setVisibility(View.VISIBLE);
            } else {
                unpaidBreaksSection.setVisibility(View.GONE);
            }

            StringBuilder paidBreaksText = new StringBuilder();
            if (paidBreaks.size() > 0) {
                for (Iterator<?> it2 = paidBreaks.entrySet().iterator(); it2.hasNext(); ) {
                    Integer timelineEntry = (Integer) ((Map.Entry<?, ?>) it2.next()).getKey();
                    paidBreaksText.append(paidBreaks.get(timelineEntry) + " x " + timelineEntry + LocaleManager.translate("Common.Duration.Minute.Short"));
                    if (it2.hasNext()) {
                        paidBreaksText.append(System.getProperty("line.separator"));
                    }
                }
                this.paidBreaksText.setText(paidBreaksText);
                paidBreaksSection.setVisibility(View.VISIBLE);
            } else {
                paidBreaksSection.setVisibility(View.GONE);
            }

        } else {
            // No break markers in the timeline hides both break sections.
            unpaidBreaksSection.setVisibility(View.GONE);
            paidBreaksSection.setVisibility(View.GONE);
        }


        // Warnings and costs
        if (shift.warnings != null && shift.warnings.length > 0) {
            warningsSection.setVisibility(View.VISIBLE);
            warningsTitle.setText(LocaleManager.translate("Common.Warnings") + " (" + shift.warnings.length + ")");
            warningsList.removeAllViews();
            for (int i = 0; i < shift.warnings.length; i++) {
                Warning warning = shift.warnings[i];
                labelView = LayoutInflater.from(this).inflate(R.layout.item_label, warningsList, false);
                TextView valueView = labelView.findViewById(R.id.tv_value);
                divider = labelView.findViewById(R.id.v_divider);
                ((TextView) labelView.findViewById(R.id.tv_label)).setText(LocaleManager.translate(warning.label));

                // A null value leaves tv_value with whatever text the inflated layout gives it.
                if (warning.value != null) {
                    if (warning.value.contains("percentage")) {
                        // Percentage values have the form "percentage:<fraction>". The fraction is
                        // scaled by 100 and rounded, so "percentage:0.15" is shown as "15%". A
                        // blank or missing fraction is shown as "0%".
                        String percentage = warning.value.contains(":") ? warning.value.split(":", -1)[1] : "";
                        valueView.setText(String.format("%.0f", ((percentage == null || percentage.trim().isEmpty()) ? 0 : Float.parseFloat(percentage) * 100)) + "%");
                    } else {
                        valueView.setText(LocaleManager.translate(warning.value));
                    }
                }
                // Hides the divider under the last warning only, so rows are separated without a
                // trailing line.
                if (i == shift.warnings.length - 1) {
                    divider.setVisibility(View.GONE);
                }
                warningsList.addView(labelView);
            }
        } else {
            warningsSection.setVisibility(View.GONE);
        }

        // Each cost row reads as an optional formatted duration, then " @ ", then the factor as a
        // rounded percentage. A factor of 1.5 shows "150%", and a zero duration leaves just " @
        // 150%". A total row is appended after the list.
        if (shift.costs != null && shift.costs.length > 0) {
            costsSection.setVisibility(View.VISIBLE);
            costsTitle.setText(LocaleManager.translate("Common.CostBreakdown"));
            costsList.removeAllViews();
            for (int i = 0; i < shift.costs.length; i++) {
                Cost cost = shift.costs[i];
                labelView = LayoutInflater.from(this).inflate(R.layout.item_cost, costsList, false);
                TextView labelTextView = labelView.findViewById(R.id.tv_cost_label);
                TextView labelDurationView = labelView.findViewById(R.id.tv_duration);
                divider = labelView.findViewById(R.id.v_divider);
                labelTextView.setText(LocaleManager.translate(cost.label));
                int duration = cost.duration;
                labelDurationView.setText(((duration > 0) ? DateUtils2.formatDuration(duration) : "") + " @ " + String.format("%.0f", (cost.factor * 100)) + "%");
                costsList.addView(labelView);
            }
            // total_cost is divided by 100.0 before formatting with the company currency, so 12345
            // is passed as 123.45.
            long totalCost = shift.total_cost;
            labelView = LayoutInflater.from(this).inflate(R.layout.item_cost, costsList, false);
            TextView labelTextView = labelView.findViewById(R.id.tv_cost_label);
            TextView labelDurationView = labelView.findViewById(R.id.tv_duration);
            divider = labelView.findViewById(R.id.v_divider);
            // Only the total row hides its divider, because it is always the last row.
            divider.setVisibility(View.GONE);
            labelTextView.setText(LocaleManager.translate("Common.Total"));
            labelDurationView.setText(AppUtils.formatCurrency(totalCost / 100.0d, SessionManager.getInstance().company.currency));
            costsList.addView(labelView);
        } else {
            costsSection.setVisibility(View.GONE);
        }


        // A null address shows an empty label, and the map listener is attached only when an
        // address exists.
        addressText.setText((shift.address != null) ? shift.address.label : "");
        if (shift.address != null) {
            addressText.setOnClickListener(addressClickListener);
        }
        // Shown only when more than one slot remains. For example, 5 slots with 2 used shows "(x
        // 3)", while 1 remaining sets nothing. A null slots value skips the row.
        if (shift.slots != null && (shift.slots - shift.slots_used > 1)) {
            slotsText.setText("(x " + (shift.slots - shift.slots_used) + ")");
        }

        if (shift.sections == null || shift.sections.length() < 1) {
            sectionsRow.setVisibility(View.GONE);
        } else {
            sectionsRow.setVisibility(View.VISIBLE);
            String listString = shift.sections;
            if (listString != null) {
                sectionNames.clear();
                // StringTokenizer treats each character of the separator resource as a delimiter
                // and drops empty tokens. So a string made only of separators yields no names and
                // displays "None".
                StringTokenizer st = new StringTokenizer(listString, getString(R.string.string_separator));
                while (st.hasMoreTokens()) {
                    sectionNames.add(st.nextToken());
                }
            }
            sectionsValue.setText(sectionNames.size() > 0 ? TextUtils.join(", ", sectionNames) : LocaleManager.translate("Common.None"));
            sectionsValue.setOnClickListener(sectionsClickListener);
        }

        // Actions

        actionBar.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_rect_rounded_bottom_solid_white));
        // Resets the action area, together with the background restore just above it: hidden,
        // accept button collapsed to 0, row click cleared, subtext cleared. Each state below then
        // opens only what it needs. The invite state's transparent background is undone by this
        // reset on the next bind.
        actionBar.setVisibility(View.GONE);
        acceptButton.getLayoutParams().height = 0;
        actionRow.setOnClickListener(null);
        stateSubtext.setText("");


        // An accepted shift in a swap, swap_pending or giveaway context is configured here and
        // returns early. An accepted shift in any other context falls through to the general
        // branches below.
        if (shift.status != null && shift.status.equals("accepted")) {

            if (shift.context_type != null && (shift.context_type.equals("swap")
                    || shift.context_type.equals("swap_pending") || shift.context_type.equals("swap")
                    || shift.context_type.equals("giveaway"))) {

                actionRow.setVisibility(View.VISIBLE);
                actionBar.setAnimation(fadeInAnimation);
                actionBar.setVisibility(View.VISIBLE);

                switch (shift.context_type) {
                    // The accept button is opened to full height and accepts every nominated swap.
                    // The row opens the pending swaps screen with request code 10, and the detail
                    // text carries the worker name and the swap count.
                    case "swap_pending": {
                        stateDetail.setMaxLines(2);
                        stateTitle.setText(LocaleManager.translate("Shift.StateOverlay.Swap.Requested"));
                        stateDetail.setText(LocaleManager.translateWithArgs("Shift.StateOverlay.Swap.NominatedShifts", new String[]{"worker", "count"}, new String[]{shift.worker.name, String.valueOf(shift.swaps.length)}));
                        workerIcon.setBackground(ContextCompat.getColor(this, R.color.dark_orange));
                        acceptButton.setText(LocaleManager.translateWithArgs("Shift.Applicants.AcceptApplicant.Count", new String[]{"count"}, new String[]{String.valueOf(shift.swaps.length)}));
                        actionRow.setOnClickListener(swapPendingClickListener);
                        acceptButton.getLayoutParams().height = buttonHeight;
                        workerIcon.setImage(R.drawable.chevron_right_swap);
                        acceptButton.setOnClickListener(acceptSwapsClickListener);
                        hideApplicantsGrid();
                        break;
                    }
                    // No accept button here; its height stays at the 0 set by the reset. The row
                    // opens the worker's swap list with request code 2.
                    case "swap": {
                        stateDetail.setMaxLines(2);
                        stateTitle.setText(LocaleManager.translate("Shift.StateOverlay.Swap.Requested"));
                        stateDetail.setText(LocaleManager.translateWithArgs("Shift.StateOverlay.Swap.WorkerRequested", new String[]{"worker"}, new String[]{shift.worker.name}));
                        workerIcon.setBackground(ContextCompat.getColor(this, R.color.dark_orange));
                        workerIcon.setImage(R.drawable.chevron_right_swap);
                        actionRow.setOnClickListener(swapListClickListener);
                        hideApplicantsGrid();
                        break;
                    }
                    // With interactions, the state depends on whether anyone has applied:
                    // applicants show the selection grid, otherwise a drop request with the
                    // nominee count is shown. Without interactions, the worker's name, avatar and
                    // position are shown and the row opens their profile.
                    case "giveaway": {

                        if (shift.interactions != null && shift.interactions.size() != 0) {

                            if (shift.interactions != null && shift.interactions.size() > 0) {

                                if (countAppliedInteractions() > 0) {
                                    // Title shows applied over total. For example, 3 interactions
                                    // with 2 applied give " (2/3)".
                                    final int requestedInteractionCount = shift.interactions == null ? 0 : shift.interactions.size();
                                    final int interactedStaffCount = countAppliedInteractions();
                                    stateTitle.setText(LocaleManager.translate("Shift.Applicants.Applied.Short") + " (" + interactedStaffCount + "/" + requestedInteractionCount + ")");
                                    // The list is non-empty in this branch, so the Multiple text
                                    // is chosen. The button stays at 0 height until an applicant
                                    // is selected in the grid.
                                    acceptButton.setText(shift.interactions != null && shift.interactions.size() > 0 ? LocaleManager.translate("Shift.Applicants.AcceptApplicant.Multiple") : LocaleManager.translate("Shift.Applicants.AcceptApplicant.Single"));
                                    stateDetail.setVisibility(View.INVISIBLE);
                                    stateSubtext.setVisibility(View.INVISIBLE);
                                    workerIcon.setVisibility(View.INVISIBLE);
                                    arrowIcon.setVisibility(View.INVISIBLE);
                                    clockInButton.setVisibility(View.INVISIBLE);
                                    showApplicantsGrid();
                                    stateDetail.setText("");
                                    acceptButton.setOnClickListener(acceptApplicantsClickListener);
                                } else {
                                    stateDetail.setMaxLines(2);
                                    stateTitle.setText(LocaleManager.translate("Shift.StateOverlay.Drop.Requested"));
                                    stateDetail.setText(LocaleManager.translateWithArgs("Shift.StateOverlay.Drop.NominatedShifts", new String[]{"worker", "count"}, new String[]{shift.worker.name, String.valueOf(shift.interactions.size())}));
                                    workerIcon.setBackground(ContextCompat.getColor(this, R.color.dark_orange));
                                    workerIcon.setImage(R.drawable.ic_shift_drop);
                                    actionRow.setOnClickListener(applicantsClickListener);
                                    hideApplicantsGrid();
                                }
                            }

                        } else {
                            stateTitle.setText(LocaleManager.translate("Shift.StateOverlay.Drop.Requested"));
                            stateDetail.setText(shift.worker.name);
                            workerIcon.bindUser(shift.worker.name, shift.worker.avatar_url);
                            stateSubtext.setText(positionText.getText());
                            actionRow.setOnClickListener(profileClickListener);
                            hideApplicantsGrid();
                        }

                        break;
                    }
                    default:
                        break;
                }
                // Returning keeps the general branches below from overwriting the state set up
                // above.
                return;

            }

        }

        // General states, checked in order: any interactions show the applicants grid, otherwise
        // an assigned worker shows the filled state, otherwise the invite button is shown.
        if (shift.interactions != null && shift.interactions.size() > 0) {
            actionBar.setAnimation(fadeInAnimation);
            actionBar.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.VISIBLE);
            final int totalRequestedInteractionCount = shift.interactions == null ? 0 : shift.interactions.size();

            // A single invited interaction with auto_accept_shift shows the invited title. The
            // onOptionsItemSelected check hides assign and invite for the same case. Any other mix
            // shows the applied over total count.
            if (totalRequestedInteractionCount == 1 && shift.interactions.get(0).status.equalsIgnoreCase("invited")
                    && shift.interactions.get(0).auto_accept_shift) {
                stateTitle.setText(LocaleManager.translateWithArgs("Shift.Applicants.InvitedApplicants", new String[]{"count"}, new String[]{String.valueOf(shift.interactions.size())}));
            } else {
                final int interactedStaffCount = countAppliedInteractions();
                stateTitle.setText(LocaleManager.translate("Shift.Applicants.Applied.Short") + " (" + interactedStaffCount + "/" + totalRequestedInteractionCount + ")");
            }
            acceptButton.setText(shift.interactions != null && shift.interactions.size() > 0 ? LocaleManager.translate("Shift.Applicants.AcceptApplicant.Multiple") : LocaleManager.translate("Shift.Applicants.AcceptApplicant.Single"));
            stateDetail.setVisibility(View.INVISIBLE);
            stateSubtext.setVisibility(View.INVISIBLE);
            workerIcon.setVisibility(View.INVISIBLE);
            arrowIcon.setVisibility(View.INVISIBLE);
            clockInButton.setVisibility(View.INVISIBLE);
            showApplicantsGrid();
            acceptButton.setOnClickListener(acceptApplicantsClickListener);
            stateDetail.setText("");
        } else if (shift.worker != null) {
            actionRow.setVisibility(View.VISIBLE);
            actionBar.setAnimation(fadeInAnimation);
            actionBar.setVisibility(View.VISIBLE);
            actionRow.setOnClickListener(profileClickListener);

            // clock in is offered when no timecard exists, the shift ends within 24 hours and has not ended yet
            boolean showClockIn = false;
            if (shift.timecard_id == null || shift.timecard_id.isEmpty()) {
                // The 24-hour window is measured to end_at, not start_at. A shift ending in 30
                // hours fails, and one ending in 10 hours passes. One that ended an hour ago
                // passes here but fails the after() check. Clock-in must also be enabled for the
                // selected menu item, and context_type must be exactly "shift".
                if (TimeUnit.SECONDS.convert(
                        DateUtils2.parse(shift.end_at, "yyyy-MM-dd HH:mm:ss").getTime()
                                - new Date().getTime(), TimeUnit.MILLISECONDS) <= TimeUnit.SECONDS.convert(24, TimeUnit.HOURS)
                        && SessionManager.getInstance().selectedMenuItem.clockInEnabled && "shift".equals(shift.context_type)) {
                    DateUtils2.parse(shift.start_at, "yyyy-MM-dd HH:mm:ss");
                    showClockIn = DateUtils2.parse(shift.end_at, "yyyy-MM-dd HH:mm:ss").after(new Date());
                }
            }

            if (showClockIn) {

                // has relevant clock in time
                stateDetail.setVisibility(View.VISIBLE);
                stateSubtext.setVisibility(View.VISIBLE);
                workerIcon.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.INVISIBLE);
                clockInButton.setVisibility(View.VISIBLE);
                clockInButton.setText(LocaleManager.translate("TA.Clock.ClockIn").toUpperCase());
                clockInButton.setTextColor(ContextCompat.getColor(this, R.color.bright_green));

                int borderColor = ContextCompat.getColor(this, R.color.bright_green);
                // The cast requires the layout to give clockInButton a GradientDrawable
                // background. The fill is made transparent and a 3 px green stroke is added,
                // giving an outlined button; a color of 0 would skip the stroke.
                GradientDrawable background = (GradientDrawable) clockInButton.getBackground();
                background.setColor(Color.TRANSPARENT);
                if (borderColor != 0) {
                    background.setStroke(3, borderColor);
                }
                clockInButton.setBackground(background);

                DateUtils2.formatDate(new Date());

                stateTitle.setText(LocaleManager.translate("TA.Live.Attendance"));

                // Minutes since start. TimeUnit.convert truncates toward zero, so 90 seconds late
                // gives 1 and 59 seconds gives 0.
                final long startLate = TimeUnit.MINUTES.convert(
                        TimeUnit.SECONDS.convert(
                                new Date().getTime() - DateUtils2.parse(shift.start_at, "yyyy-MM-dd HH:mm:ss").getTime(), TimeUnit.MILLISECONDS),
                        TimeUnit.SECONDS);

                // Seconds until start, negative once the shift has begun. startIn is the same
                // value truncated to minutes.
                final long startInSeconds = TimeUnit.SECONDS.convert(
                        DateUtils2.parse(shift.start_at, "yyyy-MM-dd HH:mm:ss").getTime() - new Date().getTime(), TimeUnit.MILLISECONDS);
                final long startIn = TimeUnit.MINUTES.convert(startInSeconds, TimeUnit.SECONDS);

                // A start still ahead shows "starts in" with the duration, for example 600 seconds
                // gives 10 minutes. A start already passed shows how late the worker is, using
                // startLate.
                if (startInSeconds >= 0) {
                    stateSubtext.setText(LocaleManager.translateWithArgs("Shift.Next.StartsInDuration", new String[]{"duration"}, new String[]{DateUtils2.formatDuration(startIn)}));
                } else {
                    stateSubtext.setText(DateUtils2.formatDuration(startLate) + " late for this shift");
                }

            } else {

                // No relevant clock in time
                stateDetail.setVisibility(View.VISIBLE);
                stateSubtext.setVisibility(View.VISIBLE);
                workerIcon.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
                clockInButton.setVisibility(View.INVISIBLE);
                stateTitle.setText(LocaleManager.translate("Common.FilledBy"));
                showAllText.setText("");
                stateSubtext.setText(positionText.getText());

            }

            // Both filled variants end here, binding the worker's avatar and name and hiding the
            // applicants grid.
            workerIcon.bindUser(shift.worker.name, shift.worker.avatar_url);
            stateDetail.setText(shift.worker.name);
            hideApplicantsGrid();
        } else if ((shift.interactions != null && shift.interactions.size() == 0) || shift.interactions == null) {

            actionBar.setAnimation(fadeInAnimation);
            actionBar.setVisibility(View.VISIBLE);
            actionRow.setVisibility(View.GONE);
            stateTitle.setText("");
            showAllText.setText("");
            acceptButton.setText(LocaleManager.translate("ShiftOpportunity.Manage.Action.InviteWorkers"));
            acceptButton.getLayoutParams().height = buttonHeight;
            acceptButton.setOnClickListener(inviteWorkersClickListener);
            actionBar.setBackgroundColor(Color.TRANSPARENT);

        } else {
            // Hides the action bar when none of the states above applies.
            actionBar.setVisibility(View.GONE);
        }

    }

    /**
     * Only changes visibility when the grid is currently visible.
     */
    public final void hideApplicantsGrid() {
        if (applicantsGrid.getVisibility() == View.VISIBLE) {
            applicantsGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh adapter every call, with the third argument being shift.slots, or 1 when
     * slots is null. It wires both "show all" and grid taps, so selection state starts empty after
     * each bind.
     */
    public final void showApplicantsGrid() {
        applicantsGrid.setVisibility(View.VISIBLE);
        showAllText.setText(LocaleManager.translate("Common.ShowAll"));
        showAllText.setOnClickListener(applicantsClickListener);

        applicantAdapter = new AvatarStripAdapter(this, shift.interactions, shift.slots == null ? 1 : shift.slots);
        applicantsGrid.setAdapter(applicantAdapter);
        applicantsGrid.setOnItemClickListener(applicantItemClickListener);
    }

    /**
     * Removes any earlier "WARNING_DIALOG" and adds the transaction to the back stack before
     * showing. The dialog receives an InteractionConfirmListener holding the same interactions the
     * failed accept sent.
     */
    public final void showComplianceWarning(final ComplianceRuleError complianceRuleError, final OSSInteractions interactions) {
        final String warningDialogTag = "WARNING_DIALOG";

        WarningsDialogFragment warningsDialog = WarningsDialogFragment.newInstance(complianceRuleError.warnings);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
        Fragment prev = getSupportFragmentManager().findFragmentByTag(warningDialogTag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        warningsDialog.clickListener = new InteractionConfirmListener(this, interactions);
        warningsDialog.show(ft, warningDialogTag);
    }

    /**
     * Request code 2. A RESULT_OK from the swap list reloads this shift.
     */
    public final View.OnClickListener swapListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent workerSwapsIntent = new Intent(ShiftDetailsActivity.this, WorkerShiftSwapList_.class);
            workerSwapsIntent.putExtra("ossShift", shift);
            startActivityForResult(workerSwapsIntent, 2);
        }
    };

    /**
     * Checks for a loaded shift before opening the pending swaps screen with request code 10.
     */
    public final View.OnClickListener swapPendingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (shift != null) {
                Intent swapListIntent = new Intent(ShiftDetailsActivity.this, OSSShiftSwapPendingActivity_.class);
                swapListIntent.putExtra("ossShift", shift);
                startActivityForResult(swapListIntent, 10);
            }
        }
    };

    /**
     * showApproveButton is true only when at least one interaction has status "applied". Request
     * code 4.
     */
    public final View.OnClickListener applicantsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent applicantsActivityIntent = new Intent(ShiftDetailsActivity.this, OSSShiftApplicantActivity_.class);
            applicantsActivityIntent.putExtra("ossShift", shift);
            applicantsActivityIntent.putExtra("showApproveButton", countAppliedInteractions() > 0);
            startActivityForResult(applicantsActivityIntent, 4);
        }
    };

    /**
     * Sends the same extras and request code 3 as the "invite workers" menu action.
     */
    public final View.OnClickListener inviteWorkersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent shiftInteractWorkerActivityIntent = new Intent(ShiftDetailsActivity.this, OSSInviteWorkerActivity_.class);
            shiftInteractWorkerActivityIntent.putExtra("guid", shift.id);
            shiftInteractWorkerActivityIntent.putExtra("startTime", shift.start_at);
            shiftInteractWorkerActivityIntent.putExtra("endTime", shift.end_at);
            startActivityForResult(shiftInteractWorkerActivityIntent, 3);
        }
    };

    /**
     * Only "applied" entries react to taps. Deselecting is always allowed. When maxCount is 1, a
     * new tap moves the single selection. Otherwise a new selection is added only while fewer than
     * maxCount are selected; with maxCount 2 and two selected, a third tap does nothing.
     */
    public final AdapterView.OnItemClickListener applicantItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (shift.interactions.get(position).status.equals("applied")) {
                if (applicantAdapter.selected[position]) {
                    applicantAdapter.selected[position] = false;
                    applicantAdapter.notifyDataSetChanged();
                } else {
                    if (applicantAdapter.maxCount == 1) {
                        Arrays.fill(applicantAdapter.selected, false);
                        applicantAdapter.selected[position] = true;
                        applicantAdapter.notifyDataSetChanged();
                    } else {
                        int checkedStaff = 0;
                        for (boolean aSelected : applicantAdapter.selected) {
                            if (aSelected) {
                                ++checkedStaff;
                            }
                        }
                        if (checkedStaff < applicantAdapter.maxCount) {
                            applicantAdapter.selected[position] = true;
                            applicantAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // check for animation
                int total = 0;
                for (boolean aSelected : applicantAdapter.selected) {
                    if (aSelected) {
                        ++total;
                    }
                }
                // One or more selected expands the button, with Single or Multiple text by count.
                // Zero selected collapses it.
                if (total > 0) {
                    if (total > 1) {
                        acceptButton.setText(LocaleManager.translate("Shift.Applicants.AcceptApplicant.Multiple"));
                    } else {
                        acceptButton.setText(LocaleManager.translate("Shift.Applicants.AcceptApplicant.Single"));
                    }
                    acceptButton.startAnimation(expandAnimator);
                } else {
                    acceptButton.startAnimation(collapseAnimator);
                }
            }
        }
    };

    /**
     * Any child returning RESULT_OK, whatever its request code, reloads the shift and also sets
     * RESULT_OK here, so this screen's caller refreshes too. Cancelled results change nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            loadShift();
        }
    }

    /**
     * The menu depends on the shift. A worker in a giveaway context gets edit, replacement, invite
     * and cancel. Any other worker gets edit, replacement and cancel. An unfilled shift gets edit,
     * assign, invite and cancel, except that a single auto-accept invitation drops assign and
     * invite. Before the shift loads, the tap is consumed without showing anything.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.options_button:
                if (shift != null) {
                    menuOptions.clear();
                    if (shift.worker != null && shift.context_type != null && shift.context_type.equals("giveaway")) {
                        menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Options.Edit"), "edit shift", R.drawable.ic_edit));
                        menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.FindReplacement.Title"), "find replacement", R.drawable.ic_replace_worker));
                        menuOptions.add(new OptionItem(LocaleManager.translate("ShiftOpportunity.Manage.Action.InviteWorkers"), "invite workers", R.drawable.ic_people));
                        menuOptions.add(new OptionItem(LocaleManager.translate("ShiftOpportunity.Manage.Action.CancelShift"), "cancel shift", R.drawable.ic_cross));
                    } else if (shift.worker != null) {
                        menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Options.Edit"), "edit shift", R.drawable.ic_edit));
                        menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.FindReplacement.Title"), "find replacement", R.drawable.ic_replace_worker));
                        menuOptions.add(new OptionItem(LocaleManager.translate("ShiftOpportunity.Manage.Action.CancelShift"), "cancel shift", R.drawable.ic_cross));
                    } else {
                        boolean sentInvitations = false;
                        int requestedInteractionCount = shift.interactions == null ? 0 : shift.interactions.size();
                        // Same single auto-accept invitation test that bindShiftDetails uses for
                        // the invited title.
                        if (requestedInteractionCount == 1 && shift.interactions.get(0).status.equalsIgnoreCase("invited")
                                && shift.interactions.get(0).auto_accept_shift) {
                            sentInvitations = true;
                        }
                        menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Options.Edit"), "edit shift", R.drawable.ic_edit));
                        if (!sentInvitations) {
                            menuOptions.add(new OptionItem(LocaleManager.translate("ShiftOpportunity.Manage.Action.AssignWorker"), "assign workers", R.drawable.ic_people));
                            menuOptions.add(new OptionItem(LocaleManager.translate("ShiftOpportunity.Manage.Action.InviteWorkers"), "invite workers", R.drawable.ic_people));
                        }
                        menuOptions.add(new OptionItem(LocaleManager.translate("ShiftOpportunity.Manage.Action.CancelShift"), "cancel shift", R.drawable.ic_cross));
                    }

                    FragmentManager fm = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
                    // Removes any earlier options dialog before showing the new one. onItemClick
                    // removes the one shown under this tag when an option is picked.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ContextMenuDialog contextMenuDialog = ContextMenuDialog.newInstance(
                            menuOptions,
                            ShiftDetailsActivity.this,
                            LocaleManager.translate("Common.Cancel"));

                    contextMenuDialog.show(ft, "OPTION_DIALOG");
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reapplies the white tint to the navigation icon each time the screen returns to the
     * foreground, as init does on first setup.
     */
    @Override
    public final void onResume() {
        super.onResume();
        toolbar.getNavigationIcon().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    }

}
