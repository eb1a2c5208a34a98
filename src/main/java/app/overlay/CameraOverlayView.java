/*
 * Fills the view in overlayColor except a central oval, using one even-odd path of the full
 * rectangle plus the oval, so the overlap stays unfilled.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Covers the camera preview in overlayColor but for an oval in the middle, where the worker
 * centres their face.
 */
public class CameraOverlayView extends View {

    public int overlayColor;

    public CameraOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(overlayColor);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Half-width is 35% of the width and half-height 25% of the height: a 1000 by 2000 view
        // leaves a hole from x 150 to 850 and y 500 to 1500.
        float w = getWidth() * 0.35f, h = getHeight() * 0.25f;
        path.addOval(new RectF(getWidth() / 2f - w, getHeight() / 2f - h, getWidth() / 2f + w, getHeight() / 2f + h), Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
