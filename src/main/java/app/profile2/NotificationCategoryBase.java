/*
 * Base fragment for one notification category screen. It holds the views plus the category and
 * setting data that a subclass fills in. It closes itself from the options menu and sends a
 * settings change through patchUser for the current session user.
 */
package app.profile2;

import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;

import com.google.gson.JsonObject;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class NotificationCategoryBase extends BaseFragment {
    public final ApiClient2 api = new ApiClient2();
    public CoordinatorLayout coordinatorLayout;
    /**
     * Holds a category string such as NOTIF_TIMEOFF; both toggle listeners and the subclass switch
     * on it.
     */
    public String type;
    public OSSUserNotificationSetting notificationSetting;
    public OSSCustomFontTextView emailLabel;
    public LinearLayout optionsLayout;
    public OSSCustomFontTextView pushLabel;
    public ToggleButton emailToggle;
    public ToggleButton pushToggle;
    public OSSCustomFontTextView descriptionText;
    public OSSCustomFontTextView titleText;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu id pops the fragment off the back stack. Every item, this one included, still
        // reaches the superclass handler.
        if (item.getItemId() == 16908332) {
            getFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the body is sent; its key already names the setting. The call is kept in the inherited
     * activeCall, and its result goes to SettingsUpdateCallback.
     */
    public void saveSettings(String type, JsonObject settings) {
        this.activeCall = this.api.getApi().patchUser(SessionManager.getInstance().user.id, settings);
        this.activeCall.enqueue(new SettingsUpdateCallback(this));
    }
}
