/*
 * Wrapper layout inflated from schedule_pager that forwards adapter, page, offscreen-limit and
 * paging calls to the OSSViewPager inside it.
 */
package com.obvivia.views.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.obvivia.R;

public class SchedulePager extends RelativeLayout {
	public final OSSViewPager pager;

	public SchedulePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.schedule_pager, this);

		// The layout must contain an OSSViewPager with id pager; every setter below dereferences
		// it.
		pager = rootView.findViewById(R.id.pager);
	}

	public void setAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
	}

	public void setOffscreenPageLimit(int limit) {
		pager.setOffscreenPageLimit(limit);
	}

	public void setPagingEnabled(boolean enabled) {
		pager.setPagingEnabled(enabled);
	}
}
