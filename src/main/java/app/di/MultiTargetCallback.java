/*
 * Routes the result of one API call back to the object that started it. The constructor stores a
 * target and an integer kind, and onFailure and onResponse both switch on that kind to cast the
 * target to the matching fragment, activity or String. Kinds 0 to 13 each name one target type,
 * and any other kind is treated as a location search screen. Failures mostly show the error
 * message passed through LocaleManager.translate and call the target's loading method. Successes
 * copy server data into the target or into the shared SessionManager singleton, then refresh
 * views, set an activity result or move to another screen. The kind must match the target's class,
 * because branches that use the target cast it without checking.
 */
package app.di;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import network.ApiCallback;
import app.chat.board.BoardFragment;
import kotlin.jvm.internal.Intrinsics;
import app.messageboard.ui.OptionsAdapter;
import app.model.User2;
import app.payroll.CompanyDetailFragment;
import app.profile.PrivacyFragmentBase;
import app.profile2.PrivacySettingsFragment;
import app.runnables.BaseWeeklyScheduleFragment;
import app.shifts.opportunities.OpportunitiesBaseFragment;
import app.timeoff.TimeOffEditActivity;
import util.DateUtils2;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.shift.employer.InviteWorkerActivity;
import com.telrolin.activity.shift.worker.GiveAwayInviteBase;
import com.telrolin.activity.shift.worker.ShiftSwapActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.BoardSetting;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.telrolin.rest.model.payroll.OnboardLink;
import com.telrolin.rest.model.schedule.OSSTimeOffConflictsOverlapsList;
import com.telrolin.shift.ShiftDetailsActivity;
import com.telrolin.shift.activity.ShiftApplicantsActivity;
import com.telrolin.sign_up_login.activity.LocationSearchActivity;
import com.telrolin.timeoff.activity.employer.OSSEmployerTimeOffDetailActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Response;

public final class MultiTargetCallback extends ApiCallback {
    /**
     * Chooses the branch in both handlers, and so the class the target is cast to. It is fixed in
     * the constructor.
     */
    public final int kind;
    /**
     * The object the result is delivered to: a fragment or activity for most kinds, and the
     * session key String for kind 7. If its type does not agree with kind, the cast in the chosen
     * branch throws ClassCastException.
     */
    public final Object target;

    /**
     * Arguments are the target first, then the kind.
     */
    public MultiTargetCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // Unused no-op failure handler.
    private final void ignoreFailure(ApiError apiError) {}

    /**
     * Handles a failed call. Each branch shows the error's message through
     * LocaleManager.translate, except kind 6, which shows the error object itself, and kind 7,
     * which does nothing.
     */
    @Override
    public final void onFailure(ApiError apiError) {
        switch (this.kind) {
            case 0:
                ProfileEditBaseFragment profileEditBaseFragment = (ProfileEditBaseFragment) this.target;
                profileEditBaseFragment.showError(profileEditBaseFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                profileEditBaseFragment.setLoadingState(100, true);
                return;
            case 1:
                // Kind 1 passes false as the second setLoadingState argument in both handlers,
                // where the other fragment kinds pass true.
                BaseWeeklyScheduleFragment baseWeeklyScheduleFragment = (BaseWeeklyScheduleFragment) this.target;
                baseWeeklyScheduleFragment.setLoadingState(100, false);
                baseWeeklyScheduleFragment.showError(baseWeeklyScheduleFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 2:
                TimeOffEditActivity timeOffEditActivity = (TimeOffEditActivity) this.target;
                timeOffEditActivity.setLoading(100, true);
                timeOffEditActivity.showSnackbar(timeOffEditActivity.rootLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 3:
                BoardFragment boardFragment = (BoardFragment) this.target;
                boardFragment.showError(boardFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                boardFragment.setLoadingState(100, true);
                return;
            case 4:
                PrivacyFragmentBase privacyFragmentBase = (PrivacyFragmentBase) this.target;
                privacyFragmentBase.showError(privacyFragmentBase.layout, LocaleManager.translate(apiError.getMessage()));
                privacyFragmentBase.setLoadingState(100, true);
                return;
            case 5:
                PrivacySettingsFragment privacySettingsFragment = (PrivacySettingsFragment) this.target;
                privacySettingsFragment.showError(privacySettingsFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                privacySettingsFragment.setLoadingState(100, true);
                return;
            case 6:
                // This branch logs the error and shows String.valueOf(apiError) instead of a
                // translated message.
                Log.e("Error", "failure: " + apiError);
                CompanyDetailFragment companyDetailFragment = (CompanyDetailFragment) this.target;
                // A Toast needs a Context, so it is skipped when the fragment has none. The
                // showProgress call below runs either way.
                if (companyDetailFragment.getContext() != null) {
                    Toast.makeText(companyDetailFragment.getContext(), String.valueOf(apiError), Toast.LENGTH_LONG).show();
                }
                companyDetailFragment.showProgress(100);
                return;
            // Kind 7 carries a String rather than a screen, so a failed call has nothing to
            // update.
            case 7:
                return;
            case 8:
                // Kinds 8 to 12 share one shape: setLoading first, then the translated message as
                // a snackbar in the screen's coordinatorLayout.
                InviteWorkerActivity inviteWorkerActivity = (InviteWorkerActivity) this.target;
                inviteWorkerActivity.setLoading(100, true);
                inviteWorkerActivity.showSnackbar(inviteWorkerActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 9:
                GiveAwayInviteBase giveAwayInviteBase = (GiveAwayInviteBase) this.target;
                giveAwayInviteBase.setLoading(100, true);
                giveAwayInviteBase.showSnackbar(giveAwayInviteBase.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 10:
                ShiftSwapActivity shiftSwapActivity = (ShiftSwapActivity) this.target;
                shiftSwapActivity.setLoading(100, true);
                shiftSwapActivity.showSnackbar(shiftSwapActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 11:
                ShiftDetailsActivity shiftDetailsActivity = (ShiftDetailsActivity) this.target;
                shiftDetailsActivity.setLoading(100, true);
                shiftDetailsActivity.showSnackbar(shiftDetailsActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 12:
                ShiftApplicantsActivity shiftApplicantsActivity = (ShiftApplicantsActivity) this.target;
                shiftApplicantsActivity.setLoading(100, true);
                shiftApplicantsActivity.showSnackbar(shiftApplicantsActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
            case 13:
                OpportunitiesBaseFragment opportunitiesBaseFragment = (OpportunitiesBaseFragment) this.target;
                opportunitiesBaseFragment.showError(opportunitiesBaseFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                opportunitiesBaseFragment.setLoadingState(100, true);
                return;
            // Reached by any kind outside 0 to 13, negative values included.
            default:
                LocationSearchActivity locationSearchActivity = (LocationSearchActivity) this.target;
                locationSearchActivity.showSnackbar(locationSearchActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                locationSearchActivity.setLoading(100, true);
                return;
        }
    }

    /**
     * Handles a successful call. Branches that read the body cast it to the model type their kind
     * expects, for example OSSShiftList for kinds 1 and 13 and Board for kind 3.
     */
    @Override
    public final void onResponse(Response response) {
        switch (this.kind) {
            case 0:
                // The loading state is updated before onSaved runs.
                ProfileEditBaseFragment profileEditBaseFragment = (ProfileEditBaseFragment) this.target;
                profileEditBaseFragment.setLoadingState(100, true);
                profileEditBaseFragment.onSaved();
                return;
            case 1:
                BaseWeeklyScheduleFragment baseWeeklyScheduleFragment = (BaseWeeklyScheduleFragment) this.target;
                baseWeeklyScheduleFragment.setLoadingState(100, false);
                // The grouping is skipped when the fragment is no longer attached, but
                // setLoadingState above has already run.
                if (baseWeeklyScheduleFragment.isAdded()) {
                    // Group the shifts by their start day
                    for (OSSShift shift : ((OSSShiftList) response.body()).shifts) {
                        // start_at is reformatted from date-and-time form to its day part. Two
                        // shifts that start at different hours of the same day therefore share one
                        // key and one list.
                        String dateKey = DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                        // The map belongs to the fragment and is appended to, not replaced, so
                        // entries already in it stay.
                        HashMap<String, List<OSSShift>> shiftsByDate = baseWeeklyScheduleFragment.shiftsByDate;
                        List<OSSShift> list = shiftsByDate.get(dateKey);
                        // The first shift seen for a day creates that day's list.
                        if (list == null) {
                            list = new ArrayList<>();
                            shiftsByDate.put(dateKey, list);
                        }
                        list.add(shift);
                    }
                    // renderWeek runs once, after every shift has been placed.
                    baseWeeklyScheduleFragment.renderWeek();
                    return;
                }
                return;
            case 2:
                TimeOffEditActivity timeOffEditActivity = (TimeOffEditActivity) this.target;
                timeOffEditActivity.setLoading(100, true);
                // Conflicts and overlaps from the response are copied into new lists on the
                // time-off object before it is put in the intent, so the detail screen receives
                // them with it.
                timeOffEditActivity.timeOff.conflicts = new ArrayList<>(((OSSTimeOffConflictsOverlapsList) response.body()).conflicts);
                timeOffEditActivity.timeOff.overlaps = new ArrayList<>(((OSSTimeOffConflictsOverlapsList) response.body()).overlaps);
                int i = OSSEmployerTimeOffDetailActivity_.FLAG_ACTIVITY_CLEAR_TASK;
                Intent intent = new Intent(timeOffEditActivity, OSSEmployerTimeOffDetailActivity_.class);
                intent.putExtra("ossTimeOff", timeOffEditActivity.timeOff);
                if (timeOffEditActivity instanceof Activity) {
                    // Request code 200 lets this activity recognise the detail screen's result
                    // when it returns.
                    timeOffEditActivity.startActivityForResult(intent, 200, null);
                    return;
                } else {
                    timeOffEditActivity.startActivity(intent);
                    return;
                }
            case 3:
                BoardFragment boardFragment = (BoardFragment) this.target;
                // Options are built only while the fragment is attached. Otherwise the response is
                // dropped.
                if (boardFragment.isAdded()) {
                    boardFragment.setLoadingState(100, true);
                    // The board is stored on the fragment first, because every owner, follower and
                    // setting check below reads it from there.
                    boardFragment.board = (Board) response.body();
                    // Rows are appended in this order: receive notifications, allow replies (owner
                    // only), participants, add people (owner only), rename (owner only), delete,
                    // then leave when there are more than two followers.
                    ArrayList<BoardFragment.OptionItem> options = boardFragment.options;
                    options.add(BoardFragment.createOption(2131230891, 2131231291, LocaleManager.translate("Chat.MessageOptions.ReceiveNotifications")));
                    MessageBoardOwner messageBoardOwner = boardFragment.board.owner;
                    if (messageBoardOwner != null) {
                        String ownerId = messageBoardOwner.id;
                        // Ownership means the board owner's id equals the signed-in user's id from
                        // SessionManager. A null owner or null owner id counts as not the owner.
                        // The same test repeats for the add-people and rename rows.
                        if (ownerId != null && ownerId.equals(SessionManager.getInstance().user.id)) {
                            options.add(BoardFragment.createOption(2131230882, 2131231291, LocaleManager.translate("Chat.MessageOptions.AllowReplies")));
                        }
                    }
                    options.add(BoardFragment.createOption(2131230881, 2131231545, LocaleManager.translate("Chat.MessageOptions.Participants")));
                    MessageBoardOwner messageBoardOwner2 = boardFragment.board.owner;
                    if (messageBoardOwner2 != null) {
                        String ownerId = messageBoardOwner2.id;
                        if (ownerId != null && ownerId.equals(SessionManager.getInstance().user.id)) {
                            // The label's count parameter is the board's follower_count. For
                            // example, a follower_count of 5 fills count with 5.
                            options.add(BoardFragment.createOption(2131231439, 2131231545, LocaleManager.translateWithParams("Chat.MessageOptions.AddPeople", new String[]{"count"}, new String[]{String.valueOf(boardFragment.board.follower_count)})));
                        }
                    }
                    MessageBoardOwner messageBoardOwner3 = boardFragment.board.owner;
                    if (messageBoardOwner3 != null) {
                        String ownerId = messageBoardOwner3.id;
                        if (ownerId != null && ownerId.equals(SessionManager.getInstance().user.id)) {
                            options.add(BoardFragment.createOption(2131230892, 0, LocaleManager.translate("Chat.MessageOptions.RenameConversation")));
                        }
                    }
                    options.add(BoardFragment.createOption(2131230895, 0, LocaleManager.translate("Chat.MessageOptions.DeleteConversation")));
                    ArrayList<User2> followers = boardFragment.board.followers;
                    // Leave is offered only with three or more followers. With exactly two it is
                    // left out.
                    if (followers != null && followers.size() > 2) {
                        options.add(BoardFragment.createOption(2131230886, 0, LocaleManager.translate("Chat.MessageOptions.LeaveConversation")));
                    }
                    ArrayList<User2> followers2 = boardFragment.board.followers;
                    if (followers2 != null) {
                        // Starts true and becomes false once any follower's userId equals the
                        // signed-in user's id. The loop keeps going after a match, but the result
                        // is the same.
                        boolean notFollowing = true;
                        for (User2 follower : followers2) {
                            if (!follower.userId.equals(SessionManager.getInstance().user.id)) {
                                continue;
                            }
                            notFollowing = false;
                        }
                        if (notFollowing) {
                            // The current user is no longer a follower: only deleting is offered
                            options.clear();
                            options.add(BoardFragment.createOption(2131230895, 0, LocaleManager.translate("Chat.MessageOptions.DeleteConversation")));
                            OptionsAdapter optionsAdapter = boardFragment.adapter;
                            // A fresh all-false flag array is sized to the adapter's current
                            // items.
                            optionsAdapter.enabled = new boolean[optionsAdapter.items.size()];
                        } else {
                            OptionsAdapter optionsAdapter2 = boardFragment.adapter;
                            // A new boolean array starts all false, so each flip below turns
                            // exactly one flag on.
                            boolean[] enabled = new boolean[optionsAdapter2.items.size()];
                            optionsAdapter2.enabled = enabled;
                            Boolean allowPosts = boardFragment.board.allow_posts;
                            if (allowPosts != null && allowPosts.booleanValue()) {
                                boolean[] enabled2 = boardFragment.adapter.enabled;
                                // Index 1 is switched on only when allow_posts is true. A null
                                // allow_posts counts as false.
                                enabled2[1] = !enabled2[1];
                                boardFragment.adapter.notifyDataSetChanged();
                            }
                            BoardSetting boardSetting = boardFragment.board.settings;
                            if (boardSetting != null) {
                                Boolean mute = boardSetting.mute;
                                if (mute != null && mute.booleanValue()) {
                                    boolean[] enabled3 = boardFragment.adapter.enabled;
                                    // Index 0 is switched on only when the board's settings exist
                                    // and mute is true. Missing settings or a null mute leave it
                                    // off.
                                    enabled3[0] = !enabled3[0];
                                    boardFragment.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Follower count minus one: for example, 4 followers give 3. It is set in
                        // both follower branches, but not when followers is null.
                        boardFragment.adapter.unreadCount = boardFragment.board.followers.size() - 1;
                    }
                    // This final refresh also runs when followers is null and no flags were
                    // rebuilt.
                    boardFragment.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 4:
                // The fragment's pending privacy value goes into the shared session only after the
                // server accepts it.
                SessionManager.getInstance().company.privacy = ((PrivacyFragmentBase) this.target).privacy;
                ((PrivacyFragmentBase) this.target).setLoadingState(100, true);
                return;
            case 5:
                // Same as kind 4 but for the user. The hosting activity is then cast to
                // BaseActivity and told settings changed.
                SessionManager.getInstance().user.privacy = ((PrivacySettingsFragment) this.target).privacyValue;
                ((BaseActivity) ((PrivacySettingsFragment) this.target).getActivity()).onSettingsChanged();
                ((PrivacySettingsFragment) this.target).setLoadingState(100, true);
                return;
            case 6:
                CompanyDetailFragment companyDetailFragment = (CompanyDetailFragment) this.target;
                // A null response leaves onboardLink null, and the row below is still made
                // visible.
                companyDetailFragment.onboardLink = response != null ? (OnboardLink) response.body() : null;
                View view = companyDetailFragment.onboardRow;
                if (view == null) {
                    Intrinsics.checkNotNull("updateProfileLayout");
                    throw null;
                }
                view.setVisibility(View.VISIBLE);
                companyDetailFragment.showProgress(100);
                return;
            case 7:
                Log.d("RegIntentService", "GCM Registered Successfully.");
                // Kind 7's target is the key itself, and it is stored in the session on success.
                SessionManager.getInstance().sessionKey = (String) this.target;
                return;
            case 8:
                InviteWorkerActivity inviteWorkerActivity = (InviteWorkerActivity) this.target;
                inviteWorkerActivity.setLoading(100, true);
                // Only 200 and 204 count as success here. Any other code leaves the screen open
                // after the setLoading call above. Kinds 9 to 12 use the same test.
                if (response.code() == 200 || response.code() == 204) {
                    inviteWorkerActivity.setResult(Activity.RESULT_OK);
                    inviteWorkerActivity.onBackPressed();
                    return;
                }
                return;
            case 9:
                GiveAwayInviteBase giveAwayInviteBase = (GiveAwayInviteBase) this.target;
                giveAwayInviteBase.setLoading(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    // Giveaway screens hand success to onSwapSuccess rather than setting a result
                    // here.
                    giveAwayInviteBase.onSwapSuccess();
                    return;
                }
                return;
            case 10:
                ShiftSwapActivity shiftSwapActivity = (ShiftSwapActivity) this.target;
                shiftSwapActivity.setLoading(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    // loadPending is set true before it is copied into the SWAP_REQUEST extra, so
                    // the caller always receives true with RESULT_OK.
                    shiftSwapActivity.loadPending = true;
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SWAP_REQUEST", shiftSwapActivity.loadPending);
                    shiftSwapActivity.setResult(Activity.RESULT_OK, resultIntent);
                    // finish closes the screen directly, where kinds 8, 11 and 12 go back through
                    // onBackPressed.
                    shiftSwapActivity.finish();
                    return;
                }
                return;
            case 11:
                ShiftDetailsActivity shiftDetailsActivity = (ShiftDetailsActivity) this.target;
                shiftDetailsActivity.setLoading(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    shiftDetailsActivity.setResult(Activity.RESULT_OK);
                    shiftDetailsActivity.onBackPressed();
                    return;
                }
                return;
            case 12:
                ShiftApplicantsActivity shiftApplicantsActivity = (ShiftApplicantsActivity) this.target;
                shiftApplicantsActivity.setLoading(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    shiftApplicantsActivity.setResult(Activity.RESULT_OK);
                    shiftApplicantsActivity.onBackPressed();
                    return;
                }
                return;
            case 13:
                OpportunitiesBaseFragment opportunitiesBaseFragment = (OpportunitiesBaseFragment) this.target;
                if (opportunitiesBaseFragment.isAdded()) {
                    // All three collections are emptied first, so each response replaces the
                    // previous lists and counts instead of adding to them.
                    opportunitiesBaseFragment.invitedShifts.clear();
                    opportunitiesBaseFragment.invitedIds.clear();
                    opportunitiesBaseFragment.appliedShifts.clear();
                    OSSShift[] shifts = ((OSSShiftList) response.body()).shifts;
                    for (OSSShift shift : shifts) {
                        if (shift.status.equals("invited")) {
                            // Swap invites are listed once per shift id
                            HashSet invitedIds = opportunitiesBaseFragment.invitedIds;
                            // Trace for invited shifts A(swap_invite), A(swap_invite), B(other),
                            // B(other). The first A is added and its id recorded; the second A is
                            // skipped; both Bs are added, because only swap invites are checked
                            // against the ids. That gives three entries. The very first invited
                            // shift's id is recorded whatever its context type.
                            if (invitedIds.isEmpty()) {
                                invitedIds.add(shift.id);
                                opportunitiesBaseFragment.invitedShifts.add(shift);
                            } else if (!shift.context_type.equals("swap_invite")) {
                                opportunitiesBaseFragment.invitedShifts.add(shift);
                            } else if (!invitedIds.contains(shift.id)) {
                                invitedIds.add(shift.id);
                                opportunitiesBaseFragment.invitedShifts.add(shift);
                            }
                        } else if (shift.status.equals("applied")) {
                            opportunitiesBaseFragment.appliedShifts.add(shift);
                        }
                    }
                    // Each badge shows its list's size: for example, three invited entries show 3.
                    // An empty list hides the badge.
                    if (opportunitiesBaseFragment.invitedShifts.size() > 0) {
                        opportunitiesBaseFragment.invitedBadge.setVisibility(View.VISIBLE);
                        opportunitiesBaseFragment.invitedBadge.setText(String.valueOf(opportunitiesBaseFragment.invitedShifts.size()));
                    } else {
                        // INVISIBLE: the badge keeps its space in the layout.
                        opportunitiesBaseFragment.invitedBadge.setVisibility(View.INVISIBLE);
                    }
                    if (opportunitiesBaseFragment.appliedShifts.size() > 0) {
                        opportunitiesBaseFragment.appliedBadge.setVisibility(View.VISIBLE);
                        opportunitiesBaseFragment.appliedBadge.setText(String.valueOf(opportunitiesBaseFragment.appliedShifts.size()));
                    } else {
                        opportunitiesBaseFragment.appliedBadge.setVisibility(View.INVISIBLE);
                    }
                    // updateBadges is called only after both badges have been set.
                    opportunitiesBaseFragment.updateBadges();
                    return;
                }
                return;
            // Reached by any kind outside 0 to 13.
            default:
                LocationSearchActivity locationSearchActivity = (LocationSearchActivity) this.target;
                locationSearchActivity.setLoading(100, true);
                // The user's address is written to the session before navigateNext runs, and then
                // this screen finishes.
                SessionManager.getInstance().user.address = locationSearchActivity.selectedAddress;
                locationSearchActivity.navigateNext();
                locationSearchActivity.finish();
                return;
        }
    }
}
