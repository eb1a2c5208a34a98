/*
 * A ScrollView whose height never exceeds maxHeight. The constructor reads that limit from the
 * first entry of ThemeAttributes.STYLE_ATTRS, defaulting to 240 pixels.
 */
package com.telrolin.views;

import app.theme.ThemeAttributes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    public int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor or without attrs, maxHeight stays 0, so the view measures zero
        // pixels tall.
        if (!this.isInEditMode()) {

            if (attrs != null) {

                var ta = context.obtainStyledAttributes(attrs, ThemeAttributes.STYLE_ATTRS);

                this.maxHeight = ta.getDimensionPixelSize(
                        0,
                        240
                );

                ta.recycle();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST maxHeight, so only this limit bounds the
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                this.maxHeight, MeasureSpec.AT_MOST)
        );
    }
}
