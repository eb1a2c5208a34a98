/*
 * Turns weekly availability templates into localized display text and answers a few availability
 * questions. formatTemplates groups an Availability's templates into a map keyed by Weekday.
 * formatAvailability sorts those days and writes one line per day with its time ranges, using
 * describeDay for the label and isAllDay to swap a full-day range for a translated all-day phrase.
 * formatExpiry turns a date range into a coarse "Starts in"/"Expires in" phrase relative to now.
 * canManageAvailability reads the session's company permissions.
 */
package app.availability;

import util.DateUtils2;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;
import com.telrolin.rest.model.permissions.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class AvailabilityHelper {

    /**
     * Each status carries a color name as a plain string in color.
     */
    public enum AvailabilityStatus {
        AVAILABLE("yellow"),
        UNAVAILABLE("red");

        public final String color;

        AvailabilityStatus(String c) {
            this.color = c;
        }
    }

    /**
     * Days in Monday-first order with dayNumber 1 to 7. fromNumber maps a template's day_of_week
     * back to a constant, and compare orders two Weekday arguments by dayNumber, e.g. MON(1)
     * before SUN(7) because 1 - 7 is negative. Any argument that is not a Weekday fails the cast
     * with ClassCastException.
     */
    public enum Weekday implements Comparator {
        MON(1),
        TUE(2),
        WED(3),
        THU(4),
        FRI(5),
        SAT(6),
        SUN(7);

        public final int dayNumber;

        Weekday(int c) {
            this.dayNumber = c;
        }

        /**
         * Linear scan over the seven constants; any number outside 1..7, including 0, returns
         * null.
         */
        public static Weekday fromNumber(int dayNumber) {
            Weekday[] days = values();

            for (Weekday day : days) {
                if (day.dayNumber == dayNumber) {
                    return day;
                }
            }

            return null;
        }

        /**
         * With dayNumber in 1..7 the difference stays within -6..6, so subtracting cannot
         * overflow.
         */
        @Override
        public final int compare(Object lhs, Object rhs) {
            Weekday a = (Weekday) lhs;
            Weekday b = (Weekday) rhs;
            return a.dayNumber - b.dayNumber;
        }
    }

    /**
     * Monday-first, so index i holds the translated name of the day whose dayNumber is i + 1.
     */
    public static String[] getWeekdayNames() {
        return new String[]{
                LocaleManager.translate("Day.Mon"),
                LocaleManager.translate("Day.Tue"),
                LocaleManager.translate("Day.Wed"),
                LocaleManager.translate("Day.Thu"),
                LocaleManager.translate("Day.Fri"),
                LocaleManager.translate("Day.Sat"),
                LocaleManager.translate("Day.Sun")
        };
    }

    /**
     * Writes one line per day that has at least one template, in ascending dayNumber. Each line is
     * the plural day label and a comma, then each template's range, with every range after the
     * first on a continuation line that starts with a space. Times are reformatted from HH:mm to
     * h:mma and lowercased. A null map gives an empty string.
     */
    public static String formatAvailability(HashMap<Weekday, ArrayList<Template>> availability) {
        StringBuilder str = new StringBuilder();
        if (availability != null) {
            ArrayList<Weekday> days = new ArrayList<>();
            // HashMap key order is unspecified, so the keys are copied into a list and sorted to
            // get Monday-first output.
            days.addAll(availability.keySet());
            Collections.sort(days, new Comparator<Weekday>() {
                @Override
                public int compare(Weekday lhs, Weekday rhs) {
                    return lhs.dayNumber - rhs.dayNumber;
                }
            });
            for (Weekday day : days) {
                ArrayList<Template> templates = availability.get(day);
                // A day mapped to null or to an empty list writes nothing, not even its label.
                if (templates != null && templates.size() > 0) {
                    str.append(describeDay(day));
                    str.append(", ");
                    for (Template template : templates) {
                        // A full-day range is shown as the translated all-day phrase instead of a
                        // start-end pair.
                        if (isAllDay(template.start_at, template.end_at, "HH:mm")) {
                            str.append(LocaleManager.translate("M.Avail.AllDay"));
                        } else {
                            str.append(DateUtils2.reformat(template.start_at, "HH:mm", "h:mma").toLowerCase());
                            str.append(" - ");
                            str.append(DateUtils2.reformat(template.end_at, "HH:mm", "h:mma").toLowerCase());
                        }
                        // Every template adds this two-character separator, and the list is
                        // non-empty here, so the substring that follows always removes exactly the
                        // last one.
                        str.append("\n ");
                    }
                    // drop the trailing "\n " left by the last template
                    str = new StringBuilder(str.substring(0, str.length() - 2));
                    // Each day's line ends in a plain newline; the final one is stripped by trim
                    // before returning.
                    str.append("\n");
                }
            }
        }
        return str.toString().trim();
    }

    /** The availability's weekly lines grouped by day, described by formatAvailability. */
    public static String formatTemplates(Availability availability) {
        // Keeps the templates' original order within each day. A null availability or a null
        // template list leaves the map empty, so the result is an empty string.
        HashMap<Weekday, ArrayList<Template>> days = new HashMap<>();
        if (availability != null && availability.templates != null) {
            for (Template template : availability.templates) {
                Weekday day = Weekday.fromNumber(template.day_of_week);
                // Each day's list is created the first time a template for that day appears.
                if (!days.containsKey(day)) {
                    days.put(day, new ArrayList<Template>());
                }
                days.get(day).add(template);
            }
        }
        return formatAvailability(days);
    }

    /**
     * Plural label placed at the start of each formatAvailability line; the seven constants each
     * have a case, so a Weekday never reaches the default branch.
     */
    public static String describeDay(Weekday day) {
        switch (day) {
            case MON:
                return LocaleManager.translate("Day.Mondays");
            case TUE:
                return LocaleManager.translate("Day.Tuesdays");
            case WED:
                return LocaleManager.translate("Day.Wednesdays");
            case THU:
                return LocaleManager.translate("Day.Thursdays");
            case FRI:
                return LocaleManager.translate("Day.Fridays");
            case SAT:
                return LocaleManager.translate("Day.Saturdays");
            case SUN:
                return LocaleManager.translate("Day.Sundays");
            default:
                return "";
        }
    }

    /**
     * Translates the bare three-letter keys, unlike the "Day."-prefixed keys used by
     * getWeekdayNames.
     */
    public static String shortDayName(Weekday day) {
        switch (day) {
            case MON:
                return LocaleManager.translate("Mon");
            case TUE:
                return LocaleManager.translate("Tue");
            case WED:
                return LocaleManager.translate("Wed");
            case THU:
                return LocaleManager.translate("Thu");
            case FRI:
                return LocaleManager.translate("Fri");
            case SAT:
                return LocaleManager.translate("Sat");
            case SUN:
                return LocaleManager.translate("Sun");
            default:
                return "";
        }
    }

    /**
     * If startDate is still in the future, the span is the time until it starts. Otherwise the
     * span is the time between now and endDate, taken as an absolute value, so a past endDate also
     * gives a positive count under "Expires in". The whole days are shown in the largest unit that
     * reaches one: days below 7, weeks below 28, 28-day months below 365, then years. Example: 45
     * days gives week 6, month 1, year 0, so "Expires in 1 month"; 10 days gives "1 week".
     */
    public static String formatExpiry(Date startDate, Date endDate) {
        long diffInMillies;
        String out;
        if (startDate.after(new Date())) {
            diffInMillies = Math.abs(startDate.getTime() - (new Date()).getTime());
            out = "Starts in ";
        } else {
            diffInMillies = Math.abs((new Date()).getTime() - endDate.getTime());
            out = "Expires in ";
        }

        // toDays truncates, so any span under 24 hours becomes 0, and 0 or 1 day both print as "1
        // day".
        long diff = TimeUnit.MILLISECONDS.toDays(diffInMillies);
        long year = diff / 365;
        long month = diff / 28;
        long week = diff / 7;
        if (week < 1) {
            if (diff > 1) {
                return out + diff + " days";
            } else {
                return out + "1 day";
            }
        } else if (month < 1) {
            if (week > 1) {
                return out + week + " weeks";
            } else {
                return out + "1 week";
            }
        } else if (year < 1) {
            if (month > 1) {
                return out + month + " months";
            } else {
                return out + "1 month";
            }
        } else {
            if (year > 1) {
                return out + year + " years";
            } else {
                return out + "1 year";
            }
        }
    }

    /**
     * The null checks run before the Boolean is unboxed, so a missing permission set or an unset
     * manage_availability reads as false instead of throwing.
     */
    public static boolean canManageAvailability() {
        Permissions permissions = SessionManager.getInstance().getCompanyPermissions();
        return (permissions != null) && (permissions.manage_availability != null) && permissions.manage_availability;
    }

    /**
     * A range counts as all day when start equals today's start-of-day in the given format,
     * ignoring case, and end is either the literal "00:00" or today's end-of-day in that format.
     * Both sides are computed from the current date on every call.
     */
    public static boolean isAllDay(String start, String end, String format) {
        return start.equalsIgnoreCase(DateUtils2.formatDate(DateUtils2.startOfDay(new Date()), format))
                && (end.equals("00:00") || end.equalsIgnoreCase(DateUtils2.formatDate(DateUtils2.endOfDay(new Date()), format)));
    }

}
