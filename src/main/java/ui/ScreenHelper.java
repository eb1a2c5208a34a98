package ui;

import android.app.Activity;
import android.view.WindowManager;

/** Opens the soft keyboard on a screen whose first field takes the input. */
public final class ScreenHelper {
    public static void apply(Activity activity, int flags) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | flags);
    }
}
