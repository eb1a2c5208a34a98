/*
 * Renders one availability as a card inside the worker pager: a title from its type, a repeat
 * subtitle, a date range, a status badge, and one row per weekday whose coloured segments show
 * that day's time slots. The lifecycle order matters. onCreate registers the fragment with the
 * binder, and onCreateView keeps the root view. onViewCreated then notifies listeners, so
 * onViewReady looks up views through findViewById2 on that root and fills them from the arguments
 * set by the pager adapter. Tapping the card runs a background request and opens the worker detail
 * activity for a result that the parent fragment handles.
 */
package availability.worker;

import util.DateUtils2;
import app.util.ManagerRequest;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.availability.AvailabilityHelper;
import androidx.core.content.ContextCompat;
import threading.TaskRunner;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.activity.availability.activity.employer.AvailabilityDetailWorkerActivity_;
import com.telrolin.manager.HtmlSpanBuilder;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own ViewFinder, resolving ids against rootView, and as its own ViewReadyListener, so
 * binding happens only once the view exists.
 */
public final class AvailabilityDetailFragment extends AvailabilityCardViewHolder implements ViewFinder, ViewReadyListener {
    public View rootView;
    /**
     * Binder made per instance, swapped in as the current binder during onCreate and notified from
     * onViewCreated.
     */
    public final MultiTypeHandler fragmentInjector;

    public AvailabilityDetailFragment() {
        this.fragmentInjector = new MultiTypeHandler(13);
    }

    /**
     * Sends ManagerRequest(15) to ServerDataManager on a TaskRunner background task so the UI
     * thread does not wait; any Throwable goes to the default uncaught handler instead of escaping
     * the task.
     */
    public final void clearAvailabilityCache() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    ServerDataManager.post(new ManagerRequest(15));
                } catch (Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }

            }
        });
    }

    @Override
    public void onViewReady(final ViewFinder viewFinder) {
        // Every lookup goes through rootView, so if this runs before onCreateView or after
        // onDestroyView each view comes back null.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(2131362159);
        this.cardView = (CardView)viewFinder.findViewById2(2131362051);
        this.titleView = (OSSCustomFontTextView)viewFinder.findViewById2(2131363399);
        this.subtitleView = (OSSCustomFontTextView)viewFinder.findViewById2(2131363432);
        this.priceView = (OSSCustomFontTextView)viewFinder.findViewById2(2131363429);
        this.badgeView = (OSSCustomFontTextView)viewFinder.findViewById2(2131362507);
        this.container = (LinearLayout)viewFinder.findViewById2(2131362202);
        View view = this.cardView;
        // The click listener is attached only when the card view exists.
        if(view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The background request is submitted before the activity starts; the parent
                    // must be a WorkerAvailabilityFragment, whose onActivityResult reloads the
                    // list for request code 100.
                    AvailabilityDetailFragment.this.clearAvailabilityCache();

                    WorkerAvailabilityFragment fragment = (WorkerAvailabilityFragment) AvailabilityDetailFragment.this.getParentFragment();

                    Intent intent = new Intent(fragment.getActivity(), AvailabilityDetailWorkerActivity_.class);
                    intent.putExtra("ossUser", AvailabilityDetailFragment.this.user);
                    intent.putExtra("isPending", AvailabilityDetailFragment.this.selected);
                    // This extra carries the availability as read from the arguments, not the
                    // pending template that may replace todayAvailability below.
                    intent.putExtra("availability", tomorrowAvailability);
                    fragment.startActivityForResult(intent, 100);
                }
            });
        }
        // These keys match the ones AvailabilityPagerAdapter.getItem puts into the arguments.
        this.user = (OSSUser)this.getArguments().getSerializable("WORKER");
        this.todayAvailability = (Availability)this.getArguments().getSerializable("AVAILABILITY");
        tomorrowAvailability = (Availability)this.getArguments().getSerializable("AVAILABILITY");
        this.selected = this.getArguments().getBoolean("IS_PENDING");
        // Without an availability the card keeps only its click listener; no text or day rows are
        // filled.
        if(this.todayAvailability == null) {
            return;
        }
        // For a pending card, the pending template takes the parent's id, type, user and a new
        // copy of its company list, then replaces the parent, so every later step shows the
        // proposed values.
        if(this.selected && this.todayAvailability.pending_template != null) {
            this.todayAvailability.pending_template.id = this.todayAvailability.id;
            this.todayAvailability.pending_template.avail_type = this.todayAvailability.avail_type;
            this.todayAvailability.pending_template.user = this.todayAvailability.user;
            this.todayAvailability.pending_template.companies = new ArrayList<>(this.todayAvailability.companies);
            this.todayAvailability = this.todayAvailability.pending_template;
        }
        // Only red and yellow set a title, and any other type keeps the layout's text; avail_type
        // must be non-null because equalsIgnoreCase is called on it.
        if(this.todayAvailability.avail_type.equalsIgnoreCase("red")) {
            this.titleView.setText(LocaleManager.translate("M.Avail.Unavailable"));
        }
        else if(this.todayAvailability.avail_type.equalsIgnoreCase("yellow")) {
            this.titleView.setText(LocaleManager.translate("M.Avail.Available"));
        }
        // A repeat of 1 means weekly and 2 means every two weeks; any other value leaves the
        // subtitle as it is.
        if(this.todayAvailability.repeat == 1) {
            this.subtitleView.setText(LocaleManager.translate("M.Avail.Repeats.EveryWeek"));
        }
        else if(this.todayAvailability.repeat == 2) {
            this.subtitleView.setText(LocaleManager.translate("M.Avail.Repeats.EveryTwoWeeks"));
        }
        // The range converts start and end from yyyy-MM-dd to dd MMM, yyyy; a null or empty end
        // shows the translated indefinitely text in lower case.
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(DateUtils2.formatDate(this.todayAvailability.start, "yyyy-MM-dd", "dd MMM, yyyy"));
        dateBuilder.append(" - ");
        if(this.todayAvailability.end != null && !this.todayAvailability.end.isEmpty()) {
            dateBuilder.append(DateUtils2.formatDate(this.todayAvailability.end, "yyyy-MM-dd", "dd MMM, yyyy"));
        }
        else {
            dateBuilder.append(LocaleManager.translate("M.Avail.Indefinitely").toLowerCase());
        }
        this.priceView.setText(dateBuilder.toString());
        SpannableStringBuilder badgeString = new SpannableStringBuilder();
        // Pending cards get an approval message. Otherwise the start date, parsed as midnight, is
        // compared with now: a start before now shows Active, a start after now shows Upcoming,
        // and an exact match sets no badge.
        if(this.selected) {
            // When the requester is the availability's own user, the text says it awaits the
            // manager; otherwise, including a null requester, it awaits the worker.
            if(this.todayAvailability.requested_by != null && this.todayAvailability.requested_by.id.equalsIgnoreCase(this.todayAvailability.user.id)) {
                badgeString.append(LocaleManager.translate("M.Avail.PendingApproval.Manager"));
            }
            else {
                badgeString.append(LocaleManager.translate("M.Avail.PendingApproval.Worker"));
            }
            this.badgeView.setText(HtmlSpanBuilder.toStyledText(this.getContext(), badgeString.toString(), "Availability"));
        }
        else if(!DateUtils2.parseDate(this.todayAvailability.start, "yyyy-MM-dd").after(new Date())) {
            if(DateUtils2.parseDate(this.todayAvailability.start, "yyyy-MM-dd").before(new Date())) {
                badgeString.append(LocaleManager.translate("M.Avail.Active"));
                // 0x21 is SPAN_EXCLUSIVE_EXCLUSIVE and StyleSpan(1) is bold, so the whole word is
                // both coloured and bold.
                badgeString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getActivity(), 2131099688)), 0, badgeString.length(), 
                        0x21);
                badgeString.setSpan(new StyleSpan(1), 0, badgeString.length(), 0x21);
                this.badgeView.setText(badgeString);
            }
        }
        else {
            badgeString.append(LocaleManager.translate("M.Avail.Upcoming"));
            badgeString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getActivity(), 2131099708)), 0, 
                    badgeString.length(), 0x21);
            badgeString.setSpan(new StyleSpan(1), 0, badgeString.length(), 0x21);
            this.badgeView.setText(badgeString);
        }
        // index walks getWeekdayNames in step with Weekday.values(), so both must list the days in
        // the same order, and the names array must be at least as long.
        int index = 0;
        String[] daysOfWeekLong = AvailabilityHelper.getWeekdayNames();
        for(Object weekday : AvailabilityHelper.Weekday.values()) {
            // Each weekday gets its own inflated row, which is attached to the container only
            // after all its segments have been added.
            View dayBox = LayoutInflater.from(this.getActivity()).inflate(R.layout.row_availability_day, this.container, false);
            RelativeLayout segmentLayout = (RelativeLayout)dayBox.findViewById(2131362999);
            OSSCustomFontTextView tvDay = (OSSCustomFontTextView)dayBox.findViewById(2131363379);
            LinearLayout lleDay = (LinearLayout)dayBox.findViewById(2131362585);
            int i = index + 1;
            tvDay.setText(daysOfWeekLong[index]);
            this.container.setBackground(ContextCompat.getDrawable(this.getContext(), 2131230822));
            HashMap map = new HashMap();
            ArrayList dailySelections = new ArrayList();
            ArrayList individualDuration = new ArrayList();
            Long totalDuration = Long.valueOf(0L);
            // Collects that weekday's templates in order, with each slot's minutes and their
            // total; for example, 09:00-12:00 and 13:00-17:00 give 180 and 240, a total of 420.
            if(this.todayAvailability != null && this.todayAvailability.templates != null) {
                for(Object template : this.todayAvailability.templates) {
                    if(((Template)template).day_of_week == ((AvailabilityHelper.Weekday)weekday).dayNumber) {
                        dailySelections.add(((Template)template));
                        totalDuration = Long.valueOf(totalDuration.longValue() + DateUtils2.minutesBetween(((Template)template).start_at, ((Template)template).end_at, "HH:mm"));
                        individualDuration.add(Long.valueOf(DateUtils2.minutesBetween(((Template)template).start_at, ((Template)template).end_at, "HH:mm")));
                    }
                }
            }
            map.put("DAY_SELECTIONS", dailySelections);
            map.put("TOTAL_DURATION", totalDuration);
            map.put("INDIVIDUAL_DURATION", individualDuration);
            Long tDuration = (Long)map.get("TOTAL_DURATION");
            ArrayList templates = (ArrayList)map.get("DAY_SELECTIONS");
            ArrayList individualDuration1 = (ArrayList)map.get("INDIVIDUAL_DURATION");
            // arr holds each slot's minutes as a float, used as its layout weight when the day has
            // more than two slots.
            float[] arr = new float[individualDuration1.size()];
            int counter = 0;
            for(Object item : individualDuration1) {
                arr[counter] = (float)((Long)item).longValue();
                ++counter;
            }
            // The weight sum is the total minutes plus one per slot; three slots of 60, 120 and
            // 180 minutes give 363, while the children's weights add up to 360.
            lleDay.setWeightSum(((float)tDuration.longValue()) + ((float)templates.size()));
            for(counter = 0; counter < templates.size(); ++counter) {
                LinearLayout time = new LinearLayout(this.getContext());
                TextView timeText = new TextView(this.getContext());
                timeText.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                timeText.setSingleLine(true);
                timeText.setMaxLines(1);
                timeText.setTextColor(Color.WHITE);
                timeText.setTextSize(13.0f);
                StringBuilder sb = new StringBuilder();
                // Start and end are parsed as HH:mm only to read their minutes, which choose
                // between the h:mma and ha formats.
                Date sDate = DateUtils2.parseDate(((Template)templates.get(counter)).start_at, "HH:mm");
                Date eDate = DateUtils2.parseDate(((Template)templates.get(counter)).end_at, "HH:mm");
                Calendar c = Calendar.getInstance();
                c.setTime(sDate);
                // "09:30" becomes "9:30AM", while "09:00" becomes
                // "9AM".
                if(c.get(Calendar.MINUTE) > 0) {
                    sb.append(DateUtils2.formatDate(((Template)templates.get(counter)).start_at, "HH:mm", "h:mma"));
                }
                else {
                    sb.append(DateUtils2.formatDate(((Template)templates.get(counter)).start_at, "HH:mm", "ha"));
                }
                sb.append("-");
                c.setTime(eDate);
                // An end time of 23:59 is shown as midnight
                String endTime = c.get(Calendar.MINUTE) > 0 ? DateUtils2.formatDate((((Template)templates.get(counter)).end_at.equals("23:59") ? "00:00" : ((Template)templates.get(counter)).end_at), "HH:mm", "h:mma") : DateUtils2.formatDate((((Template)templates.get(counter)).end_at.equals("23:59") ? "00:00" : ((Template)templates.get(counter)).end_at), "HH:mm", "ha");

                sb.append(endTime);
                // Shortens the suffixes, so 09:30-17:00 becomes 9:30a-5p; 13:00-23:59 becomes
                // 1p-12:00a, because 23:59 has minutes and is formatted from 00:00.
                SpannableStringBuilder str_time = new SpannableStringBuilder(sb.toString().replaceAll("AM", "a").replaceAll("PM", "p"));
                str_time.setSpan(new StyleSpan(1), 0, str_time.length(), 0x21);
                boolean isAllDay = false;
                String allDay = LocaleManager.translate("M.Avail.AllDay");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The type picks the segment and day-row backgrounds and builds the all-day label:
                // the uppercased type word, a colon, then the uppercased all-day text, with the
                // last allDay.length() characters bold. Other types leave the backgrounds and the
                // label empty.
                if(this.todayAvailability != null) {
                    if(this.todayAvailability.avail_type.equalsIgnoreCase("yellow")) {
                        time.setBackground(ContextCompat.getDrawable(this.getContext(), 2131230826));
                        segmentLayout.setBackground(ContextCompat.getDrawable(this.getContext(), 2131230822));
                        spannableStringBuilder.append(LocaleManager.translate("M.Avail.Available").toUpperCase());
                        spannableStringBuilder.append(": ");
                        spannableStringBuilder.append(LocaleManager.translate("M.Avail.AllDay").toUpperCase());
                        spannableStringBuilder.setSpan(new StyleSpan(1), spannableStringBuilder.length() - allDay.length(), spannableStringBuilder.length(), 33);
                    }
                    else if(this.todayAvailability.avail_type.equalsIgnoreCase("red")) {
                        time.setBackground(ContextCompat.getDrawable(this.getContext(), 2131231625));
                        segmentLayout.setBackground(ContextCompat.getDrawable(this.getContext(), 2131231624));
                        spannableStringBuilder.append(LocaleManager.translate("M.Avail.Unavailable").toUpperCase());
                        spannableStringBuilder.append(": ");
                        spannableStringBuilder.append(LocaleManager.translate("M.Avail.AllDay").toUpperCase());
                        spannableStringBuilder.setSpan(new StyleSpan(1), spannableStringBuilder.length() - allDay.length(), spannableStringBuilder.length(), 33);
                    }
                }
                int marginPx = this.getResources().getDimensionPixelSize(2131165282);
                // A slot of at least 1439 minutes covers the whole day
                if(((Long)individualDuration1.get(counter)) >= 1439L) {
                    isAllDay = true;
                }
                // A day with more than two slots sizes each segment by weight (width 0, weight =
                // minutes). With one or two slots, an all-day slot fills the width (-1 is
                // MATCH_PARENT) and the others wrap their text (-2 is WRAP_CONTENT).
                LinearLayout.LayoutParams params = templates.size() > 2 ? new LinearLayout.LayoutParams(0, marginPx, arr[counter]) : (isAllDay ? new LinearLayout.LayoutParams(-1, marginPx) : new LinearLayout.LayoutParams(-2, marginPx));
                // An all-day slot shows the type label instead of its time range.
                if(isAllDay) {
                    str_time = spannableStringBuilder;
                }
                timeText.setText(str_time);
                if(templates.size() <= 2) {
                    if(isAllDay) {
                        timeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    else {
                        timeText.setGravity(Gravity.CENTER);
                    }
                }
                else {
                    timeText.setGravity(Gravity.CENTER);
                }
                // The margin is the dimension's pixel size divided by the screen density, so 12 px
                // at density 3 gives 4, and it is then applied as pixels on both sides.
                int marginPxHalf = ((int)(((float)this.getResources().getDimensionPixelSize(2131165294)) / this.getResources().getDisplayMetrics().density));
                int height = this.getResources().getDimensionPixelSize(2131165295);
                float density = this.getResources().getDisplayMetrics().density;
                params.setMargins(marginPxHalf, 0, marginPxHalf, 0);
                // 16 is Gravity.CENTER_VERTICAL.
                params.gravity = 16;
                time.setPadding(15, 0, 15, 0);
                time.setLayoutParams(params);
                time.addView(timeText);
                Rect textBounds = new Rect();
                // Measures the displayed text with the TextView's paint before layout; the
                // resulting width goes to the layout listener below.
                timeText.getPaint().getTextBounds(str_time.toString(), 0, str_time.length(), textBounds);
                int width = textBounds.width();
                // Duration label: 60 minutes or more become whole hours by integer division (90
                // gives 1h, 150 gives 2h), and fewer stay as minutes (45 gives 45m).
                StringBuilder sb1 = (((Long)individualDuration1.get(counter)) >= 60L ? new StringBuilder().append(((Long)individualDuration1.get(counter)).longValue() / 60L).append("h") : new StringBuilder().append(individualDuration1.get(counter)).append("m"));
                String formattedDurationText = sb1.toString();
                // A TextFitListener on the segment's global layout receives the segment, the
                // margin, the measured width, the text view, the duration label and the time text.
                time.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitListener(time, marginPxHalf, width, timeText, formattedDurationText, str_time));
                lleDay.addView(time);
            }
            this.container.addView(dayBox);
            index = i;
        }
    }

    @Override
    public <T extends View> T findViewById2(int id) {
        // Returns null while no root view is held, that is, before onCreateView or after
        // onDestroyView.
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current binder points at this fragment's injector only while registration and
        // super.onCreate run, then the previous binder is restored for other users.
        MultiTypeHandler old_injector = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.fragmentInjector;
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old_injector;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the superclass is kept; otherwise the card layout is inflated without
        // attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_worker_availability_card, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears every held view so none outlives the view hierarchy; onViewReady fills them again
        // the next time the view is created.
        super.onDestroyView();
        this.rootView = null;
        this.cardView = null;
        this.titleView = null;
        this.subtitleView = null;
        this.priceView = null;
        this.badgeView = null;
        this.container = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Triggers onViewReady with this fragment as the ViewFinder, now that rootView is set.
        this.fragmentInjector.notifyListeners(this);
    }
}
