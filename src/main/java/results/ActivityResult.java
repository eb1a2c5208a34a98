package results;

import android.app.PendingIntent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import callbacks.ResultCallback;

/**
 * What a screen start returns, and a result callback for loads whose outcome nobody waits for
 * (both do nothing further); type tells the callers' uses apart. Also holds the two result helpers
 * the callers reach through this class.
 */
public class ActivityResult implements ResultCallback<String> {
    /** The shared instance, made on first use by its caller. */
    public static ActivityResult instance;

    public final int type;

    public ActivityResult(int type) {
        this.type = type;
    }

    /**
     * Whether view holds what the user typed into a field for passwords, e-mail addresses, phone
     * numbers, names or postal addresses, which is never logged.
     */
    public static boolean isExcluded(View view) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int inputType = ((EditText) view).getInputType();
        int kind = inputType & InputType.TYPE_MASK_CLASS;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        if (kind == InputType.TYPE_CLASS_PHONE) {
            return true;
        }
        if (kind == InputType.TYPE_CLASS_NUMBER) {
            return variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        return kind == InputType.TYPE_CLASS_TEXT
                && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                || variation == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                || variation == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
    }

    /** Completes task with intent when status is a success, else fails it with the status. */
    public static void setResult(Status status, PendingIntent intent, TaskCompletionSource<PendingIntent> task) {
        TaskUtil.setResultOrApiException(status, intent, task);
    }
}
