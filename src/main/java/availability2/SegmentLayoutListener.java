package availability2;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Once a day bar's time segment is laid out: when its text (measured textWidth) does not fit the
 * room inside the segment's padding (its margins lie outside its width), the segment shows the
 * short duration instead; else the full text.
 */
public final class SegmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayout segment;
    public final int margin;
    public final int textWidth;
    public final TextView timeText;
    public final String shortText;
    public final CharSequence fullText;

    public SegmentLayoutListener(LinearLayout segment, int margin, int textWidth, TextView timeText, String shortText, CharSequence fullText) {
        this.segment = segment;
        this.margin = margin;
        this.textWidth = textWidth;
        this.timeText = timeText;
        this.shortText = shortText;
        this.fullText = fullText;
    }

    @Override
    public void onGlobalLayout() {
        segment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int room = segment.getWidth() - segment.getPaddingLeft() - segment.getPaddingRight();
        timeText.setText(textWidth > room ? shortText : fullText);
    }
}
