/*
 * Turns pull-to-refresh on only while the applicant list is scrolled fully to its top.
 */
package com.telrolin.activity.shift.worker;

import android.widget.AbsListView;

public final class SwipeRefreshScrollListener implements AbsListView.OnScrollListener {
	public final GiveAwayInviteBase owner;

	public SwipeRefreshScrollListener(OSSGiveAwayInviteActivity_ activity) {
		owner = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int top;

		if (owner.applicantList == null || owner.applicantList.getChildCount() == 0) {
			top = 0;
		} else {
			// If the first row is partly scrolled off, for example with top -12, refresh stays
			// disabled even at item 0; a null or empty list counts as top 0.
			top = owner.applicantList.getChildAt(0).getTop();
		}
		// Pull-to-refresh only when the list is scrolled to its very top.
		owner.refreshLayout.setEnabled(firstVisibleItem == 0 && top >= 0);
	}
}
