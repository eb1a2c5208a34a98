/*
 * TextView that applies the akkurat_proreg font with the XML textStyle, and treats string text as
 * HTML with newlines kept as line breaks.
 */
package com.obvivia.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvivia.R;

import androidx.core.content.res.ResourcesCompat;

public class OSSCustomFontTextView extends TextView {

	/**
	 * The code-only constructor keeps the default typeface.
	 */
	public OSSCustomFontTextView(Context context) {
		super(context);
	}

	public OSSCustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(ResourcesCompat.getFont(context, R.font.akkurat_proreg));
		// In the layout editor only the plain font is applied; the style is read and merged only
		// at runtime.
		if (!isInEditMode()) {
			// Reads the raw android:textStyle flags from XML, defaulting to NORMAL when the
			// attribute is absent.
			int textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
			Typeface typeface = ResourcesCompat.getFont(context, R.font.akkurat_proreg);
			setTypeface(typeface, textStyle);
		}
	}

	public void setText(String text) {
		if (text == null) {
			// "" resolves to this same overload, so it goes through the HTML branch as empty text.
			setText("");
		} else {
			// "a\nb" becomes "a<br>b" and shows on two lines; any other markup in the text is also
			// interpreted.
			setText(Html.fromHtml(text.replace("\n", "<br>")));
		}
	}
}
