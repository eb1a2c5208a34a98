/*
 * Loads the people returned by listShiftSubs for the shift key in guid, shows them in a checkable
 * ListView and handles the result of a giveaway or swap request. init must run once the view
 * fields are set: it wires the toolbar, listeners and adapter, then starts the first load. The
 * applicants list is the same object as the adapter's users, so each load refills the rows in
 * place and rebuilds the checked array to the new size. onSwapSuccess either closes the screen
 * with RESULT_OK or stays open with a success message.
 */
package com.telrolin.activity.shift.worker;

import android.app.Activity;
import network.ApiCallback;
import app.shifts.UserSelectionAdapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserList;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class GiveAwayInviteBase extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	public final ApiClient2 apiClient = new ApiClient2();

	public CoordinatorLayout coordinatorLayout;
	public ListView applicantList;

	public OSSEmptyView emptyView;
	public Toolbar toolbar;
	public OSSCustomFontTextView titleText;
	public OSSCustomFontTextView matchingCountText;
	public SwipeRefreshLayout refreshLayout;
	public Button requestButton;
	public UserSelectionAdapter applicantAdapter;
	/**
	 * Shift key sent to listShiftSubs; it must be set before init, because init loads at once.
	 */
	public String guid;
	/**
	 * Chooses the onSwapSuccess path: true closes the screen, false stays open with a snackbar.
	 */
	public boolean isGiveaway;

	/**
	 * From init on, this is also applicantAdapter.users, so clearing and refilling it changes what
	 * the adapter shows.
	 */
	public final ArrayList<OSSUser> applicants = new ArrayList<>();
	public final void onRetryClicked() {
		loadApplicants();
	}

	/**
	 * Marks progress as started, then enqueues the request on the inherited currentCall. On
	 * success the rows and marks are rebuilt and the count text is refreshed; on error the old
	 * rows stay as they were.
	 */
	public void loadApplicants() {
		updateState(0, true);
		currentCall = apiClient.getService().listShiftSubs(this.guid);

		currentCall.enqueue(new ApiCallback<OSSUserList>() {
			@Override
			public final void onError(ApiError error) {
				// Progress is closed on failure too, so the loading state does not stay on.
				updateState(100, true);
				showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
			}

			@Override
			public final void onSuccess(Response<OSSUserList> response) {
				applicants.clear();
				// Replaces the rows rather than appending, so a reload never shows the same user
				// twice.
				applicants.addAll(response.body().users);
				// The list's rows read a mark each from the first frame on, before the refresh below runs.
				applicantAdapter.checked = new boolean[applicants.size()];
				updateState(100, true);
				refreshApplicantList();
			}
		});
	}

	/**
	 * Does nothing until init has created the adapter. The count uses applicants.size(): with 3
	 * users the "count" parameter is "3", and with none the no-match text is shown instead.
	 */
	public void refreshApplicantList() {
		if (applicantAdapter != null) {
			// Replaces the "Loading" text set in init, so an empty result shows the empty text.
			emptyView.setContent(LocaleManager.translate("Common.EmptyString"));
			// Reset the selection to match the new list.
			applicantAdapter.checked = new boolean[applicantAdapter.users.size()];
			applicantAdapter.notifyDataSetChanged();
			if (applicants.size() > 0) {
				matchingCountText.setText(LocaleManager.translateWithParams("Shift.Applicants.MatchingWorkers", new String[]{"count"}, new String[]{String.valueOf(applicants.size())}));
			} else {
				matchingCountText.setText(LocaleManager.translate("Schedule.Event.ShiftSwapWithText.NoMatch"));
			}
		}
	}

	/**
	 * The button is hidden first so the same request cannot be sent again. RESULT_OK is set before
	 * onBackPressed so the calling screen receives it.
	 */
	public void onSwapSuccess() {
		requestButton.setVisibility(View.GONE);
		setResult(Activity.RESULT_OK);
		if (isGiveaway) {
			onBackPressed();
		} else {
			String message = LocaleManager.translate("Shifts.Giveaway.Requested.Success");
			showSuccessSnackbar(coordinatorLayout, message);
		}
	}

	@Override
	public final void onRefresh() {

		// loadApplicants only enqueues the call and returns, so the spinner is stopped while the
		// request may still be pending.
		new Handler().post(new Runnable() {
			@Override
			public final void run() {
				loadApplicants();
				stopRefreshing(refreshLayout);
			}
		});
	}

	/**
	 * The casts below throw ClassCastException unless this is an OSSGiveAwayInviteActivity_.
	 */
	final public void init() {

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		String title = LocaleManager.translate("Shifts.Giveaway.Requests");
		this.titleText.setText(title);

		// Shows a count of "0" until the first response arrives.
		this.matchingCountText.setText(LocaleManager.translateWithParams("Shift.Applicants.MatchingWorkers", new String[]{"count"}, new String[]{"0"}));

		{
			ActionBar actionBar2 = getSupportActionBar();

			actionBar2.setDisplayHomeAsUpEnabled(true);
		}

		refreshLayout.setOnRefreshListener(this);
		// Hands the empty view to the inherited emptyStateView field as well.
		this.emptyStateView = this.emptyView;
		this.emptyView.setContent(LocaleManager.translate("Common.Loading"));

		this.applicantList.setOnItemClickListener(new WorkerItemClickListener((OSSGiveAwayInviteActivity_) this));
		this.applicantList.setOnScrollListener(new SwipeRefreshScrollListener((OSSGiveAwayInviteActivity_) this));
		this.requestButton.setText(LocaleManager.translate("Shift.Applicants.RequestToGiveaway"));

		UserSelectionAdapter createdAdapter = new UserSelectionAdapter(this, R.layout.userselection_row);
		UserSelectionAdapter userSelectionAdapter = createdAdapter;
		userSelectionAdapter.users = this.applicants;
		// The list is still empty here, so this array has length 0 until a load sizes it.
		userSelectionAdapter.checked = new boolean[userSelectionAdapter.users.size()];
		userSelectionAdapter.inflater = LayoutInflater.from(this);
		this.applicantAdapter = userSelectionAdapter;

		// The empty view stands in for the list whenever the adapter has no rows.
		this.applicantList.setEmptyView(this.emptyView);
		this.applicantList.setAdapter(this.applicantAdapter);

		this.loadApplicants();
	}
}
