package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date rules the screens rest on: patterns, UTC conversion, day arithmetic, spans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtils2Test {
    private TimeZone zone;
    private Locale locale;

    @Before
    public void fixZoneAndLocale() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Locale.setDefault(Locale.US);
        DateUtils2.cache = null;
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        DateUtils2.cache = null;
    }

    @Test
    public void reformatsBetweenPatternsAndGivesEmptyOrNullForUnparseableText() {
        assertEquals("2:05 PM", DateUtils2.reformat("2026-03-04 14:05:00", "yyyy-MM-dd HH:mm:ss", "h:mm a"));
        assertEquals("Wed, 04 Mar, 2026", DateUtils2.convertFormat("2026-03-04", "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
        assertEquals("14:05:00", DateUtils2.reformatDate("2:05 PM", "h:mm a", "HH:mm:ss"));
        assertEquals("", DateUtils2.reformat("not a date", "yyyy-MM-dd HH:mm:ss", "h:mm a"));
        assertNull(DateUtils2.parseDate("", "yyyy-MM-dd"));
        assertNull(DateUtils2.parseDate(null, "yyyy-MM-dd"));
    }

    @Test
    public void serverTimesAreUtcAndLocalTimesConvertToUtc() {
        // New York is UTC-5 in January.
        assertEquals("2026-01-10 14:30:00", DateUtils2.toUtc("2026-01-10 09:30:00"));
        assertEquals("2026-01-10 09:30:00", DateUtils2.toLocalTime("2026-01-10 14:30:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("", DateUtils2.toUtc(""));
    }

    @Test
    public void dayArithmeticKeepsThePatternAndNullMeansTheDefaultOne() {
        assertEquals("2026-03-01 08:00:00", DateUtils2.addDays("2026-02-28 08:00:00", 1, null));
        assertEquals("2026-02-27", DateUtils2.offsetDate("2026-03-01", -2, "yyyy-MM-dd"));
        // A date-time read with a date pattern keeps only its date.
        assertEquals("2026-03-02", DateUtils2.addDays("2026-03-01 23:59:00", 1, "yyyy-MM-dd"));
        assertEquals("2026-03-01 00:15:00", DateUtils2.addMinutes("2026-02-28 23:45:00", 30, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2026-03-01 12:00:30", DateUtils2.withSeconds(30, "2026-03-01 12:00:00"));
    }

    @Test
    public void weekStartSnapsBackToTheFirstDayAndStaysThere() {
        // 2026-03-04 is a Wednesday.
        Date monday = DateUtils2.startOfWeek(1, "2026-03-04 15:20:00");
        assertEquals("2026-03-02 00:00:00", DateUtils2.format(monday));
        assertEquals(monday, DateUtils2.startOfWeek(1, DateUtils2.format(monday)));
        assertEquals("2026-03-01 00:00:00", DateUtils2.format(DateUtils2.startOfWeek(0, "2026-03-04 15:20:00")));
        assertEquals("Monday", DateUtils2.getDayName(1));
        assertEquals("Sunday", DateUtils2.getDayName(7));
    }

    @Test
    public void spansAndDurations() {
        assertEquals(90, DateUtils2.minutesBetween("2026-03-04 09:00:00", "2026-03-04 10:30:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(0, DateUtils2.minutesBetween("", "2026-03-04 10:30:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(5400, DateUtils2.getDifference("2026-03-04 09:00:00", "2026-03-04 10:30:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("1h 30m", DateUtils2.formatDuration(90));
        assertEquals("2h", DateUtils2.formatDuration(120));
        assertEquals("45m", DateUtils2.formatDuration(45));
        assertEquals("", DateUtils2.formatDuration(0));
        assertEquals("01:01:05", DateUtils2.formatElapsed(3665, "%02d:%02d:%02d"));
        try {
            DateUtils2.durationBetween("2026-03-04 09:00:00", "2026-03-04", "yyyy-MM-dd HH:mm:ss");
            throw new AssertionError("an unparseable end must throw");
        } catch (IllegalArgumentException expected) {
            // The clock-in screen shows an empty duration then.
        }
    }

    @Test
    public void todayAndYesterdayFollowTheClock() {
        String now = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
        assertTrue(DateUtils2.isToday(now, "yyyy-MM-dd HH:mm:ss"));
        String yesterday = DateUtils2.addDays(now, -1, null);
        assertTrue(DateUtils2.isYesterday(yesterday));
        assertFalse(DateUtils2.isToday(yesterday, "yyyy-MM-dd HH:mm:ss"));
        assertTrue(DateUtils2.isBefore(yesterday, now));
        assertFalse(DateUtils2.isBefore(now, "garbage"));
    }
}
