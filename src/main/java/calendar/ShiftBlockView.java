package calendar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * One shift block in a worker's day strip on the invite list: a title and a time span, filled
 * from the item_calendar_slot layout inflated into it.
 */
public class ShiftBlockView extends LinearLayout {
    public OSSCustomFontTextView titleView;
    public TextView timeView;

    public ShiftBlockView(Context context) {
        super(context);
    }

    /** Tints the block's background with the colour of its status. */
    public void setImageViewBackground(int color) {
        getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTime_span(String timeSpan) {
        timeView.setText(timeSpan);
    }
}
