/*
 * Draws a circular progress ring: a thin base circle in a fixed color, then one arc per entry in
 * segments, each sized by its share of the total value. Arcs start at the top and follow one
 * another clockwise, and each arc's start is the previous arc's end. An arc is either filled in
 * one solid color or built from many small arcs whose colors blend from the segment's color to its
 * gradientColor. Callers set segments before a redraw, and onMeasure records width and height,
 * which set the bounds of the arcs.
 */
package com.telrolin.timeclock.views;

import chart.Segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrolin.manager.AppUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class GradientProgressView extends View {
	public final int color;
	public ArrayList<Segment> segments;
	public float strokeWidth = 12;
	public int width;
	public int height;
	// angle in degrees drawn per gradient step
	public final double arcStep;

	public GradientProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// At 0.18 degrees per step, a segment covering the whole ring is drawn as 2000 small arcs.
		arcStep = 0.18;
		color = ContextCompat.getColor(context, 2131100497);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The base circle sits at radius - 5 with a 10 px stroke, so it covers radius - 10 to
		// radius around the canvas center.
		int radius = AppUtils.dpToPx(110);

		Paint myPaint = new Paint();
		myPaint.setAntiAlias(true);

		// add the color
		myPaint.setColor(color);

		// the stroke
		myPaint.setStyle(Paint.Style.STROKE);

		// width of the stroke
		myPaint.setStrokeWidth(10f);

		canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius - 5, myPaint);

		// With no segments, only the base circle is shown.
		if (segments == null)
			return;

		double sum = 0;

		for (Segment segment : segments) {
			sum += segment.value;
		}

		// A total of zero or less would make every arc angle undefined or reversed, so only the
		// base circle is drawn.
		if (sum <= 0)
			return; // getting nuthin

		// Canvas angles count clockwise from 3 o'clock, so -90 starts the first arc at 12 o'clock.
		double gradientAngleFrom = -90;

		for (int i = 0; i < segments.size(); i++) {
			Segment segment = segments.get(i);

			// Example: values 30 and 90 give a sum of 120, so the arcs span 90 and 270 degrees.
			double arcAngle = segment.value * 360f / sum;

			double gradientAngleTo = gradientAngleFrom + arcAngle;

			int colorFrom = segment.color;

			String colorFromHex = String.format("#%06X", (0xFFFFFF & colorFrom));

			// A zero or negative value gives no arc, and the next segment starts at the same
			// angle.
			if (gradientAngleTo <= gradientAngleFrom) {
				gradientAngleFrom = gradientAngleTo;
				continue;
			}

			float strokeWidthRound = strokeWidth;

			this.strokeWidth = strokeWidthRound;

			RectF rectF = new RectF();

			// The arc bounds are inset 5 px from radius and centered on the size saved by
			// onMeasure.
			float left = width / 2 - radius + 5;
			float right = width / 2 + radius - 5;
			float top = height / 2 - radius + 5;
			float bottom = height / 2 + radius - 5;

			rectF.set(left, top, right, bottom);

			Paint paint = new Paint();
			paint.setStrokeWidth(strokeWidthRound);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			int scheduleColor = Color.parseColor("#4b4e53");
			// Gradient drawing is used when the start color differs from gradientColor, or equals
			// the fixed grey; otherwise one solid arc covers the whole span.
			if (colorFrom == scheduleColor || colorFrom != segment.gradientColor) {
				for (double dradient = gradientAngleFrom; dradient < gradientAngleTo; dradient += arcStep) {
					// gr is the fraction of the arc already drawn, from 0 up to almost 1; 45
					// degrees into a 90-degree arc gives 0.5.
					double gr = Math.abs((dradient - gradientAngleFrom) / (gradientAngleTo - gradientAngleFrom));

					// color channels as fractions of 255
					double oRed = Color.red(colorFrom) / 255f;
					double oGreen = Color.green(colorFrom) / 255f;
					double oBlue = Color.blue(colorFrom) / 255f;

					double eRed = Color.red(segment.gradientColor) / 255f;
					double eGreen = Color.green(segment.gradientColor) / 255f;
					double eBlue = Color.blue(segment.gradientColor) / 255f;

					// Each channel blends linearly: red going from 0 to 255 at gr 0.5 gives 127.5,
					// which rounds to 128.
					int r = (int) Math.round(0xff * (oRed + (eRed - oRed) * gr));
					int g = (int) Math.round(0xff * (oGreen + (eGreen - oGreen) * gr));
					int b = (int) Math.round(0xff * (oBlue + (eBlue - oBlue) * gr));

					// Alpha is always 0xff, and the masks keep each channel in its own byte.
					int color = (0xff << 24) | ((r << 16) & 0xff0000) | ((g << 8) & 0xff00) | (b & 0x00ff);

					paint.setColor(color);

					canvas.drawArc(rectF, (float) dradient, (float) arcStep, false, paint);
				}
			} else {
				paint.setColor(colorFrom);

				canvas.drawArc(rectF, (float) gradientAngleFrom, (float) (gradientAngleTo - gradientAngleFrom), false, paint);
			}

			// The next segment starts where this one ended, so the arcs tile the ring.
			gradientAngleFrom = gradientAngleTo;
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested sizes are kept for onDraw's arc bounds.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
