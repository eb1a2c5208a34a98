/*
 * Shows one timecard's clock events as a swipeable row of cards, with the selected event's type,
 * time and flags in text views below. init sets up the toolbar, builds an EventPagerAdapter over
 * the shared events list and pads the pager so neighbouring cards peek in. It then either shows
 * the total for a completed card or starts a refresh task, shows event 0, sets up the action
 * button and calls finishSetup. Each page shows a photo, a static map or both, and
 * MapPhotoFlipListener flips between them; swiping calls showEvent for the new position. The
 * instance must be a TimecardClockEventsActivity_, since several calls cast this to that type.
 */
package com.telrolin.timecard.employer.activity;

import util.DateUtils2;

import imageloading.ImageLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.R;
import app.timecard.handlers.TimecardActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.timecard.Event;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import app.actions.TaskRunnable;

import duration.DurationFormatter;

import java.util.ArrayList;

public class ClockEventsBaseActivity extends TimecardActivity {

    public ViewPager viewPager;
    public EventPagerAdapter pagerAdapter;
    /**
     * Its status decides the layout: "completed" shows the total and an approve button, and any
     * other value starts the refresh task and offers clock out; it must be set before init.
     */
    public OSSTimecard timecard;
    /**
     * Indexed by pager position and read by the adapter, showEvent and applyEventBackground, so it
     * must be non-null before init creates the adapter.
     */
    public ArrayList<Event> events;
    public OSSCustomFontTextView timeText;
    public CirclePageIndicator pageIndicator;
    public OSSCustomFontTextView typeText;
    public Button actionButton;
    public OSSCustomFontTextView totalText;
    public OSSCustomFontTextView flagsText;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleText;
    /**
     * Stays null until init runs on a card that is not completed; once set, a later init does not
     * create or run another refresh task.
     */
    public Handler handler;
    public TaskRunnable refreshTask;
    /** The card's paid minutes, handed over as the "workDuration" extra. */
    public long totalMillis;


    /**
     * Picks the border of a page's location icon from the event at position: "end" gives red,
     * "work" gives black for the first event and green after it, either break type gives green,
     * and any other type leaves the background unchanged. event_type must be non-null.
     */
    public static void applyEventBackground(TimecardClockEventsActivity_ context, ImageView iv, int position) {
        Event event = context.events.get(position);
        if (event.event_type.equals("end")) {
            iv.setBackgroundResource(R.drawable.time_red_border);
        } else if (event.event_type.equals("work")) {
            if (position == 0) {
                iv.setBackgroundResource(R.drawable.time_black_border);
            } else {
                iv.setBackgroundResource(R.drawable.time_green_border);
            }
        } else if (event.event_type.equals("paid_break") || event.event_type.equals("unpaid_break")) {
            iv.setBackgroundResource(R.drawable.time_green_border);
        }
        // The flag check runs after the type check, so a too_far_away flag turns the border yellow
        // whatever the type, e.g. a work event at position 2 with that flag ends yellow, not
        // green.
        if (event.flags != null) {
            if (event.flags.length > 0) {
                // Later matches only set the same yellow again, so one matching flag is enough.
                for (String flag : event.flags) {
                    if (flag.equals("rule.clock_event_location.too_far_away")) {
                        iv.setBackgroundResource(R.drawable.time_yellow_border);
                    }
                }
            }
        }
    }

    /**
     * Fills the three text views below the pager for the event at position. Position is not
     * range-checked, so it must be a valid index into a non-empty list; a null or empty list
     * leaves the views untouched.
     */
    public final void showEvent(int position) {
        if (events != null) {
            if (events.size() > 0) {
                String displayText;
                switch (events.get(position).event_type) {
                    case "work":
                    case "start":
                        // "work" and "start" mean clocking in only at the first position; at any
                        // later position the same types mark the end of a break.
                        if (position == 0) {
                            displayText = LocaleManager.translate("TA.Card.ClockIn");
                        } else {
                            displayText = LocaleManager.translate("TA.Timecards.Event.BreakEnd");
                        }
                        break;
                    case "end":
                        displayText = LocaleManager.translate("TA.Card.ClockOut");
                        break;
                    case "paid_break":
                        displayText = LocaleManager.translate("TA.Card.Break.PaidBreak");
                        break;
                    case "unpaid_break":
                        displayText = LocaleManager.translate("TA.Card.Break.UnpaidBreak");
                        break;
                    default:
                        displayText = "";
                        break;
                }
                typeText.setText(displayText);
                // The stored timestamp is rewritten to a 12-hour clock and upper-cased, so a time
                // part of 14:05:00 is shown as "2:05 PM".
                timeText.setText(DateUtils2.reformatDate(events.get(position).event_time, "yyyy-MM-dd HH:mm:ss", "h:mm a").toUpperCase());
                StringBuilder flagsString = new StringBuilder();
                // Each flag key is translated and joined with a bare comma, so two flags show as
                // "A,B" with no space. With no flags the view is cleared, so text from the
                // previously shown event does not stay.
                if (events.get(position).flags != null && events.get(position).flags.length > 0) {
                    boolean first = true;
                    for (int ii = 0; ii < events.get(position).flags.length; ii++) {
                        if (first) {
                            first = false;
                        } else {
                            flagsString.append(",");
                        }
                        String string = LocaleManager.translate(events.get(position).flags[ii]);
                        flagsString.append(string);
                    }
                    flagsText.setText(flagsString);
                } else {
                    flagsText.setText("");
                }
            }
        }
    }

    public final void init() {


        // The toolbar is installed as the action bar before getSupportActionBar is used, so the
        // next two calls act on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = LocaleManager.translate("TA.Card.ClockEvents");
        titleText.setText(title);

        // The adapter is created here, so events must already be loaded.
        pagerAdapter = new EventPagerAdapter((TimecardClockEventsActivity_) this);
        // Keeps up to ten pages on each side of the current one alive, so nearby cards and their
        // loaded images are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        pageIndicator.setViewPager(viewPager);

        // Pad the pager so neighbouring pages peek in at both sides
        int pageMarginPx = AppUtils.dpToPx(270);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidthPx = metrics.widthPixels;
        // The side padding centres a page 270dp wide, e.g. on a 1080px screen at three pixels per
        // dp the page is 810px, leaving 135px of padding on each side where neighbouring cards
        // show.
        viewPager.setPadding((screenWidthPx - pageMarginPx) / 2, 0, (screenWidthPx - pageMarginPx) / 2, 0);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(50);
        // A completed card shows its total; an unparsable duration is only logged, leaving
        // displayTotal empty.
        if (timecard.status.equals("completed")) {
            String displayTotal = "";
            try {
                displayTotal = LocaleManager.translate("Common.Total") + " " + DateUtils2.formatDuration(DurationFormatter.format(totalMillis));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Two bold spans: one over the translated "Total" word and one from the start through
            // the first "h", e.g. "Total 8h 30m" gives an index of 7 and bolds "Total 8h". With an
            // empty string both spans cover 0 to 0, since indexOf returns -1 and the min clamps to
            // the length.
            int doubleID = displayTotal.indexOf("h");
            SpannableStringBuilder str = new SpannableStringBuilder(displayTotal);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(LocaleManager.translate("Common.Total").length(), displayTotal.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, doubleID + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalText.setText(str);
        } else if (handler == null) {
            handler = new Handler();
            refreshTask = new TaskRunnable((TimecardClockEventsActivity_) this, 21);
            // The first refresh happens here, during init.
            refreshTask.run();
        }

        // ViewPager does not call onPageSelected for the page it opens on, so the text for event 0
        // is filled in explicitly.
        showEvent(0);

        if (timecard.status.equals("completed")) {
            actionButton.setText(LocaleManager.translate("Common.Approve"));
            // Approval is offered only when the session may access attendance and the card has no
            // approver yet; in every other completed case the button is invisible but keeps its
            // layout space.
            if (SessionManager.getInstance().canAccessAttendance(this, preferenceStore)) {
                if (timecard.approved_by != null) {
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                }
            } else {
                actionButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // A card still running gets a red clock-out button instead.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(LocaleManager.translate("TA.Clock.ClockOut"));
            actionButton.setBackgroundResource(R.drawable.bg_red_rounded);
        }

        // Runs last, after every view has its content.
        finishSetup();
    }

    /**
     * Builds one card per event on demand; it holds no copy, so getCount and instantiateItem read
     * the activity's events list as it is at each call.
     */
    public final class EventPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        public final Context context;

        public EventPagerAdapter(TimecardClockEventsActivity_ context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return events.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so a view matches
            // its key only when they are the same object.
            return view.equals(object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container,
                              int position) {
            final Event event = events.get(position);

            // Inflated without attaching so each branch below decides whether it joins the
            // container; addView at index 0 puts it before existing children.
            View view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_clock_event, container, false);

            final CardView cardBackground = (CardView) view.findViewById(R.id.card_background);
            ImageView imgBio = (ImageView) view.findViewById(R.id.img_bio);
            final ImageView locationIcon = (ImageView) view.findViewById(R.id.location_icon);

            final ImageView imgLocation = (ImageView) view.findViewById(R.id.img_location);
            // A coordinate is absent, so the page is added only when a picture is available.
            if (event.lng == null || event.lat == null) {
                cardBackground.setVisibility(View.INVISIBLE);
                locationIcon.setVisibility(View.INVISIBLE);
                if ("pic".equals(event.bio_type) && event.bio_value != null) {
                    // Spaces in the stored value are escaped as %20 before it is loaded as a URL.
                    ImageLoader.get().load(event.bio_value.replace(" ", "%20")).into(imgBio);
                    container.addView(view, 0);
                }
            } else if (event.bio_value == null) {
                cardBackground.setVisibility(View.INVISIBLE);
                if (event.lng != null && event.lat != null) {
                    locationIcon.setVisibility(View.VISIBLE);

                    String mapUrl = "https://maps.google.com/maps/api/staticmap?center=" + event.lat + "," + event.lng + "&zoom=16&size=300x300&sensor=false&key=" + getString(R.string.GoogleAPIKey);
                    ImageLoader.get().load(mapUrl).into(imgBio);
                    applyEventBackground((TimecardClockEventsActivity_) ClockEventsBaseActivity.this, locationIcon, position);

                    container.addView(view, 0);
                }
            } else {
                // Both a photo and coordinates: the photo fills the main view and the map the
                // small one, so the tag starts as "map". MapPhotoFlipListener reads and toggles
                // this tag and needs it non-null, which holds because only this branch attaches
                // that listener.
                cardBackground.setTag("map");
                String mapUrl = "https://maps.google.com/maps/api/staticmap?center=" + event.lat + "," + event.lng + "&zoom=16&size=300x300&sensor=false&key=" + getString(R.string.GoogleAPIKey);
                cardBackground.setVisibility(View.VISIBLE);
                applyEventBackground((TimecardClockEventsActivity_) ClockEventsBaseActivity.this, locationIcon, position);
                ImageLoader.get().load(event.bio_value.replace(" ", "%20")).into(imgBio);
                ImageLoader.get().load(mapUrl).into(imgLocation);
                container.addView(view, 0);

                // Both animations pivot at their view's bottom-right corner and run once for 500
                // ms; zoomIn grows the card to four times its size while zoomOut shrinks the photo
                // to nothing. With fillAfter false each view returns to normal size when its
                // animation ends.
                ScaleAnimation zoomIn = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                zoomIn.setDuration(500L);
                zoomIn.setRepeatCount(0);
                zoomIn.setInterpolator(new AccelerateDecelerateInterpolator());
                zoomIn.setFillAfter(false);
                zoomIn.setFillBefore(true);
                zoomIn.setFillEnabled(true);

                ScaleAnimation zoomOut = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                zoomOut.setDuration(500L);
                zoomOut.setRepeatCount(0);
                zoomOut.setInterpolator(new AccelerateDecelerateInterpolator());
                zoomOut.setFillAfter(false);
                zoomOut.setFillBefore(true);
                zoomOut.setFillEnabled(true);

                cardBackground.setOnClickListener(new MapPhotoFlipListener(imgBio, zoomOut, cardBackground, zoomIn, locationIcon, event, imgLocation, mapUrl));
            }

            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                            Object object) {
        }

    }

    /**
     * Keeps the text below the pager in step with the page the user lands on.
     */
    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public final void onPageSelected(int position) {
            showEvent(position);
        }
    }

    /** The screen is set up: loading is over. */
    public void finishSetup() {
        updateState(100, true);
    }
}
