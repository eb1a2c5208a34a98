/*
 * Runs once, after a container has been measured, to choose what a TextView shows. The spanned
 * text is used if its precomputed width fits, else the plain text if its painted bounds fit;
 * otherwise the view is left empty.
 */
package com.telrolin.activity.availability.activity.worker;

import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class EllipsizeTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayout container;
    public final int fullWidth;
    public final TextView textView;
    public final String fullText;
    public final SpannableStringBuilder spannedText;

    public EllipsizeTextLayoutListener(LinearLayout container, int fullWidth, TextView textView, String fullText, SpannableStringBuilder spannedText) {
        this.container = container;
        this.fullWidth = fullWidth;
        this.textView = textView;
        this.fullText = fullText;
        this.spannedText = spannedText;
    }

    @Override
    public final void onGlobalLayout() {
        LinearLayout linearLayout = this.container;
        // Removed first so the listener runs only on the first layout pass; setting text below can
        // trigger another layout, which would otherwise call back in.
        linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Keeps 16 pixels of the measured width in reserve; a 300-pixel container leaves 284
        // available.
        int containerWidth = linearLayout.getMeasuredWidth() - 16;
        int fullWidth = this.fullWidth;
        TextView textView = this.textView;
        // Inclusive check: a fullWidth of 284 against 284 available keeps the spanned text.
        if (fullWidth <= containerWidth) {
            // Text fits, use spanned version
            textView.setText(this.spannedText);
        } else {
            Rect textBounds = new Rect();
            textView.getPaint().getTextBounds(this.fullText, 0, this.fullText.length(), textBounds);
            // Strict check: plain bounds exactly 284 wide against 284 available lead to the text
            // being cleared.
            if (textBounds.width() < containerWidth) {
                // Plain text fits, use it without spans
                textView.setText(this.fullText);
            } else {
                // Plain text doesn't fit either, clear it
                textView.setText("");
            }
        }
    }
}
