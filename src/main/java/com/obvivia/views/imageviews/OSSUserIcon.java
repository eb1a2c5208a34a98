/*
 * User avatar built from oss_icon_user: a circular avatar image, an initials label over it, and a
 * center image. bindUser picks one of three states: a URL-loaded avatar with no text, initials
 * with no avatar, or both empty. It always finishes by showing the center image with no drawable.
 * The styled attributes set the initials size and the avatar's background color once, at
 * construction.
 */
package com.obvivia.views.imageviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvivia.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class OSSUserIcon extends RelativeLayout {

	public final OSSCustomFontTextView initialsText;
	public final CircularImageView avatar;
	public final ImageView centerImage;

	public OSSUserIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.oss_icon_user, this);

		initialsText = rootView.findViewById(R.id.initials_text);
		avatar = rootView.findViewById(R.id.user_icon_avatar);
		centerImage = rootView.findViewById(R.id.center_image);

		// Attribute 0 is the avatar background color, defaulting to 0xFFC5C5C5. Attribute 1 is the
		// initials size in pixels, defaulting to text_size_32sp.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OSSUserIcon, 0, 0);
		try {
			initialsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(1, getResources().getDimension(R.dimen.text_size_32sp)));
			setBackground(a.getColor(0, 0xFFC5C5C5));
		} finally {
			a.recycle();
		}
	}

	public void setAlpha(int alpha) {
		// Only an avatar shown without initials is faded.
		if (initialsText.getText().length() == 0) {
			avatar.setAlpha(alpha);
		}
	}

	public final void clearTint() {
		// Undoes a tint applied through setColorFilter.
		avatar.clearColorFilter();
	}

	public void setBackground(int color) {
		avatar.setImageViewBackground(color);
	}

	public void setCenterImage(Drawable drawable) {
		// Makes the center image visible even when the drawable is null.
		centerImage.setVisibility(VISIBLE);
		centerImage.setImageDrawable(drawable);
	}

	public void setCenterImageVisibility(int visibility) {
		centerImage.setVisibility(visibility);
	}

	public void setColorFilter(int color) {
		avatar.setColorFilter(color);
	}

	public void setFullString(String text) {
		initialsText.setText(text);
	}

	public void setImage(int resId) {
		initialsText.setText("");
		avatar.setImage(resId);
	}

	public void setImageDrawable(Drawable avatarDrawable) {
		avatar.setImageDrawable(avatarDrawable);
	}

	public void setTextColor(int color) {
		initialsText.setTextColor(color);
	}

	/**
	 * Like setCenterImage, but also tints the drawable white.
	 */
	public final void showCenterImage(Drawable drawable) {
		centerImage.setVisibility(VISIBLE);
		centerImage.setImageDrawable(drawable);
		centerImage.setColorFilter(Color.WHITE);
	}

	public final void bindUser(String fullName, String imageUrl) {
		if (imageUrl != null && imageUrl.length() > 0) {
			// A whitespace-only URL still takes this branch. setImageURL ignores it, so the
			// previous avatar stays while the initials are cleared.
			avatar.setImageURL(imageUrl);
			initialsText.setText("");
		} else if (fullName != null && !fullName.trim().equals("")) {
			// Trimmed, then split on single spaces with empties kept: " grace  hopper " gives
			// "GH", "plato" gives "P".
			String[] names = fullName.trim().split(" ", -1);
			String fname = "" + names[0].charAt(0);
			if (names.length > 1) {
				fname += names[names.length - 1].charAt(0);
				fname = fname.toUpperCase();
			} else {
				fname = fname.toUpperCase();
			}
			initialsText.setText(fname);
			setImageDrawable(null);
		} else {
			// Unlike the timecard icon, no placeholder character is shown.
			initialsText.setText("");
			setImageDrawable(null);
		}
		// Every call ends with the center view visible but empty.
		setCenterImage(null);
	}
}
