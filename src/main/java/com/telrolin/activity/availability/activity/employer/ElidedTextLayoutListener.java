/*
 * Decides what a label shows once its parent has been laid out. If the caller-supplied width fits,
 * the label gets the full spanned text; if only the plain text fits, it gets that; otherwise it is
 * cleared. The listener unregisters itself on the first layout pass, so each registration acts
 * once.
 */
package com.telrolin.activity.availability.activity.employer;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ElidedTextLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{

    public final LinearLayout parentLayout;

    public final int width;

    public final TextView label;

    public final String text;

    public final SpannableStringBuilder spannedText;


    public ElidedTextLayoutListener(LinearLayout layout, int width, TextView label, String text, SpannableStringBuilder spannedText) {
        this.parentLayout = layout;
        this.width = width;
        this.label = label;
        this.text = text;
        this.spannedText = spannedText;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that the setText calls below, which can cause another layout pass, do
        // not run this method again.
        parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int parentWidth = parentLayout.getMeasuredWidth();
        // Sixteen is taken off the measured width. For example, a parent 300 wide leaves 284 for
        // both comparisons below.
        int parentContentWidth = parentWidth - 16;
        if (width > parentContentWidth) {
            //l'etichetta completa non entra: proviamo con il solo testo
            Rect textBounds = new Rect();
            Paint textPaint = label.getPaint();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textWidth = textBounds.width();
            // The test is strictly less than, so plain text exactly as wide as the content width
            // is cleared rather than shown.
            if (textWidth < parentContentWidth) {
                //riusciamo a mettere almeno parte dell'etichetta
                label.setText(text);
            } else {
                label.setText("");
            }
        } else {
            //riusciamo a piazzare tutta l'etichetta
            label.setText(spannedText);
        }
    }
}
