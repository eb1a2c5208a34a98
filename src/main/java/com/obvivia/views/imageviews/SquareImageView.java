/*
 * Square image view whose height is forced to follow its width. Images loaded from a resource or
 * URL are delivered to loadCallback, which shows them with 10-pixel rounded corners over the
 * timecard_image_bg background. setImageViewBackground recolors that background in place.
 */
package com.obvivia.views.imageviews;

import imageloading.BitmapLoadListener;
import imageloading.ImageLoader;
import imageloading.ImageRequest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvivia.R;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class SquareImageView extends AppCompatImageView {

	public final BitmapLoadListener loadCallback;

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built in the constructor because the lambda calls instance methods; other views can pass
		// it to their own requests, as the timecard icon does.
		loadCallback = bitmap -> {
			Resources resource = getResources();
			RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resource, bitmap);
			drawable.setCornerRadius(10.0F);
			drawable.setAntiAlias(true);
			setImageDrawable(drawable);
		};

		setBackgroundResource(R.drawable.timecard_image_bg);
	}

	// Use the width spec for both dimensions to keep the view square
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An exact 120px width yields a 120x120 view, even if the layout asked for a different
		// height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void setImage(int resId) {
		ImageLoader.instance().load(resId).into(loadCallback);
	}

	@Override
	public void setImageDrawable(Drawable dr) {
		super.setImageDrawable(dr);
	}

	public void setImageURL(String url) {
		// Blank or null URLs are ignored, keeping the current image.
		if (url == null || url.trim().equals("")) {
			return;
		}
		// Only spaces are percent-encoded before loading.
		ImageRequest req = ImageLoader.instance().load(url.replace(" ", "%20"));
		req.placeholder(R.drawable.timecard_image_bg);
		req.into(loadCallback);
	}

	public void setImageViewBackground(int color) {
		// Mutating first keeps the new color from reaching other users of the shared background;
		// types other than these three are left alone.
		Drawable bgShape = getBackground();
		if (bgShape != null) {
			bgShape = bgShape.mutate();
		}
		if (bgShape instanceof ShapeDrawable) {
			((ShapeDrawable) bgShape).getPaint().setColor(color);
		} else if (bgShape instanceof GradientDrawable) {

			((GradientDrawable) bgShape).setColor(color);
		} else if (bgShape instanceof ColorDrawable) {
			((ColorDrawable) bgShape).setColor(color);
		}
	}
}
