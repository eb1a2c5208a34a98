/*
 * Expands or collapses a tapped row's viewAndDetails section in InviteWorkerActivity's list. It
 * flips the adapter's expanded flag for that position and runs an ExpandCollapseAnimation that
 * moves the section's bottom margin between zero and minus its height.
 */
package com.telrolin.activity.shift.employer;

import com.telrolin.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import animations.ExpandCollapseAnimation;

public final class InviteItemClickListener implements AdapterView.OnItemClickListener {
    public final InviteWorkerActivity activity;

    public InviteItemClickListener(OSSInviteWorkerActivity_ oSSInviteWorkerActivity_) {
        this.activity = oSSInviteWorkerActivity_;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final LinearLayout viewAndDetails = (LinearLayout) view.findViewById(R.id.viewAndDetails);

        // updateMatchText reallocates expanded on every load, so this flag resets whenever the
        // list reloads.
        activity.adapter.expanded[position] = !activity.adapter.expanded[position];

        ExpandCollapseAnimation toggle = new ExpandCollapseAnimation();
        toggle.wasVisible = false;
        toggle.ended = false;
        toggle.setDuration(300);
        toggle.view = viewAndDetails;
        toggle.layoutParams = (LinearLayout.LayoutParams) toggle.view.getLayoutParams();
        toggle.wasVisible = toggle.view.getVisibility() == View.VISIBLE;
        // Example: a shown section 120 px tall starts at margin 0 and animates to -120. The next
        // tap starts from -120 and returns to 0.
        toggle.fromMargin = toggle.layoutParams.bottomMargin;
        // Collapse by pushing the bottom margin up by the view's height, or expand back to zero
        toggle.toMargin = (toggle.fromMargin == 0) ? -toggle.view.getHeight() : 0;
        toggle.view.setVisibility(View.VISIBLE);
        toggle.view.startAnimation(toggle);
    }
}
