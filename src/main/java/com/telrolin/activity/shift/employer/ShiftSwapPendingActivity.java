/*
 * Builds the list of swap requests for one shift, grouped by position: each distinct position gets
 * a header row followed by a row for each of its swaps, and the header's sortOrder counts those
 * rows. The rows go into a fresh ShiftAdapter with an empty interactions list. In the
 * "swap_pending" context every row is toggled at start and tapping a swap row toggles it again,
 * with the approve button switching between approve and decline. In other contexts the button is
 * hidden and tapping a swap row asks for confirmation. init reads toolbar, the text views, the
 * button, recyclerView and shift, so all must be set before it runs.
 */
package com.telrolin.activity.shift.employer;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.applicants.ShiftSwapEntry;

import listeners.RecyclerItemClickListener;

import com.telrolin.activity.BaseActivity;
import com.telrolin.adapters.employer.ShiftAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShiftSwapPendingActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView subtitleView;
    public Button approveButton;
    public CoordinatorLayout coordinatorLayout;
    public OSSShift shift;
    public ShiftAdapter adapter;
    public ArrayList<ShiftSwapEntry> items;

    public final ApiClient2 restClient = new ApiClient2();

    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String requestLabel = LocaleManager.translate("Shifts.Swap.SwapRequest");
        titleView.setText(requestLabel);
        subtitleView.setVisibility(View.GONE);

        OSSShiftSwap[] swaps = shift.swaps;

        ArrayList<ShiftSwapEntry> entries = new ArrayList<ShiftSwapEntry>();

        // A null or empty swaps array leaves entries empty, so the list is empty, no interactions
        // are recorded and the button ends in its decline state or stays hidden.
        if (swaps != null && swaps.length > 0) {
            Map<String, String> matchedPositions = new LinkedHashMap<String, String>();
            // Insertion order keeps headers in the order positions first appear in swaps; only the
            // first swap seen for a position decides its header title.
            LinkedHashMap<String, String> keyMap = new LinkedHashMap<String, String>();

            for (OSSShiftSwap swap : swaps) {
                if (!keyMap.containsKey(swap.position_id)) {
                    // The position title is used when it is non-null and non-empty; otherwise the
                    // swap supplies its own display title.
                    String title = swap.position_title != null && !swap.position_title.isEmpty() ? swap.position_title : swap.getDisplayTitle();
                    keyMap.put(swap.position_id, title);
                }
            }

            // One header row per position, followed by the swaps for that position
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                ShiftSwapEntry title = new ShiftSwapEntry();
                title.note = value;
                title.accepted = false;
                entries.add(title);

                // Every swap is rescanned for each position. Example: swaps with positions A, B, A
                // give header A (count 2), swap 1, swap 3, header B (count 1), swap 2.
                for (OSSShiftSwap swap : swaps) {
                    if (swap.position_id.equals(key)) {
                        ShiftSwapEntry shiftSwapEntry = new ShiftSwapEntry();
                        shiftSwapEntry.shiftSwap = swap;
                        shiftSwapEntry.accepted = true;
                        entries.add(shiftSwapEntry);
                        // The header's count grows once per swap row placed under it.
                        title.sortOrder++;
                    }
                }
            }
        }

        // The adapter receives this copy, and click positions index into the same list.
        items = new ArrayList<>(entries);
        String contextType = shift.context_type;
        ShiftAdapter swapAdapter = new ShiftAdapter();
        OSSInteractions interactions = swapAdapter.interactions = new OSSInteractions();
        swapAdapter.items = items;
        // One flag per row, header rows included, so the array is as long as items.
        swapAdapter.swapped = new boolean[items.size()];
        interactions.interactions = new ArrayList<>();
        swapAdapter.type = contextType;
        adapter = swapAdapter;

        // Each index, header rows included, is passed to toggleInteraction, so the starting state
        // comes entirely from the adapter.
        if (shift.context_type.equals("swap_pending")) {
            for (int i = 0; i < items.size(); i++)
                adapter.toggleInteraction(i);
        } else
            approveButton.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ShiftSwapPendingActivity.this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ShiftSwapPendingActivity.this, new SwapItemClickListener(this)));

        // This approve-or-decline choice is repeated in the click listener, so both places must
        // change together.
        if (adapter.interactions.interactions.size() > 0) {
            approveButton.setBackgroundResource(2131231478);
            approveButton.setText(LocaleManager.translate("Shifts.Swap.ApproveSwapRequest"));
        } else {
            approveButton.setBackgroundResource(2131231481);
            approveButton.setText(LocaleManager.translate("Shifts.Swap.DeclineSwapRequest"));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item, not only home, so no item falls through to default
        // handling.
        return true;
    }

    /**
     * Inner class, so it reads the outer items, shift, adapter and approveButton; the activity it
     * holds is used only to build the dialog.
     */
    public final class SwapItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
        private ShiftSwapPendingActivity activity;

        public SwapItemClickListener(ShiftSwapPendingActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(View view, int position) {
            ShiftSwapEntry shiftSwap = items.get(position);
            // Header rows have accepted false, so taps on them do nothing.
            if (shiftSwap.accepted) {
                if (shift.context_type.equals("swap_pending")) {
                    adapter.toggleInteraction(position);
                    if (adapter.interactions.interactions.size() > 0) {
                        approveButton.setBackgroundResource(2131231478);
                        approveButton.setText(LocaleManager.translate("Shifts.Swap.ApproveSwapRequest"));
                    } else {
                        approveButton.setBackgroundResource(2131231481);
                        approveButton.setText(LocaleManager.translate("Shifts.Swap.DeclineSwapRequest"));
                    }
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setMessage(LocaleManager.translate("Shift.Applicants.RemoveApplicant.Confirm"));
                    builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new NoOpDialogListener());
                    // A null listener means "No" only dismisses the dialog.
                    builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
                    builder.show();
                }
            }
        }

        public final class NoOpDialogListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }
    }
}
