/*
 * A landscape weekly view: the constructor inflates its layout into itself and collects seven day
 * labels in mon-to-sun id order. It also hides the buttons row, attaches a touch gesture detector
 * and gives the action button its click listener. setDays labels each day from a start date and
 * writes the range label. setEmptyViewData fills the empty view, marks emptyShown and calls
 * flashHighlight. That call fades highlightLayout in and posts an ActionRunnable 1500 ms later.
 * Action taps reach listener only while emptyShown is set and the highlight has some opacity.
 */
package com.telrolin.views;

import com.telrolin.R;

import util.DateUtils2;

import delayed.ActionRunnable;

import gesture.TouchGestureDetector;

import app.camera.util.StringUtils;

import app.runnables.BaseWeeklyScheduleFragment;

import widgets.WeeklyGestureListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Date;

public class WeeklyLandscapeView extends RelativeLayout {

    public final OSSEmptyView emptyView;
    public final ListView listView;
    public final LinearLayout buttonsLayout;

    public final OSSUserIcon userIcon;
    public final OSSCustomFontTextView titleText;
    public final ArrayList<OSSCustomFontTextView> dayViews = new ArrayList<>();
    public final OSSCustomFontTextView rangeText;
    public final ImageView actionButton;
    public final LinearLayout highlightLayout;
    public final TouchGestureDetector gestureDetector;
    /**
     * Receives onActionClick from the action button's click listener, so it needs to be set before
     * the empty state and highlight allow a tap through.
     */
    public BaseWeeklyScheduleFragment listener;
    public long lastShownTime;
    /**
     * Set true by setEmptyViewData; nothing in this class sets it back to false.
     */
    public boolean emptyShown;
    /**
     * When false, flashHighlight does nothing; setButtonsVisible does not read it.
     */
    public boolean showBottomButtons = true;

    public WeeklyLandscapeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search the new children.
        var rootView = LayoutInflater.from(getContext()).inflate(2131558881,
                this
        );

        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.buttonsLayout = rootView.findViewById(R.id.buttons_layout);
        this.highlightLayout = rootView.findViewById(R.id.highlight_layout);
        this.actionButton = rootView.findViewById(R.id.action_button);
        this.rangeText = rootView.findViewById(R.id.range_label);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.userIcon = rootView.findViewById(R.id.user_icon);

        dayViews.add(rootView.findViewById(R.id.mon_text));
        dayViews.add(rootView.findViewById(R.id.tue_text));
        dayViews.add(rootView.findViewById(R.id.wed_text));
        dayViews.add(rootView.findViewById(R.id.thu_text));
        dayViews.add(rootView.findViewById(R.id.fri_text));
        dayViews.add(rootView.findViewById(R.id.sat_text));
        dayViews.add(rootView.findViewById(R.id.sun_text));

        // The buttons row stays hidden until setButtonsVisible(true).
        buttonsLayout.setVisibility(GONE);

        this.gestureDetector = new TouchGestureDetector(getContext(), new WeeklyGestureListener(this));

        actionButton.setOnClickListener(new WeeklyLandscapeClickListener(this));

        listView = rootView.findViewById(R.id.list_view);
    }

    /**
     * The title is used both as the label text and as the name bound to the user icon.
     */
    public final void setHeader(String title, String photo, boolean showActionButton) {

        titleText.setText(title);

        userIcon.bindUser(title, photo);

        if (showActionButton) {
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
        }
    }

    public final void flashHighlight() {

        // Fades in only from full transparency, so calls made while visible or mid-fade do
        // nothing; it also needs emptyShown and showBottomButtons.
        if (highlightLayout.getAlpha() == 0f && emptyShown && showBottomButtons) {

            highlightLayout.animate().alpha(1f).setDuration(200).start();

            // Wall-clock milliseconds of this fade-in.
            this.lastShownTime = System.currentTimeMillis();

            highlightLayout.postDelayed(new ActionRunnable(this, 10), 1500);
        }
    }

    public final void setButtonsVisible(boolean visible) {
        if (visible) {
            buttonsLayout.setVisibility(VISIBLE);
        } else {
            buttonsLayout.setVisibility(GONE);
        }
    }

    public OSSEmptyView getEmpty() {
        return emptyView;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        // Every intercepted event is fed to the detector first, but the return value is still the
        // parent's, so feeding it does not by itself intercept.
        gestureDetector.detector.onTouchEvent(event);

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Labels consecutive days starting at firstDay, e.g. a start on the 4th labels the 4th through
     * the 10th, and the range text reads from the 4th to the 10th.
     */
    public void setDays(Date firstDay) {

        var rangeText = DateUtils2.formatDate(firstDay, "MMM d").toUpperCase() + " to ";

        Date nextDate = firstDay;

        for (var dayText : this.dayViews) {

            // The date is turned into text and then reformatted, which expects that text in the
            // yyyy-MM-dd HH:mm:ss pattern.
            var dateTime = DateUtils2.format(nextDate);

            String day = DateUtils2.reformatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "EEE d");

            dayText.setText(day);

            nextDate = DateUtils2.addDays(nextDate, 1);
        }

        // Display range text label
        nextDate = DateUtils2.addDays(nextDate, -1);

        rangeText = StringUtils.newBuilder(rangeText).append(DateUtils2.formatDate(nextDate, "MMM d yyyy").toUpperCase()).toString();

        // The local string shadows the field, hence this.rangeText for the label view.
        this.rangeText.setText(rangeText);
    }

    public void setEmptyViewData(String noItemsKey) {
        emptyView.setContent(noItemsKey);
        this.emptyShown = true;
        // emptyShown is set before flashHighlight because that method requires it.
        this.flashHighlight();
    }

    public void setShowBottomButtons(boolean showBottomButtons) {
        // Only affects later flashHighlight calls; a highlight already shown stays.
        this.showBottomButtons = showBottomButtons;
    }

    public interface OnActionListener {
        void onActionClick();
    }
}
