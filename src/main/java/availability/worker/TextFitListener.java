/*
 * Picks a TextView's text once the layout has been measured. The styled text is shown if the given
 * text width fits the layout's width minus padding on both sides. Otherwise the plain text is
 * shown if its painted bounds fit, and otherwise nothing is shown.
 */
package availability.worker;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayout layout;
    public final int horizontalPadding;
    public final int textWidth;
    public final TextView textView;
    public final String text;
    public final SpannableStringBuilder spannedText;
    
    public TextFitListener(LinearLayout layout, int horizontalPadding, int textWidth, TextView textView, String text, SpannableStringBuilder spannedText) {
        this.layout = layout;
        this.horizontalPadding = horizontalPadding;
        this.textWidth = textWidth;
        this.textView = textView;
        this.text = text;
        this.spannedText = spannedText;
    }

    @Override
    public void onGlobalLayout() {
        View view = layout;
        // The listener removes itself first, so the check runs after the first layout pass and not
        // on every later one.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int maxWidth = view.getMeasuredWidth() - (2 * horizontalPadding);

        // Example: measured width 300 and padding 20 give maxWidth 260, so a textWidth of 250
        // keeps the spanned text.
        if (this.textWidth > maxWidth) {
            Rect bounds = new Rect();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() < maxWidth) {
                textView.setText(text);
            } else {
                textView.setText("");
            }
        } else {
            textView.setText(spannedText);
        }
    }
}
