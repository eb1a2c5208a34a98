/*
 * Applies new start and end times chosen for an existing break row. The check mirrors
 * BreakAddListener, but isValidBreak receives this row's position instead of -1. On success the
 * row is redrawn through TimecardFragment.updateBreakView with the fragment's pendingStart and
 * pendingEnd.
 */
package app.timecard2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;

import util.DateUtils2;

public final class BreakEditListener implements BaseDialogFragment.PairSelectedListener {
    public final TimecardFragment fragment;
    public final int position;
    public final View view;

    public BreakEditListener(int n, View view, TimecardFragment fragment) {
        this.fragment = fragment;
        this.position = n;
        this.view = view;
    }

    @Override
    public final void onPairSelected(String start, String end) {
        boolean invalidTimes =  TimecardFragment.isValidBreak(fragment, start, end, this.position);
        int breakMinutes = (int) DateUtils2.minutesBetween(fragment.pendingStart,fragment.pendingEnd,"yyyy-MM-dd HH:mm:ss");
        if (invalidTimes) {
            fragment.showError(fragment.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidBreakTiming"));
        } else {
            // Breaks shorter than one minute are refused with the same invalid timing message.
            if(breakMinutes < 1) {
                fragment.showError(fragment.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidBreakTiming"));
            } else {
                // Editing the times keeps the break's existing type, read from the segment at this
                // row's position.
                String type = fragment.segments.get(this.position).type;
                TimecardFragment.updateBreakView(fragment, this.view, fragment.pendingStart, fragment.pendingEnd, type);
            }
        }

    }
}
