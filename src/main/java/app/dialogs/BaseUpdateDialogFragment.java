/*
 * Holds the shared state of an app-update prompt: view references, the preference store, the
 * callback listener and the update type; UpdateDialogFragment fills and uses them.
 */
package app.dialogs;

import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.telrolin.activity.UpdateDialogListener;
import com.telrolin.activity.EmployerHost.UpdateStatus;
import com.telrolin.manager.PreferenceStore;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class BaseUpdateDialogFragment extends DialogFragment {
    public PreferenceStore reminderManager;
    public OSSCustomFontTextView installNowText;
    public OSSCustomFontTextView remindLaterText;
    public LinearLayout remindLaterLayout;
    public OSSCustomFontTextView messageText;
    public UpdateDialogListener listener;
    public UpdateStatus updateType;
}
