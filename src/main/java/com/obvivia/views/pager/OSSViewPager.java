/*
 * A ViewPager whose swipe handling can be switched off through pagingEnabled, which starts as
 * true.
 */
package com.obvivia.views.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OSSViewPager extends ViewPager {
	public boolean pagingEnabled = true;

	public OSSViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// When paging is disabled, returns false without calling the pager, so touches are neither
		// intercepted nor consumed and reach the children.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}
}
