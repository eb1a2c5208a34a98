/*
 * Base fragment for the shift reminder screen. It holds the toggle, the hour and minute pickers
 * with their string option lists, and the reminder panel with its animations, which subclasses and
 * this package's listeners share. saveReminder turns the picker positions into one offset in
 * minutes plus an on/off flag. saveSettings sends them, shows progress, reports errors and can pop
 * the screen on success.
 */
package app.profile2;

import android.view.MenuItem;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;
import network.ApiCallback;

import com.google.gson.JsonObject;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class ShiftReminderBase extends BaseFragment {
    public final ApiClient2 api = new ApiClient2();
    /**
     * This is the panel height the listeners restore when expanding; collapsing sets the height to
     * 0.
     */
    public int expandedHeight;
    public Button saveButton;
    public OSSUserNotificationSetting notificationSetting;

    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView descriptionText;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView hintText;
    public OSSCustomFontTextView offsetText;
    public ToggleButton enableToggle;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public LinearLayout reminderLayout;
    public LinearLayout timeLayout;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    /**
     * Option strings are read by picker value as index. Each must parse as an integer, or
     * saveReminder throws NumberFormatException.
     */
    public ArrayList<String> hourOptions;
    public ArrayList<String> minuteOptions;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveSettings(String userId, JsonObject settings, final boolean close) {
        // Progress is shown at 0 before the request and set to 100 on both success and error.
        showProgress(0, true);
        this.activeCall = this.api.getApi().patchUser(userId, settings);
        activeCall.enqueue ( new ApiCallback<Void>()
            {
                @Override
                public void onError(ApiError apiError)
                {
                    // The error message is shown only while the fragment is attached, but progress
                    // is still completed.
                    if (isAdded())
                    {
                        showError(ShiftReminderBase.this.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                    }
                    showProgress(100, true);
                }

                @Override
                public void onSuccess(Response<Void> response)
                {
                    showProgress(100, true);
                    // With close set, the screen leaves only after a successful save and only if
                    // still attached.
                    if (close && isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        );
    }

    public final void saveReminder(final boolean shouldClose) {
        // Computes the offset in minutes as hour option times 60 plus the minute option. For
        // example, options "2" and "15" give 120 + 15 = 135.
        int hour = Integer.parseInt(hourOptions.get(hourPicker.getValue())) * 60;
        hour += Integer.parseInt(minuteOptions.get(minutePicker.getValue()));
        JsonObject body = new JsonObject();
        // The flag is sent as 1 or 0 from the toggle's current state, not as a boolean.
        if (enableToggle.isChecked()) {
            body.addProperty("shift_reminder", 1);
        } else {
            body.addProperty("shift_reminder", 0);
        }
        body.addProperty("shift_reminder_offset", hour);
        // This needs a session user; its id is read from SessionManager when the save is made.
        saveSettings(SessionManager.getInstance().user.id, body, shouldClose);
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void redirect(int a, boolean b) {
        updateProgress(a, b);
    }
}
