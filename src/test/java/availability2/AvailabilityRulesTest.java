/*
 * Checks the rules behind the availability screens: a list fragment's sort puts availabilities
 * into pending, upcoming and active lists by status and by start date against a given today, and
 * the helper writes one line per weekday with Monday first. The models are built without a server,
 * by Gson from empty JSON or by setting fields directly.
 */
package availability2;

import app.availability.AvailabilityHelper;

import com.google.gson.Gson;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The rules the availability screens rest on: tabs by state and date, lines per day. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityRulesTest {

    /**
     * Only status and start are set; every other field keeps what Gson gives an empty object.
     */
    private static Availability availability(String status, String start) {
        // The model has no empty constructor: it comes from the server's JSON.
        Availability a = new Gson().fromJson("{}", Availability.class);
        a.status = status;
        a.start = start;
        return a;
    }

    @Test
    public void availabilitiesGoToPendingUpcomingAndActiveTabs() {
        // The fragment is never attached; only its sort and its three lists are used.
        BaseListFragment tabs = new BaseListFragment();
        Availability pending = availability("pending", "2026-12-01");
        Availability later = availability("approved", "2026-12-20 00:00:00");
        Availability begun = availability("approved", "2026-12-15");
        // Today is passed in as "2026-12-15": the pending one goes by status, the later one starts
        // after today, and the begun one starts on today; start strings are given both with and
        // without a time.
        tabs.sort(new ArrayList<>(Arrays.asList(pending, later, begun)), "2026-12-15");
        assertEquals(Arrays.asList(pending), tabs.pending);
        assertEquals(Arrays.asList(later), tabs.upcoming);
        // One that starts today has begun.
        assertEquals(Arrays.asList(begun), tabs.active);
    }

    @Test
    public void aPendingChangeSendsAnApprovedAvailabilityToPending() {
        BaseListFragment tabs = new BaseListFragment();
        Availability changed = availability("approved", "2026-12-01");
        // Its own status is approved, but the pending template attached to it moves it to pending.
        changed.pending_template = availability("pending", "2026-12-01");
        tabs.sort(new ArrayList<>(Arrays.asList(changed)), "2026-12-15");
        assertEquals(1, tabs.pending.size());
    }

    @Test
    public void linesAreOnePerDayMondayFirst() {
        HashMap<AvailabilityHelper.Weekday, ArrayList<Template>> days = new HashMap<>();
        Template friday = new Template();
        friday.day_of_week = 5;
        friday.start_at = "09:00";
        friday.end_at = "13:00";
        Template monday = new Template();
        monday.day_of_week = 1;
        monday.start_at = "14:00";
        monday.end_at = "17:30";
        // Friday is put in before Monday, so the Monday-first order comes from the helper, not
        // from the order of insertion.
        days.put(AvailabilityHelper.Weekday.FRI, new ArrayList<>(Arrays.asList(friday)));
        days.put(AvailabilityHelper.Weekday.MON, new ArrayList<>(Arrays.asList(monday)));
        String[] lines = AvailabilityHelper.formatAvailability(days).split("\n");
        assertEquals(2, lines.length);
        // Monday's 14:00 to 17:30 comes first, written in 12-hour form with lowercase am and pm.
        assertEquals(true, lines[0].endsWith("2:00pm - 5:30pm"));
        assertEquals(true, lines[1].endsWith("9:00am - 1:00pm"));
    }
}
