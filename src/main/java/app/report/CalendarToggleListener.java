/*
 * Handles taps on the calendar button: while the date bar is showing, it plays the push-up-out
 * animation on the bar, and the fragment's shared listener hides the bar when that ends. A tap
 * while the bar is hidden does nothing.
 */
package app.report;

import com.telrolin.R;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class CalendarToggleListener implements View.OnClickListener {

    public final DateReportFragment fragment;

    public CalendarToggleListener(DateReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DateReportFragment reportFragment = fragment;
        if (reportFragment.dateBar.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(reportFragment.getContext(), R.anim.push_up_out);
            animation.setAnimationListener(reportFragment.hideAnimationListener);
            reportFragment.dateBar.startAnimation(animation);
        }
    }

}
