package com.obvivia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvivia.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class OSSNewEmptyView extends RelativeLayout  {

    public final OSSCustomFontTextView titleView,subTitleView;
    public final ImageView iconView;


    /**
     * Only the XML constructor exists. The layout is inflated into this view, and its children are
     * looked up once.
     */
    public OSSNewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_new_empty_view, this);
        titleView = view.findViewById(R.id.tvTitle);
        subTitleView = view.findViewById(R.id.tvSubTitle);
        iconView = view.findViewById(R.id.icon_empty_view);
    }

    /**
     * Customizable feature to be able to set icon and text view info.
     */
    public final void setIconTitleAndSubTitle(String title, int drawableId, String subTitle) {
        // Zero hides the icon. Other ids do not make it visible again.
        if (drawableId == 0) {
            iconView.setVisibility(GONE);
        }

        // The drawable is set as the background, so it stretches to the view's bounds. An id of 0
        // removes the background.
        iconView.setBackgroundResource(drawableId);
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    /**
     * Only to set text view from outside by passing the string content
     */
    public void setTvSubTitle(String content) {
        subTitleView.setText(content);
    }

    /**
     * Only to set text view from outside by passing the string content
     */
    public void setTvTitle(String content) {
        titleView.setText(content);
    }

    /**
     * Text color to apply to the title text view
     */
    public void setTitleFontColor(int fontId) {
        titleView.setTextColor(fontId);
    }

    /**
     * Text color to apply to the subtitle text view
     */
    public void setSubTitleFontColor(int fontId) {
        subTitleView.setTextColor(fontId);
    }

    /**
     * Sets the visibility of the icon from outside
     */
    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

}
