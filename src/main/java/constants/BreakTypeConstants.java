package constants;

import com.telrolin.manager.LocaleManager;

/** The kinds of break a timecard's break can be, in picker order: 0 paid, 1 unpaid. */
public final class BreakTypeConstants {

    private BreakTypeConstants() {
    }

    public static final String[] BREAK_TYPE_LABELS = {
            LocaleManager.translate("TA.Card.Break.PaidBreak"),
            LocaleManager.translate("TA.Card.Break.UnpaidBreak")
    };
}
