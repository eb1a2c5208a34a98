package ui;

import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * The popups shown over the schedule, dismissed together before the views they are anchored to
 * are rebuilt (see ScheduleFragment.onConfigurationChanged).
 */
public final class PopupManager {
    public static final ArrayList<PopupWindow> popups = new ArrayList<>();

    private PopupManager() {
    }

    public static void dismissAll() {
        for (PopupWindow popup : popups) {
            popup.dismiss();
        }
        popups.clear();
    }
}
