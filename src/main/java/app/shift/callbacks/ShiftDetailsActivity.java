package app.shift.callbacks;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import util.DateUtils2;

import network.ApiCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.WhoElseIsOnActivity_;
import com.telrolin.activity.profile.worker.OSSCompanyProfileActivity_;
import com.telrolin.activity.shift.OSSMapActivity_;
import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.activity.shift.worker.OSSShiftSwapList_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.TimelineEvent;
import com.telrolin.schedule.activity.SectionActivity_;
import com.telrolin.shift.activity.ShowShiftInteractionsActivity_;
import com.telrolin.shift.activity.WorkerShiftSwapList_;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import options.OptionItem;

import app.camera.util.FragmentTransactions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import retrofit2.Response;

/**
 * Screen for one shift, fetched with shiftId and interactionId. Each load replaces shift, picks a
 * layout and rebuilds every view, so buttons and labels always follow the latest server state. It
 * also receives overflow-menu choices through onItemClick2.
 */
public class ShiftDetailsActivity extends BaseActivity implements OptionsAdapter.OnItemClickListener {

    public final ApiClient2 apiClient = new ApiClient2();

    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView positionView;
    public OSSCustomFontTextView summaryView;
    public OSSCustomFontTextView companyView;
    public LinearLayout offsiteLayout;
    public OSSCustomFontTextView offsiteView;
    public OSSCustomFontTextView addressView;
    public ImageView statusImage;
    public OSSUserIcon userIcon;
    public LinearLayout primaryActionLayout;
    public LinearLayout actionsLayout;
    public Button declineButton;
    public OSSCustomFontTextView acceptLabel;
    public RelativeLayout overlayLayout;
    public OSSCustomFontTextView overlayTitleView;
    public OSSCustomFontTextView overlayMessageView;
    public ImageView autoAcceptImage;
    public RelativeLayout overlayTapLayout;
    public RelativeLayout swapInfoLayout;
    public RelativeLayout swapDetailsLayout;
    public RelativeLayout contentLayout;
    public LinearLayout swapOffsiteLayout;
    public LinearLayout shiftOffsiteLayout;
    public OSSCustomFontTextView swapLocationLabel;
    public OSSCustomFontTextView swapOffsiteView;
    public OSSCustomFontTextView swapAddressView;
    public OSSCustomFontTextView workerNameView;
    public OSSCustomFontTextView swapPositionView;
    public OSSCustomFontTextView myShiftLabel;
    public OSSCustomFontTextView shiftLocationLabel;
    public OSSCustomFontTextView shiftOffsiteView;
    public OSSCustomFontTextView shiftAddressView;
    public OSSCustomFontTextView shiftPositionLabel;
    public OSSCustomFontTextView shiftPositionView;
    public OSSCustomFontTextView positionLabel;
    public OSSCustomFontTextView startsView;
    public OSSCustomFontTextView startDateView;
    public OSSCustomFontTextView startDayView;
    public OSSCustomFontTextView startAmPmView;
    public OSSCustomFontTextView endsView;
    public OSSCustomFontTextView endTimeView;
    public OSSCustomFontTextView endAmPmView;
    public OSSCustomFontTextView locationLabel;
    public ImageView noteIcon;
    public OSSCustomFontTextView noteLabel;
    public RelativeLayout notesLayout;
    public OSSCustomFontTextView notesView;
    public RelativeLayout sectionsLayout;
    public OSSCustomFontTextView sectionsLabel;
    public OSSCustomFontTextView sectionsView;
    public OSSCustomFontTextView swapSectionsLabel;
    public OSSCustomFontTextView swapSectionsView;
    public OSSCustomFontTextView shiftSectionsLabel;
    public OSSCustomFontTextView shiftSectionsView;
    public OSSCustomFontTextView breaksLabel;
    public RelativeLayout breaksLayout;
    public OSSCustomFontTextView unpaidBreaksView;
    public RelativeLayout unpaidBreaksLayout;
    public OSSCustomFontTextView paidBreakLabel;
    public RelativeLayout paidBreaksLayout;
    public OSSCustomFontTextView paidBreaksView;
    public OSSCustomFontTextView postedByLabel;
    public OSSCustomFontTextView detailsLabel;

    /**
     * Height in pixels for the action row. Setting the row's layout height to this value shows the
     * row, and setting it to 0 collapses it.
     */
    public int actionRowHeight;

    public String shiftId;
    public String interactionId;
    /**
     * previousShift keeps the shift shown before the latest load, so loadShift can compare the old
     * auto-accept flag with the new status.
     */
    public OSSShift shift;
    public OSSShift previousShift;
    public OSSShift initialShift;
    /**
     * Index into shift.swaps used by the swap-invite layout, the swap address click and the swap
     * accept/decline listeners. It must be within shift.swaps.length whenever any of these run.
     */
    public int swapIndex;

    /**
     * menuOptions is rebuilt on every tap of menu_more. sectionNames is filled by splitSections
     * and read later by sectionsClickListener, so it holds whatever the last split produced.
     */
    public final ArrayList<OptionItem> menuOptions = new ArrayList<>();
    public final ArrayList<String> sectionNames = new ArrayList<>();
    public final ArrayList<String> swapSectionNames = new ArrayList<>();

    /**
     * Clears first so repeated renders never accumulate names, and a null input leaves the list
     * empty. StringTokenizer treats each character of the delimiter string as a separator and
     * skips empty tokens. With a delimiter of ',' the input "Bar,,Kitchen" gives two names, not
     * three.
     */
    public final void splitSections(String newSection) {

        sectionNames.clear();
        if (newSection != null) {
            StringTokenizer st = new StringTokenizer(newSection, getString(R.string.section_delimiter));

            while (st.hasMoreTokens()) {
                sectionNames.add(st.nextToken());
            }
        }
    }

    /**
     * Null or empty lists show the translated "None". Otherwise elements are joined with ", ", so
     * ["Bar", "Kitchen"] becomes "Bar, Kitchen".
     */
    public static String joinOrNone(ArrayList arrayList) {
        return (arrayList == null || arrayList.size() <= 0) ? LocaleManager.translate("Common.None") : TextUtils.join(", ", arrayList);
    }

    /**
     * One listener serves three address views and dispatches on view id. Main-shift views pass the
     * whole shift as "currentOSSShift", and the swap view passes only swaps[swapIndex] as
     * "swapOSSShift". A negative request code means the platform returns no result, so closing the
     * map never triggers a reload.
     */
    public final View.OnClickListener mapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.address_view_shift:
                case R.id.address_view: {
                    Intent intent = new Intent(ShiftDetailsActivity.this, OSSMapActivity_.class);
                    intent.putExtra("currentOSSShift", shift);
                    startActivityForResult(intent, -1);
                    return;
                }
                case R.id.address_view_swap: {
                    Intent intent = new Intent(ShiftDetailsActivity.this, OSSMapActivity_.class);
                    intent.putExtra("swapOSSShift", shift.swaps[swapIndex]);
                    startActivityForResult(intent, -1);
                    return;
                }
                default:
                    return;
            }
        }
    };

    /**
     * Posts a shift action. Only 200 and 204 count as success. On success RESULT_OK is set before
     * leaving, so the caller sees the change. action must be non-null, because a switch on a null
     * String throws.
     */
    public void sendAction(final String action) {
        setLoadingProgress(0, true);
        currentCall = apiClient.getApi().updateShiftStatus(shiftId, action, "");
        currentCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                if (response.code() == 200 || response.code() == 204) {
                    setResult(RESULT_OK);
                    switch (action) {
                        case "give_away":
                        case "cancel":
                        // These actions end this screen. Every other action stays and reloads, and
                        // loadShift ends the loading state itself.
                        case "decline":
                            setLoadingProgress(100, true);
                            onBackPressed();
                            break;
                        default:
                            if (action.equalsIgnoreCase("apply")) {
                                showSnackbar(coordinatorLayout, "Added to schedule");
                            }
                            loadShift();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                setLoadingProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            }
        });
    }

    /**
     * Used by the "cancel swap" and "cancel giveaway" options with "swap" and "give_away". Unlike
     * sendAction, success always reloads and stays on this screen.
     */
    public void sendSwapRequest(String action) {
        setLoadingProgress(0, true);
        currentCall = apiClient.getApi().applyShiftAlternative(shiftId, action);
        currentCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                if (response.code() == 200 || response.code() == 204) {
                    setResult(RESULT_OK);
                    loadShift();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                setLoadingProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            }
        });
    }

    /**
     * Posts an action with a body listing interaction ids. shift and shift.context_type must be
     * non-null when a success response arrives, because the result test calls equals on
     * context_type.
     */
    public void sendInteractionAction(final String action, final OSSInteractions interactions) {
        setLoadingProgress(0, true);
        currentCall = apiClient.getApi().updateShiftInteraction(shiftId, action, interactions);
        currentCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                if (response.code() == 200 || response.code() == 204) {

                    // Set the MORE_SWAP_OPTIONS result flag for the parent activity.
                    if (shift.context_type.equals("swap_invite") && action.equals("decline") && shift.swaps != null && shift.swaps.length > 1) {
                        // The result is true only when declining a swap invite while more than one
                        // swap exists. For example, 3 swaps gives true and 1 swap gives false.
                        // Every success sets the extra either way, so the parent can always read
                        // it.
                        setResult(RESULT_OK, new Intent().putExtra("MORE_SWAP_OPTIONS", true));
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("MORE_SWAP_OPTIONS", false));
                    }

                    switch (action) {
                        case "give_away":
                        case "cancel":
                        case "decline":
                            setLoadingProgress(100, true);
                            // Leaves only after the snackbar is dismissed, so the message is seen
                            // first. The dismiss event is ignored, so a timeout, a swipe or a
                            // replacement all lead back.
                            showSnackbarAction(coordinatorLayout, LocaleManager.translate("M.ShiftInvite.Sent.Msg"), new Snackbar.Callback() {
                                @Override
                                public void onShown(Snackbar snackbar) {

                                }

                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    onBackPressed();
                                }
                            });
                            break;
                        default:
                            loadShift();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                setLoadingProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            }
        });
    }

    /**
     * Fetches the shift, stores it and re-renders. A success response must carry a body, because
     * body() is dereferenced directly.
     */
    public void loadShift() {
        setLoadingProgress(0, true);

        currentCall = apiClient.getApi().getShift(shiftId, this.interactionId);
        currentCall.enqueue(new ApiCallback<OSSShift>() {
            @Override
            public void onResponse(Response<OSSShift> response) {
                // Saves the shift shown so far before it is replaced. On the first load this is
                // null, so no auto-accept dialog can appear.
                initialShift = previousShift = shift;
                shift = response.body().shift;
                setLoadingProgress(100, true);

                // The prior shift had auto-accept on, yet the server now reports "applied". This
                // dialog tells the user that approval is still needed. The null check keeps the
                // boxed Boolean from unboxing null.
                if (previousShift != null && previousShift.auto_accept_shift != null && previousShift.auto_accept_shift) {
                    if (shift.status != null && shift.status.equals("applied")) {
                        String title = LocaleManager.translate("Compliance.Warnings.ApprovalRequired");
                        String message = LocaleManager.translate("Compliance.Warnings.ShiftAcceptOverride");
                        String ok = LocaleManager.translate("Common.Ok");

                        AlertDialog.Builder builder = new AlertDialog.Builder(ShiftDetailsActivity.this);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton(ok, new DismissDialogListener());
                        builder.show();
                    }
                }
                renderShift();
            }

            @Override
            public void onFailure(ApiError apiError) {
                setLoadingProgress(100, true);

                // These two error keys mean the shift cannot be shown, so the screen closes once
                // the snackbar goes. Any other error keeps the screen open. getMessage() must be
                // non-null here.
                if (apiError.getMessage().equals("errors.shift_unavailable") || apiError.getMessage().equals("errors.user_not_allowed")) {
                    showSnackbarAction(coordinatorLayout, LocaleManager.translate(apiError.getMessage()), new Snackbar.Callback() {
                        @Override
                        public void onShown(Snackbar snackbar) {

                        }

                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            finish();
                        }
                    });
                } else {
                    showSnackbar(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                }
            }
        });
    }

    /**
     * renderShift computes swapInvited with the same condition, and its swap branch binds against
     * this layout. The two tests must stay identical. Before the first load shift is null, so the
     * plain layout is chosen.
     */
    public final void selectLayout() {
        if (shift != null && shift.status != null && (shift.status.equals("invited") || shift.status.equals("declined")) && shift.context_type != null && shift.context_type.equals("swap_invite")) {
            setContentView(R.layout.content_shift_swap_details);
        }
        else
            setContentView(R.layout.content_shift_details);
    }

    /**
     * Starts with setContentView, which replaces the whole view hierarchy. Toolbar and action bar
     * setup therefore repeat on every render.
     */
    public void renderShift() {
        selectLayout();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        String title = LocaleManager.translate("Shift.Details");
        titleView.setText(title);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // getDimension returns pixels as a float, and the cast truncates it, so 48.7 becomes 48.
        actionRowHeight = (int) getResources().getDimension(R.dimen.shift_details_action_row_button_height);
        sectionNames.clear();
        swapSectionNames.clear();
        // Makes onPrepareOptionsMenu re-check menu_more against the newly loaded shift.
        invalidateOptionsMenu();

        statusImage.setVisibility(View.VISIBLE);
        statusImage.setColorFilter(Color.WHITE);

        // Strings
        startsView.setText(LocaleManager.translate("Shift.Starts"));
        endsView.setText(LocaleManager.translate("Shift.Ends"));
        postedByLabel.setText(LocaleManager.translate("Common.PostedBy"));
        breaksLabel.setText(LocaleManager.translate("TA.Card.Breaks"));

        swapInfoLayout.setVisibility(View.GONE);
        sectionsLayout.setVisibility(View.GONE);

        summaryView.setText(shift.getStatusDescription(AppUtils.useAltPrefKey));

        companyView.setText(shift.company.name);

        // An empty or missing position title falls back to the skill name for skill_set_id.
        if (shift.position_title != null && !shift.position_title.equals(""))
            positionView.setText(shift.position_title);
        else
            positionView.setText(OSSSkillList.getSkillName(shift.skill_set_id));

        boolean swapInvited = false;
        if (shift.status != null) {
            swapInvited = (shift.status.equals("invited") || shift.status.equals("declined")) && shift.context_type != null && shift.context_type.equals("swap_invite");
        }

        // Swap-invite view. One side shows this shift and the other shows swaps[swapIndex], so
        // shift.swaps must be non-null. Times are parsed from "yyyy-MM-dd HH:mm:ss".
        if (swapInvited) {

            int statusImgHeight = (int) getResources().getDimension(R.dimen.shift_details_status_image_size_small);
            // Both sides get the small size, so the image stays square.
            statusImage.getLayoutParams().height = statusImgHeight;
            statusImage.getLayoutParams().width  = statusImgHeight;
            statusImage.setColorFilter(Color.GRAY);
            statusImage.setImageResource(R.drawable.worker_shift_details_swap_invite_status);

            workerNameView.setText(shift.worker.name);
            positionView.setText(shift.company.name);
            startDayView.setText(DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEE dd MMM"));
            startDayView.setAllCaps(true);
            startsView.setText(DateUtils2.formatTimeRange(shift.start_at, shift.end_at, "h:mm a"));
            endAmPmView.setText(DateUtils2.formatDate(shift.swaps[swapIndex].start_at, "yyyy-MM-dd HH:mm:ss", "EEE dd MMM"));
            endsView.setText(DateUtils2.formatTimeRange(shift.swaps[swapIndex].start_at, shift.swaps[swapIndex].end_at, "h:mm a"));

            endTimeView.setTypeface(null, Typeface.BOLD);
            startDayView.setTypeface(null, Typeface.BOLD);
            endAmPmView.setTypeface(null, Typeface.BOLD);

            myShiftLabel.setText(LocaleManager.translate("Shifts.Label.MyShift"));
            postedByLabel.setText(LocaleManager.translate("TA.Card.Breaks"));

            // The breaks row hides only when neither the swap nor this shift yields a break. If
            // either one has breaks, the row stays visible.
            boolean scheduleBreaksAvailable = bindBreaks(shift.swaps[swapIndex].timeline, this.breaksLabel, this.unpaidBreaksView);
            boolean shiftBreaksAvailable = bindBreaks(shift.timeline, this.postedByLabel, this.companyView);
            if (!scheduleBreaksAvailable && !shiftBreaksAvailable) {
                breaksLayout.setVisibility(View.GONE);
            } else
                breaksLayout.setVisibility(View.VISIBLE);

            companyView.setTextColor(ContextCompat.getColor(this, R.color.md_grey_600));
            actionsLayout.setVisibility(View.VISIBLE);
            actionsLayout.getLayoutParams().height = actionRowHeight;
            declineButton.setText(LocaleManager.translate("Common.Decline"));
            acceptLabel.setText(LocaleManager.translate("Shifts.Swap.AcceptSwap"));
            declineButton.setOnClickListener(declineSwapListener);
            primaryActionLayout.setOnClickListener(acceptSwapListener);

            swapInfoLayout.setVisibility(View.VISIBLE);
            sectionsLayout.setVisibility(View.VISIBLE);
            swapDetailsLayout.setVisibility(View.VISIBLE);

            positionLabel.setText(LocaleManager.translate("Shift.Position"));
            if (shift.position_title == null || shift.position_title.isEmpty())
                shiftPositionView.setText(shift.getDisplayTitle());
            else
                shiftPositionView.setText(shift.position_title);

            shiftPositionLabel.setText(LocaleManager.translate("Shift.Position"));
            if (shift.swaps[swapIndex].position_title == null || shift.swaps[swapIndex].position_title.isEmpty())
                swapPositionView.setText(shift.swaps[swapIndex].getDisplayTitle());
            else
                swapPositionView.setText(shift.swaps[swapIndex].position_title);

            swapLocationLabel.setText(LocaleManager.translate("Common.Location"));

            if (shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
                shiftOffsiteLayout.setVisibility(View.VISIBLE);
                shiftOffsiteView.setText(LocaleManager.translate("Common.Offsite"));
            } else {
                shiftOffsiteLayout.setVisibility(View.GONE);
            }
            shiftAddressView.setText(shift.address != null ? shift.address.label : "");
            if (shift.address != null) shiftAddressView.setOnClickListener(mapClickListener);

            shiftLocationLabel.setText(LocaleManager.translate("Common.Location"));

            if (shift.swaps[swapIndex].address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
                swapOffsiteLayout.setVisibility(View.VISIBLE);
                swapOffsiteView.setText(LocaleManager.translate("Common.Offsite"));
            } else {
                swapOffsiteLayout.setVisibility(View.GONE);
            }
            swapAddressView.setText(shift.swaps[swapIndex].address != null ? shift.swaps[swapIndex].address.label : "");
            if (shift.swaps[swapIndex].address != null) swapAddressView.setOnClickListener(mapClickListener);

            // The sections row hides only when both sides lack sections. Otherwise both columns
            // render, and a missing side shows "None".
            if (shift.sections == null && shift.swaps[swapIndex].sections == null) {
                sectionsLayout.setVisibility(View.GONE);
            } else {
                shiftSectionsLabel.setText(LocaleManager.translate("Common.Sections"));
                if (shiftSectionsLabel.getVisibility() == View.GONE || shiftSectionsLabel.getVisibility() == View.INVISIBLE) {
                    shiftSectionsLabel.setVisibility(View.VISIBLE);
                }
                shiftSectionsView.setMaxLines(2);
                shiftSectionsView.setEllipsize(TextUtils.TruncateAt.END);

                // Writes sectionNames, which sectionsClickListener sends later. Swap sections use
                // the same tokenizing rule but go into swapSectionNames.
                splitSections(shift.sections);
                shiftSectionsView.setText(joinOrNone(sectionNames));

                shiftSectionsView.setOnClickListener(sectionsClickListener);

                swapSectionsLabel.setText(LocaleManager.translate("Common.Sections"));
                if (swapSectionsLabel.getVisibility() == View.GONE || swapSectionsLabel.getVisibility() == View.INVISIBLE) {
                    swapSectionsLabel.setVisibility(View.VISIBLE);
                }
                swapSectionsView.setMaxLines(2);
                swapSectionsView.setEllipsize(TextUtils.TruncateAt.END);

                String newSwapSections = shift.swaps[swapIndex].sections;

                swapSectionNames.clear();
                if (newSwapSections != null) {
                    StringTokenizer st = new StringTokenizer(newSwapSections,
                        getString(R.string.section_delimiter));

                    while (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        swapSectionNames.add(s);
                    }
                }

                swapSectionsView.setText(joinOrNone(swapSectionNames));

                swapSectionsView.setOnClickListener(sectionsClickListener);
            }

        } else {
            // Every case other than a swap invite: accepted, invited, applied, opportunity or
            // missing status.
            noteLabel.setText(LocaleManager.translate("Common.Note"));
            noteIcon.setVisibility(View.VISIBLE);

            swapInfoLayout.setVisibility(View.VISIBLE);

            locationLabel.setText(LocaleManager.translate("Common.Location"));
            companyView.setOnClickListener(companyClickListener);

            if (shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
                offsiteLayout.setVisibility(View.VISIBLE);
                offsiteView.setText(LocaleManager.translate("Common.Offsite"));
            } else {
                offsiteLayout.setVisibility(View.GONE);
            }
            addressView.setText(shift.address != null ? shift.address.label : "");
            // The map opens only when a location exists. The address text comes from address and
            // is set either way.
            if (shift.location != null) addressView.setOnClickListener(mapClickListener);

            if (shift.sections == null) {
                sectionsLayout.setVisibility(View.GONE);
            } else {
                sectionsLabel.setText(LocaleManager.translate("Common.Sections"));
                sectionsLayout.setVisibility(View.VISIBLE);

                splitSections(shift.sections);
                sectionsView.setText(joinOrNone(sectionNames));

                sectionsView.setOnClickListener(sectionsClickListener);
            }

            breaksLabel.setText(LocaleManager.translate("TA.Card.Break.UnpaidBreak"));
            paidBreakLabel.setText(LocaleManager.translate("TA.Card.Break.PaidBreak"));

            statusImage.setImageResource(R.drawable.shift_status_18dp);

            //get the notes field
            if (shift.notes != null && shift.notes.length() > 0) {
                if (notesLayout.getVisibility() == View.GONE || notesLayout.getVisibility() == View.INVISIBLE) {
                    notesLayout.setVisibility(View.VISIBLE);
                }
                notesView.setText(shift.notes);
            } else {
                notesLayout.setVisibility(View.GONE);
            }

            // The start time is split across three views: a long date, a 12-hour "h:mm" clock, and
            // " a" with a leading space. In an English locale, 14:05 shows as "2:05" and " PM".
            if (shift.start_at != null) {
                startDateView.setText(DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMMM"));
                startDayView.setText(DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm"));
                startAmPmView.setAllCaps(true);
                startAmPmView.setText(DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", " a"));
            }

            if (shift.end_at != null) {
                // Null becomes 0 and is written back to the shift, so the switch on the boxed
                // Integer cannot unbox null. Values 2 and 4 replace the end clock with a
                // translated label, and any other value shows the time.
                if (shift.flexi_end_at == null) shift.flexi_end_at = 0;

                switch (shift.flexi_end_at) {
                    case 2:
                        endAmPmView.setAllCaps(true);
                        endAmPmView.setTypeface(null, Typeface.BOLD);
                        endTimeView.setText("");
                        endAmPmView.setAllCaps(false);
                        // getDimension already returns pixels, so the size is set in
                        // COMPLEX_UNIT_PX to avoid scaling it twice.
                        endAmPmView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
                        endAmPmView.setText(LocaleManager.translate("Shifts.EndOption.Value.Flexi"));
                        break;
                    case 4:
                        endAmPmView.setAllCaps(true);
                        endAmPmView.setTypeface(null, Typeface.BOLD);
                        endTimeView.setText("");
                        endAmPmView.setAllCaps(false);
                        endAmPmView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
                        endAmPmView.setText(LocaleManager.translate("Shifts.EndOption.Value.Close"));
                        break;
                    default:
                        endTimeView.setText(DateUtils2.formatDate(shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm"));
                        endAmPmView.setText(DateUtils2.formatDate(shift.end_at, "yyyy-MM-dd HH:mm:ss", " a"));
                        endAmPmView.setTextSize(COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                        endAmPmView.setAllCaps(true);
                }
            }

            // The character check only decides whether to parse at all. parseTimeline still throws
            // on a malformed block. Durations are counted per kind in first-seen order. For
            // example, "60w|15u|120w|15u|30p" gives unpaid "2 x 15" and paid "1 x 30", each
            // followed by the short minute label.
            if (shift.timeline != null && !shift.timeline.isEmpty() && (shift.timeline.contains("p") || shift.timeline.contains("u"))) {

                ArrayList<TimelineEvent> events = parseTimeline(shift.timeline);
                LinkedHashMap<Integer, Integer> unpaidBreaks = new LinkedHashMap<Integer, Integer>();
                LinkedHashMap<Integer, Integer> paidBreaks = new LinkedHashMap<Integer, Integer>();

                for (TimelineEvent event : events) {
                    if (event.event.equals("unpaid_break")) {
                        unpaidBreaks.put(event.duration, unpaidBreaks.get(event.duration) == null ? 1 : unpaidBreaks.get(event.duration) + 1);
                    }
                    if (event.event.equals("paid_break")) {
                        paidBreaks.put(event.duration, paidBreaks.get(event.duration) == null ? 1 : paidBreaks.get(event.duration) + 1);
                    }
                }

                StringBuilder builder = new StringBuilder();

                if (unpaidBreaks.size() > 0) {
                    Iterator it = unpaidBreaks.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        builder.append(pair.getValue() + " x " + pair.getKey() + LocaleManager.translate("Common.Duration.Minute.Short"));

                        // A separator goes only between entries, so the text has no trailing blank
                        // line.
                        if (it.hasNext())
                            builder.append(System.getProperty("line.separator"));
                    }

                    unpaidBreaksView.setText(builder);
                    unpaidBreaksLayout.setVisibility(View.VISIBLE);
                } else {
                    unpaidBreaksLayout.setVisibility(View.GONE);
                }

                StringBuilder paidBuilder = new StringBuilder();

                if (paidBreaks.size() > 0) {
                    Iterator it = paidBreaks.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        paidBuilder.append(pair.getValue() + " x " + pair.getKey() + LocaleManager.translate("Common.Duration.Minute.Short"));

                        if (it.hasNext())
                            paidBuilder.append(System.getProperty("line.separator"));
                    }

                    paidBreaksView.setText(paidBuilder);
                    paidBreaksLayout.setVisibility(View.VISIBLE);
                } else {
                    paidBreaksLayout.setVisibility(View.GONE);
                }
            } else {
                unpaidBreaksLayout.setVisibility(View.GONE);
                paidBreaksLayout.setVisibility(View.GONE);
            }

            // The action row starts collapsed, and only the invited and no-worker branches open it
            // again.
            actionsLayout.getLayoutParams().height = 0;

            // An accepted shift can show an overlay for a pending swap or giveaway. Other contexts
            // collapse the overlay.
            if (shift.status != null && shift.status.equals("accepted")) {

                overlayMessageView.setMaxLines(2);

                if (shift.context_type != null && (shift.context_type.equals("swap") || shift.context_type.equals("swap_pending"))) {
                    overlayLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    overlayLayout.setVisibility(View.VISIBLE);

                    overlayTitleView.setText(LocaleManager.translate("Shift.StateOverlay.Swap.Requested"));
                    // shift.swaps must be non-null in swap contexts, because its length supplies
                    // the "count" argument.
                    overlayMessageView.setText(LocaleManager.translateWithArgs("Shift.StateOverlay.Swap.WorkerNominated", new String[]{"count"}, new String[]{String.valueOf(shift.swaps.length)}));

                    userIcon.setBackground(ContextCompat.getColor(this, R.color.shift_status_orange));
                    userIcon.setImage(R.drawable.worker_shift_details_swap_invite_status);

                    overlayTapLayout.setOnClickListener(swapListClickListener);

                } else if (shift.context_type != null && shift.context_type.equals("giveaway")) {

                    overlayLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    overlayLayout.setVisibility(View.VISIBLE);
                    actionsLayout.getLayoutParams().height = 0;

                    overlayTitleView.setText(LocaleManager.translate("Shift.StateOverlay.Drop.Requested"));

                    userIcon.setBackground(ContextCompat.getColor(this, R.color.shift_status_orange));
                    userIcon.setImage(R.drawable.shift_status_famale_delete_24dp);

                    // With no nominees there is only a success message and no tap target. With
                    // nominees, the overlay shows the count and a tap opens the interactions list.
                    if (shift.interactions == null || shift.interactions.size() < 1) {
                        overlayMessageView.setText(LocaleManager.translate("Shifts.Giveaway.Requested.Success"));
                        noteIcon.setVisibility(View.INVISIBLE);
                    } else {
                        overlayMessageView.setText(LocaleManager.translateWithArgs("Shift.StateOverlay.Drop.WorkerNominated", new String[]{"count"}, new String[]{String.valueOf(shift.interactions.size())}));
                        overlayTapLayout.setOnClickListener(interactionsClickListener);
                    }
                }
                else {
                    overlayLayout.getLayoutParams().height = 0;
                    actionsLayout.getLayoutParams().height = 0;
                }

            } else if (shift.status != null && shift.status.equals("invited")) {
                // An invited shift shows the action row. With auto-accept, the labels read
                // Decline/Accept. Otherwise they read Ignore/Apply. Either way, the primary button
                // applies and the secondary cancels the interaction.
                overlayLayout.getLayoutParams().height = 0;
                actionsLayout.setVisibility(View.VISIBLE);
                actionsLayout.getLayoutParams().height = actionRowHeight;

                if (shift.context_type != null && shift.context_type.equals("giveaway")) {
                    if (shift.auto_accept_shift != null && shift.auto_accept_shift) {
                        autoAcceptImage.setVisibility(View.VISIBLE);
                        autoAcceptImage.setImageResource(R.drawable.shift_status_check_circle_24dp);
                        autoAcceptImage.setColorFilter(ContextCompat.getColor(this, R.color.shift_status_green));
                        autoAcceptImage.setBackgroundResource(R.drawable.circle_white);
                        declineButton.setText(LocaleManager.translate("Common.Decline"));
                        acceptLabel.setText(LocaleManager.translate("Shifts.Opportunity.AcceptShift"));
                    } else {
                        declineButton.setText(LocaleManager.translate("Common.Ignore"));
                        acceptLabel.setText(LocaleManager.translate("Common.Apply"));
                    }
                    declineButton.setOnClickListener(cancelInteractionListener);
                    primaryActionLayout.setOnClickListener(applyClickListener);

                } else if (shift.context_type != null && shift.context_type.equals("shift")) {
                    if (shift.auto_accept_shift != null && shift.auto_accept_shift) {
                        autoAcceptImage.setVisibility(View.VISIBLE);
                        autoAcceptImage.setImageResource(R.drawable.shift_status_check_circle_24dp);
                        autoAcceptImage.setColorFilter(ContextCompat.getColor(this, R.color.shift_status_green));
                        autoAcceptImage.setBackgroundResource(R.drawable.circle_white);
                        declineButton.setText(LocaleManager.translate("Common.Decline"));
                        acceptLabel.setText(LocaleManager.translate("Common.Accept"));
                    } else {
                        declineButton.setText(LocaleManager.translate("Common.Ignore"));
                        acceptLabel.setText(LocaleManager.translate("Common.Apply"));
                    }
                    declineButton.setOnClickListener(cancelInteractionListener);
                    primaryActionLayout.setOnClickListener(applyClickListener);
                }
            } else if (shift.worker == null || shift.status == null) {
                if (shift.status != null && shift.status.equals("applied")) {
                    actionsLayout.getLayoutParams().height = 0;
                } else if (shift.status != null && shift.status.equals("invited")) {
                    actionsLayout.setVisibility(View.VISIBLE);
                    actionsLayout.getLayoutParams().height = actionRowHeight;
                    if (shift.auto_accept_shift != null && shift.auto_accept_shift) {
                        autoAcceptImage.setVisibility(View.VISIBLE);
                        autoAcceptImage.setImageResource(R.drawable.shift_status_check_circle_24dp);
                        autoAcceptImage.setColorFilter(ContextCompat.getColor(this, R.color.shift_status_green));
                        autoAcceptImage.setBackgroundResource(R.drawable.circle_white);
                        declineButton.setText(LocaleManager.translate("Common.Decline"));
                        acceptLabel.setText(LocaleManager.translate("Shifts.Opportunity.AcceptShift"));
                    } else {
                        declineButton.setText(LocaleManager.translate("Common.Ignore"));
                        acceptLabel.setText(LocaleManager.translate("Common.Apply"));
                    }
                    declineButton.setOnClickListener(cancelClickListener);
                    primaryActionLayout.setOnClickListener(applyClickListener);
                } else {
                    // Single-button form. The primary button is hidden, and the decline button is
                    // relabeled and wired to apply.
                    actionsLayout.setVisibility(View.VISIBLE);
                    actionsLayout.getLayoutParams().height = actionRowHeight;
                    primaryActionLayout.setVisibility(View.GONE);
                    declineButton.setText(LocaleManager.translate("Shifts.Opportunity.ApplyForThisShift"));
                    declineButton.setOnClickListener(applyClickListener);
                }
            }
        }
    }

    /**
     * Writes break counts into breaksP and returns true only when at least one paid or unpaid
     * break was written. A null, empty or p/u-free timeline makes both views INVISIBLE, so they
     * keep their space. Paid lines come first, then unpaid. Every line, the last included, ends
     * with a separator. For example, "30p|15u|15u" gives "1 x 30… (Paid)" and then "2 x 15…
     * (Unpaid)".
     */
    public static boolean bindBreaks(String timeline, OSSCustomFontTextView label, OSSCustomFontTextView breaksP) {

        boolean isItABreak = true;

        if (timeline != null && !timeline.isEmpty() && (timeline.contains("p") || timeline.contains("u"))) {
            ArrayList<TimelineEvent> events = parseTimeline(timeline);
            LinkedHashMap<Integer, Integer> unpaidBreaks = new LinkedHashMap<Integer, Integer>();
            LinkedHashMap<Integer, Integer> paidBreaks = new LinkedHashMap<Integer, Integer>();

            for (TimelineEvent event : events) {
                if (event.event.equals("unpaid_break")) {
                    unpaidBreaks.put(event.duration, unpaidBreaks.get(event.duration) == null ? 1 : unpaidBreaks.get(event.duration) + 1);
                }
                if (event.event.equals("paid_break")) {
                    paidBreaks.put(event.duration, paidBreaks.get(event.duration) == null ? 1 : paidBreaks.get(event.duration) + 1);
                }
            }

            SpannableStringBuilder unpaidBuilder = new SpannableStringBuilder();

            if (unpaidBreaks.size() > 0) {
                Iterator it = unpaidBreaks.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    unpaidBuilder.append(pair.getValue() + " x " + pair.getKey() + LocaleManager.translate("Common.Duration.Minute.Short") + " (" + LocaleManager.translate("Common.Break.Unpaid") + ")");
                    unpaidBuilder.append(System.getProperty("line.separator"));
                }
                // The bold span covers only the unpaid text. SPAN_EXCLUSIVE_EXCLUSIVE keeps it
                // from growing over later appends.
                unpaidBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, unpaidBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            SpannableStringBuilder paidBuilder = new SpannableStringBuilder();

            if (paidBreaks.size() > 0) {
                Iterator it = paidBreaks.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    paidBuilder.append(pair.getValue() + " x " + pair.getKey() + LocaleManager.translate("Common.Duration.Minute.Short") + " (" + LocaleManager.translate("Common.Break.Paid") + ")");
                    paidBuilder.append(System.getProperty("line.separator"));
                }
                paidBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, paidBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Appending one SpannableStringBuilder to another copies its spans, so the unpaid part
            // stays bold after the join.
            paidBuilder.append(unpaidBuilder);

            if (!paidBuilder.toString().isEmpty()) {
                label.setText(LocaleManager.translate("TA.Card.Breaks"));
                label.setVisibility(View.VISIBLE);
                breaksP.setVisibility(View.VISIBLE);
                breaksP.setText(paidBuilder);

            } else
                isItABreak = false;
        } else {
            label.setVisibility(View.INVISIBLE);
            breaksP.setVisibility(View.INVISIBLE);
            isItABreak = false;
        }
        return isItABreak;
    }

    // Blocks are separated by '|'; each is a duration followed by a type letter (w = work, p = paid break, u = unpaid break).
    public static ArrayList<TimelineEvent> parseTimeline(final String input) {

        final String[] blocks = input.split("\\|");

        ArrayList<TimelineEvent> events = new ArrayList<>();

        for (String block : blocks) {
            final TimelineEvent event = new TimelineEvent();
            event.duration = Integer.parseInt(block.substring(0, block.length() - 1));
            char lastChar = block.charAt(block.length() - 1);

            if (lastChar == 'w') {
                event.event = "work";
            } else if (lastChar == 'p') {
                event.event = "paid_break";
            } else if (lastChar == 'u') {
                event.event = "unpaid_break";
            }
            events.add(event);
        }
        return events;
    }

    /**
     * Opens the company profile with company.id as "connectionId". Request code -1 means no result
     * comes back.
     */
    public final View.OnClickListener companyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ShiftDetailsActivity.this, OSSCompanyProfileActivity_.class);
            intent.putExtra("connectionId", shift.company.id);
            startActivityForResult(intent, -1);
        }
    };

    public final View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendAction("apply");
        }
    };

    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendAction("cancel");
        }
    };

    /**
     * Request code 2 is non-negative, so a RESULT_OK from the swap list reaches onActivityResult
     * and reloads.
     */
    public final View.OnClickListener swapListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(ShiftDetailsActivity.this, WorkerShiftSwapList_.class);
            i.putExtra("ossShift", shift);
            startActivityForResult(i, 2);
        }
    };

    /**
     * Request code 1 lets a RESULT_OK from the interactions screen trigger a reload.
     */
    public final View.OnClickListener interactionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(ShiftDetailsActivity.this, ShowShiftInteractionsActivity_.class);
            i.putExtra("ossShift", shift);
            startActivityForResult(i, 1);
        }
    };

    /**
     * Cancels this shift's own interaction through sendInteractionAction, which leaves the screen
     * after its snackbar.
     */
    public final View.OnClickListener cancelInteractionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OSSInteractions interactions = new OSSInteractions();
            interactions.interactions = new ArrayList<>();
            interactions.interactions.add(shift.interaction_id);
            sendInteractionAction("cancel", interactions);
        }
    };

    /**
     * Opens the section list read-only. The same list goes in as both all sections and selected
     * ones, so every entry shows as selected.
     */
    public final View.OnClickListener sectionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ShiftDetailsActivity.this, SectionActivity_.class);
            intent.putExtra("sections", sectionNames);
            intent.putExtra("selectedSections", sectionNames);
            intent.putExtra("isNotClickable", true);
            startActivityForResult(intent, -1);
        }
    };

    /**
     * Accept and decline send the id of swaps[swapIndex]. A decline also goes through the
     * MORE_SWAP_OPTIONS result logic.
     */
    public final View.OnClickListener acceptSwapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OSSInteractions interactions = new OSSInteractions();
            interactions.interactions = new ArrayList<>();
            interactions.interactions.add(shift.swaps[swapIndex].id);
            sendInteractionAction("accept_swap", interactions);
        }
    };

    public final View.OnClickListener declineSwapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OSSInteractions interactions = new OSSInteractions();
            interactions.interactions = new ArrayList<>();
            interactions.interactions.add(shift.swaps[swapIndex].id);
            sendInteractionAction("decline", interactions);
        }
    };

    /**
     * When no shift is held yet, the plain layout goes up until the first load finishes. Otherwise
     * the held shift renders at once, and shiftId and interactionId are taken from it so later
     * reloads fetch the same shift.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (initialShift == null) {
            selectLayout();
            loadShift();
        } else {
            shift = initialShift;
            shiftId = shift.id;
            interactionId = shift.interaction_id;
            renderShift();
        }
    }

    /**
     * menu_more shows when status and context_type are present, status is neither "opportunity"
     * nor "invited", and permissions exist. In addition, one of the three flags must be null or
     * true: all false hides it, and a null swap flag shows it. With no shift the menu is left
     * untouched. The menu must contain menu_more.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        if (shift != null) {
            MenuItem actionItem = menu.findItem(R.id.menu_more);
            if (shift.status != null && !shift.status.equals("opportunity") &&
                shift.context_type != null && !shift.status.equals("invited")) {

                if (shift.permissions != null) {
                    if (shift.permissions.shift_swap_request == null ||
                        shift.permissions.shift_giveaway_request == null ||
                        shift.permissions.allow_view_roster == null) {
                        actionItem.setVisible(true);
                    } else {
                        if (shift.permissions.shift_swap_request || shift.permissions.shift_giveaway_request || shift.permissions.allow_view_roster) {
                            actionItem.setVisible(true);
                        } else {
                            actionItem.setVisible(false);
                        }
                    }
                } else {
                    actionItem.setVisible(false);
                }

            } else {
                actionItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Options depend on status. "accepted" offers the roster when allowed, then either cancel for
     * a pending swap/giveaway or requests by permission. "applied" offers cancelling the
     * application. The action strings must match the cases in onItemClick2.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_more:
                if (shift != null) {
                    menuOptions.clear();

                    if (shift.status != null) {
                        switch (shift.status) {
                            case "accepted":

                                if (shift.permissions != null && shift.permissions.allow_view_roster != null && shift.permissions.allow_view_roster) {
                                    menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Options.WhoIsOn"), "who else is on", R.drawable.shift_status_wiio_24dp));
                                }

                                if (shift.context_type != null) {
                                    switch (shift.context_type) {
                                        case "swap":
                                        case "swap_pending":
                                            menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Swap.CancelSwap"), "cancel swap", R.drawable.shift_status_42_36dp));
                                            break;
                                        case "giveaway":
                                            menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Giveaway.CancelGiveaway"), "cancel giveaway", R.drawable.shift_status_42_36dp));
                                            break;
                                        default:
                                            if (shift.permissions != null &&
                                                shift.permissions.shift_giveaway_request != null &&
                                                shift.permissions.shift_swap_request != null &&
                                                shift.permissions.shift_giveaway_request && shift.permissions.shift_swap_request) {
                                                menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Swap.Giveaway.Shift"), "request giveaway", R.drawable.shift_status_23_24dp));
                                                menuOptions.add(new OptionItem(LocaleManager.translate("Shift.Swap"), "request swap", R.drawable.shift_status_52_24dp));
                                            } else if (shift.permissions != null && shift.permissions.shift_giveaway_request != null && shift.permissions.shift_giveaway_request) {
                                                menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.Swap.Giveaway.Shift"), "request giveaway", R.drawable.shift_status_23_24dp));
                                            } else if (shift.permissions != null && shift.permissions.shift_swap_request != null && shift.permissions.shift_swap_request)
                                                menuOptions.add(new OptionItem(LocaleManager.translate("Shift.Swap"), "request swap", R.drawable.shift_status_52_24dp));
                                            break;
                                    }
                                }

                                break;
                            case "declined":
                                if (shift.context_type != null && shift.context_type.equals("swap_invite")) {
                                }
                                break;
                            case "applied":
                                menuOptions.add(new OptionItem(LocaleManager.translate("Shifts.CancelApplication"), "cancel application", R.drawable.shift_status_42_36dp));
                                break;
                            default:
                                break;
                        }
                    }

                    // With no options no dialog opens, but the tap is still reported as handled.
                    if (menuOptions.size() > 0) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // The old dialog is removed in the same transaction that shows the new
                        // one. Showing a DialogFragment with a transaction commits it, so only one
                        // "OPTION_DIALOG" exists.
                        FragmentTransaction fragmentTransaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
                        if (oldFragment != null) {
                            fragmentTransaction.remove(oldFragment);
                        }
                        ContextMenuDialog dialog = ContextMenuDialog.newInstance(menuOptions, this, LocaleManager.translate("Common.Cancel"));
                        dialog.show(fragmentTransaction, "OPTION_DIALOG");
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child returning RESULT_OK passes RESULT_OK up
        // and reloads. Children started with -1 never arrive here.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadShift();
        }
    }

    @Override
    public final void onItemClick2(OptionItem option) {
        // Closes the option dialog first. The removal is committed only when one is found.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
            fragmentTransaction.commit();
        }

        switch (option.action) {
            case "who else is on":

                Intent intent = new Intent(this, WhoElseIsOnActivity_.class);
                intent.putExtra("startingDate", shift.start_at);
                intent.putExtra("scheduleId", shift.owner.id);
                intent.putExtra("positionTitle", shift.getDisplayTitle());
                startActivityForResult(intent, -1);
                break;
            // Goes through sendInteractionAction with "cancel", so this screen closes after the
            // snackbar.
            case "cancel application":
                OSSInteractions interactions = new OSSInteractions();
                interactions.interactions = new ArrayList<>();
                interactions.interactions.add(shift.interaction_id);
                this.sendInteractionAction("cancel", interactions);
                break;
            case "request giveaway":

                intent = new Intent(this, OSSGiveAwayInviteActivity_.class);
                intent.putExtra("guid", shift.id);
                // Request code 8 is non-negative, so a successful giveaway reloads through
                // onActivityResult.
                startActivityForResult(intent, 8);
                break;
            case "request swap":

                intent = new Intent(this, OSSShiftSwapList_.class);
                intent.putExtra("guid", shift.id);
                startActivityForResult(intent, 1);
                break;
            case "cancel swap":
                // Cancelling sends the request type itself: "swap" here, "give_away" below. On
                // success the screen stays and reloads.
                this.sendSwapRequest("swap");
                break;
            case "cancel giveaway":
                this.sendSwapRequest("give_away");
                break;
            default:
                break;
        }
    }

}
