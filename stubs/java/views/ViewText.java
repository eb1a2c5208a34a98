// Stand-in for the Facebook SDK's codeless-events text reader (an outside analytics service that is
// not rebuilt): the text a view shows, or "" for views without text.
package views;

import android.view.View;
import android.widget.TextView;

public final class ViewText {
    private ViewText() {
    }

    public static String getText(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text != null ? text.toString() : "";
        }
        return "";
    }
}
