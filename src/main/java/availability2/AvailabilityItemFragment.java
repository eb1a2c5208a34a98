/*
 * Shows one availability as a pager card: a title from its type and employers, the repeat rule,
 * the date range, a pending note, and one row per weekday with a segment for each time template.
 * onCreate makes notifier the MultiTypeHandler current binder while it registers this fragment and
 * runs the base onCreate, then puts the previous binder back. onCreateView keeps the root in
 * contentView, and onViewCreated notifies notifier's listeners with this fragment as the
 * ViewFinder. onViewReady reads its views through findViewById2 and fills them from the
 * "AVAILABILITY" argument and the parent AvailabilityPagerFragment's status, so this fragment must
 * be hosted by that pager. onDestroyView drops the root and every view reference that onViewReady
 * set.
 */
package availability2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import app.availability.AvailabilityHelper;

import androidx.core.content.ContextCompat;

import events.TrackingEvent;

import util.DateUtils2;

import com.telrolin.R;
import com.telrolin.activity.availability.activity.worker.AvailabilityDetailActivity_;
import com.telrolin.manager.HtmlSpanBuilder;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class AvailabilityItemFragment extends AvailabilityBaseFragment implements ViewFinder, ViewReadyListener
{
    /**
     * Root from onCreateView; null before it and after onDestroyView, and while null findViewById2
     * returns null for any id.
     */
    public View contentView;
    /**
     * Made the current binder during onCreate and notified with this fragment from onViewCreated.
     */
    public final MultiTypeHandler notifier = new MultiTypeHandler(13);

    /**
     * Binds the card views and fills them from the availability argument; the click handler is
     * only wired when the card view exists, while the text and day views are used without a null
     * check.
     */
    @Override
    public void onViewReady(ViewFinder vf)
    {
        CoordinatorLayout coordinatorLayout = vf.findViewById2(R.id.coorLayout);
        this.cardView = vf.findViewById2(R.id.swipe_ltem);

        this.titleText = vf.findViewById2(R.id.cvpTitle);
        this.repeatText = vf.findViewById2(R.id.tvpRepeats);
        this.datesText = vf.findViewById2(R.id.tvpDates);
        this.pendingText = vf.findViewById2(R.id.tvpPending);
        this.daysLayout = vf.findViewById2(R.id.slContainer);

        if (this.cardView != null)
        {
            this.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tracking post is queued on a background task and not awaited, so the
                    // detail screen is opened right after it.
                    trackView();

                    // The pager's status is read again at click time and decides what the detail
                    // screen gets: for PENDING the unmodified argument, because availability may
                    // have been swapped for its pending_template in onViewReady.
                    AvailabilityPagerFragment fragment = (AvailabilityPagerFragment) getParentFragment();
                    if (fragment.status == BaseListFragment.AvailabilityState.PENDING)
                    {
                        Fragment parent = fragment.getParentFragment();
                        // Started from the pager's parent fragment with request code 100, so that
                        // fragment receives the result; "tab" carries the state captured in
                        // onViewReady.
                        Intent intent = new Intent(parent.getActivity(), AvailabilityDetailActivity_.class);
                        intent.putExtra("availability", originalAvailability);
                        intent.putExtra("tab", state);
                        parent.startActivityForResult(intent, 100);
                    } else
                    {
                        Fragment parent = fragment.getParentFragment();
                        Intent intent = new Intent(parent.getActivity(), AvailabilityDetailActivity_.class);
                        intent.putExtra("availability", availability);
                        intent.putExtra("tab", state);
                        parent.startActivityForResult(intent, 100);
                    }
                }
            });
        }

        // Two separate reads of the same argument: availability may be replaced by the pending
        // template below, while originalAvailability keeps the argument as it was read.
        this.availability = (Availability) getArguments().getSerializable("AVAILABILITY");
        originalAvailability = (Availability) getArguments().getSerializable("AVAILABILITY");

        if (availability != null)
        {
            // Captured once here and sent as the "tab" extra on click, while the click handler
            // re-reads the pager's status to choose which object to send.
            this.state = ((AvailabilityPagerFragment) getParentFragment()).status;

            if (this.state == BaseListFragment.AvailabilityState.PENDING)
            {
                // With no pending_template, a pending card shows the availability itself.
                if (availability.pending_template != null)
                    availability = availability.pending_template;
            }

            // title

            // red = unavailable
            // yellow = available
            if (availability.avail_type.equalsIgnoreCase("red"))
            {
                // specific companies
                if (availability.companies != null && availability.companies.size() > 0)
                {
                    // For red, more than one company gives the generic multiple-employers label,
                    // and exactly one gives that company's name.
                    if (availability.companies.size() > 1)
                        titleText.setText(LocaleManager.translate("M.Avail.Employers.Multiple"));
                    else
                        titleText.setText(availability.companies.get(0).name);
                }
                // all
                else
                {
                    // A null or empty company list means the unavailability applies to all
                    // employers.
                    titleText.setText(LocaleManager.translate("M.Avail.Employers.All"));
                }
            } else if (availability.avail_type.equalsIgnoreCase("yellow"))
            {
                // Yellow shows only the first company; with none, the title keeps whatever the
                // layout gave it.
                if (availability.companies != null && availability.companies.size() > 0)
                    titleText.setText(availability.companies.get(0).name);
            }

            // Repeat

            // 1 - Weekly
            // 2 - Fortnightly
            if (availability.repeat == 1)
                repeatText.setText(LocaleManager.translate("M.Avail.Repeats.EveryWeek"));
            else if (availability.repeat == 2)
                repeatText.setText(LocaleManager.translate("M.Avail.Repeats.EveryTwoWeeks"));

            // Date
            StringBuilder dates = new StringBuilder();
            // The start is reformatted from yyyy-MM-dd to day, short month and year; a null or
            // empty end gives an open range ending in the lowercased "indefinitely" translation.
            dates.append(DateUtils2.formatDate(availability.start, "yyyy-MM-dd", "dd MMM, yyyy"));
            dates.append(" - ");
            if (availability.end != null && !availability.end.isEmpty())
                dates.append(DateUtils2.formatDate(availability.end, "yyyy-MM-dd", "dd MMM, yyyy"));
            else
                dates.append(LocaleManager.translate("M.Avail.Indefinitely").toLowerCase());
            datesText.setText(dates.toString());


            // Pending set text
            if (state == BaseListFragment.AvailabilityState.PENDING)
            {
                // The requester's id is compared case-insensitively with the session user's id; a
                // null requested_by takes the second message.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                if (availability.requested_by != null
                        && availability.requested_by.id.equalsIgnoreCase(SessionManager.getInstance().user.id))
                {
                    spannableStringBuilder.append(LocaleManager.translate("M.Avail.PendingApproval.Manager"));
                }
                else
                {
                    spannableStringBuilder.append(LocaleManager.translate("M.Avail.PendingApproval.FromYou"));
                }

                String data = spannableStringBuilder.toString();

                // Only the plain string of the chosen translation is passed on, and toStyledText
                // builds the displayed text from it.
                pendingText.setText(HtmlSpanBuilder.toStyledText(getContext(), data, "Availability"));
            }

            // Days

            String[] weekDays = AvailabilityHelper.getWeekdayNames();
            // Index into weekDays that advances in step with Weekday.values(), so getWeekdayNames
            // must list names in that same order and have at least as many entries.
            int currentDay = 0;

            for (AvailabilityHelper.Weekday day : AvailabilityHelper.Weekday.values())
            {
                // Inflate the view
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_day_indicator, daysLayout, false);
                // v was inflated against daysLayout without being attached, so it gets that
                // parent's layout params and is added only at the end of this iteration.
                RelativeLayout sectionBackground = (RelativeLayout) v.findViewById(R.id.sdBackground);
                OSSCustomFontTextView day2 = (OSSCustomFontTextView) v.findViewById(R.id.tvsdDay);
                LinearLayout sectionLayout = (LinearLayout) v.findViewById(R.id.slSections);

                day2.setText(weekDays[currentDay]);
                daysLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_availability_day_indicators_item));

                // day data: the templates of this weekday and their durations
                HashMap<String, Object> dayData = new HashMap<>();
                ArrayList<Template> selections = new ArrayList<>();
                ArrayList<Long> sectionDurations = new ArrayList<>();
                long total = 0L;
                // A template belongs to this row only when day_of_week equals dayNumber; a
                // template whose number matches no weekday is never drawn.
                if (availability != null && availability.templates != null)
                {
                    for (Template template : availability.templates)
                    {
                        if (template.day_of_week == day.dayNumber)
                        {
                            selections.add(template);
                            // total is the running sum of the per-section minutes, so it equals
                            // the sum of sectionDurations.
                            total = DateUtils2.minutesBetween(template.start_at, template.end_at, "HH:mm") + total;
                            sectionDurations.add(DateUtils2.minutesBetween(template.start_at, template.end_at, "HH:mm"));
                        }
                    }
                }
                // The map is filled and read straight back, so the values below are the same lists
                // and total built above.
                dayData.put("DAY_SELECTIONS", selections);
                dayData.put("TOTAL_DURATION", total);
                dayData.put("INDIVIDUAL_DURATION", sectionDurations);

                // Get day data
                Long totalDuration = (Long) dayData.get("TOTAL_DURATION");
                ArrayList<Template> daySelections = (ArrayList) dayData.get("DAY_SELECTIONS");
                ArrayList<Long> durations = (ArrayList) dayData.get("INDIVIDUAL_DURATION");
                // Weights copy the minutes one to one; they only take effect in the three-or-more
                // branch below.
                float[] dynamicLayoutWeight = new float[durations.size()];
                int i = 0;
                for (long duration : durations)
                {
                    dynamicLayoutWeight[i] = duration;

                    i++;
                }

                // The weight sum adds one per section on top of the minutes, so weighted sections
                // never fill the whole row: three 60-minute sections give a sum of 183, and each
                // takes 60/183 of the width.
                sectionLayout.setWeightSum(totalDuration.floatValue() + daySelections.size());

                // add time sections
                for (int f = 0; f < daySelections.size(); f++)
                {
                    LinearLayout timeDisplay = new LinearLayout(getContext());

                    TextView timeText = new TextView(getContext());
                    timeText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    timeText.setSingleLine(true);
                    timeText.setMaxLines(1);
                    timeText.setTextColor(Color.WHITE);
                    timeText.setTextSize(13);

                    StringBuilder timeString = new StringBuilder();

                    Date startDate = DateUtils2.parse(daySelections.get(f).start_at, "HH:mm");
                    Date endDate = DateUtils2.parse(daySelections.get(f).end_at, "HH:mm");

                    // One Calendar is reused, first for the start minute and then for the end
                    // minute.
                    Calendar cal = Calendar.getInstance();
                    // A zero minute drops the minutes from the label: 09:30 formats as 9:30AM and
                    // 14:00 as 2PM, before AM and PM are shortened below.
                    cal.setTime(startDate);

                    // Time
                    if (cal.get(Calendar.MINUTE) > 0)
                        timeString.append(DateUtils2.formatDate(daySelections.get(f).start_at, "HH:mm", "h:mma"));
                    else
                        timeString.append(DateUtils2.formatDate(daySelections.get(f).start_at, "HH:mm", "ha"));

                    timeString.append("-");

                    cal.setTime(endDate);

                    // 23:59 is shown as midnight, but the minute test uses the parsed original
                    // end, which has minute 59, so 00:00 goes through h:mma and gives 12:00AM,
                    // shortened to 12:00a.
                    String dateEnd2 = daySelections.get(f).end_at.equals("23:59") ?
                            "00:00" : daySelections.get(f).end_at;

                    if (cal.get(Calendar.MINUTE) > 0)
                        timeString.append(DateUtils2.formatDate(dateEnd2, "HH:mm", "h:mma"));
                    else
                        timeString.append(DateUtils2.formatDate(dateEnd2, "HH:mm", "ha"));

                    // Bold Time
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(timeString.toString()
                            .replaceAll("AM", "a")
                            .replaceAll("PM", "p"));
                    // After AM becomes a and PM becomes p (9:30AM-5PM reads 9:30a-5p), the whole
                    // time label is made bold.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // all day

                    String allDay = LocaleManager.translate("M.Avail.AllDay");

                    // Holds the all-day label, such as AVAILABLE: ALL DAY for yellow. Its bold
                    // span covers the last allDay.length() characters, measured on the
                    // untransformed translation. An avail_type other than red or yellow leaves it
                    // empty and sets no backgrounds.
                    SpannableStringBuilder displayText = new SpannableStringBuilder();

                    if (availability != null)
                    {
                        if (availability.avail_type.equalsIgnoreCase("yellow"))
                        {
                            timeDisplay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_availability_list_availability));
                            sectionBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_availability_day_indicators_item));
                            displayText.append(LocaleManager.translate("M.Avail.Available").toUpperCase());
                            displayText.append(": ");
                            displayText.append(LocaleManager.translate("M.Avail.AllDay").toUpperCase());
                            displayText.setSpan(new StyleSpan(Typeface.BOLD),
                                    displayText.length() - allDay.length(), displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (availability.avail_type.equalsIgnoreCase("red"))
                        {
                            timeDisplay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_availability_list_unavailability));
                            sectionBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_availability_day_indicators_unavailable_item));
                            displayText.append(LocaleManager.translate("M.Avail.Unavailable").toUpperCase());
                            displayText.append(": ");
                            displayText.append(LocaleManager.translate("M.Avail.AllDay").toUpperCase());
                            displayText.setSpan(new StyleSpan(Typeface.BOLD),
                                    displayText.length() - allDay.length(), displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // All day
                    boolean isAllDay = durations.get(f) >= 1439;

                    // time, unless the section covers the whole day
                    if (!isAllDay)
                        displayText = spannableStringBuilder;
                    // A section of at least 1439 minutes, one short of 24 × 60, counts as all day
                    // and keeps the label; any shorter section shows its bold time range instead.
                    timeText.setText(displayText);

                    // Section height
                    int margins = getResources().getDimensionPixelSize(R.dimen.width_10);
                    LinearLayout.LayoutParams timeParams;

                    // 3 or More sections
                    if (daySelections.size() > 2)
                    {
                        // With three or more sections, each gets a width share from its minutes.
                        // With one or two, an all-day section fills the row with left-aligned
                        // text, and the others wrap their centred text.
                        timeParams = new LinearLayout.LayoutParams(0, margins, dynamicLayoutWeight[f]);
                        timeText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    }
                    // 1-2 sections
                    else
                    {
                        // all day fills the width, text on the left
                        if (isAllDay)
                        {
                            timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margins);
                            timeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        }
                        else
                        {
                            timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, margins);
                            timeText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        }
                    }


                    // left right margins
                    int vertical = (int) (getResources().getDimensionPixelSize(R.dimen.width_7) / getResources().getDisplayMetrics().density);
                    int horizontal = getResources().getDimensionPixelSize(R.dimen.width_200);
                    float scale = getResources().getDisplayMetrics().density;
                    // vertical is the width_7 pixel size divided by density and then used as
                    // pixels: 14px at density 2.0 gives 7px left and right margins.
                    timeParams.setMargins(vertical, 0, vertical, 0);
                    timeParams.gravity = Gravity.CENTER_VERTICAL;
                    // The padding is a raw 15 pixels on each side, not scaled by density.
                    timeDisplay.setPadding(15, 0, 15, 0);
                    timeDisplay.setLayoutParams(timeParams);
                    timeDisplay.addView(timeText);

                    Rect bounds = new Rect();
                    Paint textPaint = timeText.getPaint();
                    String text = displayText.toString();
                    // The width is measured with the TextView's own paint on the final
                    // displayText, before any layout pass, and handed to the listener below.
                    textPaint.getTextBounds(text, 0, text.length(), bounds);
                    int textWidth = bounds.width();

                    // duration label in hours or minutes
                    String totalTimeString = durations.get(f) >= 60 ? String.valueOf((durations.get(f) / 60)) + "h"
                            : String.valueOf(durations.get(f)) + "m";

                    // Call listener
                    timeDisplay.getViewTreeObserver().addOnGlobalLayoutListener(
                            new SegmentLayoutListener(timeDisplay, vertical, textWidth, timeText, totalTimeString, displayText));

                    // The listener gets the segment, its margin, the measured width, the label and
                    // a duration label in whole hours, truncated (90 minutes gives 1h), or in
                    // minutes (45 gives 45m); the segment joins the row after it is registered.
                    sectionLayout.addView(timeDisplay);
                }

                // Each day view is added only after all of its sections are in place.
                daysLayout.addView(v);

                currentDay++;
            }
        }
    }

    // Reports the view of this item in the background
    public final void trackView()
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public void a()
            {
                try
                {
                    // Event 7 is posted from the TaskRunner task; any Throwable is handed to the
                    // default uncaught-exception handler together with the worker thread.
                    ServerDataManager.post(new TrackingEvent(7));
                } catch (Throwable ex)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // Returns null until onCreateView stores the root and again after onDestroyView clears it.
        View view = this.contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void updateUi(int position, boolean force)
    {
        // The base update is posted to MainThreadExecutor instead of running inline, so it runs
        // after this method returns, with the position and force captured.
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The incoming force flag is passed on to the base update.
                AvailabilityItemFragment.super.updateUi(position, force);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The previous binder is saved so it can be put back once registration and the base
        // onCreate have run under notifier.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = notifier;
        MultiTypeHandler.registerListener(this);
        if (bundle != null)
        {
            // fragmentIndex is restored before super.onCreate, so the base class already sees the
            // saved value.
            fragmentIndex = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // A non-null root from the base class wins; otherwise the item layout is inflated without
        // attaching it to container.
        if ((contentView = super.onCreateView(inflater, container, bundle)) == null)
        {
            contentView = inflater.inflate(R.layout.fragment_availability_list_item, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these lets the view tree be released while the fragment instance lives on; a
        // new view must go through onViewReady again to rebind them.
        contentView = null;
        cardView = null;
        titleText = null;
        repeatText = null;
        datesText = null;
        pendingText = null;
        daysLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate when a saved bundle is present.
        bundle.putInt("fragmentIndex", fragmentIndex);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Notifies after the base onViewCreated, when contentView is already set, so lookups
        // through findViewById2 find the views.
        notifier.notifyListeners(this);
    }
}
