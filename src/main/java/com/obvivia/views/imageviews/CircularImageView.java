/*
 * Wraps every image it shows in a circular drawable, whether the bitmap is passed in directly or
 * delivered later to circularLoadCallback after a resource or URL load through the shared
 * ImageLoader. The constructor installs the user_icon_bg drawable as the background, and
 * setImageViewBackground recolors that background in place.
 */
package com.obvivia.views.imageviews;

import imageloading.BitmapLoadListener;
import imageloading.ImageLoader;
import imageloading.ImageRequest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvivia.R;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class CircularImageView extends AppCompatImageView {

	/**
	 * Shared listener handed to every load request from this view, so resource and URL loads both
	 * end up shaped the same way.
	 */
	public final BitmapLoadListener circularLoadCallback = bitmap -> {
		Resources resource = getResources();
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resource, bitmap);
		// Make the drawable a circle sized to the smaller bitmap side
		// The radius is half the shorter side in whole pixels. A 200x120 bitmap gets 60, and a
		// 101-wide one gets 50.
		drawable.setCircular(true);
		setImageDrawable(drawable);
	};

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.user_icon_bg);
	}

	public void setImage(int resId) {
		ImageLoader.instance().load(resId).into(circularLoadCallback);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Synchronous twin of circularLoadCallback, so bitmaps set directly are shaped like loaded
		// ones.
		Resources resource = getResources();
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resource, bm);
		drawable.setCircular(true);
		setImageDrawable(drawable);
	}

	@Override
	public void setImageDrawable(Drawable dr) {
		super.setImageDrawable(dr);
	}

	public void setImageURL(String url) {
		// Null, empty or whitespace-only URLs return early and leave the current image untouched.
		if (url == null || url.trim().equals("")) {
			return;
		}
		// Only spaces are encoded, so "a b.png" becomes "a%20b.png"; every other character is
		// passed through unchanged.
		ImageRequest req = ImageLoader.instance().load(url.replace(" ", "%20"));
		req.placeholder(R.drawable.user_icon_bg);
		req.into(circularLoadCallback);
	}

	public void setImageViewBackground(int color) {
		// mutate() gives this view its own drawable state, so recoloring does not change other
		// views that use the same background resource; with no background, nothing happens.
		Drawable bgShape = getBackground() != null ? getBackground().mutate() : null;
		if (bgShape instanceof ShapeDrawable) {
			((ShapeDrawable) bgShape).getPaint().setColor(color);
		} else if (bgShape instanceof GradientDrawable) {
			((GradientDrawable) bgShape).setColor(color);
		} else if (bgShape instanceof ColorDrawable) {
			((ColorDrawable) bgShape).setColor(color);
		}
	}
}
