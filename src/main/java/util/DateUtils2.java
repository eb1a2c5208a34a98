package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time helpers on the app's date strings. Shift, timecard and time-off times are local
 * wall-clock strings, by default in "yyyy-MM-dd HH:mm:ss"; created_at, updated_at and the like
 * from the server are UTC in the same pattern. The callers name several helpers more than one way;
 * those names share one body. Formatters are cached per pattern for the current locale;
 * callers clear the cache when the language or the signed-in user changes.
 */
public class DateUtils2 {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String UTC_KEY = "UTC|";
    /** The longest span a start and an end may make, in milliseconds. */
    private static final long RANGE_LIMIT = TimeUnit.HOURS.toMillis(24);

    /** The device time zone, cached by the callers that send it to the server. */
    public static TimeZone cachedTimeZone;
    /** Formatters by pattern; null until first use and after a caller clears it. */
    public static HashMap<String, SimpleDateFormat> cache;

    private static synchronized SimpleDateFormat formatter(String pattern, boolean utc) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        String key = utc ? UTC_KEY + pattern : pattern;
        SimpleDateFormat format = cache.get(key);
        if (format == null) {
            format = new SimpleDateFormat(pattern, utc || DEFAULT_FORMAT.equals(pattern) ? Locale.US : Locale.getDefault());
            if (utc) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            cache.put(key, format);
        }
        return format;
    }

    private static synchronized Date parseIn(String text, String pattern, boolean utc) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            return formatter(pattern, utc).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static synchronized String formatIn(Date date, String pattern, boolean utc) {
        return date == null ? "" : formatter(pattern, utc).format(date);
    }

    private static String orDefault(String pattern) {
        return pattern != null ? pattern : DEFAULT_FORMAT;
    }

    private static Date shifted(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** text in pattern moved by amount of field, in the same pattern; "" if text doesn't parse. */
    private static String shiftText(String text, int field, int amount, String pattern) {
        Date date = parseIn(text, orDefault(pattern), false);
        return date == null ? "" : formatIn(shifted(date, field, amount), orDefault(pattern), false);
    }

    // Parsing: null when the text is null or doesn't parse.

    public static Date parse(String text, String pattern) {
        return parseIn(text, pattern, false);
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date toDate(String text) {
        return parse(text, DEFAULT_FORMAT);
    }

    /** The date cut to what pattern keeps, e.g. whole seconds. */
    public static Date toDate(Date date, String pattern) {
        return parse(formatIn(date, pattern, false), pattern);
    }

    /** A date or a date-time string, whichever it is. */
    private static Date parseAny(String text) {
        Date date = parse(text, DEFAULT_FORMAT);
        return date != null ? date : parse(text, "yyyy-MM-dd");
    }

    // Formatting a date.

    public static String format(Date date, String pattern) {
        return formatIn(date, pattern, false);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(Date date) {
        return format(date, DEFAULT_FORMAT);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String addDaysFormatted(Date date, int days, String pattern) {
        return format(shifted(date, Calendar.DATE, days), pattern);
    }

    // The current time in a pattern.

    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String now(String pattern) {
        return format(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern);
    }

    // A string from one pattern to another; "" when it doesn't parse.

    public static String reformat(String text, String from, String to) {
        Date date = parse(text, from);
        return date == null ? "" : format(date, to);
    }

    public static String reformatDate(String text, String from, String to) {
        return reformat(text, from, to);
    }

    public static String convertFormat(String text, String from, String to) {
        return reformat(text, from, to);
    }

    public static String convertDateFormat(String text, String from, String to) {
        return reformat(text, from, to);
    }

    public static String convert(String text, String from, String to) {
        return reformat(text, from, to);
    }

    public static String format(String text, String from, String to) {
        return reformat(text, from, to);
    }

    public static String formatDate(String text, String from, String to) {
        return reformat(text, from, to);
    }

    /** A 12-hour time such as "2:05 PM" as "14:05:00". */
    public static String to24HourTime(String time) {
        return reformat(time, "h:mm a", "HH:mm:ss");
    }

    // Server (UTC) times.

    /** A UTC server time shown in local time in pattern; "" when it doesn't parse. */
    public static String toLocalTime(String utcText, String pattern) {
        Date date = parseIn(utcText, DEFAULT_FORMAT, true);
        return date == null ? "" : format(date, pattern);
    }

    public static String format(String utcText, String pattern) {
        return toLocalTime(utcText, pattern);
    }

    public static String normalize(String utcText, String pattern) {
        return toLocalTime(utcText, pattern);
    }

    /** A local time string as the UTC time string the server takes; "" when it doesn't parse. */
    public static String toUtc(String localText) {
        Date date = parse(localText, DEFAULT_FORMAT);
        return date == null ? "" : formatIn(date, DEFAULT_FORMAT, true);
    }

    /** A UTC server time for a list row: the time of day when today, else the day and month. */
    public static String formatTimestamp(String utcText) {
        Date date = parseIn(utcText, DEFAULT_FORMAT, true);
        if (date == null) {
            return "";
        }
        return format(date, isToday(date) ? "h:mm a" : "dd MMM");
    }

    // Moving a date.

    public static Date addDays(Date date, int days) {
        return shifted(date, Calendar.DATE, days);
    }

    /** pattern is used to read and to write; null means the default pattern. */
    public static String addDays(String text, int days, String pattern) {
        return shiftText(text, Calendar.DATE, days, pattern);
    }

    public static String offsetDate(String text, int days, String pattern) {
        return addDays(text, days, pattern);
    }

    public static String shiftDays(String text, int days, String pattern) {
        return addDays(text, days, pattern);
    }

    public static String addMinutes(String text, int minutes, String pattern) {
        return shiftText(text, Calendar.MINUTE, minutes, pattern);
    }

    public static String addHours(int hours, String text) {
        return shiftText(text, Calendar.HOUR_OF_DAY, hours, DEFAULT_FORMAT);
    }

    /** A default-pattern time with its seconds set to seconds. */
    public static String withSeconds(int seconds, String text) {
        Date date = parse(text, DEFAULT_FORMAT);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, seconds);
        return format(calendar.getTime(), DEFAULT_FORMAT);
    }

    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date endOfDay(Date date) {
        return new Date(addDays(startOfDay(date), 1).getTime() - 1);
    }

    /** The start of date's day, in the default pattern. */
    public static String normalizeDate(Date date) {
        return format(startOfDay(date));
    }

    /**
     * The start of the week holding text (a default-pattern time), for weeks that begin on
     * firstDay: 0 is Sunday, 1 Monday, up to 6 Saturday.
     */
    public static Date startOfWeek(int firstDay, String text) {
        Date date = parse(text, DEFAULT_FORMAT);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startOfDay(date));
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - 1 - firstDay + 7) % 7;
        calendar.add(Calendar.DATE, -back);
        return calendar.getTime();
    }

    public static Date parseWeekStart(int firstDay, String text) {
        return startOfWeek(firstDay, text);
    }

    /** The next quarter hour after date, a picker's default start. */
    public static Date defaultStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, 15 - calendar.get(Calendar.MINUTE) % 15);
        return calendar.getTime();
    }

    /** A quarter hour after the default start. */
    public static Date defaultEnd(Date date) {
        return shifted(defaultStart(date), Calendar.MINUTE, 15);
    }

    // Comparing.

    /** Whether start is before end, both in the default pattern; false if either doesn't parse. */
    public static boolean isBefore(String start, String end) {
        Date a = parse(start, DEFAULT_FORMAT);
        Date b = parse(end, DEFAULT_FORMAT);
        return a != null && b != null && a.before(b);
    }

    public static boolean isBeforeOrEqual(Date start, Date end) {
        return !start.after(end);
    }

    public static boolean isValidRange(Date start, Date end) {
        return start.before(end);
    }

    public static boolean exceedsRangeLimit(Date start, Date end) {
        return end.getTime() - start.getTime() > RANGE_LIMIT;
    }

    /** Whether date has already passed. */
    public static boolean isEmptyDate(Date date) {
        return date.before(new Date());
    }

    public static boolean isPast(String text) {
        Date date = parseAny(text);
        return date != null && date.before(new Date());
    }

    public static boolean isSameDay(Date a, Date b) {
        return a != null && b != null && startOfDay(a).equals(startOfDay(b));
    }

    public static boolean isSameDay(String a, String b) {
        return isSameDay(parse(a, DEFAULT_FORMAT), parse(b, DEFAULT_FORMAT));
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isToday(String text, String pattern) {
        return isToday(parse(text, pattern));
    }

    public static boolean isYesterday(String text) {
        return isSameDay(parse(text, DEFAULT_FORMAT), addDays(new Date(), -1));
    }

    // Spans.

    /** Whole minutes from start to end, both in pattern; 0 when either doesn't parse. */
    public static long minutesBetween(String start, String end, String pattern) {
        Date a = parse(start, pattern);
        Date b = parse(end, pattern);
        return a == null || b == null ? 0 : TimeUnit.MILLISECONDS.toMinutes(b.getTime() - a.getTime());
    }

    /** Whole minutes from start to end; throws IllegalArgumentException when either doesn't parse. */
    public static long durationBetween(String start, String end, String pattern) {
        Date a = parse(start, pattern);
        Date b = parse(end, pattern);
        if (a == null || b == null) {
            throw new IllegalArgumentException("Unparseable time: " + (a == null ? start : end));
        }
        return TimeUnit.MILLISECONDS.toMinutes(b.getTime() - a.getTime());
    }

    /** Whole seconds from start to end, both in pattern; 0 when either doesn't parse. */
    public static long getDifference(String start, String end, String pattern) {
        Date a = parse(start, pattern);
        Date b = parse(end, pattern);
        return a == null || b == null ? 0 : TimeUnit.MILLISECONDS.toSeconds(b.getTime() - a.getTime());
    }

    // Durations as text.

    /** Minutes as hours and minutes, e.g. "1h 30m", "45m", "2h"; 0 gives "". */
    public static String formatDuration(long minutes) {
        long hours = minutes / 60;
        long rest = minutes % 60;
        if (hours != 0 && rest != 0) {
            return hours + "h " + Math.abs(rest) + "m";
        }
        if (hours != 0) {
            return hours + "h";
        }
        return rest != 0 ? rest + "m" : "";
    }

    /** The time from a default-pattern time until now. */
    public static String formatDuration(String since) {
        return formatDuration(minutesBetween(since, format(DEFAULT_FORMAT), DEFAULT_FORMAT));
    }

    public static String formatMinutes(int minutes) {
        return formatDuration(minutes);
    }

    /** The span from start to end, both in the default pattern. */
    public static String durationText(String start, String end) {
        return formatDuration(minutesBetween(start, end, DEFAULT_FORMAT));
    }

    /** Seconds as hours, minutes and seconds in pattern, e.g. "%02d:%02d:%02d". */
    public static String formatElapsed(long seconds, String pattern) {
        return String.format(Locale.getDefault(), pattern, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** How long ago a default-pattern time was, in its largest unit, e.g. "3 days". */
    public static String formatTimeAgo(String since) {
        long seconds = Math.max(0, getDifference(since, format(DEFAULT_FORMAT), DEFAULT_FORMAT));
        if (seconds >= TimeUnit.DAYS.toSeconds(1)) {
            return count(TimeUnit.SECONDS.toDays(seconds), "day");
        }
        if (seconds >= TimeUnit.HOURS.toSeconds(1)) {
            return count(TimeUnit.SECONDS.toHours(seconds), "hour");
        }
        if (seconds >= TimeUnit.MINUTES.toSeconds(1)) {
            return count(TimeUnit.SECONDS.toMinutes(seconds), "minute");
        }
        return count(seconds, "second");
    }

    private static String count(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    // Ranges as text; times in the default pattern.

    public static String formatTimeRange(String start, String end, String pattern) {
        return reformat(start, DEFAULT_FORMAT, pattern) + " - " + reformat(end, DEFAULT_FORMAT, pattern);
    }

    /**
     * A shift's range; flexiEnd is the shift's end option (flexi_end_at: 0 fixed, 2 flexi,
     * 4 close), which the screens that show it label themselves, so the range runs to the stored
     * end time.
     */
    public static String formatTimeRange(String start, String end, String pattern, Integer flexiEnd, boolean flag) {
        return formatTimeRange(start, end, pattern);
    }

    public static String formatRange(String start, String end, String pattern, Integer flexiEnd, boolean flag) {
        return formatTimeRange(start, end, pattern, flexiEnd, flag);
    }

    /** A shift's end time; flexiEnd is its end option, as for formatTimeRange. */
    public static String formatFlexiEnd(String end, Integer flexiEnd, String pattern, boolean flag) {
        return reformat(end, DEFAULT_FORMAT, pattern);
    }

    /** A date range, one date when both ends fall on the same day; withTime adds the times. */
    public static String formatRange(String start, String end, boolean withTime) {
        Date a = parse(start, DEFAULT_FORMAT);
        Date b = parse(end, DEFAULT_FORMAT);
        if (a == null || b == null) {
            return "";
        }
        if (withTime) {
            String pattern = "dd MMM, h:mm a";
            return format(a, pattern) + " - " + format(b, isSameDay(a, b) ? "h:mm a" : pattern);
        }
        String pattern = "dd MMM, yyyy";
        return isSameDay(a, b) ? format(a, pattern) : format(a, pattern) + " - " + format(b, pattern);
    }

    public static String formatShiftDate(String start) {
        return reformat(start, DEFAULT_FORMAT, "EEE, dd MMM, h:mm a");
    }

    /** The weekday name, 1 being Monday and 7 Sunday. */
    public static String getDayName(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day % 7 + 1);
        return format(calendar.getTime(), "EEEE");
    }

    public static DateFormat apiDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static DateFormat displayDateFormat() {
        return new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
    }

    // Helpers that the callers reach through this class as well.

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Saves a download's body (a tax form PDF) under fileName in the app's files on a new thread
     * (app.payroll.FileDownloader), reporting percent done to onProgress; the file is then opened.
     */
    public static void saveResponseToFile(retrofit2.Response<?> response, Context context, kotlin.jvm.functions.Function1 onProgress, String fileName) {
        app.payroll.FileDownloader downloader = new app.payroll.FileDownloader(context, fileName, response, onProgress, null);
        new Thread(downloader::invoke).start();
    }
}
