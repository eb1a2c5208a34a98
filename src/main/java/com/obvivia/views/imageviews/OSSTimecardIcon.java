/*
 * Composite icon that shows either a rounded, square image or a text label over it, inflated from
 * oss_timecard_icon. bind chooses between them: a non-empty image URL loads into the image and
 * clears the text, otherwise a name is reduced to initials, and with neither the text becomes "#".
 * Both branches without an image also clear the image drawable.
 */
package com.obvivia.views.imageviews;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvivia.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class OSSTimecardIcon extends RelativeLayout {

	public final OSSCustomFontTextView timecardText;
	public final SquareImageView timecardImage;

	public OSSTimecardIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.oss_timecard_icon, this);

		timecardText = rootView.findViewById(R.id.initials_text);
		timecardImage = rootView.findViewById(R.id.timecard_image);

		// Attribute 0 is the background color, defaulting to 0xFFC5C5C5. Attribute 1 is the text
		// size in pixels, defaulting to text_size_32sp; recycle runs even if a lookup throws.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OSSUserIcon, 0, 0);
		try {
			timecardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(1, getResources().getDimension(R.dimen.text_size_32sp)));
			setBackground(a.getColor(0, 0xFFC5C5C5));
		} finally {
			a.recycle();
		}
	}

	public void setAlpha(int alpha) {
		// Alpha reaches the image only while no text is shown, so the initials or "#" keep full
		// opacity.
		if (timecardText.getText().length() == 0) {
			timecardImage.setAlpha(alpha);
		}
	}

	public void setBackground(int color) {
		timecardImage.setImageViewBackground(color);
	}

	public void setFullString(String text) {
		timecardText.setText(text);
	}

	public void setImage(int resId) {
		timecardText.setText("");
		timecardImage.setImage(resId);
	}

	public void setTextColor(int color) {
		timecardText.setTextColor(color);
	}

	public void setColorFilter(int color) {
		timecardImage.setColorFilter(color);
	}

	public final void bind(String fullName, int width, int height, String imageUrl) {
		OSSCustomFontTextView nameText = timecardText;
		SquareImageView nameImage = timecardImage;
		if (imageUrl != null && imageUrl.length() > 0) {
			// With both sizes positive, the load is resized and goes straight to the image's
			// loadCallback. Otherwise setImageURL loads it at natural size.
			if (width > 0 && height > 0) {
				// Load the image resized to the requested dimensions
				if (!imageUrl.trim().equals("")) {
					ImageRequest req = ImageLoader.instance().load(imageUrl.replace(" ", "%20"));
					req.spec.resize(width, height);
					req.placeholder(R.drawable.timecard_image_bg);
					req.into(nameImage.loadCallback);
				}
			} else {
				nameImage.setImageURL(imageUrl);
			}
			nameText.setText("");
		} else if (fullName != null && !fullName.trim().equals("")) {
			// Limit -1 keeps empty pieces: "ada  lovelace" splits to ["ada","","lovelace"] and
			// yields "AL", while a single name like "cher" yields "C".
			String[] names = fullName.trim().split(" ", -1);
			String fname = "" + names[0].charAt(0);
			if (names.length > 1) {
				fname += names[names.length - 1].charAt(0);
				fname = fname.toUpperCase();
			} else {
				fname = fname.toUpperCase();
			}
			nameText.setText(fname);
			nameImage.setImageDrawable(null);
		} else {
			// Neither image nor name: show "#" and drop any previous image.
			nameText.setText("#");
			nameImage.setImageDrawable(null);
		}
	}
}
