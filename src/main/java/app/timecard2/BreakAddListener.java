/*
 * Validates a break chosen as a start/end pair and, when it passes, adds a new break row to
 * TimecardFragment and saves the segments. The dialog calls onPairSelected with the chosen times,
 * and TimecardFragment.isValidBreak checks them with -1 as the position. The length is then
 * measured from the fragment's pendingStart and pendingEnd rather than from the arguments.
 */
package app.timecard2;

import app.dialogs.BaseDialogFragment;

import com.telrolin.manager.LocaleManager;

import util.DateUtils2;

public final class BreakAddListener implements BaseDialogFragment.PairSelectedListener {
    public final TimecardFragment fragment;

    public BreakAddListener(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPairSelected(String first, String second) {
        boolean invalidTimes =  TimecardFragment.isValidBreak(fragment,first, second, -1);
        int breakMinutes = (int) DateUtils2.minutesBetween(fragment.pendingStart,fragment.pendingEnd,"yyyy-MM-dd HH:mm:ss");
        if (invalidTimes) {
            fragment.showError(fragment.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidBreakTiming"));
        } else {
            // A length under one minute is rejected with the same message as a failed timing
            // check.
            if(breakMinutes < 1) {
                fragment.showError(fragment.coordinatorLayout, LocaleManager.translate("TA.Card.InvalidBreakTiming"));
            } else {
                int timeDuration = (int) DateUtils2.minutesBetween(fragment.pendingStart,fragment.pendingEnd,"yyyy-MM-dd HH:mm:ss");
                String type = "paid_break";
                // A breakType of "breaks" or any unrecognised value gives paid_break; only
                // "unpaid_break" gives an unpaid break.
                if(!fragment.breakType.equals("breaks")) {
                    if(fragment.breakType.equals("unpaid_break")) {
                        type = "unpaid_break";
                    }
                }


                fragment.addBreakView(timeDuration, fragment.pendingStart, fragment.pendingEnd,type);
                fragment.saveSegments();

            }
        }
    }
}
