/*
 * Binds a day's schedule rows in a RecyclerView, choosing one of three layouts per row: an event
 * card, a collapsible day note, or an empty-state message. getItemViewType classifies each
 * ScheduleItem by whether its event or note is set. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it from the item, the session company's skills and the
 * current clock. Event cards show assignment, timecard progress, warnings and lateness, recomputed
 * against new Date() on every bind. Taps on event cards resolve the row through the owning
 * EmployerScheduleFragment and open shift or timecard detail screens with request code 15.
 */
package schedule.employer;

import util.DateUtils2;

import app.camera.util.ViewInflater;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.employer.EmployerScheduleFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Shift;
import com.telrolin.rest.model.Warning;
import com.telrolin.rest.model.permissions.Permissions;
import com.telrolin.rest.model.schedule.employer.OSSEmployerSchedule;
import com.telrolin.schedule.activity.TimecardDetailEmployerActivity_;
import com.telrolin.shift.ShiftDetailEmployerActivity_;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import employers.EmployerList;
import app.schedule.model.ScheduleItem;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Recolours the view's background, which must be a GradientDrawable or the cast throws. The
     * fill is always set, but the 3-pixel stroke is set only when foreground is non-zero. Passing
     * 0 as background with a colour as foreground draws an outline-only card. Passing 0 as
     * foreground keeps whatever stroke the drawable already had.
     */
    public static void applyCardColors(View view, int background, int foreground) {
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(background);
        if (foreground != 0) {
            gradientDrawable.setStroke(3, foreground);
        }
        view.setBackground(gradientDrawable);
    }

    /**
     * Holds the views of one event card and routes taps on three areas (the card body, the
     * timecard strip and the scheduled badge) to onClick.
     */
    public final class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Button actionButton;
        public final ImageView colorBar;
        public final OSSCustomFontTextView durationText;
        public final OSSCustomFontTextView endText;
        public final OSSCustomFontTextView positionText;
        public final LinearLayout scheduledBadge;
        public final OSSCustomFontTextView startText;
        public final OSSCustomFontTextView statusText;
        public final OSSCustomFontTextView timecardStatusText;
        public final LinearLayout timecardLayout;
        public final OSSCustomFontTextView workerName;

        public EventViewHolder(View view) {
            super(view);
            this.colorBar = (ImageView) view.findViewById(2131362876);
            this.startText = (OSSCustomFontTextView) view.findViewById(2131363187);
            this.endText = (OSSCustomFontTextView) view.findViewById(2131362341);
            this.scheduledBadge = (LinearLayout) view.findViewById(2131363287);
            this.workerName = (OSSCustomFontTextView) view.findViewById(2131363342);
            this.durationText = (OSSCustomFontTextView) view.findViewById(2131363344);
            OSSCustomFontTextView oSSCustomFontTextView = (OSSCustomFontTextView) view.findViewById(2131361967);
            this.positionText = oSSCustomFontTextView;
            OSSCustomFontTextView oSSCustomFontTextView2 = (OSSCustomFontTextView) view.findViewById(2131361969);
            this.statusText = oSSCustomFontTextView2;
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(2131363112);
            this.actionButton = (Button) view.findViewById(2131362022);
            this.timecardStatusText = (OSSCustomFontTextView) view.findViewById(2131362233);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(2131363307);
            this.timecardLayout = linearLayout;
            // All three areas share this listener, and onClick tells them apart by view id.
            relativeLayout.setOnClickListener(this);
            linearLayout.setOnClickListener(this);
            this.scheduledBadge.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // The row is resolved through the fragment's displayItems at the layout position, not
            // through this adapter's items, so both lists must hold the same rows in the same
            // order for the tap to open the right event. The callbacks object is cast to
            // EmployerScheduleFragment, so any other implementation fails here.
            ScheduleCallbacks scheduleCallbacks = ScheduleAdapter.this.callbacks;
            int layoutPosition = getLayoutPosition();
            EmployerScheduleFragment employerScheduleFragment = (EmployerScheduleFragment) scheduleCallbacks;
            ArrayList<ScheduleItem> arrayList = employerScheduleFragment.displayItems;
            // Rows without an event, meaning notes and the empty placeholder, ignore taps.
            if (arrayList.get(layoutPosition).event != null) {
                OSSEmployerSchedule.Event event = arrayList.get(layoutPosition).event;
                // A tap on the timecard strip opens the timecard only when the event has one.
                if (view.getId() == 2131363307) {
                    if (event.timecard != null) {
                        Permissions companyPermissions = SessionManager.getInstance().getCompanyPermissions();
                        OSSCompany oSSCompany = SessionManager.getInstance().company;
                        // Requires attendance enabled on the session company and loaded
                        // permissions. A company role of manager also needs timecard_approve,
                        // while any other role passes on the first checks alone.
                        if (oSSCompany != null && oSSCompany.attendance_enabled && companyPermissions != null && (!oSSCompany.role.equals("manager") || companyPermissions.timecard_approve)) {
                            Fragment parentFragment = employerScheduleFragment.getParentFragment();
                            int iFinal_DEFAULT_FLAG = TimecardDetailEmployerActivity_.DEFAULT_FLAG;
                            Intent intentStartActivityForResult = new Intent(parentFragment.getActivity(), (Class<?>) TimecardDetailEmployerActivity_.class);
                            intentStartActivityForResult.putExtra("timecard", event.timecard);
                            // The screen is launched from the parent fragment, so that fragment
                            // receives the result under request code 15.
                            parentFragment.startActivityForResult(intentStartActivityForResult, 15);
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (view.getId() == 2131363112 || view.getId() == 2131363287) {
                    // The fragment's repository flag is saved as false before the shift detail
                    // screen opens with the event id as its guid extra. The result returns to the
                    // parent fragment under request code 15.
                    employerScheduleFragment.dataRepository.saveFlag(employerScheduleFragment.getActivity(), false);
                    Fragment parentFragment2 = employerScheduleFragment.getParentFragment();
                    int iFinal_DEFAULT_FLAG2 = ShiftDetailEmployerActivity_.DEFAULT_FLAG;
                    Intent intentStartActivityForResult2 = new Intent(parentFragment2.getActivity(), (Class<?>) ShiftDetailEmployerActivity_.class);
                    intentStartActivityForResult2.putExtra("guid", arrayList.get(layoutPosition).event.id);
                    parentFragment2.startActivityForResult(intentStartActivityForResult2, 15);
                }
            }
        }
    }

    /**
     * Day-note row. Its two views are looked up in onCreateViewHolder, not in the constructor, so
     * they stay null until that method assigns them.
     */
    public final class NoteViewHolder extends RecyclerView.ViewHolder {
        public OSSCustomFontTextView hideButton;
        public OSSCustomFontTextView noteText;

        public NoteViewHolder(View view) {
            super(view);
        }
    }

    public interface ScheduleCallbacks {
    }

    /**
     * Empty-state row. Its text view is assigned in onCreateViewHolder after construction.
     */
    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public OSSCustomFontTextView emptyText;

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Takes the fragment's activity at construction time for colour lookups during binding. The
     * items list is held by reference.
     */
    public ScheduleAdapter(EmployerScheduleFragment employerScheduleFragment, ArrayList<ScheduleItem> arrayList, ScheduleCallbacks scheduleCallbacks) {
        this.activity = employerScheduleFragment.getActivity();
        this.items = arrayList;
        this.fragment = employerScheduleFragment;
        this.callbacks = scheduleCallbacks;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        ArrayList<ScheduleItem> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    // 0 = event, 1 = day note, 2 = empty placeholder
    @Override
    public final int getItemViewType(int i) {
        super.getItemViewType(i);
        ScheduleItem scheduleItem = this.items.get(i);
        // An item with both event and note set is shown as an event, and one with neither becomes
        // the empty placeholder, type 2.
        if (scheduleItem.event != null) {
            return 0;
        }
        return scheduleItem.note != null ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ScheduleItem scheduleItem = this.items.get(i);
        OSSEmployerSchedule.Event event = scheduleItem.event;
        if (event != null) {
            EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
            // Uses the first company skill whose id equals the event's position_id to pick the
            // card colour. With no skills or no match, the fixed default colour string is used
            // instead.
            OSSSkillSetItem[] oSSSkillSetItemArr = SessionManager.getInstance().company.skills;
            int iParseColor = 0;
            OSSSkillSetItem oSSSkillSetItem = null;
            if (oSSSkillSetItemArr != null) {
                int length = oSSSkillSetItemArr.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    }
                    OSSSkillSetItem oSSSkillSetItem2 = oSSSkillSetItemArr[i2];
                    if (oSSSkillSetItem2.id.equals(event.position_id)) {
                        oSSSkillSetItem = oSSSkillSetItem2;
                        break;
                    }
                    i2++;
                }
            }
            String color = oSSSkillSetItem != null ? SessionManager.getInstance().getColor(oSSSkillSetItem.color_index) : "#99C8DF";
            // Events the accepter has viewed get a filled colour bar. Unviewed ones get a
            // transparent fill with only the coloured outline.
            if (event.viewed_by_accepter) {
                applyCardColors(eventViewHolder.colorBar, Color.parseColor(color), Color.parseColor(color));
            } else {
                applyCardColors(eventViewHolder.colorBar, 0, Color.parseColor(color));
            }
            OSSCustomFontTextView oSSCustomFontTextView = eventViewHolder.startText;
            oSSCustomFontTextView.setText(DateUtils2.convertDateFormat(event.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            Integer num = event.flexi_end_at;
            OSSCustomFontTextView oSSCustomFontTextView2 = eventViewHolder.endText;
            // An asterisk marks a flexible end. It is appended only when flexi_end_at is set to
            // something other than AS_SCHEDULED, so null and AS_SCHEDULED both show the plain end
            // time.
            if (num == null) {
                oSSCustomFontTextView2.setText(DateUtils2.convertDateFormat(event.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            } else if (num.intValue() == Shift.END_OPTION.AS_SCHEDULED.getNumVal()) {
                oSSCustomFontTextView2.setText(DateUtils2.convertDateFormat(event.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
            } else {
                oSSCustomFontTextView2.setText(DateUtils2.convertDateFormat(event.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a") + "*");
            }
            if (event.scheduled) {
                eventViewHolder.scheduledBadge.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space, so the card layout stays the
                // same whether or not the badge shows.
                eventViewHolder.scheduledBadge.setVisibility(View.INVISIBLE);
            }
            String str = event.position_title;
            OSSCustomFontTextView oSSCustomFontTextView3 = eventViewHolder.positionText;
            // A missing or empty position title falls back to the skill name looked up from
            // skill_set_id.
            if (str == null || str.equals("")) {
                oSSCustomFontTextView3.setText(OSSSkillList.getSkillName(event.skill_set_id.intValue()));
            } else {
                oSSCustomFontTextView3.setText(event.position_title);
            }
            OSSUser oSSUser = event.worker;
            // This plural warning-count key is shared by the timecard-warning branch and the
            // no-timecard warning branch below.
            String str2 = "TA.Live.Attendance.WarningCount.Many";
            LinearLayout linearLayout = eventViewHolder.timecardLayout;
            OSSCustomFontTextView oSSCustomFontTextView4 = eventViewHolder.workerName;
            OSSCustomFontTextView oSSCustomFontTextView5 = eventViewHolder.durationText;
            OSSCustomFontTextView oSSCustomFontTextView6 = eventViewHolder.statusText;
            // An assigned worker makes this a filled shift. Binding overwrites the model's status
            // field with accepted as a side effect.
            if (oSSUser != null) {
                event.status = "accepted";
                oSSCustomFontTextView4.setText(oSSUser.name);
                String str3 = event.context_type;
                // The status label comes from context_type, compared case-insensitively. swap,
                // swap_pending and giveaway each get their own translated label, and any other
                // value, including null, clears it. Later branches may overwrite this text.
                if (str3 == null || !str3.equalsIgnoreCase("swap")) {
                    String str4 = event.context_type;
                    if (str4 == null || !str4.equalsIgnoreCase("swap_pending")) {
                        String str5 = event.context_type;
                        if (str5 == null || !str5.equalsIgnoreCase("giveaway")) {
                            oSSCustomFontTextView6.setText("");
                        } else {
                            oSSCustomFontTextView6.setText(LocaleManager.translate("Scheduler.PendingActions.DropShiftRequest").toUpperCase());
                        }
                    } else {
                        oSSCustomFontTextView6.setText(LocaleManager.translate("Scheduler.PendingActions.SwapShiftRequest").toUpperCase());
                    }
                } else {
                    oSSCustomFontTextView6.setText(LocaleManager.translate("Common.Swap").toUpperCase());
                }
                oSSCustomFontTextView6.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                // With a timecard the status label is hidden, and the timecard strip below carries
                // the progress instead.
                if (event.timecard != null) {
                    oSSCustomFontTextView6.setVisibility(View.GONE);
                } else {
                    oSSCustomFontTextView6.setVisibility(View.VISIBLE);
                }
                OSSEmployerSchedule.EventTimecard eventTimecard = event.timecard;
                if (eventTimecard != null) {
                    oSSCustomFontTextView5.setText("");
                    linearLayout.setVisibility(View.VISIBLE);
                    OSSEmployerSchedule.EventTimecard eventTimecard2 = event.timecard;
                    String str6 = eventTimecard2.status;
                    // A null timecard status skips every button and label update in the strip.
                    if (str6 != null) {
                        boolean zEquals = str6.equals("completed");
                        TextView button = eventViewHolder.actionButton;
                        OSSCustomFontTextView oSSCustomFontTextView7 = eventViewHolder.timecardStatusText;
                        // A completed timecard gets a filled button: one colour with no warnings,
                        // another when any warnings exist. The button shows the recorded duration
                        // in white.
                        if (zEquals) {
                            Warning[] warningArr = eventTimecard2.warnings;
                            if (warningArr == null || warningArr.length <= 0) {
                                iParseColor = ContextCompat.getColor(this.activity, 2131100474);
                            } else {
                                iParseColor = ContextCompat.getColor(this.activity, 2131099790);
                            }
                            applyCardColors(button, iParseColor, iParseColor);
                            button.setText(DateUtils2.formatDuration(eventTimecard2.duration));
                            button.setTextColor(Color.WHITE);
                            oSSCustomFontTextView7.setText(LocaleManager.translate("TA.Card.Timecard").toUpperCase());
                            oSSCustomFontTextView7.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                        } else {
                            Warning[] warningArr2 = eventTimecard2.warnings;
                            if (warningArr2 == null || warningArr2.length <= 0) {
                                iParseColor = ContextCompat.getColor(this.activity, 2131099903);
                            } else {
                                iParseColor = ContextCompat.getColor(this.activity, 2131099790);
                            }
                            applyCardColors(button, 0, iParseColor);
                            // Minutes elapsed since clock-in, truncated toward zero. For example,
                            // a clock-in 90 minutes 40 seconds ago gives 90. This value also
                            // drives the InAt check below.
                            long jConvert = TimeUnit.MINUTES.convert(new Date().getTime() - DateUtils2.parseDate(eventTimecard2.real_start_time, "yyyy-MM-dd HH:mm:ss").getTime(), TimeUnit.MILLISECONDS);
                            button.setText(DateUtils2.formatDuration(jConvert));
                            Warning[] warningArr3 = eventTimecard2.warnings;
                            if (warningArr3 == null || warningArr3.length <= 0) {
                                oSSCustomFontTextView7.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                                // When not on a paid or unpaid break, the label depends on the
                                // time left until the scheduled end.
                                if (!str6.equals("paid_break") && !str6.equals("unpaid_break")) {
                                    Date date2 = DateUtils2.parseDate(event.end_at, "yyyy-MM-dd HH:mm:ss");
                                    // Minutes and seconds until end_at, both truncated toward
                                    // zero. For example, an end 30 seconds ago gives 0 minutes and
                                    // -30 seconds.
                                    long jConvert2 = TimeUnit.MINUTES.convert(date2.getTime() - new Date().getTime(), TimeUnit.MILLISECONDS);
                                    TimeUnit timeUnit = TimeUnit.SECONDS;
                                    long jConvert3 = timeUnit.convert(date2.getTime() - new Date().getTime(), TimeUnit.MILLISECONDS);
                                    String strFormatDuration = DateUtils2.formatDuration(Math.abs(jConvert2));
                                    oSSCustomFontTextView7.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                                    // The order of checks matters. More than a minute past the end
                                    // shows Over with the absolute minutes, so an end 2 minutes
                                    // ago gives 2. Otherwise, within the next hour shows OutIn
                                    // with the remaining minutes, so an end in 45 minutes gives
                                    // 45. Otherwise, within the first hour after clock-in shows
                                    // InAt with the clock-in time. Outside all three cases the
                                    // label text is not set here.
                                    if (jConvert3 <= -60) {
                                        oSSCustomFontTextView7.setText(LocaleManager.translate("Common.Over").toUpperCase() + " " + strFormatDuration);
                                    } else if (jConvert2 <= 60) {
                                        oSSCustomFontTextView7.setText(LocaleManager.translate("TA.Live.Attendance.OutIn").toUpperCase() + " " + strFormatDuration);
                                    } else if (jConvert <= 60) {
                                        String str7 = eventTimecard2.real_start_time;
                                        oSSCustomFontTextView7.setText(LocaleManager.translate("TA.Live.Attendance.InAt").toUpperCase() + " " + DateUtils2.convertDateFormat(str7, "yyyy-MM-dd HH:mm:ss", "h:mm a"));
                                    }
                                } else {
                                    // During a break the button takes its own colour, and the
                                    // label shows the absolute minutes between last_event_time and
                                    // now.
                                    iParseColor = ContextCompat.getColor(this.activity, 2131100473);
                                    long jConvert4 = TimeUnit.MINUTES.convert(DateUtils2.parseDate(eventTimecard2.last_event_time, "yyyy-MM-dd HH:mm:ss").getTime() - new Date().getTime(), TimeUnit.MILLISECONDS);
                                    oSSCustomFontTextView7.setText(LocaleManager.translate("TA.Card.Break").toUpperCase() + " " + DateUtils2.formatDuration(Math.abs(jConvert4)));
                                    oSSCustomFontTextView7.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                                }
                            } else {
                                // With warnings the label switches to the warning colour. More
                                // than one warning shows a count, and exactly one shows that
                                // warning's own text.
                                oSSCustomFontTextView7.setTextColor(ContextCompat.getColor(this.activity, 2131099790));
                                Warning[] warningArr4 = eventTimecard2.warnings;
                                if (warningArr4.length > 1) {
                                    oSSCustomFontTextView7.setText(LocaleManager.translateWithParams(str2, new String[]{"count"}, new String[]{String.valueOf(warningArr4.length)}).toUpperCase());
                                } else {
                                    Warning warning = warningArr4[0];
                                    if (warning != null) {
                                        String strTranslate;
                                        // A percentage warning carries its number after the first
                                        // colon: that piece is scaled by 100 and printed with no
                                        // decimals, so a value ending in :0.25 shows 25%. Without
                                        // a colon the piece is empty, which gives 0%. Any other
                                        // warning value is used as a translation key.
                                        if (warning.value.contains("percentage")) {
                                            String str10 = warning.value.contains(":") ? warning.value.split(":", -1)[1] : "";
                                            strTranslate = String.format("%.0f", Float.valueOf((str10 == null || str10.trim().isEmpty()) ? 0.0f : Float.parseFloat(str10) * 100.0f)).concat("%");
                                        } else {
                                            strTranslate = LocaleManager.translate(warning.value);
                                        }
                                        oSSCustomFontTextView7.setText(strTranslate.toUpperCase());
                                        oSSCustomFontTextView7.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                                    }
                                }
                            }
                            // The outline is reapplied after the state branches so that the colour
                            // finally chosen, including the break colour set above, reaches both
                            // the button text and its stroke.
                            button.setTextColor(iParseColor);
                            applyCardColors(button, 0, iParseColor);
                        }
                    }
                } else {
                    // With no timecard yet, the strip is hidden, and the status label may be
                    // replaced by a late or warning notice.
                    linearLayout.setVisibility(View.GONE);
                    Date date4 = DateUtils2.parseDate(event.start_at, "yyyy-MM-dd HH:mm:ss");
                    // Seconds since the scheduled start, with minutes derived by truncation. For
                    // example, a start 10 minutes 20 seconds ago gives 620 and 10. At 60 seconds
                    // or more the shift counts as started.
                    long jConvert5 = TimeUnit.SECONDS.convert(new Date().getTime() - date4.getTime(), TimeUnit.MILLISECONDS);
                    long jConvert6 = TimeUnit.MINUTES.convert(jConvert5, TimeUnit.SECONDS);
                    if (jConvert5 >= 60) {
                        EmployerList.CurrentSite currentSite = SessionManager.getInstance().selectedMenuItem;
                        // The late notice needs the selected site to have late status enabled and
                        // the event to be a plain shift. It is shown only when
                        // DateUtils2.isEmptyDate reports the start or end date as empty and the
                        // end is still in the future.
                        if (currentSite != null && currentSite.lateStatusEnabled && event.context_type.equals("shift")) {
                            Date date5 = DateUtils2.parseDate(event.start_at, "yyyy-MM-dd HH:mm:ss");
                            Date date6 = DateUtils2.parseDate(event.end_at, "yyyy-MM-dd HH:mm:ss");
                            if ((DateUtils2.isEmptyDate(date5) || DateUtils2.isEmptyDate(date6)) && date6.after(new Date())) {
                                oSSCustomFontTextView6.setText(LocaleManager.translate("Status.Late").toUpperCase() + " " + DateUtils2.formatDuration(jConvert6));
                                oSSCustomFontTextView6.setTextColor(ContextCompat.getColor(this.activity, 2131100541));
                            }
                        }
                    } else {
                        // Before the start or within its first minute, shift warnings show as a
                        // count, using the singular key for one warning and the plural key
                        // otherwise.
                        ArrayList<Warning> arrayList = event.warnings;
                        if (arrayList != null && arrayList.size() > 0 && event.context_type.equals("shift")) {
                            oSSCustomFontTextView6.setText(LocaleManager.translateWithParams(event.warnings.size() <= 1 ? "TA.Live.Attendance.WarningCount.One" : str2, new String[]{"count"}, new String[]{String.valueOf(event.warnings.size())}).toUpperCase());
                            oSSCustomFontTextView6.setTextColor(ContextCompat.getColor(this.activity, 2131099790));
                        }
                    }
                    Date date7 = DateUtils2.parseDate(event.end_at, "yyyy-MM-dd HH:mm:ss");
                    // For a plain shift, the context check above left the status empty. The shift
                    // duration therefore shows only when neither the late notice nor the warning
                    // notice was written and the shift has not ended yet.
                    String string = oSSCustomFontTextView6.getText().toString();
                    if (string.isEmpty() && event.context_type.equals("shift") && date7.after(new Date())) {
                        oSSCustomFontTextView5.setText(DateUtils2.formatDuration(event.duration.longValue()));
                    } else {
                        oSSCustomFontTextView5.setText("");
                    }
                }
            } else {
                // An open shift with no worker always gets a filled colour bar, whatever
                // viewed_by_accepter says.
                int parseColor = Color.parseColor(color);
                applyCardColors(eventViewHolder.colorBar, parseColor, Color.parseColor(color));
                // Remaining slots are shown only when more than one is left. For example, 5 slots
                // with 2 used gives the suffix (3), while a single remaining slot shows no count.
                int iIntValue = event.slots.intValue() - event.slots_used.intValue();
                String str13 = "";
                if (iIntValue > 1) {
                    str13 = " (" + String.valueOf(event.slots.intValue() - event.slots_used.intValue()) + ")";
                }
                ArrayList<OSSInteraction> arrayList2 = event.interactions;
                // A single invited interaction with auto_accept_shift shows that applicant's name
                // with the invite label. Any other case shows the generic opportunity label.
                if (arrayList2 == null || arrayList2.size() != 1 || !event.interactions.get(0).status.equalsIgnoreCase("invited") || !event.interactions.get(0).auto_accept_shift) {
                    oSSCustomFontTextView4.setText(LocaleManager.translate("Common.Opportunity") + str13);
                } else {
                    oSSCustomFontTextView4.setText(event.interactions.get(0).applicant.name + " (" + LocaleManager.translate("M.ShiftInvite.Title") + ")");
                }
                oSSCustomFontTextView5.setText(DateUtils2.formatDuration(event.duration.longValue()));
                linearLayout.setVisibility(View.GONE);
                oSSCustomFontTextView6.setText("");
            }
        } else {
            // Note rows get a new expand toggle and hide handler on every bind, replacing those
            // set by earlier rows on this recycled holder.
            String str14 = scheduleItem.note;
            // Without a note, this row is the empty placeholder from getItemViewType, and its
            // holder is an EmptyViewHolder.
            if (str14 != null) {
                NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolder;
                noteViewHolder.noteText.setText(str14);
                noteViewHolder.noteText.setOnClickListener(new ExpandToggleListener(noteViewHolder));
                noteViewHolder.hideButton.setText(LocaleManager.translate("TA.Live.Attendance.DayNote.Hide"));
                noteViewHolder.hideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The hide label calls the fragment's toggleFavorite.
                        ScheduleAdapter.this.fragment.toggleFavorite();
                    }
                });
                return;
            }
            ((EmptyViewHolder) viewHolder).emptyText.setText(LocaleManager.translate("Schedule.Employer.Empty"));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 builds an event card, whose holder looks up its own views. Type 1 builds a
        // note row, and any other value builds the empty-state row. Note and empty holders get
        // their views assigned here after construction.
        if (i == 0) {
            View viewInflate = ViewInflater.inflate(viewGroup, 2131558779, viewGroup, false);
            return new EventViewHolder(viewInflate);
        }
        if (i != 1) {
            View viewInflate2 = ViewInflater.inflate(viewGroup, 2131558597, viewGroup, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(viewInflate2);
            emptyViewHolder.emptyText = (OSSCustomFontTextView) viewInflate2.findViewById(2131362324);
            ImageView imageView = (ImageView) viewInflate2.findViewById(2131362322);
            return emptyViewHolder;
        }
        View viewInflate3 = ViewInflater.inflate(viewGroup, 2131558775, viewGroup, false);
        NoteViewHolder noteViewHolder = new NoteViewHolder(viewInflate3);
        noteViewHolder.noteText = (OSSCustomFontTextView) viewInflate3.findViewById(2131362738);
        noteViewHolder.hideButton = (OSSCustomFontTextView) viewInflate3.findViewById(2131362435);
        return noteViewHolder;
    }

    /**
     * The activity captured when the adapter was built, used as the Context for colour lookups
     * while binding.
     */
    public final FragmentActivity activity;
    /**
     * Cast to EmployerScheduleFragment in EventViewHolder.onClick, so it must be that fragment.
     */
    public final ScheduleCallbacks callbacks;
    public final EmployerScheduleFragment fragment;
    /**
     * The rows this adapter binds. The caller keeps the same list reference.
     */
    public final ArrayList<ScheduleItem> items;
}
