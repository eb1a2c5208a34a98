/*
 * Shows one shift offered for swapping and lets the worker pick one candidate swap to compare or
 * accept. afterViews records the options panel height and loads its animations, then loadShift
 * fetches the shift; ShiftLoadCallback stores it and calls bindShift. bindShift groups the swaps
 * into position headers and selectable rows for ShiftSwapAdapter, and selecting a row reveals the
 * options panel. The compare and accept buttons and the options menu route through
 * performSwapAction or open the worker detail screen. Results from that screen return to
 * onActivityResult, which either finishes or reloads.
 */
package com.telrolin.shift;

import util.DateUtils2;

import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;

import network.ApiCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.telrolin.rest.model.Shift;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import options.OptionItem;

import app.ui.applicants.ShiftSwapEntry;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

@EActivity
public class ShiftSwapDetailActivity extends BaseActivity implements OptionsAdapter.OnItemClickListener {
    @ViewById
    public CoordinatorLayout coordinatorLayout;
    @ViewById
    public Toolbar toolbar;

    @ViewById
    public OSSCustomFontTextView headerText;
    @ViewById
    public OSSCustomFontTextView subtitleText;
    @ViewById
    public OSSUserIcon dateIcon;
    @ViewById
    public OSSCustomFontTextView dateText;
    @ViewById
    public OSSCustomFontTextView locationText;
    @ViewById
    public OSSCustomFontTextView timeText;
    @ViewById
    public OSSCustomFontTextView descriptionText;
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public Button compareButton;
    @ViewById
    public Button acceptButton;

    @ViewById
    public LinearLayout swapOptionsLayout;

    /**
     * Sent with both the load and the interaction requests, and forwarded as the "guid" extra when
     * an accepted swap opens the worker detail screen.
     */
    @Extra
    public String shiftGuid;

    /**
     * Used only by the shift load request.
     */
    @Extra
    public String swapGuid;

    /**
     * The show animation plays when a swap is checked; the hide animation gets an end listener in
     * onBindViewHolder that collapses the panel.
     */
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * The panel's designed height is kept here because the hide listener sets the height to 0, and
     * showing the panel must restore it.
     */
    public int swapOptionsHeight;

    public final ApiClient2 apiManager = new ApiClient2();
    /**
     * Reused for every menu press; it is cleared before rebuilding so options do not pile up.
     */
    public final ArrayList<OptionItem> optionsList = new ArrayList<>();

    /**
     * Null until the first load succeeds; bindShift and the button listener assume it is set,
     * while the menu handler checks it.
     */
    public OSSShift shift;
    public OSSShift baseShift;

    /** The views, shift and animations of the multi-swap invite screen (ShiftSwapInviteActivity_). */
    public OSSCustomFontTextView companyNameText, userNameText, frequencyText, datesLabelText, swapText;
    public OSSUserIcon userIcon;
    public LinearLayout detailsLabelsLayout;
    public Button rejectButton;
    public OSSShift intentShift;
    public int offsetPx;
    public Animation swipeLeftAnimation, swipeRightAnimation;

    /**
     * Replaced on every bindShift, so a reload discards the current selection along with the old
     * checked states.
     */
    public ShiftSwapAdapter swapAdapter;


    @AfterViews
    void afterViews() {
        // Read before any hide animation can run, because the hide listener later zeroes this
        // height.
        swapOptionsHeight = swapOptionsLayout.getLayoutParams().height;
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_swap_options);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_swap_options);
        loadShift();
    }

    public void loadShift() {
        // Paired with updateState(100, true) in each callback path.
        updateState(0, true);
        (currentCall = apiManager.getApi().getShift(shiftGuid, swapGuid)).enqueue(new ShiftLoadCallback(this));
    }

    /**
     * The action string goes to updateShiftInteraction and also decides what happens after a
     * successful reply.
     */
    public void performSwapAction(String action, OSSInteractions updateBody) {
        updateState(0, true);
        (currentCall = apiManager.getApi().updateShiftInteraction(shiftGuid, action, updateBody)).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Response response) {
                // Only 200 and 204 count as success; any other status reaching onSuccess does
                // nothing here.
                if (response.code() == 200 || response.code() == 204) {
                    // The result is set before branching, so the caller sees RESULT_OK on every
                    // success path, including a reload.
                    setResult(RESULT_OK);
                    switch (action) {
                        case "accept_swap":
                            // An accepted swap opens the worker detail for this same shift and
                            // closes this screen.
                            Intent intent = new Intent(ShiftSwapDetailActivity.this, ShiftDetailWorkerActivity_.class);
                            intent.putExtra("guid", shiftGuid);
                            startActivityForResult(intent, 2, null);
                            finish();
                            break;

                        case "decline":
                        case "cancel":
                            // The loading state is ended before leaving because this path does not
                            // reload.
                            updateState(100, true);
                            onBackPressed();
                            break;

                        default:
                            // Any other action reloads the shift so the screen shows its new
                            // state.
                            loadShift();
                            break;

                    }
                }
            }

            @Override
            public void onError(ApiError apiError) {
                updateState(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            }
        });
    }

    /**
     * Turns the swaps into adapter rows: for each distinct position_id, in order of first
     * appearance, one header entry, then every swap with that id. Example: swaps with positions A,
     * B, A give header A, swap 1, swap 3, header B, swap 2. With no swaps the list is empty, but
     * the header views are still filled.
     */
    public void bindShift() {
        OSSShiftSwap[] swaps = shift.swaps;
        ArrayList<ShiftSwapEntry> swapEntries = new ArrayList<>();

        if (swaps != null && swaps.length > 0) {
            // Position id -> title shown in the position's header row
            Map<String, String> placeCountMap = new LinkedHashMap<>();
            placeCountMap = new LinkedHashMap<>();
            for (OSSShiftSwap swap : swaps) {
                // Only the first swap seen for a position supplies its title.
                if (!placeCountMap.containsKey(swap.position_id)) {
                    // If position_title is null or empty, the swap's display title is used
                    // instead.
                    if (swap.position_title == null || swap.position_title.isEmpty()) {
                        placeCountMap.put(swap.position_id, swap.getDisplayTitle());
                    } else {
                        placeCountMap.put(swap.position_id, swap.position_title);
                    }
                }
            }

            // One header entry per position, followed by the swaps for that position
            for (Map.Entry<String, String> entry : placeCountMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                ShiftSwapEntry shiftSwapEntry = new ShiftSwapEntry();
                shiftSwapEntry.note = (String) value;
                // accepted doubles as the row type: false marks a header row and true a selectable
                // swap row, which getItemViewType maps to 0 and 1.
                shiftSwapEntry.accepted = false;
                swapEntries.add(shiftSwapEntry);

                for (OSSShiftSwap swap : swaps) {
                    if (swap.position_id.equals(key)) {
                        ShiftSwapEntry shiftSwapEntry2 = new ShiftSwapEntry();
                        shiftSwapEntry2.shiftSwap = swap;
                        shiftSwapEntry2.accepted = true;
                        swapEntries.add(shiftSwapEntry2);

                        // The header's sortOrder counts its swaps; in the A, B, A example, header
                        // A ends at 2 and header B at 1.
                        shiftSwapEntry.sortOrder++;
                    }
                }
            }
        }

        swapAdapter = new ShiftSwapAdapter(swapEntries);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(swapAdapter);

        // The worker's name fills the "worker" parameter, so shift.worker must be non-null.
        String format = LocaleManager.translateWithParams("Shifts.Swap.MultiSwap.SwapThis", new String[]{"worker"}, new String[]{shift.worker.name});
        subtitleText.setText(format.toUpperCase());

        // start_at is parsed as "yyyy-MM-dd HH:mm:ss"; the icon shows only the day of the month,
        // and the text below shows weekday, month and day.
        dateIcon.setFullString(DateUtils2.format(shift.start_at, "yyyy-MM-dd HH:mm:ss", "dd"));
        dateIcon.setBackgroundResource(0);
        dateIcon.setBackground(ContextCompat.getColor(dateText.getContext(), R.color.neutral_400));
        dateIcon.setTextColor(Color.WHITE);
        dateText.setText(DateUtils2.format(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE MMM dd"));

        // The address type is compared by enum ordinal; offsite shifts show the address label in
        // green, and other shifts show the company name.
        if (shift.address_type == OSSAddress.ADDRESS_TYPE.OFFSITE.ordinal()) {
            locationText.setText(shift.address.label);
            locationText.setTextColor(ContextCompat.getColor(this, R.color.green_bright_400));
        } else {
            locationText.setText(shift.company.name);
        }

        Shift ossShift = shift;
        // The end of the range is formatted with flexi_end_at passed alongside end_at.
        timeText.setText(DateUtils2.formatRange(ossShift.start_at, ossShift.end_at, "h:mm a", ossShift.flexi_end_at, true));

        descriptionText.setText(shift.getStatusDescription(AppUtils.useAltPrefKey));

        compareButton.setText(LocaleManager.translate("Common.Compare"));
        acceptButton.setText(LocaleManager.translate("Shifts.Swap.AcceptSwap"));

        // Both buttons share one listener, which dispatches on the view id.
        compareButton.setOnClickListener(actionClickListener);
        acceptButton.setOnClickListener(actionClickListener);
    }

    public final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // The buttons only act if their ids are R.id.swap_compare and R.id.swap_button_accept
            // (shift_detail_btnAccept on the multi-swap screen).
            int viewId = view.getId();
            switch (viewId) {
                case R.id.swap_compare:
                    // Compare does nothing until a swap row is checked.
                    OSSShiftSwap selectedSwap = swapAdapter.selectedSwap;
                    if (selectedSwap != null) {
                        // The chosen swap's index in shift.swaps is found by id; if no id matches,
                        // the index stays 0, the first swap.
                        int selectedPosition = 0;

                        OSSShiftSwap[] swaps = shift.swaps;
                        for (int i = 0; i < swaps.length; i++) {
                            if (swaps[i].id.equals(selectedSwap.id)) {
                                selectedPosition = i;
                                break;
                            }
                        }

                        Intent intent = new Intent(ShiftSwapDetailActivity.this, ShiftDetailWorkerActivity_.class);
                        intent.putExtra("selectedSwapShiftPosition", selectedPosition);
                        intent.putExtra("ossShift", shift);
                        // Request code 2 sends the outcome back to onActivityResult.
                        startActivityForResult(intent, 2, null);
                    }
                    break;

                case R.id.swap_button_accept:
                case R.id.shift_detail_btnAccept:
                    // The accept body carries only the shift's own interaction_id; the checked
                    // swap is not sent.
                    OSSInteractions acceptBody = new OSSInteractions();

                    ArrayList<String> interactions = new ArrayList<>();
                    interactions.add(shift.interaction_id);
                    acceptBody.interactions = interactions;

                    performSwapAction("accept_swap", acceptBody);
                    break;
            }
        }
    };

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item goes to the base class.
        if (item.getItemId() != R.id.action_settings) {
            return super.onOptionsItemSelected(item);
        }
        if (shift != null) {
            optionsList.clear();

            switch (shift.status) {
                case "invited":
                    // context_type is null-checked before comparing; without a match, or with any
                    // status other than "invited", the list stays empty and no dialog opens.
                    if (shift.context_type != null && shift.context_type.equals("swap_invite")) {
                        optionsList.add(new OptionItem(LocaleManager.translate("Shifts.Swap.DeclineAllSwaps"), "cancel all swaps", R.drawable.ic_clear_24dp));
                    }
                    break;
            }

            if (optionsList.size() > 0) {
                showOptionDialog();
            }
        }
        // Returns true for the settings item even when no dialog is shown.
        return true;
    }

    void showOptionDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.begin(fm, fm);

        // An existing dialog with the same tag is removed in the same transaction, so only one
        // options dialog shows at a time.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            transaction.remove(prev);
        }
        // Create the dialog fragment object.
        ContextMenuDialog fragment = ContextMenuDialog.newInstance(optionsList, this, LocaleManager.translate("Common.Cancel"));

        // Display the dialog
        fragment.show(transaction, "OPTION_DIALOG");
    }

    /**
     * Receives the option picked in the dialog; the dialog is removed and committed first, then
     * the action runs.
     */
    @Override
    public final void onItemClick2(OptionItem optionItem) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = FragmentTransactions.begin(fm, fm);
        Fragment prevFrag = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prevFrag != null) {
            fragmentTransaction.remove(prevFrag);
            fragmentTransaction.setReorderingAllowed(false);
        }
        fragmentTransaction.commit();

        switch (optionItem.action) {
            case "cancel all swaps":
                // Declining all swaps sends every swap id, unlike accept, which sends the shift's
                // interaction_id; shift.swaps must be non-null here.
                OSSInteractions declineBody = new OSSInteractions();

                declineBody.interactions = new ArrayList<>();
                OSSShiftSwap[] swaps = shift.swaps;
                int length = swaps.length;

                for (int i = 0; i < length; ++i) {
                    OSSShiftSwap swap = swaps[i];
                    declineBody.interactions.add(swap.id);
                }

                // A successful decline ends loading and goes back, through the decline branch of
                // performSwapAction.
                performSwapAction("decline", declineBody);
                break;
        }
    }

    /**
     * Handles results from the worker detail screen without checking the request code. RESULT_OK
     * without MORE_SWAP_OPTIONS finishes with OK. RESULT_CANCELED does nothing. Any other code, or
     * OK with MORE_SWAP_OPTIONS true, hides the options panel and reloads the shift.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent counts as no request for more options.
        boolean showMoreOptions = data != null ? data.getBooleanExtra("MORE_SWAP_OPTIONS", false) : false;
        if ((resultCode != RESULT_OK || showMoreOptions)) {
            if (resultCode != RESULT_CANCELED) {
                swapOptionsLayout.setVisibility(View.GONE);
                loadShift();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows header rows and checkable swap rows from the list built in bindShift, allowing at most
     * one checked swap. checkedStates is sized once from the list, so the list must not change
     * size while this adapter is in use.
     */
    public final class ShiftSwapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ShiftSwapAdapter(ArrayList<ShiftSwapEntry> list) {
            items = list;
            checkedStates = new boolean[list.size()];
        }

        /**
         * The view's tag is the adapter position stored in onBindViewHolder, and it indexes both
         * items and checkedStates.
         */
        public static void onItemClicked(ShiftSwapDetailActivity.ShiftSwapAdapter adapter, View view) {
            int tag = (int) view.getTag();
            ShiftSwapEntry entry = adapter.items.get(tag);
            boolean[] checkedKeys = adapter.checkedStates;
            boolean isAccepted = entry.accepted;

            // Single selection: clear every other item before toggling this one
            if (isAccepted) {
                // Tapping an unchecked swap clears every flag and redraws all rows before checking
                // it. Tapping the checked swap just unchecks it. Example: row 2 checked, tap row
                // 4, and only row 4 ends checked.
                if (!checkedKeys[tag]) {
                    Arrays.fill(checkedKeys, false);
                    adapter.notifyDataSetChanged();
                }
                checkedKeys[tag] = !checkedKeys[tag];
            }

            adapter.applyItemState((ImageView) view, tag);
            // selectedSwap follows the tapped row, and becomes null when that row ends unchecked.
            boolean isChecked = checkedKeys[tag];
            if (isChecked) {
                OSSShiftSwap swap = adapter.items.get(tag).shiftSwap;
                adapter.selectedSwap = swap;
            } else {
                adapter.selectedSwap = null;
            }

            int checkedIndex = -1;

            // With single selection this finds the tapped row if it is checked; otherwise it stays
            // -1.
            for (int i = 0; i < checkedKeys.length; ++i) {
                if (checkedKeys[i]) {
                    checkedIndex = i;
                    break;
                }
            }

            ShiftSwapDetailActivity activity = adapter.activity();
            if (checkedIndex > -1) {
                activity.swapOptionsLayout.startAnimation(activity.showAnimation);
                // The saved height is restored because the end of the last hide animation left the
                // panel at height 0.
                activity.swapOptionsLayout.getLayoutParams().height = activity.swapOptionsHeight;
                activity.swapOptionsLayout.setVisibility(View.VISIBLE);
            } else {
                // Collapsing and hiding happen in the hide animation's end listener, not here.
                activity.swapOptionsLayout.startAnimation(activity.hideAnimation);
            }
        }


        /**
         * Draws the check state of a swap row and leaves header rows untouched. A checked row
         * shows a white-tinted check on an oval; an unchecked row shows a grey oval.
         */
        public final void applyItemState(ImageView view, int index) {
            ShiftSwapEntry entry = items.get(index);
            boolean isAccepted = entry.accepted;
            if (isAccepted) {
                boolean[] checkedKeys = checkedStates;
                boolean isSelected = checkedKeys[index];

                if (isSelected) {
                    view.setImageDrawable(null);
                    view.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    view.setImageResource(R.drawable.ic_check_16dp);
                    view.setBackgroundResource(R.drawable.oval);
                } else {
                    // The white tint set for a checked row stays on the view, so it is cleared
                    // here for an unchecked or recycled row.
                    view.clearColorFilter();
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.setImageResource(R.drawable.oval_grey);
                }
            }
        }

        public int getItemCount() {
            return items.size();
        }

        public int getItemViewType(int position) {
            super.getItemViewType(position);
            boolean iaAccepted = items.get(position).accepted;
            // These two values must match the viewType == 1 test in onCreateViewHolder.
            return iaAccepted ? 1 : 0;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShiftSwapDetailActivity.ShiftSwapAdapter adapter = this;
            ArrayList<ShiftSwapEntry> entries = adapter.items;

            ShiftSwapEntry entry = entries.get(position);
            if (entry.accepted) {
                final SwapItemViewHolder swapItemViewHolder = (SwapItemViewHolder) holder;
                // The position is stored as the tag before the listeners are set, so onItemClicked
                // can find this row's entry and flag.
                swapItemViewHolder.checkButton.setTag(position);

                ImageView checkButton = swapItemViewHolder.checkButton;
                this.applyItemState(checkButton, position);

                OSSShiftSwap swap = adapter.items.get(position).shiftSwap;
                String string = DateUtils2.format(swap.start_at, "yyyy-MM-dd HH:mm:ss", "dd");
                swapItemViewHolder.dateIcon.setFullString(string);

                swapItemViewHolder.dateIcon.setBackgroundResource(0);
                swapItemViewHolder.dateIcon.setBackground(ContextCompat.getColor(swapItemViewHolder.dateText.getContext(), R.color.neutral_2_400));
                swapItemViewHolder.dateIcon.setTextColor(Color.WHITE);
                string = DateUtils2.format(swap.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE MMM dd");
                swapItemViewHolder.dateText.setText(string);

                swapItemViewHolder.timeText.setText(DateUtils2.formatRange(swap.start_at, swap.end_at, "h:mm a", swap.flexi_end_at, true));

                checkButton.setOnClickListener(
                        new View.OnClickListener() {
                            public final void onClick(View view) {
                                ShiftSwapAdapter.onItemClicked(ShiftSwapAdapter.this, view);
                            }
                        }
                );
                swapItemViewHolder.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // A tap anywhere on the row is forwarded with the check button,
                                // because onItemClicked reads the tag and redraws that ImageView.
                                ImageView button = swapItemViewHolder.checkButton;
                                ShiftSwapAdapter.onItemClicked(ShiftSwapAdapter.this, button);
                            }
                        }
                );

                // Each swap-row bind installs the same end listener on the shared hide animation,
                // which sets the panel's height to 0 and hides it once the animation finishes.
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        ShiftSwapAdapter adapter = ShiftSwapAdapter.this;
                        adapter.activity().swapOptionsLayout.getLayoutParams().height = 0;
                        adapter.activity().swapOptionsLayout.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                Object note = entry.note;
                // The header's title fills the "position" parameter, and the result is shown in
                // upper case.
                String format = LocaleManager.translateWithParams("Shifts.Swap.MultiSwap.WithThis.ForPosition", new String[]{"position"}, new String[]{(String) note});
                headerViewHolder.headerText.setText(format.toUpperCase());
            }

        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate;
            // View type 1 inflates a checkable swap row and looks up its date, time and check
            // views; any other type inflates a header row.
            if (viewType == 1) {
                inflate = ViewInflater.inflate(parent, R.layout.listitem_shiftswap_check, parent, false);
                SwapItemViewHolder holder = new SwapItemViewHolder(inflate);
                inflate = holder.itemView;
                holder.dateIcon = (OSSUserIcon) inflate.findViewById(R.id.swap_date);
                inflate = holder.itemView;
                holder.dateText = (OSSCustomFontTextView) inflate.findViewById(R.id.swap_date_text);
                inflate = holder.itemView;
                holder.timeText = (OSSCustomFontTextView) inflate.findViewById(R.id.swap_time);

                inflate = holder.itemView;
                holder.checkButton = (ImageView) inflate.findViewById(R.id.swap_check);

                return holder;
            } else {
                inflate = ViewInflater.inflate(parent, R.layout.listitem_shiftswap_header, parent, false);
                HeaderViewHolder holder = new HeaderViewHolder(inflate);
                holder.headerText = (OSSCustomFontTextView) holder.itemView.findViewById(R.id.swap_header);

                inflate = holder.itemView;
                LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.layout_swap_header);

                return holder;
            }
        }

        /**
         * Gives the static onItemClicked access to the enclosing activity's panel, animations and
         * saved height.
         */
        private ShiftSwapDetailActivity activity() {
            return ShiftSwapDetailActivity.this;
        }

        public final ArrayList<ShiftSwapEntry> items;
        public final boolean[] checkedStates;

        public final class SwapItemViewHolder extends RecyclerView.ViewHolder {
            public OSSUserIcon dateIcon;
            public OSSCustomFontTextView dateText;
            public OSSCustomFontTextView timeText;
            public ImageView checkButton;

            public SwapItemViewHolder(View view) {
                super(view);
            }
        }

        public final class HeaderViewHolder extends RecyclerView.ViewHolder {
            public OSSCustomFontTextView headerText;

            public HeaderViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Null when no swap is checked; the compare button reads it.
         */
        public OSSShiftSwap selectedSwap = null;

    }

}
