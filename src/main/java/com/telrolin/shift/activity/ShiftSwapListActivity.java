/*
 * Shows the swap requests attached to one shift as a list grouped by position. init copies the
 * shift's swaps and turns them into header rows, each followed by its swap rows, through
 * buildListItems. SwapAdapter picks the row layout from each entry's accepted flag. Tapping a swap
 * row opens a yes/no dialog. Confirming it builds an interactions payload holding that swap's id
 * and passes it to cancelSwap, which shows loading and enqueues the cancel request. init reads the
 * view fields and shift directly, so they must be assigned before it runs.
 */
package com.telrolin.shift.activity;

import util.DateUtils2;

import app.camera.util.ViewInflater;

import app.di.MultiApiCallback;

import app.ui.applicants.ShiftSwapEntry;

import listeners.RecyclerItemClickListener;

import androidx.core.content.ContextCompat;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShiftSwapListActivity extends BaseActivity {

	public final ApiClient2 restClient = new ApiClient2();
	public CoordinatorLayout coordinatorLayout;
	public Toolbar toolbar;
	public OSSCustomFontTextView titleView;
	public Button actionButton;
	public RecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefreshLayout;
	public OSSEmptyView emptyView;

	public OSSShift shift;

	/**
	 * Cleared and refilled from shift.swaps on each init that finds swaps, so it mirrors the
	 * shift's array in the same order.
	 */
	public final ArrayList<OSSShiftSwap> swaps = new ArrayList<>();

	/**
	 * Flat row list shared by the adapter and both click listeners. A tapped row's adapter
	 * position indexes straight into it.
	 */
	public ArrayList<ShiftSwapEntry> items;
	public SwapAdapter adapter;

	/**
	 * Only the home/up item triggers back navigation. The method returns true for every item, so
	 * no item reaches the base handler.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * Sets up the toolbar and list for the current shift. The action button and pull-to-refresh
	 * are turned off because this screen only displays and cancels swaps.
	 */
	public final void init() {
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		String title = LocaleManager.translate("Schedule.Shift.Swap");
		titleView.setText(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionButton.setVisibility(View.GONE);
		swipeRefreshLayout.setEnabled(false);

		emptyStateView = emptyView;
		// When there is no shift or it has no swaps, init returns here with the empty view left
		// visible showing this loading text, and no adapter is ever attached.
		emptyView.setContent(LocaleManager.translate("Common.Loading"));

		if (shift == null || shift.swaps == null || shift.swaps.length == 0) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.GONE);

		swaps.clear();
		swaps.addAll(Arrays.asList(shift.swaps));

		// Both items and the adapter's list point to this same ArrayList, so a change through
		// either reference is seen by the other.
		items = new ArrayList<>(buildListItems(shift.swaps));

		adapter = new SwapAdapter();
		adapter.items = items;
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);

		// The cast requires the running instance to be a WorkerShiftSwapList_. The touch listener
		// maps taps to adapter positions and hands them to SwapItemClickListener.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new SwapItemClickListener((WorkerShiftSwapList_) this)));
	}

	/**
	 * Groups swaps by position_id in first-seen order. Each group is a header entry with accepted
	 * false, followed by its swaps with accepted true. For ids A, B, A the result is [header A
	 * (count 2), swap 1, swap 3, header B (count 1), swap 2]. A null or empty array gives an empty
	 * list.
	 */
	public final ArrayList<ShiftSwapEntry> buildListItems(OSSShiftSwap[] swaps) {

		ArrayList<ShiftSwapEntry> items = new ArrayList<ShiftSwapEntry>();

		if (swaps == null || swaps.length <= 0) {
			return items;
		}

		Map<String, List<OSSShiftSwap>> map = new LinkedHashMap<>();
		LinkedHashMap<String, String> titles = new LinkedHashMap<>();

		// First pass fixes the group order and title. Only the first swap seen for an id supplies
		// the title, using position_title unless it is null or empty, in which case
		// getDisplayTitle is used.
		for (OSSShiftSwap swap : swaps) {
			if (!titles.containsKey(swap.position_id)) {
				if (swap.position_title != null && !swap.position_title.isEmpty()) {
					titles.put(swap.position_id, swap.position_title);
				} else {
					titles.put(swap.position_id, swap.getDisplayTitle());
				}
			}
		}

		// Second pass rescans every swap once per position, so each group keeps the swaps'
		// original relative order.
		for (Map.Entry<String, String> entry : titles.entrySet()) {

			String id = entry.getKey();
			String title = entry.getValue();

			ShiftSwapEntry header = new ShiftSwapEntry();
			header.note = title;
			header.accepted = false;
			items.add(header);
			for (OSSShiftSwap swap : swaps) {
				if (swap.position_id.equals(id)) {
					ShiftSwapEntry shiftSwapEntry = new ShiftSwapEntry();
					shiftSwapEntry.shiftSwap = swap;
					shiftSwapEntry.accepted = true;
					items.add(shiftSwapEntry);
					// sortOrder is used as a per-header swap count, and the header label shows it
					// as the count parameter.
					header.sortOrder++;
				}
			}
		}

		return items;
	}

	public void cancelSwap(OSSInteractions swaps, final int adapterPosition) {
		// Shows loading before the request goes out. The call is stored in currentCall and the
		// tapped row's position is handed to MultiApiCallback along with this activity.
		updateState(0, true);
		(currentCall = restClient.getApi().updateShiftInteraction(shift.id, "cancel", swaps)).enqueue(new MultiApiCallback(adapterPosition, 1, this));
	}

	/**
	 * Reacts to row taps. Header rows have accepted false, so only swap rows open the confirmation
	 * dialog.
	 */
	public final class SwapItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

		public final ShiftSwapListActivity activity;

		public SwapItemClickListener(WorkerShiftSwapList_ activity) {
			this.activity = activity;
		}

		@Override
		public final void onItemClick(View view, final int position) {
			if (activity.items.get(position).accepted) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				String message = LocaleManager.translate("Common.AreYouSure");
				builder.setMessage(message);
				builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new ConfirmCancelListener(this, position));
				// A null listener on No just lets the dialog dismiss, so nothing is sent.
				builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
				builder.show();
			}
		}

	}

	/**
	 * Handles the Yes button. It reads the entry at the position captured when the dialog was
	 * opened and sends a single-id interactions list for that swap.
	 */
	public final class ConfirmCancelListener implements DialogInterface.OnClickListener {

		public final int position;
		public final SwapItemClickListener outer;

		public ConfirmCancelListener(SwapItemClickListener outer, int position) {
			this.outer = outer;
			this.position = position;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			OSSInteractions interactions = new OSSInteractions();
			interactions.interactions = new ArrayList<>();
			interactions.interactions.add(outer.activity.items.get(position).shiftSwap.id);
			outer.activity.cancelSwap(interactions, position);
		}

	}

	public final class SwapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * View type codes. getItemViewType returns ITEM for accepted entries and HEADER otherwise,
		 * and onCreateViewHolder inflates the matching layout.
		 */
		private final int HEADER = 0, ITEM = 1;
		public ArrayList<ShiftSwapEntry> items;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			RecyclerView.ViewHolder holder;

			if (viewType == ITEM) {
				View view = ViewInflater.inflate(parent, R.layout.list_item_offer, parent, false);
				SwapViewHolder vh = new SwapViewHolder(view);
				vh.titleView = (OSSCustomFontTextView) view.findViewById(R.id.titleView);
				vh.dateView = (OSSCustomFontTextView) view.findViewById(R.id.dateView);
				vh.startTimeView = (OSSCustomFontTextView) view.findViewById(R.id.startTimeView);
				vh.endTimeView = (OSSCustomFontTextView) view.findViewById(R.id.endTimeView);
				ImageView cancelOfferView = (ImageView) view.findViewById(R.id.cancelOfferView);
				vh.avatarView = (OSSUserIcon) view.findViewById(R.id.avatarView);
				holder = vh;
			} else {
				View view = ViewInflater.inflate(parent, R.layout.header_view, parent, false);
				HeaderViewHolder vh = new HeaderViewHolder(view);
				vh.headerTextView = (OSSCustomFontTextView) view.findViewById(R.id.headerTextView);
				vh.headerContainer = (LinearLayout) view.findViewById(R.id.headerContainer);
				holder = vh;
			}
			return holder;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
			ShiftSwapEntry entry = items.get(position);
			// The accepted flag doubles as the row kind, so the holder cast below matches the
			// layout chosen in onCreateViewHolder.
			if (entry.accepted) {
				OSSShiftSwap x = entry.shiftSwap;
				SwapViewHolder holder = (SwapViewHolder) holder2;
				holder.avatarView.bindUser(x.applicant.name, x.applicant.avatar_url);
				holder.titleView.setText(x.applicant.name);
				// start_at and end_at are parsed with the yyyy-MM-dd HH:mm:ss pattern. The date
				// row shows weekday, month name and day; the time rows use 12-hour clock with
				// AM/PM.
				holder.dateView.setText(DateUtils2.formatDate(x.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE, MMMM d"));
				holder.startTimeView.setText(DateUtils2.formatDate(x.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
				holder.endTimeView.setText(DateUtils2.formatDate(x.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
			} else {
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder2;
				// Fills the translated template's position and count parameters with the header
				// title and its swap count, then upper-cases the whole label.
				headerViewHolder.headerTextView.setText(LocaleManager.translateWithParams("Shift.Applicants.MatchingShifts.ForPosition", new String[] { "position", "count" }, new String[] { entry.note, String.valueOf(entry.sortOrder) }).toUpperCase());
				headerViewHolder.headerContainer.setBackgroundColor(ContextCompat.getColor(headerViewHolder.headerContainer.getContext(), R.color.gray300));
			}
		}

		@Override
		public final long getItemId(final int position) {
			return position;
		}

		@Override
		public final int getItemViewType(int position) {
			super.getItemViewType(position);
			if (items.get(position).accepted) {
				return ITEM;
			}
			return HEADER;
		}

		@Override
		public final int getItemCount() {
			return items.size();
		}

		public final class SwapViewHolder extends RecyclerView.ViewHolder {

			public OSSUserIcon avatarView;
			public OSSCustomFontTextView titleView;
			public OSSCustomFontTextView dateView;
			public OSSCustomFontTextView startTimeView;
			public OSSCustomFontTextView endTimeView;

			public SwapViewHolder(View itemView) {
				super(itemView);
			}

		}

		public final class HeaderViewHolder extends RecyclerView.ViewHolder {

			public OSSCustomFontTextView headerTextView;
			public LinearLayout headerContainer;

			public HeaderViewHolder(View itemView) {
				super(itemView);
			}

		}

	}

}
