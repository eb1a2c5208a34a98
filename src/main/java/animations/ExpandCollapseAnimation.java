package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view in or out by animating its bottom margin from fromMargin to toMargin. A view that
 * ends collapsed (toMargin not 0) is hidden when the animation ends.
 */
public class ExpandCollapseAnimation extends Animation {
    public View view;
    public LinearLayout.LayoutParams layoutParams;
    public int fromMargin;
    public int toMargin;
    public boolean wasVisible;
    public boolean ended;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            layoutParams.bottomMargin = fromMargin + (int) ((toMargin - fromMargin) * interpolatedTime);
            view.requestLayout();
        } else if (!ended) {
            layoutParams.bottomMargin = toMargin;
            view.requestLayout();
            if (toMargin != 0) {
                view.setVisibility(View.GONE);
            }
            ended = true;
        }
    }
}
